/*
 * Layout that either stands in for the status bar as an empty strip of the same height, or pads
 * its own content down below it. applyAttributes reads the system status_bar_height dimension and
 * a fill flag from the StatusBarHeightView styleable. Flag 1 adds top padding of that height, and
 * flag 0 makes onMeasure fix the view's height to the status bar height. Any other flag value gets
 * neither treatment.
 */
package com.eltavo.ohters.views;

import com.eltavo.jrqcn.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;


public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int fillStatusBar;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The height stays 0 before KitKat, and also when the system resource is not found (id 0).
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Index 0 of the styleable is the fill flag. Without attrs the flag stays 0, which
            // selects strip mode.
            fillStatusBar = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        if (fillStatusBar == 1) {
            setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillStatusBar == 0) {
            // The width follows the usual measure spec, but the height ignores both the spec and
            // the children, which are not measured in this branch.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * The fourth argument is not passed on, so this behaves like the three-argument constructor.
     */
    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

}
