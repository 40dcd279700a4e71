/*
 * Checks the answer text the bound view reports and, when there is any, asks the view to submit
 * it. A null or empty answer only shows a short toast asking for one.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.api.CallbackHolderApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ExerciseView;
import com.eltavo.mvp.view.TextInputView;
import com.eltavo.util.ToastUtil;

public class AnswerPresenter extends BasePresenter<TextInputView> implements ExerciseView {
    private Context context;

    public AnswerPresenter(Context context) {
        this.context = context;
        new CallbackHolderApi(() -> {
        }, tag);
    }

    @Override
    public void init() {

    }


    private void submitAnswer(String inputString) {

        viewRef.get().submit();

    }

    public void onSubmit() {
        String inputString = viewRef.get().getInputText();
        // Whitespace is not trimmed, so input made only of spaces still counts as an answer.
        if (inputString != null && !"".equals(inputString)) {
            submitAnswer(inputString);
        } else {
            ToastUtil.makeText(context, "请输入你的回答", Toast.LENGTH_SHORT).show();

        }
    }
}
