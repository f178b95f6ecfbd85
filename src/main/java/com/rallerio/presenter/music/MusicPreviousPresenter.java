package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.musicplayer.PlayerContentLoader;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicPreviousPresenter {
    private PlayerContentLoader model;
    private MusicPlayerCallback view;

    /**
     * Owns a PlayerContentLoader built with this presenter; loaded tracks reach onContentLoaded via
     * showContent.
     */
    public MusicPreviousPresenter(MusicPlayerCallback view) {
        this.view = view = view;
        this.model = new PlayerContentLoader(this);
    }

    public void requestContent(ProfileInfo info, String deviceId) {
        model.loadContent(info,deviceId);
    }

    public void showContent(MusicNextOrBefore content) {
        view.onContentLoaded(content);
    }

    /**
     * Errors go to onMusicError, the same callback the previous-track, pause, status-report and
     * resume presenters use.
     */
    public void onError(Throwable error){
        view.onMusicError(error);
    }
}
