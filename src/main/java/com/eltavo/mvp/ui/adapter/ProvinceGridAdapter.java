/*
 * Shows cities as grid cells in the order given, each with a background that shows whether it is
 * chosen. setCities stores the list as is and refreshes, and getView reads the name and chosen
 * flag for each cell.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ProvinceCityData;

import java.util.List;

public class ProvinceGridAdapter extends BaseAdapter {
    private List<ProvinceCityData> cities;
    private LayoutInflater inflater;
    private Context context;

    public ProvinceGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's order; nothing is sorted here.
     */
    public void setCities(List<ProvinceCityData> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Covers the direct Resources.getDrawable calls below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProvinceGridViewHolder holder;

        if (convertView == null) {
            holder = new ProvinceGridViewHolder();

            convertView = inflater.inflate(R.layout.adapter_province_city_grid, null);

            holder.nameView = convertView.findViewById(R.id.id_check);

            convertView.setTag(holder);

        } else {
            holder = (ProvinceGridViewHolder) convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getCityName());

        // Each bind sets one of two backgrounds, so a recycled cell never keeps the look of the
        // city it showed before.
        if (cities.get(position).isChoose()) {
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.shape_hot_province_pick_bg));
        } else {
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.shape_hot_province_nopick_bg));
        }

        return convertView;
    }

    class ProvinceGridViewHolder {
        TextView nameView;
    }
}
