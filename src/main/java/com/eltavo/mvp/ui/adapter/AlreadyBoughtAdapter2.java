/*
 * Binds a list of purchased courses to ListView rows, one row per list entry. getView inflates the
 * row layout once and caches its child views in a ViewHolder stored as the row's tag, so recycled
 * rows skip the lookups. It then sets padding by position, loads the cover with Glide, and sets
 * the texts and tag visibility from the course entry.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.ohters.views.RoundAnyImageView;

import java.util.List;

public class AlreadyBoughtAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount treats a null list as empty.
     */
    private List<AlreadyBought.MyCourseListBean> courses;

    public AlreadyBoughtAdapter2(Context context, List<AlreadyBought.MyCourseListBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids change when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_already_bought,viewGroup,false);
            holder.thumbnail = (RoundAnyImageView) view.findViewById(R.id.item_already_bought_imageview);
            holder.titleText = (TextView) view.findViewById(R.id.item_already_bought_title);
            holder.timeText = (TextView) view.findViewById(R.id.item_already_bought_time);
            holder.expiredTag = (TextView) view.findViewById(R.id.item_already_bought_past);
            holder.topTag = view.findViewById(R.id.id_top);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Outer rows get 30 px on their outside edge and 15 elsewhere. With 4 courses, row 0 gets
        // top 30, row 3 gets bottom 30, and rows 1 and 2 get 15 and 15. A single course takes the
        // first branch, so its bottom padding is 15.
        if (i == 0){
            view.setPadding(0,30,0,15);
        }else if (i == courses.size() - 1){
            view.setPadding(0,15,0,30);
        }else{
            view.setPadding(0,15,0,15);
        }
        AlreadyBought.MyCourseListBean course = (AlreadyBought.MyCourseListBean) getItem(i);
        Glide.with(context).load(course.getCover()).placeholder(R.mipmap.course_detail_default).error(R.mipmap.course_detail_default).into(holder.thumbnail);
        holder.titleText.setText(course.getCoursetype());
        holder.timeText.setText(course.getSubtitle());
        // TextUtils.equals accepts null, so a missing state or zyState just hides the tag; both
        // values must match for it to show. Each branch sets visibility explicitly because a
        // recycled row still carries the previous course's state.
        if (TextUtils.equals("过期",course.getState()) && TextUtils.equals("1",course.getZyState())){
            holder.expiredTag.setVisibility(View.VISIBLE);
        }else {
            holder.expiredTag.setVisibility(View.GONE);
        }
        // showState 1 and 2 pick one of two labels for the top tag; any other value hides it.
        if (course.getShowState() == 1){
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText("训练营");
        }else if (course.getShowState() == 2){
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText("正式课程");
        }else{
            holder.topTag.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        RoundAnyImageView thumbnail;
        TextView titleText;
        TextView timeText;
        TextView expiredTag;
        TextView topTag;
    }
}
