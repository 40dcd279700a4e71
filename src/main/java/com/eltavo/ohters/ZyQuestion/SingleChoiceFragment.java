/*
 * Renders a choice question whose options can each be toggled on and off, so several can be
 * selected, with an explanation panel below. bindOptions builds one row per option ID, restores
 * selections from the stored user answer and ends with refreshExplainState. Each toggle rewrites
 * the answer as comma-joined option numbers, both in this fragment's bean and in the activity's
 * paper at activity.currentQuestionIndex. In the activity's analysis mode, the options are locked
 * and colored against the correct answer, and the ExplainFragment child is shown; in any other
 * mode that child is hidden.
 */
package com.eltavo.ohters.ZyQuestion;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;

import com.eltavo.ohters.views.TextRenderer;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ZyQuestionBean;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleChoiceFragment extends BaseQuestionFragment implements View.OnClickListener {
    /**
     * Option label views, in option order; position i is option number i + 1.
     */
    private ArrayList<TextView> optionTabViews;

    /**
     * Option text views, parallel to optionTabViews, so equal positions belong to the same row.
     */
    private ArrayList<TextView> optionTextViews;

    /**
     * Created once by showExplainFragment and reused afterwards.
     */
    private ExplainFragment explainFragment;

    private ZyQuestionBean question;

    private ZyQuestionActivity activity;

    public static SingleChoiceFragment newInstance(ZyQuestionBean bean) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Toggles the matching tab; a view not in the list changes no tab but still triggers the
     * answer rewrite. Example: with tabs 0 and 2 selected, clicking tab 2 again stores "1".
     */
    private void onOptionSelected(TextView tab) {
        int i = 0;
        while (true) {
            if (i >= this.optionTabViews.size()) {
                break;
            } else if (tab == this.optionTabViews.get(i)) {
                this.optionTabViews.get(i).setSelected(!this.optionTabViews.get(i).isSelected());
                break;
            } else {
                i++;
            }
        }
        this.question.setUserAnswer(getSelectedAnswers());
        // The activity copy is written at the activity's current index, which must be the question
        // this fragment shows.
        this.activity.testPaper.getList().get(this.activity.currentQuestionIndex).setUserAnswer(getSelectedAnswers());
    }

    private void showExplainFragment() {
        // The first call builds the fragment with this question and adds it to lyt_explain; later
        // calls add it again only if it is no longer attached.
        if (this.explainFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", this.question);
            androidx.fragment.app.FragmentTransaction supportFragmentTransaction = getChildFragmentManager().beginTransaction();
            this.explainFragment = ExplainFragment.newInstance(bundle);
            supportFragmentTransaction.add(R.id.lyt_explain, this.explainFragment);
            supportFragmentTransaction.commit();
        } else if (!this.explainFragment.isAdded()) {
            androidx.fragment.app.FragmentTransaction supportFragmentTransaction2 = getChildFragmentManager().beginTransaction();
            supportFragmentTransaction2.add(R.id.lyt_explain, this.explainFragment);
            supportFragmentTransaction2.commit();
        }
    }

    /**
     * Clearing the listeners on both lists locks every row, so the stored answer cannot change in
     * analysis mode.
     */
    private void disableOptions() {
        Iterator<TextView> tabIterator = this.optionTabViews.iterator();
        while (tabIterator.hasNext()) {
            TextView tab = tabIterator.next();
            tab.setClickable(false);
            tab.setOnClickListener(null);
        }
        Iterator<TextView> textIterator = this.optionTextViews.iterator();
        while (textIterator.hasNext()) {
            TextView text = textIterator.next();
            text.setClickable(false);
            text.setOnClickListener(null);
        }
    }

    private void highlightAnswers() {
        if (!TextUtils.isEmpty(this.question.getAnswer())) {
            String[] correctAnswers = this.question.getAnswer().split(",");
            String[] userAnswers = TextUtils.isEmpty(this.question.getUserAnswer())
                    ? new String[0] : this.question.getUserAnswer().split(",");
            // Each user answer is added once for every correct answer it differs from, so correct
            // "1,3" and user "1,2" give ["1","2","2"]. The loop below checks the correct answer
            // first, so options in it turn green even when they are also in this list. Only chosen
            // options outside the answer turn red.
            ArrayList<String> wrongAnswers = new ArrayList();
            String[] answersToCheck = userAnswers;
            int length = answersToCheck.length;
            for (int i = 0; i < length; i++) {
                String ua = answersToCheck[i];
                for (String ca : correctAnswers) {
                    if (!ca.equals(ua)) {
                        wrongAnswers.add(ua);
                    }
                }
            }

            // Answers are numbered from 1, option views from 0.
            for (int i = 0; i < this.optionTabViews.size(); i++) {
                // Substring test against the raw answer string.
                if (this.question.getAnswer().contains("" + (i+1))) {
                    this.optionTabViews.get(i).setBackgroundResource(R.mipmap.choose_true);
                    this.optionTabViews.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                } else if (wrongAnswers.size() > 0) {
                    for (int j = 0; j < wrongAnswers.size(); j++) {
                        if (("" + (i+1)).equals(wrongAnswers.get(j))) {
                            this.optionTabViews.get(i).setBackgroundResource(R.mipmap.choose_false);
                            this.optionTabViews.get(i).setTextColor(getResources().getColor(R.color.ge93434));
                        }
                    }
                }
            }
        }
    }

    /**
     * Comma-joins the 1-based numbers of the selected tabs. Tabs 0 and 2 selected give "1,3"; no
     * selection gives "".
     */
    private String getSelectedAnswers() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.optionTabViews.size(); i++) {
            if (this.optionTabViews.get(i).isSelected()) {
                sb.append(i + 1);
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public boolean isAnalysisMode() {
        return ZyQuestionActivity.studyMode == ZyQuestionActivity.StudyMode.EnumStudyMode_Analysis;
    }

    /**
     * showExplainFragment commits asynchronously, so on the first call explainFragment may not be
     * added yet. showAnswerResult is then skipped here and runs instead from ExplainFragment's own
     * onCreateView.
     */
    public void refreshExplainState() {
        showExplainFragment();
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Analysis mode locks the options, colors them, shows the panel and refreshes its verdict;
        // any other mode only hides the panel.
        if (isAnalysisMode()) {
            disableOptions();
            highlightAnswers();
            transaction.show(explainFragment);
            transaction.commit();
            if (explainFragment.isAdded()) {
                explainFragment.showAnswerResult();
            }
        } else {
            transaction.hide(explainFragment);
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the children, including the ExplainFragment, whose note line handles
        // request code 0.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_option_tab:
                onOptionSelected((TextView) v);
                break;
            // A tap on option text toggles the tab in the same row, found by position.
            case R.id.question_option_txt: {
                TextView tab = this.optionTabViews.get(indexOfOption((TextView) v));
                onOptionSelected(tab);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.question = (ZyQuestionBean) getArguments().getSerializable("question");
        }
        // Kept for writing answers back into activity.testPaper; the cast requires the host to be
        // ZyQuestionActivity.
        this.activity = (ZyQuestionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_choice_question, container, false);
        bindOptions(view);
        return view;
    }

    @SuppressLint("InflateParams")
    private void bindOptions(View parent) {
        // The title is rendered before the null check. A null question throws here and the
        // exception is printed, then the check below closes the activity.
        try {
            new TextRenderer(getActivity(), (TextView) parent.findViewById(R.id.question_title),
                    this.question.getTitle(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup contentRoot = parent.findViewById(R.id.question_option_root);
        if (this.question == null || this.question.getOptionIDs() == null) {
            Toast.makeText(this.activity, "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
            this.activity.finish();
            return;
        }
        int optionNum = this.question.getOptionIDs().length;
        this.optionTabViews = new ArrayList<>();
        this.optionTextViews = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        String userAnswer = this.question.getUserAnswer();
        for (int i = 0; i < optionNum; i++) {
            View view = layoutInflater.inflate(R.layout.sub_question_option, null);
            TextView textViewTab = view.findViewById(R.id.question_option_tab);
            TextView textViewTxt = view.findViewById(R.id.question_option_txt);
            textViewTab.setBackgroundResource(R.drawable.selector_adapter_answer_box);
            // Option label: A, B, C, ...
            textViewTab.setText(Html.fromHtml(String.valueOf(Character.toChars(65 + i))));
            try {
                new TextRenderer(getActivity(), textViewTxt,
                        TextFormatUtils.format(this.question.getOptionIDs()[i]), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textViewTab.setOnClickListener(this);
            textViewTxt.setOnClickListener(this);

            ViewGroup linearLayoutOption = view.findViewById(R.id.question_option);
            String optionId = this.question.getOptionIDs()[i];
            linearLayoutOption.setTag(optionId);
            // Substring match of the option ID inside the stored answer; the second pass below
            // settles the tab state.
            if (userAnswer != null && userAnswer.contains(optionId)) {
                textViewTab.setSelected(true);
                // The row container is selected only here; the second pass changes tabs, not rows.
                linearLayoutOption.setSelected(true);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // All four margins are 0 dp.
            layoutParams.leftMargin = DensityUtils.dp2px(this.activity, 0.0f);
            layoutParams.rightMargin = DensityUtils.dp2px(this.activity, 0.0f);
            layoutParams.topMargin = DensityUtils.dp2px(this.activity, 0.0f);
            layoutParams.bottomMargin = DensityUtils.dp2px(this.activity, 0.0f);
            contentRoot.addView(view, layoutParams);
            this.optionTabViews.add(textViewTab);
            this.optionTextViews.add(textViewTxt);
        }
        // Second pass over the tabs only. Each comma-separated user answer is compared exactly
        // with the option IDs and the 1-based option numbers. Tabs with an exact match stay
        // selected and all others are deselected, overriding the substring result above.
        if (!TextUtils.isEmpty(this.question.getUserAnswer())) {
            String[] strings = this.question.getUserAnswer().split(",");
            String[] childs = this.question.getOptionIDs();

            for (int i = 0; i < childs.length; i++) {
                boolean choose = false;
                String[] selectedAnswers = strings;
                int count = strings.length;

                for (int j = 0; j < count; j++) {
                    String s = selectedAnswers[j];
                    if (s.equals(childs[i]) || s.equals(String.valueOf(i + 1))) {
                        this.optionTabViews.get(i).setSelected(true);
                        choose = true;
                    }
                }

                if (!choose) {
                    this.optionTabViews.get(i).setSelected(false);
                }
            }
        }

        // Applies the lock, the colors and the panel visibility for the current mode once the rows
        // exist.
        this.refreshExplainState();
    }


    /**
     * Position of the text view in optionTextViews. It falls back to 0, so an unknown view toggles
     * the first tab.
     */
    private int indexOfOption(TextView tab) {
        int index = 0;
        for (int i = 0; i < this.optionTextViews.size(); i++) {
            if (tab == this.optionTextViews.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
