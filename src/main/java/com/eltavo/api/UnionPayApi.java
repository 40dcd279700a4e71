/*
 * Carries out a card-payment flow over HTTP: requesting a code for a card and order, reading an
 * order, paying with the code, opening a card for an order, reading instalment info and checking
 * an order. Each method builds its own map and sends it with the tag and the
 * ResultListener.Callback fixed at construction. When the ReceiptCallback is non-null, it then
 * receives a string. requestPayCode, payByUnion and openCardForOrder stamp txnTime with the
 * device's current local time.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.view.CardPaymentService;
import com.eltavo.mvp.view.ReceiptCallback;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.UnionResult;
import com.eltavo.mvp.bean.UserCardInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 银联支付相关接口
 */
public class UnionPayApi implements CardPaymentService {

    /**
     * Passed as the final argument of every request, so all six methods share this one object.
     */
    private ResultListener.Callback listener;

    private String tag;

    public UnionPayApi(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * 获取支付验证码
     */
    @Override
    public void requestPayCode(Context context, UserCardInfo.UserCard card, String orderId, String amount, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNo", card.getPhone());
        map.put("token", card.getToken());
        map.put("orderid", orderId);
        // amount is already a String, so String.valueOf returns it unchanged unless it is null, in
        // which case it becomes the text "null".
        map.put("txnAmt", String.valueOf(amount));
        // The pattern runs year, month, day, 24-hour hour, minute and second together with no
        // separators, giving 14 digits in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        map.put("txnTime", date);
        VolleyHttpUtil.sendRequest(context, tag,App.baseUrl + "/unionFenqiPay/getShopYzm", "", map, true, (success, result) -> {
            if (receipt != null) {
                // Only the success flag reaches the receipt, as the text "true" or "false"; the
                // response body is not passed on.
                receipt.onReceipt(String.valueOf(success));
            }
        }, listener);
    }

    /**
     * 根据订单号获取订单信息
     */
    @Override
    public void getOrderInfo(Context context, String orderId, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", App.getSessionId());
        map.put("uid", App.getUid());
        map.put("orderid", orderId);
        // The label argument is empty here, as in requestPayCode, payByUnion and openCardForOrder;
        // only getInstalmentInfo and submitOrder pass a label.
        VolleyHttpUtil.sendRequest(context, tag,App.baseUrl + "/order/getinfobyorderid", "", map, true, (success, result) -> {
            if (receipt != null) {
                receipt.onReceipt(result);
            }
        }, listener);
    }

    /**
     * 输入验证码进行支付
     */
    @Override
    public void payByUnion(Context context, String code, UserCardInfo.UserCard card, String orderId, String totalPrice, UnionResult.UnionPay pay, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("yzm", code);
        map.put("token", card.getToken());
        map.put("orderid", orderId);
        map.put("txnAmt", totalPrice);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        map.put("txnTime", date);
        // The instalment count and fee come from pay via getInstallmentsnumber and getFeeSubsidy;
        // card and pay are dereferenced directly, so both must be non-null.
        map.put("yinlian_qi", pay.getInstallmentsnumber());
        map.put("feilv", pay.getFeeSubsidy());
        // This call and submitOrder pass false in the flag slot where the other four pass true.
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/unionFenqiPay/shopping_yinlian", "", map, false, (success, result) -> {
            if (receipt != null) {
                receipt.onReceipt(result);
            }
        }, listener);
    }

    /**
     * 根据订单开通银联卡
     */
    @Override
    public void openCardForOrder(Context context, String orderId, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        map.put("uid", App.getUid());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        map.put("txnTime", date);
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/unionFenqiPay/Token_OpenCard", "", map, true, (success, result) -> {
            if (receipt != null) {
                receipt.onReceipt(result);
            }
        }, listener);
    }

    /**
     * 获取银联分期信息
     */
    @Override
    public void getInstalmentInfo(Context context, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", App.getSessionId());
        map.put("uid", App.getUid());
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/unionFenqiPay/get_yinlianfenqi_info", "/unionFenqiPay/get_yinlianfenqi_info", map, true, (success, result) -> {
            if (receipt != null) {
                receipt.onReceipt(result);
            }
        }, listener);
    }

    @Override
    public void submitOrder(Context context, String guid, String orderId, String totalPrice, String couponId, String amount, String orderType, boolean useBalance, ReceiptCallback receipt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("orderguid", guid);
        map.put("orderid", orderId);
        map.put("totalprice", totalPrice);
        //优惠券
        if (!"".equals(couponId) && couponId != null) {
            map.put("couponId", couponId);
        }

        // amount goes to exactly one of balance and amountdue, and the other is "0"; for example,
        // useBalance true with amount 50 sends balance=50 and amountdue=0.
        if (useBalance) {
            map.put("balance", amount);
            map.put("amountdue", "0");
        } else {
            map.put("balance", "0");
            map.put("amountdue", amount);
        }

        // cType is left out only when orderType is null; an empty orderType is still sent.
        if (orderType != null) {
            map.put("cType", orderType);
        }
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/order/checkorder", "【支付】检查订单", map, false, (success, result) -> {
            if (receipt != null) {
                receipt.onReceipt(result);
            }
        }, listener);

    }
}
