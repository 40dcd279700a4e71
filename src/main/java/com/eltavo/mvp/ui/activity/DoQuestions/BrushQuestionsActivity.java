/*
 * Runs an answer session. The presenter loads a HomeworkResult and calls showHomework, which
 * builds one page per question, restores the last question for non-practice papers and wires
 * paging. Each page change updates the circular counter, asks the presenter for that question's
 * report, saves the answer of the page just left and resets the navigation buttons. currentIndex
 * records the visible page and must stay in step with the pager. The back dialog submits with "2"
 * unless already submitted, the submit button with "1", and log upload runs between onResume and
 * onStop.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.util.DensityUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.presenter.AnswerPresenter2;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter;
import com.eltavo.mvp.view.HomeworkView;
import com.eltavo.ohters.views.DigitalProgress;
import com.eltavo.ohters.views.QuestionDialog;

import java.util.List;

public class BrushQuestionsActivity extends BaseActivity<AnswerPresenter2> implements HomeworkView, View.OnClickListener {

    /**
     * Null until showHomework runs, and updateNavButtons and the submit click both read its size.
     */
    private List<Fragment> fragments;
    /**
     * Read by the prev and next buttons and by the page listener to tell which way the user moved.
     */
    private Integer currentIndex = 0;


    DigitalProgress progressBar;
    ViewPager questionPager;
    ImageView reviewButton;
    TextView nextButton;
    TextView submitButton;
    private TextView prevButton;

    /**
     * 维护底部导航按钮的可见性：
     * - 第一页：显示“下一题”，隐藏“上一题”；仅有一题时显示“提交”，否则隐藏
     * - 中间页：显示“上一题”和“下一题”，隐藏“提交”
     * - 最后一页：显示“上一题”和“提交”，隐藏“下一题”
     */
    private void updateNavButtons(int position) {
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            // 只有单题时允许直接提交
            if (fragments.size() > 1) {
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }
        } else if (position == fragments.size() - 1) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initFromIntent() {
        // The back arrow goes through onBackPressed so it shows the same confirm dialog.
        findCachedView(R.id.image_back).setOnClickListener(view -> onBackPressed());

        progressBar = (DigitalProgress) findCachedView(R.id.circle_progress_bar);
        progressBar.setBackground(getResources().getColor(R.color.white));
        progressBar.setProgressColor(getResources().getColor(R.color.gffd200));
        progressBar.setTextColor(getResources().getColor(R.color.gffd200));
        progressBar.setWidth(DensityUtils.dpToPx(this, 5.0F));
        progressBar.setTextSize(DensityUtils.dpToPx(this, 15.0F));

        reviewButton = (ImageView) findCachedView(R.id.review_course);
        nextButton = (TextView) findCachedView(R.id.next_questions);
        submitButton = (TextView) findCachedView(R.id.submit_work);
        questionPager = (ViewPager) findCachedView(R.id.question_vp);
        prevButton = (TextView) findCachedView(R.id.pre_questions);

        // The submit button is not wired here: setHomeworkRefreshing attaches or removes its
        // listener.
        nextButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        prevButton.setOnClickListener(this::onClick);


    }

    @Override
    public void onBackPressed() {

        QuestionDialog dialog = new QuestionDialog(this);
        dialog.setTitle("确定退出答题吗？");
        dialog.setLabel("提示");
        dialog.setPostText("确定");
        dialog.setListener(new QuestionDialog.QuestionDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Uploading stops before the submit and finish, and onDestroy stops it again.
                presenter.stopLogUpload();
                if(!presenter.isSubmitted()){
                    // Exiting passes the current index, whereas the submit button passes the last
                    // index.
                    presenter.confirmSubmit("2", currentIndex);
                }
                BrushQuestionsActivity.this.finish();
            }
        });

        dialog.show();

    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            //上一题
            case R.id.pre_questions:
                // ViewPager clamps out-of-range targets, so prev on page 0 or next on the last
                // page leaves the page unchanged.
                questionPager.setCurrentItem(currentIndex - 1);
                break;

            //下一题
            case R.id.next_questions:
                questionPager.setCurrentItem(currentIndex + 1);
                break;

            //提交作业
            case R.id.submit_work:
                // Always reports the final question index, for example 9 for a ten-question paper.
                presenter.confirmSubmit("1", fragments.size() - 1);
                break;

            case R.id.review_course:
                presenter.finishActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLogUpload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopLogUpload in onStop, so logs upload only while the screen is in front.
        // onStop and onDestroy may both call stop.
        presenter.startLogUpload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopLogUpload();
    }

    @Override
    public void setHomeworkRefreshing(boolean flag) {
        // true makes submit live, with the highlighted style and a click handler. false greys it
        // out and drops the handler so taps are ignored.
        if (flag) {
            submitButton.setBackgroundResource(R.drawable.shape_doquestion_post_btn_bg);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setOnClickListener(this::onClick);

        } else {
            submitButton.setBackgroundResource(R.drawable.shape_doquestion_next_btn_bg);
            submitButton.setTextColor(getResources().getColor(R.color.g1b1b1b));
            submitButton.setOnClickListener(null);
        }
    }


    @Override
    protected AnswerPresenter2 createPresenter() {
        return new AnswerPresenter2(this);
    }

    @Override
    public void showHomework(HomeworkResult result) {
        // totalNum sets the counter's maximum and must be numeric text, and the counter starts at
        // question 1.
        progressBar.setMax(Integer.parseInt(result.getTotalNum()));
        progressBar.setNow(1);
        progressBar.setText(String.valueOf(1));
        progressBar.refresh();

        fragments = presenter.buildFragments(result.getList());
        FragmentListPagerAdapter questionPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), 0, fragments);

        questionPager.setAdapter(questionPagerAdapter);

        // lastQid is taken as 1-based, so "4" gives initIndex 3. A value of "0", or practice mode,
        // starts at question 1.
        if (!"0".equals(result.getLastQid()) && !presenter.isPractice()) {
            int initIndex = Integer.parseInt(result.getLastQid()) - 1;
            // Values outside the question list start from the beginning.
            if (initIndex >= 0 && initIndex < result.getList().size()) {
                presenter.showQuestionReport(initIndex);
                questionPager.setCurrentItem(initIndex);
                // 监听器尚未注册，需手动同步当前位置
                currentIndex = initIndex;

                progressBar.setNow(initIndex + 1);
                progressBar.setText(String.valueOf(initIndex + 1));
                progressBar.refresh();
                updateNavButtons(initIndex);
            } else {
                presenter.showQuestionReport(0);
                updateNavButtons(0);
            }
        } else {
            presenter.showQuestionReport(0);
            updateNavButtons(0);
        }


        questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                progressBar.setNow(position + 1);
                progressBar.setText(String.valueOf(position + 1));
                progressBar.refresh();

                presenter.showQuestionReport(position);

                // Moving forward saves the page before, and moving back saves the page after. With
                // currentIndex 2, selecting 3 saves index 2, and selecting 1 also saves index 2.
                // The bounds checks skip the save at the ends of the list.
                if (currentIndex <= position) {
                    if (position - 1 >= 0)
                        presenter.saveAnswerAt(position - 1);
                } else {
                    if (position + 1 < result.getList().size())
                        presenter.saveAnswerAt(position + 1);
                }

                // Updated only after the save, so the comparison above still sees the page being
                // left.
                currentIndex = position;
                updateNavButtons(position);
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
    protected int getLayoutId() {
        return R.layout.activity_brush_qeustions;
    }


}
