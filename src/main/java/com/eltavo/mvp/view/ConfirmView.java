/*
 * Callback contract reporting a confirmation outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface ConfirmView {
    void onConfirmResult(boolean success, String errorMsg);
}
