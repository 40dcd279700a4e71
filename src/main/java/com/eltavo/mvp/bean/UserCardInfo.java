/*
 * Holds a response listing a user's saved cards, each with a bank, a token, the card's last digits
 * and a phone number, plus an error code and message. toString prints the cards through each
 * card's toString.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCardInfo implements Serializable {

    /**
     * A non-static inner class, so each UserCard needs an enclosing UserCardInfo to be created.
     * Serializing a card also serializes that enclosing object through the implicit outer
     * reference.
     */
    public class UserCard implements Serializable {
        private String bank;
        private String token;
        private String creditcardlastbit;
        private String phone;

        public String getBank() {
            return bank;
        }

        public String getCreditcardlastbit() {
            return creditcardlastbit;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setCreditcardlastbit(String creditcardlastbit) {
            this.creditcardlastbit = creditcardlastbit;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            return "UserCard{" +
                    "bank='" + bank + '\'' +
                    ", token='" + token + '\'' +
                    ", creditcardlastbit='" + creditcardlastbit + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
    /**
     * Null until setList is called. getList hands back this same ArrayList, not a copy.
     */
    private ArrayList<UserCard> list;
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ArrayList<UserCard> getList() {
        return list;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(ArrayList<UserCard> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UserCardInfo{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", list=" + list +
                '}';
    }
}
