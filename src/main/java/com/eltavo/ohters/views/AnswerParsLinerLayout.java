/*
 * Shows a choice question's options as rows lettered A, B, C and so on, then colors the correct
 * options and the user's wrong picks. setData appends one row per option parsed from the options
 * string, then bindAnswers looks rows up by child index, so answer "2" means the second child;
 * that lines up with the option rows only if the layout held no children before. Correct answers
 * get the ok background and color; a user answer not among the correct ones gets the error
 * background and color. For type "1" the letter label instead gets a filled background with white
 * text.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.HomeworkResult;

import java.util.Arrays;

public class AnswerParsLinerLayout extends LinearLayout {
    private Context context;
    private HomeworkResult.Homework homework;


    public AnswerParsLinerLayout(Context context) {
        this(context, null);
    }

    public AnswerParsLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerParsLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Runs after addOptions so that each answer number has a row to color.
     */
    private void bindAnswers() {
        //绑定的正确答案
        String[] realAnswers = null;

        if (null != homework.getAnswer() && !"".equals(homework.getAnswer())) {
            // Answers are comma-separated 1-based option numbers: "1,3" colors child 0 and child
            // 2, the rows lettered A and C.
            realAnswers = homework.getAnswer().split(",");
            for (int j = 0; j < realAnswers.length; j++) {
                View realAnswerView = getChildAt(Integer.parseInt(realAnswers[j]) - 1);
                realAnswerView.findViewById(R.id.option_item).setBackgroundResource(R.drawable.answer_pars_item_ok_bk);
                TextView optionStr = realAnswerView.findViewById(R.id.option_str);
                TextView optionLabel2 = realAnswerView.findViewById(R.id.option_label);
                optionStr.setTextColor(context.getResources().getColor(R.color.g73DFC3));
                // Type "1" gets a filled label; every other type only recolors the label text.
                if (!"1".equals(homework.getType())) {
                    optionLabel2.setTextColor(context.getResources().getColor(R.color.g73DFC3));
                } else {
                    optionLabel2.setBackgroundResource(R.drawable.answer_pars_option_ok);
                    optionLabel2.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }

        //用户答案
        if (null != homework.getUserAnswer() && !"".equals(homework.getUserAnswer())) {
            String[] userAnswers = homework.getUserAnswer().split(",");
            for (int i = 0; i < userAnswers.length; i++) {
                // A user pick that is also a correct answer keeps its correct styling: correct "2"
                // with user "2,4" marks only D as wrong. Matching is by exact string, and with no
                // correct answer given every user pick is marked wrong.
                if (null == realAnswers || !Arrays.asList(realAnswers).contains(userAnswers[i])) {
                    View userAnswerView = getChildAt(Integer.parseInt(userAnswers[i]) - 1);
                    userAnswerView.findViewById(R.id.option_item).setBackgroundResource(R.drawable.answer_pars_item_error_bk);
                    TextView optionLabel1 = userAnswerView.findViewById(R.id.option_label);
                    TextView optionStr = userAnswerView.findViewById(R.id.option_str);
                    optionStr.setTextColor(context.getResources().getColor(R.color.gFB5E5D));
                    if (!"1".equals(homework.getType())) {
                        optionLabel1.setTextColor(context.getResources().getColor(R.color.gFB5E5D));
                    } else {
                        optionLabel1.setBackgroundResource(R.drawable.answer_pars_option_error);
                        optionLabel1.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }


    public void setData(HomeworkResult.Homework homework) {
        this.homework = homework;
        addOptions(homework.getOptions());
        bindAnswers();
    }


    /*-----------------↓↓↓↓-----------根据选项内容，动态添加视图---------↓↓↓↓----------------*/
    private void addOptions(String options) {
        // Options are separated by the literal sequence ^*@*^, with ^ and * escaped because they
        // are regex metacharacters; "x^*@*^y" gives two rows.
        String[] arr = options.split("\\^\\*@\\*\\^");
        String currentOptionStr;
        for (int index = 0; index < arr.length; index++) {
            currentOptionStr = arr[index];
            View optionView = LinearLayout.inflate(context, R.layout.answer_pars_item, null);
            // Full-width rows spaced 12dp below the one above; the other margins are zero.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(context, 0.0F);
            layoutParams.rightMargin = DensityUtils.dip2px(context, 0.0F);
            layoutParams.topMargin = DensityUtils.dip2px(context, 12.0F);
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 0.0F);
            optionView.setLayoutParams(layoutParams);
            TextView optionLabel = optionView.findViewById(R.id.option_label);
            TextView optionStr = optionView.findViewById(R.id.option_str);
            // 0x41 is 'A', so index 0 gives A and index 2 gives C.
            optionLabel.setText(String.valueOf(((char) (0x41 + index))));
            // The tag holds the same 1-based number used in the answer strings.
            optionView.setTag(String.valueOf(index + 1));
            // A failure while formatting or rendering an option is printed, and the row is still
            // added.
            try {
                new TextRenderer(context, optionStr, TextFormatUtils.format(currentOptionStr), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addView(optionView);
        }
    }

    /*-----------------↑↑↑↑-----------根据选项内容，动态添加视图---------↑↑↑↑----------------*/
}
