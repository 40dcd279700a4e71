/*
 * API whose four requests each report through a CouponMessageView, with the full update taking
 * seven Strings before its finished flag.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface UpdateApi {
    void requestUpdate(Context ctx, String past, CouponMessageView callback);

    /**
     * Seven String arguments precede finished, so out-of-order Strings still compile.
     */
    void requestUpdateFull(Context ctx, String old, String type, String category, String time, String total, String pastId, boolean finished, CouponMessageView callback);

    void requestUpdateByPair(Context ctx, String type, String book, CouponMessageView callback);

    void submitUpdate(Context ctx, String id, String code, CouponMessageView callback);
}
