package com.eltavo.mvp.view;

import android.content.Context;

public interface CourseApi {
    /**
     * Every method is void and reports back only through the trailing UpdateMessageView.
     */
    void getBalance(Context ctx, UpdateMessageView callback);

    void buyCourse(Context ctx, String commodityId, String totalPrice, UpdateMessageView callback);

    void getOrderDetail(Context ctx, String orderGuid, UpdateMessageView callback);

    void jdUnifiedOrder(Context ctx, String orderId, String price, UpdateMessageView callback);

    /**
     * orderPrice is a String, so numbers are converted first.
     */
    void createPayOrder(Context ctx, String orderGuid, String orderId, String orderPrice, String gateway, UpdateMessageView callback);

    void getUsableCoupons(Context ctx, String commodityId, UpdateMessageView callback);

    void getBKWCouponList(Context ctx, String orderGuid, UpdateMessageView callback);

    /**
     * Six Strings precede the boolean, so the compiler cannot catch String arguments passed out
     * of order.
     */
    void checkOrder(Context ctx, String orderGuid, String orderId, String totalPrice, String couponId, String amount, String cType, boolean payByBalance, UpdateMessageView callback);

    void wxUnifiedOrder(Context ctx, String orderId, UpdateMessageView callback);
}
