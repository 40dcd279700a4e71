/*
 * Drives a homework-result screen: onNewIntent copies the launch extras into fields, init requests
 * the homework record through CourseRecordApi and shows its accuracy, and the other methods open
 * the answer-analysis, share or practice screens. onNewIntent has to run before init and
 * startHomework, because both branch on isPublicClass and pass the stored ids. A single
 * LoadingDialog is shown on construction and again in init. It is dismissed by each response
 * handler and by the callback handed to CourseRecordApi.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.PaperLauncher;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.api.CourseRecordApi;
import com.eltavo.mvp.ui.activity.DoQuestions.AnswerParsActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.QuestionsShareActivity;
import com.eltavo.mvp.view.CacheView;
import com.eltavo.mvp.view.LiCaiApi;
import com.eltavo.mvp.view.NoticeView;
import com.eltavo.ohters.views.LoadingDialog;

public class HomeworkPresenter extends BasePresenter<NoticeView> implements CacheView {
    private Context context;
    private String pageId;
    private boolean isPublicClass;
    private String configureId;
    private String uuid;
    private String module;
    private String courseId;
    private String heading;
    private boolean isAlreadyBought;
    private LoadingDialog loadingDialog;

    /**
     * Holds the parsed server response from init. It stays null until a response arrives and is
     * passed unchanged to the analysis and share screens.
     */
    private HomeworkResult homework;

    /**
     * Typed as the LiCaiApi interface: fetchLiCai serves public classes and saveLiCai serves all
     * other courses.
     */
    LiCaiApi homeworkModel;

    public HomeworkPresenter(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.show(this.context);
        homeworkModel = new CourseRecordApi(()->{
            loadingDialog.dismiss();
        }, tag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            pageId = intent.getStringExtra("pageId");
            heading = intent.getStringExtra("headingStr");
            isPublicClass = intent.getBooleanExtra("isPublicClass", false);
            configureId = intent.getStringExtra("configureId");
            courseId = intent.getStringExtra("courseId");
            uuid = intent.getStringExtra("uuid");
            module = intent.getStringExtra("module");
            isAlreadyBought = intent.getBooleanExtra("isAlreadyBought", false);
        }
    }

    /**
     * Picks one of three launches: a public-class paper, or, for a regular course, a practice
     * paper or an already-bought paper depending on isAlreadyBought.
     */
    public void startHomework() {
        if (isPublicClass) {
            PaperLauncher.startPublicClassPaper(context, tag, uuid, module, courseId, heading, true);
        } else {
            if (!isAlreadyBought) {
                PaperLauncher.startCoursePaperPractice(context, tag, configureId, courseId, heading, true);
            } else {
                PaperLauncher.startCoursePaperAlreadyBought(context, tag, configureId, courseId, heading, true);
            }
        }
    }

    public void openAnswerParse(){
        Intent pars = new Intent(context, AnswerParsActivity.class);
        // If init's response has not come back yet, homework is still null here.
        pars.putExtra("HomeworkResult",homework);
        pars.putExtra("headingStr",heading);
        context.startActivity(pars);
    }

    public void openShare(){
        Intent share = new Intent(context, QuestionsShareActivity.class);
        share.putExtra("HomeworkResult",homework);
        share.putExtra("headingStr",heading);
        context.startActivity(share);
    }

    @Override
    public void init() {
        loadingDialog.show();
        // Both branches parse and show the response the same way; only the API call differs.
        if (isPublicClass) {
            homeworkModel.fetchLiCai(context, pageId, (response) -> {
                loadingDialog.dismiss();
                homework = new Gson().fromJson(response, HomeworkResult.class);
                // errcode 0 shows the notice, and any other code shows errmsg as a toast. The view
                // is checked only on the success path, because only that path touches the view.
                if(homework.getErrcode() == 0){
                    if (viewRef == null || viewRef.get() == null) return;
                    // A null or empty accuracy is shown as "0". For example, accuracy "85" is
                    // passed as is, and "" becomes "0".
                    if(homework.getAccuracy() != null && !"".equals(homework.getAccuracy())){
                        viewRef.get().showNotice(homework.getAccuracy(),heading);
                    }else{
                        viewRef.get().showNotice("0",heading);
                    }
                }else {
                    ToastUtil.makeText(context, homework.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            homeworkModel.saveLiCai(context, pageId, (response) -> {
                loadingDialog.dismiss();
                homework = new Gson().fromJson(response, HomeworkResult.class);
                if(homework.getErrcode() == 0){
                    if (viewRef == null || viewRef.get() == null) return;
                    if(homework.getAccuracy() != null && !"".equals(homework.getAccuracy())){
                        viewRef.get().showNotice(homework.getAccuracy(),heading);
                    }else{
                        viewRef.get().showNotice("0",heading);
                    }
                }else {
                    ToastUtil.makeText(context, homework.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
