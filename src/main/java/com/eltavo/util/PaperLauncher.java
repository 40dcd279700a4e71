/*
 * Opens a practice paper for either a public class or a bought course. The entry methods copy
 * their arguments into static fields and ask the server for the user's last paper. The response
 * callback then calls dispatchPaper. It either opens the score report for an unfinished paper, or
 * loads a new or recorded paper, which ends in openBrushQuestions. Each step reads the static
 * fields rather than taking parameters, so the fields must be set before a request goes out. A
 * second launch before the callbacks finish overwrites the state of the first.
 */
package com.eltavo.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.bean.LastPaperResult;
import com.eltavo.mvp.ui.activity.DoQuestions.BrushQuestionsActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.ScoreReportActivity;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.HashMap;
import java.util.UUID;

public class PaperLauncher {

    /**
     * The value "0" from the server means there is no previous paper. After a load succeeds, this
     * holds the loaded paper's ID.
     */
    private static String paperId;
    private static String requestTag;
    private static String configureId;
    private static boolean isPublicClass;
    private static boolean hasUnfinishedPaper;
    private static String courseId;
    private static String uuid;
    private static String module;
    /**
     * Set by the start methods and reset to false by openBrushQuestions. The resume methods leave
     * it unchanged.
     */
    private static boolean isPractice;
    private static String headingStr;
    private static HomeworkResult homeworkResult;
    // 是否已经购买过
    private static boolean isAlreadyBought;

    /**
     * Kept statically for the callbacks. It must be a BaseActivity when isPractice is true,
     * because openBrushQuestions casts it.
     */
    private static Context context;

    // 公开课点击试卷调用方法
    public static void startPublicClassPaper(Context context, String requestTag, String uuid, String module, String courseId, String headingStr, boolean isPractice) {
        // Set before the resume call because that call does not touch isPractice, and its callback
        // may read it.
        PaperLauncher.isPractice = isPractice;
        resumePublicClassPaper(context, requestTag, uuid, module, courseId, headingStr);
    }

    // 公开课
    public static void resumePublicClassPaper(Context context, String requestTag, String uuid, String module, String courseId, String headingStr) {
        isPublicClass = true;
        PaperLauncher.uuid = uuid;
        PaperLauncher.module = module;
        PaperLauncher.headingStr = headingStr;
        PaperLauncher.courseId = courseId;
        PaperLauncher.context = context;
        PaperLauncher.requestTag = requestTag;
        // Cleared here, so only startCoursePaperAlreadyBought can make it true.
        isAlreadyBought = false;

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("uuid", uuid);
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zypublicclass/getLastPaper", "【公开课】卓优获取上次学习试卷", params, false, (hasResult, resultStr) -> {
            // hasResult is ignored. Only the parsed errcode decides between dispatching and
            // showing a toast.
            LastPaperResult lastPaperResult = new Gson().fromJson(resultStr, LastPaperResult.class);
            if (lastPaperResult.getErrcode() == 0) {
                // A paper counts as unfinished only if its ID is non-null and not "0", and
                // curState is "1"; any other state is treated as finished.
                if (lastPaperResult.getPaperid() != null && !"0".equals(lastPaperResult.getPaperid()) && "1".equals(lastPaperResult.getCurState())) {
                    hasUnfinishedPaper = true;
                } else {
                    hasUnfinishedPaper = false;
                }
                // Stored even when null. dispatchPaper treats null like any non-"0" ID and takes
                // the record-paper path.
                paperId = lastPaperResult.getPaperid();
                dispatchPaper();
            } else {
                ToastUtil.makeText(context, lastPaperResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    // 已购买的课程练习
    public static void startCoursePaperAlreadyBought(Context context, String requestTag, String configureId, String courseId, String headingStr, boolean isPractice) {
        // resumeCoursePaper resets isAlreadyBought to false. The assignments below only reach
        // dispatchPaper if the response callback runs after this method returns.
        resumeCoursePaper(context, requestTag, configureId, courseId, headingStr);
        PaperLauncher.isPractice = isPractice;
        isAlreadyBought = true;
    }

    // 课程练习
    public static void startCoursePaperPractice(Context context, String requestTag, String configureId, String courseId, String headingStr, boolean isPractice) {
        // Set before resumeCoursePaper, so the value is in place whenever the callback runs.
        PaperLauncher.isPractice = isPractice;
        resumeCoursePaper(context, requestTag, configureId, courseId, headingStr);
    }


    public static void resumeCoursePaper(Context context, String requestTag, String configureId, String courseId, String headingStr) {
        isPublicClass = false;
        PaperLauncher.context = context;
        PaperLauncher.configureId = configureId;
        PaperLauncher.courseId = courseId;
        PaperLauncher.headingStr = headingStr;
        PaperLauncher.requestTag = requestTag;
        // The configure ID takes the place of the public class's uuid. The uuid and module fields
        // keep whatever an earlier public launch stored.
        isAlreadyBought = false;

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("configureId", configureId);

        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zyMyCourse/getLastPaper", "卓优_我的课程_获取上次学习试卷", params, false, (hasResult, resultStr) -> {
            LastPaperResult lastPaperResult = new Gson().fromJson(resultStr, LastPaperResult.class);
            if (lastPaperResult.getErrcode() == 0) {
                if (lastPaperResult.getPaperid() != null && !"0".equals(lastPaperResult.getPaperid()) && "1".equals(lastPaperResult.getCurState())) {
                    hasUnfinishedPaper = true;
                } else {
                    hasUnfinishedPaper = false;
                }
                paperId = lastPaperResult.getPaperid();
                dispatchPaper();
            } else {
                ToastUtil.makeText(context, lastPaperResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    // 分配试卷
    private static void dispatchPaper() {
        // An unfinished paper opens the score report. Practice mode skips the report and goes
        // straight to loading a paper, even if one is unfinished.
        if (hasUnfinishedPaper && !isPractice) {
            Intent intent = new Intent(context, ScoreReportActivity.class);
            intent.putExtra("pageId", paperId);
            intent.putExtra("headingStr", headingStr);
            intent.putExtra("isPublicClass", isPublicClass);
            intent.putExtra("configureId", configureId);
            intent.putExtra("courseId", courseId);
            intent.putExtra("uuid", uuid);
            intent.putExtra("module", module);
            intent.putExtra("isAlreadyBought", isAlreadyBought);
            context.startActivity(intent);
        } else {
            // 公开课
            if (isPublicClass) {
                // An ID of "0" means nothing to resume, so a new paper is requested. Any other
                // value, null included, reloads that recorded paper.
                if ("0".equals(paperId)) {
                    loadNewPaperPublic();
                } else {
                    loadRecordPaperPublic();
                }
            } else {
                // 课程
                if ("0".equals(paperId)) {
                    loadNewPaperCourse();
                } else {
                    loadRecordPaperCourse();
                }
            }
        }
    }

    // 公开课，获取新试卷
    private static void loadNewPaperPublic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // Uses the uuid and module saved by resumePublicClassPaper.
        params.put("uuid", uuid);
        params.put("module", module);
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zypublicclass/loadnewpaper", "【公开课】获取新试卷", params, false, (hasResult, resultStr) -> {
            homeworkResult = new Gson().fromJson(resultStr, HomeworkResult.class);
            if (homeworkResult.getErrcode() == 0) {
                // The server's paper ID replaces the "0" placeholder, so BrushQuestionsActivity
                // gets the real ID.
                paperId = homeworkResult.getPaperid();
                openBrushQuestions();
            } else {
                new MessageDialogHelper(context).showMessageWithAction("  ", homeworkResult.getErrmsg(), "    知道啦    ", null);
            }
        }, null);
    }

    // 公开课，获取答题报告或历史试卷
    private static void loadRecordPaperPublic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // Sends the paper ID returned by getLastPaper.
        params.put("paperid", paperId);

        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zypublicclass/loadrecordpaper", "【公开课】获取答题报告或历史试卷", params, true, (hasResult, resultStr) -> {
                    homeworkResult = new Gson().fromJson(resultStr, HomeworkResult.class);
                    if (homeworkResult.getErrcode() == 0) {
                        paperId = homeworkResult.getPaperid();
                        openBrushQuestions();
                    } else {
                        new MessageDialogHelper(context).showMessageWithAction("提示", homeworkResult.getErrmsg(), "知道啦", null);
                    }
                }
                , null);
    }

    // 课程，获取新学习试卷
    private static void loadNewPaperCourse() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("configureId", configureId);
        // A fresh 32-character ID is generated for each request for a new course paper.
        params.put("pageid", generateUuid());
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zyMyCourse/loadnewpaper", "卓优_我的课程_获取新学习试卷", params, false, (hasResult, resultStr) -> {
            homeworkResult = new Gson().fromJson(resultStr, HomeworkResult.class);
            if (homeworkResult.getErrcode() == 0) {
                paperId = homeworkResult.getPaperid();
                openBrushQuestions();
            } else {
                new MessageDialogHelper(context).showMessageWithAction("提示", homeworkResult.getErrmsg(), "知道啦", null);
            }
        }, null);
    }

    // 课程，获取答题报告或历史试卷
    private static void loadRecordPaperCourse() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", paperId);

        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/zyMyCourse/loadrecordpaper", "卓优_我的课程_获取答题报告或历史试卷", params, true, (hasResult, resultStr) -> {
                    homeworkResult = new Gson().fromJson(resultStr, HomeworkResult.class);
                    if (homeworkResult.getErrcode() == 0) {
                        paperId = homeworkResult.getPaperid();
                        openBrushQuestions();
                    } else {
                        new MessageDialogHelper(context).showMessageWithAction("提示", homeworkResult.getErrmsg(), "知道啦", null);
                    }
                }
                , null);
    }

    /**
     * Passes every stored field whichever flow ran. Fields the current flow never set, such as
     * configureId for a public class, may carry values from an earlier launch.
     */
    private static void openBrushQuestions() {
        Intent intent = new Intent(context, BrushQuestionsActivity.class);
        intent.putExtra("configureId", configureId);
        intent.putExtra("headingStr", headingStr);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isPublicClass", isPublicClass);
        intent.putExtra("uuid", uuid);
        intent.putExtra("module", module);
        intent.putExtra("isPractice", isPractice);
        intent.putExtra("homeworkResult", homeworkResult);
        intent.putExtra("pageId", paperId);
        intent.putExtra("isAlreadyBought", isAlreadyBought);
        context.startActivity(intent);
        // In practice mode the launching activity is closed, so going back skips it.
        if (isPractice) {
            ((BaseActivity) context).finish();
        }
        // Reset so that a later resume call that does not set isPractice runs in normal mode.
        isPractice = false;
    }

    // 去掉连字符的32位随机UUID
    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        // A UUID string has the form 8-4-4-4-12 with hyphens at indexes 8, 13, 18 and 23. The five
        // substrings skip those indexes and join the 32 hex digits.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }
}
