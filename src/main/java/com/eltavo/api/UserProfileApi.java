/*
 * Handles account actions for the signed-in user: loading the profile, logging out and unbinding a
 * third-party login. Each reads sessionid and uid from the account stored for the context given at
 * construction. Each reports through BindPhoneView's onBindResult, with the success flag from
 * VolleyHttpUtil and either the raw response or a message. Only getPersonalInfo takes an extra
 * listener, which it passes on.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.BindPhoneView;
import com.eltavo.mvp.view.InvoiceView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileApi implements InvoiceView {
    /**
     * The stored account is read through this on every call, so credentials reflect the account at
     * request time, not at construction.
     */
    private Context context;
    private String tag;

    public UserProfileApi(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void getPersonalInfo(BindPhoneView callback, ResultListener.Callback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        // categoryid is sent as a fixed value on every profile request.
        params.put("categoryid", "1424");
        String url = App.baseUrl + "/userInfo/findUserInfo";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【个人资料】获取个人资料", params, false, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                // The raw body goes to the callback in both cases; only the flag differs.
                if (success) {
                    if (callback != null) {
                        callback.onBindResult(true, response);
                    }
                } else {
                    if (callback != null) {
                        callback.onBindResult(false, response);
                    }
                }
            }
        }, listener);
    }

    public void logout(BindPhoneView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        // Logout also sends the device id under uuid, which the other two calls leave out.
        params.put("uuid", App.getDeviceId(context));
        String url = App.baseUrl + "/setting/logout";
        VolleyHttpUtil.sendRequest(context, tag, url, "【设置】退出登录", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                String errorMessage = "";
                try {
                    JSONObject resp = new JSONObject(response);
                    // A non-JSON body leaves errorMessage empty, so the defaults below apply.
                    errorMessage = resp.optString("errmsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success) {
                    if (callback != null) {
                        // When the server gives no errmsg, a fixed success or failure text stands
                        // in, so the callback never gets an empty message.
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            errorMessage = "退出成功";
                        }
                        callback.onBindResult(true, errorMessage);
                    }
                } else {
                    if (callback != null) {
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            errorMessage = "退出失败";
                        }
                        callback.onBindResult(false, errorMessage);
                    }
                }
            }
        }, null);
    }

    public void unbindThirdParty(BindPhoneView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());

        // appId comes from App.wxAppId, and source is fixed to "1" on every unbind request.
        params.put("appId", App.wxAppId);
        params.put("source", "1");
        String url = App.baseUrl + "/setting/unBinding";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "【设置】设置界面解绑第三方", params, false, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                // As in getPersonalInfo, the raw response is passed through; no listener is given
                // to VolleyHttpUtil.
                if (success) {
                    if (callback != null) {
                        callback.onBindResult(true, response);
                    }
                } else {
                    if (callback != null) {
                        callback.onBindResult(false, response);
                    }
                }
            }
        }, null);
    }
}
