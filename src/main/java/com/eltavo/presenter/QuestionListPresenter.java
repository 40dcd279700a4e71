/*
 * Pages through the user's questions, optionally filtered by a keyword, and feeds them into a
 * MyQuestionsAdapter it creates. refresh restarts at page 1 and replaces the list, and loadMore
 * asks for the next page and appends to it. Both go through loadQuestions, whose callback uses
 * errcode and the page counts to toggle the view's submit state and the adapter's no-more marker.
 * createAdapter must run before any load, because the callback writes to questionAdapter.
 */
package com.eltavo.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.api.QuestionListApi;
import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.mvp.ui.adapter.MyQuestionsAdapter;
import com.eltavo.mvp.view.QuestionAnswerView;
import com.eltavo.mvp.view.VerifyCodeView;
import com.eltavo.mvp.view.WalletView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用层
 */
public class QuestionListPresenter<T extends QuestionAnswerView> extends BasePresenter<QuestionAnswerView> implements WalletView {
    private QuestionListApi            questionModel;
    private Context                    context;
    /**
     * 1-based. loadMore raises it before the request, and a failed load that is not a refresh
     * steps it back.
     */
    private int                        pageIndex = 1;
    private MyQuestionsAdapter         questionAdapter;
    private ArrayList<MyQuestions.ListBean> questions;
    /**
     * Set by refresh and by loadMore so the shared callback knows whether to clear the list first.
     */
    private boolean                    refreshing;
    /**
     * Read with optInt from a successful reply, so a missing pagecount gives 0; it is compared
     * with pageIndex for the no-more marker.
     */
    private int                        totalPages;
    /**
     * Null means no filter; the value is passed as is to getQuestionList and to showAnswer.
     */
    private String                     keyword;

    public QuestionListPresenter(Context context) {
        this.context   = context;
        this.questionModel = new QuestionListApi(context, tag,new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void refresh() {
        refreshing = true;
        pageIndex  = 1;
        loadQuestions();
    }

    @Override
    public void init() {

    }

    public MyQuestionsAdapter createAdapter() {
        // Each call replaces questionAdapter, so only the latest adapter receives loaded pages.
        questionAdapter = new MyQuestionsAdapter(context, new MyQuestionsAdapter.OnQuestionChatClickListener() {
            @Override
            public void onChatClick(final int position, MyQuestions.ListBean listBean) {
                //点击查看回复
                viewRef.get().showAnswer(listBean, keyword);

            }
        });
        return questionAdapter;
    }

    public void loadQuestions() {
        // Created on the first load and then reused; the adapter is given this same list every
        // time.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        questionModel.getQuestionList(String.valueOf(pageIndex), keyword, new VerifyCodeView() {
            @Override
            public void onVerifyResult(boolean success, String extra) {
                try {
                    JSONObject json = new JSONObject(extra);
                    int        code = json.optInt("errcode");
                    // A non-zero errcode leaves the list untouched.
                    if (code == 0) {
                        viewRef.get().setRefreshing(true);
                        totalPages = json.optInt("pagecount");
                        MyQuestions data = new Gson().fromJson(json.toString(), MyQuestions.class);
                        if (data != null) {
                            if (refreshing) {
                                questions.clear();
                            }
                            // Example: with pagecount "3", pages 1 and 2 enable submit and page 3
                            // disables it; a pageIndex below 1 also disables it.
                            if (pageIndex < 1 || pageIndex >= Integer.parseInt(data.getPagecount())) {
                                viewRef.get().setSubmitEnabled(false);
                            } else {
                                viewRef.get().setSubmitEnabled(true);
                            }
                            // Example: totalPages 3 turns the marker on only for page 3.
                            if (pageIndex == totalPages) {
                                questionAdapter.setShowNoMore(true);
                            } else {
                                questionAdapter.setShowNoMore(false);
                            }
                            // Items are appended after any clear, so a refresh shows only page 1.
                            questions.addAll(data.getList());
                            questionAdapter.setItems(questions);
                        }
                    } else {
                        viewRef.get().setRefreshing(false);
                        // A failed refresh keeps pageIndex at 1, while a failed loadMore steps
                        // back so that page is asked for again.
                        if (!refreshing) {
                            pageIndex -= 1;
                        }
                    }
                } catch (JSONException e) {
                    // Unparseable text only turns refreshing off; pageIndex is not rolled back
                    // here.
                    viewRef.get().setRefreshing(false);
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadMore() {
        refreshing = false;
        pageIndex  += 1;
        loadQuestions();
    }


    /**
     * Takes effect on the next load; it neither resets pageIndex nor starts a request.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
