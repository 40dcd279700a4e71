/*
 * ScrollView that stops intercepting a gesture once its total sideways movement exceeds its total
 * vertical movement, leaving sideways drags to its children. It also reports scroll changes to two
 * separate optional listeners. The totals are reset on ACTION_DOWN and grow on each ACTION_MOVE,
 * so the decision covers the whole gesture so far. onScrollChanged passes only the new vertical
 * offset to one listener and the full old and new offsets to the other.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    private float lastX;
    private float lastY;
    /**
     * Sums of absolute per-event moves since the last ACTION_DOWN, not net displacement, so moving
     * back and forth still adds up.
     */
    private float totalDeltaX;
    private float totalDeltaY;

    public interface OnScrollYChangeListener {
        void onScrollYChanged(int y);
    }

    private OnScrollYChangeListener scrollListener;

    public OnScrollYChangeListener getOnScrollChangeListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // Example: moves of (4,1) then (3,2) total 7 sideways against 3 vertical, so the
                // event is left to the child; equal totals fall through to ScrollView's own check.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollYChanged(t);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollYChangeListener listener) {
        this.scrollListener = listener;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Independent of scrollListener; when both are set, both are called on every scroll change.
     */
    private OnScrollChangedListener scrollViewListener = null;

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
