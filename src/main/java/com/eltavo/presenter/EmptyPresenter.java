/*
 * A presenter bound to a LessonView, with no state and an empty init.
 */
package com.eltavo.presenter;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.CourseSearchView;
import com.eltavo.mvp.view.LessonView;

public class EmptyPresenter<T extends LessonView> extends BasePresenter<LessonView> implements CourseSearchView {

@Override
public void init() {

}
}
