/*
 * Sends user feedback as form fields through VolleyHttpUtil and uploads images one at a time as
 * multipart posts through OkHttp. submitFeedback merges common parameters into the user's fields.
 * It reports a fixed acknowledgement on success or the server's errmsg otherwise. uploadImage
 * blocks the calling thread until the server answers and passes the stored image's URL back
 * through ConfirmView.
 */
package com.eltavo.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.log.Logger;
import com.eltavo.util.CommonParams;
import com.eltavo.util.IpUtil;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ConfirmView;
import com.eltavo.mvp.view.SplashView;
import com.eltavo.mvp.view.ToggleView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi implements SplashView {
    private Context context;
    private String tag;

    public FeedbackApi(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void submitFeedback(String tel, String type, String advise, String content, ToggleView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("type", type);
        params.put("tel", tel);
        params.put("advise", advise);
        params.put("content", content);
        params.put("ip", IpUtil.getIp());
        // The common parameters are added last, so any key that getCommonParams also returns
        // replaces the value set above.
        params.putAll(CommonParams.getCommonParams(context));

        String url = App.baseUrl + "/userInfo/addUserAdvise";
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, "投诉或建议", params, false, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // On success the server's message is replaced by the fixed acknowledgement. On
                    // failure errmsg is shown, which is empty if the body lacks it.
                    String message = success ? "您的投诉我们已经收到,会尽快给您答复！" : resp.optString("errmsg");
                    if (callback != null) {
                        callback.onToggleResult(success, message);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onToggleResult(false, "上传失败");
                    }
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * execute() below is synchronous, so this method must run off the main thread.
     */
    public void uploadImage(byte[] imageData, int imageIndex, ConfirmView callback) {
        if (imageData == null) {
            if (callback != null) {
                // The index is zero-based, so an imageIndex of 2 puts the number 3 in the message.
                callback.onConfirmResult(false, "第" + (imageIndex + 1) + "张图片读取失败~");
            }
            return;
        }
        try {
            // Uploaded as a multipart form directly, outside the Volley request queue
            String url = App.baseUrl + "/study/uploadImg";
            // A new client is built for each upload, so no connection pool is shared between
            // calls.
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), imageData);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("sessionid", App.getAccount(context).getSessionid());
            builder.addFormDataPart("uid", App.getAccount(context).getUid());
            // The part is named "file" with the filename "image", and its media type is fixed to
            // image/jpeg whatever bytes are given.
            builder.addFormDataPart("file", "image", body);
            MultipartBody multipartBody = builder.build();
            // Only uid is logged; the session id is left out of the log line.
            Logger.info("VolleyHttpUtil", "Request URL:" + url + "  params:{uid:" + App.getAccount(context).getUid() + "}");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(multipartBody);
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseStr = response.body().string();
                Logger.info("VolleyHttpUtil", "Response：" + responseStr);
                // An empty body reports nothing to the callback.
                if (responseStr.length() > 0) {
                    JSONObject resp = new JSONObject(responseStr);
                    String message = resp.optString("errmsg");
                    // This endpoint signals errors with an "error" field rather than errcode. A
                    // missing field reads as 0 and counts as success.
                    if (resp.optInt("error") == 0) {
                        String imgUrl = resp.optString("url");
                        // A success without a url also fires no callback.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            callback.onConfirmResult(true, imgUrl);
                        }
                    } else {
                        callback.onConfirmResult(false, "图片上传失败：" + message);
                    }
                }
            } else {
                response.close();
                callback.onConfirmResult(false, "图片上传失败！");
            }
        } catch (Exception e) {
            // IO errors and a non-JSON body both end here with a generic failure message.
            callback.onConfirmResult(false, "图片上传失败~");
            e.printStackTrace();
        }
    }
}
