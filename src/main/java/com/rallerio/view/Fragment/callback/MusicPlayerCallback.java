package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.bean.musicplayer.MusicResume;

/**
 * Play, skip and change results arrive separately; skip failures go to onMusicSkipError, not
 * onMusicError.
 */
public interface MusicPlayerCallback {
    void onMusicResumed(MusicResume response);

    void onMusicError(Throwable throwable);

    void onMusicPlayer(MusicPlayer response);

    void onMusicPrevious(MusicNextOrBefore response);

    void onMusicSkipError(Throwable throwable);

    void onMusicNext(MusicNextOrBefore response);

    void onMusicChanged(MusicNextOrBefore response);
}
