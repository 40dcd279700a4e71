package com.eltavo.mvp.view;

import android.content.Context;

public interface NetworkApi {
    /**
     * Every method returns void, so the ErrorView is the only channel back to the caller.
     */
    void fetchData(Context ctx, ErrorView errorView);

    /**
     * page and size are Strings, so callers convert numbers themselves; 2, for example, is passed
     * as "2".
     */
    void fetchDataByQuad(Context ctx, String type, String pager,String page, String size, ErrorView errorView);

    void fetchDataByKey(Context ctx, String key, ErrorView errorView);

    /**
     * Eight values are passed one by one, and the six Strings can be swapped without a compile
     * error.
     */
    void fetchDataFull(Context ctx, String phone, String code, String token, String answers, String pagerType, String examResults, boolean practice, ErrorView errorView);

    void deleteData(Context ctx, String dataId, ErrorView errorView);

    void postData(Context ctx,String body , ErrorView errorView);

    void postDataByPair(Context ctx, String password, String code, ErrorView errorView);

    void fetchDataByPair(Context ctx, String phone, String code, ErrorView errorView);

    void updateData(Context ctx, String newData, ErrorView errorView);
}
