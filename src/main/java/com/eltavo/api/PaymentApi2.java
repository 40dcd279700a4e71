/*
 * Wraps the payment endpoints: balance lookup, order detail, order check, pay-order creation and
 * the WeChat and JD unified-order calls. Every request goes through sendRequestWithLoading with
 * the tag and listener from the constructor. Every result is handed back as the raw response
 * string through PayResultCallback, whatever the success flag, so parsing and error handling
 * belong to the caller. The calls are independent; any order between checkOrder, createPayOrder
 * and the unified-order calls is up to the caller.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

public class PaymentApi2 {
    private ResultListener.Callback listener;
    private String tag;

    public PaymentApi2(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * Single-method callback that receives the raw response body; a null callback discards it.
     */
    public interface PayResultCallback {
        void onResult(String result);
    }

    public void getBalance(Context context, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        String url = App.baseUrl + "/userInfo/myBalance";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【支付】获取用户余额", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }

    public void createWxPayOrder(Context context, String orderId, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", orderId);
        params.put("from", "androidapp");
        String url = App.baseUrl + "/wxpay/unifiedOrder";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "微信支付统一下单", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }

    /**
     * Sends the same request as OrderDetailApi.playVideo, but reports through PayResultCallback.
     */
    public void getOrderDetail(Context context, String orderGuid, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderGuid);
        params.put("market", App.marketChannel);
        String url = App.baseUrl + "/order/getOrderDetail";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【我的订单】订单详情", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }

    /**
     * Money values arrive as strings and are sent unchanged, except that amount is split as shown
     * below.
     */
    public void checkOrder(Context context, String orderGuid, String orderId, String totalPrice, String coupnid, String amount, String cType, boolean payByBalance, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderGuid);
        params.put("orderid", orderId);
        params.put("totalprice", totalPrice);

        // Only a non-empty, non-null coupon id is sent, under the key couponId.
        if (!"".equals(coupnid) && coupnid != null) {
            params.put("couponId", coupnid);
        }

        // The amount is sent either as balance payment or as the amount still due
        if (payByBalance) {
            // For an amount of "30" with payByBalance true, this sends balance=30 and amountdue=0;
            // with false, it sends balance=0 and amountdue=30.
            params.put("balance", amount);
            params.put("amountdue", "0");
        } else {
            params.put("balance", "0");
            params.put("amountdue", amount);
        }
        // cType is left out entirely when null, but an empty string is still sent.
        if (cType != null) {
            params.put("cType", cType);
        }
        String url = App.baseUrl + "/order/checkorder";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【支付】检查订单", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }

    public void createPayOrder(Context context, String orderGuid, String orderId, String orderPrice, String gateway, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike most calls here, credentials come from the stored account rather than
        // App.getSessionId() and App.getUid().
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("orderguid", orderGuid);
        params.put("orderid", orderId);
        params.put("orderprice", orderPrice);
        params.put("gateway", gateway);
        String url = App.baseUrl + "/order/createpayorder";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【支付】生成支付订单", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }

    public void createJdPayOrder(Context context, String orderId, String price, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", orderId);
        // price makes a round trip through a double, so "12" is sent as "12.0" and "12.50" as
        // "12.5". A null or non-numeric price throws NumberFormatException before any request is
        // sent.
        params.put("price", String.valueOf(Double.valueOf(Double.parseDouble(""+price))));
        String url = App.baseUrl + "/user/JDunifiedOrder";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "京东支付统一下单", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onResult(response);
            }
        }, listener);
    }
}
