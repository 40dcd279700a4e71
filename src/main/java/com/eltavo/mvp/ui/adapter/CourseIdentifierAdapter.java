/*
 * Lists text items and draws the one at the selected position in a highlight colour and the rest
 * in the normal colour. setItems copies the given strings into the adapter's own list, and
 * setSelectedPosition moves the highlight; both trigger a redraw.
 */
package com.eltavo.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

import java.util.ArrayList;
import java.util.List;

public class CourseIdentifierAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never null, so getCount is 0 before setItems is first called.
     */
    private List<String> items = new ArrayList<>();

    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public void setItems(List<String> items) {
        // Clearing and then adding copies the contents, so later changes to the caller's list do
        // not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IdentifierViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new IdentifierViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identifier_list, parent, false);
            viewHolder.titleView = convertView.findViewById(R.id.identifier_type_title_tv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (IdentifierViewHolder) convertView.getTag();
        }

        // Both branches set a colour because a recycled row may still carry the highlight from the
        // row it showed before.
        if (selectedPosition == position)
            viewHolder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.gffdc38));
        else
            viewHolder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.g424242));
        viewHolder.titleView.setText(items.get(position));
        return convertView;
    }

    /**
     * No range check is done; a value that matches no position leaves every row in the normal
     * colour.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class IdentifierViewHolder {
        TextView titleView;
    }
}
