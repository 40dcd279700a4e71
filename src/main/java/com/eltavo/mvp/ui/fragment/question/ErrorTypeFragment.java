/*
 * Fallback page for a sub-question whose engine mode matches no known page type; it only inflates
 * a fixed layout and reads no arguments.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavo.jrqcn.R;

/**
 * 未定义的题目类型
 */
public class ErrorTypeFragment extends BaseQuestionFragment {
    public static ErrorTypeFragment newInstance() {
        return new ErrorTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_errortype_questionnew, null);
    }
}
