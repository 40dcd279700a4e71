/*
 * Callback contract delivering one string message; CouponApi reports through it.
 */
package com.eltavo.mvp.view;

public interface CourseDataCallback {
    void onMessage(String message);
}
