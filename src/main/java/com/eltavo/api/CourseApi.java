/*
 * Builds and sends course requests to App.baseUrl through VolleyHttpUtil: the public course list
 * and detail, the user's own course list, a new paper, and a reminder subscription toggle with its
 * status check. Each method fills a HashMap of string parameters, mostly a session id and uid read
 * fresh on each call, and passes it with the shared request tag to a VolleyHttpUtil send method. A
 * lambda turns the response text into a listener call. The context, tag and
 * ResultListener.Callback from the constructor are held for the object's life. The callback goes
 * to most sends, but getMyCourses takes its own and the two subscription methods pass null.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.eltavo.App;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.CartMarker;
import com.eltavo.mvp.view.ErrorListener;
import com.eltavo.mvp.view.PurchaseCallback;
import com.eltavo.mvp.view.StudyCourseCallback;
import com.eltavo.mvp.view.StudyCourseListCallback;
import com.eltavo.mvp.view.ToggleCallback;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.mvp.bean.MainStudyCourseData;
import com.eltavo.mvp.bean.MainStudyCourseListData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseApi implements CartMarker {

    /**
     * Tag from the constructor's unique argument, handed to every request sent here.
     */
    private String requestTag;
    /**
     * Passed as the last argument of the course list, course detail and paper requests.
     */
    private ResultListener.Callback callback;
    /**
     * Used to look up the stored account for sessionid and uid, and as the send context, except in
     * loadNewPaper, whose own context parameter hides it.
     */
    private Context context;

    public CourseApi(Context context, String unique, ResultListener.Callback callback) {

        this.context = context;
        this.requestTag = unique;
        this.callback = callback;
    }

    public void getCourseList(final StudyCourseListCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());

        String mainUrl = App.baseUrl + "/zypublicclass/getcourselist";
        // Both outcomes parse the body with Gson into MainStudyCourseListData and differ only in
        // the flag passed on. A null body gives a null object through Gson, and a null listener
        // drops the result.
        VolleyHttpUtil.sendRequest(context, requestTag, mainUrl, "【公开课】获取课程列表", params, true, (result, data) -> {
            if (result) {
                if (listener != null) {
                    listener.onStudyCourseListLoaded(true, new Gson().fromJson(data, MainStudyCourseListData.class));
                }
            } else {
                if (listener != null) {
                    listener.onStudyCourseListLoaded(false, new Gson().fromJson(data, MainStudyCourseListData.class));
                }
            }
        }, callback);
    }

    public void getCourse(String courseId, final StudyCourseCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("courseid", courseId);

        String mainUrl = App.baseUrl + "/zypublicclass/getcourse";
        // Uses the variant that takes three boolean flags. The handler matches getCourseList but
        // parses into MainStudyCourseData.
        VolleyHttpUtil.sendRequestWithLoadingFlag(context, requestTag, mainUrl, "【公开课】获取公开课程包含的视频、营前预习、直播课程", params, true, false, true, (result, data) -> {
            if (result) {
                if (listener != null) {
                    listener.onStudyCoursesLoaded(true, new Gson().fromJson(data, MainStudyCourseData.class));
                }
            } else {
                if (listener != null) {
                    listener.onStudyCoursesLoaded(false, new Gson().fromJson(data, MainStudyCourseData.class));
                }
            }
        }, callback);
    }

    /**
     * The callback parameter hides the field, so the caller's callback, not the constructor's,
     * goes to this request.
     */
    public void getMyCourses(final PurchaseCallback listener, ResultListener.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        // Category, page index and page size are fixed, so each call asks for page 1 with a page
        // size of 99999.
        params.put("categoryId", "1424");
        params.put("pageindex", "1");
        params.put("pagesize", "99999");

        String url = App.baseUrl + "/myStudyCenter/findMyCourseLists";
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, url, "【我的课程】新官网获取我的课程列表", params, false, false, (result, data) -> {
            if (result) {
                if (listener != null) {
                    listener.onPurchaseChecked(result, new Gson().fromJson(data, AlreadyBought.class));
                }
            } else {
                if (listener != null) {
                    // On failure nothing is parsed and the listener gets null, unlike the two
                    // methods above, which parse the failure body as well.
                    listener.onPurchaseChecked(result, null);
                }
            }
        }, callback);
    }

    /**
     * The params come wholly from the caller, so no session id or uid is added here.
     */
    public void loadNewPaper(Context context, HashMap<String, String> params, final JsonCallback listener) {
        String mainUrl = App.baseUrl + "/zypublicclass/loadnewpaper";
        VolleyHttpUtil.sendRequest(context, requestTag, mainUrl, "【公开课】获取新试卷", params, false, (result, data) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt returns 0 for a missing errcode, so a body such as {} counts as success
                // and reaches onJsonSuccess. The listener is called without a null check, so it
                // must be non-null.
                if (jsonObject.optInt("errcode") == 0) {
                    listener.onJsonSuccess(jsonObject);
                } else {
                    listener.onSuccess(jsonObject.optString("errmsg"));
                }

            } catch (JSONException e) {
                // On unparsable JSON the parse message is delivered through onSuccess, as server errors are.
                e.printStackTrace();
                listener.onSuccess(e.getMessage());
            }
        }, callback);
    }

    public void subscribe(boolean isChecked, String courseId, final ToggleCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("from", "androidapp");
        params.put("courseid", courseId);
        params.put("state", isChecked ? "1" : "0");
        // getClientid is called twice, once for the null test and once for the value. When it
        // returns null, the fixed fallback is sent instead.
        params.put("cid", PushManager.getInstance().getClientid(context) != null ? PushManager.getInstance().getClientid(context) : "1424");
        String mainUrl = App.baseUrl + "/zypublicclass/subscribe";
        // Only the result flag reaches onToggle, and null is passed where other methods pass the
        // callback field. The listener must be non-null.
        VolleyHttpUtil.sendRequest(context, requestTag, mainUrl, "[公开课]订阅上课提醒", params, true, (r, re) -> listener.onToggle(r), null);
    }

    public void checkSubscribe(String courseId, final ErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("courseid", courseId);
        params.put("from", "androidapp");
        params.put("cid", PushManager.getInstance().getClientid(context) != null ? PushManager.getInstance().getClientid(context) : "1424");
        String mainUrl = App.baseUrl + "/zypublicclass/checkSubscribe";
        // Only a successful response with a state key reaches the listener, and it arrives through
        // onFailure. A missing key, a parse failure or an unsuccessful result produces no call at
        // all.
        VolleyHttpUtil.sendRequestWithLoading(context, requestTag, mainUrl, "[公开课]订阅上课提醒状态查询", params, false, false, (result, data) -> {
            if (result) {
                try {
                    JSONObject respObj = new JSONObject(data);
                    if (respObj.has("state")) {
                        listener.onFailure(respObj.optString("state"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
