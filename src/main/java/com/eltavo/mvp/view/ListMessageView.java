/*
 * Callback contract delivering one string message; both LiCaiApi calls report through it.
 */
package com.eltavo.mvp.view;

public interface ListMessageView {
    void onMessage(String message);
}
