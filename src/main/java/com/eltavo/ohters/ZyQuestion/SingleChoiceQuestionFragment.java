/*
 * Shows one single-choice question as a column of lettered option rows, records the chosen option
 * in the question and in the host activity's test paper, and in exam mode moves on after each
 * choice. The option rows are built in initViews from question.getOptionIDs(). The two parallel
 * lists optionTabs and optionTexts map a clicked view back to its 0-based index. Answers are
 * stored as 1-based number strings. In analysis mode, showResult locks the options, colours right
 * and wrong answers and shows a child ExplainFragment; in other modes that fragment is added but
 * hidden. The fragment expects a ZyQuestionActivity host whose studyMode, testPaper and
 * currentQuestionIndex it reads and writes directly.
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
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.ohters.views.AutoLineSpaceTextView;
import com.eltavo.ohters.views.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceQuestionFragment extends BaseQuestionFragment implements View.OnClickListener {

    /**
     * Read from the "question" argument in onCreate; selectOption writes the user's answer into it
     * as a 1-based string.
     */
    private ZyQuestionBean question;
    /**
     * Letter tabs, one per option in option order; index i here matches index i in optionTexts and
     * is option number i + 1.
     */
    private ArrayList<TextView> optionTabs;
    private ArrayList<TextView> optionTexts;

    /**
     * Host activity, cast in onCreate; its test paper, current index, fragment list and pager are
     * used directly.
     */
    private ZyQuestionActivity activity;
    /**
     * Created lazily on the first showResult call and then reused.
     */
    private ExplainFragment explainFragment;

    /**
     * The question travels as a Serializable argument so onCreate can read it back under the same
     * "question" key.
     */
    public static SingleChoiceQuestionFragment newInstance(ZyQuestionBean question) {

        SingleChoiceQuestionFragment fragment = new SingleChoiceQuestionFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 选择某一个选项
     */
    private void selectOption(TextView option_tab){
        // Exactly one tab ends up selected. For the third tab, i = 2 and the stored answer becomes
        // "3" in both the question and the paper entry at currentQuestionIndex.
        for (int i = 0; i < optionTabs.size(); i++) {
            if (option_tab == optionTabs.get(i)) {
                optionTabs.get(i).setSelected(true);
                // 存储到 question 的用户答案选项中
                question.setUserAnswer(String.valueOf(i + 1));
                // 更新数据
                if (activity.testPaper != null) {
                    // UI 的值和 userAnswer 保持一致
                    activity.testPaper.getList().get(activity.currentQuestionIndex).setUserAnswer(String.valueOf(i + 1));
                }
            } else {
                optionTabs.get(i).setSelected(false);
            }
        }

    }

    /**
     * 如果是考试模式，则进到下一题或提交
     */
    private void goNextOrSubmit() {
        // 记录练习时间
        activity.recordWasteTime(true);

        // In other modes a choice only updates the selection, and the user moves on by paging.
        if (ZyQuestionActivity.studyMode == ZyQuestionActivity.StudyMode.EnumStudyMode_Exam) {
            // 如果是最后一题，则弹出作答卡
            if (activity.currentQuestionIndex == activity.fragments.size() - 1) {
                activity.showAnswerCard();
            } else {
                // Advancing the pager shows the next question's fragment; it is only reached when
                // the current one is not the last in activity.fragments.
                activity.mQuestionVp.setCurrentItem(activity.currentQuestionIndex + 1);
            }
        }
    }

    private void showExplainFragment(){
        // The lyt_explain container must already exist in this fragment's view, so this is only
        // called from initViews onward.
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
            // The existing instance is added again only if it has been detached from the child
            // manager, so it is never added twice.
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
     * Removing the listener as well as clickability means neither tabs nor option texts reach
     * onClick again, so the answer can no longer change.
     */
    private void disableOptions(){
        // 处理 tabs 的 onClick 事件
        for (TextView tabs : optionTabs) {
            tabs.setClickable(false);
            tabs.setOnClickListener(null);
        }
        // 处理 txts 的 onClick 事件
        for (TextView txts : optionTexts) {
            txts.setClickable(false);
            txts.setOnClickListener(null);
        }
    }

    /**
     * Compares the 1-based answer strings with each tab's position. For example, with isRight "0",
     * answer "2" and user answer "4", tab B gets the green "true" style and tab D the red "false"
     * style.
     */
    private void showAnswerColors(){
        for (int i = 0; i < optionTabs.size(); i++) {
            // 如果回答正确
            if (question.getIsRight().equals("1")) {// "1" 答对
                // 用户所选答案
                if (question.getUserAnswer().equals("" + (i + 1))) {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                }
            } else {
                // 标准答案
                if (question.getAnswer().equals("" + (i + 1))) {
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_true);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.g82c12f));
                }
                // 用户所选答案
                if (question.getUserAnswer().equals("" + (i + 1))) {
                    // This runs after the standard-answer check, so a tab that is both the answer
                    // and the user's choice ends up with the red style.
                    optionTabs.get(i).setBackgroundResource(R.mipmap.single_choose_false);
                    optionTabs.get(i).setTextColor(getResources().getColor(R.color.ge93434));
                }
            }
        }
    }

    public boolean isAnalysisMode() {
        return (ZyQuestionActivity.studyMode == ZyQuestionActivity.StudyMode.EnumStudyMode_Analysis);
    }

    /**
     * showExplainFragment must run first, because the show and hide transactions below need
     * explainFragment to be non-null.
     */
    public void showResult() {
        // 显示解析
        showExplainFragment();

        // 显示答案
        if (isAnalysisMode()){
            disableOptions();
            showAnswerColors();

            // 开启事务-显示解析
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.show(explainFragment);
            // 提交事务
            transaction.commit();

            // commit() is asynchronous, so on the first call the new fragment may not be added yet
            // and this step is skipped.
            if (explainFragment.isAdded()){
                explainFragment.showAnswerResult();
            }

        } else {
            // 开启事务-隐藏解析
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Outside analysis mode the explanation stays attached but hidden, so it does not have
            // to be recreated later.
            transaction.hide(explainFragment);
            // 提交事务
            transaction.commit();
        }
    }

    // 将结果分发给子 Fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Child fragments do not get activity results by themselves, so each non-null child, such
        // as the explanation, is called in turn.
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
        // Tabs and texts from every option row share these two IDs, so the view reference itself
        // tells which option was clicked.
        switch (v.getId()){
            case R.id.question_option_tab:
                selectOption((TextView)v);
                goNextOrSubmit();
                break;
            case R.id.question_option_txt:
                // A click on an option's text is mapped to the tab at the same index. A text not
                // in the list maps to index 0.
                selectOption(optionTabs.get(indexOfOptionText((TextView)v)));
                goNextOrSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, question stays null and initViews shows an error toast and closes
            // the activity.
            question = (ZyQuestionBean) getArguments().getSerializable("question");
        }

        activity = (ZyQuestionActivity) getActivity();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Option rows are built during view creation, so the option lists exist only once
        // onCreateView has run.
        View view = inflater.inflate(R.layout.fragment_single_choice_question, container, false);
        initViews(view);

        return view;
    }

    @SuppressLint("InflateParams")
    private void initViews(View view) {

        // 题干
        AutoLineSpaceTextView question_title = view.findViewById(R.id.question_title);
        try {
            // A rendering failure only logs the error, so the rest of the question still shows.
            new TextRenderer(getActivity(), question_title, question.getTitle(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 选项
        ViewGroup root = view.findViewById(R.id.question_option_root);
        // A missing question or option list ends the whole activity rather than showing an empty
        // question.
        if (question == null || question.getOptionIDs() == null){
            ToastUtil.makeText(activity, "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        int count = question.getOptionIDs().length;

        optionTabs = new ArrayList<>();
        optionTexts = new ArrayList<>();

        LayoutInflater minflater = LayoutInflater.from(getActivity());
        String userAnswer = question.getUserAnswer();

        for (int i = 0; i < count; i++) {
            // 获取 root 视图作为 LayoutParams 的参数传递进 inflate() 方法中, 默认就可以正常显示了
            // 另外 true/false 并不会影响显示效果, 但 false 则是将 root 作为方法参数传递进去, 并不会替换当前 root;
            // true 则是 root 替换当前视图，所以我们传递 null
            final View layout = minflater.inflate(R.layout.sub_question_option, null);

            TextView question_option_txt = layout.findViewById(R.id.question_option_txt);
            TextView question_option_tab = layout.findViewById(R.id.question_option_tab);

            // 65 is the character code of 'A', so i = 0 gives "A" and i = 2 gives "C".
            question_option_tab.setText(Html.fromHtml(String.valueOf(Character.toChars(i+65))));
            question_option_tab.setOnClickListener(this);
            question_option_txt.setOnClickListener(this);

            // 设置选项内容（一条选项）
            try {
                // The option text is formatted before it is rendered; a failure leaves this row's
                // text empty but keeps the row.
                new TextRenderer(getActivity(), question_option_txt, TextFormatUtils.formatText(question.getOptionIDs()[i]), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 将选项 ID 设为选项布局的 tag
            ViewGroup layoutOption = layout.findViewById(R.id.question_option);

            String optionKey = question.getOptionIDs()[i];
            // The option ID is kept as the row's tag so the row can be matched to its ID.
            layoutOption.setTag(optionKey);


            // Pre-selects the tab when the stored answer equals this option's ID string itself
            // or its 1-based number string.
            if (TextUtils.equals(userAnswer, optionKey) || TextUtils.equals(userAnswer, String.valueOf(i + 1))){
                question_option_tab.setSelected(true);
            }

            // 设置父视图中
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // All four margins are 0 dp, so rows sit flush against each other and fill the root's
            // width.
            lp.leftMargin = DensityUtils.dp2px(activity, 0f);
            lp.rightMargin = DensityUtils.dp2px(activity, 0f);
            lp.topMargin = DensityUtils.dp2px(activity, 0f);
            lp.bottomMargin = DensityUtils.dp2px(activity, 0f);

            root.addView(layout, lp);
            // 保存选项视图到集合中
            optionTabs.add(question_option_tab);
            optionTexts.add(question_option_txt);
        }

        // 初始化选项的用户答案
        if (!TextUtils.isEmpty(question.getUserAnswer())) {
            // This second pass matches a letter answer. For "C", indexOfAnswer returns 2 and the
            // third tab is selected; a numeric answer like "3" gives -1 and selects nothing here.
            for (int i = 0; i < optionTabs.size(); i++) {
                if (i == indexOfAnswer(question.getUserAnswer())){
                    optionTabs.get(i).setSelected(true);
                }
            }
        }

        // 初始化显示结果
        showResult();
    }

    /**
     * Maps a 0-based index string to a letter from "0" → "A" up to "8" → "I". Any other input
     * gives "".
     */
    private String toOptionLetter(String letterOrNum){
        switch(letterOrNum){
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

    /**
     * Returns the position of the given text view by reference, or 0 when it is not in the list.
     */
    private int indexOfOptionText(TextView option_txt){
        int index = 0;
        for (int i = 0; i < optionTexts.size(); i++) {
            if (option_txt == optionTexts.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Walks the option positions and returns the first one whose letter equals the answer. For
     * example, "B" gives 1; an answer that matches no letter gives -1.
     */
    private int indexOfAnswer(String answer){
        int index = -1;
        String[] option_ids = question.getOptionIDs();
        for (int i = 0; i < option_ids.length; i++) {
            if (toOptionLetter(""+i).equals(answer)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
