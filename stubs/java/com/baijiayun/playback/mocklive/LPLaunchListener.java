// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.mocklive;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;

/** Told how entering a playback room goes. */
public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalSteps);

    void onLaunchSuccess(PBRoom room);

    void onLaunchError(LPError error);
}
