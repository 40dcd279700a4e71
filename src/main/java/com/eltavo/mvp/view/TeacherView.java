/*
 * Shows a Teacher, an empty teacher state, or just a teacher name.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.Teacher;

public interface TeacherView extends HasIntent {
    void showTeacher(Teacher teacher);
    void showTeacherEmpty();
    void setTeacherName(String name);
}
