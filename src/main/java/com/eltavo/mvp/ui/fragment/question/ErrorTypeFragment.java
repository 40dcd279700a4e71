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
    /**
     * Page for a sub-question whose engine mode has no matching page. It takes no arguments and
     * only inflates a fixed layout.
     */
    public static ErrorTypeFragment newInstance() {
        ErrorTypeFragment fragment = new ErrorTypeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_errortype_questionnew, null);
        return view;
    }
}
