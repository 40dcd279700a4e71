/*
 * Callback contract reporting a payment outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface PaymentResultView {
    void onPaymentResult(boolean success, String errorMsg);
}
