/*
 * Carries the order-detail reply as one flat mutable object. It holds the envelope fields, the
 * order's prices and dates, the deposit-and-balance fields, and a list of the courses bought.
 * Every price, date and state is a string kept exactly as received, so amounts must be parsed
 * before they are added or compared, and dates before they are ordered. Each Courselist entry
 * holds only a course id, a validity value and the deposit-study flag, and nothing here checks
 * that the prices add up.
 */
package com.eltavo.mvp.bean;

import java.util.List;

/**
 * Reply of /order/getOrderDetail. Prices are strings as the server sends them; orderCourseDetail is
 * the course description HTML. The zy* fields describe a deposit (dingjin) and balance (rest) order.
 */
public class OrderDetail {
    /**
     * An int, so an absent code reads 0 and looks the same as an explicit 0.
     */
    private int errcode;
    private String errmsg;
    private String orderid;
    private String title;
    private String subTitle;
    private String cover;
    private String createtime;
    /**
     * totalprice, realprice, amountdue and couponprice are four separate strings; this class
     * neither enforces nor computes any relation between them.
     */
    private String totalprice;
    private String realprice;
    private String amountdue;
    private String couponprice;
    /**
     * state and delState are independent string codes, and this class does not map either of them
     * to a label.
     */
    private String state;
    private String delState;
    /**
     * delDate, completeTime, createtime and restPayTime are raw strings in whatever format the
     * server sent; none is parsed here.
     */
    private String delDate;
    private String completeTime;
    /**
     * Because this is markup, putting it in a plain text view would show the tags instead of
     * rendering them.
     */
    private String orderCourseDetail;
    /**
     * zyState, zyDingjin and zyRest are strings; the deposit and the balance are not summed here
     * or checked against totalprice.
     */
    private String zyState;
    private String zyActivityId;
    private String zyDingjin;
    private String zyRest;
    private String restPayTime;
    /**
     * Stored as given; this class does not fix which values are allowed.
     */
    private String payWayRest;
    /**
     * Null when absent; the getter returns the stored list, so changes made through it affect this
     * object.
     */
    private List<Courselist> courselist;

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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getAmountdue() {
        return amountdue;
    }

    public void setAmountdue(String amountdue) {
        this.amountdue = amountdue;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDelState() {
        return delState;
    }

    public void setDelState(String delState) {
        this.delState = delState;
    }

    public String getDelDate() {
        return delDate;
    }

    public void setDelDate(String delDate) {
        this.delDate = delDate;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getOrderCourseDetail() {
        return orderCourseDetail;
    }

    public void setOrderCourseDetail(String orderCourseDetail) {
        this.orderCourseDetail = orderCourseDetail;
    }

    public String getZyState() {
        return zyState;
    }

    public void setZyState(String zyState) {
        this.zyState = zyState;
    }

    public String getZyActivityId() {
        return zyActivityId;
    }

    public void setZyActivityId(String zyActivityId) {
        this.zyActivityId = zyActivityId;
    }

    public String getZyDingjin() {
        return zyDingjin;
    }

    public void setZyDingjin(String zyDingjin) {
        this.zyDingjin = zyDingjin;
    }

    public String getZyRest() {
        return zyRest;
    }

    public void setZyRest(String zyRest) {
        this.zyRest = zyRest;
    }

    public String getRestPayTime() {
        return restPayTime;
    }

    public void setRestPayTime(String restPayTime) {
        this.restPayTime = restPayTime;
    }

    public String getPayWayRest() {
        return payWayRest;
    }

    public void setPayWayRest(String payWayRest) {
        this.payWayRest = payWayRest;
    }

    public List<Courselist> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<Courselist> courselist) {
        this.courselist = courselist;
    }


    /**
     * A course in the order. isDepositStudy "1" allows study after paying the deposit.
     */
    public static class Courselist {
        private String courseid;
        /**
         * Text, not a number; parse it before using it as a count.
         */
        private String commodity_validday;
        /**
         * Test it with "1".equals(...); any other value, including null, fails that check.
         */
        private String isDepositStudy;

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getCommodity_validday() {
            return commodity_validday;
        }

        public void setCommodity_validday(String commodity_validday) {
            this.commodity_validday = commodity_validday;
        }

        public String getIsDepositStudy() {
            return isDepositStudy;
        }

        public void setIsDepositStudy(String isDepositStudy) {
            this.isDepositStudy = isDepositStudy;
        }
    }
}
