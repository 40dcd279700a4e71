/*
 * Carries a balance reply made of an int status code, a message and a double balance, with
 * getters, setters and a toString.
 */
package com.eltavo.mvp.bean;

public class BalanceBean {

    /**
     * errcode : 0
     * errmsg : ok
     * balance : 217
     */

    private int errcode;
    private String errmsg;
    private double balance;

    public double getBalance() {
        return balance;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * The balance is printed inside quotes in double form, so a balance of 217 renders as
     * balance='217.0'.
     */
    @Override
    public String toString() {
        return "BalanceBean{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
