/*
 * Drives one order payment as a chain of asynchronous server calls, each started from the callback
 * of the one before. startPaymentWithCoupon loads the order and then the balance, and fills the
 * shared fields. The pay dialog then calls pay with the chosen type. Card payment and a short
 * balance go to other screens. Balance payment with enough money calls checkOrder directly. Other
 * types call checkOrder, then createPayOrder, then the matching SDK. Results come back by several
 * routes: the Alipay thread, the activity's intent listener, or the JD result listener. All of
 * them end in finish, which reports to the optional PayCallback.
 */
package com.eltavo.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eltavo.api.PaymentApi2;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.JDResult;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.bean.OrderInfoBean;
import com.eltavo.mvp.bean.Result;
import com.eltavo.mvp.bean.WXPayResult;
import com.eltavo.mvp.ui.activity.CreditCardActivity;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.PayTypeDialog;
import com.eltavo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an existing order from a list or order screen. It loads the order and the balance, lets the
 * user pick a way to pay in PayTypeDialog, then runs the same server steps as the order
 * confirmation screen: /order/checkorder, and for Alipay, WeChat or JD /order/createpayorder and
 * that SDK. The outcome goes to the PayCallback.
 */
public class PaymentManager {
    /** PayTypeDialog's pay types. */
    private static final int ALI_PAY = 0;
    private static final int WX_PAY = 1;
    private static final int JD_PAY = 2;
    private static final int CARD_PAY = 3;
    private static final int BALANCE_PAY = 4;
    private static final String JD_SIGN_KEY = "YOUR_JD_PAY_APP_KEY";

    public interface PayCallback {
        void onPayFinish(boolean success);
    }

    private final BaseActivity activity;
    private final int mode;
    private final PaymentApi2 payApi;
    private final LoadingDialog loadingDialog;
    /**
     * Posts the Alipay result from its worker thread back to the main thread before the callback
     * runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is optional; without it, finish does nothing and outcomes go unreported.
     */
    private PayCallback payCallback;

    /**
     * These fields are filled by startPaymentWithCoupon and its callbacks, and read by every later
     * step. pay must therefore run only after that load has finished.
     */
    private String orderGuid;
    private String orderId;
    private String totalPrice;
    private String payPrice;
    private String couponId;
    private String cType;
    private double balance;

    /**
     * mode 1 shows the price in the pay dialog (for lists, where the price is not on screen);
     * the one-argument form hides it.
     */
    public PaymentManager(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.loadingDialog = LoadingDialog.show(activity);
        this.payApi = new PaymentApi2(loadingDialog::dismiss, PaymentManager.class.getSimpleName());
    }

    public PaymentManager(BaseActivity activity) {
        this(activity, 0);
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void startPayment(String orderGuid) {
        startPaymentWithCoupon(orderGuid, null, 0, null);
    }

    /**
     * discount is the amount the coupon saves; the order is paid at its total price less that.
     * cType "0" marks a BangKao coupon.
     */
    public void startPaymentWithCoupon(String orderGuid, String couponId, double discount, String cType) {
        this.orderGuid = orderGuid;
        this.couponId = couponId;
        this.cType = cType;
        loadingDialog.show();
        // The balance is requested only after the order detail succeeds. Any error dismisses the
        // loading dialog, toasts errmsg, and stops without calling the callback.
        payApi.getOrderDetail(activity, orderGuid, response -> {
            OrderDetail detail = new Gson().fromJson(response, OrderDetail.class);
            if (detail == null || detail.getErrcode() != 0) {
                loadingDialog.dismiss();
                showMessage(detail == null ? null : detail.getErrmsg());
                return;
            }
            orderId = detail.getOrderid();
            totalPrice = detail.getTotalprice();
            // totalprice must parse as a double. For example, "100.00" with discount 15 gives
            // 85.0, which is then passed to formatPrice to become payPrice.
            payPrice = DateUtils.formatPrice(Double.parseDouble(totalPrice) - discount);
            payApi.getBalance(activity, balanceResponse -> {
                loadingDialog.dismiss();
                BalanceBean balanceBean = new Gson().fromJson(balanceResponse, BalanceBean.class);
                // A failed or missing balance counts as 0. Balance payment then sends the user to
                // recharge the whole price.
                balance = balanceBean != null && balanceBean.getErrcode() == 0 ? balanceBean.getBalance() : 0;
                showPayTypeDialog();
            });
        });
    }

    private void showPayTypeDialog() {
        final PayTypeDialog dialog = new PayTypeDialog(activity, mode);
        dialog.setCallback(type -> {
            dialog.dismiss();
            pay(type);
        });
        dialog.show();
        // The dialog's views exist only once it is shown.
        dialog.setPrice(Double.parseDouble(payPrice));
        dialog.updateBalance(balance);
    }

    private void pay(int type) {
        // This is registered before branching, because the card screen and WeChat both report back
        // through the activity's intent, not through a return value here.
        listenForPayResult();
        if (type == CARD_PAY) {
            Intent intent = new Intent(activity, CreditCardActivity.class);
            intent.putExtra("accountRecharge", false);
            intent.putExtra("orderprice", payPrice);
            intent.putExtra("orderGuid", orderGuid);
            intent.putExtra("orderId", orderId);
            activity.startActivity(intent);
        } else if (type == BALANCE_PAY) {
            payByBalance();
        } else {
            loadingDialog.show();
            // "zhifu" means money is still due and goes to the chosen SDK; "qianyue" and
            // "donothing" mean the order is already settled.
            payApi.checkOrder(activity, orderGuid, orderId, totalPrice, couponId, payPrice, cType, false, response -> {
                // The flag passed to checkOrder is false here and true in payByBalance.
                Map data = new Gson().fromJson(response, Map.class);
                if (isOk(data)) {
                    String step = (String) data.get("step");
                    if ("zhifu".equals(step)) {
                        createPayOrder(type);
                    } else {
                        loadingDialog.dismiss();
                        // Any step other than "zhifu", "qianyue" or "donothing" is reported as a
                        // failure.
                        finish("qianyue".equals(step) || "donothing".equals(step));
                    }
                } else {
                    loadingDialog.dismiss();
                    showMessage(data == null ? null : (String) data.get("errmsg"));
                }
            });
        }
    }

    /**
     * Enough balance pays at once; otherwise the recharge screen opens for the shortfall and
     * finishes the purchase itself.
     */
    private void payByBalance() {
        // For example, with balance 30 and price 85, recharge is opened with formatPrice(55), and
        // payPrice is still sent as okPrice.
        double price = Double.parseDouble(payPrice);
        if (balance < price) {
            Intent intent = new Intent(activity, SafePaymentActivity.class);
            intent.putExtra("price", DateUtils.formatPrice(price - balance));
            intent.putExtra("isBuyCommodity", true);
            intent.putExtra("isSureOrderInto", true);
            intent.putExtra("orderGuid", orderGuid);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderPrice", totalPrice);
            intent.putExtra("couponId", couponId);
            intent.putExtra("cType", cType);
            intent.putExtra("okPrice", payPrice);
            activity.startActivity(intent);
            return;
        }
        loadingDialog.show();
        // Balance payment ends at checkOrder. No pay order is created and no SDK is called.
        payApi.checkOrder(activity, orderGuid, orderId, totalPrice, couponId, payPrice, cType, true, response -> {
            loadingDialog.dismiss();
            Map data = new Gson().fromJson(response, Map.class);
            if (isOk(data)) {
                String step = (String) data.get("step");
                finish("qianyue".equals(step) || "donothing".equals(step));
            } else {
                showMessage(data == null ? null : (String) data.get("errmsg"));
            }
        });
    }

    private void createPayOrder(int type) {
        // Alipay and WeChat get their own gateway codes. JD, and any other type, gets the last
        // code.
        String gateway = type == ALI_PAY ? "A5" : type == WX_PAY ? "B16" : "69";
        payApi.createPayOrder(activity, orderGuid, orderId, payPrice, gateway, response -> {
            OrderInfoBean info = new Gson().fromJson(response, OrderInfoBean.class);
            if (info == null || info.getErrcode() != 0) {
                loadingDialog.dismiss();
                showMessage(info == null ? null : info.getErrmsg());
                return;
            }
            if (type == ALI_PAY) {
                payWithAlipay(info.getAlipay_orderinfo());
            } else if (type == WX_PAY) {
                payWithWeChat(info.getOut_trade_no());
            } else if (type == JD_PAY) {
                payWithJd(info.getOut_trade_no());
            }
        });
    }

    private void payWithAlipay(final String orderInfo) {
        // The loading dialog is closed before the Alipay screen takes over.
        loadingDialog.dismiss();
        // payV2 blocks until the user leaves Alipay, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Only result status "9000" counts as success. Any other status, including a cancel,
            // reports failure.
            final boolean success = TextUtils.equals(new Result(result).getResultStatus(), "9000");
            mainHandler.post(() -> finish(success));
        }).start();
    }

    private void payWithWeChat(String outTradeNo) {
        payApi.createWxPayOrder(activity, outTradeNo, response -> {
            loadingDialog.dismiss();
            WXPayResult result = new Gson().fromJson(response, WXPayResult.class);
            if (result == null || result.getErrcode() != 0) {
                showMessage(result == null ? null : result.getErrmsg());
                return;
            }
            // Without payment data the flow stops silently, and the callback is never called.
            if (result.getData() == null) return;
            String appId = result.getData().getAppid();
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, appId);
            wxApi.registerApp(appId);
            // If WeChat is missing, only a toast is shown, and the callback is not called.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.makeText(activity, "微信支付需安装微信客户端方可支付", Toast.LENGTH_SHORT).show();
                return;
            }
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = result.getData().getPartnerid();
            req.prepayId = result.getData().getPrepayid();
            req.packageValue = result.getData().getPack();
            req.nonceStr = result.getData().getNoncestr();
            req.timeStamp = result.getData().getTimestamp();
            req.sign = result.getData().getSign();
            // WXPayEntryActivity relaunches this activity with the "payresp" extra.
            WXPayEntryActivity.callbackContext = activity;
            wxApi.sendReq(req);
        });
    }

    private void payWithJd(String outTradeNo) {
        payApi.createJdPayOrder(activity, outTradeNo, payPrice, response -> {
            loadingDialog.dismiss();
            JDResult result = new Gson().fromJson(response, JDResult.class);
            if (result == null || result.getErrcode() != 0) {
                showMessage(result == null ? null : result.getErrmsg());
                return;
            }
            // JD returns its result to onActivityResult as a JSON "jdpay_Result" extra.
            activity.setPayListener((requestCode, resultCode, data) -> {
                // An empty result is ignored.
                if (data == null) return;
                try {
                    JSONObject json = new JSONObject(data.getStringExtra("jdpay_Result"));
                    finish(TextUtils.equals("JDP_PAY_SUCCESS", json.optString("payStatus")));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            });
            new com.jdpaysdk.author.b().a(activity, result.getPayOrderInfo().getOrderId(),
                    result.getPayOrderInfo().getMerchant(), JD_SIGN_KEY,
                    result.getPayOrderInfo().getSignData(), null);
        });
    }

    /**
     * WeChat and the card screen come back to this activity with "payresp": 40055 paid, 40056
     * failed, 40057 cancelled.
     */
    private void listenForPayResult() {
        activity.setIntentListener(intent -> {
            // A missing extra reads as -1. It, and any other code, is ignored, so the callback
            // waits for a later intent.
            int payresp = intent.getIntExtra("payresp", -1);
            if (payresp == 40055) {
                finish(true);
            } else if (payresp == 40056 || payresp == 40057) {
                finish(false);
            }
        });
    }

    /**
     * For example, {"errcode":0} parses to 0.0 and passes. {"errcode":"0"} is a String and fails,
     * and so does a missing errcode.
     */
    private static boolean isOk(Map data) {
        // Gson reads untyped JSON numbers as Double.
        return data != null && data.get("errcode") instanceof Double && (Double) data.get("errcode") == 0;
    }

    private void showMessage(String message) {
        // A null or empty errmsg shows nothing, so such failures give no message to the user.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void finish(boolean success) {
        // A failure here only means not paid. Error paths that toast a message return without
        // calling this.
        if (payCallback != null) {
            payCallback.onPayFinish(success);
        }
    }
}
