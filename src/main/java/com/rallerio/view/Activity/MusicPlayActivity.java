/*
 * Plays a single track through MusicPlayerService, showing its cover, title and description from
 * intent extras. Every control builds an Intent with a numeric command type and the track URL, and
 * passes it to `startService`. Playback starts with type 1 as soon as the extras are read. The
 * cover rotates while playing and stops when paused. A nested BroadcastReceiver logs player state
 * reports.
 */
package com.rallerio.view.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.service.MusicPlayerService;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

public class MusicPlayActivity extends MicroBaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageButton backButton;
    private CircleImageViewMe coverImage;
    private TextView nameText;
    private TextView describeText;
    private TextView previousButton;
    private TextView playButton;
    private TextView nextButton;

    private String imageUrl;
    private String subTitle;
    private String heading;
    private String url;

    /**
     * Starts false. Because the first play-button tap sends a pause, true here means paused and
     * false means playing.
     */
    private boolean playing;

    /**
     * Loads a new rotation each call with a linear interpolator, so the spin is at constant speed.
     * Calling it again restarts the spin from the start.
     */
    private void startCoverAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.music_play_rotate);

        // 设置匀速旋转
        animation.setInterpolator(new LinearInterpolator());

        if (animation != null) {
            coverImage.startAnimation(animation);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_play;
    }

    // type: 1 播放, 2 暂停, 3 继续, 4 下一首, 5 停止
    public void sendPlayCommand(int type, String songUrl, int position) {

        // 开启旋转动画
        startCoverAnimation();

        Intent intent = new Intent(MusicPlayActivity.this, MusicPlayerService.class);
        intent.putExtra("type", type);
        intent.putExtra("songUrl", songUrl);
        intent.putExtra("position", position);
        intent.putExtra("circleSecond", "");
        startService(intent);
    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        coverImage = (CircleImageViewMe) findViewById(R.id.civ_main_music_icon);
        nameText = (TextView) findViewById(R.id.tv_main_name);
        describeText = (TextView) findViewById(R.id.tv_main_describe);
        previousButton = (TextView) findViewById(R.id.before);
        playButton = (TextView) findViewById(R.id.play_or_no);
        nextButton = (TextView) findViewById(R.id.next);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Reads the extras and fills the views, so `initView` must already have bound them. Each of
     * the three text fields is set only when its extra is present. It then starts playback at
     * position 0.
     */
    @Override
    protected void initListener() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("image_url");
        subTitle = intent.getStringExtra("sub_title");
        heading = intent.getStringExtra("h1");
        url = intent.getStringExtra("url");
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(coverImage);
        }
        if (subTitle != null) {
            nameText.setText(subTitle);
            titleText.setText(subTitle);
        }
        if (heading != null) {
            describeText.setText(heading);
        }

        sendPlayCommand(1, url, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                // Sends stop to the service before finishing, so the player does not keep running
                // after leaving the screen.
                sendPlayCommand(5, url, 0);
                finish();
                break;
            case R.id.before:
                LogUtil.log("上一首");
                // The previous button sends type 8, which is outside the listed command types.
                sendPlayCommand(8, url, 0);
                break;
            case R.id.play_or_no:
                LogUtil.log("播放和暂停");
                // Trace: the first tap finds false, sets true, sends 2 and clears the rotation.
                // The second tap finds true, sets false, restarts the rotation and sends 3.
                if (playing) {
                    playing = !playing;
                    // 开启旋转动画
                    startCoverAnimation();

                    sendPlayCommand(3, url, 0);
                } else {
                    playing = !playing;
                    sendPlayCommand(2, url, 0);

                    //停掉旋转动画
                    coverImage.clearAnimation();
                }
                break;
            case R.id.next:
                LogUtil.log("下一首");
                sendPlayCommand(4, url, 0);
                break;
        }
    }

    //接收播放器状态广播
    public class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mediaPlayerState = intent.getStringExtra("mediaPlayerState");
            intent.getStringExtra("currentUrl");
            double currentPosition = intent.getDoubleExtra("currentPosition", 0.0);
            LogUtil.log("媒体播放器状态:" + mediaPlayerState);
            switch (mediaPlayerState) {
                case "pause":
                    LogUtil.log("当前播放位置：" + currentPosition + "位置:" + (int) (currentPosition * 100.0));
                    break;
                case "resume":
                    LogUtil.log("resume");
                    double resumePosition = intent.getDoubleExtra("currentPosition", 0.0);
                    LogUtil.log("当前播放位置：" + resumePosition + "位置:" + (int) (resumePosition * 100.0));
                    break;
                case "next":
                    LogUtil.log("next");
                    break;
            }

        }
    }

}
