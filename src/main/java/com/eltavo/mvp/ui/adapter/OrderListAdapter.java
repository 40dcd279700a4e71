/*
 * Renders orders in a ListView, with a status label, price captions and a pay button derived from
 * each order's string fields. A delState of "0" marks a live order, and any other value is shown
 * as closed. Within a live order, an empty zyActivityId selects the plain state codes in state. A
 * non-empty one selects the deposit-and-balance codes in zyState. Each branch also decides whether
 * the order can still be paid, and that flag is handed to onOrderClick when the row is tapped. The
 * pay button reports onOrderPay.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyOrder;
import com.eltavo.util.DateUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Kept by reference as given; null makes the list empty.
     */
    private List<MyOrder.data> orders;

    private Context context;

    private OrderClickListener clickListener;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderClickListener(OrderClickListener orderClickListener) {
        this.clickListener = orderClickListener;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        OrderViewHolder holder = null;
        if (convertView == null) {
            view = LinearLayout.inflate(context, R.layout.my_order_list_item, null);
            holder = new OrderViewHolder(view);
            // The holder is kept in the tag so recycled rows skip the child lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderViewHolder) view.getTag();
        }

        final MyOrder.data order = orders.get(position);

        holder.orderIdView.setText(order.getOrderid());
        holder.commodityTitleView.setText(order.getCommodityTitle());
        holder.commoditySubtitleView.setText(order.getSubTitle());

        // Set to true only by the awaiting-payment branches, then copied into a final local for
        // the row's click lambda.
        boolean payable = false;
        if ("0".equals(order.getDelState())) {
            // Null and empty both count as no activity, so the else-if below is the exact
            // complement of this test.
            if (order.getZyActivityId() == null || "".equals(order.getZyActivityId())) {
                // State "1" is completed and shows the real paid price. States "0" and "2" both
                // show as awaiting payment with the list price and make the order payable.
                if ("1".equals(order.getState())) {
                    holder.payButton.setVisibility(View.GONE);
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.g999999));
                    holder.stateTitleView.setText("已完成");
                    holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                    holder.leftPriceView.setVisibility(View.INVISIBLE);
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("实付￥");
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    // Double.valueOf throws NumberFormatException if the price string is not
                    // numeric, and NullPointerException if it is null.
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getRealPrice())));
                }else if("2".equals(order.getState()) || "0".equals(order.getState())) {
                    holder.payButton.setVisibility(View.VISIBLE);
                    // Awaiting states use this highlight color, while finished, refunded and
                    // closed rows use the grey one.
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.gFF415C));
                    holder.stateTitleView.setText("待支付");
                    holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                    holder.leftPriceView.setVisibility(View.INVISIBLE);
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("待付￥");
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getPrice())));
                    payable = true;
                }

                // Checked apart from the chain above; state "3" is a refund and shows the real
                // price under the paid caption.
                if ("3".equals(order.getState())) {
                    holder.payButton.setVisibility(View.GONE);
                    holder.stateTitleView.setText("已退款");
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.g999999));
                    holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                    holder.leftPriceView.setVisibility(View.INVISIBLE);
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("实付￥");
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getRealPrice())));

                }

            }else if(null != order.getZyActivityId() && !"".equals(order.getZyActivityId())){

                // For deposit orders, zyState "0" awaits the deposit, "1" awaits the balance and
                // "2" is fully paid.
                if ("0".equals(order.getZyState())) {
                    //待支付定金
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.gFF415C));
                    holder.stateTitleView.setText("待付定金");
                    holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                    holder.leftPriceView.setVisibility(View.INVISIBLE);
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("待付定金￥");
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getZyDingjin())));
                    payable = true;
                }else if ("1".equals(order.getZyState())) {
                    //待支付尾款
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.gFF415C));
                    holder.stateTitleView.setText("待付尾款");
                    // Only the balance stage uses the left price, where it shows the deposit
                    // already paid beside the remaining balance.
                    holder.leftPriceTitleView.setVisibility(View.VISIBLE);
                    holder.leftPriceView.setVisibility(View.VISIBLE);
                    holder.leftPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getZyDingjin())));
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("待付尾款￥");
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getZyRest())));
                    payable = true;
                }else if("2".equals(order.getZyState())) {
                    //已支付
                    holder.payButton.setVisibility(View.GONE);
                    holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.g999999));
                    holder.stateTitleView.setText("已完成");
                    holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                    holder.leftPriceView.setVisibility(View.INVISIBLE);
                    holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                    holder.rightPriceTitleView.setText("实付￥");
                    holder.rightPriceView.setVisibility(View.VISIBLE);
                    // The paid total is the deposit plus the balance, each parsed as a double; for
                    // example "100" and "400.5" give 500.5 before formatting.
                    holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf((Double.parseDouble(order.getZyDingjin()) + Double.parseDouble(order.getZyRest())))));
                    payable = false;
                }
            }
        } else {
            //已关闭的订单
            if (null != order.getZyActivityId() && !"".equals(order.getZyActivityId())) {
                holder.payButton.setVisibility(View.GONE);
                holder.stateTitleView.setText("已关闭");
                holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.g999999));
                holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                holder.leftPriceView.setVisibility(View.INVISIBLE);
                holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                if ("1".equals(order.getZyState())) {
                    holder.rightPriceTitleView.setText("实付￥");
                } else {
                    holder.rightPriceTitleView.setText("待付￥");
                }
                holder.rightPriceView.setVisibility(View.VISIBLE);
                holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getRealPrice())));
            } else {

                // Closed plain orders always show the real price under the payable caption and
                // never show a pay button.
                holder.payButton.setVisibility(View.GONE);
                holder.stateTitleView.setText("已关闭");
                holder.stateTitleView.setTextColor(context.getResources().getColor(R.color.g999999));
                holder.leftPriceTitleView.setVisibility(View.INVISIBLE);
                holder.leftPriceView.setVisibility(View.INVISIBLE);
                holder.rightPriceTitleView.setVisibility(View.VISIBLE);
                holder.rightPriceTitleView.setText("应付￥");
                holder.rightPriceView.setVisibility(View.VISIBLE);
                holder.rightPriceView.setText(DateUtils.formatMoney(Double.valueOf(order.getRealPrice())));
            }

        }

        // Set on every bind so a recycled button reports this row's order rather than a previous
        // one.
        holder.payButton.setOnClickListener((View v) -> {

            if (clickListener != null) {
                clickListener.onOrderPay(order);
            }
        });

        // The lambda needs an effectively final value, so the flag is copied after all branches
        // have run.
        final boolean payableFinal = payable;
        view.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onOrderClick(order, payableFinal);
            }
        });
        return view;
    }

    /**
     * Replaces the reference without calling notifyDataSetChanged, so the shown rows change only
     * on the next redraw.
     */
    public void setOrders(List<MyOrder.data> orders) {
        this.orders = orders;
    }

    public interface OrderClickListener {
        void onOrderPay(MyOrder.data order);

        /**
         * canPay carries the payable flag computed for the row at bind time; onOrderPay carries no
         * flag and fires whenever the pay button is tapped.
         */
        void onOrderClick(MyOrder.data order, boolean canPay);
    }

    class OrderViewHolder {
        TextView orderIdView;
        TextView stateTitleView;
        TextView commodityTitleView;
        TextView commoditySubtitleView;
        TextView leftPriceTitleView;
        TextView leftPriceView;
        TextView rightPriceTitleView;
        TextView rightPriceView;
        TextView payButton;

        /**
         * Looks up each child once per inflated row; the ids must exist in the item layout or the
         * later setText calls fail.
         */
        public OrderViewHolder(View itemView) {
            orderIdView = (TextView) itemView.findViewById(R.id.order_id);
            stateTitleView = (TextView) itemView.findViewById(R.id.state_title);
            commodityTitleView = (TextView) itemView.findViewById(R.id.commodity_title);
            commoditySubtitleView = (TextView) itemView.findViewById(R.id.commodity_subtitle);
            leftPriceTitleView = (TextView) itemView.findViewById(R.id.left_price_title);
            leftPriceView = (TextView) itemView.findViewById(R.id.left_price);
            rightPriceTitleView = (TextView) itemView.findViewById(R.id.right_price_title);
            rightPriceView = (TextView) itemView.findViewById(R.id.right_price);
            payButton = (TextView) itemView.findViewById(R.id.pay_btn);
        }
    }
}
