/*
 * Requests one course's video and past-live modules from /video/getvideoAndTermLiveModulelistbycid
 * and hands the listener a MyCourseNew that Gson parses from the response.
 * CourseModuleApi.getCourseModules uses the same endpoint and label and differs only in the
 * listener type it reports to.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.mvp.view.CourseDetailView;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.MyCourseNew;

import java.util.HashMap;

public class CourseVideoApi {

    private String tag;

    public CourseVideoApi(String tag) {
        this.tag = tag;
    }

    public void getVideoAndLiveModules(Context context, String courseId, CourseDetailView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", courseId);
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/video/getvideoAndTermLiveModulelistbycid", "【班级】获取某个课程的视频和往期直播模块", map, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                // With a null listener the response is not parsed at all; otherwise it is parsed
                // whatever the success flag says.
                if (listener != null) {
                    MyCourseNew course = new Gson().fromJson(result, MyCourseNew.class);
                    listener.showCourseDetail(new Gson().fromJson(result, MyCourseNew.class));
                }

            }
        }, null);
    }
}
