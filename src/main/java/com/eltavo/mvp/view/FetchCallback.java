/*
 * Receives the raw string result of a fetch, such as the one from DataFetcher.
 */
package com.eltavo.mvp.view;

public interface FetchCallback {
    void onFetched(String result);
}
