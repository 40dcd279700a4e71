// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.render.AspectRatio;

/** The view a player draws into; a plain view here. */
public class BJYPlayerView extends FrameLayout {
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FILL_PARENT;
    private int renderType;

    public BJYPlayerView(Context context) {
        super(context);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BJYPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** 0 = surface view, 1 = texture view. */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }
}
