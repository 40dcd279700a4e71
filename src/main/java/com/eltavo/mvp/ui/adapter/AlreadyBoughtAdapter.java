/*
 * Shows the courses a user has bought as list rows, each with a cover image loaded by URL through
 * the app's shared image loader, a title, a subtitle, an optional corner tag and an expired
 * marker. setCourses replaces the list and triggers a redraw. getView reuses row views through a
 * holder kept in each view's tag, and binds every field again on each call.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.ohters.views.CircleNetworkImage;

import java.util.List;

public class AlreadyBoughtAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setCourses is called; getCount reports 0 in that state, so the list view asks for
     * no rows.
     */
    private List<AlreadyBought.MyCourseListBean> courses;

    public AlreadyBoughtAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }
    public void setCourses(List<AlreadyBought.MyCourseListBean> courses){
        // Keeps the caller's list itself, not a copy, so later changes to that list appear on the
        // next redraw.
        this.courses = courses;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AlreadyBoughtViewHolder viewHolder;

        // The first use of a row inflates the layout and caches the view lookups in the tag.
        // Recycled rows reuse that holder, which is why every field below is set on each call.
        if (convertView == null) {
            viewHolder = new AlreadyBoughtViewHolder();
            convertView = inflater.inflate(R.layout.adapter_main_study_buy,null);
            viewHolder.coverView = convertView.findViewById(R.id.id_image);
            viewHolder.titleView = convertView.findViewById(R.id.id_tv_title);
            viewHolder.contentView = convertView.findViewById(R.id.id_tv_content);
            viewHolder.pastView = convertView.findViewById(R.id.item_already_bought_past);
            viewHolder.topView = convertView.findViewById(R.id.id_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlreadyBoughtViewHolder) convertView.getTag();
        }

        viewHolder.coverView.setImageUrl(courses.get(position).getCover(),App.imageLoader);
        viewHolder.titleView.setText(courses.get(position).getCoursetype());
        viewHolder.contentView.setText(courses.get(position).getSubtitle());
        // showState 1 and 2 each show the tag with its own label. Any other value hides the tag,
        // so a recycled row never keeps a stale label.
        if(courses.get(position).getShowState() == 1){
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.topView.setText("训练营");
        } else if(courses.get(position).getShowState() == 2){
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.topView.setText("正式课程");
        } else {
            viewHolder.topView.setVisibility(View.GONE);
        }
        // TextUtils.equals accepts null, so a null state hides the expired marker instead of
        // throwing.
        if(TextUtils.equals("过期", courses.get(position).getState()))
            viewHolder.pastView.setVisibility(View.VISIBLE);
        else
            viewHolder.pastView.setVisibility(View.GONE);
        return convertView;
    }

    class AlreadyBoughtViewHolder{
        private CircleNetworkImage coverView;
        private TextView titleView;
        private TextView contentView;
        private TextView pastView;
        private TextView topView;
    }
}
