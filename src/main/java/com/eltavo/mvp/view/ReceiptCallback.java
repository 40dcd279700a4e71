/*
 * Takes a single string, which its parameter names errorInfo.
 */
package com.eltavo.mvp.view;

public interface ReceiptCallback {
    void onReceipt(String errorInfo);
}
