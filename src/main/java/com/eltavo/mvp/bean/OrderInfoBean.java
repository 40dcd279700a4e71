package com.eltavo.mvp.bean;

/**
 * Reply of /order/createpayorder and /order/accountRecharge: the Alipay order string and the
 * trade number used for the other gateways.
 */
public class OrderInfoBean {
    private int errcode;
    private String errmsg;
    private String alipay_orderinfo;
    private String out_trade_no;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAlipay_orderinfo() {
        return alipay_orderinfo;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
