/*
 * Lists the alarm clocks for the current profile, lets rows be deleted through a slide-out red
 * button or switched on and off, and opens the edit screen when a row is tapped. Each resume, each
 * successful delete and each successful switch change re-runs the search presenter. After
 * initView, onAlarmClockSearch is the only place that replaces searchResults, sorts it and hands
 * it to the adapter. The title button flips isDefaultMode together with every row's showRedBtn
 * flag. canQuery blocks a second delete until the next search result arrives.
 */
package com.rallerio.view.Activity.alarmclock;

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
import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.bean.alarmclock.AlarmClockUpdate;
import com.rallerio.presenter.alarmclock.AlarmClockBasePresenter;
import com.rallerio.presenter.alarmclock.AlarmClockSearchPresenter;
import com.rallerio.presenter.alarmclock.AlarmClockUpdatePresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.alarmclock.adapter.AlarmClockSlideAdapter;
import com.rallerio.view.Activity.alarmclock.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockPositionListener;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockSearchListener;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockUpdateListener;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlarmClockManagerActivity extends MicroBaseActivity implements View.OnClickListener,
        OnAlarmClockPositionListener, OnAlarmClockSearchListener, OnAlarmClockUpdateListener {

    private RelativeLayout titleLayout;

    private ImageView backImage;

    private TextView editText;

    private RelativeLayout emptyLayout;

    private RelativeLayout listLayout;

    private SlideRecyclerView slideRecyclerView;

    private LinearLayoutManager layoutManager;

    private AlarmClockSlideAdapter clockAdapter;

    private List<AlarmClockSearch.SearchResult> searchResults;

    private MainApplication mainApplication;

    private ProfileInfo profileInfo;

    private AlarmClockSearchPresenter queryPresenter;

    private AlarmClockBasePresenter deletePresenter;

    private AlarmClockUpdatePresenter updatePresenter;

    /**
     * True while rows show no red delete button. The title button flips it, and every successful
     * search or delete resets it to true.
     */
    private boolean isDefaultMode = true;

    /**
     * Cleared when a delete request is sent and set again only in onAlarmClockSearch. Until the
     * list has been reloaded, taps on further delete buttons are ignored.
     */
    private boolean canQuery = true;

    private TextView descText;

    private Random random;

    /**
     * Moves the title bar below the translucent status bar. When the platform status_bar_height
     * dimension exists, it is read into the base class field statusBarHeight; otherwise that field
     * keeps its earlier value. The height then becomes the title's top margin.
     */
    private void adjustTitleMargin() {
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this makes the status bar translucent and light. That is
        // why adjustTitleMargin later has to push the title down by the status bar height.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_alarm_clock_manager;
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.img_back);
        editText = findViewById(R.id.tv_edit);
        // The edit button stays hidden until a search returns at least one alarm.
        editText.setVisibility(View.GONE);
        descText = findViewById(R.id.tv_desc);
        emptyLayout = findViewById(R.id.default_rl);
        listLayout = findViewById(R.id.rl_list);

        slideRecyclerView = findViewById(R.id.slide_rcv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        slideRecyclerView.setLayoutManager(layoutManager);
        emptyLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        // isDefaultMode is still true here, so the button always starts with the first label.
        if(isDefaultMode){
            editText.setText("编辑");
        }else{
            editText.setText("完成");
        }
        // The adapter is built on this empty list; onAlarmClockSearch later passes the server list
        // in through setItems.
        searchResults = new ArrayList<>();
        clockAdapter = new AlarmClockSlideAdapter(this, searchResults);
        slideRecyclerView.setAdapter(clockAdapter);
        mainApplication = MainApplication.getInstance();
        profileInfo = mainApplication.getProfile();
        // Each presenter is given this activity, whose onAlarmClockSearch, onAlarmClockDeleted and
        // onAlarmClockUpdate methods receive the results.
        queryPresenter = new AlarmClockSearchPresenter(this);
        deletePresenter = new AlarmClockBasePresenter(this);
        updatePresenter = new AlarmClockUpdatePresenter(this);
        // Must run after titleLayout has been found, because it reads that view's layout params.
        adjustTitleMargin();
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(this);
        editText.setOnClickListener(this);
        clockAdapter.setOnItemClickListener(new AlarmClockSlideAdapter.OnAlarmClockSlideListener() {

            @Override
            public void onRedBtnClick(View view, int position) {
                LogUtil.log("当前点击的位置" + position);
                // Animates the row at this position open so its menu shows.
                slideRecyclerView.openItem(position);
            }

            @Override
            public void onItemDelete(View view, int position, String clockId) {
                LogUtil.log("当前删除闹钟的id" + clockId + "##" + "当前删除闹钟的位置" + position);
                // Only one delete may be in flight at a time. The id is read from searchResults at
                // the row position rather than taken from clockId, and the position is passed
                // along so it comes back in onAlarmClockDeleted.
                if (canQuery) {
                    if (searchResults != null) {
                        deletePresenter.deleteAlarmClock(searchResults.get(position).getClock_id(),
                                position);
                        canQuery = false;
                    }
                }
            }

            @Override
            public void onSwitchChanged(View view, String clockId, boolean isOpen) {
                LogUtil.log("当前开关所在的id" + clockId + "##" + "当前开关灯状态" + isOpen);
                if (profileInfo != null) {
                    // The new switch state is sent as the string on or off. Nothing changes
                    // locally until onAlarmClockUpdate starts a fresh search.
                    if (isOpen) {
                        updatePresenter.updateAlarmClock(profileInfo, clockId, "on");
                    } else {
                        updatePresenter.updateAlarmClock(profileInfo, clockId, "off");
                    }
                }
            }
        });

        // A second overload registers the plain row tap, which opens the edit screen for the
        // tapped alarm.
        clockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int pos) {
                Intent intent = new Intent(AlarmClockManagerActivity.this, AlarmClockEditActivity.class);
                // The whole SearchResult object travels in the intent under the key searchResult.
                // When this screen comes back, onResume reloads the list.
                intent.putExtra("searchResult", searchResults.get(pos));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_edit:
                // When leaving delete mode, any row that was slid open is snapped shut first.
                if("完成".equals(editText.getText().toString().trim())){
                    slideRecyclerView.closeOpenItem();
                }
                // Every row's red-button flag is inverted, so all rows enter or leave delete mode
                // together.
                for (AlarmClockSearch.SearchResult result : searchResults) {
                    result.setShowRedBtn(!result.isShowRedBtn());
                }
                // SearchResult is Comparable, so the list is re-sorted in place before the adapter
                // redraws.
                Collections.sort(searchResults);
                clockAdapter.setItems(searchResults);
                clockAdapter.notifyDataSetChanged();
                isDefaultMode = !isDefaultMode;
                if(isDefaultMode){
                    editText.setText("编辑");
                }else{
                    editText.setText("完成");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Searching on every resume keeps the list current after returning from the edit screen.
        if(profileInfo!=null){
            queryPresenter.searchAlarmClocks(profileInfo);
        }
        if (random == null) {
            random = new Random();
        }
        // nextInt(3) yields 0, 1 or 2, so exactly one of the three example hints below is shown
        // each time.
        int randomNum = random.nextInt(3);
        switch (randomNum) {
            case 0:
                descText.setText("\"设置半小时后的闹钟\"");
                break;
            case 1:
                descText.setText("\"定一个每天下午3点的闹钟\"");
                break;
            case 2:
                descText.setText("\"帮我设一个明天早上8点的闹钟\"");
                break;
        }
    }

    @Override
    public void onAlarmClockDeleted(AlarmClockBase clockBase, int position) {
        LogUtil.log("闹钟删除结果:" + new Gson().toJson(clockBase) + "position" + position);
        // Only a status of exactly "200" counts as success.
        if ("200".equals(clockBase.getStatus())) {
            slideRecyclerView.closeOpenItem();
            // Before reloading, this clears the red-button flag on every row and returns to the
            // default mode, so the refreshed list arrives without delete buttons.
            for (AlarmClockSearch.SearchResult result : searchResults) {
                if(result.isShowRedBtn()){
                    result.setShowRedBtn(!result.isShowRedBtn());
                }
            }
            editText.setText("编辑");
            isDefaultMode = true;
            if(profileInfo!=null){
                queryPresenter.searchAlarmClocks(profileInfo);
            }
        }
    }

    @Override
    public void onAlarmClockSearch(AlarmClockSearch clockSearch) {
        LogUtil.log("闹钟查询结果：" + new Gson().toJson(clockSearch));
        // canQuery is released on any search response, successful or not, which allows deleting
        // again.
        canQuery = true;
        if ("200".equals(clockSearch.getStatus())) {
            // A null or empty result is shown the same way as a failed request: the empty layout,
            // with the edit button hidden.
            if (clockSearch.getResult() != null && clockSearch.getResult().size() != 0) {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                // The field now refers to the response list itself, so from here on the delete and
                // tap listeners index into this list.
                searchResults = clockSearch.getResult();
                Collections.sort(searchResults);
                clockAdapter.setItems(searchResults);
                clockAdapter.notifyDataSetChanged();
                editText.setText("编辑");
                // A freshly loaded list always starts in the default mode.
                isDefaultMode = true;
            } else {
                editText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        } else {
            editText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlarmClockUpdate(AlarmClockUpdate clockUpdate) {
        LogUtil.log("闹钟开关状态修改结果:" + new Gson().toJson(clockUpdate));
        // On success the list is reloaded so each switch reflects the server state.
        if ("200".equals(clockUpdate.getStatus())) {
            if(profileInfo!=null){
                queryPresenter.searchAlarmClocks(profileInfo);
            }
        }
    }
}
