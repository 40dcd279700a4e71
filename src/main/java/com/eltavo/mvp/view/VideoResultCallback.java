/*
 * Reports a video result as a hasData flag and a data string.
 */
package com.eltavo.mvp.view;

public interface VideoResultCallback {
    void onVideoResult(boolean hasData, String data);
}
