/*
 * Models a paged list of questions: errcode and errmsg, a page count and a record count, three
 * more counts (addcount, ongoingcount, completecount), and a list of ListBean entries, each
 * holding one question's title, description, reply and related ids. Every count is a String, so a
 * caller that sums or compares counts must parse each one and handle null, which is what an unset
 * field holds. The list field and most of ListBean's fields are declared after their accessors,
 * which does not change behavior. Both classes only store and return values.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class MyQuestions implements Serializable {
    private int errcode;
    private String errmsg;
    /**
     * Because the counts are text, adding them joins strings: with addcount "3" and completecount
     * "5", addcount + completecount gives "35", not 8, so each must go through Integer.parseInt
     * first.
     */
    private String pagecount;
    private String addcount;
    private String ongoingcount;
    private String completecount;
    private String recordcount;

    public String getAddcount() {
        return addcount;
    }

    public String getCompletecount() {
        return completecount;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getOngoingcount() {
        return ongoingcount;
    }

    public String getPagecount() {
        return pagecount;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setAddcount(String addcount) {
        this.addcount = addcount;
    }

    public void setCompletecount(String completecount) {
        this.completecount = completecount;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setOngoingcount(String ongoingcount) {
        this.ongoingcount = ongoingcount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    /**
     * setList stores the caller's List object and getList returns it unchanged, so edits through
     * either reference show up in both.
     */
    private List<ListBean> list;

    /**
     * Static nested and Serializable; every field is a String, including the ids and the isRead
     * and isDefault flags, so checks on them use String equality and an unset flag reads null.
     */
    public static class ListBean implements Serializable {
        /**
         * addtime and replytime are kept as text, so sorting or comparing questions by time has to
         * work with whatever text format the values hold.
         */
        private String addtime;

        public String getAddtime() {
            return addtime;
        }

        public String getCategoryid() {
            return categoryid;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getOrderid() {
            return orderid;
        }

        /**
         * problem_description, problem_title and reply_content keep their underscores in both the
         * field names and the accessor names, so a rename has to change both together.
         */
        public String getProblem_description() {
            return problem_description;
        }

        public String getProblem_title() {
            return problem_title;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReplytime() {
            return replytime;
        }

        public String getState() {
            return state;
        }

        public String getUserid() {
            return userid;
        }

        public String getWorkername() {
            return workername;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public void setMasterid(String masterid) {
            this.masterid = masterid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setProblem_description(String problem_description) {
            this.problem_description = problem_description;
        }

        public void setProblem_title(String problem_title) {
            this.problem_title = problem_title;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public void setReplytime(String replytime) {
            this.replytime = replytime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setWorkername(String workername) {
            this.workername = workername;
        }

        /**
         * Fields declared after the accessors that use them; the placement has no effect on how
         * the accessors behave.
         */
        private String categoryid;
        private String courseName;
        private String courseid;
        private String isDefault;
        private String isRead;
        private String masterName;
        private String masterid;
        private String orderid;
        private String problem_description;
        private String problem_title;
        private String reply_content;
        private String replytime;
        private String state;
        private String userid;
        private String workername;


    }


}
