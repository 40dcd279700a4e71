/*
 * Callback contract delivering one string message through onMessage.
 */
package com.eltavo.mvp.view;

public interface TipView {
    void onMessage(String message);
}
