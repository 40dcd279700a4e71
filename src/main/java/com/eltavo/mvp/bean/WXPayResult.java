/*
 * Holds the unified-order reply: an error code and message beside a nested Data whose fields are
 * read through getters only.
 */
package com.eltavo.mvp.bean;

/**
 * Reply of /wxpay/unifiedOrder: the fields of a WeChat PayReq. "pack" is the package value.
 */
public class WXPayResult {
    private int errcode;
    private String errmsg;
    /**
     * Nothing in this class creates it, so getData returns null unless the reply filled it.
     */
    private Data data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named pack because package is a Java keyword and cannot be a field name.
         */
        private String pack;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPack() {
            return pack;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
