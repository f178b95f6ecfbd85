/*
 * Loads the previous track, whatever the class name says. requestPrevious calls
 * PlayerPreviousLoader.loadPrevious with the profile and device id, and failures go to the view's
 * onMusicError.
 */
package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.musicplayer.PlayerPreviousLoader;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicNextPresenter {
    private PlayerPreviousLoader model;
    private MusicPlayerCallback view;

    /**
     * Builds a PlayerPreviousLoader with this presenter; its result is delivered through
     * showPrevious to onPreviousTrack.
     */
    public MusicNextPresenter(MusicPlayerCallback view) {
        this.view = view;
        this.model = new PlayerPreviousLoader(this);
    }

    public void requestPrevious(ProfileInfo info, String deviceId){
        // Both arguments go on to the loader unchanged and unchecked.
        model.loadPrevious(info,deviceId);
    }

    public void showPrevious(MusicNextOrBefore music) {
        view.onPreviousTrack(music);
    }

    public void onError(Throwable error){
        // Shares onMusicError with the pause, resume, status-report and content presenters, so the
        // view gets only the Throwable and cannot tell from the callback which request failed.
        view.onMusicError(error);
    }

}
