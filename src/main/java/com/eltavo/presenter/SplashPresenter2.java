/*
 * Drives the startup screen through a Handler whose message codes step it forward. init asks for
 * client info, and message 1001 runs after 3 s as a fallback; whichever comes first runs initApp
 * once. initApp reads preferences, records push-notification extras and loads ads. The network
 * check then either schedules auto-login or offers offline mode. Auto-login refreshes the saved
 * session with its own 3 s timeout (1003) and fetches user info, which ends in message 1 for the
 * main page or 2 for login. Every path ends in openPage, whose isAdShown flag lets only the first
 * request open a page. prefs is assigned in initApp, so autoLogin and handlePushIntent depend on
 * initApp having run.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.eltavo.App;
import com.eltavo.api.UserInfoApiImpl;
import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AdView2;
import com.eltavo.mvp.view.GiftMarker;
import com.eltavo.mvp.view.NavigationView;
import com.eltavo.mvp.view.ShareResultCallback;
import com.eltavo.mvp.view.StartPageView;
import com.eltavo.util.IpUtil;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.bean.StartPageClientInfo;
import com.eltavo.mvp.ui.activity.AdvertisementActivity;
import com.eltavo.ohters.gtpush.NotificationReceiver;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter2<T extends NavigationView> extends BasePresenter<NavigationView> implements GiftMarker {
    /**
     * isStartPageDone and isLoginDone let a real result and its timeout message race without
     * acting twice. The first one to set the flag wins.
     */
    private boolean isStartPageDone = false;
    private boolean isLoginDone = false;
    private boolean isAdShown = false;
    private boolean isNetworkChecked = false;

    private Account account = new Account(); //用户类
    private AdListData adData;                       //广告
    private Context context;                    //上下文
    /**
     * This is read from "login_state" in initApp. autoLogin attempts a session refresh only when
     * it is true.
     */
    private boolean loginState;
    private boolean isTryLogin;
    private SharedPreferences prefs;
    private UserInfoApiImpl startupModel;        //开屏模型
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    autoLogin();
                    break;
                case 1:
                    openPage("main");// 打开主界面
                    break;
                case 2:
                    openPage("login");
                    break;
                case 1001:
                    // Message 1001 arrives from the 3 s timer or immediately on failure. When
                    // client info already ran initApp, it does nothing.
                    if (!isStartPageDone) {
                        isStartPageDone = true;
                        // The fallback turns log upload and the API gateway off, because no server
                        // values were received.
                        App.isUploadLogEnabled = false;
                        App.useApiGateway = false;
                        initApp();
                    }
                    break;
                case 1003:
                    // The 3 s timeout opens login only if the session refresh has not answered
                    // yet.
                    if (!isLoginDone) {
                        isLoginDone = true;
                        openPage("login");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public SplashPresenter2(Context context) {
        this.context = context;
        startupModel = new UserInfoApiImpl(context, tag, new ResultListener.Callback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检测是否网络状态
     */
    private void checkNetwork() {
        // This is entered from both ad callbacks; the flag lets only the first call act.
        if (isNetworkChecked) {
            return;
        }
        isNetworkChecked = true;
        boolean isNetwork = IpUtil.isNetworkConnected(context);
        if (isNetwork) {
            // When a network is present, auto-login starts one second later through message 0.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            MessageDialogHelper helper = new MessageDialogHelper(this.context);
            // With no network, "确定" continues to the login page in offline mode, and "取消" ends the
            // whole process.
            helper.showTwoButtons("提示", "是否进入离线模式", 0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(int result, View result2) {
                    openPage("login");
                }
            }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(int result, View result2) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });

        }
    }

    private void autoLogin() {
        // Both values are null when nothing was saved. Together with loginState they decide
        // whether a refresh is attempted.
        final String sessionid = prefs.getString("sessionid", null);
        final String uid = prefs.getString("uid", null);

        if (loginState
                && uid != null
                && !uid.isEmpty()
                && sessionid != null
                && !sessionid.isEmpty()) {
            try {
                // 保存登录状态
                SharedPreferences.Editor editor = prefs.edit();
                // commit writes synchronously, so the "autologin" flag is stored before the
                // refresh starts.
                editor.putString("autologin", "1");
                editor.commit();
                // If refreshSession does not answer within 3 s, message 1003 opens the login page.
                handler.sendEmptyMessageDelayed(1003, 3 * 1000);

                startupModel.refreshSession(sessionid, new ShareResultCallback() {
                    @Override
                    public void onShareResult(String result, boolean result1) {
                        // Removing the timeout and setting isLoginDone makes a late 1003 a no-op,
                        // even if one was already queued.
                        handler.removeMessages(1003);
                        isLoginDone = true;
                        if (result1) {
                            SharedPreferences.Editor autoLoginEditor = prefs.edit();
                            autoLoginEditor.putBoolean("login_state", true);
                            autoLoginEditor.putString("autologin", "1");
                            autoLoginEditor.putString("sessionid", sessionid);
                            autoLoginEditor.putString("uid", uid);
                            autoLoginEditor.apply();

                            // The next page is opened only after the user info lookup, which sends
                            // message 1 or 2.
                            saveUserInfo(uid, sessionid);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception while starting the refresh falls back to the login page.
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            }

        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * checkNetwork is called from both the ad result and the completion callback; its
     * isNetworkChecked flag lets it run only once.
     * openPage's isAdShown guard keeps the next screen from opening more than once.
     */
    private void loadAd() {
        startupModel.fetchAdList(new AdView2() {
            @Override
            public void showAds(AdListData result, boolean result1) {
                checkNetwork();
                if (result1) {
                    // Ad data is kept only on success. Otherwise adData stays as it was, possibly
                    // null, and openPage passes that as the banner extra.
                    adData = result;
                }
            }

        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                checkNetwork();
            }
        });

    }

    /**
     * Runs at most once, guarded by isStartPageDone. It assigns prefs, which autoLogin and
     * handlePushIntent then use.
     */
    private void initApp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        loginState = prefs.getBoolean("login_state", false);
        prefs.getString("app_account", null);
        isTryLogin = prefs.getBoolean("isTryLogin", false);

        SharedPreferences.Editor appEditor = prefs.edit();
        // The "isOpenApp" flag is written as true on every start.
        appEditor.putBoolean("isOpenApp", true);
        appEditor.apply();

        if (viewRef != null) {
            Intent intent = viewRef.get().getLaunchIntent();
            // Push extras on the launch intent are read before ads load, so any jump target is
            // saved before a page opens.
            handlePushIntent(intent);
        }
        if (isTryLogin) {
            // This only ever sets App.isTryLogin to true; a stored false leaves the App value
            // unchanged.
            App.isTryLogin = true;
        }
        //加载广告数据，完成后检测网络
        loadAd();
    }

    private void requestStartPage() {
        // The fallback is armed before the request, so a silent server still leads to initApp
        // after 3 s.
        handler.sendEmptyMessageDelayed(1001, 3 * 1000);
        startupModel.fetchClientInfo(new StartPageView() {
            @Override
            public void showClientInfo(StartPageClientInfo result, boolean result1) {
                handler.removeMessages(1001);
                if (result1) {
                    if (result != null) {
                        if (result.getClientip() != null) {
                            // A null client IP keeps the previous App value, while the other
                            // server settings overwrite App unconditionally.
                            App.clientIp = result.getClientip();
                        }
                        App.isUploadLogEnabled = result.getIsuploadlog();
                        App.useApiGateway = result.getUseapigateway();
                        App.getInstance().uploadLogIntervalSeconds = result.getUploadlog_timespan_second();
                        App.uploadLogUrl = result.getUploadlogurl();
                    }
                    if (!isStartPageDone) {
                        isStartPageDone = true;
                        initApp();
                    }
                } else {
                    // A failed result triggers the fallback at once instead of waiting out the
                    // timer.
                    handler.sendEmptyMessage(1001);
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                // This also sends 1001. If showClientInfo already ran initApp, the flag turns it
                // into a no-op.
                handler.sendEmptyMessage(1001);
            }
        });
    }

    /**
     * Reads the whole "clientId.txt" file from app storage as text, and returns "" when it cannot
     * be opened or read.
     */
    public String readClientId() {
        String result = "";
        try {
            FileInputStream fis = context.openFileInput("clientId.txt");
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            result = new String(bytes);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void releaseHandler() {
        if (handler != null) {
            // Dropping every pending message stops delayed steps, such as the 1 s auto-login or
            // the 3 s timeouts, from opening a page later.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 打开主界面或者登录界面
     */
    private void openPage(String act) {
        // The first request wins. For example, if saveUserInfo queues 1 and then its completion
        // callback queues 2, the main page opens and the login request is ignored.
        if (isAdShown) {
            return;
        }
        isAdShown = true;

        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("act", act);
        // "act" tells the ad page which screen to continue to ("main" or "login"), and the banner
        // may be null when ads failed.
        intent.putExtra("banner", adData);
        context.startActivity(intent);
        // The splash view is finished only when it is still attached.
        if ((viewRef) != null && viewRef.get() != null) {
            viewRef.get().finishView();
        }
    }

    @Override
    public void init() {
        requestStartPage();
    }

    /**
     * Fetches the user profile for a refreshed session and saves it as the current account. A
     * missing or unparseable response, or one without "userInfo", leads to the login page.
     */
    private void saveUserInfo(final String uid, final String sessionid) {
        startupModel.findUserInfo(uid, sessionid, new ShareResultCallback() {
            @Override
            public void onShareResult(String result, boolean result1) {
                JSONObject jsonObject = null;
                try {
                    // A parse failure leaves jsonObject null, which falls through to message 2.
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    JSONObject user = jsonObject.optJSONObject("userInfo");
                    if (user != null) {
                        // optString returns "" for any absent field, so missing profile values are
                        // stored as empty strings.
                        String nickname = user.optString("nickName");
                        String sex = user.optString("sex");
                        String icon = user.optString("icon");
                        String level = user.optString("level", "");
                        String validay = user.optString("validay", "");
                        String address = user.optString("address", "");
                        String newAddress = user.optString("newAddress", "");
                        String cardType = user.optString("cardType", "");
                        account.setUid(uid);
                        account.setSessionid(sessionid);
                        account.setNickname(nickname);
                        account.setSex(sex);
                        account.setIcon(icon);
                        account.setLevel(level);
                        account.setValiday(validay);
                        account.setAddress(address);
                        account.setNewAddress(newAddress);
                        account.setCardType(cardType);
                        App.saveAccount(context, account);
                        // The account is saved before message 1 is sent, so it is already stored
                        // when the main page opens.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                // This completion callback always asks for login. After a successful profile the
                // main page is already open, and openPage ignores this.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Returns the MD5 of the text's default-charset bytes as lowercase hex, or "" if MD5 is
     * unavailable.
     */
    public String md5(String strValue) {
        String mMd5 = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(strValue.getBytes());
            byte[] m = md5.digest();
            StringBuffer md5code = new StringBuffer("");
            int i;
            for (int j = 0; j < m.length; j++) {
                // Java bytes are signed, so adding 256 maps them to 0–255: for example, -1 becomes
                // 255 and prints as "ff".
                i = m[j];
                if (i < 0) {
                    i += 256;
                }
                // Values under 16 get a leading zero, so each byte gives two characters, e.g. 10
                // becomes "0a". The result is 32 characters long.
                if (i < 16) {
                    md5code.append("0");
                }
                md5code.append(Integer.toHexString(i));
            }
            mMd5 = md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return mMd5;
    }

    /**
     * Copies push-notification extras from the launch intent into a JumpParam. It sends click
     * feedback when an action is present, reports the message when payload content exists, and
     * stores the jump as JSON when a real page id is given.
     */
    private void handlePushIntent(Intent intent) {
        JumpParam jumpParam = new JumpParam();
        if (intent != null) {
            String taskId = intent.getStringExtra("gttask");
            String action = intent.getStringExtra("gtaction");
            String key = PushManager.getInstance().getClientid(context);
            // The message id is the MD5 of the task id joined with this device's push client id. A
            // null task id is joined as the text "null".
            String messageId = md5(taskId + key);
            if (action != null) {
                int actionId = Integer.parseInt(action);
                PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, actionId);
            }
            String pushPageId = intent.getStringExtra("pageId");
            String link = intent.getStringExtra("link");
            jumpParam.setModuleId(intent.getStringExtra("moduleId"));
            jumpParam.setPageId(pushPageId);
            jumpParam.setLink(link);
            jumpParam.setMinProgramPath(intent.getStringExtra("minProgramPath"));
            jumpParam.setUseBrowser(intent.getStringExtra("useBrowser"));
            jumpParam.setNoticeId(intent.getStringExtra("noticeId"));
            jumpParam.setCommodityId(intent.getStringExtra("commodityId"));
            jumpParam.setVideoId(intent.getStringExtra("videoId"));
            jumpParam.setCourseId(intent.getStringExtra("courseId"));
            jumpParam.setCategoryId(intent.getStringExtra("categoryId"));
            jumpParam.setChannelNumber(intent.getStringExtra("channelNumber"));
            jumpParam.setSmallProgramAppId(intent.getStringExtra("smallProgramAppId"));
            // The "anyPage" extra is read only when the page id is "100".
            if ("100".equals(jumpParam.getPageId())) {
                jumpParam.setAnyPage(intent.getStringExtra("anyPage"));
            }
            String gtPush = intent.getStringExtra("transmissionContent");
            if (!TextUtils.isEmpty(gtPush)) {
                jumpParam.setGtPush(gtPush);
                String clientId = intent.getStringExtra("CLIENT_ID");
                if (clientId == null) {
                    // When the intent carries no client id, the one saved in the client id file is
                    // used; a read failure gives "".
                    clientId = readClientId();
                }
                String taskId1 = intent.getStringExtra("MSG_ID");
                NotificationReceiver.reportPushMessage(context, clientId, jumpParam.getTaskId() == null ? "" : jumpParam.getTaskId(), taskId1 == null ? "" : taskId1);
            }
            String pageId = jumpParam.getPageId();
            // Only a non-empty page id other than "-1" is saved. The "isPush" flag and
            // "PUSH_PARAM_JSON" are stored in the same preferences edit.
            if (!TextUtils.isEmpty(pageId) && !pageId.equals("-1")) {
                jumpParam.setPageId(pageId);
                App.isNetworkAvailable = false;
                SharedPreferences.Editor appEditor = prefs.edit();
                appEditor.putBoolean("isPush", true);
                Gson gosn = new Gson();
                String orderJson = gosn.toJson(jumpParam);
                appEditor.putString("PUSH_PARAM_JSON", orderJson);
                appEditor.apply();
            }
        }
    }

}
