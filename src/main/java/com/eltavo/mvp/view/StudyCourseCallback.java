/*
 * Delivers MainStudyCourseData with a hasData flag after a study course load.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MainStudyCourseData;

public interface StudyCourseCallback {
    void onStudyCoursesLoaded(boolean hasData, MainStudyCourseData data);
}
