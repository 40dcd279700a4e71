/*
 * Shows the result of an order payment by choosing one of four layouts and filling it once order
 * data arrives. The presenter first calls showOrderTab with a type id. Ids 1 to 4 each inflate a
 * layout into the view_box container and build the matching holder, while 0 or any other id adds
 * nothing. It then calls showOrderStatus, which uses the stored payState to pick that same holder
 * and bind the OrderDetail with a state code; states 1, 0 and 3 choose the success, closed and
 * refunded texts. The calls must come in that order, because each holder field stays null until
 * its layout is added.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.eltavo.App;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.OrderDetailPresenter;
import com.eltavo.mvp.view.OrderStatusView;
import com.eltavo.util.DateUtils;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.ui.fragment.OrderCourseFragment;

/**
 * Acts as the OrderStatusView for the OrderDetailPresenter built in createPresenter. The inner
 * holders reach back into the activity for titleView, presenter, the fragment manager and
 * copyOrderId.
 */
public class OrderPayResultActivity extends BaseActivity<OrderDetailPresenter> implements OrderStatusView {


    private TextView titleView;
    private LinearLayout container;
    /**
     * Type id from the last showOrderTab call. showOrderStatus switches on it, so a value of 0 or
     * one outside 1 to 4 makes binding do nothing.
     */
    private int payState;
    /**
     * Each holder is assigned only by its own add*View method, so at most the one matching
     * payState is non-null after a single showOrderTab call.
     */
    private GeneralResultHolder generalHolder;
    private DepositResultHolder depositHolder;
    private FullPayResultHolder fullPayHolder;
    private RetainageResultHolder retainageHolder;

    /**
     * Puts the order id on the system clipboard as labelled plain text and confirms with a short
     * toast. The copy buttons of the retainage and deposit layouts use it.
     */
    private void copyOrderId(String orderId) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("订单id", orderId));
        ToastUtil.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * Binds the layout for type 2. Unlike the general holder, it sets no page title, adds no
     * currency sign to the prices and shows no order time.
     */
    class FullPayResultHolder {
        ImageView stateIcon;
        TextView stateText, commodityTitle, commodityPrice,
                orderId, price;

        public FullPayResultHolder(View inflate) {
            commodityPrice = (TextView) inflate.findViewById(R.id.commodity_price);
            orderId = (TextView) inflate.findViewById(R.id.order_id);
            commodityTitle = (TextView) inflate.findViewById(R.id.commodity_title);
            price = (TextView) inflate.findViewById(R.id.price);
            stateIcon = (ImageView) inflate.findViewById(R.id.state_icon);
            stateText = (TextView) inflate.findViewById(R.id.state);

        }

        public void bindData(OrderDetail orderDetail, int state) {
            commodityPrice.setText(orderDetail.getTotalprice());
            orderId.setText(orderDetail.getOrderid());
            commodityTitle.setText(orderDetail.getTitle());
            price.setText(orderDetail.getRealprice());
            // State 1 gets the success icon, 0 the closed text and 3 the refunded text; any other
            // state leaves the icon and status text as inflated.
            if (state == 1) {
                stateIcon.setBackgroundResource(R.mipmap.black_ok_big);
                stateText.setText("支付成功");
            } else if (state == 0) {
                stateIcon.setBackgroundResource(R.mipmap.warn_big);
                stateText.setText("订单已关闭");
            } else if (state == 3) {
                stateIcon.setBackgroundResource(R.mipmap.warn_big);
                stateText.setText("订单已退款");
            }
            // replace on R.id.frame swaps out any course fragment left by an earlier bind, so
            // repeated binds keep a single fragment. commit schedules the transaction rather than
            // running it at once.
            OrderCourseFragment orderCourseFragment = new OrderCourseFragment(orderDetail.getOrderCourseDetail());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, orderCourseFragment);
            fragmentTransaction.commit();

        }

    }


    //全款
    private void addFullPayView() {

        // Inflating with a null parent gives the view no layout params, so MATCH_PARENT params are
        // set before it is added to the container.
        View inflate = LinearLayout.inflate(this, R.layout.order_pay_activity_result, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullPayHolder = new FullPayResultHolder(inflate);
        container.addView(inflate);

    }

    /**
     * Binds the layout for type 1, the only holder that shows a trimmed order date.
     */
    class GeneralResultHolder {

        ImageView stateIcon;
        TextView stateText, commodityTitle, commodityPrice,
                orderId, orderTime, price;

        public GeneralResultHolder(View inflate) {
            stateIcon = (ImageView) inflate.findViewById(R.id.state_icon);
            stateText = (TextView) inflate.findViewById(R.id.state);
            commodityTitle = (TextView) inflate.findViewById(R.id.commodity_title);
            commodityPrice = (TextView) inflate.findViewById(R.id.commodity_price);
            orderId = (TextView) inflate.findViewById(R.id.order_id);
            orderTime = (TextView) inflate.findViewById(R.id.order_time);
            price = (TextView) inflate.findViewById(R.id.price);
        }

        public void bindData(OrderDetail orderDetail, int state) {
            // Each holder sets its own page title, so the title shown depends on the type id.
            titleView.setText("确认订单");
            if (state == 1) {
                stateIcon.setBackgroundResource(R.mipmap.black_ok_big);
                stateText.setText("支付成功");
            } else if (state == 0) {
                stateIcon.setBackgroundResource(R.mipmap.warn_big);
                stateText.setText("订单已关闭");
            }
            // This is a separate if, but states 1, 0 and 3 exclude each other, so it acts like the
            // else-if chain in the other holders.
            if (state == 3) {
                stateIcon.setBackgroundResource(R.mipmap.warn_big);
                stateText.setText("订单已退款");
            }

            commodityTitle.setText(orderDetail.getTitle());
            commodityPrice.setText("￥" + orderDetail.getTotalprice());
            orderId.setText(orderDetail.getOrderid());
            // Keeps only the first 10 characters of the creation time. createtime must be non-null
            // and at least 10 characters long, or substring throws.
            orderTime.setText(orderDetail.getCreatetime().substring(0, 10));
            price.setText("￥" + orderDetail.getRealprice());
            OrderCourseFragment orderCourseFragment = new OrderCourseFragment(orderDetail.getOrderCourseDetail());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, orderCourseFragment);
            fragmentTransaction.commit();

        }

    }


    /**
     * Binds the layout for type 4. It shows buyer details, the deposit, the amount paid, the pay
     * time or cancel time, and a button that copies the order id.
     */
    class RetainageResultHolder {

        ImageView stateIcon;
        TextView stateText, commodityTitle, commodityIntroduce, commodityPrice, deposit
                , userName, userPhone, payType, orderId, orderTime, payTime, price, retainage, payPrice,
                timeTitle, copyButton;
        private final TextView retainageTitle;
        private final TextView depositTitle;
        View payTypeBox;


        public RetainageResultHolder(View inflate) {
            stateIcon = (ImageView) inflate.findViewById(R.id.state_icon);
            stateText = (TextView) inflate.findViewById(R.id.state);
            userName = (TextView) inflate.findViewById(R.id.user_name);
            userPhone = (TextView) inflate.findViewById(R.id.user_phone);
            commodityTitle = (TextView) inflate.findViewById(R.id.commodity_title);
            price = (TextView) inflate.findViewById(R.id.price);
            commodityIntroduce = (TextView) inflate.findViewById(R.id.commodity_introduce);
            deposit = (TextView) inflate.findViewById(R.id.deposit);
            retainage = (TextView) inflate.findViewById(R.id.retainage);
            payPrice = (TextView) inflate.findViewById(R.id.pay_price);
            orderId = (TextView) inflate.findViewById(R.id.order_id);
            copyButton = (TextView) inflate.findViewById(R.id.copy_btn);
            orderTime = (TextView) inflate.findViewById(R.id.order_time);
            timeTitle = (TextView) inflate.findViewById(R.id.time_title);
            payTime = (TextView) inflate.findViewById(R.id.pay_time);
            payType = (TextView) inflate.findViewById(R.id.pay_type);
            payTypeBox = inflate.findViewById(R.id.pay_type_box);
            retainageTitle = (TextView) inflate.findViewById(R.id.retainage_title);
            depositTitle = (TextView) inflate.findViewById(R.id.deposit_title);

        }

        public void bindData(OrderDetail orderDetail, int state) {
            titleView.setText("订单详情");
            price.setText("￥" + orderDetail.getRealprice());
            commodityTitle.setText(orderDetail.getTitle());
            commodityIntroduce.setText(orderDetail.getSubTitle());
            deposit.setText("￥" + orderDetail.getZyDingjin());
            // On success the pay-type row is shown and the time row shows the rest-payment time.
            // For states 0 and 3 that row is hidden, and the time row shows the deletion date
            // under a cancel or refund heading.
            if (state == 1) {
                payTypeBox.setVisibility(View.VISIBLE);
                stateIcon.setBackgroundResource(R.mipmap.yellow_ok_big);
                timeTitle.setText("付款时间");
                // When isPaid() is true, only the deposit counts as paid: payPrice shows the
                // deposit alone and the balance row is relabelled as a note. Otherwise payPrice is
                // deposit plus rest, so "200" and "800" give 1000.0 before formatNumber, and the
                // balance row shows the real price.
                if (presenter.isPaid()) {
                    depositTitle.setText("商品定金");
                    retainageTitle.setText("备注");
                    retainage.setText("保留名额");
                    stateText.setText("定金支付成功");
                    // parseDouble throws NumberFormatException for a non-numeric string and
                    // NullPointerException for null, so the deposit (and the rest in the other
                    // branch) must hold a number.
                    double ds = Double.parseDouble(orderDetail.getZyDingjin());
                    payPrice.setText("￥" + DateUtils.formatNumber(Double.valueOf(ds)));
                }else {
                    double v = Double.parseDouble(orderDetail.getZyDingjin()) + Double.parseDouble(orderDetail.getZyRest());
                    payPrice.setText("￥" + DateUtils.formatNumber(Double.valueOf(v)));
                    retainage.setText("￥"+orderDetail.getRealprice());
                    stateText.setText("尾款支付成功");
                }
                payTime.setText(orderDetail.getRestPayTime());
            } else if (state == 0) {
                timeTitle.setText("取消时间");
                payTypeBox.setVisibility(View.GONE);
                stateIcon.setBackgroundResource(R.mipmap.pay_canlce);
                stateText.setText("已关闭");
                payTime.setText(orderDetail.getDelDate());

            } else if (state == 3) {
                payTypeBox.setVisibility(View.GONE);
                timeTitle.setText("退款时间");
                stateIcon.setBackgroundResource(R.mipmap.pay_canlce);
                stateText.setText("已退款");
                payTime.setText(orderDetail.getDelDate());


            }


            // Name and phone come from the account stored in App, not from the order.
            userName.setText(App.getAccount(OrderPayResultActivity.this).getNickname());
            String tel = App.getAccount(OrderPayResultActivity.this).getTel();
            payType.setText(orderDetail.getPayWayRest());
            // Keeps the first three characters and everything from index 7, so an 11-character tel
            // such as 12345678901 becomes 123****8901. tel needs at least 7 characters, or
            // substring throws.
            String maskedPhone = tel.substring(0, 3) + "****" + tel.substring(7);
            userPhone.setText(maskedPhone);
            orderId.setText(orderDetail.getOrderid());
            orderTime.setText(orderDetail.getCreatetime());

            // The lambda captures this orderDetail, so a later bind replaces the listener with one
            // that copies the new order id.
            copyButton.setOnClickListener(v -> copyOrderId(orderDetail.getOrderid()));

        }


    }


    /**
     * Binds the layout for type 3. The amount-paid and order-info boxes are made visible only in
     * the closed and refunded branches.
     */
    class DepositResultHolder {
        ImageView stateIcon;
        TextView stateText, commodityTitle, commodityIntroduce, price, userName,
                userPhone, deposit, payPrice, orderId, orderTime, cancelTime, timeTitle, copyButton,
                editTitle, noteText, studyButton;

        View payPriceBox, payPriceLine, orderInfoBox;

        public DepositResultHolder(View inflate) {
            stateIcon = (ImageView) inflate.findViewById(R.id.state_icon);
            stateText = (TextView) inflate.findViewById(R.id.state);
            userName = (TextView) inflate.findViewById(R.id.user_name);
            userPhone = (TextView) inflate.findViewById(R.id.user_phone);
            commodityTitle = (TextView) inflate.findViewById(R.id.commodity_title);
            price = (TextView) inflate.findViewById(R.id.price);
            commodityIntroduce = (TextView) inflate.findViewById(R.id.commodity_introduce);
            deposit = (TextView) inflate.findViewById(R.id.deposit);
            noteText = (TextView) inflate.findViewById(R.id.note);
            payPriceLine = inflate.findViewById(R.id.pay_price_line);
            payPriceBox = inflate.findViewById(R.id.pay_price_box);
            payPrice = (TextView) inflate.findViewById(R.id.pay_price);
            orderInfoBox = inflate.findViewById(R.id.order_info_box);
            orderId = (TextView) inflate.findViewById(R.id.order_id);
            copyButton = (TextView) inflate.findViewById(R.id.copy_btn);
            orderTime = (TextView) inflate.findViewById(R.id.order_time);
            cancelTime = (TextView) inflate.findViewById(R.id.cancel_time);
            timeTitle = (TextView) inflate.findViewById(R.id.time_title);
            editTitle = (TextView) inflate.findViewById(R.id.edit_title);
            studyButton = (TextView) inflate.findViewById(R.id.to_study);

        }

        @SuppressLint("SetTextI18n")
        public void bindData(OrderDetail orderDetail, int state) {
            /*
            获得订单详情,将订单详情进行展示
            * */
            price.setText("￥" + orderDetail.getTotalprice());
            commodityTitle.setText(orderDetail.getTitle());
            commodityIntroduce.setText(orderDetail.getSubTitle());
            deposit.setText("￥" + orderDetail.getZyDingjin());
            titleView.setText("支付结果");
            if (state == 1) {
                stateIcon.setBackgroundResource(R.mipmap.yellow_ok_big);
                if (presenter.isPaid()) {
                    stateText.setText("定金支付成功");
                    // After a deposit, the study button appears only when the first course has
                    // isDepositStudy equal to "1". A null or empty course list leaves the button
                    // as inflated, and calling equals on the literal also covers a null flag.
                    if (orderDetail.getCourselist()!=null&&orderDetail.getCourselist().size()>0){
                        if("1".equals(orderDetail.getCourselist().get(0).getIsDepositStudy())){
                            studyButton.setVisibility(View.VISIBLE);
                            studyButton.setOnClickListener(v -> startActivity(new Intent(OrderPayResultActivity.this,AlreadyBoughtActivity.class)));

                        }
                    }
                    editTitle.setText("备注");

                } else {
                    stateText.setText("尾款支付成功");
                    editTitle.setText("已支付尾款");
                    // After the balance is paid, the note field shows the rest amount, parsed and
                    // passed through formatNumber, in a highlight colour, and the study button is
                    // always shown.
                    double ds = Double.parseDouble(orderDetail.getZyRest());
                    noteText.setText("￥" + DateUtils.formatNumber(Double.valueOf(ds)));
                    noteText.setTextColor(getResources().getColor(R.color.gFF415C));
                    studyButton.setVisibility(View.VISIBLE);
                    studyButton.setOnClickListener(v -> startActivity(new Intent(OrderPayResultActivity.this, AlreadyBoughtActivity.class)));
                }
                timeTitle.setText("付款时间");
                // On success, the completion time fills the same cancelTime view that the closed
                // branch fills with the deletion date; timeTitle labels which one it is.
                cancelTime.setText(orderDetail.getCompleteTime());
            } else if (state == 0) {
                timeTitle.setText("取消时间");
                stateIcon.setBackgroundResource(R.mipmap.pay_canlce);
                stateText.setText("已关闭");
                payPriceLine.setVisibility(View.VISIBLE);
                payPriceBox.setVisibility(View.VISIBLE);
                payPrice.setText("￥" + orderDetail.getZyDingjin());

                orderInfoBox.setVisibility(View.VISIBLE);
                orderId.setText(orderDetail.getOrderid());
                orderTime.setText(orderDetail.getCreatetime());
                cancelTime.setText(orderDetail.getDelDate());
            } else if (state == 3) {
                timeTitle.setText("退款时间");
                stateIcon.setBackgroundResource(R.mipmap.pay_canlce);
                stateText.setText("已退款");
                payPriceLine.setVisibility(View.VISIBLE);
                payPriceBox.setVisibility(View.VISIBLE);
                payPrice.setText("￥" + orderDetail.getZyDingjin());

                orderInfoBox.setVisibility(View.VISIBLE);
                orderId.setText(orderDetail.getOrderid());
                orderTime.setText(orderDetail.getCreatetime());
                // For refunds the time comes from getCompleteTime, not from getDelDate as in the
                // closed branch.
                cancelTime.setText(orderDetail.getCompleteTime());

            }


            userName.setText(App.getAccount(OrderPayResultActivity.this).getNickname());
            String tel = App.getAccount(OrderPayResultActivity.this).getTel();
            // Same masking as the retainage holder: three characters, four asterisks, then the
            // rest from index 7.
            String maskedPhone = tel.substring(0, 3) + "****" + tel.substring(7);
            userPhone.setText(maskedPhone);
            // The listener is set in every state and copies the id from orderDetail, even though
            // the orderId text is filled only for states 0 and 3.
            copyButton.setOnClickListener(v -> copyOrderId(orderDetail.getOrderid()));

        }

    }

    /**
     * Appends to the container without clearing it, like the other add*View methods.
     */
    private void addDepositView() {
        View inflate = LinearLayout.inflate(this, R.layout.order_pay_deposit_result, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        depositHolder = new DepositResultHolder(inflate);
        container.addView(inflate);


    }

    private void addGeneralView() {
        View inflate = LinearLayout.inflate(this, R.layout.order_pay_result_general, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        generalHolder = new GeneralResultHolder(inflate);
        container.addView(inflate);

    }

    private void addRetainageView() {
        View inflate = LinearLayout.inflate(this, R.layout.order_pay_retainage_result, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        retainageHolder = new RetainageResultHolder(inflate);
        container.addView(inflate);

    }

    @Override
    protected void initFromIntent() {
        // The add*View methods and the holders read titleView and container, so these must be set
        // before either runs.
        findCachedView(R.id.back_btn).setOnClickListener(v -> finish());
        titleView = (TextView) findCachedView(R.id.title);
        container = (LinearLayout) findCachedView(R.id.view_box);

    }


    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }


    @Override
    public void showOrderTab(int typeId) {
        // Stored so that the later showOrderStatus binds through the holder created here.
        payState = typeId;
        switch (typeId) {
            case 0:
                break;
            case 1://普通课程
                addGeneralView();
                break;
            case 2://全款
                addFullPayView();
                break;
            case 3://定金
                addDepositView();
                break;
            case 4://尾款
                addRetainageView();
                break;
        }
    }

    @Override
    public void showOrderStatus(OrderDetail detail, int state) {
        // The holder for the stored type must already exist; a case whose holder was never created
        // would throw NullPointerException.
        switch (payState) {
            case 1://普通课程
                generalHolder.bindData(detail,state);
                break;
            case 2://全款
                fullPayHolder.bindData(detail,state);
                break;
            case 3://定金
                depositHolder.bindData(detail,state);
                break;
            case 4://尾款
                retainageHolder.bindData(detail,state);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_result;
    }
}
