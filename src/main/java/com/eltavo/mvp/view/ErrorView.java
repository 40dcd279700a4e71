/*
 * Error callback taken by every NetworkApi call, receiving a message through onError.
 */
package com.eltavo.mvp.view;

public interface ErrorView {
    void onError(String errorMsg);
}
