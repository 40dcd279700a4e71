/*
 * API that fetches coupons for a context and reports through a CourseDataCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface CouponApi {
    void fetchCoupons(Context ctx, CourseDataCallback callback);
}
