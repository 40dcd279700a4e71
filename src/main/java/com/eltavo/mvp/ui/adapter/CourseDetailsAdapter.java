/*
 * Renders a course outline tree as ListView rows, with one row layout per tree depth, on top of
 * TreeAdapter, which supplies the nodes, the inflater and the calls into getNodeView. For each
 * node, getNodeView picks a row type from the depth and builds or reuses a row view whose tag
 * holds the matching holder; bindView then fills that row. The viewTypeCount passed to the
 * constructor is both the reported number of view types and the switch for styling. It decides
 * which depth shows lesson progress and how the rows of a group join into one rounded card. Rows
 * that show progress read a MyCourseDetails from the node's data.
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

import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.ohters.views.RoundProgressBar;
import com.eltavo.util.CourseNode;

import java.util.List;

public class CourseDetailsAdapter extends TreeAdapter {
    /**
     * Number of tree levels in use; bindView's styling branches for depth 0 and 1 rows only handle
     * the values 1, 2 and 3.
     */
    private int viewTypeCount;

    public CourseDetailsAdapter(int viewTypeCount, ListView listView, Context context, List<CourseNode> nodes, int expandLevel, boolean isTwoLevel) {
        super(listView, context, nodes, expandLevel, isTwoLevel);
        this.viewTypeCount = viewTypeCount;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Maps depth 0, 1 and 2 to row types 1, 2 and 3; any deeper node falls back to type 1, the
     * top-level layout.
     */
    private int getViewTypeByNode(CourseNode node, int position){
        if (node.getDepth() == 0){
            return 1;
        }else if (node.getDepth() == 1 ){
            return 2;
        }else if (node.getDepth() == 2){
            return 3;
        }
        return 1;
    }

    /**
     * Inflates the layout for a row type and tags it with a new holder of the matching class.
     * getNodeView relies on that holder class to recognise the row type of a recycled view. A type
     * outside 1 to 3 returns null, which getViewTypeByNode never yields.
     */
    private View createView(int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_my_details_list_frist, null, false);
                FirstViewHolder holder1 = new FirstViewHolder();
                holder1.container = (LinearLayout) view.findViewById(R.id.llllll);
                holder1.titleText = view.findViewById(R.id.item_frist_title_txt);
                holder1.expandImage = (ImageView) view.findViewById(R.id.expand_image_frist);
                holder1.progressBar = view.findViewById(R.id.progressbar);
                holder1.generalImage = view.findViewById(R.id.item_general_image);

                view.setTag(holder1);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_my_details_list_second, null, false);
                SecondViewHolder holder2 = new SecondViewHolder();
                holder2.container = (LinearLayout) view.findViewById(R.id.llllll2);
                holder2.titleText = (TextView) view.findViewById(R.id.item_second_title_txt);
                holder2.expandImage = (ImageView) view.findViewById(R.id.expand_image_second);
                holder2.onlineLine = view.findViewById(R.id.online);
                holder2.upline = view.findViewById(R.id.upline);    //二级列表上线
                holder2.progressBar = view.findViewById(R.id.progressbar);
                holder2.generalImage = view.findViewById(R.id.item_general_image);

                view.setTag(holder2);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_my_details_list_third, null, false);
                ThirdViewHolder holder3 = new ThirdViewHolder();
                holder3.container = (LinearLayout) view.findViewById(R.id.llllll3);
                holder3.titleText = (TextView) view.findViewById(R.id.item_third_title_txt);
                holder3.divider = view.findViewById(R.id.thirdline);
                holder3.progressBar = view.findViewById(R.id.progressbar);
                holder3.generalImage = view.findViewById(R.id.item_general_image);

                view.setTag(holder3);
                break;
        }
        return view;
    }

    @Override
    public View getNodeView(CourseNode node, int position, View convertView, ViewGroup viewGroup) {
        int viewType = getViewTypeByNode(node, position);
        if (convertView == null) {
            convertView = createView(viewType);
        } else {//复用View
            // A recycled convertView may come from a row at another depth, so it is reused only
            // when its tag holds the holder class for this type. For example, a depth-1 row's view
            // carries a SecondViewHolder; handed back for a depth-0 node, it fails the
            // FirstViewHolder check and a fresh top-level view is inflated.
            switch (viewType) {
                case 1:
                    if (!(convertView.getTag() instanceof FirstViewHolder)) {//如果不是一级的样式，重新创建
                        convertView = createView(viewType);
                    }
                    break;
                case 2:
                    if (!(convertView.getTag() instanceof SecondViewHolder)) {//如果不是二级的样式，重新创建
                        convertView = createView(viewType);
                    }
                    break;
                case 3:
                    if (!(convertView.getTag() instanceof ThirdViewHolder)) {//如果不是三级的样式，重新创建
                        convertView = createView(viewType);
                    }
                    break;
            }
        }
        // bindView casts the tag to the holder for viewType, which the checks above guarantee
        // matches.
        bindView(node, viewType, position, convertView);
        return convertView;
    }

    private void bindView(CourseNode node, int viewType, int position, View convertView) {
        switch (viewType) {
            case 1:
                FirstViewHolder holder1 = (FirstViewHolder) convertView.getTag();
                // The node's level doubles as the drawable id for the expand arrow; -1 means the
                // node has no arrow, so the image is hidden.
                if (node.getLevel() == -1) {
                    holder1.expandImage.setVisibility(View.GONE);
                } else {
                    holder1.expandImage.setVisibility(View.VISIBLE);
                    holder1.expandImage.setImageResource(node.getLevel());
                }
                holder1.titleText.setText(node.getTitle());

                // With one level, top-level rows show their own progress. The first row gets 20
                // top padding instead of 10.
                if (viewTypeCount == 1){
                    if (0 == position){
                        convertView.setPadding(0,20,0,10);
                    }else {
                        convertView.setPadding(0,10,0,10);

                    }
                    MyCourseDetails details = (MyCourseDetails) node.data;
                    // isUnlock "0" is the unlocked case. A rate of "0" shows the play icon and
                    // "100" the check icon. Any other rate must parse as a decimal integer for the
                    // round progress bar, and a non-numeric rate throws NumberFormatException. A
                    // locked lesson shows the lock icon whatever its rate. Every branch sets the
                    // visibility of both views because a recycled row keeps the previous lesson's
                    // state.
                    if (TextUtils.equals(details.getIsUnlock(),"0")){  //已解锁
                        if (TextUtils.equals(details.getRate(),"0")){   //0%
                            holder1.generalImage.setVisibility(View.VISIBLE);
                            holder1.generalImage.setBackgroundResource(R.mipmap.item_player_image);
                            holder1.progressBar.setVisibility(View.GONE);
                        }else if (TextUtils.equals(details.getRate(),"100")){
                            holder1.generalImage.setVisibility(View.VISIBLE);
                            holder1.generalImage.setBackgroundResource(R.mipmap.item_gou);
                            holder1.progressBar.setVisibility(View.GONE);
                        }else {
                            holder1.progressBar.setProgress(Integer.valueOf(details.getRate()));
                            holder1.generalImage.setVisibility(View.GONE);
                            holder1.progressBar.setVisibility(View.VISIBLE);
                        }
                    }else {
                        holder1.progressBar.setVisibility(View.GONE);
                        holder1.generalImage.setVisibility(View.VISIBLE);
                        holder1.generalImage.setBackgroundResource(R.mipmap.item_lock);
                    }
                }else if (viewTypeCount == 2){
                    // With two levels, a top-level row heads a card. When expanded, it gets only
                    // its top corners rounded and no bottom padding, so its children's rows
                    // continue the card below it. When collapsed, it is a fully rounded card.
                    if (node.isExpanded()){
                        holder1.container.setBackgroundResource(R.drawable.angle_rounded_white_topleft_and_topright_5dp);  //左上和右上变为圆角
                    }else {
                        holder1.container.setBackgroundResource(R.drawable.angle_rounded_and_white_5dp);
                    }

                    // The first row uses 20 top padding instead of 10. For example, row 0 expanded
                    // gets (0,20,0,0) and row 3 collapsed gets (0,10,0,10).
                    if (position == 0 && node.isExpanded()){
                        convertView.setPadding(0,20,0,0);
                    }else if (position == 0 && !node.isExpanded()){
                        convertView.setPadding(0,20,0,10);
                    }else if (node.isExpanded()){
                        convertView.setPadding(0,10,0,0);
                    }else if (!node.isExpanded()){
                        convertView.setPadding(0,10,0,10);
                    }
                }else if (viewTypeCount == 3){
                    // With three levels, top-level rows are styled exactly as with two levels.
                    if (node.isExpanded()){
                        holder1.container.setBackgroundResource(R.drawable.angle_rounded_white_topleft_and_topright_5dp);  //左上和右上变为圆角
                    }else {
                        holder1.container.setBackgroundResource(R.drawable.angle_rounded_and_white_5dp);
                    }

                    if (position == 0 && node.isExpanded()){
                        convertView.setPadding(0,20,0,0);
                    }else if (position == 0 && !node.isExpanded()){
                        convertView.setPadding(0,20,0,10);
                    }else if (node.isExpanded()){
                        convertView.setPadding(0,10,0,0);
                    }else if (!node.isExpanded()){
                        convertView.setPadding(0,10,0,10);
                    }
                }
                break;
            case 2:
                SecondViewHolder holder2 = (SecondViewHolder) convertView.getTag();
                // Same arrow rule as for top-level rows.
                if (node.getLevel() == -1) {
                    holder2.expandImage.setVisibility(View.GONE);
                } else {
                    holder2.expandImage.setVisibility(View.VISIBLE);
                    holder2.expandImage.setImageResource(node.getLevel());
                }
                holder2.titleText.setText(node.getTitle());

                if (viewTypeCount == 2){
                    // With two levels, second-level rows carry the progress. The last row of its
                    // level closes the card with rounded bottom corners and 10 bottom padding; the
                    // others are plain white with no padding, so they stack flush.
                    if (node.isLastOfLevel()){
                        holder2.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                        convertView.setPadding(0,0,0,10);
                    }else {
                        holder2.container.setBackgroundResource(R.color.white);
                        convertView.setPadding(0,0,0,0);
                    }
                    MyCourseDetails details = (MyCourseDetails) node.data;
                    // Same unlock and rate rules as for one-level top rows.
                    if (TextUtils.equals(details.getIsUnlock(),"0")){  //已解锁
                        if (TextUtils.equals(details.getRate(),"0")){   //0%
                            holder2.generalImage.setVisibility(View.VISIBLE);
                            holder2.generalImage.setBackgroundResource(R.mipmap.item_player_image);
                            holder2.progressBar.setVisibility(View.GONE);
                        }else if (TextUtils.equals(details.getRate(),"100")){
                            holder2.generalImage.setVisibility(View.VISIBLE);
                            holder2.generalImage.setBackgroundResource(R.mipmap.item_gou);
                            holder2.progressBar.setVisibility(View.GONE);
                        }else {
                            holder2.progressBar.setProgress(Integer.valueOf(details.getRate()));
                            holder2.generalImage.setVisibility(View.GONE);
                            holder2.progressBar.setVisibility(View.VISIBLE);
                        }
                    }else {
                        holder2.progressBar.setVisibility(View.GONE);
                        holder2.generalImage.setVisibility(View.VISIBLE);
                        holder2.generalImage.setBackgroundResource(R.mipmap.item_lock);
                    }
                }else if (viewTypeCount == 3){
                    // With three levels, a second-level row closes the card only when it is
                    // collapsed and is the last of its level. When it is expanded, its third-level
                    // children follow and the last of them closes the card instead. Second-level
                    // rows show no progress here.
                    if (!node.isExpanded() && node.isLastOfLevel()){
                        holder2.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                        convertView.setPadding(0,0,0,10);
                    }else {
                        holder2.container.setBackgroundResource(R.color.white);
                        convertView.setPadding(0,0,0,0);
                    }
                }

                // onlineLine shows on the last row of a group and upline on the first. Hidden
                // lines use INVISIBLE, which keeps their layout space.
                if (node.isLastInGroup()){
                    holder2.onlineLine.setVisibility(View.VISIBLE);
                }else {
                    holder2.onlineLine.setVisibility(View.INVISIBLE);
                }

                if (node.isFirstInGroup()){
                    holder2.upline.setVisibility(View.VISIBLE);
                }else {
                    holder2.upline.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                ThirdViewHolder holder3 = (ThirdViewHolder) convertView.getTag();
                holder3.titleText.setText(node.getTitle());
                // A third-level row closes the card when it is the last of its level, as
                // second-level rows do with two levels.
                if (node.isLastOfLevel()){
                    holder3.container.setBackgroundResource(R.drawable.angle_rounded_white_bottomleft_and_bottomright_5dp);
                    convertView.setPadding(0,0,0,10);
                }else {
                    holder3.container.setBackgroundResource(R.color.white);
                    convertView.setPadding(0,0,0,0);
                }

                // The divider shows only while the node reports isContinued.
                if (node.isContinued()){
                    holder3.divider.setVisibility(View.VISIBLE);
                }else {
                    holder3.divider.setVisibility(View.INVISIBLE);
                }
                // Depth-2 nodes must carry MyCourseDetails data whatever viewTypeCount is; the
                // same unlock and rate rules as above apply.
                MyCourseDetails details = (MyCourseDetails) node.data;
                if (TextUtils.equals(details.getIsUnlock(),"0")){  //已解锁
                    if (TextUtils.equals(details.getRate(),"0")){   //0%
                        holder3.generalImage.setVisibility(View.VISIBLE);
                        holder3.generalImage.setBackgroundResource(R.mipmap.item_player_image);
                        holder3.progressBar.setVisibility(View.GONE);
                    }else if (TextUtils.equals(details.getRate(),"100")){
                        holder3.generalImage.setVisibility(View.VISIBLE);
                        holder3.generalImage.setBackgroundResource(R.mipmap.item_gou);
                        holder3.progressBar.setVisibility(View.GONE);
                    }else {
                        holder3.progressBar.setProgress(Integer.valueOf(details.getRate()));
                        holder3.generalImage.setVisibility(View.GONE);
                        holder3.progressBar.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder3.progressBar.setVisibility(View.GONE);
                    holder3.generalImage.setVisibility(View.VISIBLE);
                    holder3.generalImage.setBackgroundResource(R.mipmap.item_lock);
                }


                break;
        }
    }


    /**
     * Holder for top-level rows; bindView sets progressBar and generalImage only when
     * viewTypeCount is 1.
     */
    class FirstViewHolder {
        RoundProgressBar progressBar;
        ImageView generalImage;
        LinearLayout container;
        TextView titleText;
        ImageView expandImage;
    }

    /**
     * Holder for second-level rows; the progress views are used only when viewTypeCount is 2,
     * while the two connector lines are set for every count.
     */
    class SecondViewHolder {
        LinearLayout container;
        TextView titleText;
        ImageView expandImage;
        View onlineLine;
        View upline;

        RoundProgressBar progressBar;
        ImageView generalImage;
    }

    /**
     * Holder for third-level rows, which have no expand arrow and always show lesson progress.
     */
    class ThirdViewHolder {
        LinearLayout container;
        TextView titleText;
        View divider;
        RoundProgressBar progressBar;
        ImageView generalImage;
    }
}
