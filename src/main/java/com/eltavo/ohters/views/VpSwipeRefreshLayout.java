/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal and reports drag
 * states through an optional FlagCallback. ACTION_DOWN records the start point, each ACTION_MOVE
 * compares the travel with the system touch slop, and ACTION_UP or ACTION_CANCEL clears the
 * horizontal flag. Only the two-argument constructor exists, so it is built from XML or with
 * explicit attributes.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltavo.config.FlagCallback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * <横向滑动超过阈值时不拦截事件，避免与横向滑动的子控件冲突>
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private float downY;
    /**
     * True from the move judged horizontal until the next up, cancel or down; while it is set,
     * every move returns false without asking the parent class.
     */
    private boolean isDragging;
    private final int touchSlop;


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean canChildScrollUp() {
        // When the child cannot scroll up any further, the listener receives (true, false) before
        // the refresh logic reads the result.
        if (!super.canChildScrollUp()){
            if (listener != null){
                listener.onResult(true,false);
            }
        }
        // super.canChildScrollUp() is called a second time to get the return value, after the listener may have
        // been told (true, false).
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (listener != null){
                    // Up or cancel reports (false, false), since isDragging was just cleared.
                    listener.onResult(false,isDragging);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return false;
                }
                final float y = event.getY();
                final float dx = Math.abs(event.getX() - downX);
                final float dy = Math.abs(y - downY);

                // A move counts as horizontal once it is past the slop and more sideways than
                // vertical. With a slop of 16, dx 20 and dy 5 stops interception; dx 10 and dy 30
                // falls through, reports (false, true) and lets the parent class decide.
                if (dx > touchSlop && dx > dy) {
                    isDragging = true;
                    return false;
                }
                if (listener != null){
                    listener.onResult(false,true);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Start point for the slop test on later moves.
                downY = event.getY();
                downX = event.getX();
                isDragging = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
    private FlagCallback listener;
    public void setOntocherListener(FlagCallback callback){
        listener = callback;
    }
}
