/*
 * Shows the grading panel for one question: a five-star score row, the explanation text, and a
 * verdict with the correct and user answers shown as letters. The question bean arrives in the
 * arguments under "question" and is read in onCreateView. onCreateView binds every view and then
 * calls showAnswerResult, so the bean must be supplied before the view is created.
 * showAnswerResult is public, so a parent can run it again on the same bean; it renders score and
 * explanation first, then picks the verdict by the isRight code. A note line starts as a
 * placeholder and is replaced by the "content" extra of a successful result for request code 0.
 */
package com.eltavo.ohters.ZyQuestion;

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
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.ohters.views.TextRenderer;

public class ExplainFragment extends Fragment {
    private TextView wrongAnswer;
    private TextView rightAnswer;
    private TextView analysisTitle;

    private TextView noteView;
    private LinearLayout answerLayout;
    private LinearLayout scoreLayout;
    private TextView examPoint;
    private TextView statistic;
    private TextView analysis;
    private View rootView;
    private ZyQuestionBean question;
    /**
     * One view per star, filled in onCreateView; renderScoreAndExplanation reads all five.
     */
    private final ImageView[] starViews = new ImageView[5];

    public static ExplainFragment newInstance(Bundle bundle) {
        ExplainFragment fragment = new ExplainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns the score string into a count of filled stars and renders the explanation. An empty or
     * "0" score hides the score row. Any other score shows the row and hides the statistic, and a
     * null or literal "null" score counts as zero stars. Example: score "3" fills stars 0 to 2 and
     * leaves 3 and 4 empty; a score above 5 fills all five.
     */
    private void renderScoreAndExplanation() {
        int parseInt;
        if ("".equals(question.getScore()) || "0".equals(question.getScore())) {
            scoreLayout.setVisibility(View.GONE);
            parseInt = 0;
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            statistic.setVisibility(View.GONE);
            parseInt = question.getScore() != null && !question.getScore().equals("null")
                    ? Integer.parseInt(question.getScore()) : 0;
        }

        for (int i = 0; i < starViews.length; i++) {
            // Devices above API 21 use the drawable star pair and older ones the mipmap pair; the
            // filled/empty rule is the same for both.
            if (Build.VERSION.SDK_INT > 21) {
                if (i < parseInt) {
                    starViews[i].setBackgroundResource(R.drawable.icon_evaluate_star_pre);
                } else {
                    starViews[i].setBackgroundResource(R.drawable.icon_evaluate_star);
                }
            } else if (i < parseInt) {
                starViews[i].setBackgroundResource(R.mipmap.exe_collection_open);
            } else {
                starViews[i].setBackgroundResource(R.mipmap.icon_evaluate_star);
            }
        }

        // Both steps share this try, so if the renderer throws, the exam-point text is left
        // unchanged.
        try {
            // Renders the explanation into the analysis view; the exam-point view below shows the
            // same text as plain text.
            new TextRenderer(getActivity(), analysis, question.getExplanation(),
                    false, false);
            if (TextUtils.isEmpty(question.getExplanation())) {
                examPoint.setVisibility(View.GONE);
            } else {
                examPoint.setVisibility(View.VISIBLE);
                examPoint.setText(question.getExplanation());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isRight codes: "3" means the question cannot be graded and the answer row is hidden; "0"
     * shows only the correct answer; "1" colors the verdict and the user answer green; "2" colors
     * them red. Any other code refreshes score and explanation only and leaves the verdict views
     * as they were.
     */
    public void showAnswerResult() {
        renderScoreAndExplanation();
        if ("3".equals(question.getIsRight())) {
            analysisTitle.setText("不支持判分，可查看解析答案");
            analysisTitle.setTextColor(App.getAppContext().getResources().getColor(R.color.ge93434));
            answerLayout.setVisibility(View.GONE);
        } else if ("0".equals(question.getIsRight())) {
            answerLayout.setVisibility(View.VISIBLE);
            analysisTitle.setText("回答错误");
            analysisTitle.setTextColor(App.getAppContext().getResources().getColor(R.color.ge93434));
            rightAnswer.setText(formatAnswerLetters(question.getAnswer()));
        } else if ("1".equals(question.getIsRight())) {
            answerLayout.setVisibility(View.VISIBLE);
            analysisTitle.setText("回答正确");
            analysisTitle.setTextColor(App.getAppContext().getResources().getColor(R.color.g82c12f));
            wrongAnswer.setTextColor(App.getAppContext().getResources().getColor(R.color.g82c12f));
            rightAnswer.setText(formatAnswerLetters(question.getAnswer()));
            wrongAnswer.setText(formatAnswerLetters(question.getUserAnswer()));
        } else if ("2".equals(question.getIsRight())) {
            answerLayout.setVisibility(View.VISIBLE);
            analysisTitle.setText("回答错误");
            analysisTitle.setTextColor(App.getAppContext().getResources().getColor(R.color.ge93434));
            wrongAnswer.setTextColor(App.getAppContext().getResources().getColor(R.color.ge93434));
            rightAnswer.setText(formatAnswerLetters(question.getAnswer()));
            wrongAnswer.setText(formatAnswerLetters(question.getUserAnswer()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and only that result for request code 0 updates the note, so
        // such a result must come with a data intent holding the "content" extra.
        if (requestCode == 0 && -1 == resultCode) {
            String stringExtra = data.getStringExtra("content");
            noteView.setText(stringExtra);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explain, container, false);
        starViews[0] = (ImageView) rootView.findViewById(R.id.id_img_one);
        starViews[1] = (ImageView) rootView.findViewById(R.id.id_img_two);
        starViews[2] = (ImageView) rootView.findViewById(R.id.id_img_three);
        starViews[3] = (ImageView) rootView.findViewById(R.id.id_img_four);
        starViews[4] = (ImageView) rootView.findViewById(R.id.id_img_five);
        analysisTitle = (TextView) rootView.findViewById(R.id.id_analysis_title);
        rightAnswer = (TextView) rootView.findViewById(R.id.id_right_answer);
        wrongAnswer = (TextView) rootView.findViewById(R.id.id_wrong_answer);
        analysis = (TextView) rootView.findViewById(R.id.id_tv_answer_analysis);
        answerLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_one);
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_two);
        examPoint = (TextView) rootView.findViewById(R.id.id_examination_point_name);
        statistic = (TextView) rootView.findViewById(R.id.id_statistic);
        if (getArguments() != null) {
            // The bean stays null when there are no arguments, and showAnswerResult below reads it
            // directly, so callers supply it through newInstance.
            question = (ZyQuestionBean) getArguments().getSerializable("question");
        }
        noteView = (TextView) rootView.findViewById(R.id.lbl_note);
        // Placeholder note until onActivityResult supplies text.
        noteView.setText("暂无");
        showAnswerResult();
        return rootView;
    }

    @Override
    public void onResume() {
        // Hides the id_fl_content container on every resume, after the superclass call.
        super.onResume();
        ((RelativeLayout) rootView.findViewById(R.id.id_fl_content)).setVisibility(View.GONE);
    }

    // Maps option numbers ("1", "2", ...) to option letters ("A", "B", ...).
    private String formatAnswerLetters(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return "";
        }
        // Multi-character input is treated as a comma list. Each item 1 to 9 maps to A to I,
        // anything else becomes an empty item, and the separators are kept. Example: "1,3" gives
        // "A,C", "1,x" gives "A,", and "10" gives "".
        if (answer.length() > 1) {
            StringBuilder sb = new StringBuilder();
            for (String s : answer.split(",")) {
                switch (s) {
                    case "1": sb.append("A").append(","); break;
                    case "2": sb.append("B").append(","); break;
                    case "3": sb.append("C").append(","); break;
                    case "4": sb.append("D").append(","); break;
                    case "5": sb.append("E").append(","); break;
                    case "6": sb.append("F").append(","); break;
                    case "7": sb.append("G").append(","); break;
                    case "8": sb.append("H").append(","); break;
                    case "9": sb.append("I").append(","); break;
                    default: sb.append("").append(","); break;
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } else {
            // A single character maps the same way, and anything other than 1 to 9 gives an empty
            // string.
            switch (answer) {
                case "1": return "A";
                case "2": return "B";
                case "3": return "C";
                case "4": return "D";
                case "5": return "E";
                case "6": return "F";
                case "7": return "G";
                case "8": return "H";
                case "9": return "I";
                default: return "";
            }
        }
    }
}
