/*
 * Uploads one question image with a synchronous OkHttp multipart post, then submits new questions,
 * extra details or replies to a teacher through VolleyHttpUtil. The returned image URL is meant to
 * be passed later as uriRes to submitQuestion. Both methods report to a LoginResultView as a
 * success flag plus either the image URL or a message.
 */
package com.eltavo.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.LoginResultView;
import com.eltavo.mvp.view.ScoreView;
import com.eltavo.log.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyQuestionApi implements ScoreView {
    private String tag;
    private Context context;

    public StudyQuestionApi (Context context,String tag){
        this.context=context;
        this.tag=tag;
    }

    /**
     * index only numbers the image in messages. A null byte array reports index + 1, so index 2
     * gives image 3, and sends nothing.
     */
    public void uploadImage(byte[] uri, int index, LoginResultView screenView) {
        if (uri==null){
            if (screenView != null) {
                screenView.onLoginResult(false, "第" + (index + 1) + "张图片读取失败~");
            }
            return;
        }
        try {
            String url = App.baseUrl + "/study/uploadImg";
            OkHttpClient client = new OkHttpClient();
            // The raw bytes go out as image/jpeg under form field "file" with file name "image".
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), uri);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("sessionid", App.getAccount(context).getSessionid());
            builder.addFormDataPart("uid", App.getAccount(context).getUid());
            builder.addFormDataPart("file", "image", fileBody);
            MultipartBody requestBody = builder.build();
            // the session id is a credential and is masked in the log
            Logger.info("VolleyHttpUtil", "Request URL:" + url + "  params:{sessionid:***,uid:" + App.getAccount(context).getUid()+"}");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(requestBody);
            // execute() blocks until the reply arrives, so this must run off the main thread;
            // Android rejects network calls there.
            Response response = client.newCall(requestBuilder.build()).execute();
            // string() reads and closes the body. The non-2xx branch closes the response
            // explicitly instead.
            if (response.isSuccessful()) {
                String body = response.body().string();
                Logger.info("VolleyHttpUtil", "Response：" + body);
                // An empty body calls screenView with neither outcome; without a screenView the body
                // is not parsed.
                if (body.length() > 0 && screenView != null) {
                    JSONObject jsonObject = new JSONObject(body);
                    String msg = jsonObject.optString("errmsg");
                    int error = jsonObject.optInt("error");
                    // optInt returns 0 when "error" is absent, so a reply without that key counts
                    // as success if it carries a non-empty "url".
                    if (error == 0) {
                        String imgUrl = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            screenView.onLoginResult(true, imgUrl);
                        } else {
                            screenView.onLoginResult(false, "图片上传失败：" + msg);
                        }
                    } else {
                        screenView.onLoginResult(false, "图片上传失败：" + msg);
                    }
                }
            } else {
                response.close();
                if (screenView != null) {
                    screenView.onLoginResult(false, "图片上传失败！");
                }
            }
        } catch (Exception e) {
            if (screenView != null) {
                screenView.onLoginResult(false, "图片上传失败~");
            }
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three endpoints. anotherQuestion false goes to addQuestion. True with anwerType
     * "2" goes to addConversation. True with any other anwerType, including null, goes to
     * addQuestionDetails. Each endpoint names the attachment key differently: problem_attachment,
     * reply_attachment or replyAttachment.
     */
    public void submitQuestion(boolean anotherQuestion, String orderid, String anwerType, String desc, String uriRes, LoginResultView view) {
        final HashMap<String, String> params = new HashMap<>();
        String url = "";
        String eventName = "";
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        if (anotherQuestion) {
            //补充问题
            params.put("orderid", orderid);
            if (anwerType != null && anwerType.equals("2")) {
                //问题答复
                url = App.baseUrl + "/study/addConversation";
                params.put("content", desc);
                if (!TextUtils.isEmpty(uriRes)) {
                    params.put("reply_attachment", uriRes);
                }
                eventName = "【新官网学习中心】提问回复老师";
            } else {
                //补充问题详情
                url = App.baseUrl + "/study/addQuestionDetails";
                params.put("addDetails", desc);
                if (!TextUtils.isEmpty(uriRes)) {
                    params.put("replyAttachment", uriRes);
                }
                eventName = "【新官网学习中心】提问补充问题详情";
            }
        } else {
            //新增提问
            url = App.baseUrl + "/study/addQuestion";
            params.put("content", desc);
            params.put("categoryid", "1424");
            params.put("courseid","1791");
            if (!TextUtils.isEmpty(uriRes)) {
                params.put("problem_attachment", uriRes);
            }
            eventName = "【新官网学习中心】新增提问";
        }
        // Placed after the branch, so all three endpoints receive category 1424 and course 1791.
        params.put("categoryid", "1424");
        params.put("courseid","1791");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, url, eventName, params, true, false, new ResultListener() {
            @Override
            public void onResult(boolean success, String jsonString) {
                try {
                    // A body that is not JSON is only printed, and the view is not called.
                    // Otherwise the view gets the request's success flag with errmsg.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String msg = jsonObject.optString("errmsg");
                    if (view != null) {
                        view.onLoginResult(success, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
