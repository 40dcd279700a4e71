/*
 * Drives the question detail screen. init reads the question from the page intent, asks
 * ConversationApi for the conversation and turns its title, reply list and complaint parts into a
 * list of QuestionDetailsList rows for the adapter, adding local tips where the teacher has not
 * replied yet. Rows whose workerid is "-1" are the user's side; "0" marks the teacher's received
 * tip. showCloseDialog sets isCloseAction and hands the server reply to CloseQuestionCallback,
 * which reads the adapter, popup and showAnimator held here. The review popup dims the window
 * through two value animators and reports ratings back through onAssessSuccess.
 */
package com.eltavo.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.CallbackView;
import com.eltavo.mvp.view.FavoriteView;
import com.eltavo.mvp.view.ListPageView;
import com.eltavo.api.ConversationApi;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.mvp.bean.QuestionComplain;
import com.eltavo.mvp.bean.QuestionDetailsList;
import com.eltavo.mvp.bean.QuestionDetailsTitle;
import com.eltavo.mvp.bean.TiWenStar;
import com.eltavo.mvp.ui.activity.SubmitQuestionsActivity;
import com.eltavo.mvp.ui.adapter.ImagePagerAdapter;
import com.eltavo.mvp.ui.adapter.QuestionDetailsAdapter;
import com.eltavo.ohters.views.ReviewPopup;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情业务（动画、监听等）
 */
public class QuestionDetailPresenterImpl<T extends ListPageView> extends BasePresenter<ListPageView> implements FavoriteView, ReviewPopup.AssessCallback {
    /**
     * Shared with CloseQuestionCallback; created lazily by getAdapter or createReceivedReply.
     */
    QuestionDetailsAdapter adapter;
    /**
     * Passed along with every list update and setItemChecked call so the view and adapter know
     * whether a follow-up was already sent.
     */
    boolean isAnswered;
    /**
     * Built in initPopupAndAnimators with the current question, so it stays null until init finds
     * a question.
     */
    ReviewPopup popupWindow;
    /*隐藏和显示的动画*/
    private ValueAnimator hideAnimator;
    /**
     * Dims the window from 1 to 0.6 over animDuration; started whenever the review popup is shown.
     */
    ValueAnimator showAnimator;
    /*辅助标示*/
    boolean isCloseAction;
    /**
     * Parsed from the conversation reply; when it has a star rank, init shows either the rating or
     * the complaint row.
     */
    private QuestionComplain complaint = null;
    private Dialog imageDialog;
    private ImagePagerAdapter imageAdapter;
    private final Integer animDuration = 300;
    private Context context;
    private MyQuestions.ListBean question;
    private ConversationApi questionApi;
    /**
     * Taken from the last title entry in parseQuestionTitle and sent as a string extra by
     * createSubmitIntent.
     */
    private int replyState;
    /*答疑的详情列表*/
    private ArrayList<QuestionDetailsList> details;

    /**
     * The context is later cast to Activity by setWindowAlpha, so it must be an Activity for the
     * popup animations to work.
     */
    public QuestionDetailPresenterImpl(Context context) {
        this.context = context;
        questionApi = new ConversationApi(context, tag);
    }

    /**
     * 创建一个全屏的媒体预览框
     */
    private void createImageDialog() {
        // Built once and reused: bindImageClick only calls this while the dialog or its pager
        // adapter is still null.
        imageDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_full_img_details, null);
        Window window = imageDialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent decor view with no padding plus MATCH_PARENT size lets the pager fill
            // the screen behind the translucent bars.
            window.getDecorView().setBackgroundColor(0);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        imageAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imageAdapter);
        imageDialog.setContentView(view);
    }

    /**
     * 绑定图片的点击
     */
    private void bindImageClick() {
        // Nothing is bound when the adapter does not exist yet, so the adapter has to be created
        // before initPopupAndAnimators runs.
        if (adapter == null)
            return;
        adapter.setOnReplyClickListener((view, bean) -> {
            if (imageAdapter == null || imageDialog == null) {
                createImageDialog();
            }
            // Each click builds fresh image views from the clicked row's URLs and reloads them
            // into the shared pager adapter.
            imageAdapter.setData(context, createImageViews(bean.getPicUrls()), imageDialog);
            imageDialog.show();
        });
    }

    /**
     * 获取适配器
     *
     * @return 提问适配器
     */
    public QuestionDetailsAdapter getAdapter() {
        if (adapter == null) {
            adapter = new QuestionDetailsAdapter();
        }
        return adapter;
    }

    /**
     * 创建继续提问的跳转
     *
     * @return 继续提问页面的意图
     */
    public Intent createSubmitIntent() {
        // Reads the question loaded by init, so it must only be called after init found one.
        Intent intent = new Intent(context, SubmitQuestionsActivity.class);
        intent.putExtra("questionId", question.getOrderid());
        intent.putExtra("replyState", String.valueOf(replyState));
        intent.putExtra("courseId", question.getCourseid());
        intent.putExtra("categoryid", question.getCategoryid());
        return intent;
    }

    /**
     * 初始化弹出框与动画
     */
    public void initPopupAndAnimators() {
        popupWindow = new ReviewPopup(question, context);
        // Dismissing the popup, by any route, runs hideAnimator to bring the window alpha back to
        // 1.
        popupWindow.setOnDismissListener(() -> hideAnimator.start());
        popupWindow.setOnAssessListener(this);
        bindImageClick();
        showAnimator = ValueAnimator.ofFloat(1f, 0.6f);
        showAnimator.setDuration(animDuration);
        showAnimator.addUpdateListener(valueAnimator -> {
            float alpha = (Float) valueAnimator.getAnimatedValue();
            // Each frame writes the animated value to the activity window, dimming it gradually
            // while the popup opens.
            setWindowAlpha(alpha);
        });
        hideAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        hideAnimator.setDuration(animDuration);
        hideAnimator.addUpdateListener(valueAnimator -> {
            float alpha = (Float) valueAnimator.getAnimatedValue();
            setWindowAlpha(alpha);
        });
    }

    /**
     * 显示弹出框
     */
    public void showPopup() {
        // Both are null until init has loaded a question, so a toast is shown instead.
        if (popupWindow == null || showAnimator == null) {
            ToastUtil.makeText(context, "暂时与母星失去联络了，请稍候尝试。", Toast.LENGTH_LONG).show();
            return;
        }
        popupWindow.showAtLocation(viewRef.get().getRootView(), Gravity.BOTTOM, 0, 0);
        showAnimator.start();
    }

    /**
     * 创建投诉，设置投诉的时间和内容
     *
     * @return 投诉创建后所需的列表
     */
    private QuestionDetailsList createComplaintReply(String complainttime, String content) {
        // The first row with workerid "-1" supplies the user's identity; with no such row the
        // method returns null.
        for (QuestionDetailsList list : details) {
            if ("-1".equals(list.getWorkerid())) {
                QuestionDetailsList newList = new QuestionDetailsList();
                newList.setWorkerid(list.getWorkerid());
                newList.setWorkername(list.getWorkername());
                newList.setUserid(list.getUserid());
                newList.setUsername(list.getUsername());
                // An empty complaint text leaves the row with no reply content, only the identity
                // and time.
                if (!TextUtils.isEmpty(content)) {
                    String tousuString = "【投诉成功】" + content;
                    newList.setReply_content(tousuString);
                }
                newList.setAddtime(complainttime);
                return newList;
            }
        }
        return null;
    }

    /**
     * 初始化答疑详情列表
     */
    @Override
    public void init() {
        // The question comes from the "questions" extra; without it a toast is shown and the view
        // is refreshed instead of requesting data.
        Intent intent = viewRef.get().getPageIntent();
        if (intent != null) {
            question = (MyQuestions.ListBean) intent.getSerializableExtra("questions");
        }
        if (question == null) {
            ToastUtil.makeText(context, "暂时与母星失去联络了，请稍候尝试。", Toast.LENGTH_LONG).show();
            viewRef.get().refresh();
            return;
        }
        initPopupAndAnimators();
        // The question's state string is parsed as the checked item index.
        viewRef.get().setItemChecked(Integer.parseInt(question.getState()), isAnswered);
        questionApi.getConversation(question.getOrderid(), new CallbackView() {
            @Override
            public void onCallback(boolean isSucceed, String content) {
                if (isSucceed) {
                    try {
                        JSONObject result = new JSONObject(content);
                        JSONArray title = result.optJSONArray("title");
                        // The title array must hold at least one entry, because later steps take
                        // the user name and times from it.
                        if (title != null && title.length() > 0) {
                            /*提问信息，必须有*/
                            parseQuestionTitle(title);
                        } else {
                            /*没有提问信息，异常情况*/
                            ToastUtil.makeText(context, "暂时与母星失去联络了，请稍候尝试。", Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONArray replies = result.optJSONArray("list");
                        if (replies != null && replies.length() > 0) {
                            /*有回答信息*/
                            appendReplies(replies);
                        } else {
                            // With no replies at all, a teacher received tip is added using the
                            // last title entry's time.
                            if (details != null && details.size() > 0) {
                                /*只有提问的问题，没有老师的回复，则自己加上*/
                                details.add(createReceivedReply(details.get(details.size() - 1).getAddtime()));
                            }
                        }
                        if (result.has("complaint")) {
                            // This local shadows the field only inside the block; the check below
                            // reads the field that parseComplaint fills.
                            JSONObject complaint = result.optJSONObject("complaint");
                            if (complaint != null) {
                                /*如果有投诉*/
                                parseComplaint(complaint);
                            }
                        }
                        // A complaint without a star rank is ignored and the plain list is shown.
                        if (complaint != null && !complaint.isEmptyStarRank()) {
                            List<TiWenStar> stars = null;
                            // An evaluated complaint shows the star row with its selected tags;
                            // otherwise the complaint row is shown with close state 2 and no tags.
                            if (complaint.isEvaluated()) {
                                /*已经评价了*/
                                viewRef.get().setItemChecked(5, isAnswered);
                                stars = createStarTags(complaint.getStarrank(), complaint.getJudge());
                                QuestionDetailsList test = createStarReply(complaint.getStarrank(), complaint.getComplainttime());
                                adapter.setQuestionsAndTip(details, isAnswered, test, stars);
                            } else {
                                /*投诉*/
                                QuestionDetailsList test = createComplaintReply(complaint.getComplainttime(), complaint.getContent());
                                test.setCloseState(2);
                                adapter.setQuestionsAndTip(details, isAnswered, test, stars);
                            }
                        } else {
                            adapter.setQuestions(details, isAnswered);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged, the user is told and the view is refreshed. A
                        // failed request changes nothing.
                        e.printStackTrace();
                        ToastUtil.makeText(context, "暂时与母星失去联络了，请稍候尝试。", Toast.LENGTH_LONG).show();
                        viewRef.get().refresh();
                    }
                }
            }
        });
    }

    /**
     * 设置是否已经追问过了
     *
     * @param isSubmitHasBeenFalse boolean
     */
    public void setAnswered(boolean isSubmitHasBeenFalse) {
        // Only stores the flag; it takes effect on the next list update or setItemChecked call.
        this.isAnswered = isSubmitHasBeenFalse;
    }

    /**
     * 根据星星等级创建标签
     *
     * @param rank  星级
     * @param judge 标签选择情况
     * @return 标签Bean
     */
    private List<TiWenStar> createStarTags(int rank, String judge) {
        // Returns null for an empty judge text or a rank of zero or less, so no tag row is built.
        if (TextUtils.isEmpty(judge) || rank <= 0) return null;
        List<TiWenStar> tiWenStarList = new ArrayList<>();
        // The judge text holds the chosen tag labels separated by "|".
        String[] judges = judge.split("\\|");
        // Ranks 1 and 2 get the negative labels, 3 the neutral ones, 4 and 5 the positive ones;
        // any rank above 5 gives an empty list.
        switch (rank) {
            case 1:
            case 2:
                tiWenStarList.add(new TiWenStar("答非所问", false));
                tiWenStarList.add(new TiWenStar("逻辑混乱", false));
                tiWenStarList.add(new TiWenStar("回答延迟", false));
                tiWenStarList.add(new TiWenStar("态度不好", false));
                break;
            case 3:
                tiWenStarList.add(new TiWenStar("讲解一般", false));
                tiWenStarList.add(new TiWenStar("逻辑还行", false));
                tiWenStarList.add(new TiWenStar("回答一般", false));
                tiWenStarList.add(new TiWenStar("态度一般", false));
                break;
            case 4:
            case 5:
                tiWenStarList.add(new TiWenStar("回答及时", false));
                tiWenStarList.add(new TiWenStar("讲解清晰", false));
                tiWenStarList.add(new TiWenStar("解题专业", false));
                tiWenStarList.add(new TiWenStar("态度很好", false));
                break;
        }
        // Marks each label found in judges; for example rank 4 with judge "讲解清晰|态度很好" selects the
        // second and fourth of the four positive labels.
        for (int i = 0; i < tiWenStarList.size(); i++) {
            for (int j = 0; j < judges.length; j++) {
                if (judges[j].equals(tiWenStarList.get(i).getEvaluate())) {
                    tiWenStarList.get(i).setSelected(true);
                    break;
                }
            }
        }
        return tiWenStarList;
    }

    /**
     * 创建历史评价详情
     *
     * @param starrank       星级
     * @param complainttime 评价时间
     * @return 评价所用的列表Bean
     */
    private QuestionDetailsList createStarReply(int starrank, String complainttime) {
        // Only the star rank and time are set, giving a bare rating row for the adapter.
        QuestionDetailsList list = new QuestionDetailsList();
        list.setStarRank(starrank);
        list.setAddtime(complainttime);
        return list;
    }

    /**
     * 创建历史投诉详情
     *
     * @param complaintJson json对象
     */
    private void parseComplaint(JSONObject complaintJson) {
        // The object is round-tripped through its JSON text so Gson can map it onto
        // QuestionComplain.
        complaint = new Gson().fromJson(complaintJson.toString(), QuestionComplain.class);
    }

    /**
     * 向问题详情列表中添加回答信息
     *
     * @param data json数组
     */
    private void appendReplies(JSONArray data) {
        // details is filled by parseQuestionTitle, which init calls first; without it the replies
        // are dropped.
        if (details == null) return;
        /*标题问题回答时间*/
        String addTime = details.get(details.size() - 1).getAddtime();
        String username = details.get(0).getUsername();
        QuestionDetailsList reply;
        String lastTime = "";
        for (int i = 0; i < data.length(); i++) {
            reply = new Gson().fromJson(data.optJSONObject(i).toString(), QuestionDetailsList.class);
            // Replies with workerid "0" are the user's own follow-ups: they are relabelled "-1"
            // and given the title's user name so they render on the user's side.
            if ("0".equals(reply.getWorkerid())) {
                reply.setWorkerid("-1");
                reply.setUsername(TextUtils.isEmpty(username) ? "" : username);
                addTime = reply.getAddtime();
            } else {
                // Any other worker id is a teacher reply, whose time is kept as the latest answer
                // time.
                lastTime = reply.getAddtime();
            }
            try {
                // Reply text arrives URL-encoded; if decoding fails the raw text is kept.
                reply.setReply_content(URLDecoder.decode(reply.getReply_content(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                reply.setReply_content(reply.getReply_content());
            }
            details.add(reply);
        }
        if (!TextUtils.isEmpty(addTime)) {
            // Compares the times as strings, which matches time order only for equal-width
            // timestamps; with no teacher reply lastTime stays "", so any non-empty addTime is
            // greater and the received tip is appended.
            if (addTime.compareTo(lastTime) > 0) {
                /*标题时间大于回复时间，表示还没回答完毕*/
                details.add(createReceivedReply(addTime));
            }
        }
    }

    /**
     * 创建答疑老师已收到问题的提示
     *
     * @param time 时间
     * @return 列表基本信息单条
     */
    private QuestionDetailsList createReceivedReply(String time) {
        QuestionDetailsList tip;
        tip = new QuestionDetailsList();
        // Worker id "0" with the teacher name makes the adapter render this as a teacher message.
        tip.setWorkerid("0");
        tip.setWorkername("答疑老师");
        // Creates the adapter if needed, so init can build tips before the view has asked for it.
        if (adapter == null) {
            adapter = new QuestionDetailsAdapter();
        }
        tip.setReply_content("您的问题已经收到，会尽快为您解答，请您耐心等待，谢谢！");
        tip.setAddtime(time);
        return tip;
    }

    /**
     * 将图片转换为View对象
     *
     * @param pics 图片地址
     * @return View对象
     */
    private List<NetworkImageView> createImageViews(String[] pics) {
        List<NetworkImageView> views = new ArrayList<>();
        NetworkImageView imageView;
        // Each URL gets its own view loaded through the app's shared image loader, with an error
        // image when loading fails.
        for (String pic : pics) {
            imageView = new NetworkImageView(context);
            imageView.setImageUrl(pic, App.imageLoader);
            imageView.setErrorImageResId(R.mipmap.default_error);
            views.add(imageView);
        }
        return views;
    }

    /**
     * 解析问题标题信息
     *
     * @param data json数组
     */
    private void parseQuestionTitle(JSONArray data) {
        // Replaces any earlier list, so each init starts the conversation afresh.
        details = new ArrayList<>();
        JSONObject problem;
        for (int i = 0; i < data.length(); i++) {
            problem = data.optJSONObject(i);
            QuestionDetailsTitle title = new Gson().fromJson(problem.toString(), QuestionDetailsTitle.class);
            if (title == null)
                continue;
            QuestionDetailsList list = new QuestionDetailsList();
            // Title entries are marked "-1" so they count as the user's rows, which
            // createComplaintReply and createAnswerReply later copy identity from.
            list.setWorkerid("-1");
            list.setUserid(title.getUserid());
            list.setUsername(title.getUsername());
            list.setReply_content(title.getProblem_description());
            list.setReply_attachment(title.getProblem_attachment());
            list.setAddtime(title.getAddtime());
            // Overwritten on each entry, so the last title entry's state wins.
            replyState = title.getState();
            details.add(list);
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度
     */
    private void setWindowAlpha(float alpha) {
        // Changing the whole activity window's alpha dims everything behind the popup.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    /**
     * 提问关闭、确认完成的弹出框
     *
     * @param state 状态标识
     */
    public void showCloseDialog(final String state) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_view_tiwen, null);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        TextView tishi = (TextView) view.findViewById(R.id.tishiyu);
        TextView title_text = (TextView) view.findViewById(R.id.title_tv);
        // State "1" confirms completion; any other value closes the question, and the flag set
        // here tells CloseQuestionCallback which result to show.
        if ("1".equals(state)) {/*确认完成*/
            isCloseAction = false;
            title_text.setText("确认完成");
            tishi.setText("确认完成后，将结束此提问");
        } else {/*关闭提问*/
            isCloseAction = true;
            title_text.setText("关闭提问");
            tishi.setText("此次提问还没为您解答！确定要关闭问题吗？");
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(view1 -> {
            dialog.dismiss();
            // The state string is sent unchanged; the server reply goes to CloseQuestionCallback.
            questionApi.modifyConversationState(question.getOrderid(), state, new CloseQuestionCallback(this));
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(view12 -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 创建用户提交的内容
     *
     * @param reply_content    字符串内容
     * @param addTime          添加时间
     * @param reply_attachment 图片地址与视频地址
     * @return 回复的Bean
     */
    private QuestionDetailsList createAnswerReply(String reply_content, String addTime, String reply_attachment) {
        // Copies the identity from the first "-1" row so the new row appears on the user's side;
        // returns null when none exists.
        for (QuestionDetailsList list : details) {
            if ("-1".equals(list.getWorkerid())) {
                QuestionDetailsList newList = new QuestionDetailsList();
                newList.setWorkerid(list.getWorkerid());
                newList.setWorkername(list.getWorkername());
                newList.setUserid(list.getUserid());
                newList.setUsername(list.getUsername());
                newList.setReply_attachment(reply_attachment);
                newList.setReply_content(reply_content);
                newList.setAddtime(addTime);
                return newList;
            }
        }
        return null;
    }

    /**
     * 添加提问内容及已收到的提示
     *
     * @param reply_content    字符串内容
     * @param addTime          添加时间
     * @param reply_attachment 图片地址与视频地址
     */
    public void showAnswer(String reply_content, String addTime, String reply_attachment) {
        // Appends the user's new message and a teacher received tip, both stamped with the same
        // time.
        adapter.appendQuestion(
                /*回答类型*/
                createAnswerReply(reply_content, addTime, reply_attachment),
                /*已收到问题的提示*/
                createReceivedReply(addTime)
        );
    }

    /**
     * 显示投诉回复
     *
     * @param complainttime 投诉时间
     * @param content       投诉内容
     */
    public void showComplaintReply(String complainttime, String content) {
        // Does nothing until the adapter exists; afterwards it appends the complaint row and
        // checks item 5.
        if (adapter != null) {
            adapter.addReply(
                    createComplaintReply(complainttime, content)
            );
            viewRef.get().setItemChecked(5, isAnswered);
        }
    }

    /**
     * 评价成功，则添加评价
     *
     * @param stars    星级数
     * @param evaluate 评价的标签信息
     */
    @Override
    public void onAssessSuccess(float stars, List<TiWenStar> evaluate, String starRank) {
        // Item 5 is checked before the adapter is touched, so the view updates even if the adapter
        // is absent.
        viewRef.get().setItemChecked(5, isAnswered);
        if (adapter != null) {
            // The float star count is truncated to an int for the adapter.
            adapter.addStarRank((int) stars, evaluate, starRank);
        }
    }
}
