/*
 * Holds a response made of an error code, a message and a list of UnionPay entries. Each entry
 * carries a bank name and code, a fee subsidy, an installments number, a minimum limit and an
 * icon. toString prints the list through each entry's own toString.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class UnionResult implements Serializable {

    /**
     * UnionPay is a non-static inner class, so creating one needs an enclosing instance, as in
     * outer.new UnionPay(...). Each entry also keeps an implicit reference to that outer
     * UnionResult, and Java serialization of an entry therefore writes the enclosing UnionResult
     * along with it.
     */
    public class UnionPay implements Serializable {
        private String FeeSubsidy;
        private String installmentsnumber;
        private String bankname;
        private int MinimumLimit;
        private String bankcode;
        private String icon;

        /**
         * Sets only four fields. icon stays null and MinimumLimit stays 0 until their setters are
         * called.
         */
        public UnionPay(String bankname, String bankcode, String feeSubsidy, String installmentsnumber) {
            this.bankname = bankname;
            this.bankcode = bankcode;
            this.FeeSubsidy = feeSubsidy;
            this.installmentsnumber = installmentsnumber;
        }

        public String getBankcode() {
            return bankcode;
        }

        public String getBankname() {
            return bankname;
        }

        public String getFeeSubsidy() {
            return FeeSubsidy;
        }

        public String getIcon() {
            return icon;
        }

        public String getInstallmentsnumber() {
            return installmentsnumber;
        }

        public int getMinimumLimit() {
            return MinimumLimit;
        }

        public void setBankcode(String bankcode) {
            this.bankcode = bankcode;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setFeeSubsidy(String feeSubsidy) {
            this.FeeSubsidy = feeSubsidy;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInstallmentsnumber(String installmentsnumber) {
            this.installmentsnumber = installmentsnumber;
        }

        public void setMinimumLimit(int minimumLimit) {
            this.MinimumLimit = minimumLimit;
        }

        @Override
        public String toString() {
            return "UnionPay{" +
                    "FeeSubsidy='" + FeeSubsidy + '\'' +
                    ", installmentsnumber='" + installmentsnumber + '\'' +
                    ", bankname='" + bankname + '\'' +
                    ", MinimumLimit=" + MinimumLimit +
                    ", bankcode='" + bankcode + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }
    private int errcode;
    private String errmsg;
    /**
     * Null until setList is called. The getter returns this same list rather than a copy, so
     * changes made through it change this result.
     */
    private List<UnionPay> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<UnionPay> getList() {
        return list;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(List<UnionPay> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UnionResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", list=" + list +
                '}';
    }
}
