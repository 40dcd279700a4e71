/*
 * Draws a full grey ring and then an orange arc over it whose sweep is progress out of max, both
 * stroked 2dp wide. setProgress clamps the value and triggers a redraw.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small ring showing a lesson's watched percent (0-100), drawn clockwise from 12 o'clock over a
 * grey track.
 */
public class RoundProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two density-independent pixels, for example 6px at density 3.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#dadada"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#ffaf33"));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..max are clamped.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0, so the arc never sweeps past a full turn
        // or backwards.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles its path, so the oval is inset by half the stroke to keep the ring
        // inside the view.
        float half = trackPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, which is 12 o'clock. Progress 25 of 100 sweeps 90 degrees. The
        // float multiply keeps small values from rounding to zero.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }
}
