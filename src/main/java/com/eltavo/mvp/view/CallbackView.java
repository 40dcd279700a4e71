/*
 * Callback contract reporting an outcome as a success flag plus an error message.
 */
package com.eltavo.mvp.view;

public interface CallbackView {
    void onCallback(boolean success, String errorMsg);
}
