/*
 * Shows the user's questions in three tabs, all, in progress and completed, inside a ViewPager
 * whose adapter comes from the presenter. Tab taps call selectTab and move the pager, and swipes
 * reach selectTab through onPageSelected, so the highlight follows the page either way. The more
 * button opens SubmitQuestionsActivity. When a screen opened for a result returns RESULT_OK, this
 * screen passes that result and its data to its own caller and closes.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.PaperTabPresenter;
import com.eltavo.mvp.view.ListMarker;
import com.eltavo.jrqcn.R;

public class MyQuestionActivity extends BaseActivity<PaperTabPresenter> implements ListMarker, View.OnClickListener {

    private TextView allTab, ingTab, completeTab,moreButton;
    private View allLine, ingLine, completeLine;

    private ViewPager questionPager;

    @Override
    protected void initFromIntent() {

        allTab = (TextView) findViewById(R.id.my_quiz_all);
        ingTab = (TextView) findViewById(R.id.my_quiz_ing);
        completeTab = (TextView) findViewById(R.id.my_quiz_complete);
        allLine = findViewById(R.id.line_my_quiz_all);
        ingLine = findViewById(R.id.line_my_quiz_ing);
        completeLine = findViewById(R.id.line_my_quiz_complete);
        questionPager = (ViewPager) findViewById(R.id.viewPager);
        moreButton = (TextView) findViewById(R.id.act_myquestion_mores);
        allTab.setOnClickListener(this);
        ingTab.setOnClickListener(this);
        completeTab.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.gobcak_iv).setOnClickListener(this);

        // The presenter builds the fragment adapter, so the pages and their order are decided
        // there; selectTab assumes positions 0, 1 and 2 match the three tabs.
        questionPager.setAdapter(presenter.createTabAdapter(getSupportFragmentManager()));
        questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights the tab at pos with dark text and a theme-colored underline and greys out the
     * other two; positions other than 0, 1 or 2 leave all tabs unchanged.
     */
    public void selectTab(int pos) {
        if (pos == 0) {
            allTab.setTextColor(getResources().getColor(R.color.g0C0C0C));
            ingTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            completeTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            allLine.setBackgroundColor(getResources().getColor(R.color.theme_bar_title));
            ingLine.setBackgroundColor(getResources().getColor(R.color.white));
            completeLine.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (pos == 1) {
            ingTab.setTextColor(getResources().getColor(R.color.g0C0C0C));
            allTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            completeTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            ingLine.setBackgroundColor(getResources().getColor(R.color.theme_bar_title));
            completeLine.setBackgroundColor(getResources().getColor(R.color.white));
            allLine.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (pos == 2) {
            completeTab.setTextColor(getResources().getColor(R.color.g0C0C0C));
            allTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            ingTab.setTextColor(getResources().getColor(R.color.gb3b3b3));
            completeLine.setBackgroundColor(getResources().getColor(R.color.theme_bar_title));
            allLine.setBackgroundColor(getResources().getColor(R.color.white));
            ingLine.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is forwarded with its data; any other result code leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected PaperTabPresenter createPresenter() {
        return new PaperTabPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_question;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gobcak_iv:
                finish();
                break;
            case R.id.act_myquestion_mores:
                startActivity(new Intent(MyQuestionActivity.this, SubmitQuestionsActivity.class));
                break;
            case R.id.my_quiz_all:
                // setCurrentItem also fires onPageSelected when the page actually changes, so
                // selectTab runs a second time and repaints the same state.
                selectTab(0);//加载全部问答界面
                questionPager.setCurrentItem(0);
                break;
            case R.id.my_quiz_ing:
                selectTab(1);//加载进行中问答界面
                questionPager.setCurrentItem(1);
                break;
            case R.id.my_quiz_complete:
                selectTab(2);//加载已完成问答界面
                questionPager.setCurrentItem(2);
                break;
        }
    }
}
