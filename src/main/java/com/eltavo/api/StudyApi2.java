/*
 * Sends study requests for perceptions, notes and answers through VolleyHttpUtil, and uploads
 * files with a separate OkHttp call that reports progress. The three Volley methods hand the
 * success flag and raw reply to the PaymentResultView given to the constructor. uploadFile calls
 * execute(), so it blocks the caller until the server answers. It reports progress, success and
 * failure to the VersionUpdateView passed to it, whose last argument is a percentage.
 * createProgressBody builds the streamed body that produces those progress calls.
 */
package com.eltavo.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.log.Logger;
import com.eltavo.mvp.view.PaymentResultView;
import com.eltavo.mvp.view.QuizView;
import com.eltavo.mvp.view.VersionUpdateView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class StudyApi2 implements QuizView {

    private Context context;
    private String tag;
    /**
     * Shared by addPerception, addOrUpdateNote and saveAnswer; uploadFile and createProgressBody
     * take their own listener parameter instead.
     */
    private PaymentResultView listener;

    public StudyApi2(Context context, String tag, PaymentResultView listener) {
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * 添加或修改学习感悟
     *
     * @param catalogId    选中目录ID
     * @param perception   感悟内容
     */
    public void addPerception(String catalogId, String perception, String openClassId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("catalogId", catalogId);
        params.put("content", perception);
        // The openClassId argument is sent under the key courseId.
        params.put("courseId", openClassId);
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/zy/addPerception", "添加或修改学习感悟",
                params, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        listener.onPaymentResult(success, result);
                    }
                }, null);
    }

    /**
     * 我的课程_添加或修改笔记
     */
    public void addOrUpdateNote(String courseId, String note) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // The courseId argument is sent under the key configureId.
        params.put("configureId", courseId);
        params.put("note", note);
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/zyMyCourse/addOrUpdateNote",
                "云帆_我的课程_添加或修改笔记", params, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        listener.onPaymentResult(success, result);
                    }
                }, null);
    }

    /**
     * 我的课程_保存答案
     */
    public void saveAnswer(String paperId, String qid, String waste_time, String useranswer, String total_waste_time, String last_qid, String enclosures) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", paperId);
        params.put("qid", qid);
        params.put("wastetime", waste_time);
        params.put("useranswer", useranswer);
        // isright is always "1", and useranswer is sent twice, the second time as letter.
        params.put("isright", "1");
        params.put("totalwastetime", total_waste_time);
        params.put("lastqid", last_qid);
        params.put("letter", useranswer);
        params.put("enclosures", enclosures);
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/zyMyCourse/saveanswerinfo", "云帆_我的课程_保存答案",
                params, true, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        listener.onPaymentResult(success, result);
                    }
                }, null);
    }

    /**
     * 上传文件
     */
    public void uploadFile(File file, int type, final VersionUpdateView listener) {
        try {

            // This path reports failure with progress 0 and returns before any client is built or
            // request sent.
            if (!file.exists() && !file.isFile()) {
                listener.showVersionInfo(false, "不支持该类文件", "", type, 0);
                return;
            }

            final String url = App.baseUrl + "/setting/uploadFile";

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // Connect and read timeouts are each 60 seconds, written as 60,000 ms.
            builder.connectTimeout(60L * 1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(60L * 1000, TimeUnit.MILLISECONDS);
            OkHttpClient client = builder.build();

            MediaType MEDIA_TYPE_PNG = MediaType.parse("*/*");

            RequestBody fileBody = createProgressBody(MEDIA_TYPE_PNG, file, listener, type);

            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("sessionid", App.getUserInfo(context).getSessionid())
                    .addFormDataPart("uid", App.getUserInfo(context).getUid())
                    .addFormDataPart("file", file.getName(), fileBody);

            MultipartBody requestori = requestBody.build();

            // The session id is masked as *** in the log, while the uid is written out in full.
            Logger.info(tag, "Request URL:" + url + "  params:{" + "sessionid:***" + ",uid:" + App.getUserInfo(context).getUid() + "}");

            Request.Builder finalRequest = new Request.Builder().addHeader("Connection", "close").url(url).post(requestori);
            // execute() returns only after the whole body has been written, so every progress call
            // from writeTo comes before the result calls below.
            Response response = client.newCall(finalRequest.build()).execute();
            if (response.isSuccessful()) {
                String return_info = response.body().string();
                Logger.info(tag, "Response：" + return_info);
                // An empty body gives the listener no call, and so does errcode 0 with an empty
                // url.
                if (return_info.length() > 0) {
                    JSONObject jsonObject = new JSONObject(return_info);
                    String errmsg = jsonObject.optString("errmsg");
                    int errcode = jsonObject.optInt("errcode");

                    // 上传成功
                    if (errcode == 0) {
                        String msgurl = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(msgurl)) {
                            // Success reports the file name as the message, the server url, and
                            // progress 100.
                            listener.showVersionInfo(true, file.getName(), msgurl, type, 100);
                        }

                    } else {
                        // On a server error, errmsg fills both text slots.
                        listener.showVersionInfo(false, errmsg, errmsg, type, 0);
                    }
                }
            } else {
                // On the success path the body is consumed by string(), which closes the response;
                // this branch never reads the body, so it closes the response itself.
                response.close();
                listener.showVersionInfo(false, "文件上传异常", "", type, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.showVersionInfo(false, "文件上传异常", "", type, 0);
        }
    }

    /**
     * 进度条监听
     */
    public <T> RequestBody createProgressBody(final MediaType contentType, final File file, final VersionUpdateView listener, final int type) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source = null;
                try {
                    source = Okio.source(file);

                    Buffer buf = new Buffer();
                    long remaining = contentLength();
                    long current = 0;
                    // Each pass reads at most 2048 bytes into buf, and sink.write moves exactly
                    // those bytes on.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        current += readCount;
                        // current is a long, so the product is computed in long arithmetic before
                        // dividing; e.g. a 5000-byte file reports 40 after 2048 bytes, 81 after
                        // 4096, then 100.
                        int progress = (int) (100 * current / remaining);
                        listener.showVersionInfo(true, "", "", type, progress);
                    }
                } catch (Exception e) {
                    // Exceptions while writing are printed and rethrown so the request fails.
                    e.printStackTrace();
                    throw new RuntimeException(e);
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        };
    }
}
