/*
 * Shows one question's detail thread and the actions allowed on it. Views are bound in
 * initFromIntent, and the list takes its adapter from the presenter. A single debounced listener
 * sends each button to the presenter, or opens the follow-up screen with request code 2. Results
 * come back through onActivityResult, which passes answers and complaint replies to the presenter.
 * The presenter sets which buttons are visible through setItemChecked, using a status code.
 */
package com.eltavo.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.QuestionDetailPresenterImpl;
import com.eltavo.mvp.view.ListPageView;

/**
 * 提问详情界面
 */
public class MyQuestionsDetailsActivity extends BaseActivity<QuestionDetailPresenterImpl> implements ListPageView {

    /**
     * Called through the view interface; here a refresh request closes the screen instead of
     * reloading the list.
     */
    @Override
    public void refresh() {
        finish();
    }

    private LinearLayout containers;

    //listView
    private ListView listView;
    //标记完成
    private TextView sureDoneView;

    //留言板
    private TextView commentView;

    //关闭
    private TextView closeView;

    //继续追问
    private TextView goOnView;

    //标题栏返回
    private ImageView backImage;

    private LinearLayout relayout;


    /**
     * Exposes the intent that started this activity through the view interface.
     */
    @Override
    public Intent getPageIntent() {
        return getIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK passes RESULT_OK on to this screen's caller and closes the
        // screen. Request code 2 is the follow-up screen started by the go-on button; its extras
        // are shown as a new answer only when data is present.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 2) {
                if (data != null) {
                    String addTime = data.getStringExtra("addTime");
                    String content = data.getStringExtra("content");
                    String attachment = data.getStringExtra("attachment");
                    presenter.showAnswer(content, addTime, attachment);
                }
            }

        } else if (Activity.RESULT_FIRST_USER == resultCode) {
            // With RESULT_FIRST_USER from request 1, the same code is passed on to the caller even
            // when data is null. The complaint reply is shown only if data carries it, and the
            // screen stays open in this branch.
            if (requestCode == 1) {
                setResult(Activity.RESULT_FIRST_USER);
                if (data != null) {
                    String complainTime = data.getStringExtra("complainTime");
                    String complainContent = data.getStringExtra("complainContent");
                    presenter.showComplaintReply(complainTime, complainContent);

                }
            }
        }
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Ids not listed here match no case and do nothing. The two close actions share one
            // presenter dialog and differ only in the flag string: "1" for marking the question
            // solved, "0" for closing it.
            switch (v.getId()) {
                case R.id.question_details_go_on://继续追问
                    startActivityForResult(presenter.createSubmitIntent(), 2);
                    break;
                case R.id.question_details_sure_done://确认解决
                    presenter.showCloseDialog("1");
                    break;
                case R.id.close_question://关闭
                    presenter.showCloseDialog("0");
                    break;
                case R.id.title_bar_back_img:
                    onBackPressed();
                    break;
                case R.id.question_comment://留言板
                    presenter.showPopup();
                    break;
            }
        }
    };


    @Override
    protected void initFromIntent() {
        containers = (LinearLayout) findViewById(R.id.my_question_details_containers);
        //标记完成
        sureDoneView = (TextView) findViewById(R.id.question_details_sure_done);
        //关闭
        closeView = (TextView) findViewById(R.id.close_question);
        //标题栏
        backImage = (ImageView) findViewById(R.id.title_bar_back_img);
        //提问相关
        relayout = (LinearLayout) findViewById(R.id.question_details_relayout);
        //继续追问
        goOnView = (TextView) findViewById(R.id.question_details_go_on);
        //留言板
        commentView = (TextView) findViewById(R.id.question_comment);

        //提问列表
        listView = (ListView) findViewById(R.id.question_details_lv);
        // The adapter comes from the presenter, so the presenter must already exist when this
        // method runs.
        listView.setAdapter(presenter.getAdapter());

        sureDoneView.setOnClickListener(clickListener);
        goOnView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        commentView.setOnClickListener(clickListener);
    }

    @Override
    protected QuestionDetailPresenterImpl createPresenter() {
        return new QuestionDetailPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_question_details;
    }

    @Override
    public void setItemChecked(int status, boolean isComment) {
        // Status 0 or 1 offers close and go-on, and status 2 offers mark-solved and go-on. Status
        // 3 or 4 leaves only the comment board, and status 5 hides the whole relayout bar. For 3,
        // 4 and 5 the presenter is marked answered unless isComment is true. Any other status only
        // shows a toast and leaves the buttons as they were.
        switch (status) {
            case 0:
            case 1:
                closeView.setVisibility(View.VISIBLE);
                goOnView.setVisibility(View.VISIBLE);
                sureDoneView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                break;
            case 2:
                sureDoneView.setVisibility(View.VISIBLE);
                goOnView.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                commentView.setVisibility(View.VISIBLE);
                sureDoneView.setVisibility(View.GONE);
                goOnView.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);
                if (!isComment) {
                    presenter.setAnswered(true);
                }
                break;
            case 5:
                // Status 5 hides the container only, so the four buttons keep whatever visibility
                // they had before.
                relayout.setVisibility(View.GONE);
                if (!isComment) {
                    presenter.setAnswered(true);
                }
                break;
            default:
                ToastUtil.makeText(this, "暂时与母星失去联络了，请稍候尝试。", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public View getRootView() {
        return containers;
    }

    @Override
    public void showEmptyState() {
        // An empty state hides the action bar and does not touch the list.
        relayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyState() {
        // Leaving the empty state only records RESULT_OK for the caller; no view is changed here.
        setResult(RESULT_OK);
    }
}
