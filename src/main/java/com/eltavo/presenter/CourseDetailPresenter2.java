/*
 * Loads a course's video and live module tree and, for each chapter, its after-class work or
 * learning-reflection list, then hands the parsed results to a MyCoursesView. onNewIntent takes
 * courseId from the intent. Every request sends courseId together with the uid and session id from
 * App, so onNewIntent must run before init, loadCourse or submitWork. init and loadCourse call the
 * same endpoint but pass a different refresh flag and send the result to a different view method.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.api.VideoCatalogApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.MyCoursesView;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.util.CourseNode;

import java.util.HashMap;

import org.json.JSONObject;

public class CourseDetailPresenter2<T extends MyCoursesView> extends BasePresenter<MyCoursesView> {

    private VideoCatalogApi courseApi;
    private Context context;
    private String courseId;

    public CourseDetailPresenter2(Context context) {
        this.context = context;
        this.courseApi = new VideoCatalogApi(tag);
    }

    /**
     * Sends the same request as init but with the refresh flag false, and the result goes to
     * showNewCourses instead of showCourses.
     */
    public void loadCourse() {
        if (viewRef.get() == null || courseApi == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", courseId);
        courseApi.getVideoAndLiveModules(context, params, false, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                // The whole reply is turned back into a string and mapped onto MyCourseNew by
                // Gson.
                MyCourseNew mcn = new Gson().fromJson(json.toString(), MyCourseNew.class);
                viewRef.get().showNewCourses(mcn);
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        this.courseId = intent.getStringExtra("courseId");
        boolean isAfterClassWorkNor = intent.getBooleanExtra("AfterClassWorkNew", false);
        boolean isLearningPerceptionNor = intent.getBooleanExtra("LearningPerception", false);
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        if (viewRef.get() == null || courseApi == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", courseId);
        // Passes true as the refresh flag, and passes true to showCourses as its second argument.
        courseApi.getVideoAndLiveModules(context, params, true, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                MyCourseNew mcn = new Gson().fromJson(json.toString(), MyCourseNew.class);
                viewRef.get().showCourses(mcn, true);
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }

    /**
     * 加载章节下的课后作业或学习感悟列表
     *
     * @param node          当前节点
     * @param videoList     视频章节
     * @param module        类型名称：课后作业 或 学习感悟
     * @param forceRefresh  传给接口的刷新标记
     */
    public void submitWork(CourseNode node, MyCourseNew.Videomodulelist videoList, String module, boolean forceRefresh) {
        if (viewRef.get() == null || courseApi == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // The module sent is the chapter's own module from videoList; the module argument only
        // chooses the type.
        params.put("module", videoList.getModule());
        // This endpoint uses the key courseId, unlike the courseid key in the module requests
        // above.
        params.put("courseId", courseId);// 课程ID
        // 课后作业 sends type 1 and 学习感悟 sends type 2; any other name sends no type at all.
        if (TextUtils.equals("课后作业", module)) {
            params.put("type", "1");
        } else if (TextUtils.equals("学习感悟", module)) {
            params.put("type", "2");
        }
        courseApi.getVideoCatalog(context, params, forceRefresh, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject json) {
                // CourseNode.parseCourseList builds the entries under node from the reply, and the
                // view receives both that list and node.
                viewRef.get().showItems(CourseNode.parseCourseList(node, json), node);
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }
}
