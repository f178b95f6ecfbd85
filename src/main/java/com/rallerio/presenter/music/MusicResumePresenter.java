/*
 * Resumes playback. requestResume passes the profile and device id to PlayerResumer.resume, the
 * MusicResume result goes to onMusicResumed, and errors go to onMusicError.
 */
package com.rallerio.presenter.music;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicResume;
import com.rallerio.model.musicplayer.PlayerResumer;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;

public class MusicResumePresenter {
    private PlayerResumer model;
    private MusicPlayerCallback view;

    public MusicResumePresenter(MusicPlayerCallback view) {
        this.view = view;
        // The resumer is given this presenter so that its result and failures can reach showResume
        // and onError.
        this.model = new PlayerResumer(this);
    }

    public void requestResume(ProfileInfo info, String deviceId){
        model.resume(info,deviceId);
    }

    public void showResume(MusicResume resume) {
        view.onMusicResumed(resume);
    }

    public void onError(Throwable error){
        view.onMusicError(error);
    }
}
