/*
 * ListView that measures at the full height of its items until its empty view is found visible;
 * from then on it measures with the height spec its parent passes.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    /**
     * Starts true and is only set to false, in getEmptyView; nothing here sets it back.
     */
    private boolean useFullHeight = true;

    public MyListView(Context context) {
        super(context);
    }

    @Override
    public View getEmptyView() {
        // Reading the empty view has a side effect: if it is VISIBLE, later measures stop
        // expanding. super.getEmptyView() is used directly, so an empty view must already be set.
        if (super.getEmptyView().getVisibility() == VISIBLE) {
            useFullHeight = false;
        }
        return super.getEmptyView();
    }

    //设置不滚动
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec;
        if (useFullHeight) {
            // Same unbounded AT_MOST spec as MyGridView, giving the list its full content height.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
