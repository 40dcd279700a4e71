/*
 * View contract that shows a MyCourseNew course, and a status title paired with a type string.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.MyCourseNew;

public interface CourseView extends HasIntent{
    void showCourse(MyCourseNew bean);

    void showCourseStatus(String statusTtile, String type);
}
