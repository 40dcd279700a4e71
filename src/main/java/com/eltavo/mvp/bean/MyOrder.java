/*
 * Models a paged list of orders: errcode and errmsg, total and pagecount kept as Strings, and a
 * list of nested data entries, each holding one order's price, state, timing and commodity fields.
 * Both classes are Serializable holders whose only logic is toString, which builds a readable text
 * dump of every field. The outer toString joins the list into its text, which calls each entry's
 * own toString, so one call prints every order's fields. No field has an initializer, so every
 * String and the list start as null, and toString prints them as the text null rather than
 * failing.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrder implements Serializable {
    private int errcode;
    private String errmsg;
    private String total;
    private String pagecount;
    /**
     * The nested type is also named data in lowercase, so inside MyOrder the name data means this
     * field in expressions and the nested class in type positions such as List<data>.
     */
    private List<data> data;

    public List<data> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPagecount() {
        return pagecount;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<data> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while errcode and data are not, so an empty
        // errmsg prints as errmsg='' and a null one as errmsg='null'; a null list prints
        // data=null, and a present list prints in its own toString form, which for common List
        // types is a bracketed, comma-separated run of entries.
        return "MyOrder{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", total='" + total + '\'' +
                ", pagecount='" + pagecount + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so entries hold no reference to the MyOrder that contains them and can be
     * created and serialized on their own.
     */
    public static class data implements Serializable {
        private String orderid;
        /**
         * price and realPrice are both text, so any sum or comparison needs the caller to parse
         * them and to handle null or non-numeric values first.
         */
        private String price;
        private String realPrice;
        private String orderguid;
        private String createtime;
        private String state;
        private String statename;
        private String expirationtime;
        /**
         * CommodityId and CommodityTitle begin with a capital letter; their setters assign without
         * this. because the parameter names commodityId and commodityTitle differ in case from the
         * fields and so do not shadow them.
         */
        private String CommodityId;
        private String coursename;
        private String orderType;
        private String courseid;
        private String module;
        private String validTime;
        private String CommodityTitle;
        private String cover;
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

        /**
         * subTitle and the zy* fields are declared here, after the accessors for the zy* fields;
         * accessors can refer to a field declared anywhere in the class, so this split only
         * affects where a reader finds them.
         */
        private String subTitle;
        private String zyActivityId;
        private String zyDingjin;
        private String zyRest;
        private String delState;

        public String getDelState() {
            return delState;
        }

        public void setDelState(String delState) {
            this.delState = delState;
        }

        public String getRestPayTime() {
            return restPayTime;
        }

        public void setRestPayTime(String restPayTime) {
            this.restPayTime = restPayTime;
        }

        public String getFinishtime() {
            return finishtime;
        }

        public void setFinishtime(String finishtime) {
            this.finishtime = finishtime;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public String getZyState() {
            return zyState;
        }

        public void setZyState(String zyState) {
            this.zyState = zyState;
        }

        /**
         * These four fields are declared after their own accessors and appear last in toString, in
         * this same order.
         */
        private String restPayTime;
        private String finishtime;
        private String orderdate;
        private String zyState;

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

        public String getCommodityTitle() {
            return CommodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            CommodityTitle = commodityTitle;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPrice() {
            return price;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getOrderguid() {
            return orderguid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getState() {
            return state;
        }

        public String getStatename() {
            return statename;
        }

        public String getExpirationtime() {
            return expirationtime;
        }

        public String getCommodityId() {
            return CommodityId;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getModule() {
            return module;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public void setOrderguid(String orderguid) {
            this.orderguid = orderguid;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }

        public void setExpirationtime(String expirationtime) {
            this.expirationtime = expirationtime;
        }

        public void setCommodityId(String commodityId) {
            CommodityId = commodityId;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setModule(String module) {
            this.module = module;
        }

        @Override
        public String toString() {
            // Lists every one of the 25 fields of an entry, with each value in single quotes; a
            // field added to the class does not show up here unless it is also added to this
            // chain.
            return "data{" +
                    "orderid='" + orderid + '\'' +
                    ", price='" + price + '\'' +
                    ", realPrice='" + realPrice + '\'' +
                    ", orderguid='" + orderguid + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", state='" + state + '\'' +
                    ", statename='" + statename + '\'' +
                    ", expirationtime='" + expirationtime + '\'' +
                    ", CommodityId='" + CommodityId + '\'' +
                    ", coursename='" + coursename + '\'' +
                    ", orderType='" + orderType + '\'' +
                    ", courseid='" + courseid + '\'' +
                    ", module='" + module + '\'' +
                    ", validTime='" + validTime + '\'' +
                    ", CommodityTitle='" + CommodityTitle + '\'' +
                    ", cover='" + cover + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", zyActivityId='" + zyActivityId + '\'' +
                    ", zyDingjin='" + zyDingjin + '\'' +
                    ", zyRest='" + zyRest + '\'' +
                    ", delState='" + delState + '\'' +
                    ", restPayTime='" + restPayTime + '\'' +
                    ", finishtime='" + finishtime + '\'' +
                    ", orderdate='" + orderdate + '\'' +
                    ", zyState='" + zyState + '\'' +
                    '}';
        }
    }
}
