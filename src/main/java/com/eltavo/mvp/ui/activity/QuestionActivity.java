/*
 * Shows a test paper as a swipeable pager with one QuestionPageFragment per question, either for
 * answering (exam mode) or for reviewing results (analysis mode). createPresenter reads the intent
 * extras and the paper held by App, and initFromIntent relies on those fields, so it must run
 * after it. As pages change, the answer on the page being left is saved through the presenter. The
 * time since lastTimestamp is added to that question's qwastetime. A StudyLogger timer runs
 * reportTask to log the current question. An answer card dialog lets the user jump to any question
 * or sub-question and submit the paper.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.ohters.views.SubQuestionSelectDialog;
import com.eltavo.presenter.TestPaperPresenter2;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.bean.SelectCourseGridData;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.adapter.AnswerSheetAdapter;
import com.eltavo.mvp.ui.adapter.FragmentListAdapter;
import com.eltavo.mvp.ui.adapter.SelectCourseGridAdapter;
import com.eltavo.mvp.ui.fragment.QuestionPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("NonConstantResourceId")
public class QuestionActivity extends BaseActivity<TestPaperPresenter2> implements ExerciseView2 {
    /**
     * Exam mode answers, times, saves and submits. Analysis mode only reviews: timing calls return
     * early, the commit button is hidden, checkAndSubmit just finishes, and the answer card shows
     * right, wrong, not-done and not-scorable counts.
     */
    public enum StudyMode{
        EnumStudyMode_Exam,
        EnumStudyMode_Analysis
    }

    public ViewPager mQuestionVp;
    ImageView goBackIv;

    /**
     * Raw "isAnalysisMode" extra; setStudyMode maps "1" to analysis and any other value to exam.
     */
    public  String analysisModeFlag;
    /**
     * Static, so the mode is shared by every instance and outlives this activity; setStudyMode
     * overwrites it when the pages are built.
     */
    public static StudyMode studyMode = StudyMode.EnumStudyMode_Exam;

    public TestPaperBean testPaper;

    public String learnType;
    public String unitId;
    public String courseId;
    private AnswerSheetAdapter answerCardAdapter;
    private  AlertDialog answerCardDialog;
    private StudyLogger timeTracker;
    private Handler handler = new Handler();
    /**
     * Starts true, so the first onResume (toggleTiming(false) → resumeTiming) posts the tick and
     * timeout callbacks.
     */
    public boolean timing = true;

    /**
     * Previous ViewPager scroll state, kept so onPageScrollStateChanged can detect a drag (1) that
     * returns straight to idle (0).
     */
    private int scrollState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quesitons;
    }

    public List<Fragment> fragments = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public static TestPaperPresenter2 presenter2;

    /**
     * Identity of the presenter this instance created, compared in onDestroy so a newer instance's
     * presenter2 is not cleared.
     */
    private TestPaperPresenter2 ownPresenter;

    /**
     * Index of the page currently shown; onPageSelected updates it only after saving and timing
     * the page being left.
     */
    public int currentPosition = 0;
    /**
     * Whole seconds counted by tickRunnable while timing runs; recordElapsedTime uses its own
     * local of the same name instead.
     */
    public long elapsedSeconds = 0L;
    /**
     * Page to open first; -1 means none was chosen and the pager stays on page 0.
     */
    public int startIndex = -1;
    /**
     * Start of the current timing interval in epoch milliseconds; 0 means no interval is open and
     * recordElapsedTime does nothing.
     */
    private long lastTimestamp = 0;

    /**
     * Run by StudyLogger's timer to log which question is in front of the user, with paper,
     * question, knowledge point and unit ids.
     */
    private final TimerTask reportTask = new TimerTask() {
        @Override
        public void run() {
            if (testPaper == null) {
                return;
            }
            String learnType = QuestionActivity.this.learnType;
            QuestionNew qQuestionNew = testPaper.getQuestionList().get(currentPosition);
            // Questions whose detail has not been loaded yet are skipped, so nothing is logged for
            // them.
            if (!qQuestionNew.isHasLoadDetail()) {
                return;
            }

            // For a question with sub-questions, the sub-question currently shown is reported
            // instead of the parent.
            if (qQuestionNew.getSubquestionList().size() > 0) {
                qQuestionNew = qQuestionNew.getSubquestionList().get(qQuestionNew.getCurSubQuestionIndex());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("paperid", testPaper.getPaperid());
            params.put("questionid", qQuestionNew.getQid());
            params.put("knowpointid", qQuestionNew.getKnowcontent());
            params.put("unitid", unitId);
            timeTracker.setCourseId(courseId);
            timeTracker.logPractice(params, learnType);


        }
    };

    /**
     * Reposts itself every 1000 ms, so it keeps counting until updateTiming removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Pauses timing when it fires; updateTiming posts it 601000 ms (just over ten minutes) after
     * timing starts and removes it on pause.
     */
    private Runnable timeoutRunnable = () -> toggleTiming(true);

    /**
     * Starts or stops timing to match the timing flag. Stopping removes both callbacks, charges
     * the open interval with reload false, then clears lastTimestamp, so the next start opens a
     * fresh interval.
     */
    private void updateTiming() {
        if (timing) {
            handler.postDelayed(tickRunnable, 1000L);
            handler.postDelayed(timeoutRunnable, 601000L);
            lastTimestamp = System.currentTimeMillis();
        } else {
            handler.removeCallbacks(tickRunnable);
            handler.removeCallbacks(timeoutRunnable);
            recordElapsedTime(false);
            lastTimestamp = 0;
        }
    }


    /**
     * Only exam mode touches the handler; in analysis mode just the flag changes.
     */
    private void pauseTiming() {
        timing = false;
        if(studyMode == StudyMode.EnumStudyMode_Exam){
            updateTiming();
        }
    }

    private void resumeTiming() {
        timing = true;
        if(studyMode == StudyMode.EnumStudyMode_Exam){
            updateTiming();
        }
    }

    /**
     * true pauses and false resumes; analysis mode ignores both.
     */
    private void toggleTiming(boolean value) {
        if (studyMode == StudyMode.EnumStudyMode_Analysis) return;
        if (value) {
            pauseTiming();
        } else {
            resumeTiming();
        }
    }

    /**
     * Submit button handler. The current page's answer is saved first, because saving otherwise
     * happens only on page changes. Every question is then checked for one still marked
     * unanswered.
     */
    private void checkAndSubmit(){
        if(studyMode == StudyMode.EnumStudyMode_Analysis){
            finish();
            return;
        }
        if (testPaper == null){
            showToastRes(R.string.unknown_error);
            return;
        }

        // Only a non-empty answer is saved, and the time spent on it is charged before the save.
        if(!TextUtils.isEmpty(testPaper.getQuestionList().get(currentPosition).getUseranswer())){
            recordElapsedTime(true);
            presenter2.saveAnswer();
        }

        boolean isAllAnswer = true;
        for(int i=0;i<testPaper.getQuestionList().size();i++){
            QuestionNew question = testPaper.getQuestionList().get (i);
            // Struct 2 questions are judged by their sub-questions: any sub-question with isRight
            // "0" makes the paper incomplete.
            if (question.getStruct () == 2) {
                for(QuestionNew item : question.getSubquestionList()){
                    if ("0".equals(item.isRight())) {
                        isAllAnswer = false;
                        break;
                    }
                }
            } else {
                if ("0".equals(question.isRight())) {
                    isAllAnswer = false;
                    break;
                }
            }
        }
        // With every question answered the paper is submitted at once; otherwise the user must
        // confirm, and the confirm button charges time and saves again before submitting.
        if (isAllAnswer) {
            presenter2.submitPaper(true);
        } else {
            new MessageDialogHelper(QuestionActivity.this).showTwoButtonsCancelable(
                    "确认提交", "检测到您还有未答的题目，确认提交？", 0, "确认", (dialog, which) -> {
                        recordElapsedTime(true);
                        presenter2.saveAnswer();
                        presenter2.submitPaper(true);
                    }, "取消", (dialog, which) -> {
                    }, true);
        }
    }

    @Override
    public void resetView() {
        // Opens the report for this paper with the same learn type, unit and course, and finishes
        // so the back button does not return to the finished paper.
        Intent intent = new Intent(QuestionActivity.this, ReportActivity.class);
        intent.putExtra("reportPaperId",testPaper.getPaperid());
        intent.putExtra("learnType",learnType);
        intent.putExtra("unitid",unitId);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
        finish();
    }

    /**
     * The switch assigns the static field even though it is written through this.
     */
    public void setStudyMode(String studyMode){
        switch (studyMode){
            case "1":
                this.studyMode = StudyMode.EnumStudyMode_Analysis;
                break;
            default:
                this.studyMode = StudyMode.EnumStudyMode_Exam;
        }
    }

    @Override
    protected void initFromIntent() {
        // Sets the mode before any page or listener is created, since both read studyMode.
        setStudyMode(this.analysisModeFlag);
        if(testPaper != null){
            if(testPaper.getQuestionList().size() > 0){
                for(int i=0; i<testPaper.getQuestionList().size(); i++){
                    QuestionPageFragment fragment = QuestionPageFragment.newInstance(i);
                    fragment.setQuestion(testPaper.getQuestionList().get(i));
                    fragments.add(fragment);
                }
            }
        }
        // Fragments are built in question order, so a page index equals its question index in
        // testPaper's list.
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mQuestionVp.setAdapter(fragmentAdapter);
        mQuestionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug(activityName,"当前页面偏移的百分比--->"+positionOffset+">>>>>>>>>当前页面偏移的像素位置---->"+positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                InputMethodUtil.hideKeyboard(QuestionActivity.this);
                // currentPosition still holds the page being left here, so this saves the previous
                // question's answer, not the new page's.
                if (studyMode == StudyMode.EnumStudyMode_Exam && !TextUtils.isEmpty(testPaper.getQuestionList().get(currentPosition).getUseranswer())) {
                    recordElapsedTime(true);
                    presenter2.saveAnswer();
                }
                // An open interval is charged to the question being left and restarted; with none
                // open (timing paused), a new interval starts for the new page.
                if (lastTimestamp != 0) {
                    recordElapsedTime(true);
                } else {
                    lastTimestamp = System.currentTimeMillis();
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling back to idle after a drag on the last page opens the answer card
                if (state == 0 && scrollState == 1 && (testPaper.getQuestionList().size() - 1 == currentPosition)) {
                    InputMethodUtil.hideKeyboard(QuestionActivity.this);
                    if (studyMode != StudyMode.EnumStudyMode_Analysis && !TextUtils.isEmpty(testPaper.getQuestionList().get(currentPosition).getUseranswer())) {
                        recordElapsedTime(true);
                        presenter2.saveAnswer();
                    }
                    if (lastTimestamp == 0) {
                        lastTimestamp = System.currentTimeMillis();
                    } else{
                        recordElapsedTime(true);
                    }
                    showAnswerCard();
                }

                // Stored after the check so the next call compares against this state.
                scrollState = state;
            }
        });
        goBackIv.setOnClickListener(v -> onBackPressed());

            // Pick the page to start on: the stored last question, or one before the first unanswered one
            if (testPaper != null) {
                int lastQid = testPaper.getLastqid();
                // A stored last question is used only when it is a valid page other than 0;
                // otherwise the first unanswered question is searched for.
                if (lastQid > 0 && lastQid < fragments.size()) {
                    startIndex = lastQid;
                } else {
                    if (testPaper.getQuestionList() != null && testPaper.getQuestionList().size() > 0) {
                        // If the first question is already unanswered, paging starts at 0. For
                        // example, with question 0 and question 1 answered and question 2
                        // unanswered, startIndex is 1. If nothing is unanswered, the last
                        // iteration gives size - 2. A one-question paper, or an unanswered
                        // sub-question in question 0, gives -1, so no page is set.
                        if (!"0".equals(testPaper.getQuestionList().get(0).isRight())) {
                            out:
                            for (int i = 0; i < testPaper.getQuestionList().size(); i++) {
                                if (testPaper.getQuestionList().get(i).getStruct() == 2) {
                                    for (int j = 0; j < testPaper.getQuestionList().get(i).getSubquestionList().size(); j++) {
                                        if ("0".equals(testPaper.getQuestionList().get(i).getSubquestionList().get(j).isRight())) {
                                            startIndex = i - 1;
                                            break out;
                                        }
                                    }
                                } else if ("0".equals(testPaper.getQuestionList().get(i).isRight())) {
                                    startIndex = i - 1;
                                    break;
                                }
                                if (i == testPaper.getQuestionList().size() - 1) {
                                    startIndex = i - 1;
                                    break;
                                }
                            }
                        } else {
                            startIndex = 0;
                        }
                    }
                }
            }

            // Analysis mode opens the question named by the launching intent's question_index and
            // subquestion_index extras.
            if (studyMode == StudyMode.EnumStudyMode_Analysis) {
                jumpToQuestion(getIntent());
            } else {
                if (startIndex >= 0 && startIndex < fragments.size()) {
                    mQuestionVp.setCurrentItem(startIndex);
                }
            }

            // The report timer starts only after the pages and start position are set, so
            // reportTask reads a valid currentPosition.
            timeTracker = new StudyLogger(this);
            timeTracker.startTimer(reportTask);

    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this, true);
    }

    /**
     * A new dialog is built on each call and replaces answerCardDialog, which the close button and
     * grid selections dismiss.
     */
    public void showAnswerCard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_answer_card, null);
        answerCardDialog = builder.create();
        setupAnswerCard((GridView) dialogView.findViewById(R.id.id_grid_choose), dialogView);
        dialogView.findViewById(R.id.id_close).setOnClickListener(v -> answerCardDialog.dismiss());
        TextView commitTv = dialogView.findViewById(R.id.id_commit);
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
            commitTv.setVisibility(View.GONE);
        }else{
            commitTv.setVisibility(View.VISIBLE);
        }
        commitTv.setOnClickListener(v -> checkAndSubmit());

        answerCardDialog.setView(dialogView);
        answerCardDialog.setCanceledOnTouchOutside(true);
        answerCardDialog.show();
        // Window settings are applied after show(); -1 and -2 are MATCH_PARENT and WRAP_CONTENT,
        // giving a full-width card at the bottom.
        answerCardDialog.getWindow().setGravity(Gravity.BOTTOM);
        answerCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g656565)));
        answerCardDialog.getWindow().setLayout(-1, -2);
    }


    @Override
    public void setCurrentTab(int position) {
        // position holds question index * 100 + sub-question index
        int index = position / 100;
        int subIndex = position % 100;
        // For example, 305 selects question index 3 and sub-question index 5, shown to the user as
        // question 4, part 6.
        QuestionNew parentQuestion = testPaper.getQuestionList().get(index);
        if (parentQuestion.getSubquestionList().size() > 0) {
            QuestionNew question = parentQuestion.getSubquestionList().get(subIndex);
            // Clearing the answer makes the question count as unanswered again so the user has to
            // redo it.
            question.setUseranswer(null);
            ToastUtil.makeText(QuestionActivity.this, "您第" + (index + 1) + "题的" + "第" + (subIndex + 1) + "小题答案保存失败！请重做！", Toast.LENGTH_LONG).show();
            Logger.debug(activityName, "用户答案保存失败！  答案试题为第" + (index + 1) + "题  " + "第" + (subIndex + 1) + "小题");
        } else {
            parentQuestion.setUseranswer(null);
            ToastUtil.makeText(QuestionActivity.this, "您第" + (index + 1) + "题" + "答案保存失败！请重做！", Toast.LENGTH_LONG).show();
            Logger.debug(activityName, "用户答案保存失败！  答案试题为第" + (index + 1) + "题");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the result's extras carry the question
        // and sub-question to open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            jumpToQuestion(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In exam mode, time on the last shown question is charged only if it has an answer; the
        // size check guards currentPosition against a shorter list.
        if(studyMode != StudyMode.EnumStudyMode_Analysis) {
            if (testPaper != null && testPaper.getQuestionList() != null &&
                    testPaper.getQuestionList().size() > currentPosition &&
                    !TextUtils.isEmpty(testPaper.getQuestionList().get(currentPosition).getUseranswer())) {
                recordElapsedTime(true);
            }
        }
        // A null token removes every pending tick and timeout callback, so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (timeTracker != null) {
            timeTracker.stopTimer();
        }
        // presenter2 may already point at a newer instance's presenter; only this instance's own
        // one is cleared.
        if (presenter2 == ownPresenter) {
            presenter2 = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The report timer is disabled while the activity is not visible and re-enabled in
        // onResume.
        if(timeTracker != null){
            if(timeTracker.getEnabled()){
                timeTracker.setEnabled(false);
            }
        }
        // Pausing charges the open interval to the current question and closes it.
        toggleTiming(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(timeTracker !=  null){
            if(!timeTracker.getEnabled()){
                timeTracker.setEnabled(true);
            }
        }
        // Resuming opens a new interval and restarts the tick and timeout callbacks.
        toggleTiming(false);
    }

    /**
     * Charges milliseconds since lastTimestamp to the current question or its shown sub-question.
     * reload true restarts the interval at now. With false, lastTimestamp is left as is, and
     * updateTiming then clears it.
     */
    public void recordElapsedTime(boolean reload) {
        if(lastTimestamp == 0) return;
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastTimestamp;
        if(reload) {
            lastTimestamp = currentTime;
        }
        if (elapsed > 0 && testPaper != null && testPaper.getQuestionList() !=null &&
                currentPosition < testPaper.getQuestionList().size()) {

            QuestionNew question = testPaper.getQuestionList().get(currentPosition);
            int curSubQuestionIndex = question.getCurSubQuestionIndex();
            if (question.getSubquestionList().size() > 0 && curSubQuestionIndex < question.getSubquestionList().size()) {
                question = question.getSubquestionList().get(curSubQuestionIndex);
            }
            // The cast applies before the division, so 12,500 ms becomes 12 seconds and anything
            // under a second adds 0.
            int elapsedSeconds = (int)elapsed / 1000;
            if (question.getQwastetime() == null) {
                question.setQwastetime("" + elapsedSeconds);
                Logger.debug("mqz", "做题时间：问题" + (currentPosition + 1) + "  小题" + (curSubQuestionIndex + 1) + "  时间 " + (elapsedSeconds) + "秒");
            } else {
                int costTime = Integer.parseInt(question.getQwastetime());
                // Seconds accumulate across visits: an existing "30" plus 12 gives "42"; a stored
                // value of 0 or less is replaced by the new seconds.
                if (costTime > 0) {
                    question.setQwastetime("" + (elapsedSeconds + costTime));
                    Logger.debug("mqz", "做题时间：问题" + (currentPosition + 1) + "  小题" + (curSubQuestionIndex + 1) + "  时间 " + costTime + "+" + (elapsedSeconds) + "秒");
                } else {
                    question.setQwastetime("" + elapsedSeconds);
                    Logger.debug("mqz", "做题时间：问题" + (currentPosition + 1) + "  小题" + (curSubQuestionIndex + 1) + "  时间 " + (elapsedSeconds) + "秒");
                }
            }
        }
    }

    @Override
    protected TestPaperPresenter2 createPresenter() {
        if(getIntent() != null) {
            // Reads extras here rather than in initFromIntent, so these fields are set before the
            // presenter and pages use them.
            Intent intent = this.getIntent();
            analysisModeFlag = intent.getStringExtra("isAnalysisMode");
            // The paper comes from the shared App instance, not from the intent.
            testPaper = App.getInstance().testPaper;
            learnType = intent.getStringExtra("learnType");
            unitId = intent.getStringExtra("unitid");
            courseId = intent.getStringExtra("courseId");
        }

        presenter2 = new TestPaperPresenter2(this);
        // Recorded so onDestroy can tell whether the static presenter2 still belongs to this
        // instance.
        ownPresenter = presenter2;
        return presenter2;
    }

    public void jumpToQuestion(Intent data) {
        if (testPaper == null) {
            mQuestionVp.setCurrentItem(0);
            return;
        }
        // A missing extra gives -1, which falls to the else branch and opens page 0.
        int position=data.getIntExtra("question_index", -1);
        if (position >= 0 && position < testPaper.getQuestionList().size()) {
            mQuestionVp.setCurrentItem(position);
            QuestionNew question = testPaper.getQuestionList().get(position);
            // For struct 2 questions the fragment is also told which sub-question to show, if the
            // index is within its list.
            if (question.getStruct() == 2) {
                int subQuestionIndex = data.getIntExtra("subquestion_index", -1);
                if (subQuestionIndex >= 0 && subQuestionIndex < question.getSubquestionList().size()) {
                    ((QuestionPageFragment) fragments.get(position)).setSubQuestionIndex(subQuestionIndex);
                }
            }
        } else {
            mQuestionVp.setCurrentItem(0);
        }
    }

    private void setupAnswerCard(GridView answerCardView, View dialogView) {
        // Analysis mode fills the grid from graded results; exam mode uses AnswerSheetAdapter over
        // the live paper.
        if (studyMode == StudyMode.EnumStudyMode_Analysis) {
                TextView doRightTv = dialogView.findViewById(R.id.do_right_tv);
                TextView doWrongTv = dialogView.findViewById(R.id.do_wrong_tv);
                TextView notDoneTv = dialogView.findViewById(R.id.not_done_tv);
                TextView notSupportTv = dialogView.findViewById(R.id.not_support_tv);
                int rightCount = 0;
                int wrongCount = 0;
                int notDoneCount = 0;
                int notSupportCount = 0;
                dialogView.findViewById(R.id.id_tools_ll).setVisibility(View.VISIBLE);

                // Grid states: "1" not scorable, "2" not done, "3" right, "4" wrong
                List<SelectCourseGridData> list = new ArrayList<>();
                if(testPaper != null && testPaper.getQuestionList() != null && testPaper.getQuestionList().size() >= 1) {
                for (int i = 0; i < testPaper.getQuestionList().size(); i++) {
                        // getIsright 0 is not yet graded, 1 right, 2 wrong, 3 not scorable; counts
                        // for the first three map to grid states as in the comment above.
                        if (testPaper.getQuestionList().get(i).getIsright() == 0) {
                            if (testPaper.getQuestionList().get(i).getSubquestionList() != null && testPaper.getQuestionList().get(i).getSubquestionList().size() != 0) {
                                boolean flag = false;
                                // Sub-questions are counted one by one: with three sub-questions
                                // of which two are answered, not-scorable rises by 2 and not-done
                                // by 1. The cell becomes "1" because at least one has an answer.
                                for (int j = 0; j < testPaper.getQuestionList().get(i).getSubquestionList().size(); j++) {
                                    // A null or empty answer counts as unanswered here.
                                    if (!TextUtils.isEmpty(testPaper.getQuestionList().get(i).getSubquestionList().get(j).getUseranswer())) {
                                        flag = true;
                                        notSupportCount++;
                                    } else {
                                        notDoneCount++;
                                    }
                                }
                                if (flag) {
                                    list.add(new SelectCourseGridData("" + (i + 1), "1"));
                                } else {
                                    list.add(new SelectCourseGridData("" + (i + 1), "2"));
                                }
                            } else {
                                list.add(new SelectCourseGridData("" + (i + 1), "2"));
                                notDoneCount++;
                            }
                        } else if (testPaper.getQuestionList().get(i).getIsright() == 1) {
                            list.add(new SelectCourseGridData("" + (i + 1), "3"));
                            rightCount++;
                        } else if (testPaper.getQuestionList().get(i).getIsright() == 2) {
                            list.add(new SelectCourseGridData("" + (i + 1), "4"));
                            wrongCount++;
                        } else if (testPaper.getQuestionList().get(i).getIsright() == 3) {
                            notSupportCount++;
                            list.add(new SelectCourseGridData("" + (i + 1), "1"));
                        }
                    }
                    doRightTv.setText("做对(" + rightCount + ")");
                    doWrongTv.setText("做错(" + wrongCount + ")");
                    notDoneTv.setText("未做(" + notDoneCount + ")");
                    notSupportTv.setText("不支持判分(" + notSupportCount + ")");
                    answerCardView.setAdapter(new SelectCourseGridAdapter(3, this, list));
                }else{
                    showToastRes(R.string.unknown_error);
                }

        } else {
            // The count row is hidden in exam mode.
            dialogView.findViewById(R.id.id_tools_ll).setVisibility(View.GONE);
            try {
                    // If building the adapter throws, the stack trace is printed and the grid is
                    // left without an adapter.
                    answerCardAdapter = new AnswerSheetAdapter(this, testPaper, studyMode);
                    answerCardView.setAdapter(answerCardAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        answerCardView.setOnItemClickListener((parent, view, position, id) -> {
            if (testPaper == null) {
                showToastRes(R.string.unknown_error);
                return;
            }
            // The clicked grid position is used directly as the question index.
            if(testPaper.getQuestionList() != null && testPaper.getQuestionList().size() >= 1){
                if (testPaper.getQuestionList().get(position) == null) {
                    return;
                }
                QuestionNew question = testPaper.getQuestionList().get(position);
                // Struct 2 questions open a sub-question picker instead of jumping straight away;
                // its choice is passed to jumpToQuestion through the same extras the activity
                // result uses.
                if (question.getStruct() == 2) {
                    SubQuestionSelectDialog subQuestionSelectDialog;
                    if (studyMode == StudyMode.EnumStudyMode_Analysis) {
                        subQuestionSelectDialog = new SubQuestionSelectDialog(QuestionActivity.this, question, false, true);
                    } else {
                        subQuestionSelectDialog = new SubQuestionSelectDialog(QuestionActivity.this, question, true);
                    }
                    subQuestionSelectDialog.questionIndex = position;
                    subQuestionSelectDialog.setSelectListener((questionIndex, subquestionIndex) -> {
                        Intent data = new Intent();
                        data.putExtra("question_index", questionIndex);
                        data.putExtra("subquestion_index", subquestionIndex);
                        jumpToQuestion(data);
                        answerCardDialog.dismiss();
                    });
                    subQuestionSelectDialog.show();
                } else {
                    // Plain questions jump to sub-question 0, which jumpToQuestion ignores for
                    // non-struct-2 questions.
                    Intent data = new Intent();
                    data.putExtra("question_index", position);
                    data.putExtra("subquestion_index", 0);
                    jumpToQuestion(data);
                    answerCardDialog.dismiss();
                }
            }
        });
    }
}
