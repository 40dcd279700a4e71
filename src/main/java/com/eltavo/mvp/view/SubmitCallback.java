/*
 * Reports a submission result as a confirmed flag and message text.
 */
package com.eltavo.mvp.view;

public interface SubmitCallback {
    void onSubmitResult(boolean confirmed, String message);
}
