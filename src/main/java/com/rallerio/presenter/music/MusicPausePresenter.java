/*
 * Pauses playback. requestPause passes the profile, device id and an int position to
 * PlayerPauser.pause, and failures are forwarded to the view's onMusicError.
 */
package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.model.musicplayer.PlayerPauser;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicPausePresenter {
    private PlayerPauser model;
    private MusicPlayerCallback view;

    public MusicPausePresenter(MusicPlayerCallback view) {
        this.view = view;
        this.model = new PlayerPauser(this);
    }

    public void requestPause(ProfileInfo info, String deviceId, int position) {
        // The position is handed on without a range check.
        model.pause(info,deviceId,position);
    }

    public void showPause(MusicPlayer status) {
        // A successful pause is only logged through LogUtil. The MusicPlayer result is not used,
        // and the view gets no success callback.
        LogUtil.log("音乐暂停成功");
    }

    public void onError(Throwable error){
        view.onMusicError(error);
    }
}
