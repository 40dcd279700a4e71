/*
 * Runs a test paper as a ViewPager with one question page per item, in either exam or analysis
 * mode. createPresenter reads the intent extras and the paper, falling back to the App-held paper,
 * and initFromIntent relies on those values to build the pages, choose the start page and start a
 * periodic logging task. Leaving a page saves its answer through the presenter and adds the
 * seconds spent on it to the question's wasteTime, while elapsedTime counts whole seconds while
 * the screen is resumed in exam mode. A bottom dialog acts as an answer card for jumping to
 * questions and submitting, and resetView opens the report.
 */
package com.eltavo.ohters.ZyQuestion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;
import com.eltavo.log.Logger;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.ExerciseView2;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.SelectCourseGridData;
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.mvp.bean.ZyTestPaperBean;
import com.eltavo.mvp.ui.activity.ZyReportActivity;
import com.eltavo.mvp.ui.adapter.FragmentListAdapter;
import com.eltavo.mvp.ui.adapter.SelectCourseGridAdapter;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

@SuppressLint({"NonConstantResourceId","HandlerLeak"})
public class ZyQuestionActivity extends BaseActivity<QuestionPresenter> implements ExerciseView2 {
    // Exam allows answering, timing and submitting, while Analysis shows results, hides the submit
    // button and never runs the timers.
    public enum StudyMode {
        EnumStudyMode_Exam,
        EnumStudyMode_Analysis,
    }

    // Static, so the mode set by the most recently initialised instance is what every reader sees;
    // initFromIntent sets it again on each launch.
    public static StudyMode studyMode = StudyMode.EnumStudyMode_Exam;
    public ZyTestPaperBean testPaper;
    public ViewPager mQuestionVp;
    public List<Fragment> fragments = new ArrayList<>();
    // -1 means no start page was chosen, so the pager stays on its first page.
    public int lastQuestionIndex = -1;
    public int currentQuestionIndex = 0;
    ImageView goBackIv;
    private String courseId;
    private String uuid;
    private String module;
    private StudyLogger answerSubmitter;
    private AlertDialog answerCardDialog;
    // Holds the previous scroll state so onPageScrollStateChanged can tell that a drag ended
    // directly in idle.
    private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;
    // 0 means no per-question dwell measurement is running, and recordWasteTime then does nothing.
    private long questionStartTime = 0;
    private boolean isAnalysisMode = false;
    public boolean isTiming = true;
    public long elapsedTime = 0;
    private final Handler handler = new Handler();

    // 定时提交答案任务
    private final TimerTask answerSubmitTask = new TimerTask() {
        @Override
        public void run() {
            if (testPaper == null) return;

            ZyQuestionBean currentQuestion = testPaper.getList().get(currentQuestionIndex);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("paperid", testPaper.getPaperid());
            headers.put("action", "shuati");

            answerSubmitter.logPracticeDetail(
                    headers,
                    currentQuestion.getQid(),
                    "463",
                    courseId
            );
        }
    };
    // Saves the current question first if it has an answer, then submits directly only when no
    // question has isRight "0". For example, with isRight "1","0","2" the scan stops at index 1
    // and a confirmation dialog is shown instead.
    private void confirmSubmit() {
        if (testPaper == null) {
            showCode(R.string.unknown_error);
            return;
        }
        if (!TextUtils.isEmpty(testPaper.getList().get(currentQuestionIndex).getUserAnswer())) {

            presenter.saveAnswer(testPaper,elapsedTime,currentQuestionIndex);
        }
        boolean isAllAnswer = true;
        for (int i = 0; i < testPaper.getList().size(); i++) {
            if ("0".equals(testPaper.getList().get(i).getIsRight())) {
                isAllAnswer = false;
                break;
            }
        }
        //答案检查
        if (isAllAnswer) {
            presenter.submitPaper(testPaper, true,elapsedTime);
        } else {
            new MessageDialogHelper(this).showTwoButtonsCancelable("确认提交", "检测到您还有未答的题目，确认提交？",
                    0, "确认", (which, view) -> {
                        //提交练习信息
                        presenter.saveAnswer(testPaper, elapsedTime, currentQuestionIndex);
                        presenter.submitPaper(testPaper, false, elapsedTime);
                    }, "取消", (which, view) -> {
                    }, true);
        }
    }

    // Re-posts itself every 1000 ms, so one postDelayed starts a chain that ticks once a second
    // until removeCallbacks removes it.
    private final Runnable elapsedTimeRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedTime++;
            handler.postDelayed(this, 1000);
        }
    };
    // Starting schedules the first tick and opens a dwell measurement for the current question.
    // Stopping removes pending ticks and banks the dwell time without restarting it. It then
    // clears questionStartTime so later recordWasteTime calls add nothing until timing resumes.
    private void updateTimer() {
        if (isTiming) {
            handler.postDelayed(elapsedTimeRunnable, 1000);
            // 开始记录停留时间
            questionStartTime = System.currentTimeMillis();
        } else {
            handler.removeCallbacks(elapsedTimeRunnable);
            // 记录停留时间
            recordWasteTime(false);
            questionStartTime = 0;
        }
    }

    private void pauseTimer(){
        isTiming = false;
        updateTimer();
    }

    private void resumeTimer(){
        isTiming = true;
        updateTimer();
    }

    @Override
    public void setupStatusBar(){
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
    }

    private void updateTimerState(boolean isPaused) {
        // In analysis mode the timers are neither started nor stopped.
        if (ZyQuestionActivity.studyMode != StudyMode.EnumStudyMode_Analysis){
            if (isPaused) {
                pauseTimer();
            } else {
                resumeTimer();
            }
        }
    }

    //显示答题卡弹框
    public void showAnswerCard() {
        // Each call builds a new dialog and overwrites answerCardDialog, which the close button
        // and the grid click listener dismiss through that field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = View.inflate(this, R.layout.dialog_answer_card, null);
        answerCardDialog = builder.create();
        GridView mChooseGridView = layout.findViewById(R.id.id_grid_choose);
        //设置答题卡样式
        setupAnswerCardGrid(mChooseGridView, layout);
        //关闭弹框
        layout.findViewById(R.id.id_close).setOnClickListener(view -> answerCardDialog.dismiss());
        TextView submitTv = (TextView) layout.findViewById(R.id.id_commit);
        // Submitting is offered only in exam mode.
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
            submitTv.setVisibility(View.GONE);
        } else {
            submitTv.setVisibility(View.VISIBLE);
        }
        submitTv.setOnClickListener(view -> {
            confirmSubmit();
        });

        answerCardDialog.setView(layout);
        answerCardDialog.setCanceledOnTouchOutside(true);
        answerCardDialog.show();
        //对弹框位置和大小的初步设定
        answerCardDialog.getWindow().setGravity(Gravity.BOTTOM);
        answerCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g656565)));
        answerCardDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 初始化答题卡GridView
    private void setupAnswerCardGrid(GridView gridView, View dialogView) {
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
            TextView do_right_tv = dialogView.findViewById(R.id.do_right_tv);
            TextView do_wrong_tv = dialogView.findViewById(R.id.do_wrong_tv);
            TextView not_done_tv = dialogView.findViewById(R.id.not_done_tv);
            TextView not_support_tv = dialogView.findViewById(R.id.not_support_tv);

            View id_tools_ll = dialogView.findViewById(R.id.id_tools_ll);
            id_tools_ll.setVisibility(View.VISIBLE);
            List<SelectCourseGridData> options = new ArrayList<>();
            if(testPaper != null && testPaper.getList() != null && testPaper.getList().size() >= 1){
                int do_right_num = 0;
                int do_wrong_num = 0;
                int not_support_num = 0;
                int not_done_num = 0;
                for (int i = 0; i < testPaper.getList().size(); i++) {
                    String isRight = testPaper.getList().get(i).getIsRight();
                    int type = -1;
                    // Any isRight value other than "0" to "3" leaves type at -1, so that question
                    // adds no cell and no count.
                    switch (isRight){
                        // 0:未做， 1对，  2错
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1;
                            break;
                        case "2":
                            type = 2;
                            break;
                        case "3":
                            type = 3;
                            break;
                    }
                    // Each cell gets its 1-based number and a state code: "2" for not done, "3"
                    // for right, "4" for wrong and "1" for not supported. For example, isRight "2"
                    // at i = 4 adds ("5", "4") and raises do_wrong_num.
                    switch (type) {
                        case 0:
                            options.add(new SelectCourseGridData(String.valueOf((i + 1)), "2"));
                            not_done_num++;
                            break;
                        case 1:
                            options.add(new SelectCourseGridData(String.valueOf((i + 1)), "3"));
                            do_right_num++;
                            break;
                        case 2:
                            options.add(new SelectCourseGridData(String.valueOf((i + 1)), "4"));
                            do_wrong_num++;
                            break;
                        case 3:
                            options.add(new SelectCourseGridData(String.valueOf((i + 1)), "1"));
                            not_support_num++;
                            break;
                    }
                }
                do_right_tv.setText("做对(" + do_right_num + ")");
                do_wrong_tv.setText("做错(" + do_wrong_num + ")");
                not_done_tv.setText("未做(" + not_done_num + ")");
                not_support_tv.setText("不支持判分(" + not_support_num + ")");
                gridView.setAdapter(new SelectCourseGridAdapter(3, this, options));
            } else {
                showCode(R.string.unknown_error);
            }
        } else {
            View id_tools_ll = dialogView.findViewById(R.id.id_tools_ll);
            id_tools_ll.setVisibility(View.GONE);
            try {
                gridView.setAdapter(new AnswerSheetAdapter(this,
                        this.testPaper,
                        studyMode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The clicked position is taken as the question index and wrapped in a "question_index"
        // extra, so the same jumpToQuestion used with the launch intent can move the pager.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (testPaper == null) {
                showCode(R.string.unknown_error);
                return;
            }
            if (testPaper.getList() == null || testPaper.getList().size() < 1) {
                return;
            } else if (testPaper.getList().get(position) == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("question_index", position);
            jumpToQuestion(intent);
            answerCardDialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bounds check keeps the index valid before reading the answer. Dwell time is banked
        // only for an answered question in exam mode, and then every pending tick and callback on
        // the handler is dropped.
        if (studyMode != StudyMode.EnumStudyMode_Analysis && testPaper != null &&
                testPaper.getList().size() > currentQuestionIndex &&
                !TextUtils.isEmpty(testPaper.getList().get(currentQuestionIndex).getUserAnswer())){
            recordWasteTime(true);
        }
        // 停止定时器
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resetView() {
        // Opens the report with the paper, its id, uuid and module, and finishes this screen so
        // back does not return to the questions.
        Intent intent = new Intent(this, ZyReportActivity.class);
        intent.putExtra("testPaper",testPaper);
        intent.putExtra("reportPaperId",testPaper.getPaperid());
        intent.putExtra("uuid",uuid);
        intent.putExtra("module",module);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quesitons;
    }

    @Override
    protected void initFromIntent() {
        // 判断是练习还是查看解析
        if (isAnalysisMode) {
            studyMode = StudyMode.EnumStudyMode_Analysis;
        } else {
            studyMode = StudyMode.EnumStudyMode_Exam;
        }

        // 初始化fragments
        if(testPaper != null && testPaper.getList().size() > 0){
            // Clearing first keeps one fragment per question even if this runs again; each
            // fragment learns its question only through the "index" argument.
            fragments.clear();
            for (int i = 0; i < testPaper.getList().size(); i++) {
                QuestionFragment fragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        // 初始化ViewPager
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mQuestionVp.setAdapter(adapter);
        mQuestionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                InputMethodUtil.hideKeyboard(asContext());

                if (studyMode != StudyMode.EnumStudyMode_Analysis &&
                        !TextUtils.isEmpty(testPaper.getList().get(currentQuestionIndex).getUserAnswer())){
                    recordWasteTime(true);
                    presenter.saveAnswer(testPaper,elapsedTime,currentQuestionIndex);
                }
                // After a save the measurement was just restarted, so this second call adds only
                // the milliseconds since then, which truncate to 0 seconds. With no measurement
                // running it starts one instead.
                if (questionStartTime != 0) {
                    recordWasteTime(true);
                } else {
                    // 重新开始统计
                    questionStartTime = System.currentTimeMillis();
                }
                currentQuestionIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag that ends directly in idle, with no settling in between, counts. On
                // the last page (index 9 of 10 questions) this is taken as a swipe past the end:
                // the same save and dwell steps run, then the answer card opens.
                if ((state == ViewPager.SCROLL_STATE_IDLE) && (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
                    int last = testPaper.getList().size() - 1;
                    if((last == currentQuestionIndex)){
                        InputMethodUtil.hideKeyboard(asContext());
                        //若已作答，则保存
                        if (studyMode != StudyMode.EnumStudyMode_Analysis&&
                                !TextUtils.isEmpty(testPaper.getList().get(currentQuestionIndex).getUserAnswer())){
                            recordWasteTime(true);
                            presenter.saveAnswer(testPaper,elapsedTime, currentQuestionIndex);
                        }
                        if (questionStartTime != 0) {
                            recordWasteTime(true);
                        } else {
                            // 重新开始统计
                            questionStartTime = System.currentTimeMillis();
                        }
                        showAnswerCard();
                    }
                }
                pageScrollState = state;
            }
        });

        // 设置事件监听器
        goBackIv.setOnClickListener(v -> onBackPressed());
        // 设置初始题目位置
        if(testPaper != null){
            // A stored lastQid is used only when it is above 0 and below the page count; otherwise
            // the scan picks the start page.
            int last_question_id = testPaper.getLastQid();
            if(last_question_id > 0 && last_question_id < fragments.size()) {
                lastQuestionIndex = last_question_id;
            }else if(testPaper.getList()!=null && testPaper.getList().size() > 0){

                // An unanswered first question starts at 0. Otherwise the start is the page before
                // the first unanswered one, or the second-to-last page if all are answered. For
                // example, isRight "1","1","0","0" gives 1, and four answered questions give 2.
                if (!"0".equals(testPaper.getList().get(0).getIsRight())) {
                    for (int i = 0; i < testPaper.getList().size(); i++) {
                        if ("0".equals(testPaper.getList().get(i).getIsRight())) {
                            lastQuestionIndex = i - 1;
                            break;
                        } else if (i == testPaper.getList().size() - 1) {
                            lastQuestionIndex = i - 1;
                            break;
                        }
                    }
                } else {
                    lastQuestionIndex = 0;
                }
            }
        }

        // Analysis mode ignores the computed index and opens the page named by the launch intent's
        // "question_index", defaulting to 0.
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
            jumpToQuestion(getIntent());
        } else {
            if (lastQuestionIndex >= 0 && lastQuestionIndex < fragments.size()) {
                mQuestionVp.setCurrentItem(lastQuestionIndex);
            }
        }

        // 初始化学习记录器
        answerSubmitter = new StudyLogger(this);
        // 启动定时提交任务
        answerSubmitter.startTimer(answerSubmitTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 解析模式下直接关闭页面
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
            finish();
        }
    }

    @Override
    protected QuestionPresenter createPresenter() {
        // Besides creating the presenter, this fills courseId, uuid, module, isAnalysisMode and
        // testPaper from the intent, using App.getInstance().zyTestPaper when no "testpaper" extra
        // is present.
        if (getIntent() != null) {
            Intent intent = getIntent();
            courseId = intent.getStringExtra("courseId");
            uuid = intent.getStringExtra("uuid");
            module = intent.getStringExtra("module");
            isAnalysisMode = intent.getBooleanExtra("isAnalysisMode", false);
            this.testPaper = (ZyTestPaperBean) intent.getSerializableExtra("testpaper");
            if (this.testPaper == null) {
                this.testPaper = App.getInstance().zyTestPaper;
            }
        }
        return new QuestionPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming drive the elapsed-time and dwell clocks in exam mode only.
        updateTimerState(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTimerState(false);
    }

    // 处理题目跳转
    public void jumpToQuestion(Intent intent) {
        if (testPaper == null) {
            mQuestionVp.setCurrentItem(0);
            return;
        }
        // A missing extra (-1) or an index outside the list falls back to the first page.
        int targetIndex = intent.getIntExtra("question_index", -1);
        if (targetIndex >= 0 && targetIndex < testPaper.getList().size()) {
            mQuestionVp.setCurrentItem(targetIndex);
        } else {
            mQuestionVp.setCurrentItem(0);
        }
    }

    // Adds whole seconds since questionStartTime to the current question's wasteTime string,
    // optionally restarting the clock. For example, a start at 10,000 ms and a call at 14,700 ms
    // give 4,700 ms, which is 4 s, and a stored "12" becomes "16". A null value is replaced by the
    // new seconds, and a negative stored value is left unchanged.
    public void recordWasteTime(boolean restartTiming) {
        if (questionStartTime == 0) {
            return;
        }
        long wasteTime = System.currentTimeMillis() - questionStartTime;
        if (restartTiming) {
            questionStartTime = System.currentTimeMillis();
        }
        if (wasteTime > 0) {
            // 累加单题停留时间到题目实体
            if (currentQuestionIndex < testPaper.getList().size()) {
                int wasteTimeInt = (int) wasteTime / 1000;
                if (testPaper.getList().get(currentQuestionIndex).getWasteTime() == null) {
                    testPaper.getList().get(currentQuestionIndex).setWasteTime("" + wasteTimeInt);
                } else {
                    int currentWasteTime = Integer.parseInt(testPaper.getList().get(currentQuestionIndex).getWasteTime());
                    if (currentWasteTime >= 0) {
                        testPaper.getList().get(currentQuestionIndex).setWasteTime("" + (wasteTimeInt + currentWasteTime));// 累加停留时间
                    }
                }
            }
        }
    }

    @Override
    public void setCurrentTab(int i) {
        // i / 100 is taken as the question index. For example, i = 305 gives index 3, clears that
        // question's answer and tells the user that question 4 failed to save.
        int qid = i / 100;
        testPaper.getList().get(qid).setUserAnswer(null);
        ToastUtil.makeText(this, "您第" + (qid + 1) + "题答案保存失败！请重做！", Toast.LENGTH_LONG).show();
        Logger.debug(activityName, "用户答案保存失败！  答案试题为第" + (qid + 1) + "题");
    }
}
