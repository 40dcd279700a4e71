/*
 * Image view that clips its drawing to a rounded rectangle with separately sized corners.
 * readAttributes loads a shared radius plus four per-corner radii from the Any_Round_Image_View
 * styleable, and any corner left at 0 takes the shared radius. onLayout records the view size.
 * onDraw builds a closed path from those sizes and radii and clips the canvas before the image
 * draws; if the corners don't fit in the size, the image draws unclipped.
 */
package com.eltavo.ohters.views;

import com.eltavo.jrqcn.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;


public class RoundAnyImageView extends AppCompatImageView {

    /**
     * Set in onLayout, and 0 before the first layout.
     */
    float viewWidth;
    float viewHeight;

    //圆角弧度
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * 0 is also the "unset" marker, so a corner explicitly set to 0 still falls back to the shared
     * radius.
     */
    private int defaultValue = 0;

    /**
     * This constructor chains through the others to the three-argument one, so readAttributes runs
     * more than once. Each run reads the same values.
     */
    public RoundAnyImageView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public RoundAnyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public RoundAnyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Below API 18 the view switches to a software layer, because canvas path clipping is not
        // hardware-accelerated on those versions.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Any_Round_Image_View);
        // The numbers are positions in the styleable array: 0 is the shared radius, and 2, 4, 3
        // and 1 are read as top-left, top-right, bottom-right and bottom-left.
        radius = array.getDimensionPixelOffset(0, defaultValue);
        topLeftRadius = array.getDimensionPixelOffset(2, defaultValue);
        topRightRadius = array.getDimensionPixelOffset(4, defaultValue);
        bottomRightRadius = array.getDimensionPixelOffset(3, defaultValue);
        bottomLeftRadius = array.getDimensionPixelOffset(1, defaultValue);

        if(defaultValue == topLeftRadius) {//如果没有设置大小 就默认用统一圆角
            topLeftRadius = radius;
        }
        if(defaultValue == topRightRadius) {//如果没有设置大小 就默认用统一圆角
            topRightRadius = radius;
        }
        if(defaultValue == bottomRightRadius) {//如果没有设置大小 就默认用统一圆角
            bottomRightRadius = radius;
        }
        if(defaultValue == bottomLeftRadius) {//如果没有设置大小 就默认用统一圆角
            bottomLeftRadius = radius;
        }
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side needs room for the larger of its two corners. For corners TL 10, TR 20, BR 30,
        // BL 40, left is 40, right 30, top 20 and bottom 40. Clipping then needs a width of at
        // least 70 and a height above 60.
        int leftSum = Math.max(topLeftRadius, bottomLeftRadius);
        int topSum = Math.max(topLeftRadius, topRightRadius);
        int bottomSum = Math.max(bottomLeftRadius, bottomRightRadius);
        int rightSum = Math.max(topRightRadius, bottomRightRadius);
        int leftRightSum = leftSum + rightSum; // 左边和右边圆角之和
        int topBottomSum = topSum + bottomSum;// 上边和下边圆角之和

//当图片的宽或者高小于圆角之和的时候不进行裁剪
        if (viewWidth < leftRightSum || viewHeight <= topBottomSum) {
            // Before the first layout both sizes are 0, so the height test is true even with all
            // radii 0, and the image draws unclipped.
            super.onDraw(canvas);
            return;
        }
        // The path runs clockwise from the end of the top-left corner. Each corner is a quadratic
        // curve whose control point is the view's actual corner, which approximates a rounded
        // corner rather than tracing an exact circular arc.
        Path path = new Path();
        //四个圆角
        //画右上角圆角
        path.moveTo(topLeftRadius, 0); //第一象限起点
        path.lineTo(viewWidth - topRightRadius, 0);//第一象限止点---画第一象限中的直线
        path.quadTo(viewWidth, 0, viewWidth, topRightRadius);//第一象限止点---画第一象限中的圆弧

        path.lineTo(viewWidth, viewHeight - bottomRightRadius);//第四象限起点---画第四象限中的直线
        path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);//第四象限止点---画第四象限中的圆弧

        path.lineTo(bottomLeftRadius, viewHeight); //第三象限起点--画第四象限中的直线
        path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);//第三象限终点--画第四象限止的圆弧

        path.lineTo(0, topLeftRadius);//第二象限起点--画第一象限中的直线
        path.quadTo(0, 0, topLeftRadius, 0);//第二象限终点--画第二象限中的圆弧
        // Everything super.onDraw paints afterwards is limited to the path.
        canvas.clipPath(path);//截断

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are cached here, and onDraw uses the last laid-out size.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
