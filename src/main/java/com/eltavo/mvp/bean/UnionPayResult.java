/*
 * Holds an error code, an error message and an order state string, filled only through setters.
 * toString lists all three fields. Unlike the neighbouring result classes, it does not implement
 * Serializable.
 */
package com.eltavo.mvp.bean;

public class UnionPayResult {
    private int errcode;
    private String errmsg;
    private String orderstate;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    @Override
    public String toString() {
        return "UnionPayResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", orderstate='" + orderstate + '\'' +
                '}';
    }
}
