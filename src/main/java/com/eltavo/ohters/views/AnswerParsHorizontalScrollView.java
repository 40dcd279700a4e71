/*
 * Horizontal strip of numbered answer tabs, one per homework item, each colored by whether that
 * item was answered right. setHomeworks rebuilds the tabs; a tab click calls the listener first
 * and then setPosition. setPosition shows only that tab's triangle marker and scrolls so the tab
 * lies fully in view with a 10dp margin. setPosition reads tabList, so it needs buildTabs to have
 * run, which happens only through setHomeworks with a non-empty list.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.util.DensityUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.HomeworkResult;

import java.util.List;

public class AnswerParsHorizontalScrollView extends HorizontalScrollView {

    private OnItemClickListener listener;
    private View contentView;
    private Context context;
    private LinearLayout tabList;
    private List<HomeworkResult.Homework> homeworks;
    /*-------------↓↓↓↓-------已滚动的距离-------↓↓↓↓------*/
    private int scrolledX = 0;
    /*-------------↓↓↓↓-------控件宽度-------↓↓↓↓------*/
    private int viewWidth = 0;

    /**
     * A null or empty list leaves any earlier tabs in place; only a non-empty list rebuilds them.
     */
    public void setHomeworks(List<HomeworkResult.Homework> homeworks) {
        this.homeworks = homeworks;
        if (null != homeworks && homeworks.size() > 0) {
            buildTabs();
        }
    }

    public void setOnItemOnClickListener (OnItemClickListener listener) {
        this.listener = listener;
    }

    public AnswerParsHorizontalScrollView(Context context) {
        this(context, null);
    }


    public AnswerParsHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerParsHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void buildTabs() {
        // With this view as root, the inflated layout is attached straight to the scroll view, so
        // the tabs of an earlier list are removed first.
        removeAllViews();
        // Inflating with this view as root returns this scroll view, so tab_list_linear is looked
        // up inside it.
        contentView = LinearLayout.inflate(context, R.layout.answer_pars_scroll_view, this);
        tabList = contentView.findViewById(R.id.tab_list_linear);
        for (int index = 0; index < homeworks.size(); index++) {
            HomeworkResult.Homework model = homeworks.get(index);
            View tabItemView = LinearLayout.inflate(context, R.layout.answer_pars_scroll_view_item, null);
            TextView itemLabel = tabItemView.findViewById(R.id.item);
            // Labels count from 1: index 0 shows "1".
            itemLabel.setText("" + (index + 1));
            // Only the string "1" counts as right; any other value, null included, gets the error
            // background.
            if ("1".equals(model.getIsRight())) {
                itemLabel.setBackgroundResource(R.drawable.answer_pars_item_ok);
            } else {
                itemLabel.setBackgroundResource(R.drawable.answer_pars_item_error);
            }
            // Final copy of the loop index so the click lambda captures this tab's position.
            final int position = index;
            tabItemView.setOnClickListener((View v) -> {
                if (null != listener)
                    listener.onItemClick(position, v);
                setPosition(position);
            });
            /*-------------↓↓↓↓-------添加视图-------↓↓↓↓------*/
            tabList.addView(tabItemView);
        }
    }

    /**
     * Receives the zero-based tab index and the clicked tab view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /*-----------------↓↓↓↓-----------移动指定的position到页面（当页面选项卡全部都可以在页面中显示时，不会进行移动效果。否则移动到指定的位置）---------↓↓↓↓----------------*/
    public void setPosition(int position) {
        // A position past the last tab does nothing.
        if (position < tabList.getChildCount()) {
            View itemView = tabList.getChildAt(position);
            for (int index = 0; index < tabList.getChildCount(); index++) {
                if (index != position) {
                    tabList.getChildAt(index).findViewById(R.id.triangle).setVisibility(INVISIBLE);
                } else {
                    tabList.getChildAt(index).findViewById(R.id.triangle).setVisibility(VISIBLE);
                }
            }
            // scrolledX starts from the real scroll position (the user may have scrolled by hand).
            // For example, width 300, scrolledX 0 and tab right 360 scroll by 60 plus 10dp.
            scrolledX = getScrollX();
            viewWidth = getWidth();
            if (viewWidth + scrolledX < itemView.getRight()) {
                smoothScrollBy(itemView.getRight() - (viewWidth + scrolledX) + DensityUtils.dip2px(context, 10.0F), 0);
                // After this, scrolledX equals tab right minus view width (60 in the example), not
                // counting the 10dp, and the left-edge check below compares against that value.
                scrolledX += (itemView.getRight() - (viewWidth + scrolledX));
            }
            // A tab cut off on the left is scrolled back to sit 10dp inside. For example,
            // scrolledX 200 and tab left 120 scroll by -80 minus 10dp.
            if (scrolledX > itemView.getLeft()) {
                smoothScrollBy(itemView.getLeft() - scrolledX - DensityUtils.dip2px(context, 10.0F), 0);
                // Likewise scrolledX becomes the tab's left edge, not counting the 10dp.
                scrolledX += (itemView.getLeft() - scrolledX);
            }
        }
    }
    /*-----------------↑↑↑↑-----------移动指定的position到页面（当页面选项卡全部都可以在页面中显示时，不会进行移动效果。否则移动到指定的位置）---------↑↑↑↑----------------*/

}
