/*
 * Drives the account-deletion screen. init requests the deletion agreement as JSON and, when
 * errmsg is "ok", loads its HTML into the view's WebView; it also starts a 60-second countdown
 * that updates the view each second and calls setWebVisible(true) when it ends. verifyPhone asks
 * the server for the bound mobile number and compares it with the stored account phone. Only on an
 * exact match does it open a two-button confirmation dialog, whose second button opens
 * DestroyAccountSuccessActivity. Each view call first checks that viewRef and its referent exist,
 * so a detached view just skips the update.
 */
package com.eltavo.presenter;

import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.eltavo.App;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.SettingApi;
import com.eltavo.mvp.view.ForumMarker;
import com.eltavo.mvp.view.SubmitCallback;
import com.eltavo.mvp.view.WebContentView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.activity.DestroyAccountSuccessActivity;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDestroyPresenter<T extends WebContentView> extends BasePresenter<WebContentView> implements ForumMarker {
    private Context context;
    private SettingApi accountModel;
    /**
     * Holds the bound number once verifyPhone has found it equal to the account phone.
     */
    private String verifiedPhone;

    public AccountDestroyPresenter(Context context) {
        this.context = context;
        accountModel = new SettingApi(context, tag);
    }

    /*
     * 注销提醒
     * */
    private void showCancelDialog() {
        // The first button's listener is empty, so it does nothing beyond the dialog's own
        // behaviour. Only the second button acts, starting DestroyAccountSuccessActivity from the
        // presenter's context.
        new MessageDialogHelper(context)
                .showTwoButtons("注销提醒", context.getResources().getString(R.string.loginoutReminder), 0,
                        "暂不注销", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int btn, View v) {
                            }
                        },
                        "继续注销", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int btn, View v) {
                                context.startActivity(new Intent(context, DestroyAccountSuccessActivity.class));
                            }
                        });
    }

    public void verifyPhone() {
        accountModel.checkMobileBound(new SubmitCallback() {
            @Override
            public void onSubmitResult(boolean success, String result) {
                // The success flag is not consulted; only the content of result decides. A null or
                // empty result gives the "failed to get bound phone" toast, and anything else
                // moves on to the phone checks.
                if (result != null && !result.isEmpty()) {
                    String currentPhone = App.getAccount(context).getTel();
                    // The account phone must be exactly 11 characters before any comparison. A
                    // missing phone or, say, a 12-character one gives the same mismatch toast as a
                    // different number would.
                    if (currentPhone != null && currentPhone.length() == 11) {
                        // Plain string equality, so the two values must match character for
                        // character; a number with an added country prefix counts as a mismatch.
                        if (currentPhone.equals(result)) {
                            verifiedPhone = result;
                            showCancelDialog();
                        } else {
                            ToastUtil.makeText(context, "手机号不匹配", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtil.makeText(context, "手机号不匹配", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastUtil.makeText(context, "获取绑定手机号失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void startCountdown() {
        // Runs for 60 000 ms with a 1 000 ms step. millisUntilFinished / 1000 uses integer
        // division, so the suffix counts down as "(59S)", "(58S)" and so on, with fractions
        // dropped.
        CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on every tick because the timer is a local that is never cancelled here
                // and can outlive the view.
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().loadUrl(context.getResources().getString(R.string.readRisk) + "(" + millisUntilFinished / 1000 + "S)");
                }
            }

            @Override
            public void onFinish() {
                // When the 60 seconds end, the view is told to make its web content visible, if it
                // is still attached.
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setWebVisible(true);
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void init() {
        accountModel.getLogoffAgreement(new SubmitCallback() {
            @Override
            public void onSubmitResult(boolean success, String result) {
                // new JSONObject throws JSONException on malformed text, which ends in the same
                // toast as a non-"ok" errmsg. optString returns "" for a missing key, so a missing
                // agreement loads an empty page.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.optString("agreement");
                    String errmsg = jsonObject.optString("errmsg");
                    if ("ok".equals(errmsg)) {
                        if (viewRef != null && viewRef.get() != null) {
                            // The default encoding is set and the charset is also named in the
                            // MIME type, so the HTML string is decoded as UTF-8 either way. The
                            // null base URL means relative links in the agreement have no origin.
                            viewRef.get().getWebView().getSettings().setDefaultTextEncodingName("UTF-8");
                            viewRef.get().getWebView().loadDataWithBaseURL(null, str, "text/html; charset=UTF-8", "UTF-8", null);
                        }
                    } else {
                        ToastUtil.makeText(context, "数据加载失败~", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ToastUtil.makeText(context, "数据加载失败~", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        // The countdown starts right away, alongside the agreement request rather than after it,
        // so it runs even if loading fails.
        startCountdown();
    }
}
