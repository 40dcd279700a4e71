/*
 * Serves video and practice-paper requests. getVideoList and getVideoUrl build their maps from
 * App's uid and sessionid, the caller's arguments, the device IP from IpUtil and fixed values.
 * loadNewPaper and loadRecordPaper send a caller-built map and branch on the body's errcode.
 * getVideoList turns the response list into a CourseNode tree before calling the ItemListView2,
 * while getVideoUrl forwards the raw text.
 */
package com.eltavo.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.util.CourseNode;
import com.eltavo.util.IpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.ItemListView2;
import com.eltavo.mvp.view.MessageCallback;
import com.eltavo.mvp.view.TagMarker;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考点练习
 */
public class StudyApi implements TagMarker {

    /**
     * Passed as the request tag by every method except loadNewPaper, which uses the class's simple
     * name.
     */
    private String tag;

    public StudyApi(String tag) {
        this.tag = tag;
    }

    /**
     * 获取动态视频列表
     */
    public void getVideoList(Context context, String courseId, String type, String parent, boolean retry, ItemListView2 listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", courseId);
        map.put("type", type);
        // from, clearcache and isHavePaper are fixed strings sent on every call;
        // VideoListApi.getVideoList sends the same set of keys and values.
        map.put("ip", IpUtil.getIpAddress());
        map.put("from", "androidapp");
        map.put("clearcache", "1");
        map.put("isHavePaper", "0");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/video/getvideolist", "【动态视频】获取视频列表", map, true, retry, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                // With a null listener the body is never parsed. A JSONException is printed and
                // the listener is given grade 0 and an empty list.
                if (listener != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when grade is absent; the same grade is both handed to
                        // the tree parser and reported to the listener.
                        int grade = object.optInt("grade");
                        List<CourseNode> nodes;
                        // A non-empty parent selects parsePlayingDetailTree rooted at that parent;
                        // null or "" selects parseDetailTree over the whole list. optJSONArray
                        // returns null for a missing list, and that null is passed to the parser
                        // as is.
                        if (!TextUtils.isEmpty(parent)) {
                            nodes = CourseNode.parsePlayingDetailTree(parent, grade, object.optJSONArray("list"));
                        } else {
                            nodes = CourseNode.parseDetailTree(grade, object.optJSONArray("list"));
                        }
                        listener.showItems(grade, nodes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.showItems(0, new ArrayList<>());
                    }
                }
            }
        }, null);
    }


    /**
     * 获取新试卷考点
     */
    public void loadNewPaper(Context context, HashMap<String, String> map, JsonCallback callback) {
        // Tagged with the class's simple name rather than the tag field, so requests from this
        // method carry the same tag no matter which StudyApi instance sends them.
        VolleyHttpUtil.sendRequest(context, StudyApi.class.getSimpleName(), App.baseUrl + "/study/loadnewpaper", "【考点练习】获取新试卷", map, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int errCode = object.optInt("errcode");
                    String errMsg = object.optString("errmsg");
                    // errcode 0, or a body with no errcode, goes to onJsonSuccess; any other value
                    // goes to onSuccess as an int. The success flag is not consulted.
                    if (errCode == 0) {
                        callback.onJsonSuccess(object);
                    } else {
                        callback.onSuccess(errCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 获取界面上播放的视频的地址
     */
    public void getVideoUrl(Context context, String courseId, String type, String vid, String definition, MessageCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("courseid", courseId);
        map.put("type", type);
        map.put("vid", vid);
        map.put("ip", IpUtil.getIpAddress());
        map.put("definition", definition);
        // market carries App.marketChannel; vid and definition are passed through as given, so a
        // null argument leaves a null value under its key.
        map.put("market", App.marketChannel);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/video/getvideocode", "【动态视频】获取视频地址", map, true, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);

    }

    /**
     * 获取答题报告或历史试卷
     */
    public void loadRecordPaper(Context context, HashMap<String, String> map, JsonCallback callback) {
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/study/loadrecordpaper", "【考点练习】获取答题报告或历史试卷", map, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int errCode = object.optInt("errcode");
                    String errMsg = object.optString("errmsg");
                    // Same errcode rule as loadNewPaper; only the endpoint, the label and the use
                    // of the tag field differ.
                    if (errCode == 0) {
                        callback.onJsonSuccess(object);
                    } else {
                        callback.onSuccess(errCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
