/*
 * Note-entry screen: the presenter reads the typed text through getPromptText when save is tapped,
 * and calls refresh to show a SaveDialog that dismisses itself through its callback. A text
 * watcher restyles the save button and attaches or removes its click listener depending on whether
 * the field holds any text.
 */
package com.eltavo.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavo.util.StatusBarUtils;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.NotePresenter;
import com.eltavo.mvp.view.PromptView;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.SaveDialog;

public class MyNotesActivity extends BaseActivity<NotePresenter> implements PromptView {

    private EditText contentEdit;
    private TextView saveButton;

    @Override
    protected void initFromIntent() {
        View backBtn = findCachedView(R.id.back_btn);
        backBtn.setOnClickListener(v -> finish());
        contentEdit = (EditText) findCachedView(R.id.edit);
        saveButton = (TextView) findCachedView(R.id.save_btn);
        // This listener stays in place until the first text change, after which afterTextChanged
        // decides whether the button keeps a listener.
        saveButton.setOnClickListener(v -> presenter.onSaveClick());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives a greyed button with no listener, so tapping it does nothing;
                // any text restores the active style and the save action.
                if (s.toString().length() > 0){
                    saveButton.setBackgroundResource(R.drawable.add_teacher_btn);
                    saveButton.setTextColor(getResources().getColor(R.color.g333333));
                    saveButton.setOnClickListener(v -> presenter.onSaveClick());
                } else {
                    saveButton.setBackgroundResource(R.drawable.my_notes_no_edit_btn);
                    saveButton.setTextColor(getResources().getColor(R.color.g666666));
                    saveButton.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this,true);
    }

    @Override
    protected NotePresenter createPresenter() {
        return new NotePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_notes;
    }

    /**
     * The presenter pulls the note text through this method instead of receiving it as an
     * argument.
     */
    @Override
    public String getPromptText() {
        return contentEdit.getText().toString();
    }

    @Override
    public void refresh() {
        SaveDialog dialog = new SaveDialog(this);
        dialog.showDialog();
        // The dialog's callback is its own dismiss method, so finishing it only closes the dialog
        // and leaves this screen open.
        dialog.setCallback(dialog::dismissDialog);
    }
}
