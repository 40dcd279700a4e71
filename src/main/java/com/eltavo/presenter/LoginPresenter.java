/*
 * Drives a phone-number login screen. It formats the phone field as the user types, requests a
 * verification code through a three-step bind flow, runs a 60-second resend countdown, and on
 * success saves the account and opens MainActivity. The two TextWatchers feed the phone and code
 * text into the presenter and recompute canLogin. sendCode calls bindStep1, whose token goes to
 * bindStep2 to send the code and later to bindStep3 in login. init must run first, because it
 * loads prefs and the launch-intent extras that later calls read.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.api.ThirdLoginApi;
import com.eltavo.api.UserInfoApiImpl;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AccountCallback;
import com.eltavo.mvp.view.EditProfileView;
import com.eltavo.core.contract.LoginContract;
import com.eltavo.mvp.view.ShareResultCallback;
import com.eltavo.mvp.view.VideoResultCallback;
import com.eltavo.d.api.ResultListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.AgreementActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter<T extends EditProfileView> extends BasePresenter<EditProfileView> implements LoginContract {

    private ThirdLoginApi loginApi;
    private Context context;

    private boolean counting = false;// 是否在倒计时
    private String sendState;// 验证码发送成功后为 "1"
    private String phone;
    /**
     * The 11 digits of the formatted phone with both spaces removed; sendCode sets it and passes
     * it to bindStep1 and bindStep2.
     */
    private String phoneDigits;
    private String code;
    private boolean canLogin;// 是否可以登陆的状态
    /**
     * Token from a successful bindStep1 reply; bindStep2 receives it directly, and login passes
     * the stored value to bindStep3.
     */
    private String token;
    /**
     * Also works as a flag: any value below 60 means a countdown is running, and the phone watcher
     * then keeps the send button off.
     */
    private int countdown = 60;// 倒计时60s
    /**
     * Assigned only in init; thirdPartyLogin and the agreement dialog's accept button both use it,
     * so init must have run before them.
     */
    private SharedPreferences prefs;
    /**
     * Mirrors the isFirstOpen preference, which defaults to true; while it is true, init shows the
     * agreement dialog.
     */
    private boolean firstOpen;
    /**
     * These four fields come from the launch intent in init and are forwarded to bindStep1; each
     * one is null when the intent lacks that extra.
     */
    private String openId;
    private String unionId;
    private String headImgUrl;
    private String nickname;

    /**
     * Each message 1001 takes one second off countdown and posts itself again one second later.
     * The first tick after a send therefore shows 59秒后重新获取. At zero it stops posting, resets
     * countdown to 60 and clears counting, so sendCode works again.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001){
                countdown--;
                if (countdown == 0){
                    counting = false;
                    countdown = 60;

                    // The send button is enabled again only if the phone field still holds a full
                    // 13-character formatted number.
                    if (viewRef.get().getInputText().length() == 13){
                        viewRef.get().setAgreed(true);
                    }
                    viewRef.get().setInputText("重新获取");
                } else {
                    final String timerText = countdown + "秒后重新获取";
                    viewRef.get().setInputText(timerText);
                    viewRef.get().setAgreed(false);
                    timerHandler.sendEmptyMessageDelayed(1001, 1000);
                }
            }
            return false;
        }
    });

    /**
     * The completion callback does nothing; each request reports through its own result callback
     * instead.
     */
    public LoginPresenter(final Context context) {
        this.context = context;
        this.loginApi = new ThirdLoginApi(context, tag, new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 根据输入状态更新登录按钮
     */
    private void updateLoginEnabled() {
        // A length of 13 is the 3-4-4 formatted phone, which is 11 digits plus two spaces, and the
        // code must be exactly 6 characters. setLoading always receives the same value as
        // canLogin.
        if (code == null || code.length() != 6 || phone == null || phone.length() != 13) {
            canLogin = false;
            viewRef.get().setLoading(false);
        } else {
            canLogin = true;
            viewRef.get().setLoading(true);
        }
    }

    /**
     * 启动主页
     */
    private void startMain() {
        // Every start from this presenter sets the isLogin extra to true.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isLogin", true);
        context.startActivity(intent);
    }

    /**
     * 停止并释放定时器
     */
    public void stopTimer() {
        // Removing with a null token clears every pending message, including the self-posting 1001
        // tick. The null field then makes sendCode skip the countdown.
        if (timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    public void clearPhoneInput() {
        // Empties the getNameInput field, which the phone watcher also writes the formatted number
        // into. It also hides the getAvatarView view, which that watcher shows once text is
        // present.
        viewRef.get().getNameInput().setText("");
        viewRef.get().getAvatarView().setVisibility(View.GONE);
    }

    /**
     * 验证码输入框的监听
     */
    public TextWatcher createCodeWatcher(){

        // Only afterTextChanged does any work, so code is refreshed once per edit, after the text
        // has settled.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text from the view's getPhoneInput field rather than from s, then
                // checks again whether both inputs are complete.
                code = viewRef.get().getPhoneInput().getText().toString();
                updateLoginEnabled();
            }
        };
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        // counting is set only after bindStep2 reports success and is cleared when the countdown
        // ends, so this check blocks a second send during those 60 seconds.
        if (counting) {
            // 已经在倒计时
            return;
        }
        final String phoneNumber = viewRef.get().getInputText();

        // Only a fully formatted number gets through. Example: 123 4567 8901 takes characters 0-2,
        // 4-7 and 9-12, which gives 12345678901.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 13) {
            phoneDigits = phoneNumber.substring(0,3) + phoneNumber.substring(4,8) + phoneNumber.substring(9,13);
            // 获取验证码
            loginApi.bindStep1(openId, unionId, headImgUrl, nickname, phoneDigits, new VideoResultCallback() {
                @Override
                public void onVideoResult(boolean result, String info) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        int errCode = jsonObject.optInt("errcode");
                        String errMessage = jsonObject.optString("errmsg");

                        // 成功条件
                        if (errCode == 0) {
                            // token is stored even when it is empty, and login later sends
                            // whatever is stored here to bindStep3.
                            String serverToken = jsonObject.optString("token");
                            token = serverToken;
                            if (!TextUtils.isEmpty(serverToken)) {
                                // Step 2 is the request that sends the code, and its result
                                // decides whether the countdown starts.
                                loginApi.bindStep2(context, phoneDigits, serverToken, new VideoResultCallback() {
                                    @Override
                                    public void onVideoResult(boolean result, String info) {
                                        // 判断倒计时逻辑
                                        if (result) {
                                            ToastUtil.makeText(context, "验证码发送成功！", Toast.LENGTH_LONG).show();
                                            counting = true;
                                            // sendState marks that a code was sent; login refuses
                                            // to continue while it is still null.
                                            sendState = "1";

                                            // A 6-character info is passed to both error displays;
                                            // any other info only clears the name error.
                                            if (info != null && info.length() == 6) {
                                                if (viewRef != null) {
                                                    viewRef.get().showPhoneError(info);
                                                    viewRef.get().showNameError(info);
                                                }
                                            } else if (viewRef != null) {
                                                viewRef.get().showNameError("");
                                            }

                                            // Pending ticks are removed first so that two 1001
                                            // chains never run at once, which would take two
                                            // seconds off per second. The null check covers a
                                            // timer already released by stopTimer.
                                            if (timerHandler != null) {
                                                timerHandler.removeMessages(1001);
                                                timerHandler.sendEmptyMessage(1001);
                                            }
                                        } else {
                                            counting = false;
                                            // showTip uses info as the dialog title unless it is
                                            // exactly 1 or 2.
                                            showTip(info);
                                        }
                                    }
                                });
                            }else {
                                counting = false;
                                ToastUtil.makeText(context, errMessage, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            counting = false;
                            ToastUtil.makeText(context, errMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.makeText(context, "验证码发送失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // An empty or partly typed number shows the phone_fail_tip toast and sends nothing.
            counting = false;
            Toast.makeText(context, R.string.phone_fail_tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the phone field in 3-4-4 form with spaces, moves the cursor past inserted spaces, and
     * updates the send and login buttons.
     */
    public TextWatcher createPhoneWatcher(){
        return new TextWatcher() {
            // Holds the text from the last onTextChanged, because afterTextChanged reads lengths
            // from it and not from its own Editable.
            private CharSequence lastText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
                // Empty text hides the avatar view and skips formatting; afterTextChanged still
                // runs afterwards.
                if (s == null || s.length() == 0) {
                    viewRef.get().getAvatarView().setVisibility(View.GONE);
                    return;
                }

                // 按 3-4-4 格式插入空格
                StringBuilder sb = new StringBuilder();
                // Spaces already typed are dropped and rebuilt: each time the rebuilt string
                // reaches 4 or 9 characters, a space goes in before its last character. Example: s
                // of 1234 builds 123, then 1234 at length 4, which becomes 123 4; the new length
                // of 5 prevents a second insert.
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                    }
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
                // The text is rewritten only when it differs. The setText below fires this watcher
                // again, and on that second pass sb equals s, so the rewriting stops there.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor starts one past start, moves forward when it lands on a space
                    // while typing (before is 0), and moves back when deleting. Example: typing 4
                    // after 123 gives start 3 and before 0, and sb is 123 4 with a space at index
                    // 3, so the cursor goes to 5, right after the 4.
                    int index = start + 1;
                    // The rewrite happens only when start falls inside the rebuilt text; otherwise
                    // the text stays as typed.
                    if (start < sb.length() && start >= 0) {
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            // When one character was removed and the cursor is not on a space, it
                            // steps back one so it stays where the deletion happened.
                            if (before == 1) {
                                index--;
                            }
                        }
                        // 刷新UI
                        viewRef.get().getNameInput().setText(sb.toString());
                        viewRef.get().getNameInput().setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新发送验证码按钮状态
                if (countdown < 60) {
                    viewRef.get().setAgreed(false);
                } else {
                    if (lastText.length() == 13) {
                        viewRef.get().setAgreed(true);
                    } else {
                        viewRef.get().setAgreed(false);
                    }
                }

                if (lastText.length() > 0) {
                    viewRef.get().getAvatarView().setVisibility(View.VISIBLE);
                }
                // phone is read from getInputText, the same field that sendCode reads.
                phone = viewRef.get().getInputText();
                updateLoginEnabled();
            }
        };
    }

    /**
     * 初次进入显示用户协议
     * @return 无需弹窗时返回 true
     */
    public boolean showAgreementDialog() {

        // Builds a title-less dialog that cannot be cancelled and fills the screen width. It
        // returns false when the dialog is shown and true when firstOpen is already false.
        if (firstOpen) {
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.act_agreement_dialog, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // A background color of 0 is fully transparent, and zero padding lets the layout's
                // own background fill the width.
                window.getDecorView().setBackgroundColor(0);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            View noUseTv = view.findViewById(R.id.notuse_tv);
            // Declining only closes the dialog; isFirstOpen stays true, so the next init shows it
            // again.
            noUseTv.setOnClickListener(v -> {
                dialog.dismiss();
            });
            View useTv = view.findViewById(R.id.okuse_tv);
            // Accepting clears firstOpen both in memory and in prefs, and enables save on the
            // view, the same as init does when the preference is already false.
            useTv.setOnClickListener(v -> {
                SharedPreferences.Editor pe = prefs.edit();
                pe.putBoolean("isFirstOpen", false);
                firstOpen = false;
                viewRef.get().setSaveEnabled(true);
                pe.apply();
                dialog.dismiss();
            });
            try {
                SpannableString spannable = new SpannableString("感谢您使用星河云课堂APP!\n我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必认真阅读《用户协议》与《隐私政策》内的所有条款。您点击“同意并使用”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您对以上协议的任何疑问、意见或建议，可以拨打000-12345678电话与我们联系。");
                // The first clickable range opens AgreementActivity with isUserRpt true and the
                // second with isUserRpt false. The offsets index into the string above, so they
                // must change whenever it changes.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent agreementIntent = new Intent(context, AgreementActivity.class);
                        agreementIntent.putExtra("isUserRpt", true);
                        context.startActivity(agreementIntent);
                    }
                }, 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent agreementIntent = new Intent(context, AgreementActivity.class);
                        agreementIntent.putExtra("isUserRpt", false);
                        context.startActivity(agreementIntent);
                    }
                }, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each link range also gets this span, which sets the theme text color and turns
                // the underline off, so the links show in color without an underline.
                spannable.setSpan(new UnderlineSpan(){
                    @Override
                    public void updateDrawState(@NonNull TextPaint paint) {
                        paint.setColor(ContextCompat.getColor(context,R.color.theme_home_bar_text));
                        paint. setUnderlineText(false);
                    }
                }, 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(){
                    @Override
                    public void updateDrawState(@NonNull TextPaint paint) {
                        paint.setColor(ContextCompat.getColor(context,R.color.theme_home_bar_text));
                        paint. setUnderlineText(false);
                    }
                }, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannable);
                // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e){
                    e.printStackTrace();
            }
            dialog.setContentView(view);
            dialog.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Continues only when canLogin is true, a code has been sent and the agree box is checked.
     * Otherwise nothing happens or a tip dialog is shown.
     */
    public void login() {
        if (canLogin){
            if (sendState == null){
                showTip(context.getResources().getString(R.string.please_get_code));
                return;
            }
            // 是否勾选协议
            if (viewRef.get().getAgreeCheckBox().isChecked()) {
                if (phoneDigits == null || phoneDigits.length() < 11) {
                    String digits = (phone.substring(0,3) + phone.substring(4,8) + phone.substring(9,13));
                }
                // Step 3 sends the typed code with the token from step 1. Success saves the
                // account, errcode 40002 shows the wrong-code tip through showTip with 2, and any
                // other failure shows errmsg.
                loginApi.bindStep3(context, code, token, new AccountCallback() {
                    @Override
                    public void onAccountLoaded(boolean result, Account acc, String resultJson) {
                        if (result) {
                            saveAccount(acc, resultJson);
                        } else {
                            try {
                                JSONObject returnInfo = new JSONObject(resultJson);
                                int errMessage = returnInfo.optInt("errcode");
                                String info = returnInfo.optString("errmsg");
                                if (errMessage == 40002) {
                                    // 验证码错误
                                    showTip("2");
                                } else {
                                    showTip(info);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            } else {
                // 1 is the tip code for an unchecked agreement box.
                showTip("1");
            }
        }
    }

    /**
     * 试用登录
     */
    public void thirdPartyLogin() {
        // Trial login: the reply JSON is parsed into an Account and saved as it is, isTryLogin is
        // set to true in App and in prefs, and MainActivity starts. The result flag is not
        // checked, and a reply that is not JSON is only logged, which leaves the user on this
        // screen.
        loginApi.loginByUuid(new VideoResultCallback() {
            @Override
            public void onVideoResult(boolean result, String info) {
                try {
                    JSONObject object = new JSONObject(info);
                    Gson gson = new Gson();
                    Account acc = gson.fromJson(object.toString(), Account.class);
                    App.isTryLogin = true;
                    App.saveAccount(context, acc);
                    // 保存登录状态
                    SharedPreferences.Editor prefs = LoginPresenter.this.prefs.edit();
                    prefs.putBoolean("login_state", true);
                    prefs.putString("app_account", object.toString());
                    prefs.putString("sessionid", acc.getSessionid());
                    prefs.putString("uid", acc.getUid());
                    prefs.putBoolean("isTryLogin",App.isTryLogin);
                    prefs.apply();
                    startMain();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void init() {
        // The launch intent carries the optional identity extras that sendCode later passes to
        // bindStep1.
        if (viewRef != null){
            Intent intent = viewRef.get().getLaunchIntent();
            if (intent != null) {
                openId = intent.getStringExtra("openid");
                unionId = intent.getStringExtra("unionid");
                headImgUrl = intent.getStringExtra("headimgurl");
                nickname = intent.getStringExtra("nickname");
            }
        }
        // prefs must be set here before the dialog's accept button or the trial login use it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        firstOpen = prefs.getBoolean("isFirstOpen", true);
        if (!firstOpen) {
            viewRef.get().setSaveEnabled(true);
        }
        // The return value is ignored; the dialog decides for itself whether to show, based on
        // firstOpen.
        showAgreementDialog();
    }

    /**
     * 显示提示弹窗
     */
    private void showTip(String error) {
        // 1 and 2 are fixed tip codes mapped to set messages; any other string is shown as the
        // title as it is.
        View dialogView = View.inflate(context, R.layout.dialog_need_choose_agree, null);
        ImageView commit = (ImageView) dialogView.findViewById(R.id.id_tv_commit);
        TextView title = (TextView) dialogView.findViewById(R.id.id_tv_title);
        if (error.equals("1")) {
            title.setText("请您先勾选协议");
        } else if (error.equals("2")) {
            title.setText("验证码错误\n请重新输入");
        } else {
            title.setText(error);
        }

        final CustomDialog customDialog = new CustomDialog(context, 0, 0,
                dialogView, R.style.MyDialogStyle);
        customDialog.setCancelable(true);
        commit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Stores a code-based login: the account is saved with isTryLogin false, and the raw reply
     * JSON, session id, uid and isNewRegister go into the default preferences. The profile is then
     * fetched.
     */
    private void saveAccount(Account acc, final String resultJson) {
        App.saveAccount(context, acc);
        App.isTryLogin = false;
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("login_state",true);
        prefs.putBoolean("isTryLogin",App.isTryLogin);
        prefs.putString("app_account",resultJson);
        prefs.putString("sessionid",acc.getSessionid());
        prefs.putString("uid", acc.getUid());
        prefs.putString("isNewRegister",acc.getIsNewRegister());
        prefs.apply();
        // startMain is also passed as this api's completion callback.
        UserInfoApiImpl api = new UserInfoApiImpl(context,tag,new ResultListener.Callback(){
            @Override
            public void onComplete() {
                startMain();
            }
        });
        api.findUserInfo(acc.getUid(), acc.getSessionid(), new ShareResultCallback() {
            @Override
            public void onShareResult(String s, boolean result) {
                // If the profile reply is not JSON, json stays null and only the account saved
                // above is kept.
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the profile parses and holds user info, its fields are merged into the
                // account and saved again. startMain runs either way.
                if (json != null && json.optJSONObject("userInfo") != null){
                    JSONObject userInfo = json.optJSONObject("userInfo");
                    String nickName = userInfo.optString("nickName");
                    String sex = userInfo.optString("sex");
                    String icon = userInfo.optString("icon");
                    String level = userInfo.optString("level","");
                    String validay = userInfo.optString("validay","");
                    String address = userInfo.optString("address","");
                    String newAddress = userInfo.optString("newAddress","");
                    String cardType = userInfo.optString("cardType","");
                    acc.setNickname(nickName);
                    acc.setSex(sex);
                    acc.setIcon(icon);
                    acc.setLevel(level);
                    acc.setValiday(validay);
                    acc.setAddress(address);
                    acc.setNewAddress(newAddress);
                    acc.setCardType(cardType);
                    App.saveAccount(context,acc);
                }
                startMain();
            }

        }, null);
    }
}
