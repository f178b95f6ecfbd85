/*
 * Plays audio as a started service driven by command intents. onStartCommand copies the intent's
 * extras into fields, posts the assortment on EventBus, then switches on the command type. Type 1
 * creates the MediaPlayer and loads a URL through playUrl. Types 2, 3 and 5 pause, resume or stop,
 * and may send a progress report through the presenter. Types 6 and 7 change volume, and types 4
 * and 8 either post an event or load a new URL. playUrl resets and prepares the player
 * asynchronously, then seeks and starts it in chained callbacks. The presenter callbacks set
 * reportPending back to true, so only one status report is outstanding at a time.
 */
package com.rallerio.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.rallerio.MainApplication;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.eventbus.MusicPlayErrorEvent;
import com.rallerio.bean.eventbus.MusicPlayInfoEvent;
import com.rallerio.bean.eventbus.MusicPlayOverEvent;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.bean.musicplayer.MusicResume;
import com.rallerio.bean.musicplayer.StatusReport;
import com.rallerio.event.CancelEvent;
import com.rallerio.event.ConnectionEvent;
import com.rallerio.event.ErrorEvent;
import com.rallerio.event.FinishEvent;
import com.rallerio.event.HideEvent;
import com.rallerio.event.LoadingEvent;
import com.rallerio.event.ResultEvent;
import com.rallerio.event.ShowEvent;
import com.rallerio.event.SuccessEvent;
import com.rallerio.presenter.music.MusicPausePresenter;
import com.rallerio.presenter.music.MusicPlayPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayerService extends Service implements MusicPlayerCallback {
    private ProfileInfo profile;
    /**
     * Created only by a type 1 command. Every other path checks it for null and leaves playback
     * alone until it exists.
     */
    public MediaPlayer mediaPlayer;
    private MusicPlayPresenter statusReporter;
    private MusicPausePresenter pausePresenter;
    /**
     * Chooses "on" or "off" as the device status in status reports.
     */
    private boolean devicePlaying;
    /**
     * When false, no status report is sent for pause, resume or stop.
     */
    private boolean updateRequested;
    /**
     * When true, commands post UI events, and types 4 and 8 post an event instead of loading a
     * URL.
     */
    private boolean noticeMode;
    /**
     * Overwritten by every command. The completion listener reads it when a track ends, so it sees
     * the latest command's value, not the one that started the track.
     */
    public String assortment;
    /**
     * In playUrl, any value other than the empty string, including null, selects the looping
     * branch.
     */
    private String circleSecond;

    /**
     * Set to true by the stop command and to false when playback starts after a seek. In this code
     * it is only logged.
     */
    private boolean stopped=true;
    private MainApplication application;
    /**
     * Guards against overlapping status reports. It is cleared after each reportStatus and
     * onStatusReported or onMusicError sets it again.
     */
    private boolean reportPending = true;//是否允许上报播放状态
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound. All control arrives
        // through onStartCommand.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Both presenters get this service as their callback, so results come back through
        // onStatusReported, onMusicError and the other MusicPlayerCallback methods.
        statusReporter = new MusicPlayPresenter(this);
        pausePresenter = new MusicPausePresenter(this);
        application= MainApplication.getInstance();
        // The profile is read once, at creation. If it is null, pause requests and status reports
        // are skipped for the life of this service instance.
        profile =application.getProfile();
        com.rallerio.setting.util.LogUtil.log("service-----------------------------onCreate");
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Releases the player's native resources. Setting the field to null means a later type
            // 1 command builds a fresh player with new listeners.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    //类型 ( 1 播放， 2 暂停， 3 恢复播放， 4 下首， 5 停止， 6 低音量， 7 正常音量， 8 上首）


    /**
     * 开始命令
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        com.rallerio.setting.util.LogUtil.log("收到播放指令");
        // A missing type reads as -1, which matches no case. The command then only posts the
        // MusicPlayInfoEvent and returns START_NOT_STICKY.
        int type = intent.getIntExtra("type",-1);
        String songUrl = intent.getStringExtra("songUrl");
        int position = intent.getIntExtra("position", 0);
        assortment = intent.getStringExtra("assortment");//当前播放的类型
        circleSecond = intent.getStringExtra("circleSecond");
        devicePlaying = intent.getBooleanExtra("mediaPlayerIsPlay",false);//播放器是否处于播放状态
        updateRequested = intent.getBooleanExtra("updata",false);//是否上传
        noticeMode = intent.getBooleanExtra("isNotice",false);//是否是音乐播放器特有的那些功能
        com.rallerio.setting.util.LogUtil.trace("音频播放器里面回调当前播放的类型----------------------"+assortment);
        MusicPlayInfoEvent musicPlayInfoEvent = new MusicPlayInfoEvent();
        musicPlayInfoEvent.setAssortment(assortment);
        // Posted for every command before the switch, including unknown types and commands that
        // return early.
        EventBus.getDefault().post(musicPlayInfoEvent);
        com.rallerio.setting.util.LogUtil.log("isstopppppppppp:"+stopped);

        switch (type) {
            case 1:
                com.rallerio.setting.util.LogUtil.log("播放音乐！！！！！！！！！！！！！！！！！");
                //播放音乐
                if (mediaPlayer==null){
                    // The listeners are attached only here, when the player is created. Later
                    // playUrl calls reuse this same player.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // Reads the assortment field at the moment playback completes, not the
                            // value from when playback started.
                            if ("内容".equals(assortment)){//发布一条播放完成的事件
                                ResultEvent MessageEvent = new ResultEvent();
                                MessageEvent.setResult(true);
                                EventBus.getDefault().post(MessageEvent);
                                com.rallerio.setting.util.LogUtil.trace("------------------------------------------------------播放完成------------------------------------------------------------------");
                            }else if ("通知".equals(assortment)){
                                EventBus.getDefault().post(new HideEvent(true));
                            }
                            //音乐播放完成
                            EventBus.getDefault().post(new MusicPlayOverEvent(true));
                            //播放器没有错误
                            EventBus.getDefault().post(new MusicPlayErrorEvent(false));
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            com.rallerio.setting.util.LogUtil.log("onError------------------------------"+what+"-------"+extra);
                            //发布播放器错误的消息
                            EventBus.getDefault().post(new MusicPlayErrorEvent(true));
                            // Returning false makes MediaPlayer also call the completion listener
                            // after an error. An error therefore also posts the completion events,
                            // including MusicPlayErrorEvent(false).
                            return false;
                        }
                    });
                }
                // position is a percentage of the track's duration. playUrl seeks to it once
                // preparation finishes.
                playUrl(songUrl,position);
                break;
            case 2:
                com.rallerio.setting.util.LogUtil.log("暂停播放音乐！！！！！！！！！！！！！！！！！");
                if (noticeMode){//音乐播放器独有的功能
                    // These events are posted before the player is checked, so they go out even
                    // when nothing is playing.
                    EventBus.getDefault().post(new ErrorEvent(true));

                    EventBus.getDefault().post(new LoadingEvent(true));
                }
                //暂停音乐
                if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    double curPos =mediaPlayer.getCurrentPosition();
                    double duration  = mediaPlayer.getDuration();
                    // Progress as a percentage, e.g. 30000 ms into a 120000 ms track gives 25.0.
                    // The int casts below truncate, so 25.9 becomes 25.
                    double progress = (curPos/duration)*100;
                    if (profile!=null) {
                        com.rallerio.setting.util.LogUtil.log("调用暂停音乐的接口");
                        // The pause request goes out whenever a profile exists, regardless of
                        // updateRequested.
                        pausePresenter.requestPause(profile, UserSession.getInstance().getDeviceId(),(int) progress);
                        EventBus.getDefault().post(new LoadingEvent(true));
                    }
                    // A status report is built only when updates were requested and the assortment
                    // is "内容".
                    if ((profile!=null&&updateRequested)){
                        if ("内容".equals(assortment)){
                            StatusReport statusReport = new StatusReport();
                            statusReport.setUrl(null);
                            if (devicePlaying)
                                statusReport.setDevice_status("on");
                            else
                                statusReport.setDevice_status("off");
                            statusReport.setPosition((int) progress);
                            LogUtil.trace("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&"+progress+"###################"+songUrl+"%%%%%%%%"+statusReport.toString());
                            // The report is dropped, not queued, while an earlier one is still
                            // awaiting onStatusReported.
                            if (reportPending) {
                                statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                                // Stays false until onStatusReported or onMusicError runs. Pause,
                                // resume and stop reports made before then are skipped.
                                reportPending = false;
                            }
                        }
                    }

                }

                break;
            case 3:
                com.rallerio.setting.util.LogUtil.log("继续播放音乐！！！！！！！！！！！！！！！！！");
                if (noticeMode){//音乐播放器独有的功能
                    EventBus.getDefault().post(new ShowEvent(true));

                    EventBus.getDefault().post(new LoadingEvent(true));
                }

                // Resume acts only on an existing, non-playing player. The seek target is a
                // percentage, e.g. position 25 with duration 120000 seeks to 30000 ms.
                if (mediaPlayer!=null&&!mediaPlayer.isPlaying()){
                    //继续播放音乐
                    mediaPlayer.seekTo(position * mediaPlayer.getDuration() / 100);
                    mediaPlayer.start();
                    double curPos =mediaPlayer.getCurrentPosition();
                    double duration  = mediaPlayer.getDuration();
                    // Computed right after seekTo and start, from whatever position the player
                    // reports at that moment.
                    double progress = (curPos/duration)*100;
                    if ((profile!=null&&updateRequested)){
                        if ("内容".equals(assortment)){
                            StatusReport statusReport = new StatusReport();
                            statusReport.setUrl(null);
                            if (devicePlaying)
                                statusReport.setDevice_status("on");
                            else
                                statusReport.setDevice_status("off");
                            // The report carries a null url and only the device status and integer
                            // progress percentage.
                            statusReport.setPosition((int) progress);
                            if (reportPending) {
                                statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                                reportPending = false;
                            }
                        }
                    }
                }
                break;
            case 4:
                com.rallerio.setting.util.LogUtil.log("下一曲音乐！！！！！！！！！！！！！！！！！");
                //播放下一曲音乐
                if (noticeMode){
                    EventBus.getDefault().post(new FinishEvent(true));
                    // 2 is the value of START_NOT_STICKY. Returning early in notice mode means
                    // "next" only posts a FinishEvent and no new URL is loaded.
                    return 2;
                }

                playUrl(songUrl,position);
                break;
            case 5:
                com.rallerio.setting.util.LogUtil.log("音乐播放器里面的停止播放的方法被执行了------------------------------------------------------------------------------");
                if (noticeMode){
                    // Posted in notice mode even when no player exists.
                    EventBus.getDefault().post(new ConnectionEvent(true));

                }
                //停止播放音乐
                if (mediaPlayer!=null){
                    // Progress is captured before stop() is called, and the report below uses it.
                    double curPos =mediaPlayer.getCurrentPosition();
                    double duration  = mediaPlayer.getDuration();
                    double progress = (curPos/duration)*100;
                    mediaPlayer.stop();
                    // Set only when a player exists. A stop command with no player leaves the flag
                    // and the service unchanged.
                    stopped = true;
                    if ((profile!=null&&updateRequested)){
                        if ("内容".equals(assortment)){
                            StatusReport statusReport = new StatusReport();
                            statusReport.setUrl(null);
                            if (devicePlaying)
                                statusReport.setDevice_status("on");
                            else
                                statusReport.setDevice_status("off");
                            statusReport.setPosition((int) progress);
                            if (reportPending) {
                                statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                                reportPending = false;
                            }
                        }

                    }
                    // stopSelf(startId) stops the service only if no later start command has
                    // arrived since this one.
                    stopSelf(startId);
                }
                break;
            case 6:
                if (mediaPlayer!=null)
                    mediaPlayer.setVolume(0.1F,0.1F);
                break;
            case 7:
                if (mediaPlayer!=null)
                    mediaPlayer.setVolume(1.0F,1.0F);
                break;
            case 8:
                com.rallerio.setting.util.LogUtil.log("上一曲音乐！！！！！！！！！！！！！！！！！");
                //上一曲音乐
                if (noticeMode){
                    EventBus.getDefault().post(new CancelEvent(true));
                    // Same value as START_NOT_STICKY. In notice mode "previous" only posts a
                    // CancelEvent.
                    return 2;
                }
                playUrl(songUrl,position);
                break;
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }


    /**
     * 开始播放
     * @param url
     * @param position
     */
    public void playUrl(String url, final int position) {
        com.rallerio.setting.util.LogUtil.trace("mediaPlayer:"+mediaPlayer);
        com.rallerio.setting.util.LogUtil.trace("URL:"+url);
        // Chooses between looping playback and single-play content.
        if (!"".equals(circleSecond)){//通知类
            com.rallerio.setting.util.LogUtil.trace("通知类音频播放播放");
            Integer.parseInt(circleSecond);
            // Without a player created by an earlier type 1 command, this branch does nothing and
            // no event is posted.
            if (mediaPlayer != null) {//如果不为空，说明播放器已经存在，就reset一下
                // reset() returns the player to its idle state, so it accepts a new data source
                // even while playing or after an error.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Preparation runs in the background. The prepared listener below performs the
                    // seek and start instead of this method.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setLooping(true);//单曲播放模式
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {//缓冲完成，开始播放
                            com.rallerio.setting.util.LogUtil.trace("通知类播放器准备完成");
                            // Seeks to the percentage position, e.g. duration 200000 and position
                            // 50 gives 100000 ms. Playback starts only in the seek-complete
                            // callback, so it begins at the target.
                            mediaPlayer.seekTo(mediaPlayer.getDuration() * position / 100);
                            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer mediaPlayer) {//快进完成，开始播放
                                    // Cleared only once playback actually starts, not when
                                    // preparation begins.
                                    stopped=false;
                                    mediaPlayer.start();
                                    EventBus.getDefault().post(new LoadingEvent(true));
                                }
                            });
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // Failures here post an error event immediately followed by a cleared error
                    // event.
                    EventBus.getDefault().post(new MusicPlayErrorEvent(true));
                    EventBus.getDefault().post(new MusicPlayErrorEvent(false));
                }
            }
        }else {
            if (mediaPlayer != null) {//如果不为空，说明播放器已经存在，就reset一下
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    // Not looping, so the completion listener fires when the track ends and posts
                    // the end-of-track events.
                    mediaPlayer.setLooping(false);//不循环播放
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {//缓冲完成，开始播放
                            com.rallerio.setting.util.LogUtil.trace("内容类播放器准备完成");
                            // Uses the same percentage seek as the looping branch.
                            mediaPlayer.seekTo(mediaPlayer.getDuration() * position / 100);
                            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer mediaPlayer) {//快进完成，开始播放
                                    // Cleared only once playback actually starts, not when
                                    // preparation begins.
                                    stopped=false;
                                    mediaPlayer.start();
                                    com.rallerio.setting.util.LogUtil.log("内容类，开始播放");
                                    EventBus.getDefault().post(new LoadingEvent(true));
                                }
                            });
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // Failures here post an error event immediately followed by a cleared error
                    // event.
                    EventBus.getDefault().post(new MusicPlayErrorEvent(true));
                    EventBus.getDefault().post(new MusicPlayErrorEvent(false));
                }
            }
        }


    }
















    /**
     * 状态上报完成回调
     * @param musicPlayer
     */
    @Override
    public void onStatusReported(MusicPlayer musicPlayer) {
        //上报完成
        reportPending = true;
    }


    @Override
    public void onNextTrack(MusicNextOrBefore next) {

    }

    @Override
    public void onPreviousTrack(MusicNextOrBefore previous) {

    }

    @Override
    public void onMusicResumed(MusicResume musicResume) {

    }

    /**
     * 接口调用失败回调
     * @param e
     */
    @Override
    public void onMusicError(Throwable e) {
        // Logged for every presenter failure, including failed pause requests. The code below then
        // sets reportPending back to true, so a failed pause request also allows the next status
        // report.
        com.rallerio.setting.util.LogUtil.log("播放器接口调用失败："+e);
        // Any presenter failure is signalled by posting SuccessEvent(true); reportPending is
        // reset here.
        reportPending = true;
        EventBus.getDefault().post(new SuccessEvent(true));
    }

    @Override
    public void onContentLoaded(MusicNextOrBefore content) {

    }

    @Override
    public void onNextTrackError(Throwable throwable) {

    }







}
