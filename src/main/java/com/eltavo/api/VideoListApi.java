/*
 * Loads a course's video list and reports it to a PagedListView as a grade, an unComplete count
 * and a CourseNode tree. getVideoList sends App's uid and sessionid, the course and type, the
 * device IP and fixed from, clearcache and isHavePaper values, then parses the reply with
 * CourseNode.parseDetailTree.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.util.CourseNode;
import com.eltavo.util.IpUtil;
import com.eltavo.mvp.view.PagedListView;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取视频列表
 */
public class VideoListApi {

    private String tag;

    public VideoListApi(String tag) {
        this.tag = tag;
    }

    /**
     * 获取动态视频列表
     */
    public void getVideoList(Context context, String courseId, String type, boolean retry, PagedListView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", courseId);
        map.put("type", type);
        map.put("ip", IpUtil.getIpAddress());
        map.put("from", "androidapp");
        map.put("clearcache", "1");
        map.put("isHavePaper", "0");
        // retry fills the flag slot after true. The map matches the one StudyApi.getVideoList
        // sends, but this method always parses the full tree, with no parent root.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/video/getvideolist", "【动态视频】获取视频列表", map, true, retry, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                // With a null listener the body is not parsed. A missing unComplete or grade
                // becomes 0, and a JSONException is printed and the listener gets an empty page.
                if (listener != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int unComplete = object.optInt("unComplete");
                        int grade = object.optInt("grade");
                        // optJSONArray gives null when list is missing, and that null is handed to
                        // parseDetailTree unchanged.
                        List<CourseNode> nodes = CourseNode.parseDetailTree(grade, object.optJSONArray("list"));
                        // The page is built from the body whatever the success flag says.
                        listener.showPage(grade, unComplete, nodes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.showPage(0, 0, new ArrayList<>());
                    }
                }
            }
        }, null);
    }
}
