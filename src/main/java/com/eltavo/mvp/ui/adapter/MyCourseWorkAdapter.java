/*
 * Shows a two-depth homework tree in a ListView on top of TreeAdapter: top-level nodes are
 * collapsible section headers, and their children are entries with an action label. A node's depth
 * is read from the number of underscores in its key. getNodeView uses that depth to pick one of
 * two layouts, reuses a recycled row only when its holder class matches, and then binds the row.
 * The category passed to the constructor decides which completion flag of a child's first list
 * entry changes its label.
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
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.mvp.bean.MyCourseListBean;
import com.eltavo.util.CourseNode;

import java.util.List;

/**
 * 作业列表界面的多层级的树形适配器
 */
public class MyCourseWorkAdapter extends TreeAdapter {

    /**
     * Compared against two fixed category strings in bindView. Any other value leaves every
     * child's label at the layout default.
     */
    private final String category;

    public MyCourseWorkAdapter(String category, ListView listView, Context context, List<CourseNode> nodeList, int childListSize, boolean defaultExpandLeaf) {
        super(listView, context, nodeList, childListSize, defaultExpandLeaf);
        this.category = category;
    }

    /**
     * Counts the underscores in the key; each pass drops everything up to and including the first
     * underscore. For example, "12" has depth 0 and "12_5" has depth 1. A null key throws, and
     * only depths 0 and 1 have a layout and binding here.
     */
    private int getDepth(CourseNode node) {
        String path = node.getKey();
        int depth = 0;
        while (path.contains("_")) {
            int index = path.indexOf("_");
            path = path.substring(index + 1);
            depth++;
        }
        return depth;
    }

    class WorkFirstViewHolder {
        LinearLayout container;
        LinearLayout contentLayout;
        TextView titleText;
        ImageView expandImage;
        View placeholderView;
    }

    static class WorkSecondViewHolder {
        LinearLayout container;
        TextView titleText;
        TextView lookText;
        View bottomLine;
        View placeholderView;
    }

    @Override
    public View getNodeView(CourseNode node, int position, View convertView, ViewGroup parent) {

        int depth = getDepth(node);
        if (convertView == null) {
            convertView = inflateView(depth, parent);
        } else {
            // A recycled row may come from the other depth. Checking the holder class replaces
            // such a row instead of letting bindView cast its tag to the wrong holder.
            switch (depth) {
                case 0:
                    if (!(convertView.getTag() instanceof WorkFirstViewHolder)) {
                        convertView = inflateView(depth, parent);
                    }
                    break;
                case 1:
                    if (!(convertView.getTag() instanceof WorkSecondViewHolder)) {
                        convertView = inflateView(depth, parent);
                    }
                    break;
            }
        }
        bindView(node, depth, position, convertView);
        return convertView;
    }

    private View inflateView(int depth, ViewGroup parent) {
        View convertView = null;
        switch (depth) {
            case 0:
                convertView = inflater.inflate(R.layout.item_after_class_work_list_frist, parent, false);
                WorkFirstViewHolder viewHolder = new WorkFirstViewHolder();
                viewHolder.container = convertView.findViewById(R.id.llllll);
                viewHolder.contentLayout = convertView.findViewById(R.id.first_content_ll);
                viewHolder.titleText = convertView.findViewById(R.id.item_frist_title_txt);
                viewHolder.expandImage = convertView.findViewById(R.id.expand_image_frist);
                viewHolder.placeholderView = convertView.findViewById(R.id.placeholder_view);
                convertView.setTag(viewHolder);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_after_class_work_list_second, parent, false);
                WorkSecondViewHolder holder = new WorkSecondViewHolder();
                holder.container = convertView.findViewById(R.id.llllll2);
                holder.titleText = convertView.findViewById(R.id.item_second_title_txt);
                holder.lookText = convertView.findViewById(R.id.look_work_second);
                // The layout's initial label is stored in the view's tag so bindView can restore
                // it on every bind; without that, a recycled row would keep a label set for
                // another node.
                holder.lookText.setTag(holder.lookText.getText());
                holder.bottomLine = convertView.findViewById(R.id.second_bottom_line);
                holder.placeholderView = convertView.findViewById(R.id.placeholder_view);
                convertView.setTag(holder);
                break;
        }
        return convertView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void bindView(CourseNode node, int depth, int position, View view) {
        switch (depth) {
            case 0: {
                WorkFirstViewHolder holder = (WorkFirstViewHolder) view.getTag();
                // getLevel is used as the arrow's drawable resource id. With -1, the arrow's
                // visibility stays as the layout or the previous binding of this view left it.
                if (node.getLevel() != -1) {
                    holder.expandImage.setVisibility(View.VISIBLE);
                    holder.expandImage.setImageResource(node.getLevel());
                }

                holder.titleText.setText(node.getTitle());
                // An expanded header puts the rounded white background on the inner content, a
                // header image on the outer container and white title text, and it hides the
                // placeholder. A collapsed header is one rounded white card with dark text and
                // shows the placeholder.
                if (node.isExpanded()) {
                    holder.contentLayout.setBackgroundResource(R.drawable.angle_rounded_and_white_10dp);
                    holder.container.setBackgroundResource(R.mipmap.mycourse_first_level_bg);
                    holder.titleText.setTextColor(App.getAppContext().getResources().getColor(R.color.gffffff));
                    holder.placeholderView.setVisibility(View.GONE);
                } else {
                    holder.container.setBackgroundResource(R.drawable.angle_rounded_and_white_10dp);
                    holder.titleText.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
                    holder.placeholderView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                WorkSecondViewHolder holder = (WorkSecondViewHolder) view.getTag();
                holder.titleText.setText(node.getTitle());

                // The last child closes the section with rounded bottom corners and shows the
                // placeholder after it; other children are plain white.
                if (node.isLastOfLevel()) {
                    holder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_10dp);
                    holder.placeholderView.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setBackgroundResource(R.color.white);
                    holder.placeholderView.setVisibility(View.GONE);
                }

                MyCourseListBean bean = (MyCourseListBean) node.data;
                // Only the first entry of the list decides the label. A null or empty list keeps
                // the layout's default label.
                holder.lookText.setText((CharSequence) holder.lookText.getTag());
                // For example, with category "课后作业" and a first entry whose isComplete is 1, the
                // label becomes "查看作业". isAddPerception is ignored for that category.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    MyCourseListBean.ListBean data = bean.getList().get(0);
                    if ("学习感悟".equals(category) && data.getIsAddPerception() == 1) {  // 1 表示已完成
                        holder.lookText.setText("查看");
                    } else if ("课后作业".equals(category) && data.getIsComplete() == 1) {  // 1 表示已完成
                        holder.lookText.setText("查看作业");
                    }
                }

                // The bottom line separates children, so it is hidden on the last child, which
                // ends the section.
                holder.bottomLine.setVisibility(View.VISIBLE);
                if (node.isLastOfLevel()) {
                    holder.bottomLine.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
