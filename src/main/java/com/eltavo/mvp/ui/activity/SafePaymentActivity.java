/*
 * Payment-method chooser that keeps one of four channel rows selected at a time and sends the
 * chosen channel index to PaymentPresenter when the pay button is tapped. initFromIntent looks up
 * the rows, preselects Alipay, and makes the other three rows visible only where
 * WxFunctionUtil.isFunctionDisabled returns false for their index. The presenter fills in the
 * amount through showPayResult and can register two callbacks: one receives new intents delivered
 * to this activity, the other receives activity results whose resultCode is 1024.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.PaymentPresenter;
import com.eltavo.mvp.view.SafePaymentView;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.DateUtils;
import com.eltavo.util.WxFunctionUtil;
import com.eltavo.jrqcn.R;

public class SafePaymentActivity extends BaseActivity<PaymentPresenter> implements SafePaymentView, View.OnClickListener {
    private View weChatBox;
    private CheckBox weChatCheckBox;
    private View jdBox;
    private CheckBox jdCheckBox;
    private View creditCardBox;
    private CheckBox creditCardCheckBox;
    private View alipayBox;
    private TextView payButton;
    private CheckBox alipayCheckBox;
    /**
     * The checkbox currently shown as selected; onClick unchecks it before checking another, which
     * keeps it in step with selectedChannel.
     */
    private CheckBox selectedCheckBox;
    private TextView priceText;
    // 0 alipay, 1 wechat, 2 jingdong, 3 credit card
    private int selectedChannel = 0;

    @Override
    protected void initFromIntent() {
        findCachedView(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });

        alipayBox = findCachedView(R.id.pay_alipay_box);
        alipayCheckBox = (CheckBox) findCachedView(R.id.pay_alipay_cb);

        alipayBox.setOnClickListener(this);

        // Alipay starts checked to match selectedChannel's initial 0.
        alipayCheckBox.setChecked(true);
        selectedCheckBox = alipayCheckBox;

        weChatBox = findCachedView(R.id.pay_weicat_box);
        weChatCheckBox = (CheckBox) findCachedView(R.id.pay_weicat_cb);
        weChatBox.setOnClickListener(this);

        jdBox = findCachedView(R.id.pay_jingdong_box);
        jdCheckBox = (CheckBox) findCachedView(R.id.pay_jingdong_cb);
        jdBox.setOnClickListener(this);

        creditCardBox = findCachedView(R.id.pay_creditcard_box);
        creditCardCheckBox = (CheckBox) findCachedView(R.id.pay_creditcard_cb);
        creditCardBox.setOnClickListener(this);

        payButton = (TextView) findCachedView(R.id.pay_btn);
        payButton.setOnClickListener(this);

        priceText = (TextView) findCachedView(R.id.price);

        // Rows are only ever made visible here, never hidden.
        if (!WxFunctionUtil.isFunctionDisabled(1)) {
            weChatBox.setVisibility(View.VISIBLE);
            findCachedView(R.id.wx_line).setVisibility(View.VISIBLE);
        }

        if (!WxFunctionUtil.isFunctionDisabled(3)) {
            jdBox.setVisibility(View.VISIBLE);
            findCachedView(R.id.jd_line).setVisibility(View.VISIBLE);
        }

        if (!WxFunctionUtil.isFunctionDisabled(4)) {
            creditCardBox.setVisibility(View.VISIBLE);
            findCachedView(R.id.jd_line).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showPayResult(final String amount) {
        // amount has to be a numeric string, since Double.valueOf throws NumberFormatException
        // otherwise. The button shows it formatted by DateUtils.formatAmount after the '￥' sign,
        // while priceText shows the raw string.
        payButton.setText("充值并支付￥" + DateUtils.formatAmount(Double.valueOf(amount)));
        priceText.setText(amount);
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
    }

    /**
     * Set by the presenter through setPayListener; only onActivityResult reads it.
     */
    private ActivityResultListener resultListener2;

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with resultCode 1024 are passed on, and only once a listener is set;
        // requestCode is handed over unchecked.
        if (1024 == resultCode) {
            if (resultListener2 != null) {
                resultListener2.onResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay_box:
                // Tapping the row that is already selected does nothing. Otherwise the old box is
                // unchecked, the new one checked and selectedChannel updated, so the index sent on
                // pay follows the last row tapped.
                if (selectedCheckBox != alipayCheckBox) {
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    alipayCheckBox.setChecked(true);
                    selectedCheckBox = alipayCheckBox;
                    selectedChannel = 0;
                }
                break;
            case R.id.pay_weicat_box:
                if (selectedCheckBox != weChatCheckBox) {
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    weChatCheckBox.setChecked(true);
                    selectedCheckBox = weChatCheckBox;
                    selectedChannel = 1;
                }
                break;
            case R.id.pay_jingdong_box:
                if (selectedCheckBox != jdCheckBox) {
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    jdCheckBox.setChecked(true);
                    selectedCheckBox = jdCheckBox;
                    selectedChannel = 2;
                }
                break;
            case R.id.pay_creditcard_box:
                if (selectedCheckBox != creditCardCheckBox) {
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    creditCardCheckBox.setChecked(true);
                    selectedCheckBox = creditCardCheckBox;
                    selectedChannel = 3;
                }
                break;
            case R.id.pay_btn:
                // Sends the channel index; what each index does is decided by the presenter.
                presenter.payByType(selectedChannel);
                break;
        }
    }

    private NewIntentListener newIntentListener;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded only after setCancelListener has registered a listener;
        // otherwise only the base handling runs.
        if (newIntentListener != null) {
            newIntentListener.handleNewIntent(intent);
        }
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter<>(this);
    }

    @Override
    public void setCancelListener(NewIntentListener newIntentListener) {
        this.newIntentListener = newIntentListener;
    }

    @Override
    public void setPayListener(ActivityResultListener listener) {
        this.resultListener2 = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_payment;
    }

    public interface NewIntentListener {
        void handleNewIntent(Intent intent);
    }
}
