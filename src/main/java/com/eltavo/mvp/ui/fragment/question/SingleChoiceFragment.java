/*
 * Renders one single-choice question as a column of lettered option rows and records the picked
 * option ID as the user answer. onCreate reads the serialized question and the fromwhere flag from
 * the arguments. When the flag is 0 it binds the hosting QuestionActivity and, for a question with
 * a parent ID, the enclosing QuestionGroupFragment. onCreateView builds the rows, then
 * refreshAnswerView attaches an ExplainFragment child and either shows it with locked,
 * colour-marked options or hides it. A tap selects an option and writes its ID to the question and
 * to the activity's test paper copy. In exam mode it then moves a pager forward or opens the
 * answer card.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.fragment.QuestionPageFragment;
import com.eltavo.ohters.views.TextRenderer;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFragment extends BaseQuestionFragment implements View.OnClickListener {
    private QuestionNew question;
    private ViewGroup optionRoot;
    private LinearLayout lytStem;
    /**
     * optionGroups, optionTabs and optionTexts are parallel lists filled in the same loop, so
     * index i in each refers to the option at getOptionIDs()[i].
     */
    private ArrayList<ViewGroup> optionGroups;
    private ArrayList<TextView> optionTabs;
    private ArrayList<TextView> optionTexts;
    /**
     * Holds only the most recently inflated tab; it serves as a loop variable in initViews.
     */
    private TextView optionTab;

    private QuestionActivity activity;
    private QuestionGroupFragment parentContainer;
    private ExplainFragment explainFragment;
    private int fromWhere;


    /**
     * The question and the flag go into the arguments so onCreate can read them back after the
     * fragment is re-created. A fromwhere of 0 is the only value for which this class uses
     * QuestionActivity state.
     */
    public static SingleChoiceFragment newInstance(QuestionNew question, int fromwhere) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putInt("fromwhere", fromwhere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps an option index string to its answer letter. Indexes "0" to "8" map to A through I. Any
     * other input, including "9" and up, gives "".
     */
    private String letterFor(String index) {
        String answerId = "";
        switch (index) {
            case "0":
                answerId = "A";
                break;
            case "1":
                answerId = "B";
                break;
            case "2":
                answerId = "C";
                break;
            case "3":
                answerId = "D";
                break;
            case "4":
                answerId = "E";
                break;
            case "5":
                answerId = "F";
                break;
            case "6":
                answerId = "G";
                break;
            case "7":
                answerId = "H";
                break;
            case "8":
                answerId = "I";
                break;
        }
        return answerId;
    }

    /**
     * Matches by reference, so tab must be one of the views in optionTabs. The matching tab is
     * selected and every other tab is cleared, so at most one stays selected.
     */
    private void selectOption(TextView tab) {
        for (int i = 0; i < optionTabs.size(); i++) {
            if (tab == optionTabs.get(i)) {
                optionTabs.get(i).setSelected(true);
                question.setUseranswer(optionIdAt(i));
                if (activity != null && activity.testPaper != null) {
                    // The test paper entry is picked by the activity's current pager position, so
                    // this write relies on that position being this question's.
                    activity.testPaper.getQuestionList().get(activity.currentPosition).setUseranswer(optionIdAt(i));
                }
            } else {
                optionTabs.get(i).setSelected(false);
            }
        }
    }

    /**
     * The ExplainFragment is built only on the first call and put into R.id.lyt_explain. Later
     * calls re-add the same instance only if it is not added. learnType comes from the activity
     * when fromWhere is 0, and is the fixed "14" otherwise.
     */
    private void showExplain() {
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
            // commit() only schedules the transaction, so isAdded() can still be false right after
            // this call returns.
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

    private void onAnswered() {
        advance();
    }

    /**
     * Removing both the listeners and clickability on tabs and texts keeps a shown answer from
     * being changed.
     */
    private void disableOptions() {
        for (TextView tab : optionTabs) {
            tab.setClickable(false);
            tab.setOnClickListener(null);
        }
        for (TextView txt : optionTexts) {
            txt.setClickable(false);
            txt.setOnClickListener(null);
        }
    }

    /**
     * Compares letters, not option IDs, through letterFor(i), so only the first nine rows can ever
     * be marked. With isRight "1" only the user's row turns green. Otherwise the correct row turns
     * green and the user's row turns red. For example, answer "B" and user answer "D" mark index 1
     * green and index 3 red. When both letters are the same, red wins because it is applied
     * second.
     */
    private void highlightAnswers() {
        for (int i = 0; i < optionTabs.size(); i++) {
            if (question.isRight().equals("1")) {
                if (question.getUserAnswerTxt().equals(letterFor(i + ""))) {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                }
            } else {
                if (question.getAnswerTxt().equals(letterFor(i + "")))
                {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                }
                if (question.getUserAnswerTxt().equals(letterFor(i + "")))
                {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_false);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.ge93434));
                }
            }
        }
    }

    /**
     * When fromWhere is 0 the elapsed time is recorded before any navigation. Pages are moved only
     * in exam mode; in other modes the tap just stays on the current question.
     */
    private void advance() {
        if (fromWhere == 0) {
            activity.recordElapsedTime(true);
        }

        if (QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Exam) {
            if (TextUtils.isEmpty(question.getParentqid())) {
                // A standalone question moves the outer pager on, or opens the answer card on its
                // last page.
                if (activity.currentPosition != activity.fragments.size() - 1) {
                    activity.mQuestionVp.setCurrentItem(activity.currentPosition + 1);
                } else {
                    activity.showAnswerCard();
                }
            } else {
                // A child question first steps through its group's inner pager and then the outer
                // one. The answer card opens only when both are on their last page. For example,
                // child 2 of 3 on outer page 4 of 10 moves the outer pager to page 5.
                if (parentContainer.currentPosition != parentContainer.fragments.size() - 1
                        || activity.currentPosition != activity.fragments.size() - 1) {
                    if (parentContainer.currentPosition < parentContainer.fragments.size() - 1) {
                        parentContainer.viewPager.setCurrentItem(parentContainer.currentPosition + 1);
                    } else {
                        activity.mQuestionVp.setCurrentItem(activity.currentPosition + 1);
                    }
                } else {
                    activity.showAnswerCard();
                }
            }
        }
    }

    /**
     * With fromWhere 0 this returns true only in analysis mode. For any other flag it returns true
     * as soon as a non-empty user answer exists, so the first tap reveals the explanation.
     */
    public boolean isNeedShowAnalysis() {

        Logger.debug("SingleChoiceFragmentNew", "isNeedShowAnalysis:-----> " + QuestionActivity.studyMode.toString());

        if (fromWhere == 0) {
            if (activity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                return true;
            } else {
                return false;
            }
        } else {
            if (!question.getUseranswer().equals("")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * showExplain must run first so explainFragment is non-null for the show or hide transaction.
     * showAnswer is called only when the fragment is already added. The showAnswer flag on the
     * question follows the branch taken.
     */
    public void refreshAnswerView() {
        showExplain();
        if (isNeedShowAnalysis()) {
            disableOptions();
            highlightAnswers();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.show(explainFragment);
            transaction.commit();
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

    /**
     * Passes results on to child fragments such as the ExplainFragment, which would not receive
     * them otherwise.
     */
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
        switch (v.getId()) {
            // A tap on the letter tab and a tap on the option text take the same path. The text
            // view is mapped to its tab through the shared index.
            case R.id.question_option_tab:
                selectOption((TextView) v);
                onAnswered();
                break;
            case R.id.question_option_txt:
                selectOption(optionTabs.get(indexOfTab((TextView) v)));
                onAnswered();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must have been set through newInstance; getArguments() is read without a
        // null check.
        question = (QuestionNew) getArguments().getSerializable("question");
        fromWhere = getArguments().getInt("fromwhere");
        if (fromWhere == 0) {
            // The casts require the host to be a QuestionActivity, and the parent fragment to be a
            // QuestionGroupFragment for child questions or a QuestionPageFragment otherwise.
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
        View root = inflater.inflate(R.layout.fragment_single_choice_question, null);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // A failure to render the title is only printed, and the rest of the view is still built.
        try {
            TextRenderer textRenderer = new TextRenderer(getActivity(), (TextView) root.findViewById(R.id.question_title), question.getTitle(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置题干
        if (!TextUtils.isEmpty(question.getStem()) && TextUtils.isEmpty(question.getParentqid())) {
            // The stem block is shown only for a standalone question, one without a parent ID,
            // whose stem is not empty.
            lytStem = (LinearLayout) root.findViewById(R.id.lyt_stem);
            lytStem.setVisibility(View.VISIBLE);

            try {
                TextRenderer textRenderer = new TextRenderer(getActivity(), (TextView) root.findViewById(R.id.question_stem), question.getStem(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        optionRoot = (ViewGroup) root.findViewById(R.id.question_option_root);
        // Without option IDs a toast is shown and the host activity finishes. The method returns
        // before the lists are built and before refreshAnswerView runs.
        if (question == null || question.getOptionIDs() == null) {
            ToastUtil.makeText(activity, "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        int numberOfOptions = question.getOptionIDs().length;
        optionGroups = new ArrayList<ViewGroup>();
        optionTabs = new ArrayList<TextView>();
        optionTexts = new ArrayList<TextView>();


        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        String answerTab = question.getUseranswer();
        for (int i = 0; i < numberOfOptions; i++) {
            View optionItem = layoutInflater.inflate(R.layout.sub_question_option, null);
            TextView textView = (TextView) optionItem.findViewById(R.id.question_option_txt);
            optionTab = (TextView) optionItem.findViewById(R.id.question_option_tab);

            // The letter is the character code 65 + i, so i = 0 gives "A" and i = 2 gives "C".
            optionTab.setText(Html.fromHtml(String.valueOf(Character.toChars(i + 65))));
            optionTab.setOnClickListener(this);
            textView.setOnClickListener(this);

            try {
                // Reads getOption()[i] by the ID index, so the option text array must be at least
                // as long as the ID array. An index error here is caught and printed like any
                // render failure.
                TextRenderer textRenderer = new TextRenderer(getActivity(), textView, TextFormatUtils.format(question.getOption()[i]), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewGroup option = (ViewGroup) optionItem.findViewById(R.id.question_option);

            String tab = question.getOptionIDs()[i];
            // Each row's container is tagged with its option ID.
            option.setTag(tab);
            if (TextUtils.equals(answerTab, tab)) {
                optionTab.setSelected(true);
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DensityUtils.dp2px(getActivity(), 0.0F);
            llp.rightMargin = DensityUtils.dp2px(getActivity(), 0.0F);
            llp.topMargin = DensityUtils.dp2px(getActivity(), 0.0F);
            llp.bottomMargin = DensityUtils.dp2px(getActivity(), 0.0F);
            optionRoot.addView(optionItem, llp);
            optionGroups.add(option);
            optionTabs.add(optionTab);
            optionTexts.add(textView);
        }

        // Second selection pass through indexOfOptionId. Because that lookup falls back to 0, a
        // stored answer that matches no ID selects the first row.
        if (question.getUseranswer() != null && !question.getUseranswer().equals("")) {
            for (int i = 0; i < optionTabs.size(); i++) {
                if (i == indexOfOptionId(question.getUseranswer())) {
                    optionTabs.get(i).setSelected(true);
                }
            }
        }
        // Runs last because disableOptions and highlightAnswers need the filled option lists.
        refreshAnswerView();
    }

    /**
     * Reference search in optionTexts. Returns 0 when the view is not found, so an unknown view
     * maps to the first option.
     */
    private int indexOfTab(TextView tab) {
        int index = 0;
        for (int i = 0; i < optionTexts.size(); i++) {
            if (tab == optionTexts.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns ids[index] for an index inside the array, and "" for any other index.
     */
    private String optionIdAt(int index) {
        String[] ids = question.getOptionIDs();
        String optionId = "";
        for (int i = 0; i < ids.length; i++) {
            if (i == index) {
                return ids[i];
            }
        }
        return optionId;
    }

    /**
     * Returns the first position whose ID equals optionId, or 0 when none does.
     */
    private int indexOfOptionId(String optionId) {
        String[] ids = question.getOptionIDs();
        int index = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(optionId)) {
                return i;
            }
        }
        return index;
    }


}
