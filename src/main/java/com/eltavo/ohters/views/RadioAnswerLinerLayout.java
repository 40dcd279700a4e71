/*
 * Builds a single-choice list of answer options from one delimited string and tracks which option
 * the user picked. setData splits the raw string on the literal separator "^*@*^" and inflates one
 * row per piece, labelled A, B, C… and tagged "1", "2", "3"…. Every row shares one click handler.
 * A click or setUserAnswer highlights the chosen row, marks its option_item selected and restores
 * the previous row, so at most one row is highlighted; that row is kept in selectedItem. The
 * answer is exposed as the row's 1-based tag string, or "" after a second click deselects the row.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;

public class RadioAnswerLinerLayout extends LinearLayout {
    private String rawData;
    private Context context;
    /**
     * The row currently shown as selected, or null when none is. Both the click handler and
     * setUserAnswer read and update it.
     */
    private View selectedItem = null;
    /**
     * A 1-based option number as a string. It is "" after a deselect and null until anything is
     * chosen or set.
     */
    private String userAnswer;

    public interface ItemClickListener {
        public abstract void onClick (View view);
    }

    private ItemClickListener itemListener;

    /**
     * Toggles the clicked row. It first unhighlights any other selected row, then flips the
     * clicked one, so clicking the already-selected row clears the choice. The listener runs after
     * the state is updated, so getUserAnswer called inside the callback already returns the new
     * value.
     */
    private View.OnClickListener onItemClick = (View selectView) -> {
        View item = selectView.findViewById(R.id.option_item);
        TextView tv1 = (TextView) selectView.findViewById(R.id.option_label);
        TextView tv2 = (TextView) selectView.findViewById(R.id.option_str);
        if(selectedItem!= null && selectedItem != selectView){
            TextView tvt1 = (TextView) selectedItem.findViewById(R.id.option_label);
            TextView tvt2 = (TextView) selectedItem.findViewById(R.id.option_str);
            selectedItem.findViewById(R.id.option_item).setSelected(false);
            tvt2.setTextColor(context.getResources().getColor(R.color.g687078));
            tvt1.setTextColor(context.getResources().getColor(R.color.g687078));
        }
        if(item.isSelected()) {
            item.setSelected(false);
            tv2.setTextColor(context.getResources().getColor(R.color.g687078));
            tv1.setTextColor(context.getResources().getColor(R.color.g687078));
            selectedItem = null;
            userAnswer = "";
        }else{
            item.setSelected(true);
            tv2.setTextColor(context.getResources().getColor(R.color.g000000));
            tv1.setTextColor(context.getResources().getColor(R.color.g000000));
            selectedItem = selectView;
            // The tag comes from buildOptions; for example, the third row carries "3".
            userAnswer = (String) selectView.getTag();
        }
        if(itemListener != null){
            itemListener.onClick(selectView);
        }
    };

    public RadioAnswerLinerLayout(Context context) {
        this(context, null);
    }

    public RadioAnswerLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RadioAnswerLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Option i gets the label 'A'+i and the tag i+1. For example, index 2 gives label "C" and tag
     * "3". setUserAnswer relies on row i being found at child i.
     */
    private void buildOptions(){
        // Standard String.split semantics apply: a string with no separator yields a single
        // option, and trailing empty pieces are dropped.
        String questOption[] = rawData.split("\\^\\*@\\*\\^");
        for(int i = 0; i < questOption.length; i++){
            View radioAnswerOption = inflate(context, R.layout.radio_answer_item, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = DensityUtils.dp2px(context, 0);
            mLayoutParams.rightMargin = DensityUtils.dp2px(context, 0);
            // Rows are separated only by a 12dp top margin; the other margins are zero.
            mLayoutParams.topMargin = DensityUtils.dp2px(context, 12);
            mLayoutParams.bottomMargin = DensityUtils.dp2px(context, 0);
            radioAnswerOption.setLayoutParams(mLayoutParams);

            radioAnswerOption.setOnClickListener(onItemClick);
            TextView label = radioAnswerOption.findViewById(R.id.option_label);
            TextView option = radioAnswerOption.findViewById(R.id.option_str);
            label.setText(String.valueOf((char)('A'+i)));
            radioAnswerOption.setTag(String.valueOf(i+1));
            try {
                // The option text goes through TextFormatUtils.formatText and then HtmlImageGetter
                // into the option TextView. If that throws, the stack trace is printed and the row
                // is still added.
                new HtmlImageGetter(context, option, TextFormatUtils.formatText(questOption[i]), true, false);
            }catch (Exception e){
                e.printStackTrace();
            }
            addView(radioAnswerOption);
        }
    }

    public String getUserAnswer(){
        return userAnswer;
    }

    public void setData(String raw){
        this.rawData = raw;
        buildOptions();
    }

    public void setOnItemListener(ItemClickListener ls){
        itemListener = ls;
    }

    /**
     * Restores a saved answer without notifying the listener. A null or "" answer is ignored and
     * leaves the current selection. Otherwise the answer is a 1-based number, so "2" highlights
     * child 1. userAnswer is stored before parsing, so a number past the last row keeps the new
     * value while the highlighting stays unchanged.
     */
    public void setUserAnswer(String answer){
        if(answer == null || "".equals(answer))
            return;
        userAnswer = answer;

        int index = Integer.parseInt(answer)-1;
        if(index<getChildCount()){
            if(selectedItem != null && selectedItem != getChildAt(index)){
                selectedItem.findViewById(R.id.option_item).setSelected(false);
                ((TextView) selectedItem.findViewById(R.id.option_label)).setTextColor(context.getResources().getColor(R.color.g687078));
                ((TextView) selectedItem.findViewById(R.id.option_str)).setTextColor(context.getResources().getColor(R.color.g687078));
            }
            TextView option = getChildAt(index).findViewById(R.id.option_label);
            TextView str = getChildAt(index).findViewById(R.id.option_str);
            getChildAt(index).findViewById(R.id.option_item).setSelected(true);
            str.setTextColor(context.getResources().getColor(R.color.g000000));
            option.setTextColor(context.getResources().getColor(R.color.g000000));
            selectedItem = getChildAt(index);
        }
    }




}
