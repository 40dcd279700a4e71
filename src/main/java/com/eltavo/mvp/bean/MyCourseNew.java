/*
 * Models a response that carries errcode and errmsg alongside a course's full and short names, a
 * queNum count and a list of Videomodulelist entries. Videomodulelist is an inner (non-static)
 * class, so each instance holds a hidden reference to an enclosing MyCourseNew and needs one to be
 * created, as in outer.new Videomodulelist(). When an entry is serialized, that enclosing object
 * is written with it; this works because MyCourseNew is itself Serializable. No field is
 * initialized, so Strings and the list start as null and ints as 0.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class MyCourseNew implements Serializable {
    private int errcode;
    private String errmsg;
    private String courseName;
    private String shortCourseName;
    private int queNum;

    public List<Videomodulelist> getVideomodulelist() {
        return videomodulelist;
    }

    public void setVideomodulelist(List<Videomodulelist> videomodulelist) {
        this.videomodulelist = videomodulelist;
    }

    /**
     * Declared after its accessors; setVideomodulelist stores the caller's List object and the
     * getter returns that same object.
     */
    private List<Videomodulelist> videomodulelist;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getShortCourseName() {
        return shortCourseName;
    }

    /**
     * The parameter is named courseName, but the value goes only to shortCourseName, so this
     * setter never changes courseName.
     */
    public void setShortCourseName(String courseName) {
        this.shortCourseName = courseName;
    }

    public int getQueNum() {
        return queNum;
    }

    public void setQueNum(int queNum) {
        this.queNum = queNum;
    }

    /**
     * Because this is an inner class, code that builds entries without an enclosing MyCourseNew
     * instance cannot compile, and serializing a single entry also writes out its whole enclosing
     * response.
     */
    public class Videomodulelist implements Serializable{
        private String cover;
        private String descriptions;
        /**
         * isHavePaper and videocount are the only ints and read 0 when unset; the other fields,
         * including isUnlock declared below its accessors, are Strings that read null.
         */
        private int isHavePaper;

        public String getIsUnlock() {
            return isUnlock;
        }

        public void setIsUnlock(String isUnlock) {
            this.isUnlock = isUnlock;
        }

        private String isUnlock;
        private String module;
        private String rate;
        private String state;
        private String title;
        private String validay;
        private int videocount;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public int getIsHavePaper() {
            return isHavePaper;
        }

        public void setIsHavePaper(int isHavePaper) {
            this.isHavePaper = isHavePaper;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValiday() {
            return validay;
        }

        public void setValiday(String validay) {
            this.validay = validay;
        }

        public int getVideocount() {
            return videocount;
        }

        public void setVideocount(int videocount) {
            this.videocount = videocount;
        }
    }
}
