/*
 * Shows the list of picked dialogues and lets the user add one to their own set or open its
 * details. PickListPresenter loads the list on each onResume and returns it through onPickList.
 * Tapping the not-added badge calls DialogueInfoPresenter.addPickedDialogue; when that reports
 * success through onDialogue, the list is loaded again so the badge updates. Tapping elsewhere on
 * a row opens DialoguePickDetailActivity with the id and the isAdd flag. The presenters are
 * created in onCreate and the views in onCreateView, and the callbacks expect both to have run.
 */
package com.rallerio.view.Activity.CustomAnswer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.CustomAnswer.PickList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.dialogue.DialogueInfoPresenter;
import com.rallerio.presenter.dialogue.PickListPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.CustomAnswer.DialoguePickDetailActivity;
import com.rallerio.view.Activity.CustomAnswer.adapter.PickAdapter;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueCallback;
import com.rallerio.view.Activity.CustomAnswer.callback.PickListCallback;
import com.google.gson.Gson;

import java.util.List;

public class PickFragment extends Fragment implements DialogueCallback, PickListCallback {
    private Activity activity;
    private View rootView;
    private MainApplication app;
    private ProfileInfo profile;
    /**
     * Loads the picks list, both on resume and after a successful add.
     */
    private PickListPresenter pickPresenter;
    /**
     * Sends add requests; its reply arrives in onDialogue.
     */
    private DialogueInfoPresenter pickAnswerPresenter;

    private RecyclerView recyclerView;
    private PickAdapter pickAdapter;

    private List<PickList.DialoguePick> picks;

    /**
     * The adapter is created here, so initListeners, which registers on it, has to run after this.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_list);
        pickAdapter = new PickAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    private void initListeners() {
        pickAdapter.setOnItemClickListener(new PickAdapter.PickClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Nothing is sent without a profile, and an id of 0 is never sent to the server.
                if (profile != null && id != 0) {
                    pickAnswerPresenter.addPickedDialogue(profile, id);
                }
            }

            @Override
            public void onItemClickAdd(View view, int position, long id, boolean isAdd) {
                LogUtil.log("点击了条目" + position + "精选问答id为：" + id);

                // The detail screen receives the flag and the id as extras named "add" and "id".
                Intent intent = new Intent(activity, DialoguePickDetailActivity.class);
                intent.putExtra("add", isAdd);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    private void initEmptyState() {

    }

    /**
     * Only a "success" status triggers a reload, which refreshes the badges; any other reply
     * leaves the list as it was.
     */
    @Override
    public void onDialogue(BaseDialogue dialogue) {
        if ("success".equals(dialogue.getStatus())) {
            if (profile != null) {
                pickPresenter.loadPickList(profile);
            }
        }
    }

    @Override
    public void onPickList(PickList list) {
        Gson gson = new Gson();
        LogUtil.log("自定义问答精选列表获取：" + gson.toJson(list));
        // The adapter is reattached on each successful load. This makes the RecyclerView lay out
        // its rows again, and they read the list passed in on the next line.
        if ("success".equals(list.getStatus())) {
            picks = list.getDialogues();
            recyclerView.setAdapter(pickAdapter);
            pickAdapter.setPicks(picks);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        LogUtil.log("FragmentFind + onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.log("FragmentFind + onCreate");
        super.onCreate(savedInstanceState);
        app = MainApplication.getInstance();
        // profile is read once from the application singleton; both the add request and the
        // reloads depend on it being non-null.
        profile = app.getProfile();
        pickPresenter = new PickListPresenter(this);
        pickAnswerPresenter = new DialogueInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        LogUtil.log("FragmentFind + onCreateView");
        initViews();
        initListeners();
        initEmptyState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("FragmentFind + onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentFind + onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentFind + onResume");
        // Reloads on each resume so changes made on the detail screen appear when the user
        // returns.
        if (profile != null) {
            pickPresenter.loadPickList(profile);
        }
    }
}
