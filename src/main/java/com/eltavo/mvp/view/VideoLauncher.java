/*
 * Plays a video url within a Context and reports a string through ResultCallback2.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface VideoLauncher {
    void playVideo(Context context, String url, ResultCallback2 callback);
}
