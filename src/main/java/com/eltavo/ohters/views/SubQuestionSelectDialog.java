/*
 * Answer-card dialog that lists the sub-questions of one question in a grid, labelled from 1. Each
 * cell is coloured by answer state. With showResult set, the colour comes from the isright code;
 * otherwise it comes from the engine mode, the isRight string and the static
 * QuestionActivity.studyMode. Tapping a cell reports questionIndex and the cell position to the
 * listener and closes the dialog. questionIndex is a public field that the caller sets and the
 * dialog only passes through.
 */
package com.eltavo.ohters.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionNew;
import com.eltavo.mvp.ui.activity.QuestionActivity;

/**
 * 子题答题卡dialog
 */
public class SubQuestionSelectDialog extends Dialog {
    private Context context;
    private QuestionNew question;
    /** 是否显示结果  true：显示，false：不显示*/
    private boolean showResult;

    protected LayoutInflater mInflater;
    /**
     * Not set by this class; its value goes unchanged to onSelect.
     */
    public int questionIndex;
    
    public SubQuestionSelectDialog(Context context,QuestionNew question,boolean showResult) {
        super(context, R.style.AlertDialog);
        this.context = context;
        this.question = question;
        this.showResult = false;
        initViews();
    }
    
    protected void initViews() {
        mInflater = LayoutInflater.from(context);
        View layout = mInflater.inflate(R.layout.dialog_subquestioin_select, null);
        setContentView(layout);
        
        GridView gridView = (GridView)layout.findViewById(R.id.select_grid_view);
        // The adapter reads the question's sub-question list each time the grid asks for counts or
        // views, so that list must be non-null when the grid lays out.
        gridView.setAdapter(new SubQuestionAdapter(context));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener, a tap does nothing and the dialog stays open.
            if(selectListener != null) {
                // position is zero-based, so the cell labelled 3 reports position 2.
                selectListener.onSelect(questionIndex,position);
                dismiss();
            }
        });
        
        View closeBtn = layout.findViewById(R.id.select_grid_colse);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    
    public SubQuestionSelectDialog(Context context,QuestionNew question,boolean flag,boolean showResult) {
        super(context, R.style.AlertDialog);
        this.context = context;
        this.question = question;
        // Copies showResult from its argument, so result colouring applies when it is true.
        this.showResult = showResult;
        initViews();
    }
    
    private OnSubQuestionSelectListener selectListener;
    
    public void setSelectListener(OnSubQuestionSelectListener listener) {
        this.selectListener = listener;
    }
    
    public interface OnSubQuestionSelectListener {
        void onSelect(int questionIndex,int position);
    }
    
    public class SubQuestionAdapter extends BaseAdapter {

        private Context context;

        public SubQuestionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell per sub-question.
            return question.getSubquestionList().size();
        }

        @Override
        public String getItem(int position) {
            // Returns the sub-question's qid rather than the object itself.
            return question.getSubquestionList().get(position).getQid();
        }

        @Override
        public long getItemId(int position) {
            // One-based, matching the cell label.
            return position + 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) { // 重写getview方法

            final QuestionNew qn = question.getSubquestionList().get(position);
            ViewHolder viewHolder;
            
            // A recycled cell keeps its earlier styling until a branch below overwrites it; in
            // result mode, an isright outside 0 to 3 leaves that styling unchanged.
            if (null == convertView) {// 避免ListView缓存机制造成的数字错误
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_question_gridnew, null);
                viewHolder.itemText = (TextView)convertView.findViewById(R.id.ItemText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            // The label is the one-based position, so position 0 shows 1.
            viewHolder.itemText.setText("" + (position + 1));
            int whiteColor = context.getResources().getColor(R.color.white);
            int g_color = context.getResources().getColor(R.color.g333333);

            if(showResult) {
                //如果显示结果
            	//隐藏进度按钮
            	convertView.findViewById(R.id.report_item_record).setVisibility(View.GONE);
                // Each isright code from 0 to 3 maps to one background and one text colour.
                if (qn.getIsright()==0) {// 未作答
                    viewHolder.itemText.setBackgroundResource(R.drawable.shape_adapter_choose_radio);
                    viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.g333333));
                } else if (qn.getIsright()==1) {// 作答正确
                    viewHolder.itemText.setBackgroundResource(R.drawable.shape_adapter_choose_card_one);
                    viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.gffffff));
                } else if (qn.getIsright()==2) { // 作答错误
                    viewHolder.itemText.setBackgroundResource(R.drawable.shape_adapter_choose_card_two);
                    viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.gffffff));
                } else if (qn.getIsright()==3) { // 作答错误
                    viewHolder.itemText.setBackgroundResource(R.drawable.shape_adapter_choose_card_three);
                    viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.ge93434));
                }
            } else {
            	// Only engine modes 1 to 4 reflect the answer; any other mode always draws the
            	// unanswered style.
            	if(qn.getEnginemode() == 3 || qn.getEnginemode() == 1|| qn.getEnginemode() == 4|| qn.getEnginemode() == 2) {
                    String isRight = qn.isRight();
                    // "0" means unanswered in every study mode.
                    if (isRight.equals("0")) {// 未作答
                        viewHolder.itemText.setTextColor(g_color);
                        viewHolder.itemText.setBackgroundResource(R.drawable.circle_question_noanswer);
                    } else {
                        // Right and wrong are told apart only in analysis mode; in other modes
                        // every answered cell gets the same answer-card style, so "1" and "2" look
                        // alike.
                        if(QuestionActivity.studyMode == QuestionActivity.StudyMode.EnumStudyMode_Analysis) { // 解析模式
                            if (isRight.equals("1")) {// 作答正确
                                viewHolder.itemText.setTextColor(whiteColor);
                                viewHolder.itemText.setBackgroundResource(R.drawable.circle_question_right);
                            } else { // 作答错误
                                viewHolder.itemText.setTextColor(whiteColor);
                                viewHolder.itemText.setBackgroundResource(R.drawable.circle_question_wrong);
                            }
                        } else { //其他的
                            viewHolder.itemText.setTextColor(whiteColor);
                            viewHolder.itemText.setBackgroundResource(R.drawable.shape_adapter_answer_card);
                        }
                    }
                } else {
                    viewHolder.itemText.setTextColor(g_color);
                    viewHolder.itemText.setBackgroundResource(R.drawable.circle_question_noanswer);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView itemText;
        }
        
    }
    
}
