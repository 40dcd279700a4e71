/*
 * View contract with HasIntent access that displays a HomeworkResult bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.HomeworkResult;

public interface HomeworkResultView extends HasIntent{
    void showHomeworkResult(HomeworkResult bean);
}
