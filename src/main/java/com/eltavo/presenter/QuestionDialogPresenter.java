/*
 * Reads a question record from the view's launch intent and submits feedback about it through
 * ComplaintApi. On success it shows a centred result dialog and passes the feedback text to the
 * view. init must run first, because submitAnswerFeedback reads the question's order id. When no
 * question is present, init shows a toast and asks the view to dismiss.
 */
package com.eltavo.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.eltavo.api.ComplaintApi;
import com.eltavo.d.api.PriceFormatter;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.mvp.view.CheckInView;
import com.eltavo.mvp.view.ResultView;
import com.eltavo.mvp.view.SmsCodeView;
import com.eltavo.util.ToastUtil;

/**
 * 接口调用层
 */
public class QuestionDialogPresenter<T extends ResultView> extends BasePresenter<ResultView> implements CheckInView {

    private Dialog             dialog;
    /**
     * Set only in init from the questions extra, and stays null if the intent lacks it.
     */
    private  MyQuestions.ListBean question;
    private ComplaintApi resultModel;
    private Context      context;

    public QuestionDialogPresenter(Context context) {
        this.context = context;
        resultModel  = new ComplaintApi(context, tag);
    }

    private void showResultDialog(String title) {
        // Each success builds a new Dialog and overwrites the field, so dismissDialog reaches only
        // the latest one.
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);// 设置居中
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的Title,需在setContentView()之前调用
            // A transparent, unpadded decor view leaves only the inflated layout visible, and
            // WRAP_CONTENT sizes the window to that layout.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width  = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_question, null);
        view.findViewById(R.id.id_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.setContentView(view);
        dialog.show();
        // The feedback text arrives here as title, paired with what PriceFormatter.get returns.
        viewRef.get().showResult(title, PriceFormatter.get());
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void init() {
        Intent intent = viewRef.get().getLaunchIntent();
        if(intent!=null){
            // A missing extra gives null; an extra of another type throws ClassCastException on
            // the cast.
            question = (MyQuestions.ListBean) intent.getSerializableExtra("questions");
        }
        if(question==null){
            ToastUtil.makeText(context,"暂时与母星失去联络了，请稍候尝试。",Toast.LENGTH_LONG).show();
            viewRef.get().dismiss();
        }
    }

/**
 * 点击 提交 按钮，开始发送反馈信息
 */
    public void submitAnswerFeedback(String feedback) {
        // Precondition: init must have found a question, since its order id is read here.
        resultModel.submitComplaint(question.getOrderid(), feedback, new SmsCodeView() {
            @Override
            public void onSmsResult(boolean success, String extra) {
                if(success){
                    showResultDialog(feedback);
                }else{
                    ToastUtil.makeText(context, extra, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
