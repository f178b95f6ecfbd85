/*
 * Lets the user choose which weekdays an alarm repeats on. Single days can be toggled in the list,
 * or three shortcuts can be used: workdays, every day and no repeat. The incoming day flags from
 * the clock_cycle_date extra are summed by RepeatUtils.weightSum. A sum of 0, 15 or 17 selects the
 * matching shortcut; any other sum checks the listed days one by one. Each day toggle recomputes
 * the sum to keep the shortcut highlight in step, and tapping back returns the checked flags,
 * sorted, under the data extra with RESULT_OK.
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

import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.RepeatUtils;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.alarmclock.adapter.RepeatAdapter;
import com.rallerio.view.Activity.alarmclock.adapter.RepeatDay;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmClockRepeatActivity extends MicroBaseActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;

    private ImageView backImage;

    private RecyclerView repeatRecycler;

    private LinearLayoutManager layoutManager;

    private RepeatAdapter repeatAdapter;

    private List<RepeatDay> dayItems;

    private TextView workDayText;

    private TextView everydayText;

    private TextView noRepeatText;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_alarm_clock_repeat;
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.img_back);
        repeatRecycler = findViewById(R.id.rcv_repeat);
        workDayText = findViewById(R.id.tv_work_day);
        everydayText = findViewById(R.id.tv_everyday);
        noRepeatText = findViewById(R.id.tv_no_repeat);

        // All three shortcuts start unselected; initData picks one once the incoming days are
        // known.
        clearShortcutSelection();
        // adjustTitleMargin only offsets the title bar by the status bar height, the same way the manager
        // screen does.
        adjustTitleMargin();
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(this);
        workDayText.setOnClickListener(this);
        everydayText.setOnClickListener(this);
        noRepeatText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //初始化上个页面传递过来的数据
        ArrayList<Integer> cycleDates = getIntent().getIntegerArrayListExtra("clock_cycle_date");
        LogUtil.log("重复选择页面获取的上个页面传递过来的数据："+cycleDates);
        dayItems = new ArrayList<>();
        /**
         * 周日6  周一0 周二1 周三2 周四3 周五4 周六5
         */
        dayItems.add(new RepeatDay("每周日",false,6));
        // Rows are listed Sunday first, but every check, toggle and returned value works on each
        // row's flag, never on its index in the list.
        dayItems.add(new RepeatDay("每周一",false,0));
        dayItems.add(new RepeatDay("每周二",false,1));
        dayItems.add(new RepeatDay("每周三",false,2));
        dayItems.add(new RepeatDay("每周四",false,3));
        dayItems.add(new RepeatDay("每周五",false,4));
        dayItems.add(new RepeatDay("每周六",false,5));
        /**
         * 获取数据之后，判断：①工作日状态、②每天状态、③无重复状态
         */
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        repeatAdapter = new RepeatAdapter(this);
        repeatRecycler.setLayoutManager(layoutManager);
        repeatRecycler.setAdapter(repeatAdapter);
        // The select methods below change the RepeatDay objects in dayItems, then pass the list to
        // the adapter again with setDays before notifying it.
        repeatAdapter.setDays(dayItems);
        // This screen treats sums of 0, 15 and 17 as no repeat, workdays and every day; for
        // workdays, selectWorkdays checks flags 0 to 4. Any other sum goes to selectByCycle, which
        // checks exactly the incoming flags.
        int weightSum = RepeatUtils.weightSum(cycleDates);
        if(weightSum ==0){
            clearShortcutSelection();
            noRepeatText.setSelected(true);
            selectNoRepeat();
        }else if(weightSum == 15){
            clearShortcutSelection();
            workDayText.setSelected(true);
            selectWorkdays();
        }else if(weightSum == 17){
            clearShortcutSelection();
            everydayText.setSelected(true);
            selectEveryday();
        }else{
            // selectByCycle only ever sets days to checked, so it relies on every RepeatDay having
            // been created unchecked above.
            clearShortcutSelection();
            selectByCycle(cycleDates);
        }
        repeatAdapter.setOnItemClickListener(new RepeatAdapter.OnRepeatItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int flag) {
                // Toggles the day whose flag matches instead of the row at position, so the
                // outcome does not depend on row order.
                for (RepeatDay day:dayItems) {
                    if(day.getFlag()==flag){
                        day.setChecked(!day.isChecked());
                    }
                }
                repeatAdapter.setDays(dayItems);
                repeatAdapter.notifyDataSetChanged();
                // The checked flags are read back from the adapter and summed the same way as on
                // entry. Unlike a shortcut tap, this only changes which shortcut is highlighted
                // and never rewrites the days.
                List<RepeatDay> integers = repeatAdapter.getDays();
                List<Integer> flags = new ArrayList<>();
                for (RepeatDay day:integers) {
                    if(day.isChecked()){
                        flags.add(day.getFlag());
                    }
                }
                int weightSum = RepeatUtils.weightSum(flags);
                if(weightSum ==0){
                    clearShortcutSelection();
                    noRepeatText.setSelected(true);
                }else if(weightSum == 15){
                    clearShortcutSelection();
                    workDayText.setSelected(true);
                }else if(weightSum == 17){
                    clearShortcutSelection();
                    everydayText.setSelected(true);
                }else{
                    // A mixed selection leaves no shortcut highlighted.
                    clearShortcutSelection();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // The result is built only when the adapter exists. After the sort, flags come
                // back in ascending order; for example, Sunday plus Monday returns [0, 6].
                if(repeatAdapter!=null){
                    List<RepeatDay> days = repeatAdapter.getDays();
                    ArrayList<Integer> cycleDate = new ArrayList<>();
                    for (RepeatDay day:days) {
                        if(day.isChecked()){
                            cycleDate.add(day.getFlag());
                        }
                    }
                    Collections.sort(cycleDate);
                    Intent intent = new Intent();
                    intent.putIntegerArrayListExtra("data",cycleDate);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                finish();
                break;
            case R.id.tv_work_day:
                // Each shortcut clears the other highlights first so only that one stays selected,
                // then rewrites all seven days.
                clearShortcutSelection();
                workDayText.setSelected(true);
                selectWorkdays();
                break;
            case R.id.tv_everyday:
                clearShortcutSelection();
                everydayText.setSelected(true);
                selectEveryday();
                break;
            case R.id.tv_no_repeat:
                clearShortcutSelection();
                noRepeatText.setSelected(true);
                selectNoRepeat();
                break;
        }
    }

    /**
     * Changes only the shortcut highlight; the checked days are untouched.
     */
    private void clearShortcutSelection(){
        workDayText.setSelected(false);
        everydayText.setSelected(false);
        noRepeatText.setSelected(false);
    }


    /**
     * Checks all seven days whatever their current state.
     */
    private void selectEveryday(){
        for (RepeatDay day:this.dayItems) {
            day.setChecked(true);
        }
        repeatAdapter.setDays(this.dayItems);
        repeatAdapter.notifyDataSetChanged();
    }

    /**
     * Checks flags 0 to 4 and unchecks 5 and 6, overwriting any earlier choice of days.
     */
    private void selectWorkdays(){
        for (RepeatDay day:this.dayItems) {
            switch (day.getFlag()){
                case 0:
                    day.setChecked(true);
                    break;
                case 1:
                    day.setChecked(true);
                    break;
                case 2:
                    day.setChecked(true);
                    break;
                case 3:
                    day.setChecked(true);
                    break;
                case 4:
                    day.setChecked(true);
                    break;
                case 5:
                    day.setChecked(false);
                    break;
                case 6:
                    day.setChecked(false);
                    break;
            }
        }
        repeatAdapter.setDays(this.dayItems);
        repeatAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks every day, so going back afterwards returns an empty list.
     */
    private void selectNoRepeat(){
        for (RepeatDay day:this.dayItems) {
            day.setChecked(false);
        }
        repeatAdapter.setDays(this.dayItems);
        repeatAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the day for each incoming flag. A null or empty list changes nothing, flags outside 0
     * to 6 match no case and are skipped, and a duplicate flag just checks the same day again.
     */
    private void selectByCycle(ArrayList<Integer> cycleDates){
        if(cycleDates!=null&&cycleDates.size()>0){
            for (int flag:cycleDates ) {

                switch (flag){
                    case 0:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==0){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 1:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==1){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 2:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==2){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 3:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==3){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 4:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==4){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 5:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==5){
                                day.setChecked(true);
                            }
                        }
                        break;
                    case 6:
                        for (RepeatDay day:dayItems ) {
                            if(day.getFlag()==6){
                                day.setChecked(true);
                            }
                        }
                        break;
                }
            }
        }
    }

    private void adjustTitleMargin() {
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // If the platform dimension is missing, statusBarHeight keeps its earlier value and is
        // still applied as the top margin.
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(layoutParams);
    }
}
