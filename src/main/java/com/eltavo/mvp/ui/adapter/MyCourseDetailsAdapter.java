/*
 * Shows a course tree in a ListView on top of TreeAdapter, with up to three row layouts chosen by
 * node depth. For each node, getNodeView maps the depth to a layout type. It reuses the recycled
 * row only when that row's holder class matches the type, and bindView then fills the row. How a
 * row is shaped depends on level, the number of tree levels given to the constructor. The
 * first-level layout is a standalone card when level is 1, but it is the top of a card whose lower
 * rows follow when level is 2 or 3. Rows backed by MyCourseDetails data also show a status icon
 * picked from its display flag, unlock flag and rate.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.util.CourseNode;

import java.util.List;

/**
 * 课程详情界面的多层级的树形适配器
 */
public class MyCourseDetailsAdapter extends TreeAdapter {

    /**
     * Besides being the view type count, this picks the padding and background scheme in bindView.
     * Only the values 1, 2 and 3 get any of that styling.
     */
    private int level;

    public MyCourseDetailsAdapter(int level, ListView listView, Context context, List<CourseNode> nodeList, int childLIstSize, boolean defaultExpandLeaf) {
        super(listView, context, nodeList, childLIstSize, defaultExpandLeaf);
        this.level = level;// 树的层级数，同时作为视图类型数
    }

    // 根据节点深度选择对应布局类型
    private int resolveViewType(CourseNode node) {

        // Depth 1 gets type 2 and depth 2 gets type 3. Depth 0 and anything deeper fall back to
        // type 1, the first-level layout.
        switch (node.getDepth()) {
            case 1:
                return 2;

            case 2:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Inflates the layout for a view type and tags its root with the matching holder class, which
     * getNodeView later checks before reusing a recycled row. A type outside 1 to 3 returns null.
     */
    private View inflateView(int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                // With no parent passed, the root's layout_ attributes are not turned into layout
                // params at inflate time.
                view = inflater.inflate(R.layout.item_my_details_list_frist, null, false);
                FirstViewHolder holder = new FirstViewHolder();
                holder.container = (LinearLayout) view.findViewById(R.id.llllll);
                holder.titleText = (TextView) view.findViewById(R.id.item_frist_title_txt);
                holder.expandImage = (ImageView) view.findViewById(R.id.expand_image_frist);
                holder.icon = view.findViewById(R.id.item_general_image);
                view.setTag(holder);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_my_details_list_second, null, false);
                SecondViewHolder holder1 = new SecondViewHolder();
                holder1.container = (LinearLayout) view.findViewById(R.id.llllll2);
                holder1.titleText = (TextView) view.findViewById(R.id.item_second_title_txt);
                holder1.expandImage = (ImageView) view.findViewById(R.id.expand_image_second);
                holder1.onlineLine = view.findViewById(R.id.online);
                holder1.upLine = view.findViewById(R.id.upline);
                holder1.icon = view.findViewById(R.id.item_general_image);
                view.setTag(holder1);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_my_details_list_third, null, false);
                ThirdViewHolder holder2 =  new ThirdViewHolder();
                holder2.container = (LinearLayout) view.findViewById(R.id.llllll3);
                holder2.titleText = view.findViewById(R.id.item_third_title_txt);
                holder2.divider = view.findViewById(R.id.thirdline);
                holder2.icon = view.findViewById(R.id.item_general_image);
                view.setTag(holder2);
                break;
        }
        return view;
    }

    /**
     * Holder for first-level rows; getNodeView compares against its class when deciding whether a
     * row can be reused.
     */
    class FirstViewHolder {
        LinearLayout container;
        TextView titleText;
        ImageView expandImage;
        ImageView icon;
    }

    class SecondViewHolder {
        LinearLayout container;
        TextView titleText;
        ImageView expandImage;
        View onlineLine;
        View upLine;
        ImageView icon;
    }

    class ThirdViewHolder {
        LinearLayout container;
        TextView titleText;
        View divider;
        ImageView icon;
    }

    @Override
    public int getViewTypeCount() {
        return level;
    }

    @Override
    public View getNodeView(CourseNode currentNode, int position, View convertView, ViewGroup parent) {
        int viewType = resolveViewType(currentNode); // 根据节点深度选择对应布局类型
        if (convertView == null) {
            convertView = inflateView(viewType);  // 调用inflateView初始化View
        } else {
            // A recycled row may have been inflated for another depth. Checking the holder class
            // replaces such a row instead of letting bindView cast its tag to the wrong holder and
            // throw ClassCastException.
            switch (viewType) {  // 校验ViewHolder类型是否匹配，不匹配重新初始化
                case 1:
                    if (!(convertView.getTag() instanceof FirstViewHolder)) {
                        convertView = inflateView(viewType);
                    }
                    break;
                case 2:
                    if (!(convertView.getTag() instanceof SecondViewHolder)) {
                        convertView = inflateView(viewType);
                    }
                    break;
                case 3:
                    if (!(convertView.getTag() instanceof ThirdViewHolder)) {
                        convertView = inflateView(viewType);
                    }
                    break;
            }
        }
        bindView(currentNode, viewType, position, convertView);  // 按层级绑定数据
        return convertView;
    }

    private void bindView(CourseNode node, int viewType, int position, View view) {
        switch (viewType) {
            case 1: {
                FirstViewHolder holder = (FirstViewHolder) view.getTag();
                // getLevel is used as the drawable resource id of the expand arrow. The value -1
                // means the node has no arrow, so it is hidden.
                if (node.getLevel() == -1) {
                    holder.expandImage.setVisibility(View.GONE);
                } else {
                    holder.expandImage.setVisibility(View.VISIBLE);
                    holder.expandImage.setImageResource(node.getLevel());
                }
                holder.titleText.setText(node.getTitle());
                // 根据位置和状态动态调整边距
                if (level == 1) {
                    // Padding is in pixels. Every row gets 10 above and 10 below, except the
                    // first, which gets 20 above.
                    if (position == 0) {
                        view.setPadding(0, 20, 0, 10); // 首项顶部更大
                    } else {
                        view.setPadding(0, 10, 0, 10);
                    }

                    // The node's data has to be a MyCourseDetails here, or the cast throws
                    // ClassCastException.
                    MyCourseDetails data = (MyCourseDetails) node.data;

                    String jobDisplay = data.getJobDisplay(); // 0 隐藏
                    if ("0".equals(jobDisplay)) {
                        holder.icon.setVisibility(View.GONE);
                    }else{
                        holder.icon.setVisibility(View.VISIBLE);

                        String isUnlock = data.getIsUnlock(); // 0 表示已解锁
                        // The icon is chosen only for an unlocked item that has a rate. Rate 100
                        // shows the success icon, 80 or more shows can_do_questions, and anything
                        // lower shows the lock. A locked item or an empty rate also shows the
                        // lock; for example, an unlocked rate "85" gives can_do_questions. The
                        // same rule is repeated for second- and third-level rows, so a change has
                        // to be made in all three places.
                        if (TextUtils.equals(isUnlock,"0") && !TextUtils.isEmpty(data.getRate())){
                            if (Integer.parseInt(data.getRate()) == 100){
                                holder.icon.setBackgroundResource(R.mipmap.doquestion_success);
                            }else if (Integer.parseInt(data.getRate()) >= 80){
                                holder.icon.setBackgroundResource(R.mipmap.can_do_questions);
                            }else{
                                holder.icon.setBackgroundResource(R.mipmap.item_lock);
                            }
                        }else{
                            holder.icon.setBackgroundResource(R.mipmap.item_lock);
                        }
                    }

                } else if (level == 2) {
                    // An expanded parent gets only its top corners rounded, and the child rows
                    // below carry the rest of the card. A collapsed parent is a fully rounded card
                    // by itself.
                    if (node.isExpanded()) {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_white_topleft_and_topright_5dp);
                    } else {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_and_white_5dp);
                    }
                    // Bottom padding is dropped when expanded so the first child row sits directly
                    // under the parent. The first row also gets 20 above instead of 10.
                    if (position == 0 && node.isExpanded()) {
                        view.setPadding(0, 20, 0, 0); // 首项顶部更大
                    } else if (position == 0 && !node.isExpanded()) {
                        view.setPadding(0, 20, 0, 10); // 首项顶部更大，底部大
                    } else {
                        if (node.isExpanded()) {
                            view.setPadding(0, 10, 0, 0);
                        } else if (!node.isExpanded()) {
                            view.setPadding(0, 10, 0, 10);
                        }
                    }
                } else if (level == 3) {
                    // Uses the same background and padding scheme as a two-level tree.
                    if (node.isExpanded()) {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_white_topleft_and_topright_5dp);
                    } else {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_and_white_5dp);
                    }
                    if (position == 0 && node.isExpanded()) {
                        view.setPadding(0, 20, 0, 0); // 首项顶部更大
                    } else if (position == 0 && !node.isExpanded()) {
                        view.setPadding(0, 20, 0, 10); // 首项顶部更大，底部大
                    } else {
                        if (node.isExpanded()) {
                            view.setPadding(0, 10, 0, 0);
                        } else if (!node.isExpanded()) {
                            view.setPadding(0, 10, 0, 10);
                        }
                    }
                }
                break;
            }
            case 2: {
                SecondViewHolder holder = (SecondViewHolder) view.getTag();
                if (node.getLevel() == -1) {
                    holder.expandImage.setVisibility(View.GONE);
                } else {
                    holder.expandImage.setVisibility(View.VISIBLE);
                    holder.expandImage.setImageResource(node.getLevel());
                }
                holder.titleText.setText(node.getTitle());
                if (level == 2) {
                    // In a two-level tree, a second-level row is the bottom of its card when it is
                    // the last of its level. That row alone gets rounded bottom corners and 10
                    // pixels of bottom padding.
                    if (node.isLastOfLevel()) {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                        view.setPadding(0, 0, 0, 10); // 末项底部更大
                    } else {
                        holder.container.setBackgroundResource(R.color.white);
                        view.setPadding(0, 0, 0, 0);
                    }

                    // Second-level rows get the status icon only in a two-level tree.
                    MyCourseDetails data = (MyCourseDetails) node.data;

                    String jobDisplay = data.getJobDisplay(); // 0 隐藏
                    if ("0".equals(jobDisplay)) {
                        holder.icon.setVisibility(View.GONE);
                    }else{
                        holder.icon.setVisibility(View.VISIBLE);

                        String isUnlock = data.getIsUnlock(); // 0 表示已解锁
                        if (TextUtils.equals(isUnlock,"0") && !TextUtils.isEmpty(data.getRate())){
                            if (Integer.parseInt(data.getRate()) == 100){
                                holder.icon.setBackgroundResource(R.mipmap.doquestion_success);
                            }else if (Integer.parseInt(data.getRate()) >= 80){
                                holder.icon.setBackgroundResource(R.mipmap.can_do_questions);
                            }else{
                                holder.icon.setBackgroundResource(R.mipmap.item_lock);
                            }
                        }else{
                            holder.icon.setBackgroundResource(R.mipmap.item_lock);
                        }
                    }
                } else if (level == 3) {
                    // In a three-level tree, a second-level row closes the card only if it is last
                    // and collapsed. When it is expanded, its third-level children follow it, and
                    // the last of them closes the card instead.
                    if (!node.isExpanded() && node.isLastOfLevel()) {
                        holder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                        view.setPadding(0, 0, 0, 10); // 末项底部更大
                    } else {
                        holder.container.setBackgroundResource(R.color.white);
                        view.setPadding(0, 0, 0, 0);
                    }
                }

                // The lines below and above the row are shown for the last and the first node of
                // its group. INVISIBLE keeps their space, so toggling them does not change the
                // row's height.
                if (node.isLastInGroup()) {
                    holder.onlineLine.setVisibility(View.VISIBLE);
                } else {
                    holder.onlineLine.setVisibility(View.INVISIBLE);
                }

                if (node.isFirstInGroup()) {
                    holder.upLine.setVisibility(View.VISIBLE);
                } else {
                    holder.upLine.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 3: {
                ThirdViewHolder holder = (ThirdViewHolder) view.getTag();
                holder.titleText.setText(node.getTitle());

                // Third-level rows are the deepest, so the last one closes the card with rounded
                // bottom corners and 10 pixels of bottom padding whatever the tree's level count.
                if (node.isLastOfLevel()) {
                    holder.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                    view.setPadding(0, 0, 0, 10); // 末项底部更大
                } else {
                    holder.container.setBackgroundResource(R.color.white);
                    view.setPadding(0, 0, 0, 0);
                }

                if (node.isContinued()) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.INVISIBLE);
                }

                // Uses the same icon rule as the first-level rows, but this level applies it for
                // every level count.
                MyCourseDetails data = (MyCourseDetails) node.data;

                String jobDisplay = data.getJobDisplay(); // 0 隐藏
                if ("0".equals(jobDisplay)) {
                    holder.icon.setVisibility(View.GONE);
                }else{
                    holder.icon.setVisibility(View.VISIBLE);

                    String isUnlock = data.getIsUnlock(); // 0 表示已解锁
                    if (TextUtils.equals(isUnlock,"0") && !TextUtils.isEmpty(data.getRate())){
                        if (Integer.parseInt(data.getRate()) == 100){
                            holder.icon.setBackgroundResource(R.mipmap.doquestion_success);
                        }else if (Integer.parseInt(data.getRate()) >= 80){
                            holder.icon.setBackgroundResource(R.mipmap.can_do_questions);
                        }else{
                            holder.icon.setBackgroundResource(R.mipmap.item_lock);
                        }
                    }else{
                        holder.icon.setBackgroundResource(R.mipmap.item_lock);
                    }
                }
                break;
            }
        }
    }
}
