/*
 * Callback contract reporting a login outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface LoginResultView {
    void onLoginResult(boolean success, String errorMsg);
}
