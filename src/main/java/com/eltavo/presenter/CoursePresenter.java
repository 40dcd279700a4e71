/*
 * Loads a course's module catalog through CourseModuleApi and hands the results to a MyCourseView.
 * onNewIntent reads courseId, courseTitle and courseTime from the launching intent and must run
 * before any request, since every request sends courseId. init shows the title and time, then the
 * fetched modules, and refreshCourse fetches the same data but passes it to hideCourse. The two
 * module methods fetch one module's catalog and parse it into CourseNode children of a given node.
 * Each request is skipped while the view reference is empty or the API object is null.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.App;
import com.eltavo.util.CourseNode;
import com.eltavo.api.CourseModuleApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.mvp.view.MyCourseView;

import java.util.HashMap;

import org.json.JSONObject;

public class CoursePresenter<T extends MyCourseView> extends BasePresenter<MyCourseView> {
    private CourseModuleApi courseModel;

    private Context context;

    private String courseId, courseTime, courseTitle;

    public CoursePresenter(Context context) {
        this.context = context;
        this.courseModel = new CourseModuleApi(tag);
    }

    public void refreshCourse() {
        if (viewRef.get() != null && courseModel != null) {
            // Same request as init, but the result goes to hideCourse instead of showCourse.
            courseModel.getCourseModules(context, courseId, (MyCourseNew course) -> {
                viewRef.get().hideCourse(course);
            });
        }
    }

    @Override
    public void init() {
        if (viewRef.get() != null && courseModel != null) {
            // Title and time are shown at once, before the module list arrives.
            viewRef.get().showCoursePair(courseTitle, courseTime);
            courseModel.getCourseModules(context, courseId, (MyCourseNew course) -> {
                viewRef.get().showCourse(course);
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        courseTime = intent.getStringExtra("courseTime");
        courseTitle = intent.getStringExtra("courseTitle");
        courseId = intent.getStringExtra("courseId");
    }

    public void loadVideoModuleData(int position, CourseNode parentNode,
                                    MyCourseNew.Videomodulelist videoModule, boolean isExpended) {
        if (viewRef.get() != null && courseModel != null) {
            // Catalog requests carry the uid and sessionid from App along with courseId and the
            // module's id.
            HashMap<String, String> requestParameter = new HashMap<>();
            requestParameter.put("uid", App.getUid());
            requestParameter.put("sessionid", App.getSessionId());
            requestParameter.put("courseId", courseId);
            requestParameter.put("module", videoModule.getModule());
            // Passes true where updateModuleState passes false; only onJsonSuccess does anything,
            // and onSuccess ignores the parsed body.
            courseModel.getCatalogList(context, requestParameter, true, new JsonCallback() {

                @Override
                public void onSuccess(Object body) {

                }

                @Override
                public void onJsonSuccess(JSONObject json) {
                    // Parsed nodes become children of parentNode and are appended under it with
                    // the caller's expansion flag.
                    viewRef.get().appendModules(CourseNode.parseNestedCourseList(parentNode, json), parentNode, isExpended);
                }
            });
        }
    }

    public void updateModuleState(CourseNode node, MyCourseNew.Videomodulelist module, boolean isExpanded) {
        if (viewRef.get() != null && courseModel != null) {
            HashMap<String, String> requestParameter = new HashMap<>();
            requestParameter.put("uid", App.getUid());
            requestParameter.put("sessionid", App.getSessionId());
            requestParameter.put("courseId", courseId);
            requestParameter.put("module", module.getModule());
            courseModel.getCatalogList(context, requestParameter, false, new JsonCallback() {

                @Override
                public void onSuccess(Object body) {

                }

                @Override
                public void onJsonSuccess(JSONObject json) {
                    // isExpanded chooses between updating the node's existing children and showing
                    // new ones; both branches parse the same response under node.
                    if (isExpanded) {
                        viewRef.get().updateCourseNodes(CourseNode.parseNestedCourseList(node, json), node);
                    } else {
                        viewRef.get().showNewCourses(CourseNode.parseNestedCourseList(node, json), node);
                    }
                }
            });
        }
    }
}
