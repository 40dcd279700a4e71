/*
 * Shows a multiple-choice question whose option tabs toggle independently; each tap rebuilds the
 * answer as the selected option IDs joined with commas and stores it on the question and, when
 * hosted by QuestionActivity, on the test paper. Moving on happens only through the buy_tv button,
 * and only in exam mode. onCreate reads the arguments and, when the source flag is 0, links the
 * host activity and any enclosing QuestionGroupFragment; bindViews then builds the stem and option
 * rows, restores the saved selection and calls updateExplainVisibility, which either reveals the
 * explanation with highlighted, locked options or hides it.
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

public class MultiChoiceQuestionFragment extends BaseQuestionFragment implements OnClickListener {

    /**
     * Question shown here; toggles overwrite its user answer with the joined selection.
     */
    private QuestionNew question;
    /**
     * Stem container, looked up and made visible only for a top-level question that has a stem.
     */
    private LinearLayout stemLayout;
    private ViewGroup optionRoot;
    private ArrayList<ViewGroup> optionGroups;
    /**
     * Option tabs indexed like the question's option IDs; collectUserAnswer relies on that order
     * to map selected tabs back to IDs.
     */
    private ArrayList<TextView> optionTabs;
    private ArrayList<TextView> optionTexts;
    private ExplainFragment explainFragment;
    /**
     * Source flag; 0 means hosted by QuestionActivity, the only case where activity and
     * parentGroup are set.
     */
    private int fromWhere;
    private QuestionActivity activity;
    private QuestionGroupFragment parentGroup;
    /**
     * Button that triggers advancing; hidden once the answer is shown.
     */
    private TextView buyButton;

    /**
     * The arguments carry the question under "question" and the source flag under "fromwhere".
     */
    public static MultiChoiceQuestionFragment newInstance(QuestionNew question, int fromWhere) {
        MultiChoiceQuestionFragment newFragment = new MultiChoiceQuestionFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("question", question);
        newFragment.setArguments(bd);
        bd.putInt("fromwhere", fromWhere);
        return newFragment;
    }

    /**
     * Flips only the tapped tab, then rebuilds the whole answer from every tab's selected state.
     * The answer goes to the question, and to the test-paper entry at activity.currentPosition
     * only when fromWhere is 0 (the only case that sets activity).
     */
    private void toggleOption(TextView option) {

        // Flips only the first tab that is the tapped view, then stops.
        for (int i = 0; i < optionTabs.size(); i++) {
            if (option == optionTabs.get(i)) {
                if (optionTabs.get(i).isSelected()) {
                    optionTabs.get(i).setSelected(false);
                } else {
                    optionTabs.get(i).setSelected(true);
                }
                break;
            }
        }
        question.setUseranswer(collectUserAnswer());
        if (fromWhere == 0) {
            activity.testPaper.getQuestionList().get(activity.currentPosition).setUseranswer(collectUserAnswer());
        }
    }

    /**
     * Builds the explain fragment once with the question and a learnType (the activity's when
     * fromWhere is 0, else "14") and adds it to lyt_explain; later calls re-add the same instance
     * only if it is detached.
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
     * Removes click handling from all tabs and texts so the selection is frozen while the answer
     * is shown.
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
     * Colors tabs from the answer texts, which are split on commas; nothing happens when the right
     * answer text is empty.
     */
    private void highlightAnswer() {
        if (question.getAnswerTxt().length() > 0) {
            String[] rightAnswer = question.getAnswerTxt().split(",");
            String[] userAnswer = question.getUserAnswerTxt().split(",");
            ArrayList<String> arr = new ArrayList<>();
            for (int i = 0; i < userAnswer.length; i++) {
                for (int j = 0; j < rightAnswer.length; j++) {
                    if (!rightAnswer[j].equals(userAnswer[i])) {
                        arr.add(userAnswer[i]);
                    }
                }
            }

            // A tab whose letter appears in the right answer turns green; otherwise it turns red
            // if its letter is one of the user's picks. For right "A,C" and user "A,B": A and C
            // green, B red, D unchanged.
            for (int i = 0; i < optionTabs.size(); i++) {
                // contains works because every non-empty letter from toOptionLetter is a single character.
                if (!toOptionLetter("" + i).isEmpty() && question.getAnswerTxt().contains(toOptionLetter("" + i))) {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                } else {
                    // Tabs whose letter is in the right answer took the green branch, so red marks
                    // only picks outside the right answer.
                    if (userAnswer.length > 0) {
                        for (int j = 0; j < userAnswer.length; j++) {
                            if (toOptionLetter("" + i).equals(userAnswer[j])) {
                                //错误答案标记
                                optionTabs.get(i).setBackgroundResource(R.mipmap.choose_false);
                                optionTabs.get(i).setTextColor(getResources().getColor(R.color.ge93434));

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Joins the IDs of selected tabs in tab order with commas and drops the trailing comma; e.g.
     * IDs 11, 12, 13 with tabs 0 and 2 selected give "11,13", and no selection gives an empty
     * string.
     */
    private String collectUserAnswer() {
        //multiple answer
        StringBuilder answer = new StringBuilder();
        String[] optionIDs = question.getOptionIDs();
        for (int i = 0; i < optionTabs.size(); i++) {
            if (optionTabs.get(i).isSelected()) {
                answer.append(optionIDs[i]).append(",");
            }
        }
        if (answer.length() > 0) {
            answer.deleteCharAt(answer.length() - 1);
        }

        return answer.toString();
    }

    /**
     * When hosted by the activity, records elapsed time first; in exam mode only, moves on: a
     * top-level question advances the activity pager or, on the last page, opens the answer card.
     */
    private void goToNext() {
        if (fromWhere == 0) {
            activity.recordElapsedTime(true);
        }

        if (QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Exam) {
            if (TextUtils.isEmpty(question.getParentqid())) {
                if (activity.currentPosition == activity.fragments.size() - 1) {
                    activity.showAnswerCard();
                } else {
                    activity.mQuestionVp.setCurrentItem(activity.currentPosition + 1);
                }
            } else {
                // Inside a group, the answer card opens only when the group and the activity are
                // both on their last item; otherwise the group pager advances, or the activity
                // pager when the group is done.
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
     * For fromWhere 0 this is true only in analysis mode; for other hosts it is true unless
     * isRight is "0".
     */
    public boolean shouldShowAnswer() {
        if (fromWhere == 0) {
            return QuestionActivity.studyMode != QuestionActivity.StudyMode.EnumStudyMode_Exam && QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis;
        } else {
            return question.isRight().equals("0") ? false : true;
        }
    }

    /**
     * Needs the option lists built, since disabling and highlighting iterate them; showExplain
     * first guarantees explainFragment exists for the show or hide transaction. The question's
     * answer flag records which branch ran.
     */
    public void updateExplainVisibility() {
        showExplain();
        if (shouldShowAnswer()) {
            // buyButton is checked for null in case the layout has no buy_tv.
            if (buyButton != null) {
                buyButton.setVisibility(View.GONE);
            }
            disableOptions();
            highlightAnswer();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.show(explainFragment);
            ft.commit();
            // The first commit runs asynchronously, so showAnswer is called only if the fragment
            // is already attached.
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
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_option_tab: {
                toggleOption((TextView) v);
                break;
            }
            case R.id.question_option_txt: {
                toggleOption(optionTabs.get(indexOfOptionText((TextView) v)));
                break;
            }
            case R.id.buy_tv: {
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
        View root = inflater.inflate(R.layout.fragment_single_choice_question, null);
        bindViews(root);
        return root;
    }

    /**
     * Builds the title, the optional stem and the buy button, then one row per option ID; restores
     * the saved selection and finally applies the explain state.
     */
    private void bindViews(View root) {
        // Errors while rendering the title are printed and skipped so the rest of the view still
        // builds.
        try {
            new TextRenderer(getActivity(), (TextView) root.findViewById(R.id.question_title), question.getTitle(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stem appears only for a top-level question, one without a parent ID.
        if (!TextUtils.isEmpty(question.getStem())) {
            if (TextUtils.isEmpty(question.getParentqid())) {
                stemLayout = (LinearLayout) root.findViewById(R.id.lyt_stem);
                stemLayout.setVisibility(View.VISIBLE);
                try {
                    new TextRenderer(getActivity(), (TextView) root.findViewById(R.id.question_stem), question.getStem(), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        optionRoot = (ViewGroup) root.findViewById(R.id.question_option_root);
        buyButton = (TextView) root.findViewById(R.id.buy_tv);
        if (buyButton != null) {
            buyButton.setOnClickListener(this);
        }
        // Without option IDs there is nothing to answer, so the user sees a load-failure toast and
        // the host activity finishes; the option lists stay null.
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
                // Selector background so the tab's look follows its selected state.
                optionTab.setBackgroundResource(R.drawable.selector_adapter_answer_box);

                optionTab.setText(Html.fromHtml(String.valueOf(Character.toChars(i + 'A'))));
                try {
                    // If the option array is shorter than the ID array the index error is caught
                    // and that text stays unrendered.
                    new TextRenderer(getActivity(), optionText, TextFormatUtils.toDisplayText(question.getOption()[i]), true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                optionTab.setOnClickListener(this);
                optionText.setOnClickListener(this);

                optionGroup = (ViewGroup) frag_option.findViewById(R.id.question_option);
                final String optionID = question.getOptionIDs()[i];
                optionGroup.setTag(optionID);

                // Substring test against the comma-joined answer; the pass after the loop
                // recomputes each tab's state by exact ID, while the row keeps the state set here.
                if (useranswer != null && useranswer.contains(optionID)) {
                    optionTab.setSelected(true);
                    optionGroup.setSelected(true);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtils.dp2px(getActivity(), 0);
                lp.rightMargin = DensityUtils.dp2px(getActivity(), 0);
                lp.topMargin = DensityUtils.dp2px(getActivity(), 0);
                lp.bottomMargin = DensityUtils.dp2px(getActivity(), 0);

                optionRoot.addView(frag_option, lp);


                // Appended in option-ID order so all three lists share indices with optionIDs.
                optionGroups.add(optionGroup);
                optionTabs.add(optionTab);
                optionTexts.add(optionText);
            }

            // Selects each tab whose ID equals one of the comma-separated answer parts; e.g.
            // answer "11,13" over IDs 11, 12, 13 selects tabs 0 and 2 and clears tab 1.
            if (question.getUseranswer() != null && !question.getUseranswer().equals("")) {
                String[] am = question.getUseranswer().split(",");
                String[] optionIDs = question.getOptionIDs();
                for (int i = 0; i < optionIDs.length; i++) {
                    boolean flag = false;
                    for (int j = 0; j < am.length; j++) {
                        if (am[j].equals(optionIDs[i])) {
                            optionTabs.get(i).setSelected(true);
                            flag = true;
                        }
                    }
                    if (flag == false) {//按顺序没有找到，选项为未作答状态
                        optionTabs.get(i).setSelected(false);
                    }
                }
            }
            // Runs after the lists are filled, because the answer view iterates them.
            updateExplainVisibility();
        }

    }

    /**
     * Index of the tapped option text, or 0 when none matches, so an unknown view maps to the
     * first option.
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

    // Maps an option index ("0".."8") to its answer letter, "A" to "I".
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
                return "I";
            default:
                return "";
        }
    }
}
