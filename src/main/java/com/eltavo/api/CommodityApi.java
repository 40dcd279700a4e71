/*
 * Builds form parameters for two read-only lookups, a commodity detail and a video list, and posts
 * them through VolleyHttpUtil under the tag given at construction. Both requests add the session's
 * uid and sessionid. Both hand the raw response string to the MessageView without checking the
 * success flag. The listener from the constructor is passed through to every request.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.MessageView;
import com.eltavo.mvp.view.VideoFetcher;

import java.util.HashMap;

public class CommodityApi implements VideoFetcher {
    /**
     * Shared by both requests and passed unchanged as the final argument of each sendRequest call.
     */
    private ResultListener.Callback listener;
    private String tag;

    public CommodityApi(ResultListener.Callback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void fetchWithCallback(Context context, String commodityId, MessageView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", commodityId);
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        String url = App.baseUrl + "/commodity/commoditydetail";
        // The callback receives the response even when success is false, so MessageView must tell
        // a failure body from a detail body itself. A null callback just drops the result.
        VolleyHttpUtil.sendRequest(context, tag, url, "【选课】获取课程商品详情", params, true, (success, response) -> {
            if (callback != null) {
                callback.showMessage(response);
            }
        }, listener);
    }

    @Override
    public void fetchWithExtra(Context context, String type, String courseId, MessageView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", courseId);
        params.put("market", App.marketChannel);
        params.put("type", type);
        // The "ip" field carries App.clientIp, getClientInfo's clientip.
        params.put("ip", App.clientIp);
        params.put("from", "androidapp");
        String url = App.baseUrl + "/video/getvideolist";
        // This request follows the same rule as the commodity detail: the raw response goes to the
        // callback whatever the success flag is.
        VolleyHttpUtil.sendRequest(context, tag, url, "【动态视频】获取视频列表", params, true, (success, response) -> {
            if (callback != null) {
                callback.showMessage(response);
            }
        }, listener);
    }
}
