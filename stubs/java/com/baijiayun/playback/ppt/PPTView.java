// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.playback.PBRoom;

/** The slides of a playback room; a plain view here. */
public class PPTView extends FrameLayout {
    private PBRoom room;

    public PPTView(Context context) {
        super(context);
    }

    /** Inflated from the playback room's layout. */
    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachRoom(PBRoom room) {
        this.room = room;
    }

    public void destroy() {
        room = null;
    }
}
