/*
 * Saves exercise answers one question at a time and hands in the paper. saveAnswer reads the paper
 * and page position straight from the hosting QuestionActivity, so the context must be that
 * activity. It reports the current question, or its current sub-question, with running totals.
 * submitPaper sends the paper state and the index recorded by the last saveAnswer, and resets the
 * view after a completed hand-in. onNewIntent fills the learn type and ids that both requests
 * send.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.api.ExerciseApi;
import com.eltavo.log.Logger;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.ExerciseView2;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.activity.QuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TestPaperPresenter2 extends BasePresenter<ExerciseView2> {
    /**
     * One API instance is shared by saveAnswer and submitPaper.
     */
    final ExerciseApi answerSaver = new ExerciseApi();
    private List<String> questions = new ArrayList<>();

    private Context context;
    private TestPaperBean testPaper;
    /**
     * Keeps the flag from submitPaper so its callback can read it; it is read only there.
     */
    private Boolean submitted;
    private String learnType;
    private String unitId;
    private String courseId;
    private int currentIndex;
    private long elapsedTime;
    private int rightNum;
    private int wrongNum;
    private int questionIndex = 0;

    public TestPaperPresenter2(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void init() {
        checkView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        intent.getStringExtra("isAnalysisMode");
        testPaper = (TestPaperBean) intent.getSerializableExtra("testpaper");
        learnType = intent.getStringExtra("learnType");
        unitId = intent.getStringExtra("unitid");
        courseId = intent.getStringExtra("courseId");
    }

    private void checkView() {
        viewRef.get();
    }

    public void saveAnswer() {
        // The answers are on the screen's paper, at the page being left.
        testPaper = ((QuestionActivity) context).testPaper;
        // The position must be a valid index into the question list, or the get below throws.
        questionIndex = ((QuestionActivity) context).currentPosition;
        // Nothing can be saved before a paper is supplied.
        if(testPaper == null){
            return;
        }
        // Copied so that submitPaper reports the last saved page as lastqid.
        currentIndex = questionIndex;
        QuestionNew que = testPaper.getQuestionList().get(questionIndex);
        int subpos = que.getCurSubQuestionIndex();
        // 有子题时取当前子题
        if (que.getSubquestionList().size() > 0 && subpos < que.getSubquestionList().size()) {
            que = que.getSubquestionList().get(subpos);
        }
        // An answer text of exactly "@" sends nothing.
        if(TextUtils.equals(que.getUserAnswerTxt(),"@")){
            return;
        }
        // A raw map mixing strings with the isRight value. wastetime is always "1", while
        // totalwastetime, rightnum and wrongnum come from the fields.
        HashMap report = new HashMap<>();
        report.put("uid", App.getUid());
        report.put("sessionid", App.getSessionId());
        report.put("paperid", testPaper.getPaperid());
        report.put("qid", que.getQid());
        report.put("courseid", courseId);
        report.put("wastetime", "1");

        report.put("useranswer", que.getUseranswer());
        // A missing answer text is reported as letter "A".
        report.put("letter", TextUtils.isEmpty(que.getUserAnswerTxt()) ? "A" : que.getUserAnswerTxt());
        report.put("isright", que.isRight());
        report.put("totalwastetime", elapsedTime + "");
        report.put("kaoqi", testPaper.getKaoqi());
        report.put("type", learnType);
        report.put("unitid", unitId);
        report.put("suff", testPaper.getSuff());
        // lastqid is the zero-based page index, so the third page gives "2".
        report.put("lastqid", String.valueOf(currentIndex));
        report.put("rightnum", rightNum + "");
        report.put("wrongnum", wrongNum + "");

        answerSaver.saveExerciseAnswer(context, tag, report, new JsonCallback() {

            @Override
            public void onJsonSuccess(JSONObject jsonObject) {
                Logger.debug(tag, "用户答案保存成功");
            }

            @Override
            public void onSuccess(Object data) {
                // On this path the data is an Integer that the view uses as the tab to select.
                viewRef.get().setCurrentTab((Integer) data);
            }
        });
    }

    public void submitPaper(Boolean success) {
        // Learn type "13" never submits, and neither does a missing paper or a paper without an
        // id.
        if("13".equals(learnType)){
            return;
        }
        if (null == testPaper || testPaper.getPaperid() == null) {
            return;
        }
        this.submitted = success;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", testPaper.getPaperid());
        // state "1" marks a finished paper, and "2" any other hand-in.
        if (success) {
            params.put("state", "1");
        } else {
            params.put("state", "2");
        }
        params.put("type", learnType);
        params.put("wastetime", String.valueOf(elapsedTime));
        params.put("lastqid", String.valueOf(currentIndex));

        answerSaver.handInExercisePaper(context, tag, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject data) {
                // Only a completed paper resets the view. The onSuccess path is treated as a
                // failed hand-in and asks the user to submit again.
                if (submitted) {
                    viewRef.get().resetView();
                }
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.makeText(context,"试卷提交失败！请重新提交！" , Toast.LENGTH_LONG).show();
            }
        });
    }
}
