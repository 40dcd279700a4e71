/*
 * Builds a three-level course menu as child views of this LinearLayout. setData adds one row per
 * first-level entry. A row with children toggles on tap, filling its twoList with second-level
 * rows, and each of those can in turn toggle its grade3 with third-level rows. Opening a row first
 * collapses its open siblings, and every tap rebuilds the tapped row's children from the data.
 * Leaf rows at each level report taps to the listener with the item and its level (1, 2 or 3).
 * Holders are stored as view tags so sibling rows can be found and collapsed.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.util.DensityUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ChaptersAndLessons;

import java.util.List;

/**
 * 商品详情目录
 * 一级目录+二级目录+三级目录
 */
public class CommodityMenuLinerLayout extends LinearLayout {
    /**
     * Used for inflating rows and for dp-to-px conversion.
     */
    private Context context;
    /**
     * Data from the last setData call.
     */
    private ChaptersAndLessons data;
    /**
     * Raw type: the item passed is a ListBean, OnelistBean or TwolistBean depending on the level.
     */
    private OnMenuItemClickListener itemClickListener;

    public CommodityMenuLinerLayout(Context context) {
        this(context, null);
    }

    public CommodityMenuLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommodityMenuLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * View references for one first-level row, stored as that row's tag; the collapse loop in
     * addSecondLevelItems reads them back.
     */
    class FirstLevelHolder {
        View titleBox;//标题包裹
        ImageView blackBottom;//标题底部小箭头/小黑块/锁
        TextView title; //标题文字
        TextView free; //标题底部"试看"小提示
        View bottomLine;//标题底部线条
        LinearLayout twoList;//标题底部填充的二级目录
    }

    /**
     * View references for one second-level row, stored as its tag so addThirdLevelItems can
     * collapse sibling rows.
     */
    class SecondLevelHolder {
        View titleBox;//标题包裹
        View topLine;//标题顶部线条
        ImageView blackBottom;//标题底部小箭头/小黑块/锁
        TextView title; //标题文字
        TextView free; //标题下部"试看"小提示
        View bottomLine;//标题底部线条
        LinearLayout grade3;//标题底部填充的三级目录
    }

    /**
     * type is the menu level of the tapped row: 1, 2 or 3.
     */
    public interface OnMenuItemClickListener<T> {
        void onItemClick(T item, int type);
    }


    /**
     * Builds one first-level row and appends it to this layout. A null entry adds nothing.
     */
    private void addFirstLevelItem(final ChaptersAndLessons.ListBean data) {
        View firstLevelMenuView = LinearLayout.inflate(context, R.layout.commodity_menu_first, null);
        if (firstLevelMenuView == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final FirstLevelHolder firstLevelHolder = new FirstLevelHolder();
        View firstLevelHolderView = LinearLayout.inflate(context, R.layout.commodity_menu_first, null);

        firstLevelHolder.bottomLine = firstLevelHolderView.findViewById(R.id.bottom_line);
        firstLevelHolder.titleBox = firstLevelHolderView.findViewById(R.id.title_box);
        firstLevelHolder.title = firstLevelHolderView.findViewById(R.id.title);
        firstLevelHolder.free = firstLevelHolderView.findViewById(R.id.free);
        firstLevelHolder.blackBottom = firstLevelHolderView.findViewById(R.id.black_bottom);
        firstLevelHolder.twoList = firstLevelHolderView.findViewById(R.id.two_list);

        // Without this tag, the sibling-collapse loop would skip this row.
        firstLevelHolderView.setTag(firstLevelHolder);

        // A row with children shows getOne; a leaf row overwrites it below with getTitle.
        firstLevelHolder.title.setText(data.getOne());
        if (data.getOnelist() != null && data.getOnelist().size() != 0) {
            //存在二级目录,将二级目录内容，逐个添加到一级目录之下
            firstLevelHolder.free.setVisibility(GONE);
            firstLevelHolder.blackBottom.setVisibility(VISIBLE);
            //设置底部小黑块，锁
            firstLevelHolder.blackBottom.setBackgroundResource(R.mipmap.black_bottom);
            // Each tap rebuilds the second-level rows and toggles their visibility.
            firstLevelHolder.titleBox.setOnClickListener(v -> {
                //点击一级目录标题，展开二级目录
                addSecondLevelItems(firstLevelHolder, data.getOnelist());
            });
        } else {
            //不存在二级目录
            firstLevelHolder.title.setText(data.getTitle());
            //注册点击事件
            firstLevelHolderView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(data, 1);
            });
            // Flags are checked in priority order: locked, then bought, then trial. An entry with
            // both isUnlock and isfree set to "1" shows only the lock.
            if ("1".equals(data.getIsUnlock())) {
                //锁
                firstLevelHolder.free.setVisibility(GONE);
                firstLevelHolder.blackBottom.setVisibility(VISIBLE);
                firstLevelHolder.blackBottom.setBackgroundResource(R.mipmap.item_lock);
            } else if ("1".equals(data.getIsbuy())) {
                //已购
                firstLevelHolder.free.setVisibility(GONE);
                firstLevelHolder.blackBottom.setVisibility(VISIBLE);
                firstLevelHolder.blackBottom.setBackgroundResource(R.mipmap.item_player_image);
            } else if ("1".equals(data.getIsfree())) {
                //试看
                firstLevelHolder.free.setVisibility(VISIBLE);
                firstLevelHolder.free.setText("试看");
                firstLevelHolder.blackBottom.setVisibility(GONE);
            } else {
                //都不是
                firstLevelHolder.free.setVisibility(INVISIBLE);
                firstLevelHolder.blackBottom.setVisibility(GONE);
            }
        }
        addView(firstLevelHolderView);

    }


    /**
     * Toggles one first-level row and refills its twoList with second-level rows. The rows are
     * rebuilt on every tap, even when collapsing into a container that is then hidden.
     */
    private void addSecondLevelItems(FirstLevelHolder firstLevelHolder, List<ChaptersAndLessons.ListBean.OnelistBean> data) {

        if (firstLevelHolder == null) {
            return;
        }
        if (data == null) {
            return;
        }
        //清除所有二级目录子目录
        firstLevelHolder.twoList.removeAllViews();
        if (firstLevelHolder.twoList.getVisibility() == VISIBLE) {
            //如果该item已展开，则折叠起来
            setFirstLevelExpanded(firstLevelHolder, false);
        } else {
            //如果该item未展开
            //先收起所有的二级目录
            for (int k = 0; k < CommodityMenuLinerLayout.this.getChildCount(); k++) {
                View item = CommodityMenuLinerLayout.this.getChildAt(k);
                // Children whose tag is not a FirstLevelHolder give null here and are skipped.
                FirstLevelHolder firstLevelHolder2 = (FirstLevelHolder) item.getTag();
                if (firstLevelHolder2 != null && firstLevelHolder2.twoList.getChildCount() > 0) {
                    setFirstLevelExpanded(firstLevelHolder2, false);
                }
            }
            //再展开选中的二级目录
            setFirstLevelExpanded(firstLevelHolder, true);
        }

        //添加二级目录
        for (int i = 0; i < data.size(); i++) {
            final ChaptersAndLessons.ListBean.OnelistBean item = data.get(i);
            // Null entries are skipped, but the first and last checks below use i, so they refer
            // to positions in data, not among the rows actually added.
            if (item == null) continue;
            final SecondLevelHolder secondLevelHolder = new SecondLevelHolder();
            View secondLevelHolderView = LayoutInflater.from(context).inflate(R.layout.commodity_menu_second, null);
            secondLevelHolder.titleBox = secondLevelHolderView.findViewById(R.id.title_box);
            secondLevelHolder.topLine = secondLevelHolderView.findViewById(R.id.top_line);
            secondLevelHolder.grade3 = secondLevelHolderView.findViewById(R.id.grade3);
            secondLevelHolder.title = secondLevelHolderView.findViewById(R.id.title);
            secondLevelHolder.bottomLine = secondLevelHolderView.findViewById(R.id.bottom_line);
            secondLevelHolder.free = secondLevelHolderView.findViewById(R.id.free);
            secondLevelHolder.blackBottom = secondLevelHolderView.findViewById(R.id.black_bottom);

            // 最开始position位置的item顶部线隐藏掉
            if (i == 0) {
                secondLevelHolder.topLine.setVisibility(INVISIBLE);
            }
            // 最后一个item底部线隐藏掉
            if (i == data.size() - 1) {
                secondLevelHolder.bottomLine.setVisibility(INVISIBLE);
            }

            String dataTile = item.getTitle();
            // Falls back to getTwo when the entry has no title.
            if (TextUtils.isEmpty(dataTile)) {
                dataTile = item.getTwo();
            }
            secondLevelHolder.title.setText(dataTile); //二级目录标题


            if (item.getTwolist() != null && item.getTwolist().size() != 0) {
                /*--------有三级目录--------*/
                //设置底部小黑块，锁
                secondLevelHolder.free.setVisibility(GONE);

                secondLevelHolder.blackBottom.setVisibility(VISIBLE);
                secondLevelHolder.blackBottom.setBackgroundResource(R.mipmap.black_bottom);

                //这个必须要，因为下面内部类用到的position后续会变
                int position = i;
                // position is the index into data; setSecondLevelExpanded uses it as a child index
                // within twoList.
                secondLevelHolder.titleBox.setOnClickListener(v -> {
                    addThirdLevelItems(secondLevelHolder, firstLevelHolder, position, item.getTwolist());
                });
            } else {
                //没有三级目录

                // 顶部线和底部线都隐藏
                secondLevelHolder.bottomLine.setVisibility(INVISIBLE);
                secondLevelHolder.topLine.setVisibility(INVISIBLE);
                //注册点击事件
                secondLevelHolderView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, 2);
                    }
                });

                if ("1".equals(item.getIsUnlock())) {
                    //锁
                    secondLevelHolder.free.setVisibility(GONE);

                    secondLevelHolder.blackBottom.setVisibility(VISIBLE);
                    secondLevelHolder.blackBottom.setBackgroundResource(R.mipmap.item_lock);
                } else if ("1".equals(item.getIsbuy())) {
                    //已购
                    secondLevelHolder.free.setVisibility(GONE);

                    secondLevelHolder.blackBottom.setVisibility(VISIBLE);
                    secondLevelHolder.blackBottom.setBackgroundResource(R.mipmap.item_player_image);
                } else if ("1".equals(item.getIsfree())) {
                    //试看
                    secondLevelHolder.free.setVisibility(VISIBLE);
                    secondLevelHolder.free.setText("试看");
                    secondLevelHolder.blackBottom.setVisibility(GONE);
                } else {
                    //都不是
                    secondLevelHolder.free.setVisibility(GONE);

                    secondLevelHolder.blackBottom.setVisibility(GONE);
                }
            }
            secondLevelHolderView.setTag(secondLevelHolder);
            // Rows are appended in data order, so a row's child index matches i when no entries
            // were skipped.
            firstLevelHolder.twoList.addView(secondLevelHolderView);
        }


    }


    /**
     * Same toggle as the first level, scoped to the rows under one first-level row: collapse each
     * row that has rows under it, then expand the tapped row.
     */
    private void addThirdLevelItems(SecondLevelHolder secondLevelHolder, FirstLevelHolder firstLevelHolder, int position, List<ChaptersAndLessons.ListBean.OnelistBean.TwolistBean> data) {
        if (secondLevelHolder == null) {
            return;
        }
        if (firstLevelHolder == null) {
            return;
        }
        if (data == null) {
            return;
        }
        //清除该二级目录下的所有三级目录子目录
        secondLevelHolder.grade3.removeAllViews();
        if (secondLevelHolder.grade3.getVisibility() == VISIBLE) {
            //如果该二级目录item已展开，则折叠起来
            setSecondLevelExpanded(secondLevelHolder, firstLevelHolder, position, false);
        } else {
            //如果该二级目录item未展开
            //先收起所有的三级目录
            for (int k = 0; k < firstLevelHolder.twoList.getChildCount(); k++) {
                View item = firstLevelHolder.twoList.getChildAt(k);
                SecondLevelHolder secondLevelHolder2 = (SecondLevelHolder) item.getTag();
                if (secondLevelHolder2 != null && secondLevelHolder2.grade3.getChildCount() > 0) {
                    setSecondLevelExpanded(secondLevelHolder2, firstLevelHolder, k, false);
                }
            }
            //再展开选中的三级目录
            setSecondLevelExpanded(secondLevelHolder, firstLevelHolder, position, true);
        }

        for (int i = 0; i < data.size(); i++) {
            final ChaptersAndLessons.ListBean.OnelistBean.TwolistBean item = data.get(i);
            View secondLevelView = LayoutInflater.from(context).inflate(R.layout.commodity_menu_third, null);
            TextView title = secondLevelView.findViewById(R.id.title);
            TextView free = secondLevelView.findViewById(R.id.free);
            ImageView blackBottom = secondLevelView.findViewById(R.id.black_bottom);
            View bottomLine = secondLevelView.findViewById(R.id.bottom_line);
            // Third-level rows copy their parent row's bottom line at build time. Under the last
            // second-level row, whose bottom line was hidden when it was built, every third-level
            // row hides its line as well.
            if (secondLevelHolder.bottomLine.getVisibility() == VISIBLE) {
                bottomLine.setVisibility(VISIBLE);
            } else {
                bottomLine.setVisibility(INVISIBLE);
            }
            title.setText(item.getTitle());

            //注册点击事件
            secondLevelView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(item, 3);
            });

            // Same priority order as the other levels: lock, then bought, then trial, otherwise
            // nothing.
            if ("1".equals(item.getIsUnlock())) {
                free.setVisibility(GONE);
                blackBottom.setVisibility(VISIBLE);
                blackBottom.setBackgroundResource(R.mipmap.item_lock);
            } else if ("1".equals(item.getIsbuy())) {
                free.setVisibility(GONE);
                blackBottom.setVisibility(VISIBLE);
                blackBottom.setBackgroundResource(R.mipmap.item_player_image);
            } else if ("1".equals(item.getIsfree())) {
                free.setVisibility(VISIBLE);
                free.setText("试看");
                blackBottom.setVisibility(GONE);
            } else {
                free.setVisibility(GONE);
                blackBottom.setVisibility(GONE);
            }

            secondLevelHolder.grade3.addView(secondLevelView);
        }

    }

    /**
     * 一级目录展开和折叠
     */
    private void setFirstLevelExpanded(FirstLevelHolder firstLevelHolder, boolean expand) {
        // Expanded and collapsed rows differ in three ways: twoList visibility, the black_top or
        // black_bottom icon, and the bottom line's top margin (20dp collapsed, 0 expanded). Side
        // margins stay at 13dp in both states. The margins are changed on the existing
        // LayoutParams object.
        if (firstLevelHolder == null) {
            return;
        }
        if (!expand) {
            firstLevelHolder.twoList.setVisibility(GONE);
            //设置底部小黑块，锁
            firstLevelHolder.blackBottom.setBackgroundResource(R.mipmap.black_bottom);
            ViewGroup.MarginLayoutParams itemOneLp = (ViewGroup.MarginLayoutParams) firstLevelHolder.bottomLine.getLayoutParams();
            itemOneLp.topMargin = DensityUtils.dip2px(context, 20);
            itemOneLp.leftMargin = (DensityUtils.dip2px(context, 13));
            itemOneLp.rightMargin= (DensityUtils.dip2px(context, 13));
        } else {
            firstLevelHolder.twoList.setVisibility(VISIBLE);
            //设置底部小黑块，锁
            firstLevelHolder.blackBottom.setBackgroundResource(R.mipmap.black_top);
            ViewGroup.MarginLayoutParams itemOneLp = (ViewGroup.MarginLayoutParams) firstLevelHolder.bottomLine.getLayoutParams();
            itemOneLp.topMargin = DensityUtils.dip2px(context, 0);
            itemOneLp.leftMargin = (DensityUtils.dip2px(context, 13));
            itemOneLp.rightMargin= (DensityUtils.dip2px(context, 13));
        }
    }


    /**
     * 二级目录展开和折叠
     */
    private void setSecondLevelExpanded(SecondLevelHolder secondLevelHolder, FirstLevelHolder firstLevelHolder, int position, boolean expand) {
        // Collapsing hides grade3, sets the black_bottom icon and shows the row's bottom line and
        // the next row's top line. For three rows, collapsing row 0 shows its own bottom line and
        // row 1's top line, while collapsing row 2 changes no lines. Expanding only shows grade3,
        // leaving the icon and lines as they are.
        if (secondLevelHolder == null) {
            return;
        }
        if (firstLevelHolder == null) {
            return;
        }
        // Lines are looked up by position among twoList's children rather than through
        // secondLevelHolder.
        View bottomLine = null;
        View topNext = null;
        // The last row has no bottom line lookup, so the line hidden when it was built stays
        // hidden.
        if (position < firstLevelHolder.twoList.getChildCount() - 1) {
            bottomLine = firstLevelHolder.twoList.getChildAt(position).findViewById(R.id.bottom_line);
        }
        // Guards the next-row lookup; for the last row there is no following row.
        if (position + 1 < firstLevelHolder.twoList.getChildCount()) {
            topNext = firstLevelHolder.twoList.getChildAt(position + 1).findViewById(R.id.top_line);
        }
        if (!expand) {
            //设置底部小黑块，锁
            secondLevelHolder.blackBottom.setBackgroundResource(R.mipmap.black_bottom);
            secondLevelHolder.grade3.setVisibility(GONE);
            if (bottomLine != null) {
                bottomLine.setVisibility(VISIBLE);
            }
            if (topNext != null) {
                topNext.setVisibility(VISIBLE);
            }
        } else {
            secondLevelHolder.grade3.setVisibility(VISIBLE);
        }
    }

    /**
     * Appends rows without removing existing children, so a second call adds a second set. Null
     * data or a null list adds nothing.
     */
    public void setData(ChaptersAndLessons data) {
        this.data = data;
        if (this.data != null && this.data.getList() != null) {
            //添加一级目录
            for (ChaptersAndLessons.ListBean item : this.data.getList()) {
                addFirstLevelItem(item);
            }
        }
    }

    /**
     * Leaf taps are ignored while no listener is set.
     */
    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
