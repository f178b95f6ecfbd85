package com.rallerio.view.Activity.remind;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.remind.BaseRemindBean;
import com.rallerio.bean.remind.RemindSearchBean;
import com.rallerio.remind.presenter.RemindListPresenter;
import com.rallerio.remind.presenter.RemindSearchPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.RepeatUtils;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.alarmclock.SlideRecyclerView;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.remind.adapter.RemindDoneAdapter;
import com.rallerio.view.Activity.remind.adapter.RemindTodoAdapter;
import com.rallerio.view.Activity.remind.callback.RemindSearchCallback;
import com.rallerio.view.Activity.remind.callback.RemindSelectCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 提醒事项
 */
public class RemindManagerActivity extends MicroBaseActivity implements View.OnClickListener, RemindSelectCallback,
        RemindSearchCallback{

    private RelativeLayout titleLayout;
    private ImageView backImage;
    private RelativeLayout defaultLayout, contentLayout;
    private TextView editButton;
    private SlideRecyclerView todoRecyclerView, doneRecyclerView;
    private LinearLayoutManager todoLayoutManager, doneLayoutManager;
    private TextView todoTitle, doneTitle;
    private RemindTodoAdapter todoAdapter;
    private RemindDoneAdapter doneAdapter;
    /**
     * Created once in initView and passed to the adapters. showRemindLists clears and refills them
     * in place rather than replacing them.
     */
    private List<RemindSearchBean.RemindSearch> todoList, doneList;
    private ProfileInfo profileInfo;
    private MainApplication application;
    private RemindSearchPresenter queryPresenter;
    private RemindListPresenter deletePresenter;
    /**
     * editing is true while the button reads "编辑" (not in edit mode). deleting is true only while
     * no delete request is waiting for onRemindDeleted.
     */
    private boolean editing = true;
    private boolean deleting = true;
    private TextView descText;
    /**
     * Created on the first onResume and reused afterwards to pick the sample phrase.
     */
    private Random random;

    @Override
    protected int getLayoutId() {
        // The status bar is made translucent with light-mode icons, so the title would sit under
        // it. initTitleBar adds the offset.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_remind_manager;
    }

    @Override
    protected void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backImage = (ImageView) findViewById(R.id.img_back);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_rl);
        contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
        editButton = (TextView) findViewById(R.id.tv_edit);
        // Stays hidden until onRemindSearched gets a non-empty result.
        editButton.setVisibility(View.GONE);
        descText = (TextView) findViewById(R.id.tv_desc);
        todoTitle = (TextView) findViewById(R.id.tv_todo);
        doneTitle = (TextView) findViewById(R.id.tv_done);
        todoRecyclerView = (SlideRecyclerView) findViewById(R.id.rcv_todo);
        doneRecyclerView = (SlideRecyclerView) findViewById(R.id.rcv_done);
        todoTitle.setVisibility(View.VISIBLE);
        doneTitle.setVisibility(View.VISIBLE);
        todoLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        doneLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        todoRecyclerView.setLayoutManager(todoLayoutManager);
        doneRecyclerView.setLayoutManager(doneLayoutManager);
        application = MainApplication.getInstance();
        profileInfo = application.getProfile();
        queryPresenter = new RemindSearchPresenter(this);
        deletePresenter = new RemindListPresenter(this);

        initTitleBar();

        // The empty-state view shows first. onRemindSearched switches to the content view only
        // when reminders come back.
        defaultLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        if(editing) {
            editButton.setText("编辑");
        } else {
            editButton.setText("完成");
        }
        todoList = new ArrayList<>();
        doneList = new ArrayList<>();
        todoAdapter = new RemindTodoAdapter(this, todoList);
        todoRecyclerView.setAdapter(todoAdapter);
        doneAdapter = new RemindDoneAdapter(this, doneList);
        doneRecyclerView.setAdapter(doneAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(this);
        editButton.setOnClickListener(this);
        todoAdapter.setOnItemClickListener(new RemindTodoAdapter.TodoItemActionListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                TipDialog tdlg = new TipDialog(RemindManagerActivity.this, new DialogActionListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Only one delete runs at a time. Further confirms are ignored until
                        // onRemindDeleted sets deleting back to true.
                        if (deleting == true && todoList != null) {
                            deletePresenter.deleteRemind(todoList.get(position).getRemind_id(), position);
                            deleting = false;
                        }
                    }
                });
                tdlg.setMessage("确定要删除吗？");
            }

            @Override
            public void onImageDeleteClick(View view, int position) {
                // Hands the tapped icon's row position to the list's openItem.
                todoRecyclerView.openItem(position);
            }
        });
        doneAdapter.setOnItemActionListener(new RemindDoneAdapter.DoneItemActionListener() {
            @Override
            public void onDeleteClick(View view, int position) {
               TipDialog tdlg = new TipDialog(RemindManagerActivity.this, new DialogActionListener() {
                   @Override
                   public void onCancel() {}

                   @Override
                   public void onConfirm() {
                       if (deleting == true && doneList != null) {
                           // Same guard as the upcoming list. Because both lists share the
                           // deleting flag, one pending delete blocks confirms in both.
                           deletePresenter.deleteRemind(doneList.get(position).getRemind_id(), position);
                           deleting = false;
                       }
                   }
               });
               tdlg.setMessage("确定要删除吗？");
            }

            @Override
            public void onImageDeleteClick(View view, int position) {
                doneRecyclerView.openItem(position);
            }
        });
    }

    private void showRemindLists(List<RemindSearchBean.RemindSearch> list) {
        todoList.clear();
        doneList.clear();
        for(RemindSearchBean.RemindSearch search : list) {
            boolean isFuture = RepeatUtils.isFutureTime(search.getRemind_date());
            LogUtil.log("过期情况：" + isFuture + "##提醒内容" + search.getRemind_content());
            if(isFuture) {
                todoList.add(search);
            } else {
                doneList.add(search);
            }
        }
        // When a list is empty, its title is hidden but the adapter is still refreshed, so the
        // cleared list is redrawn.
        if(todoList.size() == 0) {
            todoTitle.setVisibility(View.GONE);
            todoAdapter.notifyDataSetChanged();
        } else {
            todoTitle.setVisibility(View.VISIBLE);
            todoAdapter.setItems(todoList);
            todoAdapter.notifyDataSetChanged();
        }
        if(doneList.size() == 0) {
            doneTitle.setVisibility(View.GONE);
            doneAdapter.notifyDataSetChanged();
        } else {
            doneTitle.setVisibility(View.VISIBLE);
            // Past reminders are shown in the reverse of the sorted order.
            Collections.reverse(doneList);
            doneAdapter.setItems(doneList);
            doneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_edit:
                // Open rows are closed only when leaving edit mode. That mode is detected from the
                // button label, not from the editing flag.
                if("完成".equals(editButton.getText().toString().trim())) {
                    todoRecyclerView.closeOpenItem();
                    doneRecyclerView.closeOpenItem();
                }
                // Every item's tag flips, so entering edit mode shows the delete icon on each row
                // and leaving hides it. The flips stay consistent only while all tags start equal.
                for(RemindSearchBean.RemindSearch search : todoList) {
                    search.setTag(!search.getTag());
                }
                for(RemindSearchBean.RemindSearch search : doneList) {
                    search.setTag(!search.getTag());
                }
                // Only a non-empty list is rebound here. An empty one just hides its title.
                if(todoList.size() == 0) {
                    todoTitle.setVisibility(View.GONE);
                } else {
                    todoTitle.setVisibility(View.VISIBLE);
                    todoAdapter.setItems(todoList);
                    todoAdapter.notifyDataSetChanged();
                }
                if(doneList.size() == 0) {
                    doneTitle.setVisibility(View.GONE);
                } else {
                    doneTitle.setVisibility(View.VISIBLE);
                    doneAdapter.setItems(doneList);
                    doneAdapter.notifyDataSetChanged();
                }
                // The flag and the label are flipped together, after the rows are rebound.
                editing = !editing;
                if(editing) {
                    editButton.setText("编辑");
                } else {
                    editButton.setText("完成");
                }
                break;
        }
    }

    private void initTitleBar() {
        // Looks up the platform status_bar_height dimension by name. 0 means it was not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the dimension is missing or the SDK is below KitKat, statusBarHeight keeps its
        // inherited value.
        if(resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the title below the translucent bar.
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reminders are queried again on every resume, and not at all when there is no
        // profile.
        if(profileInfo != null) {
            queryPresenter.searchReminds(profileInfo);
        }
        if(random == null) {
            random = new Random();
        }
        // nextInt(3) returns 0, 1 or 2, so exactly one case sets the hint text.
        switch(random.nextInt(3)) {
            case 0:
                descText.setText("\"半小时后提醒我发邮件\"");
                break;
            case 1:
                descText.setText("\"提醒我明天早上10点开会\"");
                break;
            case 2:
                descText.setText("\"提醒我每天晚上八点半去跑步\"");
                break;
        }
    }

    @Override
    public void onRemindDeleted(BaseRemindBean bean, int position) {
        LogUtil.log("删除提醒的结果"  + new Gson().toJson(bean) + "####" + position);
        // Reset before the status check, so a failed delete also re-enables further deletes.
        deleting = true;
        if ("200".equals(bean.getStatus())) {
            // On success, swiped rows close, every tag is cleared, the screen leaves edit mode,
            // and the lists are rebuilt from a new query. position is only logged.
            todoRecyclerView.closeOpenItem();
            doneRecyclerView.closeOpenItem();
            for(RemindSearchBean.RemindSearch search : todoList) {
                if(search.getTag()) {
                    search.setTag(!search.getTag());
                }
            }
            for(RemindSearchBean.RemindSearch search : doneList) {
                if(search.getTag()) {
                    search.setTag(!search.getTag());
                }
            }
            editButton.setText("编辑");
            editing = true;
            if (profileInfo != null){
                queryPresenter.searchReminds(profileInfo);
            }
        }
    }

    @Override
    public void onRemindSearched(RemindSearchBean bean) {
        LogUtil.log("提醒查询结果" + new Gson().toJson(bean));
        // A non-200 status, a null result or an empty result all lead to the empty-state view with
        // the edit button hidden.
        if ("200".equals(bean.getStatus())) {
            List<RemindSearchBean.RemindSearch> remindList = bean.getResult();
            if (remindList != null && remindList.size() > 0) {
                editButton.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Sorts with RemindSearch's own compareTo. showRemindLists later reverses the past
                // part of that order.
                Collections.sort(remindList);
                showRemindLists(remindList);
                // A successful non-empty result always puts the screen back in non-edit mode.
                editButton.setText("编辑");
                editing = true;
            } else {
                editButton.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            editButton.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

}
