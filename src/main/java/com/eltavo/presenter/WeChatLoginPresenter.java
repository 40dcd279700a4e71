/*
 * Runs a WeChat sign-in from the login screen and routes the user to the main screen or to a
 * phone-number step. startWeChatLogin first requires the agreement to be accepted, then sends a
 * WeChat auth request and polls App.wxAuthCode on a Handler. Once a code appears, the presenter
 * chains three requests through handler posts: token exchange, WeChat profile fetch, and binding
 * on the app server. The server reply either finishes login by loading user info and saving the
 * account, or hands the WeChat identity to OneKeyLoginHelper or ShortMessageLoginActivity. init
 * must run before login, because it loads prefs and builds the helper that later steps read.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.log.Logger;
import com.eltavo.util.CommonParams;
import com.eltavo.util.IpUtil;
import com.eltavo.util.OneKeyLoginHelper;
import com.eltavo.util.ToastUtil;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.UserInfoApiImpl;
import com.eltavo.mvp.view.DownloadMarker;
import com.eltavo.mvp.view.SettingsView;
import com.eltavo.mvp.view.ShareResultCallback;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.AgreementActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.ShortMessageLoginActivity;
import com.eltavo.ohters.views.CustomDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter whose fields carry the WeChat identity between the chained request callbacks. openId
 * and unionId are filled by the token step, and the profile step fills the avatar and nickname.
 */
public class WeChatLoginPresenter<T extends SettingsView> extends BasePresenter<SettingsView> implements DownloadMarker {

    /**
     * Bound to the looper of the constructing thread, which must have one. The callback returns
     * false, so posted Runnables run normally; the polling loop and each next request step all run
     * through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    // Polls until the WeChat auth code has been delivered, then requests the access token
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(App.wxAuthCode)) {
                fetchAccessToken();
            } else {
                // Re-posts itself every 500 ms with no limit. Only the non-empty branch skips the
                // re-post, so polling ends once a code is present.
                handler.postDelayed(this, 500);
            }
        }
    };
    private Context context;
    private String openId;
    private String unionId;
    private String headImageUrl;
    private String nickName;
    /**
     * Assigned only in init. It stays null until init runs, and both the agreement "agree" button
     * and onLoginSuccess write through it.
     */
    private SharedPreferences prefs;
    /**
     * Defaults to true when the "isFirstOpen" preference is absent. It is cleared only when the
     * user accepts the agreement dialog.
     */
    private boolean isFirstOpen;
    /**
     * Set to "1" when a WeChat login starts. bindWeChatAccount sends it as "source", and
     * onLoginSuccess stores it under "source".
     */
    public static String loginSource;
    private UserInfoApiImpl userInfoFetcher;
    /**
     * Copied from App.wxApi in startWeChatLogin; bindWeChatAccount later reads the supported API
     * level from it.
     */
    public static IWXAPI wxApi;
    /**
     * Built in init with empty overrides. When the server reports an unbound account,
     * bindWeChatAccount tries this helper first and falls back to the SMS screen if it returns
     * false.
     */
    private OneKeyLoginHelper bindHandler;


    public WeChatLoginPresenter(Context context) {
        this.context=context;
    }

    /**
     * The isLogin extra set to true tells MainActivity it was opened right after a successful
     * login.
     */
    private void startMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isLogin", true);
        context.startActivity(intent);
    }

    /**
     * Acts as a gate. It returns true when the agreement was already accepted, and otherwise shows
     * the dialog and returns false so callers stop. Accepting does not resume the pending action;
     * the user has to start it again.
     */
    public boolean showAgreementIfNeeded() {
        if (!isFirstOpen) {
            return true;
        }
        Dialog dialog = new Dialog(context);
        // The dialog can't be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        dialog.setCancelable(false);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.act_agreement_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        TextView contentTv = (TextView) dialogView.findViewById(R.id.content_tv);
        // Declining only closes the dialog, so isFirstOpen stays true and the dialog appears again
        // on the next gated action.
        dialogView.findViewById(R.id.notuse_tv).setOnClickListener(v -> dialog.dismiss());
        // Accepting updates both the in-memory flag and the stored preference, and ticks the
        // agreement checkbox on the view. Later startWeChatLogin calls therefore pass both checks.
        dialogView.findViewById(R.id.okuse_tv).setOnClickListener(v -> {
            SharedPreferences.Editor editor = prefs.edit();
            isFirstOpen = false;
            editor.putBoolean("isFirstOpen", false);
            viewRef.get().setAgreementChecked(true);
            editor.apply();
            dialog.dismiss();
        });
        try {
            SpannableString spannedString = new SpannableString("感谢您使用晨光知识馆APP!\n我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必认真阅读《用户协议》与《隐私政策》内的所有条款。您点击“同意并使用”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您对以上协议的任何疑问、意见或建议，可以拨打000-00000000电话与我们联系。");
            // The clickable ranges are hard-coded character offsets into the string above, so any
            // change to the text means recomputing them. The first range opens AgreementActivity
            // with isUserRpt true, and the second with false.
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, AgreementActivity.class);
                    intent.putExtra("isUserRpt", true);
                    context.startActivity(intent);
                }

            }, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent =
                            new Intent(context, AgreementActivity.class);
                    intent.putExtra("isUserRpt", false);
                    context.startActivity(intent);
                }
            }, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Overrides the draw state to tint the linked ranges with the theme color while
            // turning underlining off. It has to cover the same offsets as the clickable spans.
            spannedString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, R.color.theme_home_bar_text));
                    ds.setUnderlineText(false);
                }
            }, 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, R.color.theme_home_bar_text));
                    ds.setUnderlineText(false);
                }
            }, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentTv.setText(spannedString);
            // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpans
            // and the links do nothing.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(dialogView);
        dialog.show();
        return false;
    }

    /**
     * Needs both gates: the first-open agreement dialog and the view's agreement checkbox. An
     * unticked box shows the "please tick the agreement" prompt (code "1"). A missing WeChat app
     * gives a long toast and sends no request.
     */
    public void startWeChatLogin() {
        if (!showAgreementIfNeeded()) {
            return;
        }
        if (viewRef != null) {
            if (!viewRef.get().isAgreementChecked()) {
                showNeedAgreeDialog("1");
            } else {
                wxApi = App.wxApi;
                if (wxApi.isWXAppInstalled()) {
                    loginSource = "1";
                    App.isWxLoginPending = true;
                    // Clearing the shared code before sending stops the poll from acting on a code
                    // left over from an earlier attempt.
                    App.wxAuthCode = "";
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    wxApi.sendReq(req);
                    // Removing any queued poll first keeps repeated taps from running two polling
                    // loops at once.
                    handler.removeCallbacks(pollRunnable);
                    handler.post(pollRunnable);
                } else {
                    ToastUtil.makeText(context, "您的设备未安装微信，\n建议安装微信后再操作", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Swaps App.wxAuthCode for an access token. The success flag is ignored; only a null body or
     * an empty access_token stops the chain, and the latter shows WeChat's errmsg in a toast.
     */
    public void fetchAccessToken() {
        // The host comes from the jrqcn.wxOauthBase system property and falls back to the public
        // WeChat API host. The profile request uses the same lookup.
        String url = System.getProperty("jrqcn.wxOauthBase", "https://api.weixin.qq.com") + "/sns/oauth2/access_token" + "?appid=" + App.wxAppId + "&secret=" + App.wxSecret + "&code=" + App.wxAuthCode + "&grant_type=authorization_code";
        VolleyHttpUtil.sendGetRequest(context, tag, url, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String value) {
                if (value != null) {
                    try {
                        JSONObject json = new JSONObject(value);
                        final String accessToken = json.optString("access_token");
                        if (TextUtils.isEmpty(accessToken)) {
                            ToastUtil.makeText(context, "微信授权失败：" + json.optString("errmsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        openId = json.optString("openid");
                        unionId = json.optString("unionid");
                        // The unionid is written to default preferences under WX_unionid,
                        // separately from what onLoginSuccess stores later. Missing fields are
                        // saved as "" because optString is used.
                        SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor edit = store.edit();
                        edit.putString("WX_unionid", unionId);
                        edit.apply();
                        // The profile request is posted to the handler rather than made inside
                        // this response callback.
                        handler.post(()-> fetchWeChatUserInfo(accessToken, openId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("返回字符串为空", "https://api.weixin.qq.com/sns/oauth2/access_token");
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Must run before any login action. It loads prefs and isFirstOpen, pre-ticks the checkbox for
     * users who accepted before, and shows the agreement dialog on a first open. The context must
     * be a BaseActivity, or the cast for OneKeyLoginHelper throws.
     */
    @Override
    public void init() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        isFirstOpen = prefs.getBoolean("isFirstOpen", true);
        if (!isFirstOpen) {
            viewRef.get().setAgreementChecked(true);
        }
        showAgreementIfNeeded();
        bindHandler = new OneKeyLoginHelper((BaseActivity) context) {
            @Override
            public void onPreLoginSuccess(String selNetWork) {

            }

            @Override
            public void switchToSmsLogin() {

            }

        };
    }

    /**
     * Loads the WeChat profile for the token and openid. The bind step then gets the openid passed
     * in here, together with the unionId field saved by the token step.
     */
    private void fetchWeChatUserInfo(String accessToken, String openid) {
        String url = System.getProperty("jrqcn.wxOauthBase", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        VolleyHttpUtil.sendGetRequest(context, tag, url, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String value) {
                if (value != null) {
                    try {
                        JSONObject json = new JSONObject(value);
                        // Unlike the token step, this uses getString, so a missing headimgurl or
                        // nickname throws JSONException. That goes to the catch, which shows the
                        // "failed to get WeChat user info" toast.
                        headImageUrl = json.getString("headimgurl");
                        nickName = json.getString("nickname");
                        handler.post(()-> bindWeChatAccount(loginSource, openid, unionId, headImageUrl, nickName));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.makeText(context, "获取微信用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Logger.info("返回字符串为空", "https://api.weixin.qq.com/sns/userinfo");
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts the WeChat identity, together with the common request params, to the app server's
     * third-party auth endpoint, then branches on the reply. A null body shows a retry toast. A
     * body that isn't JSON is only logged, and the user gets no feedback.
     */
    private void bindWeChatAccount(String source, final String openid, final String unionid, final String headimage, final String nickname) {
        PreferenceManager.getDefaultSharedPreferences(context);
        HashMap params = CommonParams.getCommonParams(context);
        params.put("market", App.bangkaoChannel);
        params.put("source", source);
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("headimage", headimage);
        // The nickname is Base64-encoded without line breaks from its default-charset bytes; for
        // example "ab" is sent as "YWI=".
        params.put("nickname", Base64.encodeToString(nickname.getBytes(), Base64.NO_WRAP));
        params.put("from", "androidapp");
        params.put("ip", IpUtil.getLocalIp());
        // Relies on the static wxApi set in startWeChatLogin before this chain began.
        params.put("weixin_version", String.valueOf(wxApi.getWXAppSupportAPI()));
        String url = App.baseUrl + "/bindThird/thirdauth";
        VolleyHttpUtil.sendRequest(context, tag, url, "【登录_注册】微信登录", params, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String value) {
                if (value == null) {
                    ToastUtil.makeText(context, "微信登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(value);
                    String msg = json.optString("errmsg");
                    String errcode = json.optString("errcode");
                    // errcode "-1" is checked before errmsg. It is treated as a WeChat identity
                    // with no linked account, so the user goes on to bind a phone number.
                    if ("-1".equals(errcode)) {
                        Intent intent;
                        if (bindHandler != null) {
                            // A false return from the one-key helper means it could not take over.
                            // The identity is then passed by extras to the SMS login screen.
                            boolean state = bindHandler.startLogin(openid, unionid, headimage, nickname);
                            if (!state) {
                                intent = new Intent(context, ShortMessageLoginActivity.class);
                                intent.putExtra("openid", openid);
                                intent.putExtra("unionid", unionid);
                                intent.putExtra("unionid", unionid);
                                intent.putExtra("headimgurl", headimage);
                                intent.putExtra("nickname", nickname);
                                context.startActivity(intent);
                            }
                        } else {
                            intent = new Intent(context, ShortMessageLoginActivity.class);
                            intent.putExtra("openid", openid);
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("headimgurl", headimage);
                            intent.putExtra("nickname", nickname);
                            context.startActivity(intent);
                        }
                    } else if ("ok".equals(msg)) {
                        Gson gson = new Gson();
                        String userinfo = json.toString();
                        Account account = gson.fromJson(userinfo, Account.class);
                        onLoginSuccess(account.getUid(), account.getSessionid(), account);
                    } else if (json.optInt("errcode") == 40002) {
                        ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(context, "跳转页面失败，错误码：" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reuses one layout for several prompts. "1" asks the user to tick the agreement, "2" reports
     * a wrong verification code, and any other value is shown as the title text itself.
     */
    private void showNeedAgreeDialog(String code) {
        View dialogView = View.inflate(context, R.layout.dialog_need_choose_agree, null);
        ImageView commitView = dialogView.findViewById(R.id.id_tv_commit);
        TextView titleView = dialogView.findViewById(R.id.id_tv_title);
        if (code.equals("1")) {
            titleView.setText("请您先勾选协议");
        } else if (code.equals("2")) {
            titleView.setText("验证码错误\n请重新输入");
        } else {
            titleView.setText(code);
        }
        final CustomDialog dialog = new CustomDialog(context, 0, 0, dialogView, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        commitView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Completes a login by fetching full user info for the uid and session. When the reply has a
     * userInfo object, its fields are merged into the Account and the login state is written to
     * prefs. Every branch then saves the account through App.saveAccount and opens MainActivity.
     */
    private void onLoginSuccess(final String uid, final String sessionId, final Account account) {
        // The fetcher is created on first use and reused on later logins through this presenter.
        if (userInfoFetcher == null) {
            userInfoFetcher = new UserInfoApiImpl(context, WeChatLoginPresenter.class.getSimpleName(), null);
        }
        userInfoFetcher.findUserInfo(uid, sessionId, new ShareResultCallback() {
            @Override
            public void onShareResult(String result, boolean sharebook) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An unparsable reply leaves json null. The login still completes with the Account
                // exactly as the bind reply gave it.
                if (json != null) {
                    JSONObject userInfo = json.optJSONObject("userInfo");
                    if (userInfo != null) {
                        // optString turns missing fields into empty strings, so an absent value
                        // overwrites the matching Account field with "".
                        String nickName = userInfo.optString("nickName");
                        String sex = userInfo.optString("sex");
                        String icon = userInfo.optString("icon");
                        String level = userInfo.optString("level", "");
                        String validay = userInfo.optString("validay", "");
                        String address = userInfo.optString("address", "");
                        String newAddress = userInfo.optString("newAddress", "");
                        String cardType = userInfo.optString("cardType", "");
                        account.setUid(uid);
                        account.setSessionid(sessionId);
                        account.setNickname(nickName);
                        account.setSex(sex);
                        account.setIcon(icon);
                        account.setLevel(level);
                        account.setValiday(validay);
                        account.setAddress(address);
                        account.setNewAddress(newAddress);
                        account.setCardType(cardType);
                        // Uses the prefs loaded in init, so init must have run before this
                        // callback fires.
                        SharedPreferences.Editor editor = prefs.edit();
                        App.isTryLogin = false;
                        editor.putBoolean("isTryLogin", App.isTryLogin);
                        editor.putBoolean("login_state", true);
                        editor.putBoolean("weixinlogin", true);
                        editor.putString("account_user", account.getUsername());
                        editor.putString("account_pwd", account.getPwd());
                        editor.putString("sessionid", account.getSessionid());
                        editor.putString("uid", account.getUid());
                        editor.putString("source", loginSource);
                        // openId and unionId come from the token step of this same login chain,
                        // not from the Account.
                        editor.putString("openid", openId);
                        editor.putString("unionid", unionId);
                        String isCheck = "true";
                        editor.putBoolean("is_checked", Boolean.parseBoolean(isCheck));
                        editor.putString("sessionid", account.getSessionid());
                        editor.putString("isNewRegister", account.getIsNewRegister());
                        editor.apply();
                        App.saveAccount(context, account);
                        startMainActivity();
                    } else {
                        App.saveAccount(context, account);
                        startMainActivity();
                    }
                } else {
                    App.saveAccount(context, account);
                    startMainActivity();
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                App.saveAccount(context, account);
                startMainActivity();
            }
        });
    }

}
