/*
 * Wraps several /zyMyCourse and /zy endpoints: each method builds a parameter map and hands it to
 * VolleyHttpUtil under the tag given at construction, passing null as the final argument. Apart
 * from addEvaluate, every method adds uid and sessionid from App and passes the caller's loading
 * flag through. Those methods forward the raw response text to their listener only when it is
 * non-null, whatever the success flag says. The tag is the only state, so the methods have no
 * required call order.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.NoticeDialogView;
import com.eltavo.mvp.view.TipView;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的课程相关接口
 */
public class CourseApi2 {

    /**
     * Passed unchanged as the second argument of every request this class sends.
     */
    private String tag;

    public CourseApi2(String tag) {
        this.tag = tag;
    }

    /**
     * 获取视频详情
     */
    public void getVideoDetail(Context context, String configureId, boolean loading, NoticeDialogView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("configureId", configureId);
        // Unlike the other methods here, the result goes to NoticeDialogView.onNotice rather than
        // TipView.onMessage.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zyMyCourse/getVideoDetailByConfigureId", "启明_我的课程_获取视频详情", map, true, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                // A null listener still lets the request go out; only the result is dropped.
                if (listener != null) {
                    listener.onNotice(result);
                }
            }
        }, null);
    }

    public void getConfigureChildList(Context context, String configureId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("configureId", configureId);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zyMyCourse/getConfigureChildList", "启明_我的课程_获取学习内容详情", map, true, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    public void getLastPaper(Context context, String configureId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("configureId", configureId);
        // Takes the same configureId as getConfigureChildList and differs only in endpoint and
        // label, so the two send identical maps.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zyMyCourse/getLastPaper", "启明_我的课程_获取上次学习试卷", map, true, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    public void loadRecordPaper(Context context, String paperId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("paperid", paperId);
        // Uses sendRequestWithLoadingFlag with two false flags ahead of loading, whereas the
        // sendRequestWithLoading calls pass true ahead of loading; the key here is lowercase
        // paperid.
        VolleyHttpUtil.sendRequestWithLoadingFlag(context, tag, App.baseUrl + "/zyMyCourse/loadrecordpaper", "启明_我的课程_获取答题报告或历史试卷", map, false, false, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    /**
     * Sends both configureId and configureChildId; a null argument leaves a null value under its
     * key, since HashMap accepts nulls.
     */
    public void getNote(Context context, String configureId, String configureChildId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("configureId", configureId);
        map.put("configureChildId", configureChildId);
        // This endpoint sits under /zy rather than /zyMyCourse, as do the ones used by
        // getPerception and addEvaluate.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zy/getNoteByconfigureId", "获取笔记详情", map, true, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    public void loadNewPaper(Context context, String configureId, String pageId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("configureId", configureId);
        map.put("pageid", pageId);
        // Same call shape as loadRecordPaper; pageId travels under the lowercase key pageid while
        // configureId keeps its camel case.
        VolleyHttpUtil.sendRequestWithLoadingFlag(context, tag, App.baseUrl + "/zyMyCourse/loadnewpaper", "启明_我的课程_获取新学习试卷", map, false, false, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    /**
     * Looks up by catalogId instead of configureId, making it the only fetch here that takes no
     * configure identifier.
     */
    public void getPerception(Context context, String catalogId, boolean loading, TipView listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getUid());
        map.put("sessionid", App.getSessionId());
        map.put("catalogId", catalogId);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zy/getPerceptionBycatelogId", "获取学习感悟", map, true, loading, new ResultListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (listener != null) {
                    listener.onMessage(result);
                }
            }
        }, null);
    }

    /**
     * 课程内容评价
     * */
    public void addEvaluate(Context context, HashMap<String, String> map, JsonCallback callback) {
        // The caller builds the whole map and nothing is added here. The branch follows the
        // success flag, not errcode: on success the parsed object goes out, otherwise the errmsg
        // string. A body that is not JSON is printed and its raw text goes to onSuccess.
        // callback must be non-null.
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/zy/addEvaluate", "启明内容评价", map, false, true, (success, result) -> {
            try {
                // optString returns an empty string when errmsg is absent, so a failed call with
                // no message reaches onSuccess with "".
                JSONObject object = new JSONObject(result);
                int errCode = object.optInt("errcode");
                String errMsg = object.optString("errmsg");
                if (success) {
                    callback.onJsonSuccess(object);
                } else {
                    callback.onSuccess(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onSuccess(result);
            }

        }, null);
    }

}
