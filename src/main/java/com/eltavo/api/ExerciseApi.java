/*
 * Posts answer and paper-submission data for topic exercises and public classes; each method takes
 * caller-built params and a tag per call instead of fields. Each parses the response as JSON and
 * routes it to JsonCallback: the parsed object on success, otherwise an error value through
 * onSuccess. Three methods decide by the errcode field, while savePublicClassAnswer relies on the
 * success flag from VolleyHttpUtil.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ScanMarker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so one instance can serve any number of calls.
 */
public class ExerciseApi implements ScanMarker {
    /**
     * params must already hold every field the endpoint needs; nothing such as uid or sessionid is
     * added here.
     */
    public void saveExerciseAnswer(Context context, String tag, HashMap<String, String> params, JsonCallback callback) {
        String url = App.baseUrl + "/study/saveanswerinfo";
        VolleyHttpUtil.sendRequest(context, tag, url, "【考点练习】保存刷题答案", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errCode = jsonObject.optInt("errcode");// 错误码
                    String errMsg = jsonObject.optString("errmsg");// 错误信息
                    // optInt returns 0 when errcode is absent, so a body without that field counts
                    // as success.
                    if (errCode == 0) {

                        callback.onJsonSuccess(jsonObject);
                    } else {
                        // Unlike the other methods, this one passes the numeric error code itself
                        // to onSuccess rather than errMsg.
                        callback.onSuccess(errCode);
                    }
                } catch (JSONException e) {
                    // If the body is not JSON, no callback fires at all, unlike
                    // handInExercisePaper, which forwards the raw text.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    public void handInExercisePaper(Context context, String tag, HashMap<String, String> params, JsonCallback callback) {
        String url = App.baseUrl + "/study/handinpaper";
        VolleyHttpUtil.sendRequest(context, tag, url, "【考点练习】提交试卷", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errCode = jsonObject.optInt("errcode");// 错误码
                    String errMsg = jsonObject.optString("errmsg");// 错误信息
                    if (errCode == 0) {
                        callback.onJsonSuccess(jsonObject);
                    } else {
                        callback.onSuccess(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A non-JSON body is handed over raw, so onSuccess can receive either errmsg
                    // or unparsed text.
                    callback.onSuccess(response);
                }
            }
        }, null);
    }

    public void savePublicClassAnswer(Context context, String tag, HashMap<String, String> params, JsonCallback callback) {
        String url = App.baseUrl + "/zypublicclass/saveanswerinfo";
        VolleyHttpUtil.sendRequest(context, tag, url, "【公开课】保存答案", params, true, (success, response) -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String errMsg = jsonObject.optString("errmsg");// 错误信息
                // Here the success flag from VolleyHttpUtil decides, not errcode. errMsg is empty
                // when the body lacks that field.
                if (success) {
                    callback.onJsonSuccess(jsonObject);
                } else {
                    callback.onSuccess(errMsg);
                }
            } catch (JSONException e) {
                // Unparseable bodies end here with no callback.
                e.printStackTrace();
            }
        }, null);
    }

    public void handInPublicClassPaper(Context context, String tag, HashMap<String, String> params, JsonCallback callback) {
        String url = App.baseUrl + "/zypublicclass/handinpaper";
        VolleyHttpUtil.sendRequest(context, tag, url, "[公开课]提交试卷", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errCode = jsonObject.optInt("errcode");// 错误码
                    String errMsg = jsonObject.optString("errmsg");// 错误信息
                    // Uses the same errcode rule and raw-text fallback as handInExercisePaper,
                    // against the public-class endpoint.
                    if (errCode == 0) {
                        callback.onJsonSuccess(jsonObject);
                    } else {
                        callback.onSuccess(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSuccess(response);
                }
            }
        }, null);
    }
}
