/*
 * Handles saving from a note prompt: a save click reads the prompt text, rejects null or empty
 * input with a toast, and otherwise asks the view to refresh.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.PlaceholderApi;
import com.eltavo.mvp.view.PayMarker;
import com.eltavo.mvp.view.PromptView;

public class NotePresenter extends BasePresenter<PromptView> implements PayMarker {
    private Context context;

    public NotePresenter(Context context) {
        this.context = context;
        // The PlaceholderApi instance gets an empty callback and is not stored.
        new PlaceholderApi(() -> {

        }, tag);
    }

    private void saveNote(String noteContent) {
        viewRef.get().refresh();
    }

    @Override
    public void init() {
    }

    public void onSaveClick() {
        String noteContent = viewRef.get().getPromptText();
        if (noteContent != null && !"".equals(noteContent)) {
            saveNote(noteContent);
        } else {
            ToastUtil.makeText(context, "请输入笔记", Toast.LENGTH_SHORT).show();
        }
    }
}
