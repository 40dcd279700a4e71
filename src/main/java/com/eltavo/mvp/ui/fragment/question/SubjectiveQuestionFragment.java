/*
 * Shows a free-text question with an answer box capped at 3000 characters and a live character
 * count, and stores every edit as the user answer. onCreate reads the question and fromwhere flag
 * from the arguments. For flag 0 it binds the activity and, for child questions, the group
 * container. initViews wires up the input and renders the title, the stem and any stored answer,
 * then calls refreshAnswerView. That method attaches or finds the ExplainFragment in lyt_explain
 * and either shows it with the input made read-only or hides it. Tapping the input scrolls to it
 * and opens the keyboard.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.fragment.QuestionPageFragment;
import com.eltavo.ohters.views.TextEditTextView;
import com.eltavo.ohters.views.TextRenderer;
import com.eltavo.util.DateUtil;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.ToastUtil;

import java.util.List;
import java.util.Objects;

public class SubjectiveQuestionFragment extends BaseQuestionFragment implements View.OnClickListener  {
    private QuestionNew question;
    private QuestionActivity activity;
    private QuestionGroupFragment parentContainer;
    private LinearLayout stemLayout;
    private TextView tipView;
    private TextView wordCountView;
    private TextEditTextView answerInput;
    private ScrollView scrollView;
    private ExplainFragment explainFragment;
    private int fromWhere = 0;
    /**
     * True only while initViews writes the stored answer into the input, so that the text watcher
     * does not push it back into the test paper.
     */
    private boolean renderingStoredAnswer = false;

    /**
     * First looks for a child already in lyt_explain, so a re-created view reuses the fragment the
     * child manager kept instead of adding a second one. A new one is built only when none exists.
     * learnType comes from the activity for flag 0, and is "14" otherwise.
     */
    private void showExplain() {
        if (explainFragment == null) {
            explainFragment = (ExplainFragment) getChildFragmentManager().findFragmentById(R.id.lyt_explain);
        }
        if (explainFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            if (fromWhere == 0) {
                bundle.putString("learnType", activity.learnType);
            } else {
                bundle.putString("learnType", "14");
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            explainFragment = ExplainFragment.newInstance(bundle, fromWhere);
            transaction.add(R.id.lyt_explain, explainFragment);
            transaction.commit();
        } else {
            if (!explainFragment.isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.lyt_explain, explainFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Has side effects: in analysis mode it disables the input and sets a hint, so it needs
     * answerInput to be assigned. For a flag other than 0 it returns false only when isRight is
     * exactly "0", and true for any other value.
     */
    public boolean isNeedShowAnalysis() {

        if (fromWhere == 0) {
            if (activity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Exam) {
                return false;
            }
            if (activity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                answerInput.setEnabled(false);
                answerInput.setHint("查看解析时，无法作答。");
                return true;
            } else {
                return false;
            }
        } else {
            if (question.isRight().equals("0")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Removing the key listener makes the input read-only while the explanation is visible.
     */
    public void refreshAnswerView() {
        showExplain();
        if (isNeedShowAnalysis()) {
            if (answerInput != null) {
                answerInput.setKeyListener(null);
            }
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.show(explainFragment);
            transaction.commit();
            // The first commit from showExplain may not have run yet, so showAnswer is called only
            // once the fragment is added.
            if (explainFragment.isAdded()) {
                explainFragment.showAnswer();
            }
            question.setShowAnswer(true);
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(explainFragment);
            transaction.commit();
            question.setShowAnswer(false);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 120 characters show "120/3000".
            String wordNum = s.length() + "/3000";
            wordCountView.setText(wordNum);
            // Every keystroke stores the full text as the user answer. The test paper copy is
            // updated too, except in analysis mode and while a stored answer is rendered.
            question.setUseranswer(s.toString());

            if (!renderingStoredAnswer
                    && QuestionActivity.studyMode != QuestionActivity.StudyMode.EnumStudyMode_Analysis
                    && activity != null && activity.testPaper != null
                    && activity.testPaper.getQuestionList() != null) {
                activity.testPaper.getQuestionList().get(activity.currentPosition).setUseranswer(s.toString());
            }
            // The limit toast appears only while attached and the keyboard is active for this
            // input, and only when the length is exactly 3000.
            if(isAdded()) {
                if(InputMethodUtil.isInputMethodActive(getActivity(), answerInput)){
                    if (s.length() == 3000) {
                        ToastUtil.makeText(getContext(), "最多输入3000个字~", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The answer case is the input itself. A child question asks its group container to
        // refresh, and a standalone question scrolls to the bottom. Then the input takes focus and
        // the keyboard opens.
        switch (v.getId()) {
            case R.id.id_look_parsing:
                question.setLookParsing(true);
                refreshAnswerView();
                break;
            case R.id.id_subjective_questions_answer:
                if (parentContainer != null) {
                    parentContainer.refresh();
                }else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }

                // Focus is re-enabled here because the back-key listener turns touch focus off.
                answerInput.setFocusable(true);
                answerInput.requestFocus();
                answerInput.requestFocusFromTouch();
                DateUtil.switchSoftInput(answerInput, "open");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must come from newInstance; getArguments() is not null-checked.
        question = (QuestionNew) getArguments().getSerializable("question");
        fromWhere = getArguments().getInt("fromwhere");
        if (fromWhere == 0) {
            activity = (QuestionActivity) getActivity();
            if (!TextUtils.isEmpty(question.getParentqid())) {
                parentContainer = (QuestionGroupFragment) getParentFragment();
            } else {
                QuestionPageFragment pageFragment = (QuestionPageFragment) getParentFragment();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_questionnew, null);
        initViews(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops.
        InputMethodUtil.hideKeyboard(getContext());
    }

    public static SubjectiveQuestionFragment newInstance(QuestionNew question, int fromwhere) {
        SubjectiveQuestionFragment fragment = new SubjectiveQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putInt("fromwhere", fromwhere);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {

        scrollView = (ScrollView) view.findViewById(R.id.id_scroll);
        // The scroll view takes focus ahead of its children and grabs it on touch, so touching
        // outside the input pulls focus away from it. Returning false lets the touch still scroll.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        TextView tools = (TextView) view.findViewById(R.id.id_tool_tv);
        // parentContainer is set in onCreate, which runs before onCreateView, so the tools view is
        // hidden for child questions.
        if (parentContainer != null) {
            tools.setVisibility(View.GONE);
        } else {
            tools.setVisibility(View.VISIBLE);
        }
        answerInput = (TextEditTextView) view.findViewById(R.id.id_subjective_questions_answer);
        // The input filter uses the same 3000 limit as the counter and the toast.
        answerInput.setFilters(DensityUtils.inputFilters(getContext(), 3000));
        answerInput.setHighlightColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.g4482d5));
        answerInput.addTextChangedListener(textWatcher);
        // Back turns off touch focus on the input. A long press turns it back on and returns false
        // so the default long-press handling still runs.
        answerInput.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBack(int keyCode, KeyEvent event) {
                answerInput.setFocusableInTouchMode(false);
            }
        });

        answerInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                answerInput.setFocusableInTouchMode(true);
                return false;
            }
        });
        answerInput.setOnClickListener(this);

        wordCountView = (TextView) view.findViewById(R.id.id_questions_answer_num);

        try {
            TextRenderer textRenderer = new TextRenderer(getActivity(), (TextView) view.findViewById(R.id.question_title), question.getTitle(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置题干
        if (!TextUtils.isEmpty(question.getStem()) && TextUtils.isEmpty(question.getParentqid())) {
            stemLayout = (LinearLayout) view.findViewById(R.id.lyt_stem);
            stemLayout.setVisibility(View.VISIBLE);

            try {
                TextRenderer textRenderer = new TextRenderer(getActivity(), (TextView) view.findViewById(R.id.question_stem), question.getStem(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The flag is raised around rendering the stored answer and reset in finally, even if
        // rendering throws.
        if (question.getUseranswer() != null && !question.getUseranswer().equals("")) {
            renderingStoredAnswer = true;
            try {
                TextRenderer textRenderer = new TextRenderer(getActivity(), answerInput, question.getUseranswer(), false, true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                renderingStoredAnswer = false;
            }
        }
        // Runs last because isNeedShowAnalysis and the read-only step touch answerInput, which
        // must be assigned by then.
        refreshAnswerView();
    }
}
