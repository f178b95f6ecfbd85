package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.model.musicplayer.PlayerStatusReporter;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicPlayPresenter {
    private PlayerStatusReporter model;
    private MusicPlayerCallback view;

    /**
     * Builds a PlayerStatusReporter with this presenter, so status results return via showPlay.
     */
    public MusicPlayPresenter(MusicPlayerCallback view) {
        this.view = view;
        this.model = new PlayerStatusReporter(this);
    }

    /**
     * info1 is an Object handed to reportStatus unchanged, after info and data.
     */
    public void requestPlay(ProfileInfo info, String data, Object info1) {
        model.reportStatus(info,data,info1);
    }

    public void showPlay(MusicPlayer status) {
        view.onMusicPlayer(status);
    }

    public void onError(Throwable error){
        view.onMusicError(error);
    }

}
