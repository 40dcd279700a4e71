/*
 * Drives the account-cancellation screen. init reads the phone number and SMS token from the
 * launch intent, shows the number and starts a 60-second countdown. sendCode asks LogoffSmsApi for
 * a logoff code using those two stored values. The text watcher enables a toggle only for a
 * 6-character code, and cancelAccount sends that code for checking and opens the success screen
 * from the callback. Each view call goes through viewRef.get() without a null check, so the view
 * must stay attached while these run.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.eltavo.util.ToastUtil;
import com.eltavo.api.LogoffSmsApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.DownloadView;
import com.eltavo.mvp.view.LoadView;
import com.eltavo.mvp.view.ProfileEditView;
import com.eltavo.mvp.ui.activity.DestroyAccountSuccessActivity;

public class DestroyAccountPresenter<T extends ProfileEditView> extends BasePresenter<ProfileEditView> implements DownloadView {
    /**
     * Set only by init from the launch intent; until then it and telephone are null, and sendCode
     * passes them on as they are.
     */
    private String smsToken;
    private String telephone;
    private LogoffSmsApi smsApi;
    private Context context;
    public DestroyAccountPresenter(Context context) {
        this.context = context;
        // The API is built with the tag inherited from BasePresenter.
        this.smsApi = new LogoffSmsApi(context, this.tag);
    }

    public void sendCode() {
        // The callback shows the same toast whatever success and message hold.
        smsApi.sendLogoffSms(smsToken, telephone, new LoadView() {
            @Override
            public void onLoadResult(boolean success, String message) {
                    ToastUtil.makeText(context,"验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
            }
        });
    }

    public TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // verification codes are 6 characters long
                if (s.toString().length() == 6) {
                    // Exactly 6 characters turn the toggle on; 5 or 7 characters turn it off
                    // again.
                    viewRef.get().setToggle(true);
                } else {
                    viewRef.get().setToggle(false);
                }
            }
        };
    }


    public void startCountdown() {
        // Runs for 60000 ms and ticks every 1000 ms. The label uses integer division, so 59400 ms
        // left shows "(59)".
        new CountDownTimer(60000L, 1000) {
            public void onTick(long millisUntilFinished) {
                viewRef.get().showDescription("(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                // At the end of the minute the view's flag is set.
                viewRef.get().setFlag(true);
            }
        }.start();
    }

    public void cancelAccount() {
        // Repeats the watcher's 6-character rule, so a code of any other length never reaches
        // checkLogoffSms.
        if (viewRef.get().getText().length() == 6) {
            smsApi.checkLogoffSms(telephone, viewRef.get().getText(), new LoadView() {
                @Override
                public void onLoadResult(boolean success, String message) {
                    ToastUtil.makeText(context,"注销完成",Toast.LENGTH_LONG).show();
                    // The success screen is started from the presenter's context, and then the
                    // view is refreshed.
                    context.startActivity(new Intent(context, DestroyAccountSuccessActivity.class));
                    viewRef.get().refresh();
                }
            });

        } else {
            ToastUtil.makeText(context, "验证码有误，请重新输入", Toast.LENGTH_LONG).show();
            // A wrong-length code gets a toast and the caption is reset.
            viewRef.get().showCaption("");
        }
    }

    @Override
    public void init() {
        // With no launch intent, telephone and smsToken stay null and nothing is shown, but the
        // countdown still starts.
        Intent intent = viewRef.get().getLaunchIntent();
        if (intent != null) {
            telephone = intent.getStringExtra("telphone");
            smsToken = intent.getStringExtra("sendsms_token");
            viewRef.get().showName(telephone);
        }
        startCountdown();
    }

}
