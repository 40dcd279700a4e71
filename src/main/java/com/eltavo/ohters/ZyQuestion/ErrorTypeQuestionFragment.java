/*
 * Minimal question page that only inflates its own layout, with a static factory that takes no
 * arguments.
 */
package com.eltavo.ohters.ZyQuestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavo.jrqcn.R;

public class ErrorTypeQuestionFragment extends BaseQuestionFragment{
    public static ErrorTypeQuestionFragment newInstance(){
        ErrorTypeQuestionFragment fragment = new ErrorTypeQuestionFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_errortype_questionnew, null);
        return view;
    }
}
