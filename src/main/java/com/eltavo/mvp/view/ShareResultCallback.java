/*
 * Reports a share outcome with the message text first, then a success flag.
 */
package com.eltavo.mvp.view;

public interface ShareResultCallback {
    void onShareResult(String message, boolean success);
}
