/*
 * API that fetches a list for a context and passes an ErrorReceiver as the handler.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface ListFetchApi {
    void fetchList(Context ctx, ErrorReceiver handler);
}
