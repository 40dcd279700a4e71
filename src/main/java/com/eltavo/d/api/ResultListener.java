/*
 * Declares a result listener with a success flag and message, plus a completion callback.
 */
package com.eltavo.d.api;

public interface ResultListener {
    void onResult(boolean success, String message);
    interface Callback {
        void onComplete();
    }
}
