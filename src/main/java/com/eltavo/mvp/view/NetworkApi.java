package com.eltavo.mvp.view;

import android.content.Context;

public interface NetworkApi {
    /**
     * Every method returns void, so the ErrorView is the only channel back to the caller.
     */
    void getBalance(Context ctx, ErrorView errorView);

    /**
     * page and size are Strings, so callers convert numbers themselves; 2, for example, is passed
     * as "2".
     */
    void createPayOrder(Context ctx, String type, String pager,String page, String size, ErrorView errorView);

    void getOrderDetail(Context ctx, String key, ErrorView errorView);

    /**
     * Eight values are passed one by one, and the six Strings can be swapped without a compile
     * error.
     */
    void checkOrder(Context ctx, String phone, String code, String token, String answers, String pagerType, String examResults, boolean practice, ErrorView errorView);

    void getUsableCoupons(Context ctx, String dataId, ErrorView errorView);

    void getBKWCouponList(Context ctx,String body , ErrorView errorView);

    void jdUnifiedOrder(Context ctx, String password, String code, ErrorView errorView);

    void buyCourse(Context ctx, String phone, String code, ErrorView errorView);

    void wxUnifiedOrder(Context ctx, String newData, ErrorView errorView);
}
