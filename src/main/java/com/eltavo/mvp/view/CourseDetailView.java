package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.MyCourse;

public interface CourseDetailView {
    /**
     * Takes the same MyCourse bean that CourseView.showCourse receives.
     */
    void showCourseDetail(MyCourse myCourse);
}
