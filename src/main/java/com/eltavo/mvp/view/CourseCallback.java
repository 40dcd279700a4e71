/*
 * Delivers one selected MyCourseNew course back to whoever registered the callback.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MyCourseNew;

public interface CourseCallback {
    void onCourseSelected(MyCourseNew courseMy);
}
