/*
 * Draws a Volley network image either clipped to a circle, with an optional fill and ring border,
 * or, when rounding is on, as a rounded-rectangle copy scaled to the view. Each image setter
 * stores a Bitmap, converting drawables through toBitmap, and then calls updateShader.
 * updateShader builds a clamped BitmapShader and recomputes the ring and image radii from the view
 * size and border width. updateShaderMatrix then scales and centers that shader so it covers the
 * inner rect. updateShader waits until init has set ready and returns early while the view has no
 * size, and onSizeChanged reruns it once layout gives a size.
 */
package com.eltavo.ohters.views;

import com.eltavo.jrqcn.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 用于代替系统的 {@code ImageView}，实现了圆形图片及外边框功能, 并扩展了圆角的功能
 */
public class CircleNetworkImage extends NetworkImageView {
    /**
     * The only scale type this view accepts: setScaleType throws for any other and getScaleType
     * always reports this one. The center-crop itself is done by updateShaderMatrix, not by
     * ImageView.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * Pixel format for the bitmaps toBitmap renders from drawables that are not BitmapDrawable.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 剪切后的 Bitmap 所在的矩形区域
     */
    private final RectF borderRect = new RectF();
    /**
     * Whole view bounds, from 0,0 to width,height. borderRect starts as a copy of it and is then
     * inset.
     */
    private final RectF viewRect = new RectF();

    /**
     * Reused by every updateShaderMatrix call and reset to identity at its start, so no earlier
     * scale or translate carries over.
     */
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Carries the bitmap shader and color filter for circle mode. roundBitmap also borrows it as
     * its mask paint, which is why onDraw resets and restores it in round mode.
     */
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    /**
     * 边框颜色（默认：黑色）
     */
    private int borderColor = Color.BLACK;

    /**
     * 边框宽度（默认：0）
     */
    private int borderWidth = 0;

    /**
     * 内部填充颜色（默认：透明）
     */
    private int fillColor = 0;

    /**
     * 图片在画布中的外切半径
     */
    private float circleRadius;

    /**
     * 边框在画布中的外切半径
     */
    private float borderRadius;

    /**
     * Kept apart from imagePaint so onDraw can put the filter back after imagePaint.reset() in
     * round mode.
     */
    private ColorFilter colorFilter;

    /**
     * Field initializers such as the paints and rects only run after the superclass constructor
     * returns. An overridden setter reached during that constructor therefore finds ready false
     * and must not touch them; it only sets pendingSetup, and init replays updateShader.
     */
    private boolean ready;
    private boolean pendingSetup;
    /**
     * Recreated on every updateShader call that has a bitmap; updateShaderMatrix sets its local
     * matrix.
     */
    private BitmapShader shader;

    // 图片的宽与高
    private int bitmapWidth;
    /**
     * Cached bitmap size that updateShaderMatrix uses to compare aspect ratios.
     */
    private int bitmapHeight;

    // 边框叠加
    private boolean borderOverlay;

    /**
     * Source image for both drawing modes. A null value makes onDraw draw nothing.
     */
    private Bitmap bitmap;

    /**
     * 是否需要圆角（默认：不需要圆角）
     */
    private boolean roundImage = false;

    /**
     * 圆角大小（默认：10）
     */
    private int cornerRadius = 10;

    /**
     * No attributes are read here, so the field defaults apply: black border of width 0, no fill,
     * no rounding, corner radius 10.
     */
    public CircleNetworkImage(Context context) {
        super(context);
        init();
    }

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNetworkImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numeric indexes must match the order of the attributes in
        // R.styleable.CircleImageView: 0 border color, 1 overlay, 2 corner radius, 3 border
        // width, 4 fill color, 5 round flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // getDimensionPixelSize returns whole pixels with density already applied.
        borderWidth = a.getDimensionPixelSize(3, 0);
        borderColor = a.getColor(0, Color.BLACK);
        borderOverlay = a.getBoolean(1, false);
        fillColor = a.getColor(4, Color.TRANSPARENT);
        // The defaults passed here are the field values (false and 10), which the field
        // initializers have already set by this point.
        setRoundConfig(a.getBoolean(5, roundImage), a.getDimensionPixelSize(2, cornerRadius));
        a.recycle();
        init();
    }

    /**
     * Calls the superclass setter so ImageView itself records CENTER_CROP, then marks the view
     * ready and replays any updateShader that arrived too early.
     */
    private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Rebuilds the shader, paints and geometry from the current bitmap, view size, border width
     * and overlay flag, then redraws. Every setter that changes geometry ends here.
     */
    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // Before the first layout both sizes are 0. The work is skipped and onSizeChanged triggers
        // it again later.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // With no bitmap there is nothing to shade, but the view is still invalidated so the old
        // image disappears.
        if (bitmap == null) {
            invalidate();
            return;
        }

        // CLAMP stretches edge pixels outward for any area the scaled bitmap leaves uncovered.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0f, 0f, getWidth(), getHeight());

        // The stroke is centered on this radius, so its outer edge touches the shorter side. For
        // example, a 100x80 view with border 4 gives min(76/2, 96/2) = 38, and the outer edge lies
        // at 38 + 2 = 40.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        // Without overlay, the image rect shrinks by the full border width on each side: 100x80
        // becomes 92x72, so circleRadius is 36, which meets the ring's inner edge at 38 - 2. With
        // overlay it stays 40 and the ring covers the image's rim.
        borderRect.set(viewRect);
        if (!borderOverlay) {
            borderRect.inset(borderWidth, borderWidth);
        }

        // 计算图片在画布中的外切半径
        circleRadius = Math.min(borderRect.height() / 2, borderRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Center-crop: scales the bitmap uniformly so it covers borderRect completely, then centers it
     * so the overflow is split evenly on both sides.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;

        shaderMatrix.set(null);

        // Compares the aspect ratios by cross-multiplying. For a 200x100 bitmap and a 92x72 rect,
        // 14400 > 9200, so the bitmap is relatively wider: scale = 72/100 = 0.72, the scaled width
        // is 144, and dx = (92 - 144)/2 = -26.
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            scale = borderRect.height() / (float) bitmapHeight;
            dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = borderRect.width() / (float) bitmapWidth;
            dx = 0;
            dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are snapped to whole pixels by adding 0.5 and truncating, so -26 becomes (int)
        // -25.5 = -25. They are then shifted by the rect's left and top, which equal borderWidth
        // when the border is not overlaid.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderRect.left, (int) (dy + 0.5f) + borderRect.top);
        // Without this local matrix the shader would draw the bitmap at its own size from the
        // view's top-left corner.
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 获取边框颜色
     *
     * @return 边框颜色值
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边框宽度
     *
     * @return 边框宽度（px）
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 获取内部填充颜色
     *
     * @return 内部填充颜色值
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 获取伸缩类型
     *
     * @return {@link ScaleType#CENTER_CROP}
     */
    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, whatever state the superclass holds.
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Round mode builds a rounded copy at bitmap size on every draw and scales it into the full
     * view bounds, so the corner radius is in bitmap pixels and fill and border are not drawn.
     * Circle mode draws the fill, then the shaded image circle, then the ring stroke on top.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so ImageView's own drawable is never painted; with no
        // bitmap the view stays empty.
        if (bitmap == null) {
            return;
        }

        if (roundImage) {
            Bitmap roundBitmap = roundBitmap(bitmap, cornerRadius);
            Rect rect = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
            // reset() clears the xfermode and color left by roundBitmap. It also drops the shader
            // and color filter set elsewhere on imagePaint, which are put back after this draw.
            imagePaint.reset();
            canvas.drawBitmap(roundBitmap, rect, dstRect, imagePaint);
            // Restores what circle mode expects on imagePaint, since the shader and filter were
            // cleared above.
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);
            imagePaint.setColorFilter(colorFilter);
        } else {
            // A fill color of 0 is fully transparent, so the draw is skipped.
            if (fillColor != 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, fillPaint);
            }
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, imagePaint);
            // A width of 0 means no ring. The ring is drawn last so it sits over the image edge.
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, borderRadius, borderPaint);
            }
        }

    }

    /**
     * Radii and the shader matrix depend on the view size, so they are recomputed after every size
     * change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * 设置是否保持原图比例
     *
     * @param adjustViewBounds 是否保持原图比例
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted but not passed to the superclass, which keeps its current setting.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 颜色值
     */
    public void setBorderColor(int borderColor) {
        // Color changes only touch the paint and need a redraw. Width and overlay change the
        // geometry, so those setters go through updateShader instead.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置边框颜色（通过资源 ID）
     *
     * @param borderColorRes 颜色资源 ID
     */
    public void setBorderColorResource(int borderColorRes) {
        // Resolves the resource through the context's Resources without a theme.
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * 设置边框是否叠加
     *
     * @param borderOverlay 是否叠加
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        // Toggling overlay changes borderRect and circleRadius, so the whole geometry is rebuilt.
        this.borderOverlay = borderOverlay;
        updateShader();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框宽度（px）
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    /**
     * 设置颜色过滤器
     *
     * @param cf 目标 {@link ColorFilter}
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by reference, so a different filter object with equal settings is still
        // applied.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    /**
     * 设置内部填充颜色
     *
     * @param fillColor 颜色值
     */
    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * 设置内部填充颜色（通过资源 ID）
     *
     * @param fillColorRes 颜色资源 ID
     */
    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    /**
     * Each image setter calls the superclass first, so getDrawable already returns the new image
     * when the bitmap is taken from it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource; the result is read back through getDrawable.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null uri clears the bitmap, so only the invalidate in updateShader runs and nothing is
        // drawn.
        bitmap = uri != null ? toBitmap(getDrawable()) : null;
        updateShader();
    }

    /**
     * Only stores the flag; it takes effect at the next onDraw.
     */
    public void setRoundImage(boolean roundImage) {
        this.roundImage = roundImage;
    }

    /**
     * 仅支持 {@link ScaleType#CENTER_CROP}
     *
     * @throws IllegalArgumentException 传入其他伸缩类型时抛出
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted silently and not forwarded, since init already set it on the
        // superclass.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * 配置圆角
     *
     * @param roundImage   是否使用圆角
     * @param cornerRadius 圆角的大小
     */
    public void setRoundConfig(boolean roundImage, Integer cornerRadius) {
        // Unboxing a null cornerRadius throws NullPointerException.
        this.cornerRadius = cornerRadius;
        this.roundImage = roundImage;
    }

    /**
     * 对图片进行圆角处理
     *
     * @param mBitmap 要处理的Bitmap对象
     * @param radius  圆角的大小
     * @return 圆角处理后的 Bitmap
     */
    private Bitmap roundBitmap(Bitmap mBitmap, int radius) {
        // Draws a rounded rect as a mask at the bitmap's size, then draws the bitmap with SRC_IN,
        // which keeps its pixels only where the mask was drawn. It leaves imagePaint with that
        // xfermode and a solid color, so onDraw resets imagePaint afterwards.
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        final RectF rectF = new RectF(rect);

        imagePaint.setAntiAlias(true);
        // Starts from full transparency, so the corners outside the rounded rect stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        // The shader is removed so the mask is drawn as one flat color. SRC_IN then discards that
        // color and keeps only the mask's coverage.
        imagePaint.setShader(null);
        imagePaint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, imagePaint);

        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, imagePaint);

        return output;
    }

    /**
     * 将 {@link Drawable} 转为 {@link Bitmap}
     *
     * @param drawable 目标 {@link Drawable}
     * @return {@link Bitmap} {@link Drawable} 或 {@code null}
     */
    private Bitmap toBitmap(Drawable drawable) {
        // Returns null for a null drawable or when rendering fails, which leaves the view empty.
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable already holds a bitmap, which is returned as is without rendering.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // A ColorDrawable has no intrinsic size, so it is rendered into a 2x2 bitmap.
            // Center-crop then scales that bitmap over the whole view in its color.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size reports -1 here, so createBitmap throws and
                // the catch below returns null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
