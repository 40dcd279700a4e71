/*
 * Implements NoteLoader with two unrelated lookups: loadById fetches the sales or customer-service
 * QR data for a course, and loadAll fetches the user's balance. Both hand the raw response to
 * NoteResultCallback whatever the success flag, and both pass the constructor's listener through
 * to VolleyHttpUtil.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.NoteLoader;
import com.eltavo.mvp.view.NoteResultCallback;

import java.util.HashMap;

public class SaleQrAndBalanceApi implements NoteLoader {
    private ResultListener.Callback listener;
    private String tag;

    public SaleQrAndBalanceApi(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void loadById(Context context, String courseId, NoteResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("from", "androidapp");
        params.put("courseId", courseId);
        String url = App.baseUrl + "/myStudyCenter/getSaleOrCustomer";
        // The boolean passed here is false, while loadAll passes true; the two calls differ in
        // that flag as well as in their params.
        VolleyHttpUtil.sendRequest(context, tag, url, "启明获取客服或销售二维码", params, false, (success, response) -> {
            if (callback != null) {
                callback.onNoteResult(response);
            }
        }, listener);
    }

    @Override
    public void loadAll(Context context, NoteResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        String url = App.baseUrl + "/userInfo/myBalance";
        // Uses the same endpoint and params as PaymentApi2.getBalance, but sent with sendRequest
        // rather than the loading variant.
        VolleyHttpUtil.sendRequest(context, tag, url, "【支付】获取用户余额", params, true, (success, response) -> {
            if (callback != null) {
                callback.onNoteResult(response);
            }
        }, listener);
    }
}
