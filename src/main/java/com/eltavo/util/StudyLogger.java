package com.eltavo.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.eltavo.App;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.Account;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Study-time log for the video, live and practice screens. The screen's task runs on a timer
 * every uploadlog_timespan_second (App.uploadLogIntervalSeconds, 60 s when unset); each log call then posts
 * one record, worth one period of watching or practising, to the log server named by
 * getClientInfo's uploadlogurl (App.uploadLogUrl). Nothing is sent while the server has logging
 * off (isuploadlog, App.isUploadLogEnabled) or while this logger is disabled (the screen is paused).
 */
public class StudyLogger {
    private static final String TAG = "StudyLogger";
    private static final int DEFAULT_PERIOD_SECONDS = 60;

    private final Context context;
    private Timer timer;
    private boolean enabled = true;
    private String action;
    private String courseId;

    public StudyLogger(Context context) {
        this.context = context;
    }

    private int periodSeconds() {
        int span = App.getInstance() == null ? 0 : App.getInstance().uploadLogIntervalSeconds;
        return span > 0 ? span : DEFAULT_PERIOD_SECONDS;
    }

    /** Runs the task every period, first after one period. */
    public void startTimer(TimerTask task) {
        stopTimer();
        long periodMs = periodSeconds() * 1000L;
        timer = new Timer(TAG, true);
        timer.scheduleAtFixedRate(task, periodMs, periodMs);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The action sent with video records, e.g. "watchlive", "watchvod" or "zywatchvod". */
    public void setAction(String action) {
        this.action = action;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    private String videoAction() {
        return TextUtils.isEmpty(action) ? "watchvod" : action;
    }

    /** One period spent on a video or live channel (kpid) of a module of a course. */
    public void logVideoWatchDetail(String kpid, String module, String courseId) {
        HashMap<String, String> record = new HashMap<>();
        record.put("action", videoAction());
        record.put("kpid", kpid);
        record.put("module", module);
        record.put("courseid", courseId);
        post(record);
    }

    /** Like logVideoWatchDetail, for the course set by setCourseId. */
    public void logWatchVod(String kpid, String module) {
        logVideoWatchDetail(kpid, module, courseId);
    }

    /**
     * One period spent on a question; params hold paperid, questionid, knowpointid and unitid.
     * The course is the one set by setCourseId.
     */
    public void logPractice(HashMap<String, String> params, String learnType) {
        HashMap<String, String> record = new HashMap<>(params);
        if (!record.containsKey("action")) {
            record.put("action", "shuati");
        }
        record.put("learntype", learnType);
        record.put("courseid", courseId);
        post(record);
    }

    /** One period spent on question qid; params hold paperid and the action. */
    public void logPracticeDetail(HashMap<String, String> params, String qid, String module, String courseId) {
        HashMap<String, String> record = new HashMap<>(params);
        if (!record.containsKey("action")) {
            record.put("action", "shuati");
        }
        record.put("qid", qid);
        record.put("module", module);
        record.put("courseid", courseId);
        post(record);
    }

    private void post(HashMap<String, String> record) {
        final String url = App.uploadLogUrl;
        if (!enabled || !App.isUploadLogEnabled || TextUtils.isEmpty(url) || App.requestQueue == null) {
            return;
        }
        Account account = App.getAccount(context);
        record.put("uid", account == null ? "" : account.getUid());
        record.put("sessionid", account == null ? "" : account.getSessionid());
        record.put("uuid", App.deviceId);
        record.put("market", App.marketChannel);
        record.put("from", "androidapp");
        record.put("timespan", String.valueOf(periodSeconds()));
        record.put("logtime", String.valueOf(System.currentTimeMillis()));
        final HashMap<String, String> form = new HashMap<>();
        // Volley refuses null values, so missing ones go out empty.
        for (Map.Entry<String, String> entry : record.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> Logger.debug(TAG, "logged " + form.get("action") + ": " + response),
                error -> Logger.debug(TAG, "log failed: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        App.requestQueue.add(request);
    }
}
