/*
 * Score report screen: the presenter supplies the score and message through showNotice, and the
 * three buttons hand share, answer explanation and retry to the presenter.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.view.View;
import android.widget.TextView;

import com.eltavo.util.DateUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.HomeworkPresenter;
import com.eltavo.mvp.view.NoticeView;

public class ScoreReportActivity extends BaseActivity<HomeworkPresenter> implements NoticeView, View.OnClickListener {


    private TextView scoreView;
    private TextView contentView;
    private TextView goShareButton;
    private TextView checkParsButton;
    private TextView againButton;

    @Override
    protected void initFromIntent() {

        findCachedView(R.id.image_back).setOnClickListener(view -> finish());


        scoreView = (TextView) findCachedView(R.id.score);
        contentView = (TextView) findCachedView(R.id.content);
        goShareButton = (TextView) findCachedView(R.id.go_share);
        checkParsButton = (TextView) findCachedView(R.id.checkPars);
        againButton = (TextView) findCachedView(R.id.again);

        // One click handler serves all three buttons and switches on the view id.
        checkParsButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        goShareButton.setOnClickListener(this);
        againButton = (TextView) findCachedView(R.id.again);
    }


    @Override
    public void showNotice(String score, String content) {
        // score must be numeric text, because Double.valueOf throws on null or non-numeric input.
        scoreView.setText(DateUtils.formatDecimal(Double.valueOf(score)));
        contentView.setText(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.go_share:
                presenter.openShare();
                break;
            case R.id.checkPars:
                presenter.openAnswerParse();
                break;

            case R.id.again:
                // Retry goes through the presenter, so this screen loads no paper itself.
                presenter.startHomework();
                break;


        }
    }

    @Override
    protected HomeworkPresenter createPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_report;
    }
}
