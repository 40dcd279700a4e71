// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk.session;

import android.content.Context;

/** Tells whether the caller runs in the app's main process. */
public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        // The app runs in one process here.
        return context != null;
    }
}
