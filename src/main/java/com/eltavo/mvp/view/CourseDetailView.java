/*
 * View contract that displays course detail taken from a MyCourseNew bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MyCourseNew;

public interface CourseDetailView {
    void showCourseDetail(MyCourseNew myCourse);
}
