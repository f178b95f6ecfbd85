/*
 * Runs speaker Wi-Fi setup from the phone. initData packs the network name, password, user id and
 * token into JSON text and passes it to StandInSpeaker.play, then schedules the first bind check
 * two seconds later. A reply other than "success" schedules the next check, and a "success" reply
 * sends a bind report whose answer decides between the success page and the failure page.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.network.LoudspeakerControlPresenter;
import com.rallerio.network.LoudspeakerStatusPresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.loudspeaker.callback.StatusQueryListener;
import com.rallerio.view.Activity.loudspeaker.callback.StatusUpdateListener;
import com.google.gson.JsonObject;

import speaker.StandInSpeaker;

/**
 * 配网等待页：把 extras "WiFiAccount"/"WiFiPassword" 与用户身份播放给音箱，
 * 每 2 秒查询一次绑定状态；音箱绑定后确认绑定并进入配网成功页，60 秒内未绑定则进入配网失败页
 */
public class LSpeakerNetWorking1 extends MicroBaseActivity implements StatusUpdateListener, StatusQueryListener {

    /**
     * Thirty checks two seconds apart make up the 60-second limit.
     */
    private static final int POLL_MILLIS = 2000, POLLS = 30;
    private final Handler handler = new Handler();
    private ProfileInfo profile;
    private LoudspeakerStatusPresenter statusPresenter;
    /**
     * Counts runs of poll and never resets, so the limit covers the whole life of this screen.
     */
    private int polls;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // The post-increment compares the old value, so runs 1 to 30 request the status and
            // run 31 opens the failure page.
            if (polls++ < POLLS) {
                statusPresenter.requestStatus(profile, "");
            } else {
                done(LSpeakerNetWorkingFailureActivity.class);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_net_working1;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("音箱配网");
        ((TextView) findViewById(R.id.tv_networking_tip)).setText("正在为音箱连接WiFi“"
                + getIntent().getStringExtra("WiFiAccount") + "”，请等待音箱播报联网结果");
    }

    @Override
    protected void initData() {
        profile = MainApplication.getInstance().getProfile();
        statusPresenter = new LoudspeakerStatusPresenter(this);
        JsonObject message = new JsonObject();
        message.addProperty("ssid", getIntent().getStringExtra("WiFiAccount"));
        message.addProperty("password", getIntent().getStringExtra("WiFiPassword"));
        message.addProperty("user_id", profile.getContent().getUser_id());
        message.addProperty("token", profile.getContent().getToken());
        StandInSpeaker.play(message.toString());
        // Only one check is pending at a time: requests are sent only from poll, and each reply
        // schedules at most one more run.
        handler.postDelayed(poll, POLL_MILLIS);
    }

    @Override
    protected void initListener() {
    }

    /** A bind status answer: once the speaker has bound, the bind is confirmed; else the next poll waits. */
    @Override
    public void onBindStatus(Status status) {
        if ("success".equals(status.getStatus())) {
            new LoudspeakerControlPresenter(this).reportBindSuccess(profile, "");
        } else if (!isFinishing()) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    @Override
    public void onBindSuccessReported(Status status) {
        done("success".equals(status.getStatus()) ? LSpeakerNetWorkingSuccessActivity.class : LSpeakerNetWorkingFailureActivity.class);
    }

    private void done(Class<?> next) {
        // finish follows startActivity so that going back from the result page does not return to
        // this waiting screen.
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
