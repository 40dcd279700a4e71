/*
 * One-method callback that receives error text as a String.
 */
package com.eltavo.mvp.view;

public interface ErrorReceiver {
    void onError(String errorInfo);
}
