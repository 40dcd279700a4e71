/*
 * Models the open-class reply as a mutable envelope holding three lesson lists and the learner's
 * state. Recorded lessons reuse the preview lesson's fields by subclassing PreviewListBean, so a
 * field added there appears in both, while live sessions carry their own schedule, state and
 * homework flag. TeacherInfo is defined here and also used by the live-detail reply. No getter
 * copies or checks anything, so a list may be null and a numeric field falls back to 0 when unset.
 */
package com.eltavo.mvp.bean;

import java.util.List;

/**
 * Reply of /zypublicclass/getcourse: one open class with its preview lessons, recorded lessons and
 * live sessions.
 */
public class MainStudyCourseData {
    /**
     * Read-only here, like errmsg: neither field has a setter.
     */
    private int errcode;
    private String errmsg;
    /**
     * Held as text, unlike learntime, which is a long; this class never converts one into the
     * other.
     */
    private String syncLearnTime;
    /**
     * An int flag; 0 is also what it reads when the reply omitted it, so absence and a real 0 look
     * the same.
     */
    private int isEnrollment;
    /**
     * A long, so large totals fit where an int would overflow; this class does not fix the unit.
     */
    private long learntime;
    /**
     * Each of the three lists may independently be null or empty; check before iterating.
     */
    private List<PreviewListBean> previewList;
    private List<VideoListBean> videoList;
    private List<LiveListBean> liveList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getSyncLearnTime() {
        return syncLearnTime;
    }

    public void setSyncLearnTime(String syncLearnTime) {
        this.syncLearnTime = syncLearnTime;
    }

    public int getIsEnrollment() {
        return isEnrollment;
    }

    public void setIsEnrollment(int isEnrollment) {
        this.isEnrollment = isEnrollment;
    }

    public long getLearntime() {
        return learntime;
    }

    public void setLearntime(long learntime) {
        this.learntime = learntime;
    }

    public List<PreviewListBean> getPreviewList() {
        return previewList;
    }

    public void setPreviewList(List<PreviewListBean> previewList) {
        this.previewList = previewList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListBean> liveList) {
        this.liveList = liveList;
    }

    /**
     * A preview lesson. rate is the percent watched (0-100).
     */
    public static class PreviewListBean {
        private String id;
        private String uuid;
        private String zy_courseid;
        private String title;
        /**
         * Stored as given; nothing here clamps it to 0-100, so a caller drawing a progress bar
         * should bound the value itself.
         */
        private int rate;
        private TeacherInfo teacherInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getZy_courseid() {
            return zy_courseid;
        }

        public void setZy_courseid(String zy_courseid) {
            this.zy_courseid = zy_courseid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public TeacherInfo getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(TeacherInfo teacherInfo) {
            this.teacherInfo = teacherInfo;
        }
    }

    /**
     * A recorded lesson. rate is the percent watched (0-100).
     */
    public static class VideoListBean extends PreviewListBean {
    }

    /**
     * A live session. state is one of 未开始, 直播中, 看回放, 剪辑中; hasHomework 0 hides the homework entry.
     */
    public static class LiveListBean {
        private String id;
        private String uuid;
        private String zy_courseid;
        private String title;
        /**
         * Compared as text, so match it with equals against the exact Chinese labels; a null or
         * unknown state matches none of them.
         */
        private String state;
        /**
         * dayOfWeek, starttime and endtime are kept as separate strings and are never parsed or
         * combined here.
         */
        private String dayOfWeek;
        private String starttime;
        private String endtime;
        /**
         * Under the stated rule, any value other than 0 leaves the homework entry visible.
         */
        private int hasHomework;
        private TeacherInfo teacherInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getZy_courseid() {
            return zy_courseid;
        }

        public void setZy_courseid(String zy_courseid) {
            this.zy_courseid = zy_courseid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getHasHomework() {
            return hasHomework;
        }

        public void setHasHomework(int hasHomework) {
            this.hasHomework = hasHomework;
        }

        public TeacherInfo getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(TeacherInfo teacherInfo) {
            this.teacherInfo = teacherInfo;
        }
    }

    /**
     * The lesson's teacher: name and avatar URL.
     */
    public static class TeacherInfo {
        /**
         * The field names are lower-case with no separators, so the accessors are getTeachername
         * and getTeachericon.
         */
        private String teachername;
        private String teachericon;

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTeachericon() {
            return teachericon;
        }

        public void setTeachericon(String teachericon) {
            this.teachericon = teachericon;
        }
    }
}
