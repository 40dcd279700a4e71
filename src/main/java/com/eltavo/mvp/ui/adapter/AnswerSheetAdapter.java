/*
 * Fills an answer-sheet grid with one numbered cell per question of the paper, where position 0
 * shows "1". The cell style encodes answer state from isRight, where "0" gives the grey no-answer
 * circle. Composite questions (struct 2) count as answered if any subquestion is. Engine modes 1–3
 * show right or wrong circles only in analysis mode. Mode 4 uses its own analysis drawable, and
 * any other mode is always drawn unanswered.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.activity.QuestionActivity;

import java.util.Iterator;

public class AnswerSheetAdapter extends BaseAdapter {
    private TestPaperBean paper;
    private Context context;
    private QuestionActivity.StudyMode studyMode;

    public AnswerSheetAdapter(Context context2, TestPaperBean paper, QuestionActivity.StudyMode studyMode2) {
        this.context = context2;
        this.paper = paper;
        this.studyMode = studyMode2;
    }

    public int getCount() {
        return this.paper.getQuestionList().size();
    }

    public Object getItem(int position) {
        // Returns the question id, not the question object.
        return paper.getQuestionList().get(position).getQid();
    }

    public long getItemId(int position) {
        // Also used as the cell label, so position 4 shows "5".
        return (long) (position + 1);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        AnswerSheetViewHolder answerSheetViewHolder;
        View view2;
        int i2;
        int i3;
        if (view == null) {
            answerSheetViewHolder = new AnswerSheetViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.item_answer_sheet, null);
            answerSheetViewHolder.numberText = (TextView) view2.findViewById(R.id.ItemText);
            view2.setTag(answerSheetViewHolder);
        } else {
            answerSheetViewHolder = (AnswerSheetViewHolder) view.getTag();
            view2 = view;
        }
        answerSheetViewHolder.numberText.setText(getItemId(i)+"");
        int color = this.context.getResources().getColor(R.color.white);
        int color2 = this.context.getResources().getColor(R.color.g333333);
        QuestionNew questionNew = this.paper.getQuestionList().get(i);
        // A struct 2 question is judged by its subquestions only, so its own isRight is never
        // read.
        if (questionNew.getStruct() == 2) {
            Iterator<QuestionNew> it = questionNew.getSubquestionList().iterator();
            boolean z = false;
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                }
                // Stops at the first subquestion whose isRight is not "0". With ["0","1","0"] the
                // cell is styled as answered. An empty subquestion list leaves it unanswered.
                // isRight must be non-null here.
                if (!it.next().isRight().equals("0")) {
                    z = true;
                    break;
                }
            }
            if (!z) {
                answerSheetViewHolder.numberText.setTextColor(color2);
                answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.circle_question_noanswer);
            } else if (this.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                answerSheetViewHolder.numberText.setTextColor(color);
                answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.shape_adapter_answer_card);
            } else {
                answerSheetViewHolder.numberText.setTextColor(color);
                answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.shape_adapter_answer_card);
            }
        } else {
            int enginemode = questionNew.getEnginemode();
            if (enginemode == 1 || enginemode == 2 || enginemode == 3) {
                String isRight = questionNew.isRight();
                if (isRight.equals("0")) {
                    answerSheetViewHolder.numberText.setTextColor(color2);
                    answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.circle_question_noanswer);
                } else if (this.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                    // Any non-"0" value other than "1", such as "2", gets the wrong circle.
                    if (isRight.equals("1")) {
                        answerSheetViewHolder.numberText.setTextColor(color);
                        i3 = R.drawable.circle_question_right;
                    } else {
                        answerSheetViewHolder.numberText.setTextColor(color);
                        i3 = R.drawable.circle_question_wrong;
                    }
                    answerSheetViewHolder.numberText.setBackgroundResource(i3);
                } else {
                    answerSheetViewHolder.numberText.setTextColor(color);
                    answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.shape_adapter_answer_card);
                }
            } else if (enginemode != 4) {
                answerSheetViewHolder.numberText.setTextColor(color2);
                answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.circle_question_noanswer);
            } else if (questionNew.isRight().equals("0")) {
                answerSheetViewHolder.numberText.setTextColor(color2);
                answerSheetViewHolder.numberText.setBackgroundResource(R.drawable.circle_question_noanswer);
            } else if (this.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) {
                answerSheetViewHolder.numberText.setTextColor(color);
                i2 = R.drawable.circle_subject_question_answer;
                answerSheetViewHolder.numberText.setBackgroundResource(i2);
            } else {
                answerSheetViewHolder.numberText.setTextColor(color);
                i2 = R.drawable.shape_adapter_answer_card;
                answerSheetViewHolder.numberText.setBackgroundResource(i2);
            }
        }
        return view2;
    }

    class AnswerSheetViewHolder {
        /**
         * The number label, which is both text and coloured circle.
         */
        TextView numberText;

        AnswerSheetViewHolder() {
        }
    }
}
