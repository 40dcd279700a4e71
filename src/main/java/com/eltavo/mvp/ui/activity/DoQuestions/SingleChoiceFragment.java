/*
 * Shows one single-choice homework question. The title gets a coloured prefix and is rendered by
 * TextRenderer, and the options go into a RadioAnswerLinerLayout that reports each selection to
 * the listener. In review mode an earlier answer is put back and reported at once. A
 * Handler-driven timer counts seconds between startTimer and stopTimer. getUserAnswer reads the
 * live selection whenever the views exist and caches it, so a rebuilt view can restore it.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.view.ModuleView;
import com.eltavo.presenter.BlankPresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.ohters.views.RadioAnswerLinerLayout;
import com.eltavo.ohters.views.TextRenderer;

public class SingleChoiceFragment extends BaseFragment<BlankPresenter> implements ModuleView {
    private View rootView;
    private HomeworkResult.Homework homework;
    private TextView titleView;
    private RadioAnswerLinerLayout answerList;
    private SingleChoiceFragment.OnAnswerChangedListener listener;
    private String userAnswer;
    private boolean reviewMode;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * A count of whole ticks, reset only by startTimer.
     */
    private Integer elapsedSeconds = 0;

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Reposts itself, so ticks continue until stopTimer removes the pending post.
            handler.postDelayed(this, 1000);
        }
    };

    public SingleChoiceFragment(HomeworkResult.Homework homework, boolean reviewMode) {
        this.homework = homework;
        this.reviewMode = reviewMode;
    }

    private void populateOptions() {
        String title = "<font color='#FFD847'>" + "(单选题)" + "</font>";
        try {
            // A rendering failure is only printed, so the options below are still filled.
            new TextRenderer(getActivity(), titleView, title + homework.getTitle(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        answerList.setData(homework.getOptions());

        if (reviewMode) {
            // The cached answer wins over the homework's stored answer. The stored one is used
            // only when the cache is null or empty, and nothing is restored if both are empty.
            if (userAnswer == null || "".equals(userAnswer)) {
                if (homework.getUserAnswer() != null && !"".equals(homework.getUserAnswer())) {
                    answerList.setUserAnswer(homework.getUserAnswer());
                    if (listener != null) listener.onAnswerChanged(answerList.getUserAnswer());
                }
            } else {
                answerList.setUserAnswer(userAnswer);
                if (listener != null) listener.onAnswerChanged(answerList.getUserAnswer());
            }
        }

        // Every option click reports the layout's current answer, not the clicked view.
        answerList.setOnItemListener(view -> {
            if (listener != null) listener.onAnswerChanged(answerList.getUserAnswer());
        });
    }

    public interface OnAnswerChangedListener {
        void onAnswerChanged(String answer);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        answerList = (RadioAnswerLinerLayout) rootView.findViewById(com.eltavo.jrqcn.R.id.answer_list);
        populateOptions();
    }

    public Integer getElapsedSeconds() {
        return elapsedSeconds;
    }

    public String getUserAnswer() {
        if (answerList != null) {
            // Caches the live selection, which populateOptions reuses when the views are rebuilt
            // in review mode.
            userAnswer = answerList.getUserAnswer();
        } else {
            // Before initViews this returns "" and also clears the cached answer.
            userAnswer = "";
        }
        return userAnswer;
    }

    public void startTimer() {
        elapsedSeconds = 0;
        // A delay of 0 runs the first tick at once. After 2.5 seconds the count is 3, from ticks
        // at 0, 1 and 2 seconds.
        handler.postDelayed(timerTask, 0);
    }

    public void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected BlankPresenter createPresenter() {
        return new BlankPresenter(context);
    }

    public void setAnswerListener(SingleChoiceFragment.OnAnswerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle bundle) {
        rootView = inflater.inflate(com.eltavo.jrqcn.R.layout.fragment_radio_answer, null);
        return rootView;
    }
}
