/*
 * Screen for typing an answer and submitting it. The save button takes its active look and a click
 * listener only while the edit box is non-empty, and a click calls the presenter's submitIfValid.
 * The presenter reads the text through getInputText and calls submit, which shows a confirmation
 * dialog.
 */
package com.eltavo.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.InputView;
import com.eltavo.ohters.views.SaveDialog;
import com.eltavo.presenter.AnswerSubmitPresenter;
import com.eltavo.util.StatusBarUtils;

public class MyAnswerActivity extends BaseActivity<AnswerSubmitPresenter> implements InputView {

    private EditText editText;
    private TextView saveButton;

    @Override
    protected AnswerSubmitPresenter createPresenter() {
        return new AnswerSubmitPresenter(this);
    }

    @Override
    protected void initFromIntent() {

        editText = (EditText) findCachedView(R.id.edit);
        findCachedView(R.id.back_btn).setOnClickListener((v) -> finish());
        saveButton = (TextView) findCachedView(R.id.save_btn);

        // Fires after every change. Each non-empty state installs a fresh click lambda, and the
        // empty state clears the listener with null, so an empty box never reaches submitIfValid.
        // Text made only of spaces counts as non-empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()>0) {
                    saveButton.setBackgroundResource(R.drawable.add_teacher_btn);
                    saveButton.setTextColor(getResources().getColor(R.color.g333333));
                    saveButton.setOnClickListener((v) -> presenter.submitIfValid());
                }else{
                    saveButton.setBackgroundResource(R.drawable.my_notes_no_edit_btn);
                    saveButton.setTextColor(getResources().getColor(R.color.g666666));
                    saveButton.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_answer;
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this,true);
    }

    @Override
    public String getInputText() {
        // The text is read on demand at submit time rather than cached, so it reflects the box
        // exactly as it is when the presenter asks.
        return editText.getText().toString();
    }

    @Override
    public void submit() {

        // Each submit builds its own dialog. The callback attached after showing it only dismisses
        // it, and the typed answer stays in the box.
        SaveDialog saveDialog =  new SaveDialog(this);
        saveDialog.setTitle("提交成功~");
        saveDialog.showDialog();
        saveDialog.setCallback(() ->{
            saveDialog.dismissDialog();
        });
    }
}
