/*
 * Shows one question of the paper held by ZyQuestionActivity. The header shows the question's
 * position, the paper size and a type label, and a child fragment chosen by question type fills
 * the lyt_title_option container. The position comes from the "index" argument and indexes
 * activity.testPaper's list directly, so the activity must have loaded the paper before this view
 * is created. Activity results are forwarded to every child fragment, and the children are removed
 * when the view is destroyed.
 */
package com.eltavo.ohters.ZyQuestion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.ZyQuestionBean;

@SuppressLint("HandlerLeak")
public class QuestionFragment extends Fragment {

    /**
     * Zero-based position in the paper list. The default 1 applies only when no arguments are set;
     * an arguments bundle without "index" gives 0.
     */
    public int index = 1;

    private ZyQuestionBean currentQuestion;
    private ZyQuestionActivity activity;

    /**
     * Types 1 and 3 use SingleChoiceQuestionFragment, 2 uses SingleChoiceFragment, 4 and 5 use
     * SubjectiveQuestionFragment, and any other type gets an error fragment plus a debug log.
     * replace keeps a single child in the container, and commit applies the change asynchronously.
     */
    private void addTypeFragment() {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        switch (currentQuestion.getType()) {
            case 1: //单选题
                fragmentTransaction.replace(R.id.lyt_title_option, SingleChoiceQuestionFragment.newInstance(currentQuestion));
                break;
            case 2: //多选题
                fragmentTransaction.replace(R.id.lyt_title_option, SingleChoiceFragment.newInstance(currentQuestion));
                break;
            case 3:
                fragmentTransaction.replace(R.id.lyt_title_option, SingleChoiceQuestionFragment.newInstance(currentQuestion));
                break;
            case 4:
            case 5:
                fragmentTransaction.replace(R.id.lyt_title_option, SubjectiveQuestionFragment.newInstance(currentQuestion));
                break;
            default:
                fragmentTransaction.replace(R.id.lyt_title_option, ErrorTypeQuestionFragment.newInstance());
                //未知试题引擎
                Logger.debug("ExoPlayer", "显示试题错误：未知试题引擎-- " + (currentQuestion.getType() == 1 ? "单选题" : "多选题"));
                break;
        }
        fragmentTransaction.commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that child fragments, and through SingleChoiceFragment its
        // ExplainFragment, receive results routed to this fragment.
        for (Fragment childFragment : getChildFragmentManager().getFragments()) {
            if (childFragment != null) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        activity = (ZyQuestionActivity) getActivity();
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }

        // A null list entry sends the user back and returns the bare view before any header or
        // child is set up.
        if (activity != null && activity.testPaper != null) {
            currentQuestion = activity.testPaper.getList().get(index);
            if (currentQuestion == null) {
                activity.onBackPressed();
                return view;
            }
        }

        TextView curQuestionText = (TextView) view.findViewById(R.id.cur_question);
        curQuestionText.setVisibility(View.VISIBLE);
        // The display is one-based: index 0 of a 10-question paper shows "1" and "/10".
        curQuestionText.setText(String.valueOf(index + 1));
        ((TextView) view.findViewById(R.id.id_title_others)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.answer_sheet_ll)).setOnClickListener(v -> activity.showAnswerCard());
        view.findViewById(R.id.total_question).setVisibility(View.VISIBLE);
        String totalString = "/" + activity.testPaper.getList().size();
        ((TextView) view.findViewById(R.id.total_question)).setText(totalString);
        view.findViewById(R.id.unit_name).setVisibility(View.VISIBLE);
        // Type 1 gets the single-choice label, type 2 the multiple-choice label, and every other
        // type an empty label.
        if (activity.testPaper != null) {
            ((TextView) view.findViewById(R.id.unit_name)).setText(currentQuestion.getType() == 1 ? "单选题" : currentQuestion.getType() == 2 ? "多选题" : "");
        }
        // Adds the type fragment only while attached to an activity, since that needs the child
        // fragment manager.
        if (isAdded()) {
            addTypeFragment();
        }

        return view;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onDestroyView() {
        super.onDestroyView();
        // Each child is removed in its own transaction, committed with state loss allowed, so
        // removal goes ahead even after the state has been saved.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
