/*
 * Shows a list of coupons where the user can check at most one, and reports each change with a
 * flag that tells binds from clicks. getView fills each row by coupon type, marks the row whose
 * coupon id matches selectedCoupon and reports it with isInit true. Row clicks update
 * selectedCoupon and report with isInit false. Every row is treated as usable; there is no state
 * check.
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
import com.eltavo.mvp.bean.YTKCoupon;

import java.util.List;

public class YtkCouponAdapter extends BaseAdapter {

    /**
     * Gets null as the coupon when the user unchecks; the true flag is sent on every bind of the
     * selected row, not just the first.
     */
    public interface YtkCouponSelectListener {
        //isInit初始化一次选中状态
        void onSelected(View view, YTKCoupon.Coupon coupon, boolean isInit);
    }

    private Context context;
    private List<YTKCoupon.Coupon> coupons;
    /**
     * Starts from the constructor value, may be null, and is matched to rows by coupon id.
     */
    private YTKCoupon.Coupon selectedCoupon;

    private YtkCouponSelectListener selectListener;

    public YtkCouponAdapter(Context context, List<YTKCoupon.Coupon> coupons, YTKCoupon.Coupon selectedCoupon) {
        this.context = context;
        this.coupons = coupons;
        this.selectedCoupon = selectedCoupon;
    }

    public void setSelectListener(YtkCouponSelectListener selectListener) {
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

        YtkCouponViewHolder holder;

        if (convertView == null) {

            holder = new YtkCouponViewHolder();

            convertView = LinearLayout.inflate(context, R.layout.select_coupon_item, null);

            holder.background = convertView.findViewById(R.id.item_bk);

            holder.typeView = convertView.findViewById(R.id.title_text);

            holder.discountView = convertView.findViewById(R.id.title);

            holder.titleView = convertView.findViewById(R.id.details_title);

            holder.timeView = convertView.findViewById(R.id.details_time);

            holder.checkBox = convertView.findViewById(R.id.check_box);

            convertView.setTag(holder);

        } else {
            holder = (YtkCouponViewHolder) convertView.getTag();
        }

        YTKCoupon.Coupon coupon = this.coupons.get(position);

        // Only type "1" is a discount; anything else, null included, is shown as cash. Both
        // branches parse the money string, so "0.8" becomes 0.8, then 8 after scaling, shown with
        // "折".
        if ("1".equals(coupon.getCouponType())) {
            //折扣券
            holder.discountView.setText(DateUtils.formatDiscount(Double.valueOf(coupon.getDiscountMoney()) * 10) + "折");
            holder.typeView.setText("折扣券");
            holder.titleView.setText(coupon.getTitle());
            holder.timeView.setText(coupon.getStarttime() + "至" + coupon.getEndtime());

        } else {
            //现金券
            holder.discountView.setText("￥" + DateUtils.formatPrice(Double.valueOf(coupon.getDiscountMoney())));
            // Empty, zero, negative or NaN amounts mean no minimum spend; any positive amount gets
            // a spend-over label.
            if ("".equals(coupon.getNeedMoney()) || !(Double.valueOf(coupon.getNeedMoney()) > 0)) {
                holder.typeView.setText("无门槛使用");
            } else {
                holder.typeView.setText("满" + DateUtils.formatPrice(Double.valueOf(coupon.getNeedMoney())) + "使用");
            }
            holder.titleView.setText(coupon.getTitle());
            holder.timeView.setText(coupon.getStarttime() + "至" + coupon.getEndtime());
        }

        //可用的优惠券
        holder.background.setBackgroundResource(R.mipmap.coupon_bk);
        // Each row is reset to the selectable look before the selection check, so a recycled row
        // drops an earlier mark.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(false);

        // Comes after the reset so the selected background wins; isInit true marks this report as
        // coming from binding.
        if (selectedCoupon != null && selectedCoupon.getCouponId().equals(coupon.getCouponId())) {
            holder.background.setBackgroundResource(R.mipmap.select_coupon);
            holder.checkBox.setChecked(true);

            if (selectListener != null) {
                selectListener.onSelected(convertView, coupon, true);
            }
        }

        // holder and convertView are reassigned above, so the lambda can only capture these final
        // copies.
        YtkCouponViewHolder lambdaHolder = holder;
        View lambdaConvertView = convertView;
        convertView.setOnClickListener(v -> {
            // An unchecked row becomes the only checked one; a checked row is cleared.
            if (!lambdaHolder.checkBox.isChecked()) {
                // Unmarks every attached row, relying on each child's tag being a
                // YtkCouponViewHolder; offscreen rows are reset on their next bind.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    YtkCouponViewHolder hold = (YtkCouponViewHolder) view.getTag();
                    hold.background.setBackgroundResource(R.mipmap.coupon_bk);
                    hold.checkBox.setChecked(false);
                }
                lambdaHolder.background.setBackgroundResource(R.mipmap.select_coupon);
                lambdaHolder.checkBox.setChecked(true);
                // Kept so later binds mark this coupon again.
                selectedCoupon = coupon;

                if (selectListener != null) {
                    selectListener.onSelected(lambdaConvertView, coupon, false);
                }
            } else {
                // Unchecking leaves nothing selected and reports null with isInit false.
                lambdaHolder.background.setBackgroundResource(R.mipmap.coupon_bk);
                lambdaHolder.checkBox.setChecked(false);
                selectedCoupon = null;

                if (selectListener != null) {
                    selectListener.onSelected(lambdaConvertView, null, false);
                }
            }
        });

        return convertView;
    }

    /**
     * Kept as the row's tag so recycled rows skip findViewById.
     */
    class YtkCouponViewHolder {
        ImageView background;
        TextView typeView;
        TextView discountView;
        TextView titleView;
        TextView timeView;
        CheckBox checkBox;
    }
}
