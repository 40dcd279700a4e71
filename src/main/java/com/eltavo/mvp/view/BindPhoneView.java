/*
 * Callback contract reporting a bind outcome as a success flag plus an error message.
 */
package com.eltavo.mvp.view;

public interface BindPhoneView {
    void onBindResult(boolean success, String errorMsg);
}
