/*
 * Wraps the commodity-list reply in an envelope whose errcode and errmsg can only be read, plus a
 * replaceable list of ListBean items. Each item is a plain holder with no logic, and costprice and
 * price stay strings, so a blank or non-numeric price passes through untouched.
 */
package com.eltavo.mvp.bean;

import java.util.List;

/**
 * Reply of /commodity/commoditylist: the courses on sale shown on the home tab.
 */
public class MainFindCourseData {
    /**
     * Neither errcode nor errmsg has a setter, so nothing outside this class can change them;
     * errcode reads 0 when it was never filled.
     */
    private int errcode;
    private String errmsg;
    private List<ListBean> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One commodity. Prices are strings as the server sends them; teacherIconList holds avatar
     * URLs.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String subtitle;
        /**
         * Sits alongside price; this class never compares or checks either value.
         */
        private String costprice;
        private String price;
        /**
         * Null when absent; the getter returns the stored list itself, not a copy.
         */
        private List<String> teacherIconList;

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

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getCostprice() {
            return costprice;
        }

        public void setCostprice(String costprice) {
            this.costprice = costprice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getTeacherIconList() {
            return teacherIconList;
        }

        public void setTeacherIconList(List<String> teacherIconList) {
            this.teacherIconList = teacherIconList;
        }
    }
}
