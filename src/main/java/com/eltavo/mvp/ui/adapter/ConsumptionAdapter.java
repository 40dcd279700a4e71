/*
 * Lists consumption records in a ListView, one row per detail from the list passed at
 * construction. The sign of each amount picks the row style. Negative amounts render as a purchase
 * with its icon, the formatted amount and an order number. Zero or positive amounts render as a
 * recharge with a plus sign and no order number. Rows are recycled through a holder stored in the
 * view tag.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Consumpotion;
import com.eltavo.util.DateUtils;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {

    private Context context;
    private List<Consumpotion.ConsumptionDetail> details;

    public ConsumptionAdapter(Context context, List<Consumpotion.ConsumptionDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view rather than an exception, but getItem and getView still
        // assume the list is non-null.
        return details != null ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConsumptionViewHolder holder = null;
        View convertViews = null;
        // New rows inflate the layout once and cache their child views in the tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ConsumptionViewHolder();
            convertViews = LinearLayout.inflate(context, R.layout.consumer_details, null);

            holder.iconView = (ImageView) convertViews.findViewById(R.id.icon);
            holder.titleView = (TextView) convertViews.findViewById(R.id.title);
            holder.timeView = (TextView) convertViews.findViewById(R.id.time);
            holder.priceView = (TextView) convertViews.findViewById(R.id.price);
            holder.orderIdView = (TextView) convertViews.findViewById(R.id.orderid);

            convertViews.setTag(holder);
        } else {
            convertViews = convertView;
            holder = (ConsumptionViewHolder) convertViews.getTag();
        }

        final Consumpotion.ConsumptionDetail detail = details.get(position);

        // Zero takes the recharge branch, so an amount of 0 shows as "+" followed by the formatted
        // zero.
        if (detail.getAmount() < 0) {
            holder.iconView.setBackgroundResource(R.mipmap.buy_commodity);
            holder.priceView.setText(DateUtils.formatMoney(detail.getAmount()));
            holder.orderIdView.setVisibility(View.VISIBLE);
            holder.orderIdView.setText("订单号:" + detail.getOrderid());
        } else {
            // The order id is hidden explicitly because a recycled purchase row may have left it
            // visible.
            holder.orderIdView.setVisibility(View.GONE);

            holder.iconView.setBackgroundResource(R.mipmap.recharge);
            holder.priceView.setText("+" + DateUtils.formatMoney(detail.getAmount()));
        }

        holder.titleView.setText(detail.getTitle());

        holder.timeView.setText(detail.getAddtime());



        return convertViews;
    }

    class ConsumptionViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
        TextView priceView;
        TextView orderIdView;
    }
}
