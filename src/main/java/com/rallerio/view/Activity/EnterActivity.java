/*
 * Runs a welcome screen of three banner pages that advance on a timer and then hand off to the
 * login screen. One Runnable on a shared Handler drives the paging: the first step comes after 2
 * s, and later steps come every 1 s. A touch on the pager cancels the pending step and reschedules
 * it 2 s after release. Two images open the register or the login flow directly, and a leftward
 * swipe on the last page also opens login. `onDestroy` removes the pending Runnable.
 */
package com.rallerio.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallerio.R;
import com.rallerio.setting.adapter.BannerPagerAdapter;
import com.rallerio.setting.util.ViewPagerScroller;
import com.rallerio.setting.util.StatusBarUtil;

import me.relex.circleindicator.CircleIndicator;

public class EnterActivity extends AppCompatActivity {

    private ImageView welcomeImage;
    private ImageView welcomeBackImage;

    private ViewPager viewPager;
    /**
     * The array's order sets the page order, and its length sets the last index, which triggers
     * the login hand-off.
     */
    private int[] banners = new int[]{R.drawable.baner3, R.drawable.baner2, R.drawable.banner1};
    private CircleIndicator indicator;
    /**
     * Index of the shown banner; autoSwitchTask advances it and opens login once the last index
     * is reached.
     */
    private int currentPage = 0;
    private Handler handler = new Handler();

    private float upX;
    private int downX;

    private void startAutoSwitch() {
        handler.postDelayed(autoSwitchTask, 2000);
    }

    /**
     * Trace from page 0: after 2 s it moves to page 1, after 1 s more to page 2, and the next run
     * finds index 2 equal to length-1 and opens login.
     */
    private Runnable autoSwitchTask = new Runnable() {
        @Override
        public void run() {

            if (currentPage == banners.length - 1) {
                Intent intent = new Intent(EnterActivity.this, RegAndLoginActivity.class);
                intent.putExtra("dowhat", "login");
                startActivity(intent);
                EnterActivity.this.finish();
            } else {
                currentPage = currentPage + 1;
                viewPager.setCurrentItem(currentPage);
            }

            // Every run reschedules itself 1000 ms later. Only the first delay, or the delay after
            // a touch, is 2000 ms.
            handler.postDelayed(this, 1000);
        }
    };

    private void setListeners() {
        welcomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(EnterActivity.this, RegAndLoginActivity.class);
                intent.putExtra("dowhat", "register");
                startActivity(intent);
                EnterActivity.this.finish();
            }
        });

        welcomeBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(EnterActivity.this, RegAndLoginActivity.class);
                intent.putExtra("dowhat", "login");
                startActivity(intent);
                EnterActivity.this.finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Pausing the timer on ACTION_DOWN keeps the page from auto-advancing while the user drags
        // it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) motionEvent.getX();
                        handler.removeCallbacks(autoSwitchTask);
                        break;

                    case MotionEvent.ACTION_UP:
                        upX = (int) motionEvent.getX();
                        // Restarts the cycle from the page now held in `currentPage`, which manual
                        // swipes do not update.
                        handler.postDelayed(autoSwitchTask, 2000);
                        break;

                    default:
                        break;
                }

                // A leftward swipe on the last page (up X below down X) goes to login. Checked
                // only on ACTION_UP, when upX and downX hold the current gesture's values.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        && viewPager.getCurrentItem() == banners.length - 1 && upX < downX) {
                    Intent intent =
                            new Intent(EnterActivity.this, RegAndLoginActivity.class);
                    intent.putExtra("dowhat", "login");
                    startActivity(intent);
                    EnterActivity.this.finish();
                }
                // Returning false lets the ViewPager still process the touch and perform the swipe
                // itself.
                return false;
            }
        });

    }

    private void initViews() {
        welcomeImage = findViewById(R.id.image_welcome);
        welcomeBackImage = findViewById(R.id.image_welcome_back);

        viewPager = findViewById(R.id.viewpager_welcome);
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners, EnterActivity.this);
        viewPager.setAdapter(adapter);
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.attachTo(viewPager);

        indicator = findViewById(R.id.circle_indicator);
        // Binds the dot indicator to the pager, so it follows the pager's current page.
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_enter);

        initViews();
        startAutoSwitch();
        setListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending step, so no page change or activity start runs after the activity is
        // destroyed.
        handler.removeCallbacks(autoSwitchTask);
    }
}
