/*
 * Lists cities sorted by Chinese collation, each row with a pinyin label from PinyinUtils. Chosen
 * cities are highlighted and only the last row shows an arrow. setCities sorts, stores and
 * refreshes, and getView reads that list for each row.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.common.util.PinyinUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ProvinceCityData;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProvinceCityAdapter extends BaseAdapter {
    private List<ProvinceCityData> cities;
    private final LayoutInflater inflater;
    private final Context context;

    public ProvinceCityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order too; a Locale.CHINA
     * Collator orders names by Chinese rules rather than raw character codes.
     */
    public void setCities(List<ProvinceCityData> cities) {
        Collections.sort(cities, (o1, o2) ->
                Collator.getInstance(Locale.CHINA).compare(o1.getCityName(), o2.getCityName()));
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityViewHolder holder;

        if (convertView == null) {
            holder = new CityViewHolder();

            convertView = inflater.inflate(R.layout.adapter_province_city, null);

            holder.pinyinNameView = convertView.findViewById(R.id.id_tv_city_pinyin_name);

            holder.cityNameView = convertView.findViewById(R.id.id_tv_city_name);

            holder.arrowView = convertView.findViewById(R.id.id_tv_down);

            convertView.setTag(holder);

        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        String title = cities.get(position).getCityName();

        holder.pinyinNameView.setText(PinyinUtils.getPinyin(title));

        holder.cityNameView.setText(cities.get(position).getCityName());

        // Both branches set a color, so a recycled row never keeps its old one.
        if (cities.get(position).isChoose()) {
            holder.cityNameView.setTextColor(context.getResources().getColor(R.color.gf7aa42));
        } else {
            holder.cityNameView.setTextColor(context.getResources().getColor(R.color.g333333));
        }
        // Only the last row shows the arrow; with five cities that is position 4.
        if (position == cities.size() - 1) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView pinyinNameView;
        TextView cityNameView;
        TextView arrowView;
    }
}
