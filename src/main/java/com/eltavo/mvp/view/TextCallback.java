/*
 * Receives one text string, the form in which PaymentLauncher's four calls report their results.
 */
package com.eltavo.mvp.view;

public interface TextCallback {
    void onResult(String text);
}
