/*
 * Detects taps on top of a ViewPager without consuming them. ACTION_DOWN stores the point and the
 * time that the up event is compared against. Every event still reaches ViewPager's own
 * onTouchEvent, so swiping keeps working.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 通过手指按下处与抬起处的XY坐标差值是否都不超过5、按下时长是否不超过1秒，来判断是否触发item点击
 */
public class PopUpsViewPager extends ViewPager {
    private long downTime;
    private float downX;
    private float downY;
    private boolean isClick = false;

    public PopUpsViewPager(Context context) {
        super(context);
    }

    public PopUpsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ACTION_CANCEL never counts as a click; only ACTION_UP is judged. The listener gets the current page index,
     * not the touched child.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Wall-clock milliseconds; the gap to the up event is what is held against the
                // 1000 ms limit.
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float time = System.currentTimeMillis() - downTime;
                // Example: down at (100,200) and up at (103,196) after 400 ms is a click, while a
                // 6-pixel drift on either axis or 1001 ms is not.
                isClick = ev.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(moveY - downY) <= 5
                        && Math.abs(moveX - downX) <= 5
                        && time <= 1000;
                // Runs before ViewPager handles the up event, so the index is the page shown when
                // the finger lifts.
                if(isClick && itemClickListener != null){
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;

        }


        // ViewPager's result is returned unchanged, so tap detection never changes whether the
        // gesture is consumed.
        return super.onTouchEvent(ev);
    }

    private OnPopUpsItemClickListener itemClickListener = null;

    public interface OnPopUpsItemClickListener{
        void onItemClick(int item);
    }

    public void setOnPopUpsPagerItemClickListener(OnPopUpsItemClickListener listener){
        itemClickListener = listener;
    }
}
