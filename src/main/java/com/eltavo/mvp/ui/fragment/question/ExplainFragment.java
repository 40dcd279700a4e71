/*
 * Shows the analysis of one answered question: the result banner, the correct and the user's
 * answer, a star score or a statistics line, the explanation text, the knowledge point and the
 * note. onCreateView first looks up the star views and other widgets, then reads the serialized
 * "question" from the arguments, fills the note and calls showAnswer, which runs bindScore before
 * choosing the banner. onResume either shows the content or swaps it for a login prompt, depending
 * on App.isTryLogin. onActivityResult writes an edited note back to both the question and its
 * label.
 */
package com.eltavo.mvp.ui.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.ohters.views.TextRenderer;

/**
 * 题目的解析
 * 1.正确答案
 * 2.自己的答案做对错提示
 * 3.解析
 * 4.评分
 * 5.统计
 * 6.笔记
 */

public class ExplainFragment extends Fragment implements View.OnClickListener {

    //结果和正确答案
    private TextView analysisTitle, answerText, userAnswerText, analysisText, knowledgePointText, statisticText;
    private TextView noteText;
    private LinearLayout resultLayout, scoreLayout;
    /**
     * Holds exactly five stars, filled in onCreateView in display order; bindScore lights the
     * first score of them and dims the rest.
     */
    private ImageView[] starViews;
    private QuestionNew question;
    private ImageView explainKnowledgeImg, knowledgeImg;
    private View rootView;

    /**
     * The bundle must carry a Serializable under "question", because onCreateView reads and
     * dereferences it without a null check.
     */
    public static ExplainFragment newInstance(Bundle paramBundle, int position) {
        ExplainFragment localExplainFragment = new ExplainFragment();
        localExplainFragment.setArguments(paramBundle);
        return localExplainFragment;
    }

    public ExplainFragment() {
        // The array is allocated here so that its length of five is fixed before any view exists.
        starViews = new ImageView[5];
    }

    private void bindScore() {
        int score = 0;
        // A null extent also enters this branch, because neither equals call matches null; the
        // inner check then leaves score at 0, as does the literal text "null".
        if (!"".equals(question.getExtent()) && !"0".equals(question.getExtent())) {
            scoreLayout.setVisibility(View.VISIBLE);
            statisticText.setVisibility(View.GONE);
            if (question.getExtent() != null && !question.getExtent().equals("null")) {
                // Example: extent "3" gives score 3, so stars 0 to 2 get the lit image and stars 3
                // and 4 the plain one. Non-numeric text makes parseInt throw here, outside the try
                // below.
                score = Integer.parseInt(question.getExtent());
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
            //统计
            if (!question.getStatistics().equals("")) {
                statisticText.setVisibility(View.VISIBLE);
                statisticText.setText("统计：" + question.getStatistics());
            }
        }

        for (int i = 0; i < starViews.length; i++) {
            // Devices above API 21 get the drawable star images, older ones the mipmap images,
            // both for lit and unlit stars.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                if (i < score) {
                    starViews[i].setBackgroundResource(R.drawable.icon_evaluate_star_pre);
                } else {
                    starViews[i].setBackgroundResource(R.drawable.icon_evaluate_star);
                }
            } else {
                if (i < score) {
                    starViews[i].setBackgroundResource(R.mipmap.exe_collection_open);
                } else {
                    starViews[i].setBackgroundResource(R.mipmap.icon_evaluate_star);
                }
            }

        }

        String explain = question.getExplanation();//解析
        try {
            // Rendering and the knowledge point update share one try, so an exception while
            // rendering the explanation also skips the knowledge point label.
            new TextRenderer(getActivity(), this.analysisText, explain, false, false);
            if (TextUtils.isEmpty(this.question.getZhishidian())) {
                knowledgePointText.setVisibility(View.GONE);
            } else {
                knowledgePointText.setVisibility(View.VISIBLE);
                knowledgePointText.setText(this.question.getZhishidian());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示答案结果
    public void showAnswer() {
        //评分
        bindScore();

        //3.是不支持判分的类型，引擎模式4同样只提示查看解析
        if ("3".equals(question.isRight()) || question.getEnginemode() == 4) {
            // isRight is a string code: "3" means the type cannot be scored, and engine mode 4 is
            // treated the same way, so the banner names the type and the result block is hidden.
            String name = question.getQuetypename();
            analysisTitle.setText(name + "不支持判分，可查看解析答案");
            // getActivity() must be non-null here; showAnswer runs from onCreateView, when the
            // fragment is attached.
            analysisTitle.setTextColor(getActivity().getResources().getColor(R.color.ge93434));
            resultLayout.setVisibility(View.GONE);
        } else {
            //0.回答错误 1回答正确 2回答错误
            if ("0".equals(question.isRight())) {
                // Code "0" shows only the correct answer; "1" shows both answers in green; "2"
                // shows both in red. Any other code leaves the banner and result block as the
                // layout defines them.
                resultLayout.setVisibility(View.VISIBLE);
                //显示正确答案
                analysisTitle.setText("回答错误");
                analysisTitle.setTextColor(getActivity().getResources().getColor(R.color.ge93434));
                answerText.setText(question.getAnswerTxt());
            } else if ("1".equals(question.isRight())) {
                resultLayout.setVisibility(View.VISIBLE);
                //显示答案和我的答案
                analysisTitle.setText("回答正确");
                analysisTitle.setTextColor(getActivity().getResources().getColor(R.color.g82c12f));
                userAnswerText.setTextColor(getActivity().getResources().getColor(R.color.g82c12f));
                answerText.setText(question.getAnswerTxt());
                userAnswerText.setText(question.getUserAnswerTxt());
            } else if ("2".equals(question.isRight())) {
                resultLayout.setVisibility(View.VISIBLE);
                //显示答案和我的答案
                analysisTitle.setText("回答错误");
                analysisTitle.setTextColor(getActivity().getResources().getColor(R.color.ge93434));
                userAnswerText.setTextColor(getActivity().getResources().getColor(R.color.ge93434));
                answerText.setText(question.getAnswerTxt());
                userAnswerText.setText(question.getUserAnswerTxt());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; data is read without a null check, so the
        // caller must return an Intent carrying "content".
        if (requestCode == 0 && Activity.RESULT_OK == resultCode) {
            String noteContent = data.getStringExtra("content");
            question.setNotecontent(data.getStringExtra("content"));
            noteText.setText(noteContent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters from XML are not
        // applied against a container.
        rootView = inflater.inflate(R.layout.fragment_explain, null);
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.id_img_one);
        starViews[0] = imageView1;
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.id_img_two);
        starViews[1] = imageView2;
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.id_img_three);
        starViews[2] = imageView3;
        ImageView imageView4 = (ImageView) rootView.findViewById(R.id.id_img_four);
        starViews[3] = imageView4;
        ImageView imageView5 = (ImageView) rootView.findViewById(R.id.id_img_five);
        starViews[4] = imageView5;

        TextView buyTextView = (TextView) rootView.findViewById(R.id.buy_tv);
        buyTextView.setOnClickListener(this);

        analysisTitle = (TextView) rootView.findViewById(R.id.id_analysis_title);
        answerText = (TextView) rootView.findViewById(R.id.id_right_answer);//正确答案
        userAnswerText = (TextView) rootView.findViewById(R.id.id_wrong_answer);//我的答案
        analysisText = (TextView) rootView.findViewById(R.id.id_tv_answer_analysis);//解析
        explainKnowledgeImg = (ImageView) rootView.findViewById(R.id.explain_knowledge_img);//解析知识点图
        knowledgeImg = (ImageView) rootView.findViewById(R.id.id_knowledge_img);//知识点图

        knowledgeImg.setOnClickListener(this);
        explainKnowledgeImg.setOnClickListener(this);

        //结果
        resultLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_one);
        //评分
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_two);
        knowledgePointText = (TextView) rootView.findViewById(R.id.id_examination_point_name);
        statisticText = (TextView) rootView.findViewById(R.id.id_statistic);

        Bundle bundle = getArguments();
        // Everything after this point, including showAnswer, dereferences question, so a missing
        // "question" argument fails here.
        question = (QuestionNew) bundle.getSerializable("question");

        noteText = (TextView) rootView.findViewById(R.id.lbl_note);
        // A null or empty note shows the placeholder text instead.
        if (!TextUtils.isEmpty(question.getNotecontent())) {
            noteText.setText(question.getNotecontent());
        } else {
            noteText.setText("暂无");
        }

        View editView = rootView.findViewById(R.id.btn_edit_note);
        editView.setOnClickListener(this);

        //显示答案结果
        showAnswer();

        String mode = getArguments().getString("learnType");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the login state is checked again each time the page
        // returns to the foreground.
        RelativeLayout fl_content = (RelativeLayout) rootView.findViewById(R.id.id_fl_content);
        if (!App.isTryLogin) {
            fl_content.setVisibility(View.VISIBLE);
            //没有视频时隐藏知识点图
            if (question == null || question.getVideocode() == null || question.getVideocode().isEmpty()) {
                explainKnowledgeImg.setVisibility(View.GONE);
                knowledgeImg.setVisibility(View.GONE);
            }
        } else {
            //显示登录提示
            RelativeLayout id_is_login = (RelativeLayout) rootView.findViewById(R.id.id_is_login);
            id_is_login.setVisibility(View.VISIBLE);
            fl_content.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_note:
                break;
            default:
                break;
        }
    }
}
