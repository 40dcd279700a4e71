/*
 * Shows the answer explanations of a finished paper. The presenter delivers a HomeworkResult
 * through showHomeworkResult, which fills the score, a tab strip and a pager holding one
 * AnswerParsFragment per question. The tab strip and the pager are kept in step in both
 * directions. Each page's share action opens QuestionsShareActivity with the whole result and the
 * presenter's heading.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.util.DateUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.presenter.HomeworkPresenterImpl;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter;
import com.eltavo.mvp.view.HomeworkResultView;
import com.eltavo.ohters.views.AnswerParsHorizontalScrollView;
import com.eltavo.ohters.views.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class AnswerParsActivity extends BaseActivity<HomeworkPresenterImpl> implements HomeworkResultView {


    private TextView scoreView;
    private AnswerParsHorizontalScrollView tabList;
    private MyViewPager viewPager;


    @Override
    protected void initFromIntent() {

        findCachedView(R.id.image_back).setOnClickListener(view -> finish());

        scoreView = (TextView) findCachedView(R.id.score);
        tabList = (AnswerParsHorizontalScrollView) findCachedView(R.id.tab_list);
        viewPager = (MyViewPager) findCachedView(R.id.viewPager);

    }


    @Override
    public void showHomeworkResult(HomeworkResult result) {

        // Accuracy is text: null or empty shows "0", and anything else must parse as a double or
        // Double.valueOf throws.
        if (result.getAccuracy() != null && !"".equals(result.getAccuracy())) {
            scoreView.setText(DateUtils.formatDecimal(Double.valueOf(result.getAccuracy())));
        } else {
            scoreView.setText("0");
        }
        // result.getList() must be non-null, and its order decides both the tab positions and the
        // page positions.
        tabList.setHomeworks(result.getList());
        tabList.setPosition(0);
        tabList.setOnItemOnClickListener((position, view) -> {
            // Passing false jumps without the slide animation, and the page listener below then
            // moves the tab highlight to match.
            viewPager.setCurrentItem(position, false);
        });

        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < result.getList().size(); i++) {
            AnswerParsFragment answerParsFragment = new AnswerParsFragment(result.getList().get(i));
            // Every page shares the same full result, not just its own question.
            answerParsFragment.setOnShareListener(() -> {
                Intent intent = new Intent(this, QuestionsShareActivity.class);
                intent.putExtra("HomeworkResult", result);
                intent.putExtra("headingStr", presenter.getHeadingStr());
                startActivity(intent);
            });
            list.add(answerParsFragment);
        }

        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), 0, list);
        viewPager.setAdapter(fragmentListPagerAdapter);
        // Leaves a 40-pixel gap between neighbouring pages.
        viewPager.setPageMargin(40);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page reached by swiping.
                tabList.setPosition(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    @Override
    protected HomeworkPresenterImpl createPresenter() {
        return new HomeworkPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_pars;
    }
}
