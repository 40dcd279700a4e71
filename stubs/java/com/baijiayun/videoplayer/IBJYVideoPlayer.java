// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/** A video player, made by VideoPlayerFactory.Builder. Times are in seconds. */
public interface IBJYVideoPlayer {
    void setupOnlineVideoWithId(long videoId, String token);

    void bindPlayerView(BJYPlayerView playerView);

    void setUserInfo(String userName, String userIdentity);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void play();

    void pause();

    void stop();

    void rePlay();

    void seek(int position);

    void setPlayRate(float rate);

    void supportLooping(boolean looping);

    boolean isPlaying();

    void release();
}
