/*
 * Fades the top edge of a RecyclerView's content from transparent to fully visible. Each draw
 * renders the list into an offscreen layer and then paints a vertical gradient over it in DST_IN
 * mode, so the gradient's alpha masks what the list drew. The gradient is built only in
 * onSizeChanged, which also records the size used for the layer and mask rectangle.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FadingRecyclerView extends RecyclerView {

    /**
     * The fade covers twice this many pixels, because v below is measured against half the height.
     */
    private int spanPixel = 100;
    private int viewHeight;
    private int viewWidth;
    private Paint fadePaint;

    public FadingRecyclerView(Context context) {
        super(context);
        init(context,null);
    }
    private void init(Context context,AttributeSet attributeSet){

        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);
        // DST_IN keeps the pixels already in the layer, scaled by the alpha of what this paint
        // draws.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void draw(Canvas canvas) {
        // A separate layer confines the mask to this view's pixels rather than everything already
        // on the canvas; restore composites the masked layer back.
        canvas.saveLayer(0,0,viewWidth,viewHeight,null,Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawRect(0,0,viewWidth,viewHeight,fadePaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;

        // Example: height 1000 and spanPixel 100 give v = 0.2, so alpha rises from 0 at the top to
        // full at 200 px and everything below stays opaque; MIRROR only matters outside
        // 0..viewHeight, which the mask rectangle does not reach.
        float v = spanPixel / (viewHeight / 2.0f);
        LinearGradient verticalGra = new LinearGradient(0, 0,
                0,
                viewHeight,
                new int[]{Color.TRANSPARENT,Color.BLACK,Color.BLACK},
                new float[]{
                        0,
                        v,
                        1
                },
                Shader.TileMode.MIRROR);

        fadePaint.setShader(verticalGra);
    }

    public void setSpanPixel(int spanPixel) {
        // Takes effect at the next onSizeChanged, where the gradient is rebuilt.
        this.spanPixel = spanPixel;
    }

    public FadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
}
