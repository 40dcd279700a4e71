/*
 * Reads the view's input text and, when it is present, asks the view to submit it; a null or empty
 * input stops there and only shows a short toast.
 */
package com.eltavo.presenter;

import android.widget.Toast;
import android.content.Context;

import com.eltavo.api.DefaultCourseApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.InputView;
import com.eltavo.mvp.view.OrderListView;
import com.eltavo.util.ToastUtil;

public class AnswerSubmitPresenter extends BasePresenter<InputView> implements OrderListView {
    private Context context;

    public AnswerSubmitPresenter(Context context) {
        this.context = context;
        new DefaultCourseApi(() -> {
        }, tag);
    }

    //提交用户回答
    private void submitAnswer(String inputText) {
        viewRef.get().submit();
    }

    public void submitIfValid() {
        String inputText = viewRef.get().getInputText();
        // Null and the empty string both count as no answer, but whitespace-only text such as "  "
        // passes and is submitted.
        if (inputText == null || "".equals(inputText)) {
            ToastUtil.makeText(context, "请输入你的回答", Toast.LENGTH_SHORT).show();
            return;
        }
        submitAnswer(inputText);
    }

    @Override
    public void init() {
    }

}
