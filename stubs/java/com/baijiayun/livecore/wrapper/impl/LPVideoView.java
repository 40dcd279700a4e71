// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

/** The view a live stream is drawn in; a plain view here. */
public class LPVideoView extends FrameLayout {
    private LPConstants.LPVideoViewType viewType;
    private LPConstants.LPAspectRatio aspectRatio;

    public LPVideoView(Context context) {
        super(context);
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    public void setMixModeAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
