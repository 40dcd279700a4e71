/*
 * Posts one ad-record event to /userInfo/addAdRecord for each report call: report fills a map from
 * the stored account's uid and its three arguments, then sends it with the context and tag fixed
 * at construction. The ResultListener body is empty, so the reply is ignored.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.view.ShareCardView;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

/**
 * 广告操作记录
 */
public class AdRecordReporter implements ShareCardView {

    private Context context;

    private String tag;

    public AdRecordReporter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void report(String id, String kind, String operation) {
        HashMap<String, String> map = new HashMap<>();
        // uid comes from the stored account rather than getUid, and no sessionid is sent.
        map.put("uid", App.getAccount(context).getUid());
        map.put("id", id);
        map.put("event", kind);
        // kind goes out under the key event and operation under pageType, so callers must pass
        // them in that order.
        map.put("pageType", operation);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", map, false, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
            }
        }, null);
    }
}
