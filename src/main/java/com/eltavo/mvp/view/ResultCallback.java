/*
 * Callback contract delivering one string message; both ConfigApi calls report through it.
 */
package com.eltavo.mvp.view;

public interface ResultCallback {
    void onMessage(String message);
}
