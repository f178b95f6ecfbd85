package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.musicplayer.PlayerNextLoader;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicSeekPresenter {
    private PlayerNextLoader model;
    private MusicPlayerCallback view;

    public MusicSeekPresenter(MusicPlayerCallback view) {
        this.view = view;
        this.model = new PlayerNextLoader(this);
    }

    /**
     * type is handed to loadNext along with info and deviceId.
     */
    public void requestNext(ProfileInfo info, String deviceId, int type){
        model.loadNext(info,deviceId,type);
    }

    public void showNext(MusicNextOrBefore next) {
        view.onNextTrack(next);
    }

    /**
     * Errors use onNextTrackError, not the onMusicError other player presenters call, so the view
     * handles them separately.
     */
    public void onError(Throwable error){
        view.onNextTrackError(error);
    }
}
