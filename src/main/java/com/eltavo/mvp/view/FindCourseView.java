/*
 * View contract showing MainFindCourseData along with a boolean finished flag.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MainFindCourseData;

public interface FindCourseView {
    void showFindCourses(MainFindCourseData bean,boolean finished);
}
