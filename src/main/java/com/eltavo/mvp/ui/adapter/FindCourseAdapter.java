/*
 * Backs a list of course rows. setItems swaps in a new list and asks the view to refresh, and
 * getView fills each row with a title, a subtitle, a struck-through original price, the current
 * price and up to three teacher avatars loaded through App.imageLoader. Row views are recycled
 * through a view holder stored in the view tag, so every field is reset on each bind to clear
 * values left from an earlier position. Tapping a row opens CommodityDetailActivity with the
 * course id under the "commodityId" extra.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MainFindCourseData;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.ohters.views.CircleNetworkImage;

import java.util.List;

public class FindCourseAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setItems is called; getCount treats null as an empty list, so nothing is
     * drawn before data arrives.
     */
    private List<MainFindCourseData.ListBean> courseList;

    public FindCourseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show after the next notify;
     * notifyDataSetChanged makes the list view rebind its visible rows.
     */
    public void setItems(List<MainFindCourseData.ListBean> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids describe places in the list rather than particular
        // courses and shift when setItems changes the order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FindCourseViewHolder viewHolder;
        // Inflates and looks up child views only when there is no recycled row; a recycled row
        // brings its holder back through getTag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_main_find, null);
            viewHolder = new FindCourseViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.id_tv_title);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.id_tv_content);
            viewHolder.oldPriceText = (TextView) convertView.findViewById(R.id.id_tv_old_price);
            viewHolder.nowPriceText = (TextView) convertView.findViewById(R.id.id_tv_now_price);
            viewHolder.teacherImageOne = (CircleNetworkImage) convertView.findViewById(R.id.id_image_one);
            viewHolder.teacherImageTwo = (CircleNetworkImage) convertView.findViewById(R.id.id_image_two);
            viewHolder.teacherImageThree = (CircleNetworkImage) convertView.findViewById(R.id.id_image_three);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (FindCourseViewHolder) convertView.getTag();

        // Each text field is set in both branches, with "" for a null value, so a recycled row
        // never keeps the previous course's text.
        if (courseList.get(position).getTitle() != null) {
            viewHolder.titleText.setText(courseList.get(position).getTitle());
        } else viewHolder.titleText.setText("");
        if (courseList.get(position).getSubtitle() != null) {
            viewHolder.contentText.setText(courseList.get(position).getSubtitle());
        } else viewHolder.contentText.setText("");
        if (courseList.get(position).getCostprice() != null) {
            viewHolder.oldPriceText.setText(courseList.get(position).getCostprice());
            // Adds the strike-through flag with OR so the TextView's other paint flags are kept.
            viewHolder.oldPriceText.setPaintFlags(viewHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else viewHolder.oldPriceText.setText("");
        if (courseList.get(position).getPrice() != null) {
            viewHolder.nowPriceText.setText(courseList.get(position).getPrice());
        } else viewHolder.nowPriceText.setText("");

        /**
         * 老师头像的展示
         */
        viewHolder.teacherImageOne.setImageUrl(null, App.imageLoader);
        // All three avatars are cleared with a null url before any are filled, so a row recycled
        // from a course with three teachers does not keep stale faces.
        viewHolder.teacherImageTwo.setImageUrl(null, App.imageLoader);
        viewHolder.teacherImageThree.setImageUrl(null, App.imageLoader);
        // Slots fill in list order and the size checks do not overlap, so one branch runs: 1 icon
        // fills slot one, 2 icons fill slots one and two, and 5 icons fill all three slots and
        // ignore the last two.
        if (courseList.get(position).getTeacherIconList() != null && courseList.get(position).getTeacherIconList().size() > 0) {
            if (courseList.get(position).getTeacherIconList().size() == 1) {  //只有一位老师
                viewHolder.teacherImageOne.setImageUrl(courseList.get(position).getTeacherIconList().get(0), App.imageLoader);
            }
            if (courseList.get(position).getTeacherIconList().size() == 2) { //两位老师
                viewHolder.teacherImageOne.setImageUrl(courseList.get(position).getTeacherIconList().get(0), App.imageLoader);
                viewHolder.teacherImageTwo.setImageUrl(courseList.get(position).getTeacherIconList().get(1), App.imageLoader);
            }
            if (courseList.get(position).getTeacherIconList().size() >= 3) { //三位老师以上
                viewHolder.teacherImageOne.setImageUrl(courseList.get(position).getTeacherIconList().get(0), App.imageLoader);
                viewHolder.teacherImageTwo.setImageUrl(courseList.get(position).getTeacherIconList().get(1), App.imageLoader);
                viewHolder.teacherImageThree.setImageUrl(courseList.get(position).getTeacherIconList().get(2), App.imageLoader);
            }
        }

        // A new listener is attached on every bind, so a recycled row opens the course now shown
        // at this position; the id is read from courseList when the click happens.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CommodityDetailActivity.class);
            intent.putExtra("commodityId", courseList.get(position).getId());
            context.startActivity(intent);
        });

        return convertView;
    }


    /**
     * Caches the seven child views of one row so binding does not search the layout again.
     */
    class FindCourseViewHolder {
        TextView titleText;
        TextView contentText;
        TextView oldPriceText;
        TextView nowPriceText;
        CircleNetworkImage teacherImageOne;
        CircleNetworkImage teacherImageTwo;
        CircleNetworkImage teacherImageThree;
    }

}
