/*
 * Shows or hides web content, exposes its WebView, and loads a url.
 */
package com.eltavo.mvp.view;

import android.webkit.WebView;

import com.eltavo.mvp.base.HasIntent;

public interface WebContentView extends HasIntent {
    void setWebVisible(boolean visible);
    WebView getWebView();
    void loadUrl(String url);
}
