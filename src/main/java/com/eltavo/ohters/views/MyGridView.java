/*
 * GridView that measures itself at the full height of its items instead of the height its parent
 * offers, so every row is laid out at once.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * An AT_MOST spec with a bound of Integer.MAX_VALUE >> 2 lets the grid take its content
     * height; the shift keeps the size within the 30 bits a MeasureSpec leaves for it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widthMeasureSpec不用动，重新定义heightMeasureSpec
        // Integer.MAX_VALUE>>2这个值，已经可以非常大了，保证GridView都可以被完全显示出来
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
