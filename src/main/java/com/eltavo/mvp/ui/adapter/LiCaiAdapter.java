/*
 * Lists items that each have an icon resource, a name and a summary. setItems copies the given
 * beans into the adapter's own list and triggers a redraw. getView reuses rows through a holder
 * stored in the view's tag.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.LiCaiItemBean;

import java.util.ArrayList;
import java.util.List;

public class LiCaiAdapter extends BaseAdapter {

    /**
     * Never null, so getCount is 0 until setItems is called.
     */
    private List<LiCaiItemBean> items = new ArrayList<>();

    public void setItems(List<LiCaiItemBean> items) {
        this.items.clear();
        // Copies the contents, so the caller can change its own list afterwards without touching
        // what is shown.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LiCaiItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LiCaiViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LiCaiViewHolder();
            // Inflated against the parent without attaching, so the layout's parameters are
            // applied while the list view keeps control of adding the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_licai_layout, parent, false);
            viewHolder.iconView = convertView.findViewById(R.id.icon_iv);
            viewHolder.titleView = convertView.findViewById(R.id.title_tv);
            viewHolder.summaryView = convertView.findViewById(R.id.summary_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiCaiViewHolder) convertView.getTag();
        }
        // getIcon must return a drawable resource id. It is resolved through the parent's context
        // on every bind, because recycled rows show a different item each time.
        viewHolder.iconView.setImageDrawable(parent.getContext().getResources().getDrawable(items.get(position).getIcon()));
        viewHolder.titleView.setText(items.get(position).getName());
        viewHolder.summaryView.setText(items.get(position).getSummary());
        return convertView;
    }

    class LiCaiViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView summaryView;
    }
}
