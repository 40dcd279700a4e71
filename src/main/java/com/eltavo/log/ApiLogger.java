package com.eltavo.log;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.eltavo.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one API call. Each record goes to Logger (errors also land in the daily log file) and
 * is queued for the log server named by getClientInfo's uploadlogurl (App.uploadLogUrl). The
 * queue is posted as one batch once uploadlog_timespan_second (App.uploadLogIntervalSeconds) has passed since
 * the last post; with no span set, every record is posted at once.
 */
public class ApiLogger {
    private static final String TAG = "ApiLogger";
    private static JSONArray pending = new JSONArray();
    private static long lastUpload = 0;

    /**
     * @param level        "INFO" or "ERROR"
     * @param type         "ApiRequest" or "ErrorLog"
     * @param tag          the caller's tag
     * @param status       request status, "0" from the callers
     * @param url          the requested url
     * @param params       the request parameters as text
     * @param code         the reply's errcode (or "0" on a transport error)
     * @param message      the reply's errmsg or raw body
     * @param error        the transport error text, null on a reply
     * @param startTime    when the request started, in ms
     * @param requestSize  bytes sent
     * @param responseSize bytes received, null when unknown
     * @param duration     ms from start to reply
     * @param description  what the call is, e.g. "【支付】检查订单"
     */
    public static void log(Context context, String level, String type, String tag, String status, String url,
                           String params, String code, String message, String error, String startTime,
                           String requestSize, String responseSize, String duration, String description) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("level", level);
            entry.put("logtype", type);
            entry.put("tag", tag);
            entry.put("status", status);
            entry.put("url", url);
            entry.put("params", params);
            entry.put("errcode", code);
            entry.put("errmsg", message);
            entry.put("error", error);
            entry.put("starttime", startTime);
            entry.put("requestsize", requestSize);
            entry.put("responsesize", responseSize);
            entry.put("duration", duration);
            entry.put("description", description);
            entry.put("logtime", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("ERROR".equals(level)) {
            Logger.error(TAG, entry.toString());
        } else {
            Logger.info(TAG, entry.toString());
        }
        queue(context, entry);
    }

    private static synchronized void queue(Context context, JSONObject entry) {
        final String uploadUrl = App.uploadLogUrl;
        if (TextUtils.isEmpty(uploadUrl) || App.requestQueue == null) {
            return;
        }
        pending.put(entry);
        long spanMs = App.getInstance() == null ? 0 : App.getInstance().uploadLogIntervalSeconds * 1000L;
        long now = System.currentTimeMillis();
        if (now - lastUpload < spanMs) {
            return;
        }
        lastUpload = now;
        final String logs = pending.toString();
        pending = new JSONArray();

        final HashMap<String, String> form = new HashMap<>();
        form.put("logs", logs);
        form.put("uid", context == null || App.getAccount(context) == null ? "" : nz(App.getAccount(context).getUid()));
        form.put("uuid", nz(App.deviceId));
        form.put("market", nz(App.marketChannel));
        form.put("from", "androidapp");
        StringRequest request = new StringRequest(Request.Method.POST, uploadUrl,
                response -> Logger.debug(TAG, "uploaded: " + response),
                volleyError -> Logger.debug(TAG, "upload failed: " + volleyError)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        App.requestQueue.add(request);
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
