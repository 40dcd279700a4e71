/*
 * Shows a course title and chapter heading, then looks up the learner's last paper to decide what
 * the start button does: open a score report or start the questions. The presenter's onNewIntent
 * copies the intent extras into fields. Its init then runs the lookup, by uuid for public classes
 * and by configureId otherwise. The lookup callback sets hasPaper and paperId, which the click
 * handler reads later. A non-zero errcode shows a message whose button closes the screen.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.LastPaperResult;
import com.eltavo.api.PaperApi2;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.util.PaperLauncher;

public class AfterClassWorkQuestionActivity extends BaseActivity implements HasIntent {

    private String uuid;
    private boolean isPublicClass;
    /**
     * Stays false until a lookup callback finds a finished paper, so a tap before the reply
     * arrives takes the path that starts the questions.
     */
    private boolean hasPaper;
    /**
     * Set only together with hasPaper = true, and passed on as the "pageId" extra.
     */
    private String paperId;
    private String courseId;
    private String courseTitle;
    private String chapterHeadings;
    private String configureId;
    private String module;

    private TextView courseTitleView;
    private TextView chapterHeadingsView;
    private TextView startWorkButton;


    @Override
    protected BasePresenter createPresenter() {
        // Anonymous presenter: onNewIntent fills the fields that initFromIntent and the loaders
        // read, and init picks which lookup to run.
        return new BasePresenter() {
            @Override
            protected void onNewIntent(Intent intent) {
                if (intent != null) {
                    // Missing extras leave these strings null and isPublicClass false, which sends
                    // init to the configureId lookup.
                    courseTitle = intent.getStringExtra("courseTitle");
                    chapterHeadings = intent.getStringExtra("chapterHeadings");
                    configureId = intent.getStringExtra("configureId");
                    courseId = intent.getStringExtra("courseId");
                    isPublicClass = intent.getBooleanExtra("isPublicClass", false);
                    uuid = intent.getStringExtra("uuid");
                    module = intent.getStringExtra("module");
                }
            }

            @Override
            public void init() {
                PaperApi2 api = new PaperApi2(()->{}, tag);
                // Public classes are keyed by uuid and other courses by configureId, and both
                // loaders apply the same result rule.
                if (isPublicClass) {
                    loadLastPaperByUuid(api);
                }else{
                    loadLastPaperByConfigure(api);
                }
            }

        };
    }


    @Override
    protected void initFromIntent() {

        findCachedView(R.id.image_back).setOnClickListener(view -> finish());

        courseTitleView = (TextView) findCachedView(R.id.courseTitle);
        chapterHeadingsView = (TextView) findCachedView(R.id.chapterHeadings);
        startWorkButton = (TextView) findCachedView(R.id.startingToWork);

        courseTitleView.setText(courseTitle);
        chapterHeadingsView.setText(chapterHeadings);


        startWorkButton.setOnClickListener(view -> {
            // With a finished paper the learner sees its report instead, and this screen finishes
            // so back does not return here.
            if (hasPaper) {
                Intent intent = new Intent(this, ScoreReportActivity.class);
                intent.putExtra("pageId", paperId);
                intent.putExtra("headingStr", chapterHeadings);
                intent.putExtra("isPublicClass", isPublicClass);
                startActivity(intent);
                finish();
            }else{
                // BrushQuestionsActivity needs the loaded paper (homeworkResult): PaperLauncher loads
                // it, opens the questions and, in practice mode, closes this screen.
                if (isPublicClass) {
                    PaperLauncher.startPublicClassPaper(this, presenter.tag, uuid, module, courseId, chapterHeadings, true);
                } else {
                    PaperLauncher.startCoursePaperPractice(this, presenter.tag, configureId, courseId, chapterHeadings, true);
                }
            }
        });

    }

    /**
     * Parses the JSON reply with Gson into LastPaperResult. On errcode 0 it records whether a
     * finished paper exists. Otherwise it shows errmsg and closes the screen when the dialog
     * button is pressed.
     */
    public void loadLastPaperByConfigure(PaperApi2 api) {
        api.getLastPaperByConfigureId(this, configureId, data->{
            LastPaperResult result = new Gson().fromJson(data, LastPaperResult.class);
            if (result.getErrcode() == 0) {

                // A paper counts only if its id is present and not "0" and curState is "1". For
                // example, paperid "57" with curState "0" leaves hasPaper false.
                if (result.getPaperid() != null && !"0".equals(result.getPaperid()) && "1".equals(result.getCurState())) {
                    hasPaper = true;
                    paperId = result.getPaperid();
                }else{
                    hasPaper = false;
                }
            }else{
                new MessageDialogHelper(this).showMessageWithAction("提示", result.getErrmsg(), "知道啦", ((which, view) -> {
                    finish();
                }));
            }
        });
    }

    /**
     * Works like loadLastPaperByConfigure but asks by uuid through getLastPaper, and it must keep
     * the same rule so both kinds of class behave alike.
     */
    public void loadLastPaperByUuid(PaperApi2 api) {
        api.getLastPaper(this, uuid, data->{
            LastPaperResult result = new Gson().fromJson(data, LastPaperResult.class);
            if (result.getErrcode() == 0) {

                if (result.getPaperid() != null && !"0".equals(result.getPaperid()) && "1".equals(result.getCurState())) {
                    hasPaper = true;
                    paperId = result.getPaperid();
                }else{
                    hasPaper = false;
                }
            }else{
                new MessageDialogHelper(this).showMessageWithAction("提示", result.getErrmsg(), "知道啦", ((which, view) -> {
                    finish();
                }));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_class_work_question;
    }
}
