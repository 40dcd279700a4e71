/*
 * Callback contract delivering one string message; every UpdateApi request reports through it.
 */
package com.eltavo.mvp.view;

public interface CouponMessageView {
    void onMessage(String message);
}
