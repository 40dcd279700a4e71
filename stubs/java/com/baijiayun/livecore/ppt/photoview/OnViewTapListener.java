// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.ppt.photoview;

import android.view.View;

/** Told of a tap on the slides. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
