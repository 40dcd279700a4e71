/*
 * Fetches a course's module list and its video catalog. getCourseModules builds its own uid,
 * sessionid and courseid map and turns the response into a MyCourseNew with Gson. getCatalogList
 * instead sends a caller-built map and uses the success flag to choose between onJsonSuccess with
 * the parsed object and onSuccess with errmsg.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.CourseCallback;
import com.eltavo.mvp.view.ProfileMarker;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.MyCourseNew;

import java.util.HashMap;

import org.json.JSONObject;

public class CourseModuleApi implements ProfileMarker {

    private String tag;

    public CourseModuleApi(String tag) {
        this.tag = tag;
    }

    /**
     * 获取视频模块和往期直播模块
     */
    public void getCourseModules(Context context, String courseId, CourseCallback listener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", courseId);
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/video/getvideoAndTermLiveModulelistbycid", "【班级】获取某个课程的视频和往期直播模块",
                map, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (listener != null) {
                            // Gson parses the body whatever the success flag says, and a new Gson
                            // instance is made for each response.
                            listener.onCourseSelected(new Gson().fromJson(result, MyCourseNew.class));
                        }
                    }
                }, null);
    }

    /**
     * 视频目录列表
     */
    public void getCatalogList(Context context, HashMap<String, String> map, boolean isBackGroundThread, JsonCallback callback) {
        // isBackGroundThread fills the slot where the CourseApi2 methods pass their loading flag;
        // callback is invoked without a null check, so it must be non-null.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zy/getCatalogList", "【启明】新版获取启明视频目录列表", map, false, isBackGroundThread, (success, result) -> {
            try {
                JSONObject object = new JSONObject(result);
                String errMsg = object.optString("errmsg");
                if (success) {
                    callback.onJsonSuccess(object);
                } else {
                    callback.onSuccess(errMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }
}
