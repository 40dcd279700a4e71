/*
 * Carries a coupon list reply: a status code and message, a total count, and a list of Coupon
 * entries, all read and written through plain getters and setters. Both the outer and inner
 * classes implement Serializable, so the object and its coupons can be written together. Neither
 * declares a serialVersionUID, so the default computed one applies. total and list are stored
 * separately, and nothing keeps total equal to list.size().
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class BangKaoCoupon implements Serializable{
    /**
     * errcode : 0
     * errmsg : ok
     * total : 2
     * list : [{"banxing":"0","couponid":"40a65d27db1c12df729c84e1b45b7f2f","coupontype":"0","courseid":"0","needamount":"0","price":10,"starttime":"2017.08.26","state":"1","title":"优惠券","validtime":"2017.08.26-2018.02.26"},{"banxing":"0","couponid":"226eca60e9b7214a8d0e2018944f6734","coupontype":"0","courseid":"0","needamount":"0","price":1000,"starttime":"2017.08.28","state":"1","title":"优惠券","validtime":"2017.08.28-2018.02.28"}]
     */

    private int errcode;
    private String errmsg;
    /**
     * Independent of list: a null or shorter list does not change this value, so loops should be
     * bounded by the list itself.
     */
    private int total;
    /**
     * Null until setList runs; toString then prints list=null rather than failing.
     */
    private List<Coupon> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Coupon> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(List<Coupon> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Appends list through List.toString, which calls Coupon.toString for each element.
     */
    @Override
    public String toString() {
        return "BangKaoCoupon{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class, so each Coupon keeps a hidden reference to the BangKaoCoupon it
     * was created from. One can only be built through an outer instance, as in outer.new Coupon(),
     * and serializing a Coupon also writes that outer object.
     */
    public class Coupon implements Serializable{
        /**
         * banxing : 0
         * couponid : 40a65d27db1c12df729c84e1b45b7f2f
         * coupontype : 0
         * courseid : 0
         * needamount : 0
         * price : 10.0
         * starttime : 2017.08.26
         * state : 1
         * title : 优惠券
         * validtime : 2017.08.26-2018.02.26
         */

        private String banxing;
        private String couponid;
        private String coupontype;
        private String courseid;
        /**
         * needamount is a String while price is a double, so comparing them needs parsing, for
         * example Double.parseDouble on a value like "0".
         */
        private String needamount;
        /**
         * Stored as a double, so the sample's integer price 10 reads back as 10.0 and prints that
         * way in toString.
         */
        private double price;
        private String starttime;
        private String state;
        private String title;
        /**
         * A single String that, in the sample, holds a start and an end joined by a hyphen; no
         * method here splits or checks it.
         */
        private String validtime;

        public String getBanxing() {
            return banxing;
        }

        public String getCouponid() {
            return couponid;
        }

        public String getCoupontype() {
            return coupontype;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getNeedamount() {
            return needamount;
        }

        public double getPrice() {
            return price;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public String getValidtime() {
            return validtime;
        }

        public void setBanxing(String banxing) {
            this.banxing = banxing;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public void setCoupontype(String coupontype) {
            this.coupontype = coupontype;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setNeedamount(String needamount) {
            this.needamount = needamount;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValidtime(String validtime) {
            this.validtime = validtime;
        }

        @Override
        public String
        toString() {
            return "Coupon{" +
                    "banxing='" + banxing + '\'' +
                    ", couponid='" + couponid + '\'' +
                    ", coupontype='" + coupontype + '\'' +
                    ", courseid='" + courseid + '\'' +
                    ", needamount='" + needamount + '\'' +
                    ", price=" + price +
                    ", starttime='" + starttime + '\'' +
                    ", state='" + state + '\'' +
                    ", title='" + title + '\'' +
                    ", validtime='" + validtime + '\'' +
                    '}';
        }
    }

}
