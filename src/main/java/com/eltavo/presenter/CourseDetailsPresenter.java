/*
 * Shows one course's status and its video and live modules, and opens the detail screen for a
 * chosen module. onNewIntent stores courseTitle, courseTime and courseId from the intent. init
 * then shows the title and time at once and asks CourseVideoApi for the modules by courseId,
 * handing the MyCourseNew result to the view. openModuleDetails forwards the stored course fields,
 * plus the module's title, validity and module id, to MyCourseDetailsActivity.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.api.CourseVideoApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.CourseDetailView;
import com.eltavo.mvp.view.CourseView;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.mvp.ui.activity.MyCourseDetailsActivity;

public class CourseDetailsPresenter<T extends CourseView>
        extends BasePresenter<CourseView> {
    private Context context;
    private CourseVideoApi courseModel;
    /**
     * These are package-private and filled only by onNewIntent, so init and openModuleDetails see
     * null until an intent has arrived.
     */
    String courseTitle, courseTime, courseId;

    public CourseDetailsPresenter(Context context) {
        this.context = context;
        courseModel = new CourseVideoApi(this.tag);
    }

    @Override
    public void init() {
        viewRef.get().showCourseStatus(courseTitle, courseTime);
        courseModel.getVideoAndLiveModules (context,courseId,new CourseDetailView() {
            @Override
            public void showCourseDetail(MyCourseNew myCourse) {
                viewRef.get().showCourse(myCourse);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        courseTime = intent.getStringExtra("courseTime");
        courseTitle = intent.getStringExtra("courseTitle");
        courseId = intent.getStringExtra("courseId");
    }

    /**
     * The chosen module supplies detailTitle, detailTime and moduleId; courseTitle and courseId
     * come from the last intent.
     */
    public void openModuleDetails(MyCourseNew.Videomodulelist videomodulelist){
        context.startActivity(new Intent(context,MyCourseDetailsActivity.class)
                .putExtra("courseTitle",courseTitle)
                .putExtra("detailTitle",videomodulelist.getTitle())
                .putExtra("detailTime",videomodulelist.getValiday())
                .putExtra("courseId",courseId)
                .putExtra("moduleId",videomodulelist.getModule()));
    }
}
