/*
 * Collects a line of text for submission. The save button is styled as active and clickable only
 * while the edit box holds at least one character, and a click hands off to the presenter's
 * onSubmit. The presenter reads the text back through getInputText, and its call to submit shows a
 * confirmation dialog that its own callback closes.
 */
package com.eltavo.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.TextInputView;
import com.eltavo.ohters.views.SaveDialog;
import com.eltavo.presenter.AnswerPresenter;
import com.eltavo.util.StatusBarUtils;

public class LearningLessonsActivity extends BaseActivity<AnswerPresenter> implements TextInputView {

    private EditText editText;
    private TextView saveButton;

    @Override
    protected AnswerPresenter createPresenter() {
        return new AnswerPresenter(this);
    }

    @Override
    protected void initFromIntent() {

        editText = (EditText) findCachedView(R.id.edit);
        findCachedView(R.id.back_btn).setOnClickListener((v) -> finish());
        saveButton = (TextView) findCachedView(R.id.save_btn);

        // Runs after each edit and swaps the click listener rather than disabling the button, so
        // clearing the text sets the listener to null and taps do nothing. Whitespace-only text
        // still has length above 0 and counts as non-empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is on the raw string, so a single space already turns the button on.
                if(editable.toString().length()>0) {
                    saveButton.setBackgroundResource(R.drawable.add_teacher_btn);
                    saveButton.setTextColor(getResources().getColor(R.color.g333333));
                    saveButton.setOnClickListener((v) -> presenter.onSubmit());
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
        return R.layout.activity_learning_lessons;
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this,true);
    }

    @Override
    public String getInputText() {
        return editText.getText().toString();
    }

    @Override
    public void submit() {
        // A new dialog is built on every submit and shown before its callback is attached. The
        // callback only dismisses it and leaves the entered text in place.
        SaveDialog saveDialog =  new SaveDialog(this);
        saveDialog.setTitle("提交成功~");
        saveDialog.showDialog();
        saveDialog.setCallback(() ->{
            saveDialog.dismissDialog();
        });

    }
}
