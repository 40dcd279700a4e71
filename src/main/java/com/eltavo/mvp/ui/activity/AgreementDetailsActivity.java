/*
 * Shows an agreement's HTML and lets the user sign it after a ten-second wait. createPresenter
 * reads the agreement id, edit values and source from the intent. showLessonStatus renders the
 * HTML and, when the agreement is unsigned, shows the sign bar and starts the countdown. Tapping
 * sign submits editValues, and showLessonTitle shows a message that, once acknowledged, returns
 * RESULT_OK and closes the page.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.AgreementSignPresenter;
import com.eltavo.mvp.view.LessonView2;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class AgreementDetailsActivity extends BaseActivity<AgreementSignPresenter> implements LessonView2 {

    TextView signAgreementTv;
    WebView mWebView;
    RelativeLayout agreement_rl;
    ImageView goback;

    private String courseId;
    private String agreementId;
    private ArrayList<String> editValues;
    private CountDownTimer countDownTimer;
    /**
     * Passed to the presenter, and also selects which extra becomes courseId.
     */
    private String from;

    @Override
    protected AgreementSignPresenter createPresenter() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            agreementId = intent.getStringExtra("agreementId");
            editValues = intent.getStringArrayListExtra("editValues");
            from = intent.getStringExtra("from");

            // From the list screen, the course id is taken from the "supplementId" extra instead
            // of "courseId".
            if (TextUtils.equals(from, "list")) {
                courseId = intent.getStringExtra("supplementId");
            } else {
                courseId = intent.getStringExtra("courseId");
            }

        }
        return new AgreementSignPresenter(this, agreementId, courseId, from, editValues);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_details;
    }

    @Override
    protected void initFromIntent() {
        // The tap listener is set right away, but the countdown makes the button unclickable while
        // it runs.
        signAgreementTv.setOnClickListener(view -> {
            // Without edit values the sign tap does nothing.
            if (editValues != null) {
                presenter.submitSupplement(this, editValues);
            }
        });
        goback.setOnClickListener(v -> {
            onBackPressed();
        });

        // Ten seconds with one-second ticks; integer division makes 9400 ms left show "(9S)", and
        // the button stays unclickable and grey until onFinish restores it.
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onFinish() {
                if (signAgreementTv != null) {
                    signAgreementTv.setClickable(true);
                    signAgreementTv.setText("同意在线签署协议");
                    signAgreementTv.setBackground(getDrawable(R.drawable.shape_agreement_confirm_btn));
                    countDownTimer.cancel();
                }
            }

            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            @Override
            public void onTick(long millisUntilFinished) {
                if (signAgreementTv != null) {
                    signAgreementTv.setClickable(false);
                    signAgreementTv.setBackground(getDrawable(R.drawable.shape_no_sign_agreement_btn));
                    signAgreementTv.setText("同意在线签署协议(" + millisUntilFinished / 1000 + "S)");
                }

            }
        };

    }


    @Override
    public void showLessonTitle(String title) {
        // The caller sees RESULT_OK only after the user confirms the dialog.
        new MessageDialogHelper(this).showMessageWithAction("\t", title, "知道啦", (which, view) -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    public void showLessonStatus(String msg, boolean isSigned) {
        // Encoding is set just before loading, since this WebView is configured only here.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.loadDataWithBaseURL(null, msg, "text/html;charset=UTF-8", "UTF-8", null);

        // Only an unsigned agreement shows the sign bar and starts the countdown.
        if (isSigned) {
            agreement_rl.setVisibility(View.GONE);
        } else {
            agreement_rl.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }
}
