/*
 * Shows one question while answering. Multiple choice (type "2") gets its options and reports
 * every selection change to the host through OnAnswerChangeListener. Any other type shows a
 * short-answer label with an unsupported notice and reports an empty answer. When showAnswer is
 * set, an answer read earlier, or else the homework's stored answer, is restored into the options.
 * A Handler-driven counter measures the seconds spent between startTimer and stopTimer.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.presenter.PlaceholderPresenter2;
import com.eltavo.mvp.view.AccountView;
import com.eltavo.ohters.views.HtmlImageGetter;
import com.eltavo.ohters.views.MultipleAnswerLinerLayout;

public class MultipleAnswerFragment extends BaseFragment<PlaceholderPresenter2> implements AccountView {

    private View rootView;
    private HomeworkResult.Homework homework;
    private boolean showAnswer;
    private MultipleAnswerLinerLayout answerList;
    private TextView titleView;
    /**
     * Cached by getUserAnswer, so when the view is rebuilt renderQuestion restores this before
     * falling back to the homework's stored answer.
     */
    private String userAnswer;

    private TextView unsupportedView;

    /**
     * Counts timer ticks, about one per second, and is read through getElapsedSeconds.
     */
    private Integer elapsedSeconds = 0;
    /**
     * Bound to the looper of the thread that creates the fragment, and the timer ticks run there.
     */
    private Handler handler = new Handler();

    public interface OnAnswerChangeListener {
        void onAnswerChanged(String answer);
    }

    /**
     * Homework and showAnswer are kept only in fields, not in the fragment arguments.
     */
    public MultipleAnswerFragment(HomeworkResult.Homework homework, boolean showAnswer) {
        this.homework = homework;
        this.showAnswer = showAnswer;
    }

    private OnAnswerChangeListener answerListener;

    @Override
    protected PlaceholderPresenter2 createPresenter() {
        return new PlaceholderPresenter2(context);
    }

    public void setAnswerListener(OnAnswerChangeListener answerListener) {
        this.answerListener = answerListener;
    }

    @Override
    protected void initViews() {

        titleView = (TextView) rootView.findViewById(R.id.title);
        answerList = (MultipleAnswerLinerLayout) rootView.findViewById(com.eltavo.jrqcn.R.id.answer_list);
        unsupportedView = (TextView) rootView.findViewById(com.eltavo.jrqcn.R.id.doesNotSupport);

        renderQuestion();
    }

    private void renderQuestion() {
        if ("2".equals(homework.getType())) {
            try {
                new HtmlImageGetter(getActivity(), titleView, "<font color='#FFD847'>(多选题)</font>" + homework.getTitle(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            answerList.setData(homework.getOptions());

            if (showAnswer) {
                // Restores the answer and reports it at once, so the host sees it before any tap.
                if (userAnswer != null && !"".equals(userAnswer)) {
                    answerList.setUserAnswer(userAnswer);
                    if (answerListener != null)
                        answerListener.onAnswerChanged(answerList.getUserAnswer());
                } else if ((homework.getUserAnswer() != null && !"".equals(homework.getUserAnswer()))) {
                    answerList.setUserAnswer(homework.getUserAnswer());
                    if (answerListener != null)
                        answerListener.onAnswerChanged(answerList.getUserAnswer());
                }
            }

            // Each tap reports the whole current answer string from the option list, not just the
            // tapped index.
            answerList.setOnItemListener(index -> {
                if (answerListener != null)
                    answerListener.onAnswerChanged(answerList.getUserAnswer());
            });

        } else {
            try {
                new HtmlImageGetter(getActivity(), titleView, "<font color='#FFD847'>(简答题)</font>" + homework.getTitle(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            unsupportedView.setVisibility(View.VISIBLE);

            // Other types still report, with an empty answer.
            if (answerListener != null)
                answerListener.onAnswerChanged("");

        }
    }

    public Integer getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Reads from the option list, so initViews must have run. The value is also cached for
     * re-rendering.
     */
    public String getUserAnswer() {
        userAnswer = answerList.getUserAnswer();
        return userAnswer;
    }


    /**
     * Resets the count, and the first tick runs at once. For example, 2.5 seconds after startTimer
     * the ticks at 0, 1 and 2 seconds give 3.
     */
    public void startTimer() {
        elapsedSeconds = 0;
        handler.postDelayed(timerTask, 0);
    }

    public void stopTimer(){
        // Removes every pending post of timerTask, so counting stops and elapsedSeconds keeps its
        // last value.
        handler.removeCallbacks(timerTask);
    }


    private Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            elapsedSeconds++;
            // Reposts itself on every run, adding one per second until stopTimer.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View createView(LayoutInflater layoutInflater, Bundle bundle) {
        rootView = layoutInflater.inflate(com.eltavo.jrqcn.R.layout.fragment_multiple_answer, null);
        return rootView;
    }

}
