package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.bean.musicplayer.MusicResume;

/**
 * Status-report, previous-track, next-track and content results arrive separately; next-track
 * failures go to onNextTrackError, not onMusicError.
 */
public interface MusicPlayerCallback {
    void onMusicResumed(MusicResume response);

    void onMusicError(Throwable throwable);

    void onStatusReported(MusicPlayer response);

    void onNextTrack(MusicNextOrBefore response);

    void onNextTrackError(Throwable throwable);

    void onPreviousTrack(MusicNextOrBefore response);

    void onContentLoaded(MusicNextOrBefore response);
}
