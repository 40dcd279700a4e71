/*
 * Supplies a test paper to the view and opens the question screen for a paper. onNewIntent reads
 * the module, report paper id and any ready paper from the intent; init then either requests the
 * paper from PaperReportApi or hands the ready one to the view after a short delay. openAnalysis
 * fetches a paper by uuid through CourseApi and starts ZyQuestionActivity with it. In both
 * requests a JSON reply becomes a ZyTestPaperBean, and the other callback shows its data as a
 * toast.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.DataView;
import com.eltavo.api.CourseApi;
import com.eltavo.api.PaperReportApi;
import com.eltavo.mvp.bean.ZyTestPaperBean;
import com.eltavo.ohters.ZyQuestion.ZyQuestionActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * describe:试卷数据展示业务
 */

public class TestPaperPresenter extends BasePresenter<DataView> {
    final PaperReportApi requestManager = new PaperReportApi();
    /**
     * Created with the constructing thread's looper, so the delayed delivery in init runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private final Context context;
    private String module;
    private String reportPaperId;
    private ZyTestPaperBean testPaper;

    public TestPaperPresenter(Context context) {
        this.context = context;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Must run before init, since init chooses its path from these fields.
        module = intent.getStringExtra("module");
        reportPaperId = intent.getStringExtra("reportPaperId");
        testPaper = (ZyTestPaperBean) intent.getSerializableExtra("testPaper");
    }

    @Override
    public void init() {
        // With no view attached nothing is requested or posted.
        if (viewRef.get() != null) {
            // No paper in the intent means it is fetched with the session ids, reportPaperId and
            // module; the result is cached in testPaper.
            if (testPaper == null) {
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("uid", App.getUid());
                requestData.put("sessionid", App.getSessionId());
                requestData.put("paperid", reportPaperId);
                requestData.put("module", module);
                requestManager.getPublicRecordPaper(context, "", requestData, new JsonCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject data) {
                        // Stores the parsed paper so a later init can deliver it without another
                        // request.
                        testPaper = new Gson().fromJson(data.toString(), ZyTestPaperBean.class);
                        viewRef.get().onDataLoaded(testPaper);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // This callback gets a non-JSON result, whose text is shown as a short
                        // toast.
                        ToastUtil.makeText(context, data.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                /*延迟 500 毫秒后回传已有的试卷*/
                handler.postDelayed(() -> viewRef.get().onDataLoaded(testPaper), 500);
            }
        }
    }

    /**
     * Uses the context passed in, not the presenter's, both for the request and to start the
     * activity.
     */
    public void openAnalysis(final Context context, String uuid, String module) {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("uid", App.getUid());
        requestData.put("sessionid", App.getSessionId());
        requestData.put("uuid", uuid);
        requestData.put("module", module);
        new CourseApi(context, "", null).loadNewPaper(context, requestData, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject data) {
                ZyTestPaperBean paperBean = new Gson().fromJson(data.toString(), ZyTestPaperBean.class);
                Intent intent = new Intent(context, ZyQuestionActivity.class);
                // isAnalysisMode is sent as false, and the paper travels under the key "testpaper"
                // together with module and uuid.
                intent.putExtra("isAnalysisMode", false);
                intent.putExtra("testpaper", paperBean);
                intent.putExtra("module", module);
                intent.putExtra("uuid", uuid);
                context.startActivity(intent);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.makeText(context, data.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
