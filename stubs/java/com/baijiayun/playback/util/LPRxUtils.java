// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.util;

import io.reactivex.disposables.Disposable;

/** RxJava helpers. */
public class LPRxUtils {
    private LPRxUtils() {
    }

    /** Disposes a subscription; null or disposed ones are left alone. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
