/*
 * Shows the user's questions in a list that supports pull-to-refresh and pull-to-load-more.
 * QuestionListPresenter supplies the list's adapter and data. createView passes the "state"
 * argument to the presenter as its keyword before any view is wired. A refresh runs on every
 * resume, on pull-down, and when the empty view is tapped. The presenter reports back through the
 * view interface: it ends the list's spinners, toggles load-more, and opens the answer details
 * screen.
 */
package com.eltavo.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.mvp.ui.activity.MyQuestionsDetailsActivity;
import com.eltavo.mvp.view.QuestionAnswerView;
import com.eltavo.ohters.views.xlist.XListView;
import com.eltavo.presenter.QuestionListPresenter;
import com.eltavo.util.DateUtils;

public class MyQuestionFragment extends BaseFragment<QuestionListPresenter> implements QuestionAnswerView, 
         XListView.XListViewListener, View.OnClickListener{

    private View rootView;
    private XListView questionList;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_question, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "state" key gives "-1". With no arguments at all, setKeyword is not
            // called.
            String state = bundle.getString("state", "-1");
            presenter.setKeyword(state);
        }
        return rootView;
    }

    @Override
    public void setSubmitEnabled(boolean z) {
        // Despite the interface name, this only switches the list's pull-to-load-more on or off.
        questionList.setPullLoadEnable(z);
    }

    @Override
    public void loadData() {
        // Called by the list on pull-up; it asks the presenter for the next page.
        presenter.loadMore();
    }

    @Override
    protected void initViews() {
        questionList = rootView.findViewById(R.id.list_my_question);
        questionList.setPullLoadEnable(true);
        questionList.setPullRefreshEnable(true);
        questionList.setXListViewListener(this);

        // The empty-state layout also works as a retry button: a tap goes through onClick to
        // onRefresh.
        rootView.findViewById(R.id.no_questions_layout).setOnClickListener(this);

        questionList.setAdapter(presenter.createAdapter());

        // The list shows this layout instead of itself whenever the adapter is empty.
        questionList.setEmptyView(rootView.findViewById(R.id.no_questions_layout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_questions_layout:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void setRefreshing(boolean success) {
        // Both indicators are stopped because this one callback ends either a refresh or a
        // load-more.
        questionList.stopRefresh();
        questionList.stopLoadMore();
        if(success){
            // The "last refreshed" time only advances when the load succeeded.
            questionList.setRefreshTime(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    protected QuestionListPresenter createPresenter() {
        return new QuestionListPresenter<>(getActivity());
    }

    @Override
    public void showAnswer(MyQuestions.ListBean item, String v) {
        // item goes into the Intent as an extra, so ListBean must be Serializable or Parcelable.
        startActivityForResult(new Intent(getActivity(), MyQuestionsDetailsActivity.class)
                        .putExtra("questions", item)
                        .putExtra("state",v),
                4369);
    }
}
