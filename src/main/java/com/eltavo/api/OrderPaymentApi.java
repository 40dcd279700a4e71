/*
 * Wraps payment requests: account recharge, order check, and two unified-order calls under /wxpay
 * and /user. Each method starts its map with App's uid and sessionid and sends it with the
 * constructor's tag and Callback. It then forwards the raw reply to the CouponMessageView when
 * that is not null, whatever the success flag. Recharge and both unified-order calls go through
 * sendRequestWithLoading; the order check uses plain sendRequest.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.CouponMessageView;
import com.eltavo.mvp.view.UpdateApi;

import java.util.HashMap;

/**
 * 订单支付
 */
public class OrderPaymentApi implements UpdateApi {
    private ResultListener.Callback callback;

    private String tag;

    public OrderPaymentApi(ResultListener.Callback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * 【支付】账户充值
     */
    @Override
    public void submitUpdate(Context context, String price, String payCode, CouponMessageView listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", App.getUid());
        param.put("sessionid", App.getSessionId());
        param.put("gateway", payCode);
        param.put("orderprice", price);
        // rechargeid is always sent, as an empty string.
        param.put("rechargeid", "");
        VolleyHttpUtil.sendRequestWithLoading(context, tag,
                App.baseUrl + "/order/accountRecharge", "【支付】账户充值", param,
                true, false, (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }

    /**
     * 【支付】检查订单
     */
    @Override
    public void requestUpdateFull(Context mContext,
                                  String orderId,
                                  String orderType,
                                  String totalPrice,
                                  String couponId,
                                  String balance,
                                  String type,
                                  boolean isBalancePrice, // true  balance有值   false amountdue有值
                                  CouponMessageView listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderId);
        params.put("orderid", orderType);
        params.put("totalprice", totalPrice);
        // couponId is sent only when it is neither null nor empty; a null value fails the second
        // test, because "".equals(null) is false and the check moves on to it.
        if (!"".equals(couponId) && couponId != null) {
            params.put("couponId", couponId);
        }
        // Exactly one of balance and amountdue carries the caller's value and the other is "0";
        // e.g. isBalancePrice false with balance "12.5" sends balance=0 and amountdue=12.5.
        if (isBalancePrice) {
            params.put("balance", balance);
            params.put("amountdue", "0");
        } else {
            params.put("balance", "0");
            params.put("amountdue", balance);
        }
        // cType is left out only when type is null; an empty string is still sent.
        if (type != null) {
            params.put("cType", type);
        }
        VolleyHttpUtil.sendRequest(mContext, tag,
                App.baseUrl + "/order/checkorder", "【支付】检查订单", params, false,
                (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }

    /**
     * 微信支付统一下单
     */
    @Override
    public void requestUpdate(Context mContext, String data, final CouponMessageView listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", data);
        VolleyHttpUtil.sendRequestWithLoading(mContext, tag,
                App.baseUrl + "/wxpay/unifiedOrder", "微信支付统一下单",
                params, false, false, (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }

    /**
     * 京东支付统一下单
     */
    @Override
    public void requestUpdateByPair(Context mContext, String payId, String price, final CouponMessageView listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", payId);
        // The price is parsed and printed back as a double, so "30" is sent as "30.0". A null
        // price becomes the text "null", which throws NumberFormatException like any non-numeric
        // text, and in that case no request is sent.
        double d = Double.valueOf(price + "");
        params.put("price", String.valueOf(d));
        VolleyHttpUtil.sendRequestWithLoading(mContext, tag,
                App.baseUrl + "/user/JDunifiedOrder", "京东支付统一下单",
                params, false, false, (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }

}
