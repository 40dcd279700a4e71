/*
 * Shows a fixed list of TiWenStar items, with one row per item holding its evaluation text. Each
 * row's TextView takes the item's selected state, so the layout can style the chosen entry. Rows
 * are recycled through a view holder kept in the view tag.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.TiWenStar;

import java.util.List;

public class TiWenStarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount treats a null list as empty.
     */
    private List<TiWenStar> stars;

    public TiWenStarAdapter(Context context, List<TiWenStar> stars) {
        this.context = context;
        this.stars = stars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stars == null ? 0 : stars.size();
    }

    @Override
    public TiWenStar getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The holder comes either from a freshly inflated row or from the tag of a recycled one,
        // so both text and selection below must be set on every bind.
        TiWenStarViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tiwen_star, null);
            viewHolder = new TiWenStarViewHolder();
            viewHolder.evaluateText = (TextView) convertView.findViewById(R.id.assess_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TiWenStarViewHolder) convertView.getTag();
        }
        final TiWenStar star = getItem(position);
        viewHolder.evaluateText.setText(star.getEvaluate());
        // Setting the selected state on every bind keeps a recycled row from showing the selection
        // of the item it held before.
        viewHolder.evaluateText.setSelected(star.isSelected());
        return convertView;
    }

    class TiWenStarViewHolder {
        private TextView evaluateText;
    }
}
