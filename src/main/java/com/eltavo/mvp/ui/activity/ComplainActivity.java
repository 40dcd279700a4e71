/*
 * Collects complaint text of up to 500 characters and enables the submit button once the text is
 * longer than 5 characters. Whitespace-only input is rejected with a toast. Submitted text has '+'
 * replaced by the full-width plus before it reaches the presenter. When the presenter calls
 * showResult, the activity waits 800 ms and then returns the content and time to the caller with
 * result code 1.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.presenter.QuestionDialogPresenter;
import com.eltavo.mvp.view.ResultView;
import com.eltavo.util.SoftInputResizer;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.mvp.base.BaseActivity;


public class ComplainActivity extends BaseActivity<QuestionDialogPresenter> implements ResultView {

    private TextView submitAssessButton;
    private EditText complainEditText;
    /**
     * Equals 500 minus the current length, recomputed in every watcher callback; only
     * afterTextChanged acts on it.
     */
    private int remainingCount;


    @Override
    protected void initFromIntent() {
        SoftInputResizer.assist(this);
        submitAssessButton = findViewById(R.id.submit_assess);
        submitAssessButton.setOnClickListener(clickListener);
        complainEditText = findViewById(R.id.edit_complain);
        remainingCount=500;
        // The length filter stops input at 500 characters, so remainingCount bottoms out at 0, and
        // the toast shows whenever the field is full.
        complainEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        complainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                remainingCount = 500 - complainEditText.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remainingCount = 500 - complainEditText.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remainingCount = 500 - complainEditText.getText().length();
                if (remainingCount<=0){
                    ToastUtil.makeText(ComplainActivity.this,"最多只能输入500字",Toast.LENGTH_LONG).show();
                }
                // The check uses the raw length, spaces included: 5 characters leave the button
                // unselected and unclickable, 6 enable it. Whitespace-only text can therefore
                // enable the button, but the submit handler still rejects it.
                if (complainEditText.getText().length()>5){
                    submitAssessButton.setSelected(true);
                    submitAssessButton.setClickable(true);
                }else{
                    submitAssessButton.setSelected(false);
                    submitAssessButton.setClickable(false);
                }
            }

        });

    }

    @Override
    public Intent getLaunchIntent() {
        return this.getIntent();
    }

    private DebouncedClickListener clickListener =new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // A click on the submit button stops at the toast when the trimmed text is empty, so
            // the presenter is never called with blank content.
            switch (view.getId()) {
                case R.id.submit_assess:
                    String content = complainEditText.getText().toString();
                    if (TextUtils.isEmpty(content.trim())) {
                        ToastUtil.makeText(ComplainActivity.this,"请输入投诉内容后重试~",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 半角加号替换为全角加号
                    presenter.submitAnswerFeedback(content.replace("+","＋"));
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        InputMethodManager inputMethod = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (inputMethod.isActive() && focusedView != null) {
            // Hides the keyboard before leaving, when a view has focus while the input method
            // is active.
            inputMethod.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onBackPressed();
    }




    @Override
    protected void onDestroy() {
        // Drops any pending delayed runnable so that the one posted by showResult cannot fire
        // after the activity is destroyed.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The callback returns false, so messages fall through to default handling; the handler is
     * used here only for postDelayed.
     */
    public Handler handler = new Handler(msg -> false);
    @Override
    public void dismiss() {
        finish();
    }

    @Override
    protected QuestionDialogPresenter createPresenter() {
        return new QuestionDialogPresenter<>(this);
    }

    /**
     * After 800 ms the runnable dismisses the presenter's dialog and puts the content and time on
     * the launch intent as the result data with code 1. It then goes back, which also hides the
     * keyboard.
     */
    @Override
    public void showResult(String complainContent,String complainTime) {
        handler.postDelayed(() -> {
            presenter.dismissDialog();
            setResult(1,getIntent().putExtra("complainContent", complainContent).putExtra("complainTime", complainTime));
            onBackPressed();
        }, 800);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_complaints;
    }
}
