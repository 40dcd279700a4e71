/*
 * View contract that shows an answer string for a MyQuestions.ListBean item, and toggles the
 * refreshing state and whether submit is enabled.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.MyQuestions;

public interface QuestionAnswerView extends HasIntent{
    void setRefreshing(boolean isRefreshing);

    void setSubmitEnabled(boolean enabled);

    void showAnswer(MyQuestions.ListBean itemQuestion, String answer);
}
