/*
 * Shows one question of the host QuestionActivity's test paper, chosen by the page index stored in
 * the arguments. onCreate takes the question from activity.testPaper. onCreateView fills the
 * header and sends message 1 to the handler. The handler shows the answer fragment once details
 * are loaded; otherwise it calls loadQuestion. That response fills the QuestionNew through
 * fillQuestion, marks it loaded and sends message 1 again, so the handler's second pass shows the
 * fragment. Group questions also wait until every subquestion has its statistics. Error code 20004
 * shows a login dialog instead.
 */
package com.eltavo.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.eltavo.mvp.ui.fragment.question.BaseQuestionFragment;
import com.eltavo.mvp.ui.fragment.question.ErrorTypeFragment;
import com.eltavo.mvp.ui.fragment.question.JudgementQuestionFragment;
import com.eltavo.mvp.ui.fragment.question.MultiChoiceQuestionFragment;
import com.eltavo.mvp.ui.fragment.question.QuestionGroupFragment;
import com.eltavo.mvp.ui.fragment.question.SingleChoiceFragment;
import com.eltavo.mvp.ui.fragment.question.SubjectiveQuestionFragment;
import com.eltavo.util.XmlToMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question page of a QuestionActivity paper: loads the question's details and shows the matching answer fragment.
 */
@SuppressLint("HandlerLeak")
public class QuestionPageFragment extends Fragment {

    /**
     * Set in onCreate by casting the host, so the host must be a QuestionActivity.
     */
    private QuestionActivity activity;
    private Context context;
    private QuestionNew question;
    /**
     * Zero-based position of this question in activity.testPaper's question list.
     */
    public int pageIndex = 0;

    /**
     * The answer fragment currently shown. setSubQuestionIndex forwards to it when it is a
     * QuestionGroupFragment.
     */
    private BaseQuestionFragment optionFragment;

    /**
     * The index goes into the arguments Bundle, which the framework restores when the fragment is
     * recreated. onCreate reads it back from there.
     */
    public static QuestionPageFragment newInstance(int pageIndex) {
        QuestionPageFragment fragment = new QuestionPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only message 1 is handled. It is sent from onCreateView and after each successful load, and
     * each pass either shows the answer fragment or starts a load.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(activity.testPaper==null){
                    return;
                }
                // Ignores indexes outside the paper's question list.
                if (pageIndex >= 0 && pageIndex <= activity.testPaper.getQuestionList().size() - 1) {
                    if (question == null) {
                        return;
                    }
                    if (question.isHasLoadDetail()) {
                        if(question.getStruct() == 2){//综合题
                            // fillQuestion always passes a non-null string to setStatistics, so a
                            // subquestion with null statistics has not been filled yet. The
                            // handler returns and waits for the next message.
                            boolean waitLoading = false;
                            for (int i = 0; i < question.getSubquestionList().size(); i++) {
                                QuestionNew sub = question.getSubquestionList().get(i);
                                if (sub.getStatistics() == null) {
                                    waitLoading = true;
                                    break;
                                }
                            }
                            if (waitLoading) {
                                return;
                            }
                        }
                        // A load can finish after the fragment has left its activity. Touching the
                        // child fragment manager then would throw, so the transaction is skipped.
                        if(isAdded()){
                            showOptionFragment();
                        }
                    } else {
                        // Type 1 asks for the main question. For a group question it also requests
                        // the listed subquestions.
                        loadQuestion(question.getQid(), 1);
                    }
                }
            }
        }
    };

    /**
     * Puts the fragment matching the question into R.id.lyt_title_option, replacing any earlier
     * one. Struct 2 gets the group pager. Otherwise enginemode 1 to 4 picks single choice,
     * multiple choice, judgement or subjective, and any other value gets the error fragment plus a
     * log entry.
     */
    private void showOptionFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (question.getStruct() == 2) {//综合题
            optionFragment = QuestionGroupFragment.newInstance(question);
            transaction.replace(R.id.lyt_title_option, optionFragment);
        } else {
            switch (question.getEnginemode()) {
                case 1:
                    optionFragment = SingleChoiceFragment.newInstance(question, 0);
                    transaction.replace(R.id.lyt_title_option, optionFragment);
                    break;
                case 2:
                    optionFragment = MultiChoiceQuestionFragment.newInstance(question, 0);
                    transaction.replace(R.id.lyt_title_option, optionFragment);
                    break;
                case 3:
                    optionFragment = JudgementQuestionFragment.newInstance(question, 0);
                    transaction.replace(R.id.lyt_title_option, optionFragment);
                    break;
                case 4:
                    optionFragment = SubjectiveQuestionFragment.newInstance(question, 0);
                    transaction.replace(R.id.lyt_title_option, optionFragment);
                    break;
                default:
                    optionFragment = ErrorTypeFragment.newInstance();
                    transaction.replace(R.id.lyt_title_option, optionFragment);
                    Logger.debug("ExoPlayer", "显示试题错误：未知试题引擎-- " + question.getEnginemode());
                    break;
            }
        }
        // commit schedules the change; it is not applied before this method returns.
        transaction.commit();
    }

    /**
     * Shows a full-screen dialog that neither touch outside nor Back can close. The login button
     * opens WXLoginActivity, and the close icon finishes the whole host activity.
     */
    public void showLoginDialog(){
        Dialog loginTip = new Dialog(context);
        loginTip.setCanceledOnTouchOutside(false);
        loginTip.setCancelable(false);
        View header = LayoutInflater.from(context).inflate(R.layout.com_brush_login_popw,null);
        Window window = loginTip.getWindow();
        if(window!=null){
            window.setGravity(Gravity.CENTER);
            // A window feature must be requested before content is set, so this stays ahead of
            // setContentView below.
            loginTip.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0,0,0,0);
            if(Objects.requireNonNull(getActivity()).getWindowManager()!=null){
                Display display = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Sizes the dialog window to the full display.
                lp.height = display.getHeight();
                lp.width = display.getWidth();
                window.setAttributes(lp);
            }
        }
        header.findViewById(R.id.popw_btn).setOnClickListener(v->{
            startActivity(new Intent(context, WXLoginActivity.class));
            loginTip.dismiss();
        });
        header.findViewById(R.id.close_iv).setOnClickListener(v->{
            getActivity().finish();
            loginTip.dismiss();
        });
        loginTip.setContentView(header);
        loginTip.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to every child fragment, such as the shown answer fragment, so they
        // can react to screens they started.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = (QuestionActivity) getActivity();
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("index");
        }
        // If the host has no testPaper, question stays null and onCreateView leaves through
        // onBackPressed. pageIndex must lie inside the question list, or get throws.
        if (activity != null && activity.testPaper != null) {
            question = activity.testPaper.getQuestionList().get(pageIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.fragment_question, container, false);
        TextView curQuestionTv = root.findViewById(R.id.cur_question);
        TextView othersTitle = root.findViewById(R.id.id_title_others);

        LinearLayout answerSheetLl = root.findViewById(R.id.answer_sheet_ll);

        TextView total_tv = root.findViewById(R.id.total_question);


        if(question==null){
            activity.onBackPressed();
            return root;
        }
        String quetypename = question.getQuetypename();
        curQuestionTv.setVisibility(View.VISIBLE);
        root.findViewById(R.id.total_question).setVisibility(View.VISIBLE);
        // Shown one-based. For example, pageIndex 0 in a 20-question paper shows "1" and "/20".
        String pageIndexStr = String.valueOf(pageIndex + 1);
        curQuestionTv.setText(pageIndexStr);
        String totalTv = "/" + activity.testPaper.getQuestionList().size();
        total_tv.setText(totalTv);
        if (question.getStruct() == 2) {//综合题
            root.findViewById(R.id.unit_name).setVisibility(View.GONE);
            othersTitle.setVisibility(View.VISIBLE);
            if (question.getSubquestionList() != null && question.getSubquestionList().size() > 0) {
                // For example, three subquestions give the title "  综合题  共三题".
                othersTitle.setText("  综合题  共"+toChineseNumber(question.getSubquestionList().size())+"题");
            }
        } else {
            root.findViewById(R.id.unit_name).setVisibility(View.VISIBLE);
            othersTitle.setVisibility(View.GONE);
            if (activity.testPaper != null) {
                ((TextView) root.findViewById(R.id.unit_name)).setText(quetypename);
            }
        }
        answerSheetLl.setOnClickListener(v -> activity.showAnswerCard());
        // Starts the load-or-show cycle now that the container view exists.
        handler.obtainMessage(1).sendToTarget();

        return root;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroyView() {
        // Each child is removed in its own transaction. Any exception is printed and dropped, so
        // super.onDestroyView still runs.
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * For a group question that is already shown, the pager moves to the index. Otherwise the
     * index is stored on the question.
     */
    public void setSubQuestionIndex(int index) {
        if (optionFragment != null && optionFragment instanceof QuestionGroupFragment) {
            ((QuestionGroupFragment) optionFragment).setCurrentPage(index);
        } else {
            question.setCurSubQuestionIndex(index);
        }
    }

    /**
     * type 1 loads the main question and type 2 one subquestion of a group. With no courseId
     * nothing is sent, and the handler's cycle stops.
     */
    private void loadQuestion(String qid, int type) {
        if (activity.courseId == null) {
            return;
        }
        Logger.debug("ExoPlayer", "加载试题 " + (pageIndex + 1));
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", activity.courseId);
        map.put("unitid", activity.unitId);
        map.put("qid", qid);
        map.put("paperid", activity.testPaper.getPaperid());
        map.put("videosource", "aly");
        map.put("type", activity.learnType);
        map.put("market", App.marketChannel);
        // The callback parses jsonStr whatever the success flag. A JSONException shows a toast
        // through the handler.
        VolleyHttpUtil.sendRequest(context, "ExoPlayer", App.baseUrl + "/question/loadQuestion", "【考点练习】获取试题", map, true, (success, jsonStr) -> {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                int errorcode = obj.optInt("errcode");
                if (errorcode == 0) {
                    JSONArray array_mainque = obj.optJSONArray("mainque");
                    // The first mainque entry holds the requested question's data.
                    JSONObject objItem = array_mainque.optJSONObject(0);
                    JSONArray array_branchque = obj.optJSONArray("branchque");
                    if (type == 1) {
                        if (question.getStruct() == 1) {//普通题
                            fillQuestion(objItem, question);
                            question.setHasLoadDetail(true);
                            handler.obtainMessage(1).sendToTarget();
                        } else {//综合题
                            // count ends equal to the number of subquestions. For example, a group
                            // with three subquestions, the first sharing the group's qid, fills
                            // that one from objItem and sends two type 2 requests. Since count is
                            // 3, the group is marked loaded only when those responses arrive.
                            int count = 0;
                            for (QuestionNew sub : question.getSubquestionList()) {
                                count++;
                                // A subquestion with the group's own qid is filled from the main
                                // entry without another request.
                                if (sub.getQid().equals(question.getQid())) {
                                    fillQuestion(objItem, sub);
                                    continue;
                                }
                                // Only subquestions whose qid appears in branchque get a request
                                // of their own.
                                if (array_branchque == null || array_branchque.length() <= 0) {
                                    continue;
                                }
                                 for (int i = 0; i < array_branchque.length(); i++) {
                                    JSONObject subItem = array_branchque.optJSONObject(i);
                                    if (sub.getQid().equals(subItem.optString("qid"))) {
                                        // Each match sends its own request. Each response fills
                                        // one subquestion and sends message 1 again.
                                        loadQuestion(subItem.optString("qid"), 2);
                                        break;
                                    }
                                }
                            }
                            if (count == 1) {
                                question.setHasLoadDetail(true);
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }
                    } else {//加载综合题子题
                        // The returned mainque entry is matched to a subquestion by qid.
                        for (QuestionNew sub : question.getSubquestionList()) {
                            if (sub.getQid().equals(objItem.optString("qid"))) {
                                fillQuestion(objItem, sub);
                            }
                        }

                        // Marked loaded after every subquestion response. The handler's statistics
                        // check decides whether all of them have arrived.
                        question.setHasLoadDetail(true);
                        handler.obtainMessage(1).sendToTarget();
                    }
                }else if(errorcode==20004){
                    try{
                        showLoginDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(() -> {
                    Toast.makeText(context, "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
                });
            }
        }, null);
    }

    /**
     *复制属性
     */
    private void fillQuestion(JSONObject objItem, QuestionNew question) {
        question.setCollectstate(objItem.optString("collectstate") == null ? "" : objItem.optString("collectstate"));
        // Missing keys become 0 from optInt and NaN from optDouble.
        question.setEnginemode(objItem.optInt("enginemode"));
        // struct is overwritten from the response, so later struct checks use the server's value.
        question.setStruct(objItem.optInt("struct"));
        question.setFenzhi(objItem.optDouble("fenzhi"));
        question.setNotecontent(objItem.optString("notecontent") == null ? "" : objItem.optString("notecontent"));
        question.setQuetypename(objItem.optString("quetypename") == null ? "" : objItem.optString("quetypename"));
        question.setStatistics(objItem.optString("statistics") == null ? "" : objItem.optString("statistics"));
        try {
            JSONArray zhishidian = objItem.optJSONArray("zhishidian");
            if (zhishidian != null) {
                StringBuilder knowpointBuffer = new StringBuilder();
                StringBuilder knowpointCodeBuffer = new StringBuilder();
                int length = zhishidian.length();
                // Entries are joined with newlines. For example, knowpoints "A" and "B" give
                // "A\nB".
                for (int i = 0; i < length; i++) {
                    JSONObject zhishidianObj = zhishidian.getJSONObject(i);
                    if (zhishidianObj.has("knowpoint")) {
                        knowpointBuffer.append(zhishidianObj.optString("knowpoint"));
                        if (i < length - 1) {
                            knowpointBuffer.append("\n");
                        }
                    }
                    if (zhishidianObj.has("knowpointcode")) {
                        knowpointCodeBuffer.append(zhishidianObj.optString("knowpointcode"));
                        if (i < length - 1) {
                            knowpointCodeBuffer.append("\n");
                        }
                    }
                    // These three are overwritten on every pass, so the last zhishidian entry
                    // wins.
                    question.setLastposition(zhishidianObj.optString("lastposition").trim());
                    question.setVid(zhishidianObj.optString("vid").trim());
                    question.setVideocode(zhishidianObj.optString("videocode").trim());
                }
                question.setZhishidian(knowpointBuffer.toString());
                question.setKnowcontent(knowpointCodeBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // content holds XML, which is parsed into a map keyed by element name. With no Title, a
        // toast is shown and the fields set above stay as they are.
        Map<String, Object> contentMap = XmlToMap.parseXml(objItem.optString("content"));
        if (contentMap == null || contentMap.get("Title") == null) {
            Toast.makeText(activity, "获取试题失败，请重新加载。", Toast.LENGTH_SHORT).show();
            return;
        }
        // String.valueOf turns a missing key into the text "null".
        question.setTitle(String.valueOf(contentMap.get("Title")));
        question.setUnitId(String.valueOf(contentMap.get("UnitId")));
        question.setqGuid(String.valueOf(contentMap.get("QGuid")));
        question.setStem(String.valueOf(contentMap.get("Stem")));
        question.setExtent(String.valueOf(contentMap.get("Extent")));
        question.setThisType(String.valueOf(contentMap.get("ThisType")));
        question.setPageCode(String.valueOf(contentMap.get("PageCode")));
        question.setExplanation(String.valueOf(contentMap.get("Explanation")));
        question.setOption(String.valueOf(contentMap.get("Option")));
        question.setOptionIDs(String.valueOf(contentMap.get("OptionID")));
        question.setOptionList(String.valueOf(contentMap.get("OptionList")));
    }
    /**
     * Writes the digits of num with positional units; 3 gives "三" and 12 gives "一十二". A zero digit
     * is written only when the digit before it is not zero and a non-zero digit follows.
     */
    public String toChineseNumber(int num) {
        // The unit for a digit depends on how many digits follow it. For example, in 12 the "1"
        // has one digit after it, so it takes "十".
        String[] unit = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿",};
        char[] val = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九',};
        char[] chs = String.valueOf(num).toCharArray();
        int length = chs.length;
        boolean isZero = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0, x = 0; i < length; i++) {
            x = Integer.parseInt(chs[i] + "");
            isZero = x == 0;
            String p = unit[length - 1 - i];
            if (isZero) {
                // Example 105: "1" gives "一百"; "0" follows a non-zero digit and "05" is 5, so "零"
                // is added; "5" gives "五". The result is "一百零五". For 100 both zeros are skipped,
                // because the remaining digits are 0.
                if ('0' != chs[i - 1] && Integer.parseInt(String.valueOf(chs, i, length - i)) != 0) {
                    sb.append(val[x]);
                }
            } else {
                sb.append(val[x]);
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the question that the handler, header and loads read afterwards.
     */
    public void setQuestion(QuestionNew question) {
        this.question = question;
    }
}
