/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The radius is the
 * constructor's px argument passed through DensityUtils.dpToPx. The output keeps the source's size
 * and ignores the requested outWidth and outHeight.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.eltavo.util.DensityUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int px){
        radius = DensityUtils.dpToPx(context,px);
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                       int outHeight){
        return transform(pool, toTransform);
    }

    private Bitmap transform(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Reuses a same-size ARGB_8888 bitmap from Glide's pool when one is available and
        // otherwise allocates one; the alpha channel lets the cut corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source is painted through a clamped shader into a rounded rectangle covering the
        // whole bitmap, so pixels outside each corner arc are never drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

}
