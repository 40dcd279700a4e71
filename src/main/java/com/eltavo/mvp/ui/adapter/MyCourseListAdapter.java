/*
 * Renders a course tree in a list using three row layouts chosen from node depth. Depth 1 uses the
 * second-level layout, depth 2 the third-level layout, and every other depth the first-level
 * layout. getNodeView reuses a recycled row only when its tag holds the holder class for the
 * needed type, and otherwise inflates a new row. bindItemView then styles it: rounded bottom
 * corners and a spacer on the last node of a level, an arrow image whose resource id comes from
 * getLevel(), and on leaf rows a lock, done or arrow icon. Completion is worked out from each
 * item's type.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.util.CourseNode;
import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseListBean;

import java.util.List;

public class MyCourseListAdapter extends TreeAdapter {
    /**
     * Returned unchanged to the list, not derived from the three row types used here.
     */
    private int viewTypeCount;

    public MyCourseListAdapter(int viewTypeCount, ListView listView, Context context, List<CourseNode> courseNodes, int i, boolean z) {
        super(listView, context, courseNodes, i, z);
        this.viewTypeCount = viewTypeCount;
    }

    /**
     * Maps depth to row type: 0→1, 1→2, 2→3, and any other depth such as 5→1.
     */
    private int getItemType(CourseNode courseNode) {
        int depth = courseNode.getDepth();
        if (depth == 1) {
            return 2;
        }
        return depth != 2 ? 1 : 3;
    }

    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    public View getNodeView(CourseNode courseNode, int position, View convertView, ViewGroup viewGroup) {
        int itemType = getItemType(courseNode);
        // A recycled row may have been built for another depth, so the tag's holder class is
        // checked before reuse. Without it the cast in bindItemView would fail.
        if (convertView == null) {
            convertView = createItemView(itemType, viewGroup);
        } else if (itemType == 1) {
            if (!(convertView.getTag() instanceof FirstLevelViewHolder)) {
                convertView = createItemView(itemType, viewGroup);
            }
        } else if (itemType == 2) {
            if (!(convertView.getTag() instanceof SecondLevelViewHolder)) {
                convertView = createItemView(itemType, viewGroup);
            }
        } else if (itemType == 3 && !(convertView.getTag() instanceof ThirdLevelViewHolder)) {
            convertView = createItemView(itemType, viewGroup);
        }
        bindItemView(courseNode, itemType, position, convertView);
        return convertView;
    }

    /**
     * getItemType only yields 1, 2 or 3, so getNodeView never gets the null that an unknown type
     * would return.
     */
    private View createItemView(int itemType, ViewGroup viewGroup) {
        View inflate = null;
        if (itemType != 1) {
            if (itemType != 2) {
                if (itemType == 3) {
                    inflate = this.inflater.inflate(R.layout.item_my_course_list_third, viewGroup, false);
                    ThirdLevelViewHolder thirdLevelViewHolder = new ThirdLevelViewHolder();
                    // Each holder caches its row's views once, so binding does no lookups on later
                    // reuse.
                    thirdLevelViewHolder.container = (LinearLayout) inflate.findViewById(R.id.llllll3);
                    thirdLevelViewHolder.titleText = (TextView) inflate.findViewById(R.id.item_third_title_txt);
                    thirdLevelViewHolder.iconImage = (ImageView) inflate.findViewById(R.id.item_general_image);
                    thirdLevelViewHolder.placeholderView = inflate.findViewById(R.id.placeholder_view);
                    inflate.setTag(thirdLevelViewHolder);
                }
            } else {
                inflate = this.inflater.inflate(R.layout.item_my_course_list_second, viewGroup, false);
                SecondLevelViewHolder secondLevelViewHolder = new SecondLevelViewHolder();
                secondLevelViewHolder.container = (LinearLayout) inflate.findViewById(R.id.llllll2);
                secondLevelViewHolder.titleText = (TextView) inflate.findViewById(R.id.item_second_title_txt);
                secondLevelViewHolder.expandImage = (ImageView) inflate.findViewById(R.id.expand_image_second);
                secondLevelViewHolder.bottomLine = inflate.findViewById(R.id.second_bottom_line);
                secondLevelViewHolder.placeholderView = inflate.findViewById(R.id.placeholder_view);
                inflate.setTag(secondLevelViewHolder);
            }
        } else {
            inflate = this.inflater.inflate(R.layout.item_my_course_list_frist, viewGroup, false);
            FirstLevelViewHolder firstLevelViewHolder = new FirstLevelViewHolder();
            firstLevelViewHolder.container = (LinearLayout) inflate.findViewById(R.id.llllll);
            firstLevelViewHolder.contentContainer = (LinearLayout) inflate.findViewById(R.id.first_content_ll);
            firstLevelViewHolder.titleText = (TextView) inflate.findViewById(R.id.item_frist_title_txt);
            firstLevelViewHolder.expandImage = (ImageView) inflate.findViewById(R.id.expand_image_frist);
            firstLevelViewHolder.placeholderView = inflate.findViewById(R.id.placeholder_view);
            inflate.setTag(firstLevelViewHolder);
        }
        return inflate;
    }

    @SuppressLint({"UseCompatLoadingForDrawables"})
    private void bindItemView(CourseNode courseNode, int i, int position, View view) {
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    ThirdLevelViewHolder thirdLevelViewHolder = (ThirdLevelViewHolder) view.getTag();
                    thirdLevelViewHolder.titleText.setText(courseNode.getTitle());
                    // The last leaf of a group closes the card with rounded bottom corners and
                    // shows the spacer after it.
                    if (courseNode.isLastOfLevel()) {
                        thirdLevelViewHolder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_10dp);
                        thirdLevelViewHolder.placeholderView.setVisibility(View.VISIBLE);
                    } else {
                        thirdLevelViewHolder.container.setBackgroundResource(R.color.white);
                        thirdLevelViewHolder.placeholderView.setVisibility(View.GONE);
                    }
                    MyCourseListBean.ListBean listBean = (MyCourseListBean.ListBean) courseNode.data;
                    // An isUnlock value of "1" shows the lock icon, taking priority over
                    // completion.
                    if ("1".equals(listBean.getIsUnlock())) {
                        thirdLevelViewHolder.iconImage.setBackgroundResource(R.mipmap.item_lock);
                    } else if (isItemCompleted(listBean)) {
                        thirdLevelViewHolder.iconImage.setBackgroundResource(R.mipmap.is_complate_icon);
                    } else {
                        thirdLevelViewHolder.iconImage.setBackgroundResource(R.mipmap.item_mycourse_rightarrows_image);
                    }
                }
            } else {
                SecondLevelViewHolder secondLevelViewHolder = (SecondLevelViewHolder) view.getTag();
                // Same convention as the first level: getLevel() carries the arrow image id or -1.
                if (courseNode.getLevel() == -1) {
                    secondLevelViewHolder.expandImage.setVisibility(View.GONE);
                } else {
                    secondLevelViewHolder.expandImage.setVisibility(View.VISIBLE);
                    secondLevelViewHolder.expandImage.setImageResource(courseNode.getLevel());
                }
                secondLevelViewHolder.titleText.setText(courseNode.getTitle());
                // Square white while expanded or followed by siblings. A collapsed last node
                // closes the card, while an expanded last node stays square because its children
                // continue below it.
                if (courseNode.isExpanded() || !courseNode.isLastOfLevel()) {
                    secondLevelViewHolder.container.setBackgroundResource(R.color.white);
                    secondLevelViewHolder.placeholderView.setVisibility(View.GONE);
                } else {
                    secondLevelViewHolder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_10dp);
                    secondLevelViewHolder.placeholderView.setVisibility(View.VISIBLE);
                }
                // The divider shows only when the node is collapsed and not last, since the last
                // node ends the card anyway.
                if (courseNode.isExpanded()) {
                    secondLevelViewHolder.bottomLine.setVisibility(View.GONE);
                } else {
                    secondLevelViewHolder.bottomLine.setVisibility(View.VISIBLE);
                }
                if (courseNode.isLastOfLevel()) {
                    secondLevelViewHolder.bottomLine.setVisibility(View.GONE);
                }
            }
        } else {
            FirstLevelViewHolder firstLevelViewHolder = (FirstLevelViewHolder) view.getTag();
            // The arrow image id also comes from getLevel() here, and -1 hides the arrow.
            if (courseNode.getLevel() != -1) {
                firstLevelViewHolder.expandImage.setVisibility(View.VISIBLE);
                firstLevelViewHolder.expandImage.setImageResource(courseNode.getLevel());
            } else {
                firstLevelViewHolder.expandImage.setVisibility(View.GONE);
            }
            firstLevelViewHolder.titleText.setText(courseNode.getTitle());
            // Expanded rows get a background image, a white title and the rounded white card on
            // the inner container. The early return skips the collapsed styling below.
            if (courseNode.isExpanded()) {
                firstLevelViewHolder.contentContainer.setBackgroundResource(R.drawable.angle_rounded_and_white_10dp);
                firstLevelViewHolder.container.setBackgroundResource(R.mipmap.mycourse_first_level_bg);
                firstLevelViewHolder.titleText.setTextColor(App.getAppContext().getResources().getColor(R.color.gffffff));
                firstLevelViewHolder.placeholderView.setVisibility(View.GONE);
                return;
            }
            // The collapsed branch sets only the outer container, title colour and spacer.
            firstLevelViewHolder.container.setBackgroundResource(R.drawable.angle_rounded_and_white_10dp);
            firstLevelViewHolder.titleText.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
            firstLevelViewHolder.placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Done rules by type: 0 needs isComplete 1, 1 needs rate above 79 (80 passes, 79 does not), 3
     * needs a nonzero homeworkId, 4 needs isShowTask "1" and a nonzero practiseId, and 5 needs
     * isAddPerception 1. Type 2 and every other type count as not done.
     */
    private boolean isItemCompleted(MyCourseListBean.ListBean listBean) {
        int type = listBean.getType();
        if (type == 0) {
            return listBean.getIsComplete() == 1;
        }
        if (type != 1) {
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        return false;
                    }
                    return listBean.getIsAddPerception() == 1;
                } else if (!"1".equals(listBean.getIsShowTask()) || listBean.getPractiseId() == 0) {
                    return false;
                } else {
                    return true;
                }
            } else if (listBean.getHomeworkId() == 0) {
                return false;
            } else {
                return true;
            }
        } else if (listBean.getRate() <= 79) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Views of a first-level row. The inner content container is styled separately from the outer
     * one.
     */
    class FirstLevelViewHolder {
        LinearLayout container;
        LinearLayout contentContainer;
        ImageView expandImage;
        View placeholderView;
        TextView titleText;

        FirstLevelViewHolder() {
        }
    }


    /**
     * Views of a second-level row, including the divider under it.
     */
    class SecondLevelViewHolder {
        View bottomLine;
        LinearLayout container;
        ImageView expandImage;
        View placeholderView;
        TextView titleText;

        SecondLevelViewHolder() {
        }
    }

    /**
     * Views of a leaf row, whose icon reflects lock or completion.
     */
    class ThirdLevelViewHolder {
        LinearLayout container;
        ImageView iconImage;
        View placeholderView;
        TextView titleText;

        ThirdLevelViewHolder() {
        }
    }
}
