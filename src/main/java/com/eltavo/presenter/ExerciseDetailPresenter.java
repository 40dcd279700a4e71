/*
 * Backs the detail screen of one course item. onNewIntent copies the item's ids, titles, type and
 * lock flag from the launching Intent. Every request reads these fields, so they are null until it
 * has run. init shows the header and, unless the type is "5", loads the child list. The loaders
 * fetch notes, reflections, homework, notices and child lists through CourseApi2 and push results
 * into the AttachmentView. loadCardContent and the homework loaders fill answerContent and
 * homeworkResult, which openCard later hands to the editor, article screen or paper it opens for
 * the chosen card.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.util.PaperLauncher;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.Attachment;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.bean.LastPaperResult;
import com.eltavo.mvp.bean.MyBoughtCourseDetail;
import com.eltavo.api.CourseApi2;
import com.eltavo.mvp.ui.activity.ArticleDetailsActivity;
import com.eltavo.mvp.ui.activity.EditBoxActivity;
import com.eltavo.mvp.view.AttachmentView;
import com.eltavo.mvp.view.NoticeDialogView;
import com.eltavo.mvp.view.TipView;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseDetailPresenter<T extends AttachmentView> extends BasePresenter<AttachmentView> {

    private String title;
    private String childId;
    private String id;
    private String type;
    private String lock;
    private Context context;
    /**
     * Holds the last loaded note, reflection or homework answer, and is reused as the editor's
     * starting text.
     */
    String answerContent;
    private String courseId;
    private String courseTitle;
    private String catalogId;
    private String chapterTitle;

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        title = i.getStringExtra("Title");
        childId = i.getStringExtra("ChildId");
        id = i.getStringExtra("Id");
        type = i.getStringExtra("type");
        lock = i.getStringExtra("lock");

        courseId = i.getStringExtra("courseId");
        courseTitle = i.getStringExtra("courseTitle");
        i.getStringExtra("moduleId");
        catalogId = i.getStringExtra("catalogId");
        chapterTitle = i.getStringExtra("chapterTitle");
    }

    /**
     * Each case starts a different screen; an unmatched type does nothing. detail is read only in
     * the article case.
     */
    public void openCard(String type, final MyBoughtCourseDetail detail) {
        switch (type) {
            /*笔记*/
            case "biji":
                // States "1", "2" and "3" tell EditBoxActivity whether it edits a note, homework
                // or reflection; the note carries the item id as configureId.
                context.startActivity(new Intent(context, EditBoxActivity.class)
                        .putExtra("state", "1")
                        .putExtra("courseId", courseId)
                        .putExtra("configureId", id)
                        .putExtra("content", answerContent)
                );
                break;
            /*作业*/
            case "zuoye":
                // hasHomework starts true, and only a homework reply with a nonzero errcode clears
                // it.
                if (!hasHomework) {
                    /*未获取到作业,应该提示用户没有*/
                    MessageDialogHelper helper = new MessageDialogHelper(context);
                    helper.showMessageWithAction(null, "暂无课后作业哦！", "确定", null);
                } else {
                    // Homework data comes from the first question in homeworkResult's list; the
                    // same waste time is sent as both wastetime and totalwastetime.
                    context.startActivity(new Intent(context, EditBoxActivity.class)
                            .putExtra("state", "2")
                            .putExtra("paperid", homeworkResult.getPaperid())
                            .putExtra("lastqid", homeworkResult.getLastQid())
                            .putExtra("qid", homeworkResult.getList().get(0).getQid())
                            .putExtra("wastetime", homeworkResult.getWasteTime())
                            .putExtra("totalwastetime", homeworkResult.getWasteTime())
                            .putExtra("content", homeworkResult.getList().get(0).getUserAnswer())
                            .putExtra("enclosures", homeworkResult.getList().get(0).getEnclosures())
                    );
                }
                break;
            /*感悟*/
            case "ganwu":
                context.startActivity(new Intent(context, EditBoxActivity.class)
                        .putExtra("state", "3")
                        .putExtra("courseId", courseId)
                        .putExtra("catalogId", catalogId)
                        .putExtra("content", answerContent)
                );
                break;
            /*文章*/
            case "wenzhang":
                // TextUtils.equals also accepts null, so a missing flag gives false.
                boolean isShowTask = TextUtils.equals(detail.getIsShowTask(), "1");
                context.startActivity(new Intent(context, ArticleDetailsActivity.class)
                        .putExtra("configureId", id)
                        .putExtra("isHasWork", isShowTask)
                        .putExtra("courseTitle", courseTitle)
                        .putExtra("chapterHeadings", chapterTitle)
                        .putExtra("courseId", courseId)
                );
                break;
            /*练习*/
            case "lianxi":
                PaperLauncher.startCoursePaperAlreadyBought(context, tag, id, courseId, chapterTitle, false);
                break;
        }
    }

    /**
     * Stores the loaded text in answerContent, which openCard passes to the editor as its
     * starting content. Other types do nothing. A parse failure is printed and leaves
     * answerContent unchanged.
     */
    public void loadCardContent(String type) {
        switch (type) {
            case "biji":
                // Notes are keyed by the item id and childId and shown through showMessageText.
                model.getNote(context, id, childId, false, new TipView() {
                    @Override
                    public void onMessage(String message) {
                        try {
                            JSONObject result = new JSONObject(message);
                            answerContent = result.optString("content");
                            AttachmentView attachmentView = viewRef.get();
                            attachmentView.showMessageText(answerContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "ganwu":
                // Reflections are keyed by catalogId instead of the item id and shown through
                // showCode.
                model.getPerception(context, catalogId, false, new TipView() {
                    @Override
                    public void onMessage(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            answerContent = result.optString("content");
                            AttachmentView attachmentView = viewRef.get();
                            attachmentView.showCode(answerContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    private boolean hasHomework = true;
    HomeworkResult homeworkResult;

    /**
     * Loads a recorded paper by its id. On success, the first question's answer becomes
     * answerContent and is shown with its correction. The student's and the teacher's enclosures
     * are parsed by parseAttachments and shown separately.
     */
    private void fetchHomework(String id) {
        model.loadRecordPaper(context, id, false, new TipView() {
            @Override
            public void onMessage(String result) {
                homeworkResult = new Gson().fromJson(result, HomeworkResult.class);

                if (homeworkResult.getErrcode() == 0) {
                    answerContent = homeworkResult.getList().get(0).getUserAnswer();
                    AttachmentView attachmentView = viewRef.get();
                    attachmentView.showPair(answerContent, homeworkResult.getList().get(0).getHomework_correcting());
                    attachmentView.appendAttachments(parseAttachments(homeworkResult.getList().get(0).getEnclosures()));
                    attachmentView.showAttachments(parseAttachments(homeworkResult.getList().get(0).getTeacherEnclosures()));
                } else {
                    hasHomework = false;
                }
                // Runs on both branches: a reply without a paper id takes the requested id, so
                // openCard can still send one.
                if (TextUtils.isEmpty(homeworkResult.getPaperid())) {
                    homeworkResult.setPaperid(id);
                }
            }
        });
    }

    /**
     * Used when there is no earlier paper. snPaperId is a fresh id from randomId. On success, only
     * the answer and correction are shown, with no attachments, and paperid is not back-filled.
     */
    private void fetchHomeworkById(String id, String snPaperId) {
        model.loadNewPaper(context, id, snPaperId, false, new TipView() {
            @Override
            public void onMessage(String result) {
                homeworkResult = new Gson().fromJson(result, HomeworkResult.class);
                if (homeworkResult.getErrcode() == 0) {
                    answerContent = homeworkResult.getList().get(0).getUserAnswer();
                    AttachmentView attachmentView = viewRef.get();
                    attachmentView.showPair(answerContent, homeworkResult.getList().get(0).getHomework_correcting());
                } else {
                    hasHomework = false;
                }
            }
        });
    }

    private String randomId() {
        // Produces the 32 hex digits of a random UUID. The substrings skip the hyphens at indexes
        // 8, 13, 18 and 23 of its 36-character form, so "123e4567-e89b-12d3-a456-426614174000"
        // becomes "123e4567e89b12d3a456426614174000".
        String paperId = UUID.randomUUID().toString();
        paperId = paperId.substring(0, 8)
                + paperId.substring(9, 13)
                + paperId.substring(14, 18)
                + paperId.substring(19, 23)
                + paperId.substring(24);
        return paperId;
    }

    private CourseApi2 model;

    public ExerciseDetailPresenter(Context context) {
        this.context = context;
        model = new CourseApi2(tag);
    }

    /**
     * A paper id that is empty or "0" means no earlier paper, so a new one is requested under a
     * random id; otherwise the recorded paper is loaded. Error replies are toasted.
     */
    public void loadLastPaper() {
        model.getLastPaper(context, id, false, new TipView() {
            @Override
            public void onMessage(String message) {
                LastPaperResult result = new Gson().fromJson(message, LastPaperResult.class);
                if (result.getErrcode() == 0) {
                    if (!TextUtils.isEmpty(result.getPaperid()) && !TextUtils.equals("0", result.getPaperid())) {
                        fetchHomework(result.getPaperid());
                    } else {
                        fetchHomeworkById(id, randomId());
                    }
                } else {
                    ToastUtil.makeText(context, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadDetail() {
        model.getVideoDetail(context, id, false, new NoticeDialogView() {
            @Override
            public void onNotice(final String noticeBoard) {
                viewRef.get().showTip(noticeBoard);
            }
        });
    }

    /**
     * Sends the same request as init but hands the reply to showUrl instead of showName.
     */
    public void loadExtra() {
        model.getConfigureChildList(context, id, false, new TipView() {
            @Override
            public void onMessage(String message) {
                viewRef.get().showUrl(message);
            }
        });
    }

    /**
     * Entries are separated by ";" and each is either "title,url" or a bare url. Null or empty
     * data gives an empty list.
     */
    private List<Attachment> parseAttachments(final String data) {

        List<Attachment> attachments = new ArrayList<>();

        if (TextUtils.isEmpty(data)) {
            return attachments;
        }

        String[] arr = data.split(";");
        for (int i = 0; i < arr.length; i++) {
            String title;
            String url;
            if (arr[i].split(",").length >= 2) {
                // When the part before the comma contains "http", the whole entry is used as the
                // url and the title is the text after its last "/".
                if (arr[i].split(",")[0].contains("http")) {
                    title = arr[i].substring(arr[i].lastIndexOf("/") + 1);
                    url = arr[i];
                } else {
                    // Example: "Notes,files/n1.pdf" gives title "Notes" and url "files/n1.pdf".
                    title = arr[i].split(",")[0];
                    url = arr[i].split(",")[1];
                }
            } else {
                // Example: "files/a.doc" gives title "a.doc", with the same text as the url.
                title = arr[i].split(",")[0];
                title = title.substring(title.lastIndexOf("/") + 1);
                url = arr[i].split(",")[0];
            }
            // The extension keeps its dot, so ".pdf" or ".doc" in the examples above.
            String x = url.substring(url.lastIndexOf("."));
            attachments.add(new Attachment(title, url, x));
        }
        return attachments;
    }

    @Override
    public void init() {
        viewRef.get().showDetail(title, type, lock);
        // Type "5" shows the empty state and skips the child-list request.
        if (TextUtils.equals("5", type)) {
            viewRef.get().showEmpty();
        } else {
            model.getConfigureChildList(context, id, false, new TipView() {
                @Override
                public void onMessage(String message) {
                    viewRef.get().showName(message);
                }
            });
        }
    }

    /**
     * The star count is sent as a string. A JSON success toasts and hides loading; any other reply
     * toasts its text and calls showProgress.
     */
    public void submitRating(int star) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("catalogId", catalogId);
        params.put("configureId", id);
        params.put("star", "" + star);
        model.addEvaluate(context, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject result) {
                Toast.makeText(context, "评价成功!", Toast.LENGTH_SHORT).show();
                viewRef.get().hideLoading();
            }

            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                viewRef.get().showProgress();
            }
        });
    }
}
