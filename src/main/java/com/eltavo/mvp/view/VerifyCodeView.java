/*
 * Callback contract reporting a verification outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface VerifyCodeView {
    void onVerifyResult(boolean success, String errorMsg);
}
