package com.eltavo.mvp.live.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The horizontal bar at the bottom of the live entry screen: a rounded box filled from the left as
 * progress goes from 0 to 100.
 */
public class LineBottomProView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final RectF bar = new RectF();
    private int boxRadius = 0;
    private float progress = 0;

    public LineBottomProView(Context context) {
        this(context, null);
    }

    public LineBottomProView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBottomProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setColor(Color.parseColor("#ffaf33"));
    }

    /**
     * Corner radius of the box and bar, in pixels.
     */
    public void setBoxRadius(int boxRadius) {
        this.boxRadius = boxRadius;
        invalidate();
    }

    /**
     * Progress in percent; values outside 0..100 are clamped.
     */
    public void setProgress(Float progress) {
        this.progress = progress == null ? 0 : Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        box.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(box, boxRadius, boxRadius, boxPaint);
        bar.set(0, 0, getWidth() * progress / 100f, getHeight());
        canvas.drawRoundRect(bar, boxRadius, boxRadius, progressPaint);
    }
}
