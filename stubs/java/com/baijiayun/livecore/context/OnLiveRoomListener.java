// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.context;

/** Told of errors while in a room. */
public interface OnLiveRoomListener {
    void onError(LPError error);
}
