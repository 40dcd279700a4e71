/*
 * Holds a consumption history reply: a status code, a message, and a list of ConsumptionDetail
 * records. Each record has an add time, a Double amount, an order id and a title.
 */
package com.eltavo.mvp.bean;

import java.util.List;

public class Consumpotion {
    private int errcode;
    private String errmsg;
    private List<ConsumptionDetail> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ConsumptionDetail> getList() {
        return list;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(List<ConsumptionDetail> list) {
        this.list = list;
    }

    /**
     * List elements print in Object's default form, class name and hash code, because
     * ConsumptionDetail declares no toString of its own.
     */
    @Override
    public String toString() {
        return "Consumpotion{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class, so each record is created through an outer Consumpotion instance
     * and keeps a reference to it.
     */
    public class ConsumptionDetail {

        private String addtime;
        /**
         * A boxed Double, so it can be null; unboxing a null, as in getAmount() + 0, throws
         * NullPointerException.
         */
        private Double amount;
        private String orderid;
        private String title;

        public String getAddtime() {
            return addtime;
        }

        public Double getAmount() {
            return amount;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getTitle() {
            return title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
