/*
 * Issues two settings requests, a mobile-binding check and a logoff-agreement fetch, using the
 * Context and tag given to the constructor. Both read sessionid and uid from
 * App.getUserInfo(context) rather than App's static getters. Both pass null as the final callback.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ShareMarker;
import com.eltavo.mvp.view.SubmitCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingApi implements ShareMarker {

    /**
     * Held for the object's lifetime and used to look up user info on each request.
     */
    private Context context;
    private String tag;

    public SettingApi(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * 【设置】判断是否绑定电话
     */
    public void checkMobileBound(SubmitCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        params.put("uid", App.getUserInfo(context).getUid());
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/setting/isBindingMobile", "【设置】判断是否绑定电话",
                params, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // The listener hears only on success, with the mobile field; optString
                        // gives "" when that field is missing. A failed request or bad JSON leaves
                        // the listener with no call.
                        if (success) {
                            try {
                                JSONObject object = new JSONObject(result);
                                String mobile = object.optString("mobile");
                                listener.onSubmitResult(success, mobile);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 【设置】获取注销协议
     */
    public void getLogoffAgreement(SubmitCallback listener) {

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        params.put("uid", App.getUserInfo(context).getUid());
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/setting/getLogoffAgreement", "【设置】获取注销协议",
                params, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // Unlike checkMobileBound, the flag and raw reply are forwarded for both
                        // outcomes, unparsed.
                        listener.onSubmitResult(success, result);
                    }
                }, null);
    }
}
