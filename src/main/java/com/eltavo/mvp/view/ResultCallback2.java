/*
 * Receives one string result, for example from VideoLauncher.playVideo.
 */
package com.eltavo.mvp.view;

public interface ResultCallback2 {
    void onStringResult(String result);
}
