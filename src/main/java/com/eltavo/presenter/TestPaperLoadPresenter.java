/*
 * Loads a test paper for the DataView and starts new papers in the question screen. init uses the
 * ids, learn type and any ready paper that onNewIntent copied from the intent. It either shows
 * that paper after a short delay or requests it from PaperReportApi with those ids.
 * startQuestionPaper fetches a fresh paper and hands it to QuestionActivity, both through App's
 * shared testPaper field and as an intent extra. It turns two error codes into the agreement
 * screen or a login notice.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.api.PaperReportApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.DataView;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPaperLoadPresenter extends BasePresenter<DataView> {
    /**
     * Created with no arguments; each request passes the context itself.
     */
    final PaperReportApi paperLoader = new PaperReportApi();

    private final Context context;
    private TestPaperBean testPaper;
    /**
     * Joins the init request only when non-empty; a null from the intent is also skipped.
     */
    private String fromClass = "";
    private String learnType;
    private String reportPaperId;
    private String unitId;
    private String courseId;
    /**
     * A Handler made with no looper argument posts to the thread that built the presenter; it is
     * used only for the delayed show in init.
     */
    private final Handler handler = new Handler();

    public TestPaperLoadPresenter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        fromClass = intent.getStringExtra("fromClass");
        learnType = intent.getStringExtra("learnType");
        // An empty or missing learnType falls back to a fixed default code.
        learnType = TextUtils.isEmpty(learnType) ? "461" : learnType;
        reportPaperId = intent.getStringExtra("reportPaperId");
        unitId = intent.getStringExtra("unitid");
        courseId = intent.getStringExtra("courseId");
        testPaper = (TestPaperBean) intent.getSerializableExtra("testPaper");
    }

    @Override
    public void init() {
        // Nothing is requested or shown while no view is attached.
        if (viewRef.get() != null) {
            if (testPaper == null) {
                HashMap<String,String> request=new HashMap<>();
                request.put("uid", App.getUid());
                request.put("sessionid", App.getSessionId());
                request.put("courseid", courseId);
                request.put("unitid", unitId);
                request.put("market",App.marketChannel);
                request.put("paperid", reportPaperId);
                request.put("type",learnType);
                if (fromClass!=null && !fromClass.isEmpty())
                    request.put("from", fromClass);

                paperLoader.getExamPointRecordPaper(context, "", request,new JsonCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject jsonObject) {
                        try {
                            // Stored on the presenter so later reads see the loaded paper. A parse
                            // error is only printed, and the view is not told.
                            testPaper=TestPaperBean.parse(jsonObject);
                            viewRef.get().onDataLoaded(testPaper);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onSuccess(Object data) {
                        // On this path the data object is shown as a toast using its toString
                        // text.
                        ToastUtil.makeText(context,data.toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // A paper that came with the intent is shown after 500 ms rather than at once, on
                // the handler's thread.
                handler.postDelayed(()->viewRef.get().onDataLoaded(testPaper), 500);
            }
        }
    }

    /**
     * Ids and type come from the arguments, and the from field from App.clientSource. The next
     * screen receives this presenter's learnType field, not the learnType argument.
     */
    public void startQuestionPaper(String unitid,String courseid,String learnType){
        HashMap<String,String> testRequest=new HashMap<>();
        testRequest.put("uid",App.getUid());
        testRequest.put("sessionid",App.getSessionId());
        testRequest.put("courseid",courseid);
        testRequest.put("unitid", unitid);
        testRequest.put("market",App.marketChannel);
        testRequest.put("type", learnType);
        testRequest.put("from", App.clientSource);
        paperLoader.getNewPaper(context, testRequest,new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject jsonObject) {
                try {
                    TestPaperBean testPaper = TestPaperBean.parse(jsonObject);
                    Intent it = new Intent(context, QuestionActivity.class);
                    // The paper reaches the activity both through App's shared field and as the
                    // testpaper extra; isAnalysisMode is passed as the string "2".
                    App.getInstance().testPaper = testPaper;
                    it.putExtra("isAnalysisMode", "2");
                    it.putExtra("testpaper", testPaper);
                    it.putExtra("learnType",TestPaperLoadPresenter.this.learnType);
                    it.putExtra("unitid", unitid);
                    it.putExtra("courseId", courseid);
                    context.startActivity(it);
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtil.makeText(context,context.getString(R.string.unknown_error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Here data must be an Integer code; the cast fails for any other type.
                int dataCode=(int)data;
                // 10003 opens the agreement screen for this course, and 20004 shows a login notice
                // whose button adds no action. Any other code is ignored.
                if(dataCode==10003){
                    context.startActivity(new Intent(context, SignAgreementActivity.class).putExtra("courseId",courseid));
                }else if(dataCode==20004){
                    new MessageDialogHelper(context).showMessageWithAction("提示", "您还未登录，请先登录", "确定", (i, view) -> {

                    });
                }
            }
        });
    }
}
