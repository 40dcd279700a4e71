/*
 * Handles third-party account binding in three steps, plus a uuid login, each as one request
 * through VolleyHttpUtil with the tag from the constructor. Step 2 extracts a checkcode from the
 * reply, and step 3 parses the reply into an Account with Gson. Step 1 and uuid login forward the
 * raw reply, and only on success. Steps 2 and 3 take a token from the caller, and the object keeps
 * no state between steps. The constructor's Callback is passed by steps 2 and 3; the other two
 * methods pass null.
 */
package com.eltavo.api;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.AccountCallback;
import com.eltavo.mvp.view.QuizMarker;
import com.eltavo.mvp.view.VideoResultCallback;
import com.eltavo.util.CommonParams;
import com.eltavo.util.IpUtil;
import com.eltavo.mvp.bean.Account;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public class ThirdLoginApi implements QuizMarker {

    private Context context;
    private String tag;
    /**
     * Passed to the bindStep2 and bindStep3 requests only.
     */
    private ResultListener.Callback callback;

    public ThirdLoginApi(Context context, String tag, ResultListener.Callback callback) {
        this.context = context;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 第三方登录--绑定账号第三步
     */
    public void bindStep3(Context context, String code, String token, final AccountCallback listener) {

        HashMap<String, String> params = new HashMap<>(16);
        params.put("token", token);
        params.put("yzm", code);
        // putAll overwrites existing keys, so a common parameter named token or yzm would replace
        // the values just put.
        params.putAll(CommonParams.getCommonParams(context));

        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/bindThird/bindinguser_step3",
                "【登录_注册】第三方登录_绑定学途账号_第三步", params, false, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (success) {
                            if (listener != null) {
                                // The parsed Account and the raw reply are both handed on, so the
                                // listener can read fields the Account type lacks.
                                Account user = new Gson().fromJson(result, Account.class);
                                listener.onAccountLoaded(success, user, result);
                            }
                        } else {
                            if (listener != null) {
                                // On failure the Account is null and the raw reply is passed as
                                // the message.
                                listener.onAccountLoaded(false, null, result);
                            }
                        }
                    }
                }, callback);
    }

    /**
     * 第三方登录--绑定账号第二步
     */
    public void bindStep2(Context context, String phone, String token, final VideoResultCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("token", token);
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/bindThird/bindinguser_step2",
                "【登录_注册】第三方登录_绑定学途账号_第二步", params, false, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt, unlike optInt, throws when errcode is missing or not a
                            // number. Such a reply lands in the catch, which reports false with an
                            // empty message.
                            int errcode = jsonObject.getInt("errcode");
                            String errmsg = jsonObject.optString("errmsg");

                            if (errcode == 0) {
                                String checkcode = jsonObject.optString("checkcode");
                                if (listener != null) {
                                    listener.onVideoResult(true, checkcode);
                                }

                            } else {
                                if (listener != null) {
                                    listener.onVideoResult(false, errmsg);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onVideoResult(false, "");
                            }
                            e.printStackTrace();
                        }

                    }
                }, callback);
    }

    /**
     * uuid登录
     */
    public void loginByUuid(final VideoResultCallback listener) {
        // The ip goes in first, so a common parameter with the same key would replace it.
        HashMap<String, String> params = new HashMap<>();
        params.put("ip", IpUtil.getIp());
        params.putAll(CommonParams.getCommonParams(context));
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/userInfo/uuidlogin", "【登录_注册】uuid登录", params,
                true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // Failed replies are dropped; the listener hears only on success.
                        if (success) {
                            if (listener != null) {
                                listener.onVideoResult(success, result);
                            }
                        }
                    }
                }, null);
    }

    /**
     * 第三方登录
     *
     * @param openid           微信openid
     * @param unionid          微信unoinid
     * @param wx_headimage     微信头像
     * @param wx_nickname      微信昵称
     * @param mobile           电话
     */
    public void bindStep1(String openid, String unionid, String wx_headimage,
                          String wx_nickname, String mobile, final VideoResultCallback listener) {
        // The common parameters form the base map, so the fixed keys put below overwrite any
        // common ones with the same name.
        HashMap<String, String> map = CommonParams.getCommonParams(context);
        map.put("source", "1");

        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("wx_headimage", wx_headimage);
        // The nickname is sent as Base64 of its bytes in the platform default charset, with
        // NO_WRAP keeping it on one line.
        byte[] bytes = wx_nickname.getBytes();
        String nickname = Base64.encodeToString(bytes, Base64.NO_WRAP);
        map.put("mobile", mobile);

        map.put("appid", App.wxAppId);
        map.put("wx_nickname", nickname);
        map.put("market", App.marketChannel);
        map.put("from", "androidapp");
        map.put("ip", IpUtil.getIp());
        // The value of App.wxApi.getWXAppSupportAPI() is sent as a decimal string.
        map.put("weixin_version", String.valueOf(App.wxApi.getWXAppSupportAPI()));
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/bindThird/bindinguser_step1",
                "【登录_注册】第三方登录_绑定学途账号_第一步", map, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // As with loginByUuid, a failed reply never reaches the listener.
                        if (success) {
                            if (listener != null) {
                                listener.onVideoResult(success, result);
                            }
                        }
                    }
                }, null);
    }
}
