/*
 * Adapts the test paper's question list into a grid of numbered answer-card cells, one per
 * question, reusing each cell's view through a ViewHolder stored in its tag. getItem yields the
 * question's qid, while the item id is just the position. Each cell's text and background colour
 * show the question's answer state. Only question types 1 and 2 are coloured by that state, and
 * the study mode decides whether answered cells reveal right or wrong.
 */
package com.eltavo.ohters.ZyQuestion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ZyQuestionBean;
import com.eltavo.mvp.bean.ZyTestPaperBean;

public class AnswerSheetAdapter extends BaseAdapter {
    private final Context context;
    private final ZyTestPaperBean testPaper;
    /**
     * Read only in getView, to decide whether an answered cell shows right/wrong or one neutral
     * "answered" style.
     */
    private ZyQuestionActivity.StudyMode studyMode;

    public AnswerSheetAdapter(ZyQuestionActivity context,
                              ZyTestPaperBean testPaper, ZyQuestionActivity.StudyMode mode) {
        this.context = context;
        this.testPaper = testPaper;
        this.studyMode = mode;
    }

    @Override
    public int getCount() {
        return testPaper.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return testPaper.getList().get(position).getQid();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled convertView already carries its ViewHolder in the tag, so only a fresh view
        // inflates the layout and looks up the TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_sheet, parent, false);
            holder.itemText = view.findViewById(R.id.ItemText);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Labels are 1-based: position 0 shows "1".
        holder.itemText.setText((position + 1) + "");

        //添加颜色设置
        int white = context.getResources().getColor(R.color.white);
        int g333333 = context.getResources().getColor(R.color.g333333);
        ZyQuestionBean questionBean = testPaper.getList().get(position);
        String isRight = questionBean.getIsRight();
        int questionType = questionBean.getType();
        // Questions of any other type always get the unanswered look, whatever their isRight
        // value.
        if (questionType == 1 || questionType == 2){
            if (isRight.equals("0")){// 0:未做	1:对	2:错
                holder.itemText.setTextColor(g333333);
                holder.itemText.setBackgroundResource(R.drawable.circle_question_noanswer);
            }else if (studyMode == ZyQuestionActivity.StudyMode.EnumStudyMode_Analysis){
                if (isRight.equals("1")){
                    holder.itemText.setTextColor(white);
                    holder.itemText.setBackgroundResource(R.drawable.circle_question_right);
                }else {//错误
                    holder.itemText.setTextColor(white);
                    holder.itemText.setBackgroundResource(R.drawable.circle_question_wrong);
                }
            }else {
                // 已作答
                holder.itemText.setTextColor(white);
                holder.itemText.setBackgroundResource(R.drawable.shape_adapter_answer_card);
            }
        }else {
            holder.itemText.setTextColor(g333333);
            holder.itemText.setBackgroundResource(R.drawable.circle_question_noanswer);
        }

        return view;
    }



    static class ViewHolder {
        TextView itemText;
    }
}
