/*
 * API that fetches config by key or saves config content, each call reporting through a
 * ResultCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface ConfigApi {
    void fetchConfig(Context ctx, String key, ResultCallback callback);

    void saveConfig(Context ctx, String content, ResultCallback callback);
}
