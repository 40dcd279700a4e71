// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.wrapper.impl.LPVideoView;

/** Plays users' streams of a live room. */
public interface LPPlayer {
    /** Shows the user's stream in the view. */
    void playVideo(String userId, LPVideoView videoView);
}
