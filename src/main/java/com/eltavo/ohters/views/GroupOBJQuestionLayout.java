/*
 * Lets the user drag a LinearLayout vertically by changing its top margin by the finger's travel
 * since the previous touch event. The margin is clamped at 0 and so that the layout's top stays at
 * least 25 dp above the parent's bottom. The parent height and that gap are captured on a layout
 * pass, so dragging relies on the parent having been laid out, and the layout params must be
 * MarginLayoutParams.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltavo.util.DensityUtils;

public class GroupOBJQuestionLayout extends LinearLayout {

    private int lastY;
    private int parentHeight;
    private int minGap;

    public GroupOBJQuestionLayout(Context context) {
        super(context);
    }

    public void resetTopMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = 10;
        setLayoutParams(params);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Repeats until the parent reports a positive height; after that the first value is kept
        // even if the parent resizes.
        if (this.parentHeight <= 0) {
            this.minGap = DensityUtils.dp2px(getContext(), 25.0f);
            ViewGroup parent = (ViewGroup) getParent();
            this.parentHeight = parent.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y keeps the delta steady while the view itself moves under the finger.
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                // Example: margin 100, previous Y 400 and current Y 430 give a new margin of 130.
                int newMargin = (curY + params.topMargin) - this.lastY;
                if (newMargin < 0) {
                    newMargin = 0;
                }
                if (this.parentHeight >= 0 && this.parentHeight - newMargin <= this.minGap) {
                    newMargin = this.parentHeight - this.minGap;
                }
                params.topMargin = newMargin;
                setLayoutParams(params);
                requestLayout();
                break;
        }
        // Recorded for every action, including DOWN, so the first MOVE measures from the
        // touch-down point.
        this.lastY = curY;
        // Always consuming the event keeps MOVE events coming to this view.
        return true;
    }

    public GroupOBJQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupOBJQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
