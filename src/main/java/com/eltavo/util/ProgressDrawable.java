package com.eltavo.util;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The spinning arc of the loading dialog, drawn by the support library's circular progress
 * drawable (the one the pull-to-refresh spinner uses). The view is the one that shows it and is
 * redrawn while it spins.
 */
public class ProgressDrawable extends CircularProgressDrawable {
    private final View parent;

    public ProgressDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
        setStyle(CircularProgressDrawable.DEFAULT);
    }

    public void setColors(int... colors) {
        setColorSchemeColors(colors);
    }

    /** Shows the arrow head at the given scale (0 hides it). */
    @Override
    public void setArrowScale(float scale) {
        setArrowEnabled(scale > 0);
        super.setArrowScale(scale);
    }

    @Override
    public void start() {
        super.start();
        if (parent != null) parent.invalidate();
    }
}
