/*
 * Holds one course's electronic-agreement record as plain String fields with getters and setters,
 * with no checks or conversions. Every status is text, so callers compare codes such as "0" or "1"
 * with equals.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;

public class AgreementBean implements Serializable{
    /**
     * id
     */
    private String id;
    /**
     * 课程id
     */
    private String courseid;
    /**
     * 课程名
     */
    private String coursename;
    /**
     * 课程有效截止时间
     */
    private String endtime;
    /**
     * 电子协议id
     */
    private String agreementid;
    /**
     * 是否签署补充协议 0：无 1：有
     */
    private String state;
    /**
     * 补充协议id
     */
    private String suplementid;
    /**
     * 隶属于
     */
    private String masterid;
    /**
     * 协议状态 0：可签署 1：已签署 2：已失效
     */
    private String agreestate;
    /**
     * 课程类型  0课程  1 圈子
     */
    private String coursetype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAgreementid() {
        return agreementid;
    }

    public void setAgreementid(String agreementid) {
        this.agreementid = agreementid;
    }

    /**
     * state records whether a supplementary agreement exists, and agreestate tracks the
     * agreement's own status. They are separate fields, and setting one does not touch the other.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSuplementid() {
        return suplementid;
    }

    public void setSuplementid(String suplementid) {
        this.suplementid = suplementid;
    }

    public String getMasterid() {
        return masterid;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public String getAgreestate() {
        return agreestate;
    }

    public void setAgreestate(String agreestate) {
        this.agreestate = agreestate;
    }

    /**
     * No initializer, so an unset value is null, not one of the listed codes.
     */
    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }
}
