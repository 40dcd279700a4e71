/*
 * Wallet screen where the user types a recharge amount and sees the balance. Two text watchers on
 * the amount field keep the value below 100000, strip leading zeros and cap it at two decimal
 * places. Both watchers run on every change, including the changes they make themselves through
 * setText. Clicks go to the presenter's recharge or open the consumption details screen. A new
 * intent with isRefresh clears the field and runs the presenter's init again.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavo.util.DateUtils;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.BalancePresenter;
import com.eltavo.mvp.view.PasswordResetView;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity<BalancePresenter> implements PasswordResetView, View.OnClickListener {

    /**
     * 金额
     */
    private EditText priceInput;
    /**
     * 余额
     */
    private TextView balanceText;
    /**
     * 明细
     */
    private TextView detailButton;

    /**
     * 充值
     */
    private TextView rechargeButton;

    @Override
    protected void initFromIntent() {
        findCachedView(R.id.back_btn).setOnClickListener(view -> finish());
        balanceText = (TextView) findCachedView(R.id.balance);
        detailButton = (TextView) findCachedView(R.id.detail);
        priceInput = (EditText) findCachedView(R.id.price);
        // Caps the amount by dropping the last character whenever the parsed value reaches 100000.
        // For example, typing a sixth 9 after "99999" gives 999999, so the text goes back to
        // "99999" and the cursor moves to the end.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String value = s.toString();
                if (value != null && !"".equals(value)) {
                    double amount;
                    try {
                        amount = Double.valueOf(value);
                    } catch (NumberFormatException e) {
                        // 例如只输入了 "."，交给小数点处理
                        return;
                    }
                    if (amount >= 100000) {
                        priceInput.setText(value.substring(0, value.length() - 1));
                        priceInput.setSelection(priceInput.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rechargeButton = (TextView) findCachedView(R.id.recharge_btn);
        rechargeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        setupDecimalWatcher();
    }

    private void setupDecimalWatcher() {
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" passes. Text that starts with a dot becomes "0.", dropping anything after
                // the dot, so ".5" becomes "0.".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {

                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceInput.setText(s.subSequence(0, 1));
                        priceInput.setSelection(1);
                        return;
                    }
                } else if (s.toString().startsWith(".")) {
                    priceInput.setText("0.");
                    priceInput.setSelection(2);
                    return;
                }
                // Keeps at most two digits after the dot. For "1.234", 5 - 1 - 1 = 3 exceeds 2, so
                // the text is cut at index 1 + 3, giving "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        CharSequence subSequence = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        priceInput.setText(subSequence);
                        priceInput.setSelection(subSequence.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setupStatusBar() {
        // Uses a yellow status bar with light mode, so the status bar icons are drawn dark.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.gFFCE21));
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_waller;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_btn:
                presenter.recharge();
                break;
            case R.id.detail:
                startActivity(new Intent(this, ConsumerDetailsActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The refresh flag is read before super is called. Without the flag, the field and the
        // balance are left as they were.
        boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
        if (isRefresh) {
            priceInput.setText("");
            presenter.init();
        }
        super.onNewIntent(intent);
    }

    @Override
    public String getInputText() {
        // String.valueOf turns the Editable into a plain String for the presenter.
        return String.valueOf(priceInput.getText());
    }

    @Override
    public void showSuccess(String value) {
        priceInput.setText(value);
    }

    @Override
    public void showFailure(String value) {
        // The value is parsed as a double before formatting, so a non-numeric string throws
        // NumberFormatException here.
        balanceText.setText(DateUtils.formatPrice(Double.valueOf(value)));
    }

    @Override
    protected BalancePresenter createPresenter() {
        return new BalancePresenter(this);
    }
}
