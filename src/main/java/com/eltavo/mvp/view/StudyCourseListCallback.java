/*
 * Delivers MainStudyCourseListData plus a hasData flag after a list load.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MainStudyCourseListData;

public interface StudyCourseListCallback {
    void onStudyCourseListLoaded(boolean hasData, MainStudyCourseListData data);
}
