/*
 * Sends order and coupon requests through the PaymentLauncher methods, each mapped to one
 * endpoint. startAlipay cancels an order, startUnionPay lists coupons for an order,
 * startBalancePay fetches order details, and startWechatPay lists usable coupons. All four call
 * sendRequestWithLoading with the same two false flags and read uid and session id from App at
 * call time. Each passes the raw response text to TextCallback.onResult without checking the
 * success flag.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.PaymentLauncher;
import com.eltavo.mvp.view.TextCallback;

import java.util.HashMap;

/**
 * 描述：订单相关接口
 */
public class OrderApi implements PaymentLauncher {
    private ResultListener.Callback listener;
    private String tag;
    public OrderApi(ResultListener.Callback callback,String tag){
        this.listener=callback;
        this.tag=tag;
    }


    /**
     * 取消订单
     * @param context
     * @param orderId
     * @param callback
     */
    @Override
    public void startAlipay(Context context, String orderId, TextCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // The key here is orderGuid with a capital G, while the other methods of this class send
        // orderguid.
        params.put("orderGuid", orderId);
        // The cancel request carries App.marketChannel as market; neither coupon request sends a
        // market field.
        params.put("market",App.marketChannel);

        VolleyHttpUtil.sendRequestWithLoading(context,
                tag,
                App.baseUrl + "/order/cancelOrder",
                "取消关闭订单",
                params,
                false,
                false,
                (isSuccess, result) -> {
                    // A null callback drops the response. Otherwise the raw body is passed on
                    // whether or not the request succeeded.
                    if (callback!=null){
                        callback.onResult(result);
                    }
                }, listener);

    }


    /**
     * 获取帮考网优惠券列表
     *
     * @param orderguid
     * @param mContext
     */
    @Override
    public void startUnionPay(Context mContext,String orderguid,TextCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        // String.valueOf(0) gives "0", and the same value is sent on every call.
        params.put("isexpired", String.valueOf(0));
        params.put("orderguid", orderguid);

        VolleyHttpUtil.sendRequestWithLoading(mContext,
                tag,
                App.baseUrl + "/coupon/getBKWCouponList",
                "获取帮考网优惠券",
                params,
                false,
                false,
                (isSuccess, result) -> {
                    if (callback!=null){
                        callback.onResult(result);
                    }
            }, listener);
    }

    @Override
    public void startBalancePay(Context mContext, String orderguid, TextCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderguid);
        // Like the cancel request, the order-detail request also sends market.
        params.put("market", App.marketChannel);

        VolleyHttpUtil.sendRequestWithLoading(mContext,
                tag,
                App.baseUrl + "/order/getOrderDetail",
                "【我的订单】订单详情",
                params,
                false,
                false,
                (success, result) -> {
                    if (callback!=null){
                        callback.onResult(result);
                    }

        }, listener);
    }

    //获取可用优惠券
    @Override
    public void startWechatPay(Context mContext, String cid, TextCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        // The coupon request identifies the item by id, and type is fixed at "3".
        params.put("id", cid);
        params.put("type", String.valueOf(3));

        VolleyHttpUtil.sendRequestWithLoading(mContext,
                tag,
                App.baseUrl + "/coupon/useableCoupon",
                "【推荐有礼】h5购买会员制商品时选择优惠券",
                params,
                false,
                false,
                (success, result) -> {

                    if (callback!=null){
                        callback.onResult(result);
                    }
            }, listener);
    }





}
