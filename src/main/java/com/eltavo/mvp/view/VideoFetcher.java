/*
 * Fetches a url into a given MessageView, and fetchWithExtra also passes one extra string.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface VideoFetcher {
    void fetchWithCallback(Context context, String url, MessageView callback);
    void fetchWithExtra(Context context, String url, String extra, MessageView callback);
}
