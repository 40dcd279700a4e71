/*
 * Builds one row per option from a single delimited string and tracks which rows are selected as a
 * set of 1-based numbers. setData splits the text and inflates the rows, each tagged with its
 * index plus one and labelled with a letter. A listener shared by all rows toggles a row's look
 * and its number in the set, then forwards the click. getUserAnswer joins the numbers with commas,
 * and setUserAnswer restores such a string; it only finds rows that setData has already added.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.jrqcn.R;

import java.util.HashSet;
import java.util.Set;

public class MultipleAnswerLinerLayout extends LinearLayout {
    private Context context;

    private String optionsText;

    private OnOptionClickListener itemListener;

    private String userAnswer = "";

    /**
     * Numbers of the selected rows; a HashSet, so a number is held at most once and getUserAnswer
     * lists them in the set's iteration order, not in click order.
     */
    private Set<Integer> selectedTags;

    /**
     * The row's own selected state decides which way the toggle goes, so the colours and the set
     * stay in step only while both are changed together. The outside listener runs after the set
     * is updated, so it can read getUserAnswer.
     */
    private OnClickListener optionClickListener = view -> {
        View optionRV = view.findViewById(R.id.option_item);
        TextView option_label = view.findViewById(R.id.option_label);
        TextView option_str = view.findViewById(R.id.option_str);
        if (optionRV.isSelected()) {
            optionRV.setSelected(false);
            option_str.setTextColor(context.getResources().getColor(R.color.g687078));
            option_label.setTextColor(context.getResources().getColor(R.color.g687078));
            option_label.setBackgroundResource(R.drawable.multiple_item_no_select_bk);
            // The cast makes this remove(Object), dropping the number itself rather than the
            // element at that index.
            selectedTags.remove((Integer) view.getTag());

        } else {
            optionRV.setSelected(true);
            option_str.setTextColor(context.getResources().getColor(R.color.g000000));
            option_label.setTextColor(context.getResources().getColor(R.color.gFFE649));
            option_label.setBackgroundResource(R.drawable.multiple_item_select_bk);
            selectedTags.add((Integer) view.getTag());
        }

        if (itemListener != null) {
            itemListener.onClick(view);
        }
    };

    public MultipleAnswerLinerLayout(Context context) {
        this(context, null);
    }

    public MultipleAnswerLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleAnswerLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        selectedTags = new HashSet<>();
    }

    public String getUserAnswer() {
        // Rebuilt from the set on each call: numbers {1, 3} give "1,3," and the trim below turns
        // it into "1,3"; an empty set returns "".
        userAnswer = "";
        for (Integer tag : selectedTags) {
            userAnswer += tag + ",";
        }
        if (userAnswer != null && userAnswer.length() > 0) {
            userAnswer = userAnswer.substring(0, userAnswer.length() - 1);
        }
        return userAnswer;
    }

    public void setData(String optionsText) {
        this.optionsText = optionsText;
        addOptions();
    }

    private void addOptions() {
        // Options are separated by the literal sequence ^*@*^, and text without it yields one
        // option. Rows are appended to the existing children, so each call adds more rows.
        String[] options = optionsText.split("\\^\\*@\\*\\^");
        for (int i = 0; i < options.length; i++) {
            View rootView = View.inflate(context, R.layout.multiple_answer_item, null);
            // 设置控件的布局
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dp2px(context, 0f);
            params.rightMargin = DensityUtils.dp2px(context, 0f);
            params.topMargin = DensityUtils.dp2px(context, 12f);
            params.bottomMargin = DensityUtils.dp2px(context, 0f);
            rootView.setLayoutParams(params);
            rootView.setOnClickListener(optionClickListener);

            TextView option_label = rootView.findViewById(R.id.option_label);
            TextView option_str = rootView.findViewById(R.id.option_str);
            // Letters count up from A, so index 2 gives C.
            option_label.setText(String.valueOf((char) ('A' + i)));
            // The 1-based tag (index 2 gives 3) is the number stored in the set and parsed back by
            // setUserAnswer.
            rootView.setTag(i + 1);
            // If rendering fails the exception is only printed, and the row is still added.
            try {
                new TextRenderer(context, option_str, TextFormatUtils.formatText(options[i]), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addView(rootView);
        }
    }

    public void setOnItemListener(OnOptionClickListener itemOnClick) {
        itemListener = itemOnClick;
    }

    /**
     * Null or empty input changes nothing. Selections are only added, never cleared. Each part
     * must parse as an integer: "2,4" selects children 1 and 3, and numbers beyond the child count
     * are skipped.
     */
    public void setUserAnswer(String answer) {
        if (answer != null && !"".equals(answer)) {
            this.userAnswer = answer;
            String[] ops = answer.split(",");

            for (int i = 0; i < ops.length; i++) {
                int position = Integer.parseInt(ops[i]) - 1;
                if (position < getChildCount()) {
                    TextView option_label = getChildAt(position).findViewById(R.id.option_label);
                    TextView option_str = getChildAt(position).findViewById(R.id.option_str);
                    View option_item = getChildAt(position).findViewById(R.id.option_item);
                    option_item.setSelected(true);
                    option_str.setTextColor(context.getResources().getColor(R.color.g000000));
                    option_label.setTextColor(context.getResources().getColor(R.color.gFFE649));
                    option_label.setBackgroundResource(R.drawable.multiple_item_select_bk);
                    selectedTags.add((Integer) getChildAt(position).getTag());
                }
            }
        }
    }

    /**
     * Receives the clicked row view; its tag is the option's 1-based number.
     */
    public interface OnOptionClickListener {
        void onClick(View v);
    }
}
