/*
 * Shows a composite question as a shared stem plus one pager page per sub-question, with tabs
 * titled "问题1", "问题2" and so on. onCreate reads the serialized "question" and the host
 * QuestionActivity; initViews then renders the first sub-question's stem, builds one child page
 * per sub-question chosen by engine mode, and wires the pager to the tabs. On each page change it
 * hides the keyboard, saves the answer of the page being left when one exists outside analysis
 * mode, and then updates currentPosition, the question's current sub-question index and the header
 * labels. The pager opens at the stored index, so the position survives rebuilding the view.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltavo.log.Logger;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.fragment.QuestionPageFragment;
import com.eltavo.ohters.views.GroupOBJQuestionLayout;
import com.eltavo.ohters.views.TextRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合题，每个子题一页
 */
public class QuestionGroupFragment extends BaseQuestionFragment {

    private QuestionNew questionNew;
    private TabLayout mTabLayout;
    private GroupOBJQuestionLayout groupOBJQuestionLayout;
    //当前题号、总题数和题型名称
    private TextView curQuestionNum, totalQuestionNum, unitName;
    /**
     * The host must be a QuestionActivity, or the cast in onCreate throws.
     */
    private QuestionActivity questionActivity;

    /**
     * The listener reads this before overwriting it, so during onPageSelected it still names the
     * page being left.
     */
    public int currentPosition = 0;
    public List<Fragment> fragments;
    public List<String> titles;
    public ViewPager viewPager;

    public QuestionGroupFragment() {
    }


    public void refresh() {
        groupOBJQuestionLayout.resetTopMargin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance, because initViews dereferences questionNew
        // without checks.
        questionNew = (QuestionNew) getArguments().getSerializable("question");
        questionActivity = (QuestionActivity) getActivity();
        QuestionPageFragment parentFragment = (QuestionPageFragment) getParentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupobj_question, null);
        initViews(view);
        return view;
    }

    public static QuestionGroupFragment newInstance(QuestionNew questionNew) {
        QuestionGroupFragment questionGroupFragment = new QuestionGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", questionNew);
        questionGroupFragment.setArguments(bundle);
        return questionGroupFragment;
    }

    private void initViews(View view) {
        groupOBJQuestionLayout = (GroupOBJQuestionLayout) view.findViewById(R.id.id_group_layout);

        //当前第几题
        curQuestionNum = (TextView) view.findViewById(R.id.cur_question);

        totalQuestionNum = (TextView) view.findViewById(R.id.total_question);

        unitName = (TextView) view.findViewById(R.id.unit_name);
        String partTotal = "";
        if (questionActivity.testPaper != null) {
            partTotal = "/" + questionActivity.testPaper.getQuestionList().size();
        }

        //题目部分
        String questionName = "";
        // The sub-question list must be non-empty; the first sub-question's stem serves as the
        // stem for the whole group, and an empty stem shows a placeholder.
        if (!TextUtils.isEmpty(questionNew.getSubquestionList().get(0).getStem())) {
            questionName = questionNew.getSubquestionList().get(0).getStem();
        } else {
            questionName = "该题没有资料！";
        }

        LinearLayout lyt_stem = view.findViewById(R.id.lyt_stem);
        TextView question_stem = view.findViewById(R.id.question_stem);
        try {
            // Render failures are caught and printed, so the pager is still built when the stem
            // cannot be rendered.
            new TextRenderer(getActivity(), question_stem, questionName, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_subquestion_title);
        viewPager = (ViewPager) view.findViewById(R.id.vp_subquestion_pager);

        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        // The header starts at "1" of the sub-question count; onPageSelected keeps the current
        // number in step afterwards.
        totalQuestionNum.setText("/" + questionNew.getSubquestionList().size());
        curQuestionNum.setText(String.valueOf(1));

        //标题
        unitName.setText(questionNew.getSubquestionList().get(0).getQuetypename());

        //设置标题
        for (int i = 0; i < questionNew.getSubquestionList().size(); i++) {
            // Titles are 1-based: three sub-questions give 问题1, 问题2 and 问题3. Their count also
            // becomes the adapter's page count.
            titles.add("问题" + (i + 1));
        }

        //按引擎模式为每个子题创建页面
        for (int j = 0; j < questionNew.getSubquestionList().size(); j++) {
            QuestionNew subQuestion = questionNew.getSubquestionList().get(j);
            // Engine mode 1 maps to single choice, 2 to multiple choice, 3 to judgement and 4 to
            // subjective; any other mode gets the fallback page. This way one page is added per
            // sub-question and the list stays as long as the titles.
            switch (subQuestion.getEnginemode()) {
                case 1:
                    fragments.add(SingleChoiceFragment.newInstance(subQuestion, 0));
                    break;
                case 2:
                    fragments.add(MultiChoiceQuestionFragment.newInstance(subQuestion, 0));
                    break;
                case 3:
                    fragments.add(JudgementQuestionFragment.newInstance(subQuestion, 0));
                    break;
                case 4:
                    fragments.add(SubjectiveQuestionFragment.newInstance(subQuestion, 0));
                    break;
                default:
                    fragments.add(ErrorTypeFragment.newInstance());
                    break;

            }
        }


        // The child fragment manager nests the sub-question pages inside this fragment's own
        // lifecycle.
        SubQuestionPagerAdapter subQuestionPagerAdapter = new SubQuestionPagerAdapter(
                getChildFragmentManager(), fragments, titles);


        viewPager.setAdapter(subQuestionPagerAdapter);
        // Tabs take their labels from getPageTitle and follow page changes both ways.
        mTabLayout.setupWithViewPager(viewPager);

        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getActivity() != null) {
                    InputMethodUtil.hideKeyboard(getActivity());
                }
                // Analysis mode only views answers, so nothing is saved when the page changes.
                if (QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                } else {
                    //如果有答案，就先要提交答案，如果没有答案，就不提交答案
                    if (!TextUtils.isEmpty(questionNew.getSubquestionList().get(currentPosition).getUseranswer())) {
                        questionActivity.recordElapsedTime(true);
                        QuestionActivity.presenter2.saveAnswer();
                    }
                }
                currentPosition = position;
                questionActivity.recordElapsedTime(true);
                // The index is stored on the question itself, so the setCurrentItem call at the
                // end of initViews can restore it.
                questionNew.setCurSubQuestionIndex(position);
                curQuestionNum.setText(String.valueOf(position + 1));
                unitName.setText(questionNew.getSubquestionList().get(position).getQuetypename());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(listener);
        //设置显示位置
        viewPager.setCurrentItem(questionNew.getCurSubQuestionIndex());
        Logger.debug("mqz", "setCurrentItem  question.getCurSubQuestionIndex()" + questionNew.getCurSubQuestionIndex());
    }

    public void setCurrentPage(int index) {
        // Programmatic page changes go through the same listener, so they save and update the
        // labels just like swipes.
        viewPager.setCurrentItem(index);
    }

    //子题页面适配器
    public class SubQuestionPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public SubQuestionPagerAdapter(FragmentManager fm, List<Fragment> fragmentlist,
                                       List<String> fmtitles) {
            super(fm);
            fragments = fragmentlist;
            titles = fmtitles;
        }

        @Override
        public Fragment getItem(int i) {
            // The prebuilt instances are returned as they are; FragmentPagerAdapter asks for a
            // page only when it holds no fragment for that position.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The count comes from titles, so fragments must be at least as long as titles for
            // every position to resolve.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions within range the modulo changes nothing; it only wraps an out-of-range
            // index back into the list.
            return titles.get(position % titles.size());
        }

    }
}
