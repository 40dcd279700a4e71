/*
 * Forwards course requests to a StudyApi and routes the results. Chapter and section lists go to
 * the item page view, and video-url messages are shown through it. Two test paper requests each
 * open QuestionActivity with the parsed paper. The two paper methods build nearly the same
 * parameter map from App's session and channel values; the record variant adds paperid and calls
 * loadRecordPaper instead of loadNewPaper. A parsed paper is stored on the App instance and also
 * passed as an intent extra.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.App;
import com.eltavo.api.StudyApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.view.ItemListView2;
import com.eltavo.mvp.view.ItemPageView;
import com.eltavo.mvp.view.MessageCallback;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.util.CourseNode;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用层
 */
public class CoursePresenter2<T extends ItemPageView> extends BasePresenter<ItemPageView> {

    private StudyApi courseModel;
    private Context context;

    public CoursePresenter2(Context context) {
        this.context = context;
        courseModel = new StudyApi(tag);
    }


    @Override
    public void init() {

    }

    /**
     * Always asks for the vod list (flag true) and passes the total and chapters to appendItems.
     */
    public void loadChapters(String productId,String stageId,String itemId){
        courseModel.getVideoList(context, productId, stageId, itemId, true, new ItemListView2() {
            @Override
            public void showItems(int totalChapters, List<CourseNode> chapters) {
                viewRef.get().appendItems(totalChapters,chapters);
            }
        });

    }
    /**
     *获取试卷，进入答题页
     */
    public void loadTestPaperForAnalysis(MyCourseDetails courseDetails,String courseId,String learnType){
        // uid and sessionid come from the app's current session; courseid, unitid and type pick
        // the paper.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid",courseId);
        params.put("unitid", courseDetails.getVid());
        params.put("market", App.marketChannel);
        params.put("type", learnType);
        params.put("from", App.clientSource);
        courseModel.loadNewPaper(context, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject jsonObject) {
                try {
                    // A JSONException from parsing is only printed, so no screen opens.
                    TestPaperBean testPaperInfo = TestPaperBean.parse(jsonObject);
                    Intent intent = new Intent(context, QuestionActivity.class);

                    // Overwrites any paper stored earlier on the App instance.
                    App.getInstance().testPaper = testPaperInfo;
                    // The analysis flag is sent as the string "2", not as an int.
                    intent.putExtra("isAnalysisMode", "2");
                    intent.putExtra("testpaper", testPaperInfo);
                    intent.putExtra("learnType", learnType);
                    intent.putExtra("unitid", courseDetails.getVid());
                    intent.putExtra("courseId", courseId);
                    context.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object errcode) {
                // The unboxing cast throws ClassCastException unless errcode is an Integer. Codes
                // other than 10003 and 20004 are ignored.
                int errors = (int) errcode;
                if(errors==10003){
                    //未签署协议
                    Intent intent = new Intent(context, SignAgreementActivity.class);
                    intent.putExtra("courseId", courseId);
                    context.startActivity(intent);
                }else if(errors==20004){
                    //未登录
                    MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
                    // The action lambda is empty, so pressing 确定 runs nothing beyond what
                    // MessageDialogHelper does itself.
                    messageDialogHelper.showMessageWithAction("提示", "您还未登录，请先登录", "确定",
                            (str1,str2)->{
                        });
                }
            }
        });
    }

    /**
     * Like loadChapters, but the caller chooses needVodList and the result goes to showItemsPage
     * instead of appendItems.
     */
    public void loadSection(boolean needVodList,String productId,String categoryId,String itemId){
        courseModel.getVideoList(context, productId, categoryId, itemId, needVodList, new ItemListView2() {
            @Override
            public void showItems(int totalChapters, List<CourseNode> chapters) {
                viewRef.get().showItemsPage(totalChapters,chapters);
            }
        });
    }

    /**
     * Requests the url for vId; the only reply wired here is the message, which goes to
     * showItemError.
     */
    public void submitAnswer(String productId,String categoryId,String itemId,String vId){
        courseModel.getVideoUrl(context, productId, categoryId, itemId, vId, new MessageCallback() {
            @Override
            public void onMessage(String message) {
                viewRef.get().showItemError(message);
            }
        });
    }
    /**
     * 打开测试答卷
     */
    public void openTestPaper(MyCourseDetails courseDetails,String courseId,String learnType) {

        // Same keys as the analysis request, plus paperid taken from the course details.
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("uid", App.getUid());
        params2.put("sessionid", App.getSessionId());
        params2.put("courseid", courseId);
        params2.put("unitid", courseDetails.getVid());
        params2.put("market", App.marketChannel);
        params2.put("type", learnType);
        params2.put("paperid", courseDetails.getPaperId());
        params2.put("from", App.clientSource);
        // Success handling matches loadTestPaperForAnalysis, including analysis mode "2".
        courseModel.loadRecordPaper(context, params2, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                try {
                        TestPaperBean testPaperInfo = TestPaperBean.parse(json);
                        Intent intent = new Intent(context, QuestionActivity.class);

                        App.getInstance().testPaper = testPaperInfo;
                        intent.putExtra("isAnalysisMode", "2");
                        intent.putExtra("testpaper", testPaperInfo);
                        intent.putExtra("learnType", learnType);
                        intent.putExtra("unitid", courseDetails.getVid());
                        intent.putExtra("courseId", courseId);
                        context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o) {

            }
        });

    }
}
