/*
 * Sends exam answers and the final submission to ExerciseApi and reports back to the attached
 * ExerciseView2. saveAnswer posts one question's answer, timing and grading flag, records the
 * question index, and on success moves the view to that tab. submitPaper reuses that recorded
 * index as lastqid, so it reflects the last saveAnswer call, or 0 if none was made.
 */
package com.eltavo.ohters.ZyQuestion;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.api.ExerciseApi;
import com.eltavo.log.Logger;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.mvp.bean.ZyTestPaperBean;
import com.eltavo.mvp.view.ExerciseView2;
import com.eltavo.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QuestionPresenter extends BasePresenter<ExerciseView2> {
    private final ExerciseApi questionApi;

    private final Context context;
    /**
     * Last index passed to saveAnswer; submitPaper reads it.
     */
    private int currentIndex;

    public QuestionPresenter(Context context) {
        this.context = context;
        questionApi = new ExerciseApi();
    }

    @Override
    public void init() {

    }

    public void saveAnswer(ZyTestPaperBean paperBean, long wastetime, int index) {
        // Nothing is sent when there is no paper or the view is detached, and currentIndex then
        // keeps its previous value.
        if (paperBean == null || viewRef.get() == null) {
            return;
        }

        currentIndex = index;
        ZyQuestionBean questionBean = paperBean.getList().get(index);
        HashMap params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("paperid", paperBean.getPaperid());
        params.put("qid", questionBean.getQid());
        // Per-question time from the bean, unlike totalwastetime below, which is the caller's
        // total.
        params.put("wastetime", paperBean.getList().get(index).getWasteTime());
        params.put("useranswer", questionBean.getUserAnswer());
        params.put("isright", questionBean.getIsRight());
        params.put("score", paperBean.getTotalscore());
        params.put("totalwastetime", wastetime + "");
        // Falls back to "A" when the question has no stored answer.
        params.put("letter", TextUtils.isEmpty(questionBean.getAnswer()) ? "A" : questionBean.getAnswer());
        // lastqid carries the list index as a string, not the question's qid.
        params.put("lastqid", String.valueOf(currentIndex));
        questionApi.savePublicClassAnswer(context, tag, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                Logger.debug(tag, "用户答案保存成功");
            }

            @Override
            public void onSuccess(Object json) {
                // The view may have been detached while the request was in flight.
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().setCurrentTab(index);
            }
        });
    }

    public void submitPaper(ZyTestPaperBean bean, Boolean isFinish, long totalWastetime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        // "1" marks a finished paper and "2" an unfinished one; isFinish is unboxed here, so it
        // must not be null.
        params.put("state", isFinish ? "1" : "2");
        params.put("wastetime", totalWastetime + "");
        params.put("lastqid", String.valueOf(currentIndex));
        params.put("paperid", bean.getPaperid());
        questionApi.handInPublicClassPaper(context, tag, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().resetView();
            }

            @Override
            public void onSuccess(Object ret) {
                // This callback shows a toast asking the user to submit the paper again.
                ToastUtil.makeText(context, "试卷提交失败！请重新提交！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
