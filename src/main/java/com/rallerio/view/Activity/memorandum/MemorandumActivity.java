/*
 * Lists the user's memos and lets them be deleted or opened for editing. Each onResume asks
 * MemorandumSearchPresenter for the profile's memos. onSearchResult replaces memoList, sorts it,
 * gives it to MemoSliderAdapter and switches between the list and a placeholder. The edit label
 * flips every memo's tag together with editMode. A row's delete asks for confirmation and sends
 * MemorandumPresenter.requestDelete, and onMemoDeleted clears the tags and requests the list
 * again. Tapping a row opens MemoEditActivity, and coming back triggers the refresh in onResume.
 */
package com.rallerio.view.Activity.memorandum;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.bean.memorandum.MemorandumSearch;
import com.rallerio.presenter.memorandum.MemorandumPresenter;
import com.rallerio.presenter.memorandum.MemorandumSearchPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.alarmclock.SlideRecyclerView;
import com.rallerio.view.Activity.alarmclock.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.memorandum.callback.MemoActionListener;
import com.rallerio.view.Activity.memorandum.callback.MemoSearchCallback;
import com.rallerio.view.Activity.memorandum.slider.MemoSliderAdapter;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MemorandumActivity extends MicroBaseActivity implements View.OnClickListener, MemoActionListener, MemoSearchCallback {

    private RelativeLayout titleLayout, defaultLayout, contentLayout;
    private ImageView backImage;
    private TextView editView, descText;
    private SlideRecyclerView recyclerView;
    private MemoSliderAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<MemorandumSearch.MemoSearchResult> memoList;

    private MemorandumPresenter deletePresenter;
    private MemorandumSearchPresenter listPresenter;

    private MainApplication app;
    private ProfileInfo profile;

    /**
     * True while the label reads "编辑". It is set back to true when a non-empty list or a
     * successful delete arrives.
     */
    private boolean editMode = true;
    /**
     * Blocks a second delete request until onMemoDeleted answers the first.
     */
    private boolean canDelete = true;

    /**
     * Created on the first onResume and reused after that.
     */
    private Random random;


    /**
     * Uses the platform status_bar_height as the title's top margin, below the translucent status
     * bar. The inherited statusBarHeight is kept if the lookup fails.
     */
    private void initTitleBar() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(titleParams);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_memorandum;
    }


    @Override
    public void onMemoDeleted(MemorandumBase result, int position) {
        LogUtil.log("删除备忘录：" + new Gson().toJson(result));
        // canDelete is released before the status check, so a failed delete still allows another
        // attempt. On success, any open row is closed, every true tag becomes false and the label
        // returns to "编辑" before the list is fetched again.
        canDelete = true;
        if ("200".equals(result.getStatus())) {
            recyclerView.closeOpenItem();
            for (MemorandumSearch.MemoSearchResult searchResult : memoList) {
                if (searchResult.isTag()) {
                    searchResult.setTag(!searchResult.isTag());
                }
            }
            editView.setText("编辑");
            editMode = true;

            if (profile != null) {
                listPresenter.requestSearch(profile);
            }
        }
    }

    @Override
    public void onSearchResult(MemorandumSearch result) {
        LogUtil.log("查询到的备忘录信息" + new Gson().toJson(result));
        if ("200".equals(result.getStatus())) {
            // memoList now refers to the list from the result, so the adapter, which was built
            // with the earlier list, has to receive it through setItems below.
            memoList = result.getResult();
            // A null or empty list and a non-200 status both hide the edit label and show the
            // placeholder, and editMode stays as it was in these cases.
            if (memoList != null && memoList.size() > 0) {
                editView.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                Collections.sort(memoList);
                adapter.setItems(memoList);
                adapter.notifyDataSetChanged();
                editView.setText("编辑");
                editMode = true;
            } else {
                editView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            editView.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.img_back);
        editView = findViewById(R.id.tv_edit);
        editView.setVisibility(View.GONE);
        descText = findViewById(R.id.tv_desc);
        defaultLayout = findViewById(R.id.default_rl);
        contentLayout = findViewById(R.id.content_rl);
        recyclerView = findViewById(R.id.slid_rcy_memorandum);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        defaultLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        if (editMode) {
            editView.setText("编辑");
        } else {
            editView.setText("完成");
        }

        app = MainApplication.getInstance();
        profile = app.getProfile();

        listPresenter = new MemorandumSearchPresenter(this);
        deletePresenter = new MemorandumPresenter(this);

        initTitleBar();

        // Starts empty so that the adapter has a list before the first search result arrives.
        memoList = new ArrayList<>();
        adapter = new MemoSliderAdapter(this, memoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        backImage.setOnClickListener(this);
        editView.setOnClickListener(this);
        adapter.setListener(new MemoSliderAdapter.ItemActionListener() {
            @Override
            public void onTextDeleteClick(View view, final int position, String id) {
                new TipDialog(MemorandumActivity.this, new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Uses the position the row reported when its delete was tapped. canDelete
                        // blocks a second request until onMemoDeleted runs.
                        if (canDelete && memoList != null) {
                            deletePresenter.requestDelete(memoList.get(position).getMemo_id(), position);
                            canDelete = false;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setMessage("确定要删除吗？");
            }

            @Override
            public void onImageDeleteClick(View view, int position) {
                // Opens the row at this position in the sliding list instead of deleting at once.
                recyclerView.openItem(position);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                Intent intent = new Intent(MemorandumActivity.this, MemoEditActivity.class);
                // The id and content travel as extras that MemoEditActivity reads in its
                // initListener.
                intent.putExtra("memo_id", memoList.get(position).getMemo_id());  //备忘录编号
                intent.putExtra("memo_content", memoList.get(position).getMemo_content());  //备忘录内容
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_edit:
                // When leaving edit mode, any row still left open is closed first. Then every tag
                // is inverted, so a memo with tag false becomes true. The list is re-sorted and
                // redrawn, and editMode and the label flip, for example from "编辑" to "完成". A
                // second tap reverses all of this.
                if ("完成".equals(editView.getText().toString().trim())) {
                    recyclerView.closeOpenItem();
                }
                for (MemorandumSearch.MemoSearchResult memo : memoList) {
                    memo.setTag(!memo.isTag());
                }
                Collections.sort(memoList);
                adapter.setItems(memoList);
                adapter.notifyDataSetChanged();
                editMode = !editMode;
                if (editMode) {
                    editView.setText("编辑");
                } else {
                    editView.setText("完成");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, including after returning from MemoEditActivity,
        // so edits and deletes made there appear. With no profile, nothing is requested.
        if (profile != null) {
            listPresenter.requestSearch(profile);
        }

        if (random == null) {
            random = new Random();
        }
        // nextInt(3) returns 0, 1 or 2, so on each resume one of the three sample phrases is shown
        // in descText.
        switch (random.nextInt(3)) {
            case 0:
                descText.setText("\"记录一下门票300\"");
                break;
            case 1:
                descText.setText("\"记一下给妈妈买礼物\"");
                break;
            case 2:
                descText.setText("\"帮我记一下窗帘高一米五\"");
                break;
        }
    }
}
