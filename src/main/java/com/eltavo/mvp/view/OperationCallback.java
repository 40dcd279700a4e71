/*
 * Reports an operation's outcome as a success flag plus message text.
 */
package com.eltavo.mvp.view;

public interface OperationCallback {
    void onOperationResult(boolean success, String message);
}
