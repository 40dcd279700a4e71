/*
 * Holds a payment-order response: an int status code and message plus a nested PayOrderInfo
 * carrying amount, expiry, merchant, order id and signature data, all as strings. Values pass only
 * through plain setters and getters with no validation or conversion. Unlike HomeworkResult,
 * neither class here implements Serializable.
 */
package com.eltavo.mvp.bean;

public class JDResult {

    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a code set to 0.
     */
    private int errcode;
    private String errmsg;
    private PayOrderInfo payOrderInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PayOrderInfo getPayOrderInfo() {
        return payOrderInfo;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPayOrderInfo(PayOrderInfo payOrderInfo) {
        this.payOrderInfo = payOrderInfo;
    }

    /**
     * A null payOrderInfo prints as payOrderInfo=null; otherwise its own toString is used.
     */
    @Override
    public String toString() {
        return "JDResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", payOrderInfo=" + payOrderInfo +
                '}';
    }

    /**
     * Non-static inner class, so building one needs a JDResult instance, as in result.new
     * PayOrderInfo(), and it keeps a reference to that outer object.
     */
    public class PayOrderInfo {

        /**
         * Amount and expireTime are strings, so any sum or time comparison needs parsing by the
         * caller.
         */
        private String amount;
        private String expireTime;
        private String merchant;
        private String orderId;
        private String signData;

        public String getAmount() {
            return amount;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSignData() {
            return signData;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }

        @Override
        public String toString() {
            // Prints all five fields, including signData in full, so logged output carries the
            // whole value.
            return "PayOrderInfo{" +
                    "amount='" + amount + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    ", merchant='" + merchant + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", signData='" + signData + '\'' +
                    '}';
        }
    }
}
