/*
 * Drives a screen where the user works through a paper of questions. It reads the paper and its
 * context from the launch intent and builds one question fragment per homework item. It times the
 * whole attempt and each question, and sends answers and the final result through PaperApi2.
 * Callers go through onNewIntent, then init and buildFragments, then showQuestionReport as each
 * page appears, and then saveAnswerAt or confirmSubmit when leaving a page or finishing. The
 * fragments list and homeworkResult's question list share indices, so every cast of
 * fragments.get(i) relies on both coming from the same list. Public-class papers and other papers
 * go to different PaperApi2 calls, both when saving an answer and when finishing.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.api.PaperApi2;
import com.eltavo.mvp.ui.activity.DoQuestions.MultipleAnswerFragment;
import com.eltavo.mvp.ui.activity.DoQuestions.ScoreReportActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.SingleChoiceFragment;
import com.eltavo.mvp.view.HomeworkView;
import com.eltavo.mvp.view.LoginMarker;
import com.eltavo.mvp.view.OrderSubmitService;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.QuestionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class AnswerPresenter2 extends BasePresenter<HomeworkView> implements LoginMarker {

    private String configureId;
    private String headingStr;
    private String courseId;
    private boolean isPublicClass;
    private final TimerTask logTask;
    private String uuid;
    private Context context;
    private Handler handler = new Handler();
    /**
     * Set true once a type "1" finish goes ahead, either directly or after the dialog is
     * confirmed; callers read it through isSubmitted.
     */
    private boolean submitted;

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Seconds for the whole paper, advanced by the handler loop started in the constructor; sent
     * with each saved answer and with the finish request.
     */
    private Integer elapsedSeconds = 0;
    private boolean isPractice;

    private HomeworkResult homeworkResult;
    private String pageId;
    private boolean isAlreadyBought;

    /**
     * Built by buildFragments; index i holds the fragment for homeworkResult.getList().get(i).
     */
    private List<Fragment> fragments;
    private OrderSubmitService submitter;
    private QuestionDialog answerDialog;
    /**
     * Set by showQuestionReport; the log task reads its qid, so it must be set before the timer
     * first fires.
     */
    private HomeworkResult.Homework currentHomework;
    private String module;

    public AnswerPresenter2(Context context) {
        // counts the elapsed seconds for the whole paper
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                // Re-posting itself keeps the one-second tick going until onDestroy clears the
                // handler's callbacks.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        // Built once here but only scheduled by startLogUpload; each run logs the current
        // question, with pageId sent as the paper id.
        logTask = new TimerTask() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("paperid", pageId);
                // The action value depends only on isAlreadyBought.
                if (!isAlreadyBought) {
                    params.put("action", "shuati");
                } else {
                    params.put("action", "zyshuati");
                }

                // The code string passed to the logger is chosen by isPublicClass and, for public
                // classes, by whether module is "1" or "2".
                if (isPublicClass) {
                    if ("1".equals(module) || "2".equals(module)) {
                        logUploader.logPracticeDetail(params, currentHomework.getQid(), "464", courseId);
                    } else {
                        logUploader.logPracticeDetail(params, currentHomework.getQid(), "463", courseId);
                    }
                } else {
                    logUploader.logPracticeDetail(params, currentHomework.getQid(), "4", courseId);
                }
            }
        };
        this.context = context;
        // The dialog is shown right away; the callback handed to PaperApi2 below is what dismisses
        // it.
        this.loadingDialog = LoadingDialog.show(context);
        this.answerDialog = new QuestionDialog(context);
        submitter = new PaperApi2(() -> loadingDialog.dismiss(), tag);
    }

    public boolean isPractice() {
        return isPractice;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, which stops the elapsed-seconds loop;
        // without this the runnable would keep re-posting after the presenter is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void finishActivity() {
        ((BaseActivity) context).finish();
    }

    public void startLogUpload() {
        Log.i("dongsheng", "开启日志上传");
        // logUploader is only created in onNewIntent, so this must run after the intent has been
        // delivered.
        logUploader.startTimer(logTask);
    }

    public void stopLogUpload() {
        Log.i("dongsheng", "关闭日志上传");
        logUploader.stopTimer();
    }

    private StudyLogger logUploader;

    private LoadingDialog loadingDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {

            configureId = intent.getStringExtra("configureId");
            headingStr = intent.getStringExtra("headingStr");
            courseId = intent.getStringExtra("courseId");
            isPublicClass = intent.getBooleanExtra("isPublicClass", false);
            uuid = intent.getStringExtra("uuid");
            module = intent.getStringExtra("module");
            isPractice = intent.getBooleanExtra("isPractice", false);
            // homeworkResult supplies both the question list the fragments are built from and the
            // paper id sent on every request.
            homeworkResult = (HomeworkResult) intent.getSerializableExtra("homeworkResult");
            pageId = intent.getStringExtra("pageId");
            isAlreadyBought = intent.getBooleanExtra("isAlreadyBought", false);
            // Created here rather than in the constructor, which is why log upload depends on
            // onNewIntent having run first.
            logUploader = new StudyLogger(context);
        }
    }

    public void showQuestionReport(int pos) {
        // Records the page being shown for the log task and starts that question's own timer;
        // types "1" and "3" map to SingleChoiceFragment and every other type to
        // MultipleAnswerFragment, matching buildFragments.
        currentHomework = homeworkResult.getList().get(pos);
        if ("1".equals(currentHomework.getType()) || "3".equals(currentHomework.getType())) {
            SingleChoiceFragment fragment = (SingleChoiceFragment) fragments.get(pos);
            fragment.startTimer();
        } else {
            MultipleAnswerFragment fragment = (MultipleAnswerFragment) fragments.get(pos);
            fragment.startTimer();
        }
    }

    private void finishPaper(String type, int currentIndex) {
        // Saving the current page first stops its timer and sends its answer before the
        // paper-level request goes out.
        saveAnswerAt(currentIndex);
        if (isPublicClass) {
            cancelPaper(type, currentIndex);
        } else submitPaper(type, currentIndex);
    }

    private void cancelPaper(String type, Integer currentIndex) {
        // Sends currentIndex + 1, so page index 4 goes out as "5", together with the whole-paper
        // seconds.
        submitter.cancelOrderSimple(context,
                type,
                homeworkResult.getPaperid(),
                String.valueOf(currentIndex + 1),
                String.valueOf(elapsedSeconds),
                response -> {
                    // Gson parses JSON numbers into a Map as Double, hence the cast to double and
                    // the comparison with 0.0.
                    Map map = new Gson().fromJson(response, Map.class);
                    if ((double) map.get("errcode") == 0.0) {

                        // Only type "1" opens the score report, but any successful response
                        // finishes this activity.
                        if ("1".equals(type)) {
                            Intent intent = new Intent(context, ScoreReportActivity.class);
                            intent.putExtra("pageId", pageId);
                            intent.putExtra("headingStr", headingStr);
                            intent.putExtra("isPublicClass", isPublicClass);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("uuid", uuid);
                            intent.putExtra("module", module);
                            intent.putExtra("isAlreadyBought", isAlreadyBought);
                            context.startActivity(intent);
                        }
                        ((BaseActivity) context).finish();
                    } else {
                        // On a non-zero errcode the activity stays open and only the server
                        // message is shown.
                        String errormsg = (String) map.get("errmsg");
                        ToastUtil.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void init() {
        // Requires onNewIntent to have filled homeworkResult.
        viewRef.get().showHomework(homeworkResult);
    }

    /**
     * Creates the fragments in list order and replaces any earlier list; each fragment's second
     * constructor argument is the inverse of isPractice.
     */
    public List<Fragment> buildFragments(List<HomeworkResult.Homework> hwList) {
        Fragment curFragment;
        fragments = new ArrayList<>();
        for (int i = 0; i < hwList.size(); i++) {
            HomeworkResult.Homework hw = hwList.get(i);
            if ("1".equals(hw.getType()) || "3".equals(hw.getType())) {
                SingleChoiceFragment sc = new SingleChoiceFragment(hw, !isPractice);
                curFragment = sc;
                // Only the last question's fragment gets an answer listener: a "0" from it turns
                // homework refreshing off and any other value turns it on.
                if (i == hwList.size() - 1) {
                    sc.setAnswerListener(s -> {
                        if ("0".equals(s)) {
                            viewRef.get().setHomeworkRefreshing(false);
                        } else {
                            viewRef.get().setHomeworkRefreshing(true);
                        }
                    });
                }
            } else {
                MultipleAnswerFragment sc = new MultipleAnswerFragment(hw, !isPractice);
                curFragment = sc;
                if (i == hwList.size() - 1) {
                    sc.setAnswerListener(s -> {
                        if ("0".equals(s)) {
                            viewRef.get().setHomeworkRefreshing(false);
                        } else {
                            viewRef.get().setHomeworkRefreshing(true);
                        }
                    });
                }
            }
            fragments.add(curFragment);
        }
        return fragments;
    }

    /**
     * Stops the page's timer and sends its answer with the fragment's elapsed seconds; a null or
     * empty answer is sent as an empty string.
     */
    public void saveAnswerAt(int currentIndex) {
        if ("1".equals(homeworkResult.getList().get(currentIndex).getType())
                || "3".equals(homeworkResult.getList().get(currentIndex).getType())) {
            SingleChoiceFragment fragment = (SingleChoiceFragment) fragments.get(currentIndex);
            fragment.stopTimer();
            if (fragment.getUserAnswer() != null && !"".equals(fragment.getUserAnswer())) {
                saveAnswer(fragment.getUserAnswer(), fragment.getElapsedSeconds(), homeworkResult.getList().get(currentIndex));
            } else {
                saveAnswer("", fragment.getElapsedSeconds(), homeworkResult.getList().get(currentIndex));
            }
        } else {
            MultipleAnswerFragment fragment = (MultipleAnswerFragment) fragments.get(currentIndex);
            fragment.stopTimer();
            if (fragment.getUserAnswer() != null && !"".equals(fragment.getUserAnswer())) {
                saveAnswer(fragment.getUserAnswer(), fragment.getElapsedSeconds(), homeworkResult.getList().get(currentIndex));
            } else {
                saveAnswer("", fragment.getElapsedSeconds(), homeworkResult.getList().get(currentIndex));
            }
        }
    }

    public void confirmSubmit(String type, int currentIndex) {
        boolean flag = false;
        // Scans every fragment and stops at the first null or empty answer, so flag means at least
        // one question is unanswered.
        for (int i = 0; i < fragments.size(); i++) {
            String currentUserAnswer;
            if ("1".equals(homeworkResult.getList().get(i).getType()) || "3".equals(homeworkResult.getList().get(i).getType())) {
                currentUserAnswer = ((SingleChoiceFragment) fragments.get(i)).getUserAnswer();
            } else {
                currentUserAnswer = ((MultipleAnswerFragment) fragments.get(i)).getUserAnswer();
            }
            if (currentUserAnswer == null || "".equals(currentUserAnswer)) {
                flag = true;
                break;
            }
        }
        // Only a type "1" finish with unanswered questions asks for confirmation; cancelling the
        // dialog sends nothing and leaves submitted unchanged.
        if (flag && "1".equals(type)) {
            answerDialog.setListener(new QuestionDialog.QuestionDialogListener() {
                @Override
                public void onCancel() {
                    answerDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    finishPaper(type, currentIndex);
                    submitted = true;
                    answerDialog.dismiss();
                }
            });
            answerDialog.show();
        } else {
            // Other types finish right away without marking the paper submitted.
            if ("1".equals(type)) {
                submitted = true;
            }
            finishPaper(type, currentIndex);
        }
    }

    private void submitPaper(String type, Integer currentIndex) {
        // Same request shape as cancelPaper; the score report opened here receives configureId
        // instead of uuid and module.
        submitter.submitOrderSimple(context,
                type,
                homeworkResult.getPaperid(),
                String.valueOf(currentIndex + 1),
                String.valueOf(elapsedSeconds),
                response -> {
                    Map map = new Gson().fromJson(response, Map.class);
                    if ((double) map.get("errcode") == 0.0) {

                        if ("1".equals(type)) {
                            Intent intent = new Intent(context, ScoreReportActivity.class);
                            intent.putExtra("pageId", pageId);
                            intent.putExtra("headingStr", headingStr);
                            intent.putExtra("isPublicClass", isPublicClass);
                            intent.putExtra("configureId", configureId);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("isAlreadyBought", isAlreadyBought);
                            context.startActivity(intent);

                        }
                        ((BaseActivity) context).finish();
                    } else {
                        String errormsg = (String) map.get("errmsg");
                        ToastUtil.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * saveAnswerAt passes the fragment's elapsed seconds as currentIndex, and that value is what
     * goes out right after qid.
     */
    private void saveAnswer(String userAnswer, Integer currentIndex, HomeworkResult.Homework homework) {
        String qid = homework.getQid();
        String ranks;

        // Correctness is an exact string match with homework.getAnswer(), so "1,3" and "3,1"
        // differ, and a null stored answer always gives "0".
        if (homework.getAnswer() != null && homework.getAnswer().equals(userAnswer)) {
            ranks = "1";
        } else {
            ranks = "0";
        }
        String useranswerLetter = "";
        // Turns comma-separated 1-based option numbers into letters: "1,3" gives 1+64 = 65 'A' and
        // 3+64 = 67 'C', so "AC"; each piece must parse as an integer, or Integer.parseInt throws.
        if (!"".equals(userAnswer) && userAnswer != null) {
            String[] useranswerArrary = userAnswer.split(",");
            for (int i = 0; i < useranswerArrary.length; i++) {
                useranswerLetter += (char) (Integer.parseInt(useranswerArrary[i]) + 65 - 1);
            }
        }

        // Public-class papers use submitOrderWithItems and the others use cancelOrderWithItems;
        // both only report errors, and success is silent.
        if (isPublicClass) {
            submitter.submitOrderWithItems(context, homeworkResult.getPaperid(), qid, String.valueOf(currentIndex),
                    useranswerLetter, userAnswer, ranks, String.valueOf(elapsedSeconds), response -> {
                        Map map = new Gson().fromJson(response, Map.class);
                        if ((double) map.get("errcode") != 0.0) {
                            String errormsg = (String) map.get("errmsg");
                            ToastUtil.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            submitter.cancelOrderWithItems(context, homeworkResult.getPaperid(), qid, String.valueOf(currentIndex),
                    useranswerLetter, userAnswer, ranks, String.valueOf(elapsedSeconds), response -> {
                        Map map = new Gson().fromJson(response, Map.class);
                        if ((double) map.get("errcode") != 0.0) {
                            String errormsg = (String) map.get("errmsg");
                            ToastUtil.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
