/*
 * Sends card-payment requests: fetching a list, fetching installment info, account recharge,
 * opening a card against a payment, and creating a pay order. Every method forwards the raw reply
 * to ChoiceCallback.onChoice when the listener is not null, whatever the success flag. Every
 * method also passes the constructor's Callback. Only payWithCard uses the constructor's tag; the
 * other four send the literal "TAG".
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.CardPayLauncher;
import com.eltavo.mvp.view.ChoiceCallback;
import com.eltavo.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 银联支付
 */
public class UnionPayApi2 implements CardPayLauncher {

    /**
     * Passed as the last argument of every request sent by this object.
     */
    private ResultListener.Callback callback;

    private String tag;

    public UnionPayApi2(ResultListener.Callback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * 获取银联列表
     */
    @Override
    public void payWithCard(Context mContext, ChoiceCallback listener) {
        // The map stays empty, so not even uid or sessionid is sent.
        HashMap<String, String> params = new HashMap<>();
        VolleyHttpUtil.sendRequest(mContext, tag,
                App.baseUrl + "/unionFenqiPay/getYinlianList", "获取银联列表",
                params, true, (success, response) -> {
                    if (listener != null) {
                        listener.onChoice(response);
                    }
                }, callback);
    }

    /**
     * 获取银联分期信息
     */
    @Override
    public void refundCard(Context mContext, ChoiceCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        // The fourth argument repeats the endpoint path where other calls pass a readable title.
        VolleyHttpUtil.sendRequest(mContext, "TAG",
                App.baseUrl + "/unionFenqiPay/get_yinlianfenqi_info",
                "/unionFenqiPay/get_yinlianfenqi_info", params, true, (success, response) -> {
                    if (listener != null) {
                        listener.onChoice(response);
                    }
                }, callback);
    }

    /**
     * 【支付】账户充值
     */
    @Override
    public void payWithAmount(Context mContext, Double price, String code, ChoiceCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // The Double price is turned into text by DateUtils.formatPrice. Unlike
        // OrderPaymentApi.submitUpdate, no rechargeid key is sent and the plain sendRequest is
        // used.
        String amount = DateUtils.formatPrice(price);
        params.put("orderprice", amount);
        params.put("gateway", code);

        VolleyHttpUtil.sendRequest(mContext, "TAG",
                App.baseUrl + "/order/accountRecharge", "【支付】账户充值", params,
                true, (success, response) -> {
                    if (listener != null) {
                        listener.onChoice(response);
                    }
                }, callback);
    }

    /**
     * 银联分期开卡
     */
    @Override
    public void payWithCode(Context mContext, String payId, ChoiceCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", payId);
        params.put("uid", App.getUid());
        // txnTime is the current local time as fourteen digits in yyyyMMddHHmmss order, in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String exp = format.format(new Date(System.currentTimeMillis()));
        params.put("txnTime", exp);
        // This request passes an empty string as its fourth argument, and its map holds no
        // sessionid.
        VolleyHttpUtil.sendRequest(mContext, "TAG",
                App.baseUrl + "/unionFenqiPay/Token_OpenCard", "", params,
                true, (success, response) -> {
                    if (listener != null) {
                        listener.onChoice(response);
                    }
                }, callback);
    }

    /**
     * 【支付】生成支付订单
     */
    @Override
    public void payWithDetails(Context mContext,
                               String orderGuid,
                               String orderId,
                               String price,
                               String code,
                               ChoiceCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        // Session values come from App.getUserInfo(mContext) here, not from App's static getters
        // used in the other methods.
        params.put("sessionid", App.getUserInfo(mContext).getSessionid());
        params.put("uid", App.getUserInfo(mContext).getUid());
        params.put("orderguid", orderGuid);
        params.put("orderid", orderId);
        params.put("orderprice", price);
        params.put("gateway", code);
        VolleyHttpUtil.sendRequest(mContext, "TAG",
                App.baseUrl + "/order/createpayorder", "【支付】生成支付订单",
                params, true, (success, response) -> {
                    if (listener != null) {
                        listener.onChoice(response);
                    }
                }, callback);
    }
}
