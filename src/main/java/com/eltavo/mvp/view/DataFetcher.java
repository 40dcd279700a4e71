/*
 * Fetches a url using a Context and hands the string result to FetchCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface DataFetcher {
    void fetchData(Context context, String url, FetchCallback callback);
}
