// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;

/** The slides of a live room; a plain view that reports taps. */
public class PPTView extends FrameLayout {
    private LiveRoom liveRoom;
    private OnViewTapListener tapListener;
    private boolean flingEnable = true;
    private boolean pageViewShown = true;
    private LPConstants.LPPPTShowWay showWay;

    public PPTView(Context context) {
        super(context);
    }

    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    public void hidePageView() {
        pageViewShown = false;
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        this.showWay = showWay;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void destroy() {
        liveRoom = null;
        tapListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tapListener != null) {
            tapListener.onViewTap(this, event.getX(), event.getY());
        }
        return true;
    }
}
