/*
 * Renders a course outline tree as list rows, choosing one of three row layouts by node depth.
 * getNodeView reuses a recycled row only when its tag holds the holder class for the needed layout
 * and otherwise inflates a fresh one; bindView then fills it. The viewTypeCount given to the
 * constructor decides padding, dividers and which level shows lesson status: with 1 the top rows
 * do, with 2 the second-level rows, and third-level rows always do. Status is read from the
 * MyCourseDetails in node.data and shown as a text label, a lock, a play icon, a check mark or a
 * round progress bar.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.util.CourseNode;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.ohters.views.RoundProgressBar;

import java.util.List;

public class VideoPlayListAdapter extends TreeAdapter {
    /**
     * Number of tree levels in use; it is returned as the view type count and tested throughout
     * bindView to choose the rules for each level.
     */
    private int viewTypeCount;

    /**
     * The list view, context, nodes, icon and expand flag go to TreeAdapter; the inflater used by
     * createItemView is inherited from it.
     */
    public VideoPlayListAdapter(int viewTypeCount,ListView listView, Context context, List<CourseNode> dataList, int icon_expand, boolean isExpand) {
        super(listView, context, dataList, icon_expand, isExpand);
        this.viewTypeCount = viewTypeCount;
    }

    /**
     * Maps depth to a layout code from 1 to 3, and the position is not used; for example, depth 2
     * returns 3, and depth 5 returns 1, so every node still gets a layout that exists.
     */
    private int getItemViewType(CourseNode node, int position) {
        switch (node.getDepth()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;    //这里为了防止错误层数的节点，暂时设为一级
        }
    }

    /**
     * Inflates without attaching to a parent and stores the matching holder in the tag;
     * getNodeView checks that tag type, and bindView casts to it. A code other than 1, 2 or 3
     * would return null, but getItemViewType only produces those three.
     */
    private View createItemView(int itemViewType) {
        View itemView = null;
        switch (itemViewType) {
            case 1:
                itemView = inflater.inflate(R.layout.item_video_play_list_frist, null, false);
                FirstItemViewHolder firstHolder = new FirstItemViewHolder();
                firstHolder.titleText = (TextView) itemView.findViewById(R.id.item_frist_title_txt);
                firstHolder.expandImage = (ImageView) itemView.findViewById(R.id.expand_image_frist);
                firstHolder.progressBar = (RoundProgressBar) itemView.findViewById(R.id.progressbar);
                firstHolder.image = (ImageView) itemView.findViewById(R.id.item_general_image);
                firstHolder.lineView = itemView.findViewById(R.id.item_frist_line);
                firstHolder.playText =(TextView)itemView.findViewById(R.id.playtxt);
                itemView.setTag(firstHolder);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.item_video_play_list_second, null, false);
                SecondItemViewHolder secondItemViewHolder = new SecondItemViewHolder();
                secondItemViewHolder.titleText = (TextView) itemView.findViewById(R.id.item_second_title_txt);
                secondItemViewHolder.expandImage = (ImageView) itemView.findViewById(R.id.expand_image_second);
                secondItemViewHolder.onlineView = itemView.findViewById(R.id.online);
                secondItemViewHolder.uplineView = itemView.findViewById(R.id.upline);
                secondItemViewHolder.progressBar = (RoundProgressBar) itemView.findViewById(R.id.progressbar);
                secondItemViewHolder.image = (ImageView) itemView.findViewById(R.id.item_general_image);
                secondItemViewHolder.lineView = itemView.findViewById(R.id.item_second_line);
                secondItemViewHolder.playText = (TextView)itemView.findViewById(R.id.playtxt);
                itemView.setTag(secondItemViewHolder);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.item_video_play_list_third, null, false);
                ThirdItemViewHolder thirdItemViewHolder = new ThirdItemViewHolder();
                thirdItemViewHolder.titleText = (TextView) itemView.findViewById(R.id.item_third_title_txt);
                thirdItemViewHolder.thirdLine = itemView.findViewById(R.id.thirdline);
                thirdItemViewHolder.progressBar = (RoundProgressBar) itemView.findViewById(R.id.progressbar);
                thirdItemViewHolder.image = (ImageView) itemView.findViewById(R.id.item_general_image);
                thirdItemViewHolder.lineView = itemView.findViewById(R.id.item_third_line);
                thirdItemViewHolder.playText = (TextView)itemView.findViewById(R.id.playtxt);
                itemView.setTag(thirdItemViewHolder);
                break;
        }
        return itemView;
    }

    /**
     * ListView sizes its recycling pool by this count, so it comes from the constructor rather
     * than from the three layouts.
     */
    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;

    }

    @Override
    public View getNodeView(CourseNode node, int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(node, position);
        if (convertView == null) {
            convertView = createItemView(itemViewType);
        } else {
            // A recycled row may have been built for another level, so its tag class is checked
            // against the needed holder; for example, a depth-1 node handed a top-level row gets a
            // freshly inflated second-level row instead.
            switch (itemViewType) {
                case 1:
                    if(!(convertView.getTag() instanceof FirstItemViewHolder)){
                        convertView = createItemView(itemViewType);
                    }
                    break;
                case 2:
                    if(!(convertView.getTag() instanceof SecondItemViewHolder)){
                        convertView = createItemView(itemViewType);
                    }
                    break;
                case 3:
                    if(!(convertView.getTag() instanceof  ThirdItemViewHolder)){
                        convertView = createItemView(itemViewType);
                    }
                    break;
            }
        }
        // By this point the tag of convertView matches itemViewType, which the casts in bindView
        // depend on.
        bindView(node, itemViewType, position, convertView);
        return convertView;
    }

    /**
     * 视图与数据进行绑定
     */
    private void bindView(CourseNode node, int itemViewType, int position, View convertView) {
        switch (itemViewType) {
            case 1:
                FirstItemViewHolder firstItemViewHolder = (FirstItemViewHolder) convertView.getTag();
                if (node.getLevel() == -1) {//不显示图标
                    firstItemViewHolder.expandImage.setVisibility(View.GONE);
                } else {
                    firstItemViewHolder.expandImage.setVisibility(View.VISIBLE);
                    // getLevel doubles as the drawable resource id for the expand icon, so any
                    // value other than -1 must name a real resource.
                    firstItemViewHolder.expandImage.setImageResource(node.getLevel());
                }
                firstItemViewHolder.titleText.setText(node.getTitle());
                // In a one-level tree the top rows are the leaves: they get padding, a divider on
                // all but the last row, and lesson status.
                if (this.viewTypeCount == 1) {

                    // The first row gets 20 of top padding and every other row 15; bottom padding
                    // is 15 in both cases.
                    if (position == 0) {
                        convertView.setPadding(0, 20, 0, 15);
                    } else {
                        convertView.setPadding(0, 15, 0, 15);
                    }

                    if (node.isLastOfLevel()) {
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    } else {
                        firstItemViewHolder.lineView.setVisibility(View.VISIBLE);
                    }
                    // node.data must hold a MyCourseDetails whenever status is shown, or this cast
                    // throws ClassCastException.
                    MyCourseDetails myDetails = (MyCourseDetails)node.data;
                    // Not bought, meaning isbuy is anything but "1", including null: a lesson
                    // being played shows 正在学, a free one shows 试看, and any other shows a lock.
                    // Playing is tested first, so a free lesson being played shows 正在学.
                    if(!TextUtils.equals(myDetails.getIsbuy(),"1")){

                        if(myDetails.isPlay()){
                            firstItemViewHolder.playText.setText("正在学");
                            // Every branch sets the visibility of all three status views so that a
                            // recycled row keeps none of its earlier status.
                            firstItemViewHolder.playText.setVisibility(View.VISIBLE);
                            firstItemViewHolder.image.setVisibility(View.GONE);
                            firstItemViewHolder.progressBar.setVisibility(View.GONE);
                        }else if(TextUtils.equals(myDetails.getIsfree(),"1")){
                            firstItemViewHolder.playText.setText("试看");
                            firstItemViewHolder.playText.setVisibility(View.VISIBLE);
                            firstItemViewHolder.image.setVisibility(View.GONE);
                            firstItemViewHolder.progressBar.setVisibility(View.GONE);

                        }else{
                            firstItemViewHolder.playText.setVisibility(View.GONE);
                            firstItemViewHolder.progressBar.setVisibility(View.GONE);
                            firstItemViewHolder.image.setVisibility(View.VISIBLE);
                            firstItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                        }

                    }else{


                        // Bought with isUnlock "0": playing shows 正在学, otherwise the rate decides
                        // the icon. Any other isUnlock value, including null, shows a lock.
                        if(TextUtils.equals(myDetails.getIsUnlock(),"0")){
                            if(myDetails.isPlay()){
                                firstItemViewHolder.playText.setText("正在学");
                                firstItemViewHolder.playText.setVisibility(View.VISIBLE);
                                firstItemViewHolder.image.setVisibility(View.GONE);
                                firstItemViewHolder.progressBar.setVisibility(View.GONE);
                            }else{
                                firstItemViewHolder.playText.setVisibility(View.GONE);
                                // Rate "0" shows the play icon, "100" shows the check mark, and
                                // any other value fills the progress bar.
                                if(TextUtils.equals(myDetails.getRate(),"0")){
                                    firstItemViewHolder.image.setVisibility(View.VISIBLE);
                                    firstItemViewHolder.image.setBackgroundResource(R.mipmap.item_player_image);
                                    firstItemViewHolder.progressBar.setVisibility(View.GONE);
                                }else if(TextUtils.equals(myDetails.getRate(),"100")){
                                    firstItemViewHolder.image.setVisibility(View.VISIBLE);
                                    firstItemViewHolder.image.setBackgroundResource(R.mipmap.item_gou);
                                    firstItemViewHolder.progressBar.setVisibility(View.GONE);
                                }else{
                                    // Integer.valueOf parses the rate, so "45" sets 45; a value
                                    // that is not a plain integer, such as "45.5" or null, throws
                                    // NumberFormatException.
                                    firstItemViewHolder.progressBar.setProgress(Integer.valueOf(myDetails.getRate()));
                                    firstItemViewHolder.image.setVisibility(View.GONE);
                                    firstItemViewHolder.progressBar.setVisibility(View.VISIBLE);
                                }
                            }

                        }else{
                            firstItemViewHolder.playText.setVisibility(View.GONE);
                            firstItemViewHolder.progressBar.setVisibility(View.GONE);
                            firstItemViewHolder.image.setVisibility(View.VISIBLE);
                            firstItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                        }
                    }


                } else if (this.viewTypeCount == 2) {

                    // With two or three levels a top row drops its bottom padding while expanded
                    // so its children sit right under it, and keeps 15 while collapsed; top
                    // padding is 20 on the first row and 15 elsewhere. For example, a collapsed
                    // row at position 3 gets 0, 15, 0, 15.
                    if (position == 0 && node.isExpanded()) {
                        convertView.setPadding(0, 20, 0, 0);
                    } else if (position == 0 && !node.isExpanded()) {
                        convertView.setPadding(0, 20, 0, 15);
                    } else if (node.isExpanded()) {
                        convertView.setPadding(0, 15, 0, 0);
                    } else if (!node.isExpanded()) {
                        convertView.setPadding(0, 15, 0, 15);
                    }


                    // The divider shows only for a collapsed top row that is not the last of its
                    // level; expanded rows and last rows hide it.
                    if (node.isLastOfLevel() && node.isExpanded()) {
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    } else if(node.isLastOfLevel() && !node.isExpanded()) {
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    }else if(!node.isExpanded()){
                        firstItemViewHolder.lineView.setVisibility(View.VISIBLE);
                    }else{
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    }

                } else if (this.viewTypeCount == 3) {

                    // Same padding and divider rules as the two-level case; top rows show no
                    // lesson status at this depth, and with any other viewTypeCount they get only
                    // the icon and the title.
                    if (position == 0 && node.isExpanded()) {
                        convertView.setPadding(0, 20, 0, 0);
                    } else if (position == 0 && !node.isExpanded()) {
                        convertView.setPadding(0, 20, 0, 15);
                    } else if (node.isExpanded()) {
                        convertView.setPadding(0, 15, 0, 0);
                    } else if (!node.isExpanded()) {
                        convertView.setPadding(0, 15, 0, 15);
                    }

                    if (node.isLastOfLevel() && node.isExpanded()) {
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    }else if(node.isLastOfLevel() && !node.isExpanded()){
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    }else if(!node.isExpanded()){
                        firstItemViewHolder.lineView.setVisibility(View.VISIBLE);
                    }else{
                        firstItemViewHolder.lineView.setVisibility(View.GONE);
                    }
                }

                break;
            case 2:
                SecondItemViewHolder secondItemViewHolder = (SecondItemViewHolder) convertView.getTag();
                if (node.getLevel() == -1) {//不显示图标
                    secondItemViewHolder.expandImage.setVisibility(View.GONE);
                } else {
                    secondItemViewHolder.expandImage.setVisibility(View.VISIBLE);
                    // Same icon rule as the top rows: -1 hides it, and any other level is used as
                    // a drawable id.
                    secondItemViewHolder.expandImage.setImageResource(node.getLevel());
                }
                secondItemViewHolder.titleText.setText(node.getTitle());
                // In a two-level tree the second-level rows are the leaves: the last of its level
                // shows the divider with 15 of bottom padding, the others show neither, and lesson
                // status follows the same rules as top rows in a one-level tree.
                if (this.viewTypeCount == 2) {

                    if (node.isLastOfLevel()) {
                        secondItemViewHolder.lineView.setVisibility(View.VISIBLE);
                        convertView.setPadding(0, 0, 0, 15);
                    } else {
                        secondItemViewHolder.lineView.setVisibility(View.GONE);
                        convertView.setPadding(0, 0, 0, 0);
                    }
                    // The same MyCourseDetails cast and status rules apply as for top rows.
                    MyCourseDetails myDetails = (MyCourseDetails)node.data;

                    if(!TextUtils.equals(myDetails.getIsbuy(),"1")){
                        if(myDetails.isPlay()){
                            secondItemViewHolder.playText.setText("正在学");
                            secondItemViewHolder.playText.setVisibility(View.VISIBLE);
                            secondItemViewHolder.image.setVisibility(View.GONE);
                            secondItemViewHolder.progressBar.setVisibility(View.GONE);
                        }else if(TextUtils.equals(myDetails.getIsfree(),"1")){
                            secondItemViewHolder.playText.setText("试看");
                            secondItemViewHolder.playText.setVisibility(View.VISIBLE);
                            secondItemViewHolder.image.setVisibility(View.GONE);
                            secondItemViewHolder.progressBar.setVisibility(View.GONE);

                        }else{
                            secondItemViewHolder.playText.setVisibility(View.GONE);
                            secondItemViewHolder.progressBar.setVisibility(View.GONE);
                            secondItemViewHolder.image.setVisibility(View.VISIBLE);
                            secondItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                        }


                    }else{
                        if(TextUtils.equals(myDetails.getIsUnlock(),"0")){
                            if(myDetails.isPlay()){
                                secondItemViewHolder.playText.setText("正在学");
                                secondItemViewHolder.playText.setVisibility(View.VISIBLE);
                                secondItemViewHolder.image.setVisibility(View.GONE);
                                secondItemViewHolder.progressBar.setVisibility(View.GONE);
                            }else{
                                secondItemViewHolder.playText.setVisibility(View.GONE);
                                if(TextUtils.equals(myDetails.getRate(),"0")){
                                    secondItemViewHolder.image.setVisibility(View.VISIBLE);
                                    secondItemViewHolder.image.setBackgroundResource(R.mipmap.item_player_image);
                                    secondItemViewHolder.progressBar.setVisibility(View.GONE);
                                }else if(TextUtils.equals(myDetails.getRate(),"100")){
                                    secondItemViewHolder.image.setVisibility(View.VISIBLE);
                                    secondItemViewHolder.image.setBackgroundResource(R.mipmap.item_gou);
                                    secondItemViewHolder.progressBar.setVisibility(View.GONE);
                                }else{
                                    // The same integer parse as for top rows, so a rate such as
                                    // "45.5" throws here too.
                                    secondItemViewHolder.progressBar.setProgress(Integer.valueOf(myDetails.getRate()));
                                    secondItemViewHolder.image.setVisibility(View.GONE);
                                    secondItemViewHolder.progressBar.setVisibility(View.VISIBLE);
                                }

                            }
                        }else{
                            secondItemViewHolder.playText.setVisibility(View.GONE);
                            secondItemViewHolder.progressBar.setVisibility(View.GONE);
                            secondItemViewHolder.image.setVisibility(View.VISIBLE);
                            secondItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                        }
                    }


                } else if (this.viewTypeCount == 3) {

                    // In a three-level tree only a collapsed second-level row that is last of its
                    // level takes the divider and 15 of bottom padding; when it is expanded, its
                    // children supply the closing spacing.
                    if (!node.isExpanded() && node.isLastOfLevel()) {
                        secondItemViewHolder.lineView.setVisibility(View.VISIBLE);
                        convertView.setPadding(0, 0, 0, 15);
                    } else {
                        secondItemViewHolder.lineView.setVisibility(View.GONE);
                        convertView.setPadding(0, 0, 0, 0);
                    }


                }
                // onlineView shows on the last node of a group and uplineView on the first; both
                // are hidden with INVISIBLE rather than GONE, so the row keeps its space and its
                // children do not move.
                if (node.isLastInGroup()) {
                    secondItemViewHolder.onlineView.setVisibility(View.VISIBLE);
                } else {
                    secondItemViewHolder.onlineView.setVisibility(View.INVISIBLE);
                }

                if (node.isFirstInGroup()) {
                    secondItemViewHolder.uplineView.setVisibility(View.VISIBLE);
                } else {
                    secondItemViewHolder.uplineView.setVisibility(View.INVISIBLE);
                }

                break;
            case 3:
                ThirdItemViewHolder thirdItemViewHolder = (ThirdItemViewHolder) convertView.getTag();

                thirdItemViewHolder.titleText.setText(node.getTitle());

                // Third-level rows are always leaves: the last of its level shows the divider with
                // 15 of bottom padding, and the others show neither.
                if (node.isLastOfLevel()) {
                    thirdItemViewHolder.lineView.setVisibility(View.VISIBLE);
                    convertView.setPadding(0, 0, 0, 15);
                } else {
                    thirdItemViewHolder.lineView.setVisibility(View.GONE);
                    convertView.setPadding(0, 0, 0, 0);
                }
                // thirdLine follows isContinued and is hidden with INVISIBLE, so toggling it does
                // not change the row's layout.
                if (node.isContinued()) {
                    thirdItemViewHolder.thirdLine.setVisibility(View.VISIBLE);
                } else {
                    thirdItemViewHolder.thirdLine.setVisibility(View.INVISIBLE);
                }
                // Third-level rows show lesson status whatever viewTypeCount is, using the same
                // bought, unlock, play and rate rules as the other levels.
                MyCourseDetails myDetails = (MyCourseDetails)node.data;

                if(!TextUtils.equals(myDetails.getIsbuy(),"1")){

                    if(myDetails.isPlay()){
                        thirdItemViewHolder.playText.setText("正在学");
                        thirdItemViewHolder.playText.setVisibility(View.VISIBLE);
                        thirdItemViewHolder.image.setVisibility(View.GONE);
                        thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                    }else if(TextUtils.equals(myDetails.getIsfree(),"1")){
                        thirdItemViewHolder.playText.setText("试看");
                        thirdItemViewHolder.playText.setVisibility(View.VISIBLE);
                        thirdItemViewHolder.image.setVisibility(View.GONE);
                        thirdItemViewHolder.progressBar.setVisibility(View.GONE);

                    }else{
                        thirdItemViewHolder.playText.setVisibility(View.GONE);
                        thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                        thirdItemViewHolder.image.setVisibility(View.VISIBLE);
                        thirdItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                    }


                }else{
                    // With isUnlock "0" the status is 正在学 or an icon chosen by rate; any other
                    // value shows a lock.
                    if(TextUtils.equals(myDetails.getIsUnlock(),"0")){
                        if(myDetails.isPlay()){
                            thirdItemViewHolder.playText.setText("正在学");
                            thirdItemViewHolder.playText.setVisibility(View.VISIBLE);
                            thirdItemViewHolder.image.setVisibility(View.GONE);
                            thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                        }else{
                            thirdItemViewHolder.playText.setVisibility(View.GONE);
                            if(TextUtils.equals(myDetails.getRate(),"0")){
                                thirdItemViewHolder.image.setVisibility(View.VISIBLE);
                                thirdItemViewHolder.image.setBackgroundResource(R.mipmap.item_player_image);
                                thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                            }else if(TextUtils.equals(myDetails.getRate(),"100")){
                                thirdItemViewHolder.image.setVisibility(View.VISIBLE);
                                thirdItemViewHolder.image.setBackgroundResource(R.mipmap.item_gou);
                                thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                            }else{
                                // Rate is parsed as an integer here as well; "45" fills the bar to
                                // 45.
                                thirdItemViewHolder.progressBar.setProgress(Integer.valueOf(myDetails.getRate()));
                                thirdItemViewHolder.image.setVisibility(View.GONE);
                                thirdItemViewHolder.progressBar.setVisibility(View.VISIBLE);
                            }

                        }
                    }else{
                        thirdItemViewHolder.playText.setVisibility(View.GONE);
                        thirdItemViewHolder.progressBar.setVisibility(View.GONE);
                        thirdItemViewHolder.image.setVisibility(View.VISIBLE);
                        thirdItemViewHolder.image.setBackgroundResource(R.mipmap.item_lock);
                    }
                }

                break;
        }


    }

    /**
     * Each holder caches the views of one layout, and its class is also how getNodeView tells
     * which layout a recycled row was built with.
     */
    class FirstItemViewHolder {
        TextView titleText;
        ImageView expandImage;
        RoundProgressBar progressBar;
        ImageView image;
        View lineView;
        TextView playText;
    }

    /**
     * Adds onlineView and uplineView, which bindView toggles for the last and first nodes of a
     * group.
     */
    class SecondItemViewHolder {
        TextView titleText;
        ImageView expandImage;
        View onlineView;
        View uplineView;
        RoundProgressBar progressBar;
        ImageView image;
        View lineView;
        TextView playText;
    }

    /**
     * Has no expand icon; bindView toggles thirdLine through isContinued.
     */
    class ThirdItemViewHolder {
        TextView titleText;
        View thirdLine;
        RoundProgressBar progressBar;
        ImageView image;
        View lineView;
        TextView playText;
    }
}
