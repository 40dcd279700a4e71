/*
 * View contract for a course list that shows MyCourseNew beans, either with a fulfill flag or as
 * new courses. It also shows CourseNode items alongside one further CourseNode.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.util.CourseNode;

import java.util.List;

public interface MyCoursesView extends HasIntent{
    void showCourses(MyCourseNew bean,boolean fulfill);

    void showNewCourses(MyCourseNew bean);

    void showItems(List<CourseNode> list, CourseNode data);
}
