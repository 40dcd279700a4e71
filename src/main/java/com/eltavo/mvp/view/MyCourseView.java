package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.util.CourseNode;

import java.util.List;

/**
 * 课程View接口
 */
public interface MyCourseView extends HasIntent {
    void showCourse(MyCourseNew courseMy);
    void showCoursePair(String courseId, String userId);
    /**
     * selected travels beside nodes; the signature does not require it to be an element of nodes,
     * or non-null.
     */
    void appendModules(List<CourseNode> nodes, CourseNode selected, boolean allFinished);
    void hideCourse(MyCourseNew courseMy);
    /**
     * Takes the same arguments as updateCourseNodes, without the allFinished flag that
     * appendModules adds.
     */
    void showNewCourses(List<CourseNode> nodes, CourseNode selected);
    void updateCourseNodes(List<CourseNode> nodes, CourseNode selected);
}
