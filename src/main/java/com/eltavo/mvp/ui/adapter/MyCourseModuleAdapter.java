/*
 * Lists course modules in a ListView, one row each showing the module title and its rate with a
 * percent sign, reusing each row's cached views through a holder stored as the view tag.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseNew;

import java.util.List;

public class MyCourseModuleAdapter extends BaseAdapter {

    private Context context;
    private List<MyCourseNew.Videomodulelist> modules;

    public MyCourseModuleAdapter(Context context, List<MyCourseNew.Videomodulelist> modules) {
        this.context = context;
        this.modules = modules;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested from it.
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            holder = new ModuleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false);
            holder.titleText = convertView.findViewById(R.id.mycoursetitle);
            holder.rateText = convertView.findViewById(R.id.mycurserate);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }

        // 根据位置调整边距
        if (position == 0) {
            // Padding is in pixels. A lone module is at position 0 and so gets the first-row
            // padding, 30 above and 15 below, not the last-row padding.
            convertView.setPadding(0, 30, 0, 15); // 首项顶部更大
        } else if (position == modules.size() - 1) {
            // With three modules, position 2 is last and gets 15 above and 30 below, while
            // position 1 gets 15 on both sides.
            convertView.setPadding(0, 15, 0, 30); // 末尾项底部更大
        } else {
            convertView.setPadding(0, 15, 0, 15); // 中间项标准间距
        }
        MyCourseNew.Videomodulelist videomodulelist = (MyCourseNew.Videomodulelist) getItem(position);
        holder.titleText.setText(videomodulelist.getTitle());
        // The rate is shown as getRate returns it with "%" appended, so 75 becomes "75%".
        holder.rateText.setText(videomodulelist.getRate()+"%");
        return convertView;
    }

    class ModuleViewHolder {
        TextView titleText;

        TextView rateText;
    }

}
