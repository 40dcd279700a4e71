/*
 * Requests the user's combined purchase and recharge history and forwards the raw response to an
 * ErrorReceiver. The constructor's listener is passed through to VolleyHttpUtil.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ErrorReceiver;
import com.eltavo.mvp.view.ListFetchApi;

import java.util.HashMap;

public class ConsumeRecordApi implements ListFetchApi {
    private ResultListener.Callback listener;
    private String tag;

    public ConsumeRecordApi(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void fetchList(Context context, ErrorReceiver errorReceiver ) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        String url = App.baseUrl + "/order/buyAndRechargeList";
        // The whole response goes to onError whether or not the request succeeded, so the receiver
        // must inspect it. A null receiver drops it.
        VolleyHttpUtil.sendRequest(context, tag, url, "【我的订单】消费明细列表", params, true, (success, response) -> {
            if (errorReceiver != null) {
                errorReceiver.onError(response);
            }
        }, listener);
    }
}
