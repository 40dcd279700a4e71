/*
 * Shows a list of coupons in a ListView, one row per coupon, using a single row layout whose child
 * views are cached in a holder stored as the view's tag. Every row is styled by the one status
 * given to the constructor, so one adapter shows only one kind of coupon: unused, used or expired.
 * A tap on a row's use button goes to whatever OnUseClickListener is set when the tap happens.
 * Coupon type "1" is shown as a discount; any other type is shown as a money amount with an
 * optional spending threshold.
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
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.util.DateUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<YTKCoupon.Coupon> coupons;
    /**
     * Set once in the constructor and never changed, so every row takes the same styling branch in
     * getView. Values other than 0, 1 and 2 leave the layout's own colors, background and
     * visibility.
     */
    private int status; // 0 未使用, 1 已使用, 2 已过期
    private OnUseClickListener useListener;

    public CouponAdapter(Context context, List<YTKCoupon.Coupon> coupons, int status) {
        this.context = context;
        this.coupons = coupons;
        this.status = status;
    }

    public void setUseListener(OnUseClickListener useListener) {
        this.useListener = useListener;
    }

    /**
     * The callback takes no position, so the listener cannot tell which coupon's button was
     * tapped.
     */
    public interface OnUseClickListener {
        void onUseClick();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list asks for no rows.
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.my_coupon_no_use, null);
            holder.background = convertView.findViewById(R.id.item_bk);
            holder.amountText = convertView.findViewById(R.id.title);
            holder.typeText = convertView.findViewById(R.id.title_text);
            holder.detailsTitle = convertView.findViewById(R.id.details_title);
            holder.detailsTime = convertView.findViewById(R.id.details_time);
            holder.goUseButton = convertView.findViewById(R.id.go_use);
            holder.useIcon = convertView.findViewById(R.id.use_icon);
            // The click handler is attached once per inflated view and reads useListener only when
            // tapped, so a listener set after rows exist still gets the clicks.
            holder.goUseButton.setOnClickListener(v -> {
                if (useListener != null){
                    useListener.onUseClick();
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        YTKCoupon.Coupon coupon = coupons.get(position);

        if ("1".equals(coupon.getCouponType())) {
            // discountMoney is multiplied by ten before formatting. For example, "0.85" becomes
            // 8.5, which DateUtils.formatDiscount formats before the discount suffix is added.
            holder.amountText.setText(String.valueOf(DateUtils.formatDiscount(Double.valueOf(Double.valueOf(coupon.getDiscountMoney()) * 10)) + "折"));
            holder.typeText.setText("折扣券");
            holder.detailsTitle.setText(coupon.getTitle());
            holder.detailsTime.setText(coupon.getStarttime() + "至" + coupon.getEndtime());
        } else {
            holder.amountText.setText("￥" + DateUtils.formatAmount(Double.valueOf(coupon.getDiscountMoney())));
            // The empty-string check comes first so an empty needMoney never reaches
            // Double.valueOf, which would throw on it. An empty threshold or one of 0 or below
            // shows the no-threshold label.
            if (!"".equals(coupon.getNeedMoney()) && Double.valueOf(coupon.getNeedMoney()) > 0) {
                holder.typeText.setText("满" + DateUtils.formatAmount(Double.valueOf(coupon.getNeedMoney())) + "使用");
            }else{
                holder.typeText.setText("无门槛使用");
            }
            holder.detailsTitle.setText(coupon.getTitle());
            holder.detailsTime.setText(coupon.getStarttime() + "至" + coupon.getEndtime());
        }

        // Because status is the same for every row, a recycled view is restyled for that same
        // status, and no style from another status has to be reset.
        if (status == 0) {
            holder.background.setBackgroundResource(R.mipmap.select_coupon);

            holder.useIcon.setVisibility(View.GONE);
            holder.goUseButton.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.amountText.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.detailsTitle.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.detailsTime.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.background.setBackgroundResource(R.mipmap.no_select_coupon_bk);

            holder.goUseButton.setVisibility(View.INVISIBLE);
            holder.useIcon.setVisibility(View.VISIBLE);
            holder.useIcon.setBackgroundResource(R.mipmap.use_icon);
        } else if (status == 2) {
            holder.amountText.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.detailsTitle.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.detailsTime.setTextColor(context.getResources().getColor(R.color.g999999));
            holder.background.setBackgroundResource(R.mipmap.no_select_coupon_bk);

            holder.useIcon.setVisibility(View.VISIBLE);
            holder.goUseButton.setVisibility(View.INVISIBLE);
            holder.useIcon.setBackgroundResource(R.mipmap.overdue_icon);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class CouponViewHolder {
        ImageView background;
        TextView amountText;
        TextView typeText;
        TextView detailsTitle;
        TextView detailsTime;
        TextView goUseButton;
        ImageView useIcon;
    }

}
