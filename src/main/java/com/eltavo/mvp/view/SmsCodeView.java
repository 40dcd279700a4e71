/*
 * Callback contract reporting an SMS outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface SmsCodeView {
    void onSmsResult(boolean success, String errorMsg);
}
