/*
 * Sends start-up and account requests: client info, the opening-banner ad list, session refresh
 * and profile lookup. Each goes through VolleyHttpUtil with the Context and tag fixed at
 * construction. Client info and ads are parsed with Gson into beans for their views, with null and
 * false on failure. Session refresh and profile lookup pass the raw response string and a success
 * flag to a ShareResultCallback, which does any parsing. The constructor's Callback goes with
 * client-info and session-refresh requests, and the per-call Callback with ad and profile
 * requests.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.StartPageView;
import com.eltavo.mvp.view.HistoryMarker;
import com.eltavo.mvp.view.AdView2;
import com.eltavo.mvp.view.ShareResultCallback;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.StartPageClientInfo;

import java.util.HashMap;

public class UserInfoApiImpl implements HistoryMarker {
    private Context context;
    private ResultListener.Callback callback;
    private String tag;

    public UserInfoApiImpl(Context context, String tag, ResultListener.Callback callback) {
        this.context = context;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Sends an empty parameter map. On success the Gson-parsed StartPageClientInfo and true go to
     * startPageView, otherwise null and false.
     */
    public void fetchClientInfo(StartPageView startPageView, ResultListener.Callback resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/userInfo/getClientInfo", "获取请求ip信息", params, true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean success, String response) {
                        if (success) {
                            StartPageClientInfo startPageClientInfo = new Gson().fromJson(response, StartPageClientInfo.class);
                            startPageView.showClientInfo(startPageClientInfo, true);
                        } else {
                            startPageView.showClientInfo(null, false);
                        }
                    }
                }, callback);
    }

    /**
     * Requests the "openBanner" type tagged with App.marketChannel. This differs from the home
     * modal ads only in type and the market parameter.
     */
    public void fetchAdList(AdView2 adView, ResultListener.Callback resultCallback) {
        HashMap<String, String> params=new HashMap<>();
        params.put("type","openBanner");
        params.put("market",App.marketChannel);
        params.put("categoryid","1424");
        params.put("uid",App.getAccount(context).getUid());
        params.put("version","1");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params, true, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                if (success){
                    AdListData adListData=new Gson().fromJson(response,AdListData.class);
                    adView.showAds(adListData,true);
                }else {
                    adView.showAds(null,false);
                }
            }
        },resultCallback);
    }

    /**
     * Takes the session id from the caller rather than from the account, so any given session can
     * be refreshed. "from" is fixed to "androidapp".
     */
    public void refreshSession(String sessionId, ShareResultCallback shareResultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionId);
        params.put("from", "androidapp");
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/userInfo/refreshSession", "【登录_注册】刷新会话有效期", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                // Both branches pass the raw response. Only the flag tells the callback which
                // outcome occurred.
                if (success) {
                    shareResultCallback.onShareResult(response, true);
                } else {
                    shareResultCallback.onShareResult(response, false);
                }
            }
        }, callback);
    }

    /**
     * uid and session come from the arguments, not from App.getAccount, so the account does not
     * need to be stored yet.
     */
    public void findUserInfo(String uid, String sessionId, ShareResultCallback shareResultCallback,ResultListener.Callback resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionId);
        params.put("uid", uid);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/findUserInfo", "【个人资料】获取个人资料"
                , params, true, false,new ResultListener() {
                    @Override
                    public void onResult(boolean success, String jsonString) {
                        if (success) {
                            shareResultCallback.onShareResult(jsonString, true);
                        } else {
                            shareResultCallback.onShareResult(jsonString, false);
                        }
                    }
                },resultCallback);
    }

}
