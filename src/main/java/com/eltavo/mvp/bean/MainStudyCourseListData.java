/*
 * Wraps the course-list reply as read-only errcode and errmsg plus a settable list of id and title
 * pairs; a null or empty list leaves nothing to show.
 */
package com.eltavo.mvp.bean;

import java.util.List;

/**
 * Reply of /zypublicclass/getcourselist: the open classes; the first one is shown.
 */
public class MainStudyCourseListData {
    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds just one class's id and title, both as strings.
     */
    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
