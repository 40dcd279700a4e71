/*
 * Order payment screen that shows one of four layouts, chosen by the presenter through
 * showOrderTab: general order, activity order, deposit, and balance payment. Each add method
 * inflates its layout into the container and wraps it in a holder that binds the views and button
 * clicks. Each add method also starts a shared Handler countdown from 10 minutes. Later presenter
 * calls such as showOrderDetail, showDiscountAmount and setOrderStatus are routed by payType to
 * the holder for that type. Cancel, pay and coupon clicks go back to the presenter, and onDestroy
 * removes queued ticks.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.eltavo.util.DateUtils;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.presenter.OrderPayPresenter;
import com.eltavo.mvp.ui.fragment.OrderCourseFragment;
import com.eltavo.mvp.view.OrderView;
import com.eltavo.ohters.views.RoundAnyImageView;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseActivity<OrderPayPresenter> implements OrderView {
    /**
     * 容器
     */
    private LinearLayout container;
    /**
     * 普通
     */
    private GeneralHolder generalHolder;
    /**
     * 活动
     */
    private ActivityHolder activityHolder;
    /**
     * 尾款
     */
    private RetainageHolder retainageHolder;
    /**
     * 定金
     */
    private DepositHolder depositHolder;
    /**
     * 支付类型
     */
    private int payType;

    @Override
    protected void initFromIntent() {
        // Only the back button and the container are bound here; the order layout is added later
        // by showOrderTab.
        findCachedView(R.id.back_btn).setOnClickListener(view -> finish());
        //根布局
        container = (LinearLayout) findCachedView(R.id.view_box);
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this, true);

    }

    @Override
    protected OrderPayPresenter createPresenter() {
        return new OrderPayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    /**
     * payType set here picks the holder in showOrderDetail, showDiscountAmount, setOrderStatus and
     * updateCountdown, so this must run first. A type outside 1–4 adds no view and starts no
     * countdown, and later switches then match nothing.
     */
    @Override
    public void showOrderTab(int type) {
        payType = type;
        switch (type) {
            case 1:
                addGeneralView();
                break;
            case 2:
                addActivityView();
                break;
            case 3:
                addDepositView();
                break;
            case 4:
                addRetainageView();
                break;
        }

    }

    @Override
    public void showOrderDetail(OrderDetail detail) {
        // Only the holder that matches payType is touched; the other holder fields are not read.
        switch (payType) {
            case 1:
                generalHolder.showDetail(detail);
                break;
            case 2:
                activityHolder.showDetail(detail);
                break;
            case 3:
                depositHolder.showDetail(detail);
                break;
            case 4:
                retainageHolder.showDetail(detail);
                break;
        }
    }

    @Override
    public void showDiscountAmount(String msg) {
        // Coupon discounts apply only to general orders; for other types the message is ignored.
        if (payType == 1) {
            generalHolder.showCouponPrice(msg);
        }
    }

    @Override
    public void setOrderStatus(int count) {
        // Other order types ignore the count; only the general layout has a coupon box driven by
        // it.
        if (payType == 1) {
            generalHolder.updateCouponVisibility(count);
        }
    }

    @Override
    public void startActivityForResult3(Intent intent, int code) {
        // Forwards to startActivityForResult, so a caller holding only the OrderView can start a
        // screen for a result.
        startActivityForResult(intent, code);
    }

    /**
     * 倒计时
     */
    private Integer countdownMs = 600000;
    /**
     * 上次计时时刻
     */
    private long lastTickMs;
    /**
     * 倒计时管理者
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        // Each tick subtracts the real time elapsed since the previous tick, queues the next one
        // 10 ms ahead and updates the display. Starting from 600000 ms (10 minutes), the last tick
        // shows 00:00:00, and removeMessages cancels the tick that was just queued.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                long now = SystemClock.elapsedRealtime();
                // lastTickMs is 0 until the first tick. The first message therefore only records
                // the time and shows the full 10:00:00 without subtracting anything.
                if (lastTickMs > 0) {
                    // Subtracts the real elapsed time rather than the nominal 10 ms, so late
                    // messages do not slow the clock: 16 ms since the last tick takes 600000 to
                    // 599984. elapsedRealtime is not affected by changes to the wall clock, and
                    // Math.max keeps the value from going below 0.
                    countdownMs = (int) Math.max(countdownMs - (now - lastTickMs), 0);
                }
                lastTickMs = now;
                this.sendEmptyMessageDelayed(0, 10);
                updateCountdown();
                if (countdownMs <= 0) {
                    removeMessages(0);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks ends the countdown chain, so no tick updates the views after the
        // activity is destroyed.
        countdownHandler.removeMessages(0);
    }

    /**
     * Views of the general order layout. amountDue keeps the due amount parsed in showDetail, so
     * that showCouponPrice can subtract a discount from it.
     */
    class GeneralHolder {
        /**
         * 分钟
         */
        TextView minutesText;

        /**
         * 秒
         */
        TextView secondsText;

        /**
         * 毫秒
         */
        TextView millisecondText;

        /**
         * 标题
         */
        TextView titleText;

        /**
         * 价格
         */
        TextView priceText;

        /**
         * 订单号
         */
        TextView orderIdText;

        /**
         * 创建时间
         */
        TextView orderTimeText;

        /**
         * 总价
         */
        TextView totalText;

        /**
         * 取消
         */
        TextView closeButton;

        /**
         * 支付
         */
        TextView payButton;

        /**
         * 优惠券
         */
        View couponBox;

        /**
         * 优惠券价格
         */
        TextView couponPriceText;

        /**
         * 价格
         */
        private double amountDue;

        public GeneralHolder(View itemView) {
            minutesText = (TextView) itemView.findViewById(R.id.minutes);
            secondsText = (TextView) itemView.findViewById(R.id.seconds);
            millisecondText = (TextView) itemView.findViewById(R.id.millisecond);
            titleText = (TextView) itemView.findViewById(R.id.commodity_title);
            priceText = (TextView) itemView.findViewById(R.id.commodity_price);
            orderIdText = (TextView) itemView.findViewById(R.id.order_id);
            orderTimeText = (TextView) itemView.findViewById(R.id.order_time);
            totalText = (TextView) itemView.findViewById(R.id.price);
            closeButton = itemView.findViewById(R.id.close_btn);
            payButton = itemView.findViewById(R.id.pay_btn);
            couponBox = itemView.findViewById(R.id.coupon_box);
            couponPriceText = (TextView) itemView.findViewById(R.id.coupon_price);
            // The cancel button calls submitOrder and the pay button calls payOrder; both only
            // forward to the presenter.
            closeButton.setOnClickListener(view -> presenter.submitOrder());
            payButton.setOnClickListener(view -> presenter.payOrder());
        }

        public void showDetail(OrderDetail item) {
            // getAmountdue must be a numeric string, or parseDouble throws. getCreatetime must
            // have at least 10 characters, and only its first 10 are shown.
            amountDue = Double.parseDouble(item.getAmountdue());
            titleText.setText(item.getTitle());
            priceText.setText("￥" + item.getAmountdue());
            orderIdText.setText(item.getOrderid());
            orderTimeText.setText(item.getCreatetime().substring(0, 10));
            totalText.setText("￥" + item.getAmountdue());
            // replace swaps out any fragment already in R.id.frame, so repeated calls show only
            // the latest fragment.
            OrderCourseFragment fragment = new OrderCourseFragment(item.getOrderCourseDetail());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();

        }

        public void updateCouponVisibility(int count) {
            // A positive count shows the coupon box and makes it open coupon selection; zero or a
            // negative count hides it.
            if (count > 0) {
                couponBox.setVisibility(View.VISIBLE);
                couponBox.setOnClickListener(view -> presenter.selectCoupon());
            } else {
                couponBox.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        public void showCouponPrice(String error) {
            // The argument holds the discount amount. With amountDue 99.0 and "10", the coupon
            // line shows ￥10 and the total becomes DateUtils.formatPrice(89.0). Before showDetail
            // has run, amountDue is 0, so the subtraction starts from 0.
            couponPriceText.setText("￥" + error);
            totalText.setText(DateUtils.formatPrice(Double.valueOf(amountDue - Double.parseDouble(error))));
        }
    }

    /**
     * Views of the activity order layout; its countdown is drawn as one mm:ss:cc string in
     * timeText.
     */
    class ActivityHolder {
        /**
         * 商品价格
         */
        TextView commodityPriceText;

        /**
         * 订单号
         */
        TextView orderIdText;

        /**
         * 标题
         */
        TextView titleText;

        /**
         * 价格
         */
        TextView priceText;

        /**
         * 关闭
         */
        TextView closeButton;

        /**
         * 支付
         */
        TextView payButton;

        /**
         * 时间
         */
        TextView timeText;

        /**
         * 优惠券
         */
        View couponBox;

        /**
         * 优惠券价格
         */
        TextView couponPriceText;

        public ActivityHolder(View itemView) {
            commodityPriceText = (TextView) itemView.findViewById(R.id.commodity_price);
            orderIdText = (TextView) itemView.findViewById(R.id.order_id);
            titleText = (TextView) itemView.findViewById(R.id.commodity_title);
            priceText = (TextView) itemView.findViewById(R.id.price);
            closeButton = itemView.findViewById(R.id.close_btn);
            payButton = itemView.findViewById(R.id.pay_btn);
            TextView countText = (TextView) itemView.findViewById(R.id.places);
            timeText = (TextView) itemView.findViewById(R.id.time);
            couponBox = itemView.findViewById(R.id.coupon_box);
            couponPriceText = (TextView) itemView.findViewById(R.id.coupon_price);
            closeButton.setOnClickListener(view -> presenter.submitOrder());
            payButton.setOnClickListener(view -> presenter.payOrder());
        }

        public void showDetail(OrderDetail item) {
            commodityPriceText.setText("￥" + item.getAmountdue());
            orderIdText.setText(item.getOrderid());
            titleText.setText(item.getTitle());
            priceText.setText("￥" + item.getAmountdue());
            // The coupon box is shown only when getCouponprice parses to more than 0; otherwise
            // its visibility is left as the layout set it. A non-numeric coupon price throws
            // NumberFormatException.
            if (Double.valueOf(item.getCouponprice()) > 0) {
                couponBox.setVisibility(View.VISIBLE);
                couponPriceText.setText(item.getCouponprice());
            }
            OrderCourseFragment fragment = new OrderCourseFragment(item.getOrderCourseDetail());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
    }

    /**
     * Views of the deposit layout, which has a pay button but no cancel button.
     */
    class DepositHolder {
        /**
         * 分钟
         */
        TextView minuteText;

        /**
         * 秒
         */
        TextView secondsText;

        /**
         * 毫秒
         */
        TextView millisecondText;

        /**
         * 标题
         */
        TextView titleText;

        /**
         * 价格
         */
        TextView priceText;

        /**
         * 定金
         */
        TextView surePriceText;

        /**
         * 支付
         */
        TextView payButton;

        public DepositHolder(View itemView) {
            minuteText = (TextView) itemView.findViewById(R.id.minute);
            secondsText = (TextView) itemView.findViewById(R.id.seconds);
            millisecondText = (TextView) itemView.findViewById(R.id.millisecond);
            titleText = (TextView) itemView.findViewById(R.id.commodity_title);
            TextView summaryText = (TextView) itemView.findViewById(R.id.purpose);
            surePriceText = (TextView) itemView.findViewById(R.id.sure_price);
            payButton = itemView.findViewById(R.id.pay_btn);
            payButton.setOnClickListener(view -> presenter.payOrder());
            priceText = (TextView) itemView.findViewById(R.id.price);
        }

        public void showDetail(OrderDetail detail) {
            // surePriceText is written twice and the second write wins, so both it and priceText
            // end up showing the deposit from getZyDingjin.
            surePriceText.setText("￥" + detail.getAmountdue());
            titleText.setText(detail.getTitle());
            priceText.setText("￥" + detail.getZyDingjin());
            surePriceText.setText("￥" + detail.getZyDingjin());
        }

    }

    /**
     * Views of the balance-payment layout. It has no countdown views, although addRetainageView
     * still starts the handler.
     */
    class RetainageHolder {
        /**
         * 图片
         */
        RoundAnyImageView cover;

        /**
         * 标题
         */
        TextView titleText;

        /**
         * 定金
         */
        TextView depositText;

        /**
         * 尾款
         */
        TextView retainageText;

        /**
         * 确定支付
         */
        TextView surePriceText;

        /**
         * 支付
         */
        TextView payButton;

        public RetainageHolder(View itemView) {
            cover = (RoundAnyImageView) itemView.findViewById(R.id.img);
            titleText = (TextView) itemView.findViewById(R.id.commodity_title);
            depositText = (TextView) itemView.findViewById(R.id.deposit);
            retainageText = (TextView) itemView.findViewById(R.id.retainage);
            surePriceText = (TextView) itemView.findViewById(R.id.sure_price);
            payButton = itemView.findViewById(R.id.pay_btn);
            payButton.setOnClickListener(view -> presenter.payOrder());
        }

        public void showDetail(OrderDetail detail) {
            // Glide loads the cover asynchronously into the rounded image view. The remaining
            // amount fills both the retainage text and the final-price text.
            Glide.with(OrderPayActivity.this).load(detail.getCover()).into(cover);
            retainageText.setText("￥" + detail.getZyRest());
            titleText.setText(detail.getTitle());
            depositText.setText("￥" + detail.getZyDingjin());
            surePriceText.setText("￥" + detail.getZyRest());
            payButton.setOnClickListener(view1 -> presenter.payOrder());
        }
    }

    /**
     * 添加普通订单
     */
    private void addGeneralView() {
        // Inflating with a null root gives the view no layout params, so MATCH_PARENT params are
        // set before the view is added to the container.
        View itemView = LinearLayout.inflate(this, R.layout.order_pay_general, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        generalHolder = new GeneralHolder(itemView);
        container.addView(itemView);
        // The holder is assigned before the first tick runs updateCountdown, which reads the
        // holder through payType.
        countdownHandler.sendEmptyMessage(0);
    }

    /**
     * 添加活动
     */
    private void addActivityView() {
        View itemView = LinearLayout.inflate(this, R.layout.order_pay_activity, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        activityHolder = new ActivityHolder(itemView);
        container.addView(itemView);
        countdownHandler.sendEmptyMessage(0);
    }

    /**
     * 添加定金
     */
    private void addDepositView() {
        View itemView = LinearLayout.inflate(this, R.layout.order_pay_deposit, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        depositHolder = new DepositHolder(itemView);
        container.addView(itemView);
        countdownHandler.sendEmptyMessage(0);
    }

    /**
     * 添加尾款
     */
    private void addRetainageView() {
        View itemView = LinearLayout.inflate(this, R.layout.order_pay_retainage, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        retainageHolder = new RetainageHolder(itemView);
        container.addView(itemView);
        // The handler runs here too, but updateCountdown draws nothing for type 4, so the
        // countdown only ticks until it reaches 0.
        countdownHandler.sendEmptyMessage(0);
    }

    /**
     * 更新倒计时
     */
    @SuppressLint("DefaultLocale")
    private void updateCountdown() {
        // Splits the remaining milliseconds. For 599984, that gives 599 whole seconds, so 9
        // minutes and 59 seconds, with 984 left over. The 984 is shown as the hundredths "98"
        // after dividing by 10.
        Integer minutes = (countdownMs / 1000) / 60;
        int seconds = (countdownMs / 1000) % 60;
        Integer millisecond = countdownMs % 1000;
        // Only types 1 to 3 have countdown views; type 4 and unknown types change nothing.
        switch (payType) {
            case 1:
                generalHolder.minutesText.setText(String.format("%02d", minutes));
                generalHolder.secondsText.setText(String.format("%02d", seconds));
                generalHolder.millisecondText.setText(String.format("%02d", millisecond / 10));
                break;
            case 2:
                String str = String.format("%02d", minutes) + ":" + String.format("%02d", seconds) + ":" + String.format("%02d", millisecond / 10);
                activityHolder.timeText.setText(str);
                break;
            case 3:
                depositHolder.minuteText.setText(String.format("%02d", minutes));
                depositHolder.secondsText.setText(String.format("%02d", seconds));
                depositHolder.millisecondText.setText(String.format("%02d", millisecond / 10));
                break;
            case 4:
                break;
        }
    }
}
