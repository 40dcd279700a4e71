/*
 * Draws a circular progress ring: a full track circle in one color, then an arc in a second color
 * that starts at twelve o'clock and sweeps clockwise in proportion to progress over max, with
 * optional text centred inside. The setters only store values, so callers set what they need and
 * then call refresh to redraw. The diameter is taken from the measured width on every measure
 * pass, so the ring is sized by the view's width alone.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DigitalProgress extends View {

    /**
     * 每次画的进度
     */
    private int progress=0;
    /**
     * Denominator of the sweep angle; setMax(0) makes onDraw return before drawing anything.
     */
    private int max=60;
    /**
     * paint
     */
    private Paint paint;
    /**
     * 圆环颜色
     */
    private int trackColor;
    /**
     * 进度改变颜色
     */
    private int progressColor;
    /**
     * 文字
     */
    private String text ;
    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * Pixel size handed to Paint.setTextSize; it stays 0 until setTextSize is called.
     */
    private int textSize;
    /**
     * 圆边宽度
     */
    private int strokeWidth = 0;
    /**
     * 圆环的直径
     */
    private int diameter;

    public DigitalProgress(Context context) {
        this(context,null);
    }

    public DigitalProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initPaint(){
        paint = new Paint( );
        new Rect();
    }

    public DigitalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * 刷新画面
     */
    public void refresh(){
        // None of the setters invalidate, so this is what makes new values appear.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //最大值为零时不绘制
        if (max == 0 ){
            return ;
        }
        //设置空心圆
        paint.setStyle(Paint.Style.STROKE);
        // The track radius is diameter/2 minus half the stroke, so the outer edge of the stroke
        // just touches the view bounds.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
        /*1.圆心x坐标2.圆心y坐标3.圆的半径4.paint画笔*/
        canvas.drawCircle(diameter/2,diameter/2,diameter/2-strokeWidth/2,paint);

        // The arc bounds are inset by half the stroke so the arc runs along the same path as the
        // track circle; diameter 200 with stroke 10 gives bounds from 5 to 195.
        RectF oval = new RectF(strokeWidth/2,
                strokeWidth/2,
                diameter - strokeWidth/2,
                diameter - strokeWidth/2);

        paint.setColor(progressColor);
        // Integer math multiplies before dividing: progress 15 of max 60 gives 15*360/60 = 90
        // degrees, a quarter turn clockwise from the top.
        canvas.drawArc(oval,-90,progress*360/max,false,paint);
        //设置文字
        if (text != null  && !"".equals(text)){
            // The shared paint still holds the ring's stroke width, so it is zeroed before the
            // text settings are applied.
            paint.setStrokeWidth(0);

            Rect rect = new Rect();

            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            //获取文字的所占区域和宽高
            paint.getTextBounds(text,0,text.length(),rect);
            paint.setColor(textColor);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Distance from the vertical centre of the font box to its baseline; with top -40 and
            // bottom 10 it is 50/2 - 10 = 15, so the text sits centred on centerY.
            float baseHeight = (bottom - top) / 2 - bottom;

            /*参数1.绘制的文字2.文字x轴的坐标3.文字y轴的坐标4.画笔*/
            canvas.drawText(text,oval.centerX(),oval.centerY()+baseHeight,paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is kept; the measured height plays no part in drawing.
        diameter = getMeasuredWidth();
    }

    public void setBackground(int color){
        this.trackColor = color;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setNow(int now) {
        this.progress = now;
    }
    public void setProgressColor(int color){
        this.progressColor=color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color){
        this.textColor = color;
    }
    public void setTextSize(int size){
        this.textSize = size;
    }

    /**
     * Sets the ring's stroke width, not the view's width.
     */
    public void setWidth(int width) {
        this.strokeWidth = width;
    }
}
