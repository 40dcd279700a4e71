/*
 * Sends the same payment requests as PaymentApi but implements com.eltavo.mvp.view.CourseApi and
 * reports through UpdateMessageView. The single-type import takes precedence over the CourseApi
 * class of the same name in this package, so CourseApi here means the mvp.view interface.
 * Parameters, endpoints and flags match PaymentApi, except that jdUnifiedOrder here calls
 * sendRequest with one flag instead of sendRequestWithLoading with two. The tag and callback from
 * the constructor are shared by every request.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.view.CourseApi;
import com.eltavo.mvp.view.UpdateMessageView;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

/**
 * Same requests as PaymentApi under CourseApi's method names. Every handler ignores the result flag
 * and forwards only the second argument to UpdateMessageView.onMessage, on success and failure
 * alike.
 */
public class PaymentApiAlt implements CourseApi {

    /**
     * Tag from the constructor's unique argument, given to each request.
     */
    private String requestTag;
    /**
     * Handed to each request, including the sendRequest call in jdUnifiedOrder.
     */
    private ResultListener.Callback callback;

    public PaymentApiAlt(ResultListener.Callback callback, String unique) {
        this.callback = callback;
        this.requestTag = unique;
    }

    /**
     * Sends uid, market channel, session id, commodity id and total price. The last two are sent
     * as passed.
     */
    @Override
    public void buyCourse(Context context, String commodityId, String totalPrice, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("market", App.marketChannel);
        params.put("sessionid", App.getSessionId());
        params.put("commodityid", commodityId);
        params.put("totalprice", totalPrice);
        String serverUrl = App.baseUrl + "/order/buycourse";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【支付】生成课程商品订单", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    /**
     * Same order-detail request as PaymentApi. The market channel is included as in buyCourse.
     */
    @Override
    public void getOrderDetail(Context context, String orderGuid, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderGuid);
        params.put("market", App.marketChannel);
        String serverUrl = App.baseUrl + "/order/getOrderDetail";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【我的订单】订单详情", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void getUsableCoupons(Context context, String commodityId, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("id", commodityId);
        // type is always the text "3", and the commodity id goes under the key id.
        params.put("type", String.valueOf(3));
        String serverUrl = App.baseUrl + "/coupon/useableCoupon";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【推荐有礼】h5购买会员制商品时选择优惠券", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void wxUnifiedOrder(Context context, String orderId, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", orderId);
        // from is fixed to androidapp.
        params.put("from", "androidapp");
        String serverUrl = App.baseUrl + "/wxpay/unifiedOrder";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "微信支付统一下单", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void getBalance(Context context, UpdateMessageView errorView) {
        // Only uid and session id are sent. The view receives whatever second argument the sender
        // supplies.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        String serverUrl = App.baseUrl + "/userInfo/myBalance";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【支付】获取用户余额", params, false, false, (msg, error) -> {
            if (errorView != null) {
                errorView.onMessage(error);
            }
        }, callback);
    }

    @Override
    public void jdUnifiedOrder(Context context, String orderId, String price, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("orderid", orderId);
        // price + "" turns null into "null". parseDouble then throws NumberFormatException before
        // anything is sent, as it does for any non-numeric text. A valid value is re-rendered,
        // e.g. "12" becomes "12.0" and "9.90" becomes "9.9".
        params.put("price", String.valueOf(Double.valueOf(Double.parseDouble(price + ""))));
        String serverUrl = App.baseUrl + "/user/JDunifiedOrder";
        // Unlike the other methods in this class, this one uses sendRequest with one boolean flag
        // rather than sendRequestWithLoading with two.
        VolleyHttpUtil.sendRequest(context, requestTag, serverUrl, "京东支付统一下单", params, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void getBKWCouponList(Context context, String orderGuid, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        // isexpired is always sent as the text "0".
        params.put("isexpired", String.valueOf(0));
        params.put("orderguid", orderGuid);
        String serverUrl = App.baseUrl + "/coupon/getBKWCouponList";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "获取示例网优惠券", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void checkOrder(Context context, String orderGuid, String orderId, String totalPrice, String couponId, String amount, String cType, boolean payByBalance, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderGuid);
        params.put("orderid", orderId);
        params.put("totalprice", totalPrice);
        // Calling equals on the literal lets a null couponId reach the null test without throwing.
        // Both "" and null leave couponId out.
        if (!"".equals(couponId) && couponId != null) params.put("couponId", couponId);
        // the amount goes either wholly to the balance or wholly to the amount due
        if (payByBalance) {
            // For example, amount "30" with payByBalance true sends balance=30 and amountdue=0.
            // With false it sends balance=0 and amountdue=30.
            params.put("balance", amount);
            params.put("amountdue", "0");
        } else {
            params.put("balance", "0");
            params.put("amountdue", amount);
        }
        // An empty cType is still sent. Only null is left out.
        if (cType != null) params.put("cType", cType);
        String serverUrl = App.baseUrl + "/order/checkorder";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【支付】检查订单", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }

    @Override
    public void createPayOrder(Context context, String orderGuid, String orderId, String orderPrice, String gateway, UpdateMessageView errorView) {
        HashMap<String, String> params = new HashMap<>();
        // Session and uid come from the stored account for this context, while the other methods
        // read App.getSessionId and App.getUid.
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("orderguid", orderGuid);
        params.put("orderid", orderId);
        params.put("orderprice", orderPrice);
        // The gateway string is sent unchanged, and the view gets the handler's second argument
        // whatever the outcome.
        params.put("gateway", gateway);
        String serverUrl = App.baseUrl + "/order/createpayorder";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, serverUrl, "【支付】生成支付订单", params, false, false, (msg, error) -> {
            if (errorView != null) errorView.onMessage(error);
        }, callback);
    }
}
