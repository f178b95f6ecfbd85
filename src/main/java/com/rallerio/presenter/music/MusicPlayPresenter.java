package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.model.musicplayer.PlayerStatusReporter;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicPlayPresenter {
    private PlayerStatusReporter model;
    private MusicPlayerCallback view;

    /**
     * Builds a PlayerStatusReporter with this presenter, so status results return via
     * showStatusReported.
     */
    public MusicPlayPresenter(MusicPlayerCallback view) {
        this.view = view;
        this.model = new PlayerStatusReporter(this);
    }

    /**
     * statusReport is an Object handed to reportStatus unchanged, after info and deviceId.
     */
    public void reportStatus(ProfileInfo info, String deviceId, Object statusReport) {
        model.reportStatus(info,deviceId,statusReport);
    }

    public void showStatusReported(MusicPlayer status) {
        view.onStatusReported(status);
    }

    public void onError(Throwable error){
        view.onMusicError(error);
    }

}
