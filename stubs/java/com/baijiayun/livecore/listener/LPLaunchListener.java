// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/** Told how entering a room goes. */
public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalSteps);

    void onLaunchSuccess(LiveRoom liveRoom);

    void onLaunchError(LPError error);
}
