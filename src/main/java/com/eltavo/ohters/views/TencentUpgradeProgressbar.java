/*
 * Circular progress indicator with a centred text label, where progress is measured in degrees.
 * Attributes from the TencentCircleProgressBar styleable set the radius, colors, text, stroke and
 * style, and initPaints builds four paints once. onMeasure computes square arc bounds from the
 * measured size. onDraw paints a filled disc, the remaining track, the progress arc starting at
 * the top, a small thumb circle and the text. updateProgress stores new values and schedules a
 * redraw through postInvalidate, so it may be called off the UI thread.
 */
package com.eltavo.ohters.views;

import com.eltavo.jrqcn.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


public class TencentUpgradeProgressbar extends View {

    private float radius;
    private int strokeWidth = 5;
    /**
     * fillColor has no attribute, so the disc and the thumb use this color.
     */
    private int fillColor = Color.parseColor("#ffaf33");
    private int trackColor = Color.parseColor("#dadada");
    private int progressColor = Color.parseColor("#ffaf33");
    /**
     * This copies trackColor's default before any attributes are read, so a custom track color
     * does not change the default text color.
     */
    private int textColor = trackColor;
    private float textSize = 20;

    /**
     * Measured in degrees, not percent: 360 is a full circle. The text is independent of it and
     * set by callers.
     */
    private int progress = 0;
    private String text = "0%";

    private int viewHeight, viewWidth, centerX, centerY;
    private RectF arcBounds;
    private Paint thumbPaint, fillPaint, strokePaint, textPaint = null;
    private Paint.Style paintStyle = Paint.Style.STROKE;

    public TencentUpgradeProgressbar(Context context) {
        this(context, null);
    }

    public TencentUpgradeProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TencentUpgradeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TencentCircleProgressBar);
        // The numbers are positions within the styleable; for example, 0 is the radius (default 80
        // px), 6 the text and 2 the progress.
        radius = array.getDimension(0, 80);
        textSize = array.getDimension(8, textSize);
        textColor = array.getColor(7, textColor);
        // A missing text attribute keeps "0%".
        text = array.getString(6) == null ? text : array.getString(6);
        strokeWidth = array.getInteger(5, strokeWidth);
        trackColor = array.getColor(1, trackColor);
        progressColor = array.getColor(3, progressColor);
        progress = array.getInt(2, progress);
        // Attribute 4 picks the style: 0 draws the arcs as rings of width strokeWidth, and any
        // other value draws filled wedges with useCenter set.
        paintStyle = array.getInt(4, 0) == 0? Paint.Style.STROKE: Paint.Style.FILL;
        array.recycle();
        initPaints();
    }

    /**
     * onDraw reapplies the colors before each use, so drawing reflects the color fields at draw
     * time.
     */
    private void initPaints() {
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(fillColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(trackColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(paintStyle);
        strokePaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc and thumb use the current view center, while arcBounds and the text position
        // come from the sizes saved in onMeasure.
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        fillPaint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        strokePaint.setColor(trackColor);
        // The track covers what the progress leaves. For progress 90, the track starts at 360
        // (270+90) and sweeps 270 degrees, then the progress arc starts at 270 (the top) and
        // sweeps 90 degrees clockwise. At 360 or more, only the progress arc is drawn.
        if(progress < 360)
            canvas.drawArc(arcBounds, 270+progress, 360-progress, paintStyle == Paint.Style.FILL, strokePaint);
        strokePaint.setColor(progressColor);
        canvas.drawArc(arcBounds, 270, progress, paintStyle == Paint.Style.FILL, strokePaint);
        thumbPaint.setColor(fillColor);
        // The thumb stays at the top centre with radius 5+strokeWidth and does not move with
        // progress.
        canvas.drawCircle(centerX, 5+strokeWidth, 5+strokeWidth, thumbPaint);
        textPaint.getFontMetrics();
        float measureTextWidth = textPaint.measureText(text);
        // ascent is negative, so subtracting half of ascent+descent moves the baseline down and
        // centres the text. For example, ascent -18 and descent 5 sum to -13, which puts the
        // baseline 6.5 px below the centre.
        float textHeight =  (textPaint.ascent() + textPaint.descent());
        canvas.drawText(text, viewWidth/2 - measureTextWidth/2.0f, viewHeight/2 - textHeight/2.0f, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The bounds are the largest centred square, inset by strokeWidth. With strokeWidth 5 and
        // a 200x300 view, this gives RectF(5, 55, 195, 245). A square view gets an extra 5 px
        // inset on each side.
        if(viewHeight >viewWidth) arcBounds = new RectF(strokeWidth, viewHeight/2-viewWidth/2+strokeWidth, viewWidth - strokeWidth, viewHeight/2+viewWidth/2-strokeWidth);
        else if(viewWidth > viewHeight) arcBounds = new RectF(viewWidth/2-viewHeight/2+strokeWidth, strokeWidth, viewWidth/2+viewHeight/2-strokeWidth, viewHeight-strokeWidth);
        else arcBounds = new RectF(5+strokeWidth, 5+strokeWidth, viewWidth-strokeWidth-5, viewHeight-strokeWidth-5);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateProgress(int progress, String text){
        this.progress = progress;
        this.text = text;
        postInvalidate();
    }
}
