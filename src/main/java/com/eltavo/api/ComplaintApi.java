/*
 * Submits a complaint against an order and reports the outcome through SmsCodeView. Credentials
 * come from the account stored for the context given at construction, and the server's errmsg
 * becomes the message shown.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ReviewView;
import com.eltavo.mvp.view.SmsCodeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintApi implements ReviewView {
    private Context context;
    private String tag;

    public ComplaintApi(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void submitComplaint(String orderId, String content, SmsCodeView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("orderid", orderId);
        params.put("content", content);
        String url = App.baseUrl + "/study/addcomplaint";
        // No extra listener is passed, so all handling happens in this ResultListener.
        VolleyHttpUtil.sendRequest(context, tag, url, "【新官网学习中心】投诉", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                try {
                    JSONObject resp = new JSONObject(response);
                    String msg = resp.optString("errmsg");
                    // The success flag comes from VolleyHttpUtil, not from the JSON. An
                    // unparseable body instead reports false with a fixed fallback text. The
                    // callback is called without a null check, so it must be non-null.
                    callback.onSmsResult(success, msg);
                } catch (JSONException e) {
                    callback.onSmsResult(false, "暂时与母星失去联络了，请稍候尝试。");
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
