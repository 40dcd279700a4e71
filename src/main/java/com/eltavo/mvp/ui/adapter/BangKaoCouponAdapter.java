/*
 * Shows a list of coupons with a check box, lets the user keep at most one usable coupon checked,
 * and reports each change to a listener. getView fills each recycled row from the coupon at its
 * position and picks discount or cash text by coupon type. It then resets the background and check
 * box, and marks the row whose coupon id matches selectedCoupon. Row clicks change selectedCoupon,
 * which is the only state shared between binding and clicks, so later binds keep the mark on the
 * right row.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.util.DateUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.BangKaoCoupon;

import java.util.List;

public class BangKaoCouponAdapter extends BaseAdapter {

    /**
     * Gets the row view and the chosen coupon, or null when the user unchecks it; it is also
     * called each time the selected coupon's row is bound.
     */
    public interface BangKaoCouponSelectListener {
        void onSelected(View view, BangKaoCoupon.Coupon coupon);
    }

    private Context context;
    private List<BangKaoCoupon.Coupon> coupons;
    /**
     * May be null; rows are matched to it by coupon id only.
     */
    private BangKaoCoupon.Coupon selectedCoupon;

    private BangKaoCouponSelectListener selectListener;

    public BangKaoCouponAdapter(Context context, List<BangKaoCoupon.Coupon> coupons, BangKaoCoupon.Coupon selectedCoupon) {
        this.context = context;
        this.coupons = coupons;
        this.selectedCoupon = selectedCoupon;
    }

    public void setSelectListener(BangKaoCouponSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        if (this.coupons != null)
            return this.coupons.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BangKaoCouponViewHolder holder;

        if (convertView == null) {

            holder = new BangKaoCouponViewHolder();

            convertView = LinearLayout.inflate(context, R.layout.select_coupon_item, null);

            holder.background = convertView.findViewById(R.id.item_bk);

            holder.typeView = convertView.findViewById(R.id.title_text);

            holder.discountView = convertView.findViewById(R.id.title);

            holder.titleView = convertView.findViewById(R.id.details_title);

            holder.timeView = convertView.findViewById(R.id.details_time);

            holder.checkBox = convertView.findViewById(R.id.check_box);

            convertView.setTag(holder);

        } else {
            holder = (BangKaoCouponViewHolder) convertView.getTag();
        }

        BangKaoCoupon.Coupon coupon = this.coupons.get(position);

        // Only the exact type "allcategorydiscount" gets discount text, and any other type, null
        // included, is shown as cash. The price is scaled by 10, so 0.8 is passed as 8 and shown
        // with "折".
        if ("allcategorydiscount".equals(coupon.getCoupontype())) {
            //折扣券
            holder.discountView.setText(DateUtils.formatDiscount(coupon.getPrice() * 10) + "折");
            holder.typeView.setText("折扣券");
            holder.titleView.setText(coupon.getTitle());
            holder.timeView.setText(coupon.getStarttime() + "至" + coupon.getValidtime());

        } else {
            //现金券
            holder.discountView.setText("￥" + DateUtils.formatPrice(coupon.getPrice()));
            // An empty amount, zero, a negative value or NaN all mean no minimum spend; "100" is
            // parsed and shown as a spend-over label.
            if ("".equals(coupon.getNeedamount()) || !(Double.valueOf(coupon.getNeedamount()) > 0)) {
                holder.typeView.setText("无门槛使用");
            } else {
                holder.typeView.setText("满" + DateUtils.formatPrice(Double.valueOf(coupon.getNeedamount())) + "使用");
            }
            holder.titleView.setText(coupon.getTitle());
            holder.timeView.setText(coupon.getStarttime() + "至" + coupon.getValidtime());
        }

        // Only state "0" shows the check box, and both branches uncheck it and set a base
        // background, so a recycled row never keeps the mark of its previous coupon.
        if ("0".equals(coupon.getState())) {
            //可用的优惠券
            holder.background.setBackgroundResource(R.mipmap.coupon_bk);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);

        } else {
            //不可以用的优惠券
            holder.background.setBackgroundResource(R.mipmap.no_select_coupon_bk);
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }

        // Comes after the state block so the selected background wins; the listener fires on every
        // bind of this row.
        if (selectedCoupon != null && selectedCoupon.getCouponid().equals(coupon.getCouponid())) {
            holder.background.setBackgroundResource(R.mipmap.select_coupon);
            holder.checkBox.setChecked(true);

            if (selectListener != null) {
                selectListener.onSelected(convertView, coupon);
            }
        }

        // holder and convertView are reassigned above, so the lambda needs effectively final
        // copies of them.
        BangKaoCouponViewHolder lambdaHolder = holder;
        View lambdaConvertView = convertView;
        convertView.setOnClickListener(v -> {
            // Clicks on rows whose state is not "0" do nothing.
            if ("0".equals(coupon.getState())) {
                if (!lambdaHolder.checkBox.isChecked()) {
                    // Unmarks every row the list has attached, relying on each child's tag being a
                    // view holder; offscreen rows are reset on their next bind.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View view = parent.getChildAt(i);
                        BangKaoCouponViewHolder hold = (BangKaoCouponViewHolder) view.getTag();
                        hold.background.setBackgroundResource(R.mipmap.coupon_bk);
                        hold.checkBox.setChecked(false);
                    }
                    lambdaHolder.background.setBackgroundResource(R.mipmap.select_coupon);
                    lambdaHolder.checkBox.setChecked(true);
                    // Kept so later binds, including binds of recycled views, mark this coupon
                    // again.
                    selectedCoupon = coupon;

                    if (selectListener != null) {
                        selectListener.onSelected(lambdaConvertView, coupon);
                    }
                } else {
                    // A second click on the checked row clears it and reports null.
                    lambdaHolder.background.setBackgroundResource(R.mipmap.coupon_bk);
                    lambdaHolder.checkBox.setChecked(false);
                    selectedCoupon = null;

                    if (selectListener != null) {
                        selectListener.onSelected(lambdaConvertView, null);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Stored as the row's tag so recycled rows skip findViewById.
     */
    class BangKaoCouponViewHolder {
        ImageView background;
        TextView typeView;
        TextView discountView;
        TextView titleView;
        TextView timeView;
        CheckBox checkBox;
    }
}
