/*
 * Image view that paints its drawable through a bitmap shader into a rounded rectangle of radius
 * borderRadius, instead of using ImageView's normal drawing. onDraw turns the drawable into a
 * bitmap, scales it uniformly so it covers the whole view, and fills a round rect with it. Since
 * super.onDraw is not called, the scale type and image matrix play no part. setBorderRadius
 * triggers a redraw with the new radius.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    //圆角半径
    private int borderRadius = 50;
    private BitmapShader shader;
    private Matrix shaderMatrix = new Matrix();
    private Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // A drawable that reports no intrinsic size is rendered at the view's size. Any drawable
        // that is not a BitmapDrawable is rendered into a new ARGB_8888 bitmap on every draw.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() :drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // With no drawable, this method paints nothing.
        if(getDrawable() == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());

        float scale = 1;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The larger of the two ratios is used so the bitmap covers both dimensions; it is
        // anchored top-left and cropped on the right or bottom. For example, a 100x50 bitmap in a
        // 200x200 view gives ratios 2 and 4, so the scale is 4: the bitmap becomes 400x200 and its
        // right 200 px fall outside the view.
        if(bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(),
                    getHeight() * 1.0f / bitmap.getHeight());
        }

        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);

        paint.setShader(shader);

        // The rectangle is rebuilt from the current size on each draw.
        canvas.drawRoundRect(new RectF(0,0, getWidth(), getHeight()),
                borderRadius, borderRadius, paint);

    }

    public int getBorderRadius() {
        return borderRadius;
    }

    /**
     * Invalidates the view, so the new radius shows on the next redraw.
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();

    }



}
