/*
 * Holds a coupon list response: an error code and message, a count, and a list of Coupon entries,
 * each of which keeps every attribute as text. All of these types are Serializable so the whole
 * response can be serialized as one object graph, which requires the nested Coupon to be
 * Serializable too. The two toString methods chain, because the outer one concatenates couponList
 * and List.toString calls toString on each Coupon.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class YTKCoupon implements Serializable {

    /**
     * errcode and errmsg carry the outcome of the request. Nothing in this class interprets them,
     * so callers decide what each code means.
     */
    private int errcode;
    private String errmsg;
    /**
     * count is stored separately from couponList, and no code here keeps it equal to
     * couponList.size().
     */
    private int count;
    /**
     * Null until set, since there is no default value, so callers must null-check before
     * iterating.
     */
    private List<Coupon> couponList;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /**
     * Money, limit, total and time values are all kept as String. Any arithmetic or date
     * comparison needs parsing first, and a malformed value only fails at that point.
     */
    public static class Coupon implements Serializable{

        private String commodityScope;
        private String couponId;
        private String couponType;
        private String discountMoney;
        private String endtime;
        private String limitPerPerson;
        private String needMoney;
        private String rulesOfUse;
        private String starttime;
        private String title;
        private String totalNum;
        /**
         * The accessors are named getcType and setcType with a lowercase c, so code calling them
         * must use that exact casing.
         */
        private String cType;

        public String getCommodityScope() {
            return commodityScope;
        }

        public void setCommodityScope(String commodityScope) {
            this.commodityScope = commodityScope;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getLimitPerPerson() {
            return limitPerPerson;
        }

        public void setLimitPerPerson(String limitPerPerson) {
            this.limitPerPerson = limitPerPerson;
        }

        public String getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }

        public String getRulesOfUse() {
            return rulesOfUse;
        }

        public void setRulesOfUse(String rulesOfUse) {
            this.rulesOfUse = rulesOfUse;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getcType() {
            return cType;
        }

        public void setcType(String cType) {
            this.cType = cType;
        }

        @Override
        public String toString() {
            return "Coupon{" +
                    "commodityScope='" + commodityScope + '\'' +
                    ", couponId='" + couponId + '\'' +
                    ", couponType='" + couponType + '\'' +
                    ", discountMoney='" + discountMoney + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", limitPerPerson='" + limitPerPerson + '\'' +
                    ", needMoney='" + needMoney + '\'' +
                    ", rulesOfUse='" + rulesOfUse + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", title='" + title + '\'' +
                    ", totalNum='" + totalNum + '\'' +
                    ", cType='" + cType + '\'' +
                    '}';
        }
    }

    /**
     * Prints couponList through List.toString, so each Coupon appears in its own Coupon{...} form,
     * and a null list prints as null.
     */
    @Override
    public String toString() {
        return "YTKCoupon{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", count=" + count +
                ", couponList=" + couponList +
                '}';
    }
}
