/*
 * Verification step of account cancellation. The presenter formats the phone number through
 * showName, fills or reads the input field through showCaption and getText, and watches that field
 * to switch between the inactive and active finish buttons with setToggle. The "again" link sends
 * a new code, swaps itself for the countdown view and starts the countdown; the presenter restores
 * the link with setFlag(true). The active finish button calls cancelAccount, and refresh closes
 * the screen.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.DestroyAccountPresenter;
import com.eltavo.mvp.view.ProfileEditView;

public class GetSettingCodeActivity extends BaseActivity<DestroyAccountPresenter> implements ProfileEditView {

    private TextView phoneTextView, sNumTextView;
    private TextView againTextView, finishTextView, finishOkTextView;
    private LinearLayout countDownLayout;
    private EditText phoneEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_setting_code;
    }

    @Override
    public void showCaption(String caption) {
        phoneEditText.setText(caption);
    }

    @Override
    protected void initFromIntent() {
        phoneTextView = findViewById(R.id.new_telphonenum_tv);
        phoneEditText = findViewById(R.id.telphone_num_et);
        sNumTextView = findViewById(R.id.s_num_tv);
        againTextView = findViewById(R.id.again_tv);
        finishTextView = findViewById(R.id.finsh_btn);
        finishOkTextView = findViewById(R.id.finsh_ok_btn);
        countDownLayout = findViewById(R.id.count_down_ll);
        phoneEditText.addTextChangedListener(presenter.getTextWatcher());
        finishOkTextView.setOnClickListener(clickListener);
        againTextView.setOnClickListener(clickListener);
    }


    @Override
    public void setFlag(boolean isEnqueued) {
        // False leaves both views unchanged; only the presenter's true call ends the countdown
        // display.
        if (isEnqueued) {
            againTextView.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showName(String name) {
        // Input shorter than 11 characters is ignored and the previous text stays.
        if (name == null || name.length() < 11) {
            return;
        }
        // Splits the value into groups of 3, 4 and 4 characters. For example, "abcdefghijk"
        // becomes "abc defg hijk", and any characters after the eleventh are dropped.
        String content = name.substring(0, 3) + " " + name.substring(3, 7) + " " + name.substring(7, 11);
        phoneTextView.setText(content);
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void showDescription(String day) {
        sNumTextView.setText(day);
    }

    @Override
    protected DestroyAccountPresenter createPresenter() {
        return new DestroyAccountPresenter(this);
    }

    @Override
    public void refresh() {
        this.finish();

    }

    @Override
    public String getText() {
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public void setToggle(boolean Channel) {
        // Only one of the two finish views is visible at a time; only finishOkTextView has a click
        // listener.
        if (Channel) {
            finishTextView.setVisibility(View.GONE);
            finishOkTextView.setVisibility(View.VISIBLE);
        } else {
            finishTextView.setVisibility(View.VISIBLE);
            finishOkTextView.setVisibility(View.GONE);
        }
    }

    //event
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.again_tv://再次获取
                    // The code is sent first; then the link is hidden and the countdown is shown
                    // before the countdown starts, so the link cannot be tapped again while the
                    // countdown runs.
                    presenter.sendCode();
                    againTextView.setVisibility(View.GONE);
                    countDownLayout.setVisibility(View.VISIBLE);
                    presenter.startCountdown();
                    break;
                case R.id.finsh_ok_btn://完成
                    presenter.cancelAccount();
                    break;
            }
        }
    };
}
