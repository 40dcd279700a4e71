/*
 * Toggles the homework refresh indicator and shows a loaded HomeworkResult.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.HomeworkResult;

public interface HomeworkView extends HasIntent {
    void setHomeworkRefreshing(boolean refreshing);
    void showHomework(HomeworkResult homeworkResult);
}
