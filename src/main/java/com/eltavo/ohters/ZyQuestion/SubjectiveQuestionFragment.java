/*
 * Shows one free-text question with an answer box capped at 3000 characters, a live "n/3000"
 * counter and a child ExplainFragment. Each keystroke goes through textWatcher, which writes the
 * text into the question and, when the answer box has focus outside analysis mode, into the host
 * activity's test paper entry at currentQuestionIndex. applyStudyMode runs when the view is built
 * and again when the "look parsing" view is clicked. In QuestionActivity's analysis mode it makes
 * the box read-only and shows the explanation; in any other mode it adds the explanation but hides
 * it. The mode is read from QuestionActivity while the paper comes from a ZyQuestionActivity host.
 */
package com.eltavo.ohters.ZyQuestion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.App;
import com.eltavo.util.DateUtil;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.ohters.views.TextEditTextView;
import com.eltavo.ohters.views.TextRenderer;

import java.util.List;
import java.util.Objects;

public class SubjectiveQuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from the "question" argument in onCreate; textWatcher keeps its user answer in step with
     * the box.
     */
    private ZyQuestionBean question;

    private TextEditTextView answerEditText;
    /**
     * Counter label that textWatcher rewrites as "length/3000".
     */
    private TextView answerCountView;

    private ScrollView scrollView;
    private ZyQuestionActivity activity;
    /**
     * Reused across calls; it may come from the child manager's existing fragment rather than a
     * new instance.
     */
    private ExplainFragment explainFragment;


    private void showExplainFragment(){
        if (explainFragment == null){
            // Looks in the child manager first, so a fragment it already holds in lyt_explain is
            // reused instead of a second one being added.
            explainFragment = (ExplainFragment) getChildFragmentManager().findFragmentById(R.id.lyt_explain);
        }
        if (explainFragment == null){
            // 仅在第一次帮助对第二个 fragment 初始化
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            // 开启事务
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            explainFragment = ExplainFragment.newInstance(bundle);
            transaction.add(R.id.lyt_explain, explainFragment);
            // 提交事务
            transaction.commit();
        } else {
            if (!explainFragment.isAdded()){
                // 开启事务
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.lyt_explain, explainFragment);
                // 提交事务
                transaction.commit();
            }
        }

    }

    /**
     * 根据学习模式显示或隐藏解析
     */
    public void applyStudyMode() {
        // 显示解析
        showExplainFragment();

        // 显示答案
        if (QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis){
            // Clearing the key listener stops keyboard editing while the existing text stays on
            // screen.
            if (answerEditText != null){
                // 设置问题答案为不可编辑状态
                answerEditText.setKeyListener(null);
            }

            // 开启事务-显示解析
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // showExplainFragment above ensures explainFragment is non-null before this show.
            transaction.show(explainFragment);
            transaction.commit();

            // commit() is asynchronous, so a fragment added just now may not be attached yet and
            // then the result is not shown on this call.
            if (explainFragment.isAdded()){
                explainFragment.showAnswerResult();
            }

        } else {
            // 开启事务-隐藏解析
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Outside analysis mode the explanation stays attached but hidden.
            transaction.hide(explainFragment);

            transaction.commit();
        }
    }

    // 将结果分发给子 Fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards each activity result to every non-null child fragment, since children are not
        // called for it by themselves.
        List<Fragment> fra = getChildFragmentManager().getFragments();
        for (Fragment fragment : fra) {
            if (fragment == null){
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_subjective_questions_answer: // 点击文本编辑, EditView添加焦点
                // 将EditView滚到底部
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // 获取焦点
                answerEditText.setFocusable(true);
                // requestFocus and requestFocusFromTouch are both called so that the box also
                // takes focus in touch mode before the soft keyboard opens.
                answerEditText.requestFocus();
                answerEditText.requestFocusFromTouch();
                DateUtil.toggleSoftInput(answerEditText, "open");
                break;
            case R.id.id_look_parsing: // 查看解析
                // Shows the explanation only if the current study mode is analysis; otherwise the
                // explanation stays hidden.
                applyStudyMode();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Assumes arguments were set, as newInstance does; without them this line throws.
        question = (ZyQuestionBean) arguments.getSerializable("question");

        activity = (ZyQuestionActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_questionnew, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard whenever the fragment stops, so it does not stay open over
        // another screen.
        InputMethodUtil.hideKeyboard(getContext());
    }

    /**
     * Stores the question under "question", the key onCreate reads.
     */
    public static SubjectiveQuestionFragment newInstance(ZyQuestionBean question) {

        SubjectiveQuestionFragment fragment = new SubjectiveQuestionFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);

        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {

        scrollView = view.findViewById(R.id.id_scroll);
        // Letting the scroll view take focus before its children means a touch on it can pull
        // focus out of the answer box.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Returning false still lets the scroll view handle the touch and scroll normally.
        scrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });

        TextView shichang = view.findViewById(R.id.id_tool_tv);
        // The tool label is always made visible for this question type.
        shichang.setVisibility(View.VISIBLE);

        //答题区
        answerEditText = view.findViewById(R.id.id_subjective_questions_answer);
        //设置文本最大长度为3000

        answerEditText.setFilters(DensityUtils.getMaxLengthFilters(getContext(), 3000));
        // The 3000 filter matches the counter text and the limit toast in textWatcher.
        answerEditText.setHighlightColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.g4482d5));
        answerEditText.addTextChangedListener(textWatcher);
        // Hiding the keyboard turns off touch focus on the box, and a long press turns it back on,
        // so plain taps go to onClick.
        answerEditText.setOnKeyBoardHideListener((keyCode, event) -> answerEditText.setFocusableInTouchMode(false));
        answerEditText.setOnLongClickListener(v -> {
            answerEditText.setFocusableInTouchMode(true);
            return false;
        });
        answerEditText.setOnClickListener(this);
        answerCountView = view.findViewById(R.id.id_questions_answer_num);





        TextView jishuTv1 = view.findViewById(R.id.question_title);
        try {
            // The title is rendered here with the last flag true, and again into question_stem
            // below with it false.
            new TextRenderer(getActivity(), jishuTv1, question.getTitle(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //题目标题
        if (!TextUtils.isEmpty(question.getTitle())) {
            // The stem block is shown only when the title is non-empty; otherwise it keeps its
            // layout visibility.
            LinearLayout lytStem = view.findViewById(R.id.lyt_stem);
            lytStem.setVisibility(View.VISIBLE);
            TextView question_stem = view.findViewById(R.id.question_stem);
            try {
                new TextRenderer(getActivity(), question_stem, question.getTitle(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //显示用户答案
        if (question.getUserAnswer() != null && !question.getUserAnswer().equals("")){
            try {
                // Only a non-empty stored answer is rendered into the box; otherwise the box
                // starts empty.
                new TextRenderer(getActivity(), answerEditText, question.getUserAnswer(), false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last, after answerEditText is set, so analysis mode can make it read-only.
        applyStudyMode();
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length, for example "120/3000" after 120 characters.
            String temp = s.length() + "/3000";
            answerCountView.setText(temp);
            // This runs on every change. question is always updated. The paper entry is updated
            // only outside analysis mode, while the answer box has focus, and when activity,
            // testPaper and its list all exist. The entry at currentQuestionIndex is assumed to be
            // this question.
            question.setUserAnswer(s.toString());

            // 更新数据
            if (QuestionActivity.studyMode != QuestionActivity.StudyMode.EnumStudyMode_Analysis
                    && answerEditText.hasFocus()) {
                if (activity != null){
                    if (activity.testPaper != null){
                        if (activity.testPaper.getList() != null){
                            // UI 的值和 userAnswer 保持一致
                            activity.testPaper.getList().get(activity.currentQuestionIndex).setUserAnswer(s.toString());
                        }
                    }
                }
            }

            if (isAdded()) {
                if (InputMethodUtil.isInputMethodActive(App.getAppContext(), answerEditText)) {
                    // With the length filter in place, 3000 is the highest length possible; the
                    // toast shows on changes that leave the box at that length while the input
                    // method is active.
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

}
