/*
 * Runs a one-tap phone-number login and then links a WeChat identity to the account that login
 * returns. The constructor sets up the auth SDK, starts a pre-login acceleration whose result sets
 * preLoginSuccess, and applies the auth page UI. startLogin stores the WeChat fields and, once
 * pre-login has succeeded and the environment check passes, asks the SDK for a login token; the
 * token listener hands it to verifyToken, which sends it to the server through loginWithToken. A
 * successful server login saves the account to app state and default SharedPreferences, closes the
 * auth page and posts the binding request; token failures and rejected binding responses open the
 * SMS login screen carrying the stored WeChat fields.
 */
package com.eltavo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.eltavo.App;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.ShortMessageLoginActivity;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.log.Logger;

import com.eltavo.jrqcn.R;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginHelper {
    /**
     * Written only by the pre-login callbacks. Until it is true, startLogin stores nothing and
     * just returns false, so a call made before the acceleration result arrives is not queued.
     */
    private boolean preLoginSuccess = false;
    /**
     * Token from the latest accepted token result. It is read inside the UI-thread task that
     * verifyToken posts.
     */
    private String loginToken;
    /**
     * Stays null when the helper is built with a null activity, because initAuthHelper returns
     * early. startLogin checks for this before requesting a token.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private Context context;
    /**
     * Together with unionId, headImgUrl and nickName, this is the WeChat identity from the latest
     * successful startLogin call. bindWechatAccount and openSmsLogin both read it.
     */
    private String openId;
    private String unionId;
    private String headImgUrl;
    private String nickName;
    /**
     * Holds the most recent dialog, so hideLoading can dismiss it from any callback.
     */
    private LoadingDialog loadingDialog;
    /**
     * Used to post work to the UI thread through runOnUiThread.
     */
    private BaseActivity baseActivity;

    /**
     * context and baseActivity refer to the same activity. initAuthHelper runs at once, so
     * pre-login starts as soon as the helper exists.
     */
    public OneKeyLoginHelper(BaseActivity activity) {
        baseActivity=activity;
        context = activity;
        initAuthHelper();
    }

    /**
     * Any dialog already showing is dismissed before a new one is created, so at most one dialog
     * stays referenced. Any exception is swallowed, so a failure to show the dialog does not stop
     * the login.
     */
    private void showLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.show(context);
            loadingDialog.show();
            loadingDialog.setCancelable(true);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the SDK token together with device, network and app details to the one-tap
     * register/login endpoint. errcode 0 saves the session and goes on to WeChat binding; any
     * other code shows the server's errmsg.
     */
    private void loginWithToken(String accessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("AccessToken", accessToken);
        params.put("platform", "android");
        params.put("from", "androidapp");
        params.put("market",  App.marketChannel);
        params.put("projecttype", "3");
        params.put("ip",  IpUtil.getIpAddress());
        params.put("uuid",  App.getDeviceId(context));

        //增加手机机型参数
        String mobileType = String.format("Android %s", android.os.Build.VERSION.RELEASE);
        String mobileOs = String.format("%s %s", android.os.Build.BRAND, android.os.Build.MODEL);
        params.put("mobiletype", mobileType);
        params.put("mobileos", mobileOs);
        params.put("resolution", CommonParams.getResolution(context));
        //添加网络制式
        params.put("networkmode", CommonParams.getNetworkMode(context));
        //添加app_name、app_version
        final String appName = context.getString(R.string.app_name);
        PackageManager pm = context.getPackageManager();
        // Fallback used when the package lookup throws.
        String appVersion = "1.0.0";
        try {
            appVersion = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // app_build takes the text after the last dot of the version, so "2.3.15" gives "15". A
        // version without a dot is sent whole, because lastIndexOf returns -1 and substring(0) is
        // used.
        params.put("app_name", appName);
        params.put("app_version", appVersion);
        //增加打包版本
        params.put("app_build", appVersion.substring(appVersion.lastIndexOf(".") + 1));

        VolleyHttpUtil.sendRequestWithLoading(context, getClass().getSimpleName(), App.baseUrl + "/userInfo/getLocalMobileAndRegister", "【登录_注册】本机号码一键登录或注册", params, true, true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            // getInt throws JSONException when errcode is missing or not a number,
                            // which sends control to the network-error branch below.
                            int errcode = jsonObject.getInt("errcode");
                            if (errcode == 0) {
                                App.saveAccount(context, new Gson().fromJson(jsonObject.toString(), Account.class));
                                quitLoginPage();
                                Account account = new Gson().fromJson(jsonObject.toString(), Account.class);
                                // The login flag, the try-login flag, the raw response and the
                                // credential fields are written together. apply commits them
                                // asynchronously.
                                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                edit.putBoolean("login_state", true);
                                App.saveAccount(context, account);
                                App.isTryLogin = false;
                                edit.putBoolean("isTryLogin", App.isTryLogin);
                                edit.putString("app_account", jsonObject.toString());
                                edit.putString("account_user", account.getUsername());
                                edit.putString("account_pwd", account.getPwd());
                                edit.putString("sessionid", account.getSessionid());
                                edit.putString("uid", account.getUid());
                                edit.putString("isNewRegister", account.getIsNewRegister());
                                edit.apply();
                                // Binding uses the uid and sessionid that this response has just
                                // returned.
                                bindWechatAccount(account.getUid(), account.getSessionid());
                            } else {
                                String errmsg = jsonObject.optString("errmsg");
                                ToastUtil.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                                switchToSmsLogin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, com.eltavo.jrqcn.R.string.network_error, Toast.LENGTH_LONG).show();
                            switchToSmsLogin();
                        }
                    }
                }, new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                        Toast.makeText(context, com.eltavo.jrqcn.R.string.network_error, Toast.LENGTH_LONG).show();
                        switchToSmsLogin();
                    }
                });

    }

    /**
     * Does nothing when no dialog has been shown.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Clears any custom views and XML registered earlier before applying a new config, so repeated
     * calls do not stack extra UI onto the auth page.
     */
    private void configAuthUi() {
        //移除之前设置的所有UI界面
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();     //页面配置区
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only Android 8.0 (API 26) gets SCREEN_ORIENTATION_BEHIND; every other API level gets
        // sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        //用户协议页面
        final StringBuilder userPolicyUrl = new StringBuilder(App.baseUrl);
        final StringBuilder privacyPolicyUrl = new StringBuilder(App.baseUrl);

        userPolicyUrl.append("/userInfo/getRegisterAgreement?type=6");
        privacyPolicyUrl.append("/userInfo/getPrivacyAgreement?type=6");

        // Images, the button background and the page animations are given as resource names, not
        // resource ids.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setNavReturnImgPath("toback")
                .setLogBtnBackgroundPath("com_getshortok_btn_layerlist")
                .setLogBtnMarginLeftAndRight(68)
                .setNumFieldOffsetY(160)
                .setSloganOffsetY(236)
                .setSloganTextSize(14)
                .setLogBtnHeight(45)
                .setLogBtnWidth(220)
                .setNumberColor(ContextCompat.getColor(context, com.eltavo.jrqcn.R.color.g222222))
                .setLogBtnTextSize(17)
                .setNumberSize(24)
                .setStatusBarColor(Color.TRANSPARENT)
                .setNavColor(ContextCompat.getColor(context, com.eltavo.jrqcn.R.color.white))
                .setLogBtnText("绑定本机手机号")
                .setLogBtnTextColor(ContextCompat.getColor(context, com.eltavo.jrqcn.R.color.g333333))
                .setNavText("")
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                .setLightColor(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setCheckboxHidden(false)
                .setNavReturnImgPath("toback")
                .setCheckedImgPath("login_xieyi_high")
                .setUncheckedImgPath("login_xieyi_normal")
                .setPrivacyState(true)
                .setAppPrivacyColor(ContextCompat.getColor(context, com.eltavo.jrqcn.R.color.g222222), ContextCompat.getColor(context, com.eltavo.jrqcn.R.color.theme_bar_title))
                .setLogoImgPath("applog")
                .setScreenOrientation(orientation)
                .setSwitchAccTextColor(Color.parseColor("#999999"))
                .setSwitchAccText("使用其他号码")
                .setSwitchAccTextSize(14)
                .create();
        // Takes effect the next time the SDK shows its auth page.
        authHelper.setAuthUIConfig(config);
    }

    /**
     * Order matters here. The token listener must exist before getInstance receives it, and
     * configAuthUi must run after authHelper is assigned because it calls methods on it.
     */
    private void initAuthHelper() {
        if (baseActivity==null){
            Logger.error("VolleyHttpUtil", "baseActivity is null，一键登录参数错误---------");
            return;
        }
        // A successful token result passes its raw JSON to verifyToken. A failed one hides both
        // the app dialog and the SDK's own loading indicator, then opens SMS login with the stored
        // WeChat fields.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                Logger.info("VolleyHttpUtil", "onTokenSuccess");
                verifyToken(ret);
            }

            @Override
            public void onTokenFailed(String ret) {
                Logger.info("VolleyHttpUtil", "onTokenFailed 一键登录失败返回结果 ret:" + ret);
                hideLoading();
                authHelper.hideLoginLoading();
                openSmsLogin();
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo(context.getString(com.eltavo.jrqcn.R.string.ali_pass_word));
        authHelper.setLoggerEnable(true);
        // Pre-acceleration with a 3000 timeout. Its result sets preLoginSuccess, which decides
        // whether startLogin will request a token.
        authHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                Logger.info("VolleyHttpUtil", "accelerateLoginPage--onTokenSuccess:" + ret);
                preLoginSuccess = true;
                onPreLoginSuccess(ret);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Logger.info("VolleyHttpUtil", "accelerateLoginPage--onTokenFailed:" + vendor + ",ret：" + ret);
                preLoginSuccess = false;
                onPreLoginFailed(vendor, ret);
            }
        });
        configAuthUi();
    }

    public void onPreLoginSuccess(String ret) {
        throw null;
    }

    public void onPreLoginFailed(String vendor, String ret) {
    }

    /**
     * Hides the dialog first in every case. The result is parsed with fastjson; if parsing fails,
     * tokenRet stays null and nothing more happens. A result whose code equals 600001 is also
     * skipped, so only other codes go on to the server login.
     */
    public void verifyToken(String ret) {
        hideLoading();
        TokenRet tokenRet = null;
        try {
            tokenRet = JSON.parseObject(ret, TokenRet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tokenRet != null) {
            if (!("600001").equals(tokenRet.getCode())) {
                loginToken = tokenRet.getToken();
                authHelper.hideLoginLoading();
                // loginWithToken shows toasts and starts activities, so it is posted to the UI
                // thread.
                baseActivity.runOnUiThread(() -> {
                    loginWithToken(loginToken);
                });
            }
        }
    }

    /**
     * The SDK page is closed through a task posted to the UI thread, because server callbacks may
     * call this.
     */
    public void quitLoginPage() {
        baseActivity.runOnUiThread(() -> {
            authHelper.quitLoginPage();
        });
    }

    /**
     * The return value tells the caller whether the one-tap path was taken; false means pre-login
     * has not succeeded and nothing was stored or started.
     */
    public boolean startLogin(String openId, String unionId, String headImgUrl, String nickName) {
        if (preLoginSuccess) {
            this.openId = openId;
            this.unionId = unionId;
            this.headImgUrl = headImgUrl;
            this.nickName = nickName;
            if (baseActivity!=null){
                showLoading();
            }
            // When authHelper is null or the environment check fails, the flow moves to SMS login
            // instead of requesting a token.
            if (authHelper != null && authHelper.checkEnvAvailable()) {
                // The result arrives at tokenListener, not here.
                authHelper.getLoginToken(context, 3000);
            } else {
                switchToSmsLogin();
            }
        }
        return preLoginSuccess;
    }

    /**
     * Posts the stored WeChat identity, together with the uid and sessionid from the login, to the
     * binding endpoint. errcode 0 opens MainActivity with isLogin=true. 40003 opens SMS login and
     * shows the server's errmsg. Any other code, or unparsable JSON, opens SMS login with a
     * failure toast.
     */
    private void bindWechatAccount(String uid, String sessionid) {
        HashMap<String, String> params = new HashMap<>();
        // The empty map created above is replaced by the shared common parameters, and the binding
        // fields are added on top.
        params = CommonParams.getCommonParams( context);
        params.put("source", "1");
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("headimage", headImgUrl);
        params.put("uid", uid);
        params.put("sessionid", sessionid);
        params.put("appid", App.wxAppId);
        // The nickname is Base64 encoded without line breaks, from bytes in the platform default
        // charset. For example, "Tom" becomes "VG9t".
        String nickname = Base64.encodeToString(nickName.getBytes(), Base64.NO_WRAP);
        params.put("wx_nickname", nickname);
        params.put("from", "androidapp");
        params.put("ip",  IpUtil.getIpAddress());
        //增加微信版本请求参数
        params.put("weixin_version",  String.valueOf(App.wxApi.getWXAppSupportAPI()));

        VolleyHttpUtil.sendRequestWithLoadingFlag(context, getClass().getSimpleName(), App.baseUrl + "/bindThird/bindingWXnuser", "【登录_注册】绑定学途账号_无短信验证", params, false, false, false,
                new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when errcode is absent, so such a response takes
                            // the first branch.
                            int errcode = jsonObject.optInt("errcode");
                            if (0 == errcode) {
                                ToastUtil.makeText(context, "绑定微信成功", Toast.LENGTH_LONG).show();
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                mainIntent.putExtra("isLogin", true);
                                context.startActivity(mainIntent);
                            } else if (40003 == errcode) {
                                openSmsLogin();
                                ToastUtil.makeText(context, jsonObject.optString("errmsg"), Toast.LENGTH_SHORT).show();
                            } else {
                                openSmsLogin();
                                ToastUtil.makeText(context, "微信绑定失败，错误码：" + errcode, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            openSmsLogin();
                            ToastUtil.makeText(context, "微信绑定失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                        // Unlike the login request, this fallback only shows a toast and does not
                        // open SMS login.
                        Toast.makeText(context, com.eltavo.jrqcn.R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** Opens the SMS login with the WeChat identity, to bind it there. */
    private void openSmsLogin() {
        // context is the activity passed to the constructor, so the new screen starts without a
        // new-task flag.
        Intent intent = new Intent(context, ShortMessageLoginActivity.class);
        intent.putExtra("openid", openId);
        intent.putExtra("unionid", unionId);
        intent.putExtra("headimgurl", headImgUrl);
        intent.putExtra("nickname", nickName);
        context.startActivity(intent);
    }

    public void switchToSmsLogin() {
        throw null;
    }


}
