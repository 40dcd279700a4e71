/*
 * Shows a two-choice question as option rows built from the question's option IDs, stores the
 * tapped option as the user answer and, in exam mode, moves on to the next question or the answer
 * card. onCreate reads the question and source flag; only when that flag is 0 does it link the
 * host QuestionActivity and, for a question with a parent ID, the enclosing QuestionGroupFragment.
 * onCreateView builds the rows, restores any saved answer and calls updateExplainVisibility, which
 * adds a child ExplainFragment and either reveals it with marked, locked options or hides it,
 * based on the study mode or the question's correctness flag.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.fragment.QuestionPageFragment;
import com.eltavo.ohters.views.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class JudgementQuestionFragment extends BaseQuestionFragment implements OnClickListener {

    /**
     * Question being answered, taken from the arguments in onCreate; selections overwrite its user
     * answer.
     */
    private QuestionNew question;
    private ViewGroup optionRoot;
    /**
     * Option label views in the same order as the question's option IDs, so a tab's index picks
     * its ID; optionTexts and optionGroups follow the same order.
     */
    private ArrayList<TextView> optionTabs;
    private ArrayList<TextView> optionTexts;
    /**
     * Child fragment placed in lyt_explain, created once by showExplain and kept for later show
     * and hide transactions.
     */
    private ExplainFragment explainFragment;
    /**
     * Source flag from the arguments; 0 means the fragment sits inside QuestionActivity and may
     * use activity and parentGroup.
     */
    private int fromWhere;
    /**
     * Set only when fromWhere is 0; otherwise it stays null.
     */
    private QuestionActivity activity;
    /**
     * Enclosing group pager, set only when fromWhere is 0 and the question has a parent ID.
     */
    private QuestionGroupFragment parentGroup;
    private ArrayList<ViewGroup> optionGroups;

    /**
     * Packs the question and the source flag into the arguments Bundle, read back by onCreate
     * under the keys "question" and "fromwhere".
     */
    public static JudgementQuestionFragment newInstance(QuestionNew question, int fromWhere) {
        JudgementQuestionFragment newFragment = new JudgementQuestionFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("question", question);
        bd.putInt("fromwhere", fromWhere);
        newFragment.setArguments(bd);
        return newFragment;
    }

    /**
     * Index 0 stores optionIDs[0] and every other index stores optionIDs[1], so only two options
     * are expected. The answer is written to the question, and to the test-paper entry at
     * activity.currentPosition only when activity is set, which onCreate does only when fromWhere
     * is 0.
     */
    private void selectOption(TextView option) {
        String[] optionIDs = question.getOptionIDs();
        for (int i = 0; i < optionTabs.size(); i++) {
            if (option == optionTabs.get(i)) {
                optionTabs.get(i).setSelected(true);
                if (i == 0) {
                    question.setUseranswer(optionIDs[0]);
                    if (activity != null) {
                        activity.testPaper.getQuestionList().get(activity.currentPosition).setUseranswer(optionIDs[0]);
                    }
                } else {
                    question.setUseranswer(optionIDs[1]);
                    if (activity != null) {
                        activity.testPaper.getQuestionList().get(activity.currentPosition).setUseranswer(optionIDs[1]);
                    }
                }
            } else {
                optionTabs.get(i).setSelected(false);
            }
        }
    }

    /**
     * Creates the explain fragment on the first call and attaches it to lyt_explain; later calls
     * only re-add it when it is no longer attached, so one instance is reused. learnType comes
     * from the activity when fromWhere is 0 and is "14" otherwise.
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
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            explainFragment = ExplainFragment.newInstance(bundle, fromWhere);
            ft.add(R.id.lyt_explain, explainFragment);
            ft.commit();
        } else {
            if (!explainFragment.isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.lyt_explain, explainFragment);
                ft.commit();
            }
        }
    }

    private void advanceAfterAnswer() {
        goToNext();
    }

    /**
     * Colors option tabs when the answer is to be shown, comparing toOptionLetter of each tab
     * index with the question's answer texts. If the user answered and isRight is "1", only the
     * user's tab turns green; if the user answered otherwise, the right tab turns green and the
     * user's tab red, e.g. right text "A" and user text "B" give tab 0 green and tab 1 red. With
     * no user answer only the right tab turns green.
     */
    private void markOptions() {
        if (!TextUtils.isEmpty(question.getUseranswer())) {
            for (int i = 0; i < optionTabs.size(); i++) {
                if (question.isRight().equals("1")) {
                    if (question.getUserAnswerTxt().equals(toOptionLetter("" + i))) {
                        optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                        optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));

                    }
                } else {
                    if (question.getAnswerTxt().equals(toOptionLetter("" + i))) {
                        optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                        optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));

                    }
                    if (question.getUserAnswerTxt().equals(toOptionLetter("" + i))) {
                        optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_false);
                        optionTabs.get(i).setTextColor(getResources().getColor(R.color.ge93434));

                    }

                }

            }
        } else {
            for (int i = 0; i < optionTabs.size(); i++) {
                if (question.getAnswerTxt().equals(toOptionLetter("" + i))) {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));

                }
            }
        }
    }

    /**
     * Drops click handling on every tab and option text so the answer can't change after it is
     * revealed.
     */
    private void disableOptions() {
        for (TextView tv : optionTabs) {
            tv.setClickable(false);
            tv.setOnClickListener(null);
        }

        for (TextView tv : optionTexts) {
            tv.setClickable(false);
            tv.setOnClickListener(null);
        }

    }

    /**
     * When fromWhere is 0, records elapsed time and saves through the shared presenter before
     * moving; movement itself happens only in exam mode.
     */
    private void goToNext() {
        if (fromWhere == 0) {
            activity.recordElapsedTime(true);
            QuestionActivity.presenter2.saveAnswer();
        }

        if (QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Exam) {
            // Top-level question: the last page opens the answer card, any other page advances the
            // activity pager by one.
            if (TextUtils.isEmpty(question.getParentqid())) {
                if (activity.currentPosition == activity.fragments.size() - 1) {
                    activity.showAnswerCard();
                } else {
                    activity.mQuestionVp.setCurrentItem(activity.currentPosition + 1);
                }
            } else {
                // Question inside a group: the answer card opens only when both the group pager
                // and the activity pager are on their last item; otherwise the group pager
                // advances, and at the group's end the activity pager does.
                if (parentGroup.currentPosition == parentGroup.fragments.size() - 1 && activity.currentPosition == activity.fragments.size() - 1) {
                    activity.showAnswerCard();
                } else {
                    if (parentGroup.currentPosition < parentGroup.fragments.size() - 1) {
                        parentGroup.viewPager.setCurrentItem(parentGroup.currentPosition + 1);
                    } else {
                        activity.mQuestionVp.setCurrentItem(activity.currentPosition + 1);
                    }
                }
            }
        }
    }

    /**
     * With fromWhere 0 this is true only in analysis mode; otherwise it is true unless isRight is
     * "0", so "1" shows the answer.
     */
    public boolean shouldShowAnswer() {
        if (fromWhere == 0) {
            return QuestionActivity.studyMode != QuestionActivity.StudyMode.EnumStudyMode_Exam && QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis;
        } else {
            return question.isRight().equals("0") ? false : true;
        }
    }

    /**
     * Must run after the option lists exist, since marking and disabling iterate them. showExplain
     * runs first so explainFragment is non-null before the show or hide transaction; the answer
     * flag stored on the question mirrors the chosen branch.
     */
    public void updateExplainVisibility() {
        showExplain();
        if (shouldShowAnswer()) {
            markOptions();
            disableOptions();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.show(explainFragment);
            ft.commit();
            // commit is asynchronous, so on the first call the fragment may not be attached yet
            // and showAnswer is skipped.
            if (explainFragment.isAdded()) {
                explainFragment.showAnswer();
            }
            question.setShowAnswer(true);
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(explainFragment);
            ft.commit();
            question.setShowAnswer(false);
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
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
            case R.id.question_option_tab: {
                selectOption((TextView) v);
                advanceAfterAnswer();
                break;
            }
            case R.id.question_option_txt: {
                selectOption(optionTabs.get(indexOfOptionText((TextView) v)));
                advanceAfterAnswer();
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (QuestionNew) getArguments().getSerializable("question");
        fromWhere = getArguments().getInt("fromwhere");
        if (fromWhere == 0) {
            activity = (QuestionActivity) getActivity();
            if (TextUtils.isEmpty(question.getParentqid())) {
                QuestionPageFragment pageFragment = ((QuestionPageFragment) getParentFragment());
            } else {
                parentGroup = (QuestionGroupFragment) getParentFragment();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_judgement_question, null);
        bindViews(root);
        return root;
    }

    /**
     * Fills the title, then one option row per option ID, restores the saved answer and finally
     * applies the explain and answer state.
     */
    private void bindViews(View root) {
        // Rendering errors are caught and printed so the rest of the view still builds; a null
        // question also lands here, as getTitle throws inside the try.
        try {
            new TextRenderer(getActivity(), (TextView) root.findViewById(R.id.question_title), question.getTitle(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        optionRoot = (ViewGroup) root.findViewById(R.id.question_option_root);
        // Without a question or option IDs no rows can be built, so it shows a load-failure toast
        // and finishes the host activity, leaving the option lists null.
        if (question == null || question.getOptionIDs() == null) {
            Toast.makeText(getActivity(), "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            final int optionCount = question.getOptionIDs().length;
            optionGroups = new ArrayList<>();
            optionTabs = new ArrayList<>();
            optionTexts = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView optionTab;
            TextView optionText;
            View frag_option;
            ViewGroup optionGroup;
            final String useranswer = question.getUseranswer();
            for (int i = 0; i < optionCount; i++) {
                frag_option = inflater.inflate(R.layout.sub_question_option, null);
                optionTab = (TextView) frag_option.findViewById(R.id.question_option_tab);
                optionText = (TextView) frag_option.findViewById(R.id.question_option_txt);
                // Tab label is the letter for index i: 0 gives A, 1 gives B.
                optionTab.setText(Html.fromHtml(String.valueOf(Character.toChars(i + 'A'))));
                try {
                    // An option array shorter than the ID array throws here; the catch leaves that
                    // text unrendered.
                    new TextRenderer(getActivity(), optionText, TextFormatUtils.toDisplayText(question.getOption()[i]), true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                optionTab.setOnClickListener(this);
                optionText.setOnClickListener(this);


                optionGroup = (ViewGroup) frag_option.findViewById(R.id.question_option);
                final String optionID = question.getOptionIDs()[i];
                // The option ID is kept as the row's tag.
                optionGroup.setTag(optionID);

                // Pre-selects the tab whose ID equals the saved answer exactly.
                if (TextUtils.equals(useranswer, optionID)) {
                    optionTab.setSelected(true);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtils.dp2px(getActivity(), 0);
                lp.rightMargin = DensityUtils.dp2px(getActivity(), 0);
                lp.topMargin = DensityUtils.dp2px(getActivity(), 0);

                optionRoot.addView(frag_option, lp);

                // Appended in the same order as optionIDs, keeping all three lists index-aligned
                // with it.
                optionGroups.add(optionGroup);
                optionTabs.add(optionTab);
                optionTexts.add(optionText);
            }

            // Second pass over the IDs that also clears every tab not matching a non-empty saved
            // answer; the lists are as long as optionIDs, as the loop above built one entry per
            // ID.
            if (question.getUseranswer() != null && !question.getUseranswer().equals("")) {
                String[] optionIDs = question.getOptionIDs();
                for (int i = 0; i < optionIDs.length; i++) {
                    if (optionIDs[i].equals(question.getUseranswer())) {
                        optionTabs.get(i).setSelected(true);
                    } else {
                        optionTabs.get(i).setSelected(false);
                    }
                }
            }
            // Runs only after the option lists are built.
            updateExplainVisibility();
        }

    }

    /**
     * Returns the index of the matching option text, or 0 when none matches, so an unknown view
     * maps to the first option.
     */
    private int indexOfOptionText(TextView option) {
        int index = 0;
        for (int i = 0; i < optionTexts.size(); i++) {
            if (option == optionTexts.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    // Maps an option index ("0".."8") to its answer letter; "8" maps to "J".
    private String toOptionLetter(String index) {
        switch (index) {
            case "0":
                return "A";
            case "1":
                return "B";
            case "2":
                return "C";
            case "3":
                return "D";
            case "4":
                return "E";
            case "5":
                return "F";
            case "6":
                return "G";
            case "7":
                return "H";
            case "8":
                return "J";
            default:
                return "";
        }
    }
}
