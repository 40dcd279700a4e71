/*
 * Drives an order checkout. It creates the order, loads its detail, the account balance and two
 * kinds of coupons, recomputes the payable price when a coupon is picked, and pays by Alipay,
 * WeChat, JD Pay, credit card or account balance. onNewIntent must supply commodityId and
 * commodityPrice before init runs. init chains buyCourse, getOrderDetail, getBalance,
 * getUsableCoupons and getBKWCouponList, and each step starts only when the previous one returns
 * errcode 0. The chain fills the shared order fields (orderGuid, orderId, orderPrice, totalPrice,
 * courseId) that every later payment call reads. Provider results end in PayResultActivity through
 * openPayResult.
 */
package com.eltavo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.PaymentApi;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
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
import com.eltavo.mvp.ui.activity.SureOrderActivity;
import com.eltavo.mvp.view.NetworkApi;
import com.eltavo.mvp.view.OrderConfirmView;
import com.eltavo.mvp.view.SearchHistoryView;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPresenter2 extends BasePresenter<OrderConfirmView> implements SearchHistoryView {
    private Context context;
    private final NetworkApi payModel;
    /**
     * Request code for the coupon picker; the picker's listener also requires couponResultCode
     * before it reads the chosen coupon.
     */
    private int couponRequestCode = 0;
    public static int couponResultCode = 1;
    /**
     * orderPrice is the server price before any coupon, and totalPrice is the amount to charge,
     * rewritten on every coupon change. All of these are strings and are parsed with
     * Double.valueOf wherever arithmetic is needed, so a null or non-numeric value throws.
     */
    private String commodityId, commodityPrice, orderGuid, orderId,
            orderPrice, totalPrice, courseId;
    /**
     * Set by selectPayType and read again inside createPayOrder's callback to pick the provider,
     * so it must not change while an order is being created.
     */
    public int payType;
    private LoadingDialog loadingDialog;
    private BangKaoCoupon bangKaoCoupon;
    /**
     * Holds the usable YTK coupons; once loadBangKaoCoupons succeeds, it also holds every BangKao
     * coupon with state "0" converted to YTK form.
     */
    private YTKCoupon ytkCoupon;
    /**
     * The coupon chosen in the picker. Its id and cType go to checkOrder, the credit card screen
     * and the recharge screen.
     */
    public YTKCoupon.Coupon selectedYtkCoupon;
    public BangKaoCoupon.Coupon selectedBangKaoCoupon;
    private BalanceBean balance;
    private PayReq payReq;
    private IWXAPI wxApi;

    public PaymentPresenter2(Context context) {
        this.context = context;
        // The dialog is created once, at construction, and reused by every request chain;
        // PaymentApi is also given a callback that dismisses it.
        loadingDialog = LoadingDialog.show(context);
        payModel = new PaymentApi(() -> loadingDialog.dismiss(), this.tag);
    }


    /**
     * Creates the provider order for the current totalPrice and passes the provider's reply to the
     * matching pay method; when errcode is not 0, the dialog closes and the server message is
     * shown.
     */
    private void submitPayOrder() {
        // channel code per pay type: 0 Alipay, 1 WeChat, 2 JD Pay
        String quad = null;
        if (payType == 0) {
            quad = "A5";
        } else if (payType == 1) {
            quad = "B16";
        } else if (payType == 2) {
            quad = "69";
        }

        // For a payType outside 0–2, quad stays null, and even a successful reply then starts no
        // provider method.
        payModel.createPayOrder(context, orderGuid, orderId, totalPrice, quad, json -> {
            OrderInfoBean orderInfoBean = new Gson().fromJson(json, OrderInfoBean.class);
            if (orderInfoBean.getErrcode() == 0) {
                if (payType == 0) {
                    payWithAlipay(orderInfoBean.getAlipay_orderinfo());
                } else if (payType == 1) {
                    payWithWeChat(orderInfoBean.getOut_trade_no());
                } else if (payType == 2) {
                    payWithJdPay(orderInfoBean.getOut_trade_no(), totalPrice);
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderInfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. It
     * receives the Alipay result posted from the background thread with what 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Result result = new Result((Map<String, String>) msg.obj);
                String resultStatus = result.getResultStatus();
                // Only resultStatus "9000" opens the success page; any other status, including
                // null, opens the failure page.
                if (TextUtils.equals(resultStatus, "9000")) {
                    openPayResult(true);
                } else {
                    openPayResult(false);
                }
            }
        }
    };

    /**
     * payV2 blocks until the user finishes, so it runs on a new thread and posts its result map
     * back through payHandler. context must be a BaseActivity, or the cast throws on that thread.
     */
    private void payWithAlipay(String orderinfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask((BaseActivity) context);
            Map<String, String> result = alipay.payV2(orderinfo, true);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        // The dialog closes before the thread starts, so it is gone when the Alipay screen opens.
        loadingDialog.dismiss();
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks the server for WeChat prepay data for the provider order number. If the WeChat app is
     * installed, it copies that data into a PayReq and sends it; the payment outcome arrives
     * outside this method.
     */
    private void payWithWeChat(String orderId) {
        payModel.wxUnifiedOrder(context, orderId, json -> {
            loadingDialog.dismiss();
            WXPayResult wxPayResult = new Gson().fromJson(json, WXPayResult.class);
            if (wxPayResult.getErrcode() == 0) {
                String wxAppId = wxPayResult.getData().getAppid();
                // The API object is built from the app id in this reply, so a new one is created
                // for each payment.
                wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
                payReq = new PayReq();
                if (wxPayResult.getData() != null) {
                    if (isWxAppInstalled(wxAppId)) {
                        payReq.appId = wxPayResult.getData().getAppid();
                        payReq.partnerId = wxPayResult.getData().getPartnerid();
                        payReq.prepayId = wxPayResult.getData().getPrepayid();
                        payReq.packageValue = wxPayResult.getData().getPack();
                        payReq.nonceStr = wxPayResult.getData().getNoncestr();
                        payReq.timeStamp = wxPayResult.getData().getTimestamp();
                        payReq.sign = wxPayResult.getData().getSign();
                        // Hands this context to WXPayEntryActivity through a static field before
                        // the request is sent.
                        WXPayEntryActivity.callbackContext = context;
                        wxApi.registerApp(wxAppId);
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
     * Gets signed JD Pay order data from the server. On errcode 0, the result listener is
     * registered before the SDK starts, so the later activity result reaches
     * registerJdPayCallback. context must be a SureOrderActivity, or the cast throws.
     */
    private void payWithJdPay(String orderId, String orderPrice) {
        payModel.jdUnifiedOrder(context, orderId, orderPrice, json -> {
            loadingDialog.dismiss();
            JDResult jdResult = new Gson().fromJson(json, JDResult.class);
            if (jdResult.getErrcode() == 0) {
                registerJdPayCallback();
                com.jdpaysdk.author.b jdPayManager = new com.jdpaysdk.author.b();
                jdPayManager.a((SureOrderActivity) context, jdResult.getPayOrderInfo().getOrderId(), jdResult.getPayOrderInfo().getMerchant(),
                        "YOUR_JDPAY_APP_KEY", jdResult.getPayOrderInfo().getSignData(), null);
            } else {
                ToastUtil.makeText(context, jdResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the app id, then asks whether WeChat is installed; wxApi must already have been
     * created by payWithWeChat.
     */
    private boolean isWxAppInstalled(String wxAppId) {
        wxApi.registerApp(wxAppId);
        return wxApi.isWXAppInstalled();
    }

    /**
     * Chooses the flow. 3 opens the credit card screen with the YTK coupon, 4 pays from the
     * balance, and any other value goes through checkOrder and, if required, online payment.
     */
    public void selectPayType(int payType) {
        this.payType = payType;
        // 3: credit card, 4: account balance, others: online payment
        if (payType == 3) {
            // The credit card screen gets the order ids, the current totalPrice and the selected
            // YTK coupon; nothing is checked with the server here.
            Intent intent = new Intent(context, CreditCardActivity.class);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("orderprice", totalPrice);
            intent.putExtra("orderGuid", orderGuid);
            intent.putExtra("orderId", orderId);
            intent.putExtra("coupon", selectedYtkCoupon);
            intent.putExtra("courseId",courseId);
            context.startActivity(intent);
        } else if (payType == 4) {
            showBalancePayDialog();
        } else {
            // Only a YTK coupon is sent to checkOrder; couponId and cType both stay null when none
            // is selected.
            String couponId = null;
            String cType = null;
            if (selectedYtkCoupon != null) {
                couponId = selectedYtkCoupon.getCouponId();
                cType = selectedYtkCoupon.getcType();
            }
            loadingDialog.show();
            // The false flag is the only argument that differs from the checkOrder call in
            // showBalancePayDialog, which passes true.
            payModel.checkOrder(context, orderGuid, orderId, orderPrice, couponId,
                    totalPrice, cType, false, json -> {
                        Map responseMap = new Gson().fromJson(json, Map.class);
                        // Gson reads JSON numbers in a raw Map as Double, so errcode is compared
                        // with 0.0; if errcode is missing, the unboxing throws.
                        double errCode = (Double) responseMap.get("errcode");
                        if (errCode == 0.0d) {
                            // step picks the next action: "qianyue" and "donothing" open the
                            // success page, "zhifu" creates a provider order through
                            // submitPayOrder, and any other value starts nothing.
                            String step = (String) responseMap.get("step");
                            if ("qianyue".equals(step)) {
                                openPayResult(true);
                            } else if ("zhifu".equals(step)) {
                                submitPayOrder();
                            } else if ("donothing".equals(step)) {
                                openPayResult(true);
                            }
                        } else {
                            loadingDialog.dismiss();
                            String errmsg = (String) responseMap.get("errmsg");
                            ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Opens the picker only when the active coupon list is non-empty, then registers a listener
     * that applies the returned coupon. loadBangKaoCoupons sets bangKaoCoupon to null when it
     * succeeds, so after a full load this takes the YTK branch, whose list also holds the
     * converted BangKao coupons.
     */
    public void openCouponSelector() {
        if (bangKaoCoupon != null) {
            if (bangKaoCoupon.getList() == null || bangKaoCoupon.getList().size() <= 0) {
                return;
            }
        } else {
            if (ytkCoupon.getCouponList() == null || ytkCoupon.getCouponList().size() <= 0) {
                return;
            }
        }
        Intent intent = new Intent(context, SelectCouponActivity.class);
        if (bangKaoCoupon != null) {
            intent.putExtra("couponType", "bangkao");
            intent.putExtra("bangKaoCoupon", bangKaoCoupon);
            intent.putExtra("selectCoupon", selectedBangKaoCoupon);
        } else {
            intent.putExtra("coupon", "ytk");
            intent.putExtra("YTKCoupon", ytkCoupon);
            intent.putExtra("selectYtkCoupon", selectedYtkCoupon);
        }
        viewRef.get().startActivityForResult5(intent, couponRequestCode);
        // Only results that carry couponRequestCode and couponResultCode are handled. The
        // couponType extra decides which selected field is set and which price rule recomputes
        // totalPrice.
        viewRef.get().setPayListener((requestCode, resultCode, data) -> {
            if (requestCode == couponRequestCode &&
                    resultCode == couponResultCode) {
                if (data != null) {
                    if ("bangkao".equals(data.getStringExtra("couponType"))) {
                        selectedBangKaoCoupon = (BangKaoCoupon.Coupon)
                                data.getSerializableExtra("coupon");
                        applyBangKaoCoupon();
                    } else {
                        selectedYtkCoupon = (YTKCoupon.Coupon)
                                data.getSerializableExtra("coupon");
                        applyYtkCoupon();
                    }
                }
            }
        });
    }

    /**
     * @return 返回支付金额
     */
    public double getPayAmount() {
        return Double.parseDouble(totalPrice);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A null intent keeps the commodity from the previous call; init buys whatever these
        // fields hold.
        if (intent != null) {
            commodityId = intent.getStringExtra("commodityId");
            commodityPrice = intent.getStringExtra("commodityPrice");
        }
    }

    @Override
    public void init() {
        // The pay-result listener is registered before the request chain starts; init runs again
        // when that listener sees isRefresh, which rebuilds the order from the same commodity.
        registerPayCallback();
        loadingDialog.show();
        payModel.buyCourse(context, commodityId, commodityPrice, json -> {
            Map responseMap = new Gson().fromJson(json, Map.class);
            double errCode = (Double) responseMap.get("errcode");
            if (errCode == 0.0d) {
                // The order ids and the pre-coupon price come only from this reply, and every
                // later request in the chain and in payment uses them.
                orderGuid = (String) responseMap.get("orderguid");
                orderId = (String) responseMap.get("orderid");
                orderPrice = (String) responseMap.get("orderprice");
                loadOrderDetail();
            } else {
                loadingDialog.dismiss();
                String errmsg = (String) responseMap.get("errmsg");
                ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOrderDetail() {
        payModel.getOrderDetail(context, orderGuid, json -> {
            OrderDetail orderDetail = new Gson().fromJson(json, OrderDetail.class);
            if (orderDetail.getErrcode() == 0) {
                // totalPrice starts as the server total, before any coupon is applied.
                totalPrice = orderDetail.getTotalprice();
                if (orderDetail.getCourselist() != null &&
                        orderDetail.getCourselist().size() > 0) {
                    // Only the first course's id is kept; with an empty list, courseId keeps its
                    // previous value, and the result pages receive it.
                    courseId = orderDetail.getCourselist().get(0).getCourseid();
                }
                viewRef.get().showOrder(orderDetail);
                viewRef.get().showMessage(totalPrice);
                loadBalance();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderDetail.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBalance() {
        payModel.getBalance(context, json -> {
            // Kept for the balance-pay dialog and redrawn after every coupon change.
            balance = new Gson().fromJson(json, BalanceBean.class);
            if (balance.getErrcode() == 0) {
                viewRef.get().showBalance(balance);
                loadYtkCoupons();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, balance.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadYtkCoupons() {
        payModel.getUsableCoupons(context, commodityId, json -> {
            // This list is extended in place by loadBangKaoCoupons, so it must load first.
            ytkCoupon = new Gson().fromJson(json, YTKCoupon.class);
            if (ytkCoupon.getErrcode() == 0) {
                loadBangKaoCoupons();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, ytkCoupon.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last step of the chain, so it closes the dialog first. Each BangKao coupon with state "0" is
     * copied into the YTK list: "allcategorydiscount" becomes couponType "1", "allcategoryrebate"
     * becomes "2", any other type leaves couponType unset, validtime becomes the end time and
     * cType is "0". For example, 2 YTK coupons plus 3 BangKao coupons, 2 of them with state "0",
     * give setPayType a count of 4.
     */
    private void loadBangKaoCoupons() {
        payModel.getBKWCouponList(context, orderGuid,
                json -> {
                    loadingDialog.dismiss();
                    bangKaoCoupon = new Gson().fromJson(json, BangKaoCoupon.class);
                    if (bangKaoCoupon.getErrcode() == 0) {
                        if (bangKaoCoupon.getList() != null) {
                            for (BangKaoCoupon.Coupon bangkaoCoupon : bangKaoCoupon.getList()) {
                                if ("0".equals(bangkaoCoupon.getState())) {
                                    YTKCoupon.Coupon coupon = new YTKCoupon.Coupon();
                                    coupon.setCouponId(bangkaoCoupon.getCouponid());
                                    if ("allcategorydiscount".equals(bangkaoCoupon.getCoupontype())) {
                                        coupon.setCouponType("1");
                                    } else if ("allcategoryrebate".equals(bangkaoCoupon.getCoupontype())) {
                                        coupon.setCouponType("2");
                                    }
                                    coupon.setNeedMoney(bangkaoCoupon.getNeedamount());
                                    coupon.setDiscountMoney(DateUtils.formatNumber(bangkaoCoupon.getPrice()));
                                    coupon.setStarttime(bangkaoCoupon.getStarttime());
                                    coupon.setTitle(bangkaoCoupon.getTitle());
                                    coupon.setEndtime(bangkaoCoupon.getValidtime());
                                    coupon.setcType("0");
                                    ytkCoupon.setCount(ytkCoupon.getCount() + 1);
                                    ytkCoupon.getCouponList().add(coupon);
                                }
                            }
                        }
                        // Cleared after the merge, so the picker and the coupon rules afterwards
                        // work only on the merged YTK list.
                        bangKaoCoupon = null;
                        viewRef.get().setPayType(ytkCoupon.getCount());
                    } else {
                        ToastUtil.makeText(context, bangKaoCoupon.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Recomputes totalPrice from orderPrice, never from the previous totalPrice, so choosing
     * another coupon does not stack discounts. Type "1" multiplies: orderPrice 100 with
     * discountMoney 0.8 gives 80, and 20 is shown as the saving. Any other type subtracts when the
     * order covers the amount: 100 minus 30 gives 70, while a 120 coupon on 100 shows a toast and
     * keeps 100. No coupon resets totalPrice to orderPrice.
     */
    private void applyYtkCoupon() {
        if (selectedYtkCoupon != null) {
            if ("1".equals(selectedYtkCoupon.getCouponType())) {
                double priceDiscount = Double.valueOf(orderPrice) * Double.valueOf(selectedYtkCoupon.getDiscountMoney());
                // error holds the amount saved, which showError displays.
                double error = Double.valueOf(orderPrice) - priceDiscount;
                totalPrice = DateUtils.formatPrice(priceDiscount);
                viewRef.get().showBalance(balance);
                viewRef.get().showError(DateUtils.formatPrice(error));
                viewRef.get().showMessage(totalPrice);
            } else {
                if (Double.valueOf(orderPrice) >= Double.valueOf(selectedYtkCoupon.getDiscountMoney())) {
                    double price = Double.valueOf(orderPrice) -
                            Double.valueOf(selectedYtkCoupon.getDiscountMoney());
                    totalPrice = DateUtils.formatPrice(price);
                    viewRef.get().showBalance(balance);
                    viewRef.get().showError(DateUtils.formatPrice(Double.valueOf(selectedYtkCoupon.getDiscountMoney())));
                    viewRef.get().showMessage(totalPrice);
                } else {
                    ToastUtil.makeText(context, "购买金额小于优惠金额", Toast.LENGTH_SHORT).show();
                    totalPrice = orderPrice;
                    viewRef.get().showBalance(balance);
                    viewRef.get().setPayType(ytkCoupon.getCount());
                    viewRef.get().showMessage(totalPrice);
                }
            }
        } else {
            totalPrice = orderPrice;
            viewRef.get().setPayType(ytkCoupon.getCount());
            viewRef.get().showBalance(balance);
            viewRef.get().showMessage(totalPrice);
        }
    }

    /**
     * Follows the same rules as applyYtkCoupon, using the BangKao fields. The discount type
     * multiplies orderPrice by price. The other type subtracts price from orderPrice only when the
     * current totalPrice reaches needamount; otherwise totalPrice falls back to orderPrice and
     * setPayType receives the BangKao total.
     */
    private void applyBangKaoCoupon() {
        if (selectedBangKaoCoupon != null) {
            if ("allcategorydiscount".equals(selectedBangKaoCoupon.getCoupontype())) {
                double priceDiscount = Double.valueOf(orderPrice) * selectedBangKaoCoupon.getPrice();
                double error = Double.valueOf(orderPrice) - priceDiscount;
                totalPrice = DateUtils.formatPrice(priceDiscount);
                viewRef.get().showBalance(balance);
                viewRef.get().showError(DateUtils.formatPrice(error));
                viewRef.get().showMessage(totalPrice);
            } else {
                if (Double.valueOf(totalPrice) >= Double.valueOf(selectedBangKaoCoupon.getNeedamount())) {
                    double price = Double.valueOf(orderPrice) -
                            selectedBangKaoCoupon.getPrice();
                    totalPrice = DateUtils.formatPrice(price);
                    viewRef.get().showBalance(balance);
                    viewRef.get().showError(DateUtils.formatPrice(selectedBangKaoCoupon.getPrice()));
                    viewRef.get().showMessage(totalPrice);
                } else {
                    totalPrice = orderPrice;
                    viewRef.get().showBalance(balance);
                    viewRef.get().setPayType(bangKaoCoupon.getTotal());
                    viewRef.get().showMessage(totalPrice);
                }
            }
        } else {
            totalPrice = orderPrice;
            viewRef.get().setPayType(bangKaoCoupon.getTotal());
            viewRef.get().showBalance(balance);
            viewRef.get().showMessage(totalPrice);
        }
    }

    /**
     * Handles results delivered through the view's address listener. A payresp of 40055 opens the
     * success page, 40056 and 40057 open the failure page, and any other value, or a missing one
     * read as -1, opens nothing. Separately, an isRefresh flag reruns the whole init chain.
     */
    private void registerPayCallback() {
        viewRef.get().setAddressListener(data -> {
            int serviceTerm = data.getIntExtra("payresp", -1);
            if (serviceTerm == 40055 || serviceTerm == 40056 || serviceTerm == 40057) {
                if (serviceTerm == 40055) {
                    openPayResult(true);
                } else {
                    openPayResult(false);
                }
            }
            if (data.getBooleanExtra("isRefresh", false)) {
                init();
            }
        });
    }

    private void registerJdPayCallback() {
        // requestCode and resultCode are not checked, so any activity result goes through here.
        // Only payStatus "JDP_PAY_SUCCESS" counts as success. A missing result or unparsable JSON
        // opens the failure page.
        viewRef.get().setPayListener((requestCode, resultCode, data) -> {
            String result = data != null ? data.getStringExtra("jdpay_Result") : null;
            if (result == null) {
                openPayResult(false);
                return;
            }
            try {
                JSONObject jresult = new JSONObject(result);
                String resultCodes = jresult.optString("payStatus");
                if (TextUtils.equals("JDP_PAY_SUCCESS", resultCodes)) {
                    openPayResult(true);
                } else {
                    openPayResult(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                openPayResult(false);
            }
        });
    }

    /**
     * Both branches send the same extras except isOk; courseId is whatever loadOrderDetail stored,
     * possibly null.
     */
    private void openPayResult(boolean isOk) {
        if (isOk) {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("isOk", true);
            intent.putExtra("isBuyCommodity", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("isOk", false);
            intent.putExtra("isBuyCommodity", true);
            context.startActivity(intent);
        }
    }

    /**
     * Compares the balance with totalPrice. When the balance covers the price, a confirm dialog
     * shows the deduction and, on confirm, calls checkOrder with the balance flag true. Otherwise
     * it shows the shortfall (for example, totalPrice 50 with a balance of 30 shows 20) and offers
     * to recharge. Both cancel buttons do nothing.
     */
    private void showBalancePayDialog() {
        MessageDialogHelper dialogHelper = new MessageDialogHelper(context);
        if (balance.getBalance() >= Double.valueOf(totalPrice)) {
            dialogHelper.showTwoButtonsWithText("确定购买？", Html.fromHtml(" 确认后将扣除<font color=\"#ff0014\">￥" +
                            totalPrice + "</font>"), 2, "购买",
                    (which, view) -> {
                        String couponId = null;
                        String cType = null;
                        if (selectedYtkCoupon != null) {
                            couponId = selectedYtkCoupon.getCouponId();
                            cType = selectedYtkCoupon.getcType();
                        }
                        // No loading dialog is shown for this call, and on errcode 0 only
                        // "qianyue" and "donothing" lead to the success page.
                        payModel.checkOrder(context, orderGuid, orderId, orderPrice, couponId,
                                totalPrice, cType, true, json -> {
                                    Map responseMap = new Gson().fromJson(json, Map.class);
                                    double errCode = (Double) responseMap.get("errcode");
                                    if (errCode == 0.0d) {
                                        String step = (String) responseMap.get("step");
                                        if ("qianyue".equals(step)) {
                                            openPayResult(true);
                                        } else if ("donothing".equals(step)) {
                                            openPayResult(true);
                                        }
                                    } else {
                                        String errmsg = (String) responseMap.get("errmsg");
                                        ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    },
                    "取消",
                    (which, view) -> {

                    },
                    true);
        } else {
            dialogHelper.showTwoButtonsWithText("充值并购买", Html.fromHtml("余额不足需充值<font color=\"#ff0014\">" +
                            "￥" + DateUtils.formatPrice(Double.valueOf(totalPrice) - balance.getBalance()) + "</font>"),
                    2, "充值并购买", (which, view) -> {
                        startSafePaymentActivity();
                    }, "取消", (which, view) -> {

                    }, true);
        }
    }

    /**
     * Sends the shortfall as price and the full totalPrice as okPrice, together with the order
     * ids, the pre-coupon orderPrice and the YTK coupon. With totalPrice 50 and a balance of 30,
     * price is 20 and okPrice is 50.
     */
    private void startSafePaymentActivity() {
        Intent intent = new Intent(context, SafePaymentActivity.class);
        intent.putExtra("price", DateUtils.formatPrice(Double.valueOf(totalPrice) - balance.getBalance()));
        intent.putExtra("isBuyCommodity", true);
        intent.putExtra("isSureOrderInto", true);
        intent.putExtra("orderGuid", orderGuid);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("courseId", courseId);
        String couponId = null;
        String cType = null;
        if (selectedYtkCoupon != null) {
            couponId = selectedYtkCoupon.getCouponId();
            cType = selectedYtkCoupon.getcType();
        }
        intent.putExtra("couponId", couponId);
        intent.putExtra("cType", cType);
        intent.putExtra("okPrice", totalPrice);
        context.startActivity(intent);
    }
}
