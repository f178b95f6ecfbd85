/*
 * Shows the user's own custom dialogues and lets them create or edit one. The presenter built in
 * onCreate requests the list on every onResume when a profile exists. It delivers the result
 * through onCustomList, which switches between an empty placeholder and the RecyclerView. Views,
 * click handlers and the adapter are set up in onCreateView, and the callback relies on that
 * having run first. Both add buttons open EditDialogueCustomActivity with tag 0; tapping a row
 * opens it with tag 1 and the dialogue's id.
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
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.CustomList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.dialogue.CustomListPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.CustomAnswer.EditDialogueCustomActivity;
import com.rallerio.view.Activity.CustomAnswer.adapter.DialogueAdapter;
import com.rallerio.view.Activity.CustomAnswer.callback.CustomListCallback;
import com.google.gson.Gson;

import java.util.List;

public class MyAnswerFragment extends Fragment implements View.OnClickListener,
        CustomListCallback {

    /**
     * Set in onAttach by casting the context. It is used as the Context for the layout manager,
     * the adapter and every intent.
     */
    private Activity activity;
    private View rootView;
    private MainApplication app;
    /**
     * Read once in onCreate. If it is null, onResume never requests the list, so the views keep
     * their layout defaults.
     */
    private ProfileInfo profile;
    private CustomListPresenter customListPresenter;

    private RelativeLayout emptyLayout;
    private RelativeLayout addAnswerDefLayout;
    private RelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private RelativeLayout addAnswerLayout;

    private LinearLayoutManager layoutManager;
    private DialogueAdapter dialogueAdapter;
    /**
     * Holds the last list returned by a successful load; the same list object is handed to the
     * adapter.
     */
    private List<CustomList.Dialogue> dialogues;

    /**
     * Must run after rootView is inflated in onCreateView, since every lookup goes through it.
     */
    private void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_def);
        addAnswerDefLayout = (RelativeLayout) rootView.findViewById(R.id.add_answer_def);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_my_list);
        addAnswerLayout = (RelativeLayout) rootView.findViewById(R.id.add_answer);
    }

    private void initListeners() {
        addAnswerDefLayout.setOnClickListener(this);
        addAnswerLayout.setOnClickListener(this);
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dialogueAdapter = new DialogueAdapter(activity);
        // Row taps open the editor with tag 1 and the dialogue's id so it can work on that entry.
        // The add buttons send tag 0 and no id.
        dialogueAdapter.setOnItemClickListener(new DialogueAdapter.DialogueClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                Intent intent = new Intent(activity, EditDialogueCustomActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * Called by CustomListPresenter with the server response. Any status other than "success"
     * leaves the current views unchanged.
     */
    @Override
    public void onCustomList(CustomList list) {
        Gson gson = new Gson();
        LogUtil.log("从后台获取到的精选自定义问答列表:" + gson.toJson(list));
        // Comparing from the literal side means a null status counts as non-success instead of
        // throwing.
        if ("success".equals((list.getStatus()))) {
            dialogues = list.getDialogues();
            // An empty list shows the placeholder, which holds its own add button, and hides the
            // content area; a non-empty list does the reverse.
            if (dialogues.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The adapter is attached only once there is data. Because onResume reloads every
                // time, it is attached again on each successful load.
                recyclerView.setAdapter(dialogueAdapter);
                dialogueAdapter.setDialogues(dialogues);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        LogUtil.log("FragmentMyAnswer + onAttach");
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front; both add buttons send tag 0, which opens the editor for a
        // new entry.
        Intent intent = new Intent(activity, EditDialogueCustomActivity.class);
        switch (v.getId()) {
            case R.id.add_answer_def:
                intent.putExtra("tag", 0);
                startActivity(intent);
                break;

            case R.id.add_answer:
                intent.putExtra("tag", 0);
                startActivity(intent);

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("FragmentMyAnswer + onCreate");
        // profile is taken from the application singleton at creation and is not refreshed on
        // later resumes.
        app = MainApplication.getInstance();
        profile = app.getProfile();
        customListPresenter = new CustomListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_answer, container, false);
        LogUtil.log("FragmentMyAnswer + onCreateView");
        initViews();
        initListeners();
        initRecycler();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("FragmentMyAnswer + onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentMyAnswer + onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentMyAnswer + onResume");
        // Reloading on each resume lets entries added or edited in EditDialogueCustomActivity show
        // up when the user returns.
        if (profile != null) {
            customListPresenter.loadCustomList(profile);
        }
    }
}
