/*
 * Holds a homework result for a result screen: onNewIntent reads the serialized HomeworkResult and
 * a heading string from the intent, and init passes the result to the view, so onNewIntent must
 * run first or the view receives null. The context argument is unused.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.view.HomeworkResultView;
import com.eltavo.mvp.view.LoadingView;

public class HomeworkPresenterImpl extends BasePresenter<HomeworkResultView> implements LoadingView {

    private HomeworkResult homeworkResult;

    private String headingStr;

    public HomeworkPresenterImpl(Context context) {
    }

    @Override
    public void init() {
        viewRef.get().showHomeworkResult(homeworkResult);
    }

    public String getHeadingStr() {
        return headingStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        homeworkResult = (HomeworkResult) intent.getSerializableExtra("HomeworkResult");
        headingStr = intent.getStringExtra("headingStr");
    }
}
