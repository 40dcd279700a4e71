/*
 * Loads a course's grade, count of unfinished items and unit tree for a list view, and opens the
 * question page for a unit's paper. init runs loadScore. openAnalysisPaper fetches a new paper
 * with a fixed type, and openPaper fetches a recorded paper by its paper id with the course's
 * learn type. Both success paths parse the JSON into a TestPaperBean, store it on the App instance
 * and pass it as an extra along with the unit, course and learn type. The model reports failures
 * through onSuccess: openAnalysisPaper maps some error codes to a page or dialog, while openPaper
 * ignores them.
 */
package com.eltavo.presenter;

import android.widget.Toast;
import android.content.Context;
import android.content.Intent;

import com.eltavo.App;
import com.eltavo.api.PaperApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.ItemListView;
import com.eltavo.util.IpUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.util.CourseNode;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePaperPresenter extends BasePresenter<ItemListView> {
    private Context context;
    private final PaperApi model;
    private String learnType;
    private String courseId;

    public CoursePaperPresenter(Context context, String courseId, String learnType) {
        this.context = context;
        this.learnType = learnType;
        this.courseId = courseId;
        model = new PaperApi(tag);
    }

    /**
     * This runs only while a view is attached. The request fixes clearcache and isHavePaper to "0"
     * and tags the client as "androidapp" with the device IP.
     */
    private void loadScore() {
        if (viewRef.get() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", App.getUid());
            params.put("sessionid", App.getSessionId());
            params.put("courseid", courseId);
            params.put("type", learnType);
            params.put("ip", IpUtil.getIpAddress());
            params.put("from", "androidapp");
            params.put("clearcache", "0");
            params.put("isHavePaper", "0");

            model.getVideoList(context, params, new JsonCallback() {
                @Override
                public void onJsonSuccess(JSONObject data) {
                    // optInt yields 0 when a key is missing, so a response without these keys
                    // shows a grade of 0 and 0 unfinished items.
                    int unComplete = data.optInt("unComplete");
                    int courseScore = data.optInt("grade");
                    JSONArray array = data.optJSONArray("list");
                    // The course grade is passed into the tree parser together with the raw list
                    // array.
                    List<CourseNode> list = CourseNode.parseDetailTree(courseScore, array);
                    viewRef.get().showList(courseScore, unComplete, list);
                }

                @Override
                public void onSuccess(Object result) {
                    ToastUtil.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                }


            });
        }
    }

    @Override
    public void init() {
        loadScore();
    }

    // 课后作业：获取试卷后打开答题页，失败时按错误码提示
    public void openAnalysisPaper(MyCourseDetails summary) {
        HashMap<String, String> params = new HashMap<>();

        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", this.courseId);
        params.put("unitid", summary.getVid());
        params.put("market", App.marketChannel);
        // The type here is always "461", whereas openPaper sends the presenter's learnType and a
        // paperid.
        params.put("type", "461");
        params.put("from", App.clientSource);

        model.loadNewPaper(context, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(org.json.JSONObject data) {
                try {
                    TestPaperBean testPaper = TestPaperBean.parse(data);
                    Intent intent = new Intent();
                    intent.setClass(context, QuestionActivity.class);
                    // The parsed paper is kept on the App instance and is also put into the intent
                    // under "testpaper".
                    App.getInstance().testPaper = testPaper;
                    // The same value "2" is sent by openPaper, so both entry points open the
                    // question page in the same mode.
                    String isAnalysisMode = "2";
                    intent.putExtra("isAnalysisMode", isAnalysisMode);
                    intent.putExtra("testpaper", testPaper);
                    intent.putExtra("learnType", learnType);
                    intent.putExtra("unitid", summary.getVid());
                    intent.putExtra("courseId", courseId);
                    context.startActivity(intent);

                } catch (org.json.JSONException e) {
                    // A parse failure is logged, no page opens, and the user is told by a toast.
                    e.printStackTrace();
                    ToastUtil.makeText(context, "试卷加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to Integer as an error code, and a result of another type
                // would throw ClassCastException. Codes other than the three below produce no
                // feedback at all.
                int error = (Integer) result;
                if (error == 10003) {
                    // Code 10003 sends the user to the agreement-signing page with the course id,
                    // instead of showing a dialog.
                    context.startActivity(new Intent(context, SignAgreementActivity.class).putExtra("courseId", courseId));
                    return;
                }
                if (error == 20004) {//未登录
                    new MessageDialogHelper(context).showMessageWithAction("提示",
                            "您还未登录，请先登录", "确定", (result2, view) -> {
                    });
                    return;
                }
                if (error == 40002) {//没学完视频
                    new MessageDialogHelper(context).showMessageWithAction("提示",
                            "课后作业需要学完本视频的80%才能解锁哦", "确定", (result1, view) -> {
                    });
                    return;
                }
            }
        });
    }

    /**
     * Opens a recorded paper for the unit: the request carries the summary's paper id and the
     * course's learn type. On success it builds the same question-page intent as
     * openAnalysisPaper.
     */
    public void openPaper(MyCourseDetails summary) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", this.courseId);
        params.put("unitid", summary.getVid());
        params.put("market", App.marketChannel);
        params.put("type", this.learnType);
        params.put("paperid", summary.getPaperId());
        params.put("from", App.clientSource);

        model.loadRecordPaper(context, params, new JsonCallback() {

            @Override
            public void onJsonSuccess(org.json.JSONObject data) {
                try {
                    TestPaperBean testPaper = TestPaperBean.parse(data);
                    Intent intent = new Intent();
                    intent.setClass(context, QuestionActivity.class);
                    App.getInstance().testPaper = testPaper;
                    String isAnalysisMode = "2";
                    intent.putExtra("isAnalysisMode", isAnalysisMode);
                    intent.putExtra("testpaper", testPaper);
                    intent.putExtra("learnType", learnType);
                    intent.putExtra("unitid", summary.getVid());
                    intent.putExtra("courseId", courseId);
                    context.startActivity(intent);
                } catch (org.json.JSONException e) {
                    // A parse failure is logged and reported by toast, and no page opens.
                    e.printStackTrace();
                    ToastUtil.makeText(context, "试卷加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

}
