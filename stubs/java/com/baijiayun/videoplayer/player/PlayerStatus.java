// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer.player;

/** States a player reports as it goes. */
public enum PlayerStatus {
    STATE_INITIALIZED,
    STATE_PREPARED,
    STATE_STARTED,
    STATE_PAUSED,
    STATE_PLAYBACK_COMPLETED
}
