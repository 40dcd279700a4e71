/*
 * Fetches one order's detail by its guid together with the market channel. It passes the raw
 * response to ResultCallback2, using the loading variant of VolleyHttpUtil.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ResultCallback2;
import com.eltavo.mvp.view.VideoLauncher;

import java.util.HashMap;

public class OrderDetailApi implements VideoLauncher {
    private ResultListener.Callback listener;
    private String tag;

    public OrderDetailApi(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void playVideo(Context context, String orderGuid, ResultCallback2 callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("orderguid", orderGuid);
        params.put("market", App.marketChannel);
        String url = App.baseUrl + "/order/getOrderDetail";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【我的订单】订单详情", params, false, false, (success, response) -> {
            if (callback != null) {
                callback.onStringResult(response);
            }
        }, listener);
    }
}
