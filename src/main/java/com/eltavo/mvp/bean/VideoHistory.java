/*
 * Records one watched video: its id and title, URLs for several definitions, progress in
 * milliseconds, watch time and course identifiers. The static helpers read or strip the definition
 * markers embedded in URLs, with separate marker sets for on-demand and live streams. Records can
 * be serialized with Java serialization or turned into JSON with Gson. getSharedPreferences picks
 * one of two private preference stores. compareTo orders records by watch time.
 */
package com.eltavo.mvp.bean;

import android.content.SharedPreferences;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 观看记录实体
 */
public class VideoHistory implements Serializable, Comparable<VideoHistory> {
    private static final long serialVersionUID = 9013356046495041374L;
    private static final String LOCAL_SHAREPREFERENCE_NAME = "LOCAL_VIDEO_PREFERENCES";
    private static final String SHAREPREFERENCE_NAME = "VIDEO_PREFERENCES";
    private String vid;// 视频id
    private String title;// 视频标题
    private String learntype;
    private String url;// 视频地址
    private String ldUrl;
    private String hdUrl;
    private String sdUrl;
    private String remark;// 视频备注
    /**
     * Besides the special values -1 and 0, the value is read as milliseconds by getFormatProgress.
     */
    private long progress;// 观看进度，-1为已看完
    private String TypeName;
    private Date watchTime;// 观看时间
    private String courseId;// 课程id
    private String moduleId;// 课程类型id

    public VideoHistory() {
    }

    /**
     * Only the first marker found is removed, checked in the order -ld, -hd, -sd. replace then
     * removes every occurrence of that marker, so "a-hd.mp4" becomes "a.mp4". If the removal
     * leaves an empty string, the original URL is returned. Null or empty input gives "".
     */
    public static String deleteDefitionFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String mUrl = "";
        if (url.contains("-ld")) {
            mUrl = url.replace("-ld", "");
        } else if (url.contains("-hd")) {
            mUrl = url.replace("-hd", "");
        } else if (url.contains("-sd")) {
            mUrl = url.replace("-sd", "");
        }
        return TextUtils.isEmpty(mUrl) ? url : mUrl;
    }

    /**
     * Same scheme for live stream markers, checked in the order _lud, _lhd, _lsd, _lld.
     */
    public static String deleteDefitionLiveFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String mUrl = "";
        if (url.contains("_lud")) {
            mUrl = url.replace("_lud", "");
        } else if (url.contains("_lhd")) {
            mUrl = url.replace("_lhd", "");
        } else if (url.contains("_lsd")) {
            mUrl = url.replace("_lsd", "");
        } else if (url.contains("_lld")) {
            mUrl = url.replace("_lld", "");
        }
        return TextUtils.isEmpty(mUrl) ? url : mUrl;
    }

    /**
     * Returns 0 for -ld or for no marker, 1 for -sd and 2 for -hd. -sd is checked first, so a URL
     * holding both -sd and -hd gives 1. url must not be null.
     */
    public static int getDefinitionFlag(String url) {
        if (url.contains("-ld")) {
            return 0;
        } else if (url.contains("-sd")) {
            return 1;
        } else if (url.contains("-hd")) {
            return 2;
        }
        return 0;
    }

    /**
     * With no live marker the first label is kept as the default. url must not be null.
     */
    public static String getDefinitionLiveString(String url) {
        String definition = "原画";
        if (url.contains("_lud")) {
            definition = "超清";
        } else if (url.contains("_lhd")) {
            definition = "高清";
        } else if (url.contains("_lsd")) {
            definition = "标清";
        } else if (url.contains("_lld")) {
            definition = "普清";
        }
        return definition;
    }

    /**
     * A URL without a marker gets the same label as one marked -ld.
     */
    public static String getDefinitionString(String url) {
        String definition = "普清";
        if (url.contains("-ld")) {
            definition = "普清";
        } else if (url.contains("-sd")) {
            definition = "标清";
        } else if (url.contains("-hd")) {
            definition = "高清";
        }
        return definition;
    }

    /**
     * isLocal chooses between two separate private stores, so entries saved in one are not visible
     * through the other.
     */
    public static SharedPreferences getSharedPreferences(Context context, boolean isLocal) {
        if (isLocal) {
            return context.getSharedPreferences(LOCAL_SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * -1 and 0 get fixed texts; any other value is cut to whole seconds and split into hours,
     * minutes and seconds. For example, 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5
     * seconds. Leading zero units are left out, so 65000 ms shows only minutes and seconds (1 and
     * 5).
     */
    public String getFormatProgress() {
        String progressStr;
        if (progress == -1) {
            progressStr = new String("已看完");
        } else if (progress == 0) {
            progressStr = new String("未观看");
        } else {
            int timeCount = (int) (progress / 1000);
            int SECONDS_PER_MINUTE = 60;// 一分钟=60秒
            int SECONDS_PER_HOUR = 60 * 60;// 一小时=3600秒
            int seconds = timeCount % SECONDS_PER_MINUTE;
            int minutes = (timeCount / SECONDS_PER_MINUTE) % SECONDS_PER_MINUTE;
            int hours = timeCount / SECONDS_PER_HOUR;
            if (hours > 0) {
                progressStr = new String("已观看" + hours + "时" + minutes + "分" + seconds + "秒");
            } else if (minutes > 0) {
                progressStr = new String("已观看" + minutes + "分" + seconds + "秒");
            } else {
                progressStr = new String("已观看" + seconds + "秒");
            }
        }
        return progressStr;
    }

    /**
     * The URL getters fall back in a chain: hd to sd, sd to ld, ld to url, and url to "". With
     * only url set, all three definition getters return url, and none of them ever returns null.
     */
    public String getHdUrl() {
        return TextUtils.isEmpty(hdUrl) ? getSdUrl() : hdUrl;
    }

    public String getLdUrl() {
        return TextUtils.isEmpty(ldUrl) ? getUrl() : ldUrl;
    }

    public String getLearntype() {
        return learntype;
    }

    public String getModuleId() {
        return moduleId;
    }

    public long getProgress() {
        return progress;
    }

    public String getRemark() {
        return remark;
    }

    public String getSdUrl() {
        return TextUtils.isEmpty(sdUrl) ? getLdUrl() : sdUrl;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "未知视频标题" : title;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String getVid() {
        return vid;
    }

    /**
     * A missing watch time reads as the current moment, so this getter never returns null.
     */
    public Date getWatchTime() {
        return watchTime == null ? new Date() : watchTime;
    }

    /**
     * Reads the raw field, so a record without a watch time is never today. The date is compared
     * as yyyy-MM-dd in the default time zone.
     */
    public boolean isToday() {
        if (watchTime == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (sdf.format(watchTime).toString().equals(sdf.format(new Date()).toString())) {
            return true;
        } else {
            return false;
        }
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public void setLdUrl(String ldUrl) {
        this.ldUrl = ldUrl;
    }

    public void setLearntype(String learntype) {
        this.learntype = learntype;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSdUrl(String sdUrl) {
        this.sdUrl = sdUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchTime(Date watchTime) {
        this.watchTime = watchTime;
    }

    /**
     * Gson leaves out static fields, so only the instance fields, including watchTime, appear in
     * the JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Orders records oldest first by watch time. Both sides go through getWatchTime, so a record
     * without a watch time compares as if it were watched at the moment of the call.
     */
    @Override
    public int compareTo(VideoHistory another) {
        if (another.getWatchTime() == null) {
            return 1;
        } else {
            Date anotherWatchTime = another.getWatchTime();
            return getWatchTime() == null ? -1 : getWatchTime().compareTo(anotherWatchTime);
        }
    }
}
