package com.eltavo.mvp.view;

import android.content.Context;

public interface CourseApi {
    /**
     * Every method is void and reports back only through the trailing UpdateMessageView.
     */
    void getBalance(Context ctx, UpdateMessageView callback);

    void buyCourse(Context ctx, String courseId, String olderId, UpdateMessageView callback);

    void getOrderDetail(Context ctx, String key, UpdateMessageView callback);

    void jdUnifiedOrder(Context ctx, String id, String newHeading, UpdateMessageView callback);

    /**
     * page and size are Strings, so numbers are converted first; 10, for example, is passed as
     * "10".
     */
    void createPayOrder(Context ctx, String courseId, String oldId, String page, String size, UpdateMessageView callback);

    void getUsableCoupons(Context ctx, String courseId, UpdateMessageView callback);

    void getBKWCouponList(Context ctx, String courseId, UpdateMessageView callback);

    /**
     * Seven Strings precede the boolean, so the compiler cannot catch String arguments passed out
     * of order.
     */
    void checkOrder(Context ctx, String courseId, String title, String sortType, String trialFlag, String priceType, String oldId, boolean purchased, UpdateMessageView callback);

    void wxUnifiedOrder(Context ctx, String courseId, UpdateMessageView callback);
}
