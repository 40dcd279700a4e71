/*
 * Order and payment API in which each call takes a Context and reports to an ErrorView. It covers
 * balance, course purchase, order detail, order checking, coupon lists, pay-order creation, and
 * the jdUnifiedOrder and wxUnifiedOrder calls.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface NetworkApi {
    void getBalance(Context ctx, ErrorView errorView);

    /**
     * orderPrice is a String, so callers convert numbers themselves.
     */
    void createPayOrder(Context ctx, String orderGuid, String orderId, String orderPrice, String gateway, ErrorView errorView);

    void getOrderDetail(Context ctx, String orderGuid, ErrorView errorView);

    /**
     * Six String arguments precede payByBalance, so swapped Strings still compile; keep the order
     * orderGuid, orderId, totalPrice, couponId, amount, cType.
     */
    void checkOrder(Context ctx, String orderGuid, String orderId, String totalPrice, String couponId, String amount, String cType, boolean payByBalance, ErrorView errorView);

    void getUsableCoupons(Context ctx, String commodityId, ErrorView errorView);

    void getBKWCouponList(Context ctx, String orderGuid, ErrorView errorView);

    void jdUnifiedOrder(Context ctx, String orderId, String price, ErrorView errorView);

    void buyCourse(Context ctx, String commodityId, String totalPrice, ErrorView errorView);

    void wxUnifiedOrder(Context ctx, String orderId, ErrorView errorView);
}
