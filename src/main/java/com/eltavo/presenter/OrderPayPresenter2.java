/*
 * Drives an order-confirmation and payment screen: it creates an order for a commodity, loads its
 * details, the account balance and two coupon lists, preselects a coupon and then pays by card, by
 * balance or through one of three external channels. onNewIntent must supply commodityId and
 * commodityPrice before init, which chains buyCourse, loadOrderDetail, loadBalance, loadYtkCoupons
 * and loadBangKaoCoupons. Each step starts the next only when the response's errcode is 0, and
 * otherwise shows errmsg with the loading dialog dismissed. The string fields orderPrice, the
 * order's price before coupons, and payPrice, the amount to charge, are shared by every step, and
 * the apply methods rewrite payPrice whenever the coupon changes. Both successful and failed
 * payment results end in showPayResult.
 */
package com.eltavo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.api.PaymentApiAlt;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.BangKaoCoupon;
import com.eltavo.mvp.bean.JDResult;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.bean.OrderInfoBean;
import com.eltavo.mvp.bean.Result;
import com.eltavo.mvp.bean.WXPayResult;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.mvp.ui.activity.CreditCardActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;
import com.eltavo.mvp.ui.activity.SelectCouponActivity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.mvp.view.CourseApi;
import com.eltavo.mvp.view.OrderNewConfirmView;
import com.eltavo.mvp.view.ShareDialogView;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayPresenter2 extends BasePresenter<OrderNewConfirmView> implements ShareDialogView {

    /**
     * Coupon currently applied to the price, set by the best-saving preselection in
     * loadBangKaoCoupons or by the coupon picker; its id and cType are sent with checkOrder and
     * with the recharge screen.
     */
    public YTKCoupon.Coupon selectedYtkCoupon;
    /**
     * Set only from the picker result when the returned couponType is bangkao.
     */
    public BangKaoCoupon.Coupon selectedBangKaoCoupon;

    //支付宝
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // Created without a Looper argument, the handler binds to the thread that constructs the
        // presenter, so the Alipay result posted from the worker thread in startAlipay is handled
        // on that thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Result payResult = new Result((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Only result status 9000 opens the success page; every other status opens the
                // failure page.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showPayResult(true);
                } else {
                    showPayResult(false);
                }
            }
        }
    };
    private Context context;
    private LoadingDialog loadingDialog;
    private CourseApi payModel;
    /**
     * Amounts are kept as strings and parsed with Double.valueOf at each use. payPrice starts as
     * the order detail's totalprice and is recomputed from orderPrice by the apply methods;
     * courseId is taken from the order detail.
     */
    private String commodityId, commodityPrice, payPrice, orderGuid, orderId, orderPrice, courseId;

    private YTKCoupon ytkCouponList;
    private BangKaoCoupon bangKaoCouponList;
    /**
     * Result code the coupon picker must return for its selection to be applied; requestCode 0
     * tags that request.
     */
    public static int resultOk = 1;
    private int requestCode = 0;
    /**
     * Chosen channel: 0, 1 and 2 are external payments handled by requestPayment, 3 is card and 4
     * is balance. pay stores it so the asynchronous steps read the same value.
     */
    public int payType;

    /**
     * Filled by loadBalance; showBalanceDialog and startRecharge read it, so it must be loaded
     * before paying by balance.
     */
    private BalanceBean balanceBean;

    private IWXAPI wxApi;

    private PayReq payReq;


    /**
     * The loading dialog is created once and reused by every request; the API object gets a
     * callback that dismisses it, plus the presenter's tag.
     */
    public OrderPayPresenter2(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.show(context);
        payModel = new PaymentApiAlt(() -> {
            loadingDialog.dismiss();
        }, tag);
    }

    @Override
    public void init() {
        loadingDialog.show();
        registerWxPayCallback();
        // buyCourse creates the order. Gson parses the reply into a Map, where JSON numbers come
        // back as Double, hence the double cast on errcode, which must be present.
        payModel.buyCourse(context, commodityId, commodityPrice, json -> {
            Map data = new Gson().fromJson(json, Map.class);
            if (((double) data.get("errcode")) == 0) {
                orderGuid = (String) data.get("orderguid");
                orderId = (String) data.get("orderid");
                orderPrice = (String) data.get("orderprice");
                // orderGuid, orderId and orderPrice are needed by every later step, so loading
                // continues only after they are stored.
                loadOrderDetail();
            } else {
                loadingDialog.dismiss();
                String errmsg = (String) data.get("errmsg");
                ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Types 3 and 4 stay inside the app; any other value goes through checkOrder, whose step
     * decides the path: zhifu requests an external payment, qianyue and donothing count as paid,
     * and any other step value does nothing.
     */
    public void pay(int payType) {
        this.payType = payType;
        if (payType == 3) {
            Intent intent = new Intent(context, CreditCardActivity.class);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("orderprice", payPrice);
            intent.putExtra("orderGuid", orderGuid);
            intent.putExtra("orderId", orderId);
            intent.putExtra("coupon", selectedYtkCoupon);
            intent.putExtra("courseId", courseId);
            context.startActivity(intent);
        } else if (payType == 4) {
            showBalanceDialog();
        } else {
            // Without a selected coupon, couponId and cType are sent as null.
            String couponId = null, cType = null;
            if (selectedYtkCoupon != null) {
                couponId = selectedYtkCoupon.getCouponId();
                cType = selectedYtkCoupon.getcType();
            }
            loadingDialog.show();
            // This call passes false where the balance confirmation in showBalanceDialog passes
            // true.
            payModel.checkOrder(context, orderGuid, orderId, orderPrice, couponId, payPrice, cType, false, json -> {
                Map data = new Gson().fromJson(json, Map.class);
                if (((double) data.get("errcode")) == 0) {
                    String step = (String) data.get("step");
                    if ("qianyue".equals(step)) {
                        showPayResult(true);
                    } else if ("zhifu".equals(step)) {
                        requestPayment();
                    } else if ("donothing".equals(step)) {
                        showPayResult(true);
                    }
                } else {
                    loadingDialog.dismiss();
                    String errmsg = (String) data.get("errmsg");
                    ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void loadOrderDetail() {
        payModel.getOrderDetail(context, orderGuid, json -> {
            OrderDetail orderDetail = new Gson().fromJson(json, OrderDetail.class);
            if (orderDetail.getErrcode() == 0) {
                // totalprice becomes the initial amount to charge, before any coupon is applied.
                payPrice = orderDetail.getTotalprice();
                // courseId comes from the first course and stays unchanged for an empty or missing
                // list; it is forwarded to the result and payment screens.
                if (orderDetail.getCourselist() != null && orderDetail.getCourselist().size() > 0) {
                    courseId = orderDetail.getCourselist().get(0).getCourseid();
                }
                viewRef.get().showOrder(orderDetail);
                viewRef.get().showMessage(payPrice);
                loadBalance();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderDetail.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBalance() {
        payModel.getBalance(context, (String json) -> {
            this.balanceBean = new Gson().fromJson(json, BalanceBean.class);
            if (balanceBean.getErrcode() == 0) {
                viewRef.get().showBalance(balanceBean);
                loadYtkCoupons();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, balanceBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadYtkCoupons() {
        // Usable YTK coupons for this commodity; this result becomes the base list into which
        // BangKao coupons are merged.
        payModel.getUsableCoupons(context, commodityId, json -> {
            this.ytkCouponList = new Gson().fromJson(json, YTKCoupon.class);
            if (ytkCouponList.getErrcode() == 0) {
                loadBangKaoCoupons();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, ytkCouponList.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBangKaoCoupons() {
        payModel.getBKWCouponList(context, orderGuid, json -> {
            // This is the last load step, so the loading dialog is dismissed before the response
            // is checked.
            loadingDialog.dismiss();
            bangKaoCouponList = new Gson().fromJson(json, BangKaoCoupon.class);
            if (bangKaoCouponList.getErrcode() == 0) {
                // Merge the usable BangKao coupons into the YTK coupon list
                if (bangKaoCouponList.getList() != null) {
                    for (BangKaoCoupon.Coupon Bangkaocoupon : bangKaoCouponList.getList()) {
                        // Only coupons with state 0 are merged, each with cType 0.
                        // allcategorydiscount maps to type 1 and allcategoryrebate to type 2; any
                        // other type leaves couponType unset, and the preselection below then
                        // treats it as an amount coupon.
                        if ("0".equals(Bangkaocoupon.getState())) {
                            YTKCoupon.Coupon coupon = new YTKCoupon.Coupon();
                            coupon.setCouponId(Bangkaocoupon.getCouponid());
                            if ("allcategorydiscount".equals(Bangkaocoupon.getCoupontype())) {
                                coupon.setCouponType("1");
                            } else if ("allcategoryrebate".equals(Bangkaocoupon.getCoupontype())) {
                                coupon.setCouponType("2");
                            }
                            coupon.setNeedMoney(Bangkaocoupon.getNeedamount());
                            // The BangKao price becomes the discount value through Double.valueOf
                            // and DateUtils.formatAmount, and the expiry comes from validtime.
                            coupon.setDiscountMoney(DateUtils.formatAmount(Double.valueOf(Bangkaocoupon.getPrice())));
                            coupon.setStarttime(Bangkaocoupon.getStarttime());
                            coupon.setTitle(Bangkaocoupon.getTitle());
                            coupon.setEndtime(Bangkaocoupon.getValidtime());
                            coupon.setcType("0");
                            // Count is raised with each add so it stays equal to the list size,
                            // which the preselection loop uses as its bound.
                            ytkCouponList.setCount(ytkCouponList.getCount() + 1);
                            ytkCouponList.getCouponList().add(coupon);
                        }
                    }
                }
                // Clearing the BangKao list after a successful merge makes selectCoupon offer the
                // merged YTK list from then on.
                bangKaoCouponList = null;
                // The view receives the merged coupon count.
                viewRef.get().setPayType(ytkCouponList.getCount());
                if (ytkCouponList.getCount() > 0) {
                    // Preselect the coupon with the largest saving
                    double max = 0;
                    YTKCoupon.Coupon c = null;
                    YTKCoupon.Coupon coupon;
                    for (int index = 0; index < ytkCouponList.getCount(); index++) {
                        coupon = ytkCouponList.getCouponList().get(index);
                        // For type 1 the discount value is a price multiplier: order 100 with 0.8
                        // gives a price of 80 and a saving of 20. Other coupons save their own
                        // amount, but only when it does not exceed the order price, so a rebate of
                        // 120 on an order of 100 is skipped.
                        if ("1".equals(coupon.getCouponType())) {
                            double priceByCoupon = Double.valueOf(orderPrice) * Double.valueOf(coupon.getDiscountMoney());
                            double discountAmount = Double.valueOf(orderPrice) - priceByCoupon;
                            // max starts at 0 and the comparison is strict, so only a positive
                            // saving is chosen and the first of equal savings wins; with none, c
                            // stays null and applyYtkCoupon charges the full order price.
                            if (max < discountAmount) {
                                max = discountAmount;
                                c = coupon;
                            }
                        } else {
                            if (max < Double.valueOf(coupon.getDiscountMoney()) && Double.valueOf(orderPrice) >= Double.valueOf(coupon.getDiscountMoney())) {
                                max = Double.valueOf(coupon.getDiscountMoney());
                                c = coupon;
                            }
                        }
                    }
                    selectedYtkCoupon = c;
                    applyYtkCoupon();
                }
            } else {
                // On error the BangKao list is kept, no coupon is preselected and the toast shows
                // its errmsg.
                ToastUtil.makeText(context, bangKaoCouponList.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares the balance with the current payPrice. With enough balance it asks for confirmation
     * and then calls checkOrder with the balance flag true; otherwise it shows the shortfall and
     * offers a recharge.
     */
    private void showBalanceDialog() {
        MessageDialogHelper messageHelper = new MessageDialogHelper(context);
        if (balanceBean.getBalance() >= Double.valueOf(payPrice)) {
            messageHelper.showTwoButtonsWithText("确定购买？", Html.fromHtml(" 确认后将扣除<font color=\"#ff0014\">￥" + payPrice + "</font>"), 2, "购买", (int buttoIndex, View v) -> {
                String couponId = null, cType = null;
                if (selectedYtkCoupon != null) {
                    couponId = selectedYtkCoupon.getCouponId();
                    cType = selectedYtkCoupon.getcType();
                }
                loadingDialog.show();
                payModel.checkOrder(context, orderGuid, orderId, orderPrice, couponId, payPrice, cType, true, json -> {
                    loadingDialog.dismiss();
                    Map<Object, Object> data = new Gson().fromJson(json, Map.class);
                    if (((double) data.get("errcode")) == 0) {
                        // Only qianyue and donothing open the success page here; other step values
                        // do nothing.
                        String step = (String) data.get("step");
                        if ("qianyue".equals(step)) {
                            showPayResult(true);
                        } else if ("donothing".equals(step)) {
                            showPayResult(true);
                        }
                    } else {
                        String errmsg = (String) data.get("errmsg");
                        ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }, "取消", (int index, View view) -> {
            }, true);

        } else {
            // The shortfall is payPrice minus balance: payPrice 50 with balance 20 shows 30,
            // formatted by DateUtils.formatPrice.
            messageHelper.showTwoButtonsWithText("充值并购买", Html.fromHtml("余额不足需充值<font color=\"#ff0014\">￥" + DateUtils.formatPrice(Double.valueOf(Double.valueOf(payPrice) - balanceBean.getBalance())) + "</font>"), 2, "充值并购买", (int index, View view) -> {
                startRecharge();
            }, "取消", (int index, View view) -> {
            }, true);
        }
    }

    /**
     * 请求外部支付
     */
    private void requestPayment() {
        // The local payType shadows the field, so the int channel is read through this.payType; 0,
        // 1 and 2 map to the channel codes sent to createPayOrder, and any other value sends null.
        String payType = null;
        if (this.payType == 0) {
            payType = "A5";
        } else if (this.payType == 1) {
            payType = "B16";
        } else if (this.payType == 2) {
            payType = "69";
        }
        payModel.createPayOrder(context, orderGuid, orderId, payPrice, payType, json -> {
            OrderInfoBean orderInfoBean = new Gson().fromJson(json, OrderInfoBean.class);
            if (orderInfoBean.getErrcode() == 0) {
                // The same channel value picks the launcher: Alipay gets the signed order-info
                // string, while WeChat and JD get out_trade_no.
                if (this.payType == 0) {
                    startAlipay(orderInfoBean.getAlipay_orderinfo());
                } else if (this.payType == 1) {
                    startWxPay(orderInfoBean.getOut_trade_no());
                } else if (this.payType == 2) {
                    payByJd(orderInfoBean.getOut_trade_no(), payPrice);
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderInfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers appId on wxApi and then asks whether the WeChat app is installed; wxApi must
     * already exist, as startWxPay creates it just before.
     */
    private boolean isWxAppInstalled(String appId) {
        wxApi.registerApp(appId);
        return wxApi.isWXAppInstalled();
    }

    /**
     * Parses the current amount to charge, so it is usable only after loadOrderDetail has set
     * payPrice.
     */
    public double getPayPrice() {
        return Double.parseDouble(payPrice);
    }

    /**
     * Returns without opening the picker when the list to be offered is empty or missing. The
     * BangKao list is offered only while it is still set, which after a successful load it is not;
     * otherwise the merged YTK list and the current YTK selection are passed.
     */
    public void selectCoupon() {
        if (bangKaoCouponList != null) {
            if (bangKaoCouponList.getList() == null || bangKaoCouponList.getList().size() <= 0) {
                return;
            }
        } else if (ytkCouponList.getCouponList() == null || ytkCouponList.getCouponList().size() <= 0) {
            return;
        }
        Intent intent = new Intent(context, SelectCouponActivity.class);
        if (bangKaoCouponList != null) {
            intent.putExtra("couponType", "bangkao");
            intent.putExtra("bangKaoCoupon", bangKaoCouponList);
            intent.putExtra("selectCoupon", selectedBangKaoCoupon);
        } else {
            intent.putExtra("coupon", "ytk");
            intent.putExtra("YTKCoupon", ytkCouponList);
            intent.putExtra("selectYtkCoupon", selectedYtkCoupon);
        }
        viewRef.get().startActivityForResult6(intent, requestCode);
        // The listener is set after launching the picker. It ignores results whose request code or
        // result code differ or that carry no data, and the returned couponType decides which
        // apply method runs.
        viewRef.get().setAddressListener((int requestCode, int resultCode, Intent data) -> {
            if (requestCode == this.requestCode && resultCode == resultOk && data != null) {
                if ("bangkao".equals(data.getStringExtra("couponType"))) {
                    selectedBangKaoCoupon = (BangKaoCoupon.Coupon) data.getSerializableExtra("coupon");
                    applyBangKaoCoupon();
                } else {
                    selectedYtkCoupon = (YTKCoupon.Coupon) data.getSerializableExtra("coupon");
                    applyYtkCoupon();
                }
            }
        });
    }

    /**
     * Discount coupons multiply orderPrice by the coupon price. Other coupons subtract their price
     * from orderPrice when the current payPrice reaches needamount, else the full order price is
     * charged; the saving goes to showError and the new amount to showMessage.
     */
    private void applyBangKaoCoupon() {
        if (selectedBangKaoCoupon != null) {
            if ("allcategorydiscount".equals(selectedBangKaoCoupon.getCoupontype())) {
                double priceByCoupon = Double.valueOf(orderPrice) * selectedBangKaoCoupon.getPrice();
                double discountAmount = Double.valueOf(orderPrice) - priceByCoupon;
                payPrice = DateUtils.formatPrice(Double.valueOf(priceByCoupon));
                viewRef.get().showBalance(balanceBean);
                viewRef.get().showError(DateUtils.formatPrice(Double.valueOf(discountAmount)));
                viewRef.get().showMessage(payPrice);
            } else {
                if (Double.valueOf(payPrice) >= Double.valueOf(selectedBangKaoCoupon.getNeedamount())) {
                    payPrice = DateUtils.formatPrice(Double.valueOf(Double.valueOf(orderPrice) - selectedBangKaoCoupon.getPrice()));
                    viewRef.get().showBalance(balanceBean);
                    viewRef.get().showError(DateUtils.formatPrice(Double.valueOf(selectedBangKaoCoupon.getPrice())));
                    viewRef.get().showMessage(payPrice);
                } else {
                    payPrice = orderPrice;
                    viewRef.get().showBalance(balanceBean);
                    viewRef.get().setPayType(bangKaoCouponList.getTotal());
                    viewRef.get().showMessage(payPrice);
                }
            }
        } else {
            payPrice = orderPrice;
            viewRef.get().setPayType(bangKaoCouponList.getTotal());
            viewRef.get().showBalance(balanceBean);
            viewRef.get().showMessage(payPrice);
        }
    }

    /**
     * Every branch starts from orderPrice rather than the current payPrice, so switching coupons
     * never stacks discounts. Example with an order of 100: a type-1 value of 0.9 charges 90 and
     * shows 10 saved, an amount coupon of 30 charges 70, and an amount of 120 shows a toast and
     * charges 100.
     */
    private void applyYtkCoupon() {
        if (selectedYtkCoupon != null) {
            if ("1".equals(selectedYtkCoupon.getCouponType())) {
                double priceByCoupon = Double.valueOf(orderPrice) * Double.valueOf(selectedYtkCoupon.getDiscountMoney());
                double discountAmount = Double.valueOf(orderPrice) - priceByCoupon;
                payPrice = DateUtils.formatPrice(Double.valueOf(priceByCoupon));
                viewRef.get().showBalance(balanceBean);
                viewRef.get().showError(DateUtils.formatPrice(Double.valueOf(discountAmount)));
                viewRef.get().showMessage(payPrice);
            } else {
                if (Double.valueOf(orderPrice) >= Double.valueOf(selectedYtkCoupon.getDiscountMoney())) {
                    payPrice = DateUtils.formatPrice(Double.valueOf(Double.valueOf(orderPrice) - Double.valueOf(selectedYtkCoupon.getDiscountMoney())));
                    viewRef.get().showBalance(balanceBean);
                    viewRef.get().showError(DateUtils.formatPrice(Double.valueOf(selectedYtkCoupon.getDiscountMoney())));
                    viewRef.get().showMessage(payPrice);
                } else {
                    ToastUtil.makeText(context, "购买金额小于优惠金额", Toast.LENGTH_SHORT).show();
                    payPrice = orderPrice;
                    viewRef.get().showBalance(balanceBean);
                    viewRef.get().setPayType(ytkCouponList.getCount());
                    viewRef.get().showMessage(payPrice);
                }
            }
        } else {
            // With no coupon the full order price is charged and the saving is shown as 0.
            payPrice = orderPrice;
            viewRef.get().setPayType(ytkCouponList.getCount());
            viewRef.get().showError("0");
            viewRef.get().showBalance(balanceBean);
            viewRef.get().showMessage(payPrice);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only commodityId and commodityPrice are read; a null intent leaves them unchanged.
        if (intent != null) {
            commodityId = intent.getStringExtra("commodityId");
            commodityPrice = intent.getStringExtra("commodityPrice");
        }
    }

    /**
     * Installed by payByJd just before the JD payment starts; it uses the same setAddressListener
     * hook as the coupon picker in selectCoupon.
     */
    private void registerJdPayCallback() {
        viewRef.get().setAddressListener((int requestCode, int resultCode, Intent intent) -> {
            // The result arrives as a JSON string. Only payStatus "JDP_PAY_SUCCESS" counts as
            // success, and a missing result or unparseable JSON shows the failure page.
            String data = intent != null ? intent.getStringExtra("jdpay_Result") : null;
            if (data == null) {
                showPayResult(false);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                String payStatus = jsonObject.optString("payStatus");
                if (TextUtils.equals("JDP_PAY_SUCCESS", payStatus)) {
                    showPayResult(true);
                } else {
                    showPayResult(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showPayResult(false);
            }
        });
    }

    /**
     * Registered from init. payresp 40055 opens the success page, 40056 and 40057 open the failure
     * page, and other codes, including the default -1, open nothing.
     */
    private void registerWxPayCallback() {
        viewRef.get().setPayListener((Intent intent) -> {
            int payResp = intent.getIntExtra("payresp", -1);
            if (payResp == 40055 || payResp == 40056 || payResp == 40057) {
                if (payResp == 40055) {
                    showPayResult(true);
                } else {
                    showPayResult(false);
                }
            }

            // An isRefresh extra reruns init, which creates a new order and reloads the details,
            // balance and coupons.
            if (intent.getBooleanExtra("isRefresh", false)) {
                init();
            }
        });
    }

    /**
     * payV2 blocks until the payment UI returns, so it runs on a new thread and its result map is
     * posted to payHandler with what 0. context must be a BaseActivity for the PayTask cast.
     */
    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask((BaseActivity) context);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        // The loading dialog is dismissed before the payment thread starts.
        loadingDialog.dismiss();
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payByJd(String outTradeNo, String payPrice) {
        // On errcode 0 the result listener is registered first, and then the order id, merchant
        // and sign data from the response are passed on; context must be a SureOrderNewActivity
        // for the cast.
        payModel.jdUnifiedOrder(context, outTradeNo, payPrice, json -> {
            loadingDialog.dismiss();
            JDResult jdResult = new Gson().fromJson(json, JDResult.class);
            if (jdResult.getErrcode() == 0) {
                registerJdPayCallback();
                new com.jdpaysdk.author.b().a((SureOrderNewActivity) context, jdResult.getPayOrderInfo().getOrderId(), jdResult.getPayOrderInfo().getMerchant(), "YOUR_JD_PAY_APP_KEY", jdResult.getPayOrderInfo().getSignData(), null);
            } else {
                ToastUtil.makeText(context, jdResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void startWxPay(String orderguid) {
        // The response's appid creates wxApi. When WeChat is installed, the PayReq is filled from
        // the response and the context is stored in WXPayEntryActivity.callbackContext before the
        // request is sent; otherwise a toast is shown.
        payModel.wxUnifiedOrder(context, orderguid, json -> {
            loadingDialog.dismiss();
            WXPayResult wxPayResult = new Gson().fromJson(json, WXPayResult.class);
            if (wxPayResult.getErrcode() == 0) {
                String appID = wxPayResult.getData().getAppid();
                this.wxApi = WXAPIFactory.createWXAPI(context, appID);
                payReq = new PayReq();
                if (wxPayResult.getData() != null) {
                    if (isWxAppInstalled(appID)) {
                        payReq.appId = wxPayResult.getData().getAppid();
                        payReq.partnerId = wxPayResult.getData().getPartnerid();
                        payReq.prepayId = wxPayResult.getData().getPrepayid();
                        payReq.packageValue = wxPayResult.getData().getPack();
                        payReq.nonceStr = wxPayResult.getData().getNoncestr();
                        payReq.timeStamp = wxPayResult.getData().getTimestamp();
                        payReq.sign = wxPayResult.getData().getSign();
                        WXPayEntryActivity.callbackContext = context;
                        wxApi.registerApp(appID);
                        wxApi.sendReq(payReq);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.makeText(context, "微信支付需安装微信客户端方可支付", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                ToastUtil.makeText(context, wxPayResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both outcomes open PayResultActivity with the same extras, differing only in isOk.
     */
    private void showPayResult(boolean isOk) {
        if (isOk) {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("isOk", true);
            intent.putExtra("isBuyCommodity", true);
            intent.putExtra("isNewSureOrder", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("isOk", false);
            intent.putExtra("isBuyCommodity", true);
            intent.putExtra("isNewSureOrder", true);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the recharge screen with the shortfall as price and the full payPrice as okPrice,
     * along with the order ids, courseId and the selected coupon's id and cType, which are null
     * without a coupon.
     */
    private void startRecharge() {
        Intent intent = new Intent(context, SafePaymentActivity.class);
        intent.putExtra("price", DateUtils.formatPrice(Double.valueOf(Double.valueOf(payPrice) - balanceBean.getBalance())));
        intent.putExtra("isBuyCommodity", true);
        intent.putExtra("isSureOrderInto", true);
        intent.putExtra("orderGuid", orderGuid);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("courseId", courseId);
        String couponId = null, cType = null;
        if (selectedYtkCoupon != null) {
            couponId = selectedYtkCoupon.getCouponId();
            cType = selectedYtkCoupon.getcType();
        }
        intent.putExtra("couponId", couponId);
        intent.putExtra("cType", cType);
        intent.putExtra("okPrice", payPrice);
        context.startActivity(intent);
    }
}
