/*
 * Shows the result of a finished test paper: an accuracy figure with an encouragement line, four
 * counters, and a grid with one cell per question that opens that question in analysis mode.
 * createPresenter reads the launch extras into the public fields, initFromIntent wires the
 * buttons, the share popup and the scroll-driven title bar, and onDataLoaded fills the accuracy
 * text and then builds the grid from testPaper. Papers reach QuestionActivity through
 * App.getInstance().testPaper, while the intent carries only indexes and ids. Opening the share
 * popup dims the window with one animator, and its dismiss listener brightens it again with the
 * other.
 */
package com.eltavo.mvp.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.TestPaperLoadPresenter;
import com.eltavo.mvp.view.DataView;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.WxFunctionUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.bean.SelectCourseGridData;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.adapter.SelectCourseGridAdapter;
import com.eltavo.ohters.views.MyGridView;
import com.eltavo.ohters.views.MyScrollView;
import com.eltavo.ohters.views.StatusBarHeightView;
import com.eltavo.ohters.views.SharePopup;
import com.eltavo.ohters.views.SubQuestionSelectDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ReportActivity extends BaseActivity<TestPaperLoadPresenter> implements DataView, View.OnClickListener, SubQuestionSelectDialog.OnSubQuestionSelectListener {
    /**
     * Fades the window alpha from 1 to 0.7 over 500 ms while the share popup opens;
     * restoreAnimator runs the reverse on dismiss. Both are built in initAnimators, which
     * initFromIntent calls before any click can start them.
     */
    private ValueAnimator dimAnimator;
    private ValueAnimator restoreAnimator;
    /**
     * Read from the launch intent in createPresenter and passed on unchanged to QuestionActivity
     * and to presenter.startQuestionPaper.
     */
    public String learnType;
    public String unitId;
    public String courseId;
    /**
     * Set from the "testPaper" extra and replaced in onDataLoaded; grid cell positions index its
     * question list directly.
     */
    public TestPaperBean testPaper;
    TextView toRight;
    TextView toWrong;
    TextView notDone;
    TextView notSupport;
    TextView tipCount;
    MyGridView gridView;
    RelativeLayout rl;
    TextView resultTitle;
    TextView tvTip;
    TextView tipText;
    TextView accuracy;
    StatusBarHeightView statusBarHeightView;
    ImageView shareIv;
    ImageView goback;
    ImageView commitBtn;
    TextView mWrong;
    TextView mAll;
    MyScrollView mScrollView;
    private SharePopup sharePopup;
    SelectCourseGridAdapter answerAdapter;

    /**
     * Both update listeners push each frame's value through setWindowAlpha, so the two animators
     * differ only in direction.
     */
    private void initAnimators() {
        dimAnimator = ValueAnimator.ofFloat(1f, 0.7f);
        dimAnimator.setDuration(500);
        dimAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setWindowAlpha(value);
        });
        restoreAnimator = ValueAnimator.ofFloat(0.7f, 1f);
        restoreAnimator.setDuration(500);
        restoreAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setWindowAlpha(value);
        });
    }

    /**
     * Builds one grid cell per question, labelled with its 1-based number, and tallies the four
     * counters from each question's isright value: 1 counts as right, 2 as wrong, 3 as not
     * gradable, and 0 is examined sub-question by sub-question. A value outside 0 to 3 adds no
     * cell and no count.
     */
    private void initAnswerGrid() {
        // grid states: "1" not gradable, "2" not done, "3" right, "4" wrong
        List<SelectCourseGridData> gDatas = new ArrayList<>();
        int doRight = 0;
        int doWrong = 0;
        int doNone = 0;
        int doNot = 0;
        for (int i = 0; i < testPaper.getQuestionList().size(); i++) {
            if (testPaper.getQuestionList().get(i).getIsright() == 0) {
                // An unmarked question with no sub-questions counts as one not-done item.
                if (testPaper.getQuestionList().get(i).getSubquestionList() == null || testPaper.getQuestionList().get(i).getSubquestionList().size() == 0) {
                    gDatas.add(new SelectCourseGridData((i + 1) + "", "2"));
                    doNone++;
                    continue;
                }
                boolean hasDo = false;
                // Here the counters move per sub-question rather than per question: an unmarked
                // question with three sub-questions, two answered, adds 2 to doNot and 1 to
                // doNone, and its cell shows as not gradable because at least one was answered.
                for (int j = 0; j < testPaper.getQuestionList().get(i).getSubquestionList().size(); j++) {
                    if (!"".equals(testPaper.getQuestionList().get(i).getSubquestionList().get(j).getUseranswer())) {
                        doNot++;
                        hasDo = true;
                    } else {
                        doNone++;
                    }
                }
                if (hasDo) {
                    gDatas.add(new SelectCourseGridData((i + 1) + "", "1"));
                } else {
                    gDatas.add(new SelectCourseGridData((i + 1) + "", "2"));
                }
            } else if (testPaper.getQuestionList().get(i).getIsright() == 1) {
                doRight++;
                gDatas.add(new SelectCourseGridData((i + 1) + "", "3"));
            } else if (testPaper.getQuestionList().get(i).getIsright() == 2) {
                doWrong++;
                gDatas.add(new SelectCourseGridData((i + 1) + "", "4"));
            } else if (testPaper.getQuestionList().get(i).getIsright() == 3) {
                doNot++;
                gDatas.add(new SelectCourseGridData((i + 1) + "", "1"));
            }
        }
        String toRightTips = "做对(" + doRight + ")";
        toRight.setText(toRightTips);
        String toWrongTips = "做错(" + doWrong + ")";
        toWrong.setText(toWrongTips);
        String notDoTips = "未做(" + doNone + ")";
        notDone.setText(notDoTips);
        String notSupportTips = "不支持判分(" + doNot + ")";
        notSupport.setText(notSupportTips);
        answerAdapter = new SelectCourseGridAdapter(3, this, gDatas);
        gridView.setAdapter(answerAdapter);
        // position is used as an index into the question list, so cell order has to match question
        // order. A question with struct 2 first asks which sub-question to open through
        // SubQuestionSelectDialog, which answers through onSelect; any other question opens at
        // sub-question 0.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            QuestionNew currentQuestion = testPaper.getQuestionList().get(position);
            if (currentQuestion.getStruct() == 2) {
                SubQuestionSelectDialog dialog = new SubQuestionSelectDialog(this, currentQuestion, false, true);
                dialog.questionIndex = position;
                dialog.setSelectListener(this);
                dialog.show();
            } else {
                // QuestionActivity takes the paper from the App singleton rather than from the
                // intent, so it is assigned just before starting.
                App.getInstance().testPaper = testPaper;
                Intent i = new Intent(this, QuestionActivity.class);
                i.putExtra("isAnalysisMode", "1");
                i.putExtra("learnType", learnType);
                i.putExtra("question_index", position);
                i.putExtra("subquestion_index", 0);
                i.putExtra("unitid", unitId);
                i.putExtra("courseId", courseId);
                startActivity(i);
            }
        });
    }

    /**
     * Starts the title bar, the status-bar spacer and the title text fully transparent, then ties
     * their alpha to the vertical scroll offset. The title colour is split into red, green and
     * blue once, so each scroll event only rebuilds it with a new alpha.
     */
    private void initScrollListener() {
        // mutate() gives these backgrounds their own drawable state, so the alpha changes don't
        // leak into other views that share the same background resource.
        rl.getBackground().mutate().setAlpha(0);
        statusBarHeightView.getBackground().mutate().setAlpha(0);
        int x = getResources().getColor(R.color.g333333);
        int red = (x & 0xff0000) >> 16;
        int green = (x & 0x00ff00) >> 8;
        int blue = (x & 0x0000ff);
        resultTitle.setTextColor(Color.argb(0, red, green, blue));
        // title bar fades in over the first 160px of scrolling
        mScrollView.setScrollViewListener((scrollView, x1, y1, oldx, oldy) -> {
            // At the top everything is cleared again and the status bar asks for light mode,
            // falling back to a fixed status bar colour when StatusBarUtils reports the mode could
            // not be set.
            if (y1 == 0) {
                rl.getBackground().mutate().setAlpha(0);
                statusBarHeightView.getBackground().mutate().setAlpha(0);
                resultTitle.setTextColor(Color.argb(0, red, green, blue));
                if (!StatusBarUtils.setLightStatusBar(this, true)) {
                    StatusBarUtils.setStatusBarColor(this, 0x55000000);
                }
                goback.setImageResource(R.mipmap.black_left);
            } else if (y1 >= 0 && y1 < 160) {
                // Alpha is twice the offset, capped at 255: y1 = 60 gives 120, while y1 = 150
                // gives 300, capped to 255, so the bar is already opaque from 128 on.
                rl.getBackground().mutate().setAlpha(Math.min(y1 * 2, 255));
                statusBarHeightView.getBackground().mutate().setAlpha(Math.min(y1 * 2, 255));
                resultTitle.setTextColor(Color.argb(Math.min(y1 * 2, 255), red, green, blue));
                goback.setImageResource(R.mipmap.black_left);
            } else if (y1 >= 160) {
                rl.getBackground().mutate().setAlpha(255);
                statusBarHeightView.getBackground().mutate().setAlpha(255);
                // Past the range the title returns to the resource colour with its own alpha.
                resultTitle.setTextColor(x);
                goback.setImageResource(R.mipmap.black_left);
            }
        });
    }

    @Override
    protected void initFromIntent() {
        initAnimators();
        // The share icon is hidden when WxFunctionUtil.isFunctionDisabledByDefault(0) is true.
        if (WxFunctionUtil.isFunctionDisabledByDefault(0))
            shareIv.setVisibility(View.GONE);
        shareIv.setOnClickListener(this);
        goback.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mWrong.setOnClickListener(this);
        // Practising again asks for confirmation first, then has the presenter start the paper
        // anew with the same unit, course and learn type.
        commitBtn.setOnClickListener(view -> new MessageDialogHelper(this).showMessageWithAction("确认重新练习？", "重新练习将会清空答题记录,确认重新练习？", "确认", (dialog, button) -> {
            presenter.startQuestionPaper(unitId, courseId, learnType);
        }));
        // Stays blank until onDataLoaded sets the accuracy.
        accuracy.setText("");
        initScrollListener();
        sharePopup = new SharePopup(this);
        // However the popup is dismissed, restoreAnimator brings the window alpha back from 0.7 to
        // 1.
        sharePopup.setOnDismissListener(() -> {
            restoreAnimator.start();
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // id_answer_card opens only the wrong-question paper and id_error_correction the full
        // paper, both with -1 as question and sub-question index.
        switch (view.getId()) {
            case R.id.id_answer_card:
                openQuestion(true, -1, -1);
                break;
            case R.id.id_error_correction:
                openQuestion(false, -1, -1);
                break;
            case R.id.gobcak_iv:
                finish();
                break;
            // Shows the popup and starts dimming the window in the same tap.
            case R.id.share_iv:
                sharePopup.showAsDropDown(rl);
                sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                dimAnimator.start();
        }
    }

    /**
     * Reads the launch extras before the presenter exists; learnType falls back to "461" when
     * missing or empty, and testPaper comes from the Serializable "testPaper" extra.
     */
    @Override
    protected TestPaperLoadPresenter createPresenter() {
        if (getIntent() != null) {
            Intent i = getIntent();
            learnType = i.getStringExtra("learnType");
            if (TextUtils.isEmpty(learnType)) {
                learnType = "461";
            }
            unitId = i.getStringExtra("unitid");
            courseId = i.getStringExtra("courseId");
            testPaper = (TestPaperBean) i.getSerializableExtra("testPaper");
        }
        return new TestPaperLoadPresenter(this);
    }

    /**
     * Only the alpha of the current LayoutParams changes, and setAttributes has to be called for
     * the window to apply it.
     */
    public void setWindowAlpha(float value) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = value;
        window.setAttributes(attributes);
    }

    /**
     * Takes the delivered paper, makes its accuracy string end in '%', shows it without ".0" and
     * picks the tip from its number. For "85.0": it becomes "85.0%", displays as "85%", and
     * updateTip gets 85.0, the top band. initAnswerGrid runs last because it reads the newly
     * assigned testPaper.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDataLoaded(Object data) {
        testPaper = (TestPaperBean) data;
        tipText.setText("正确率");
        tipCount.setText("正确率=做对试题量/总试题量");
        // The setter writes the '%' back into the paper itself, so later reads of
        // getCurrentaccuracy include it.
        if (!testPaper.getCurrentaccuracy().contains("%")) {
            testPaper.setCurrentaccuracy(testPaper.getCurrentaccuracy() + "%");
        }
        accuracy.setText("".equals(testPaper.getCurrentaccuracy()) ? "" : testPaper.getCurrentaccuracy().replace(".0", ""));
        if (!testPaper.getCurrentaccuracy().isEmpty())
            updateTip(Double.valueOf(testPaper.getCurrentaccuracy().replace(".0", "").replace("%", "")));
        initAnswerGrid();
    }

    /**
     * Three bands: below 50, from 50 to below 80, and 80 or more each get their own message.
     */
    private void updateTip(Double arcuracy) {
        if (arcuracy < 50) {
            tvTip.setText("再接再励，继续努力刷题吧~");
        } else if (arcuracy < 80) {
            tvTip.setText("继续努力，天才出于勤奋哦~");
        } else if (arcuracy >= 80) {
            tvTip.setText("继续努力，越努力越幸运哦~");
        }
    }

    /**
     * Opens QuestionActivity in analysis mode. With wrongOnly the paper's wrong-question subset is
     * handed over, and a toast ends the call when that subset is missing or has no questions;
     * otherwise the whole paper is handed over. preQu and nextQu go out as question and
     * sub-question index.
     */
    private void openQuestion(boolean wrongOnly, int preQu, int nextQu) {
        if (wrongOnly) {
            TestPaperBean wrongQuestionPaper = null;
            if (testPaper != null) {
                wrongQuestionPaper = testPaper.getWrongQuestionPaper();
            }
            if (wrongQuestionPaper != null && wrongQuestionPaper.getQuestionList().size() > 0) {
                App.getInstance().testPaper = wrongQuestionPaper;
            } else {
                ToastUtil.makeText(App.getAppContext(), "该试卷没有错题", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            App.getInstance().testPaper = testPaper;
        }
        Intent i = new Intent(this, QuestionActivity.class);
        i.putExtra("isAnalysisMode", "1");
        i.putExtra("learnType", learnType);
        i.putExtra("question_index", preQu);
        i.putExtra("subquestion_index", nextQu);
        i.putExtra("unitid", unitId);
        i.putExtra("courseId", courseId);
        startActivity(i);
    }

    @Override
    public void onSelect(int preQ, int nextQ) {
        openQuestion(false, preQ, nextQ);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }
}
