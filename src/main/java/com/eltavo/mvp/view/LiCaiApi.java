/*
 * API that fetches LiCai data by code or saves data, each call reporting through a
 * ListMessageView.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface LiCaiApi {
    void fetchLiCai(Context ctx, String code, ListMessageView callback);

    void saveLiCai(Context ctx, String data, ListMessageView callback);
}
