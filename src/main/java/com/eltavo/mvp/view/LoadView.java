/*
 * Callback contract reporting a load outcome as a success flag and error message.
 */
package com.eltavo.mvp.view;

public interface LoadView {
    void onLoadResult(boolean success, String errorMsg);
}
