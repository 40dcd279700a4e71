/*
 * Callback with one method that hands a message string to its implementer.
 */
package com.eltavo.mvp.view;

public interface MessageCallback {
    void onMessage(String message);
}
