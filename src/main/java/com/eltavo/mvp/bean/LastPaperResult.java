/*
 * Plain data holder for a result carrying an error code, error message, current state and paper
 * id, with getters, setters and a toString listing all four fields.
 */
package com.eltavo.mvp.bean;

public class LastPaperResult {

    /**
     * Boxed, so an unset code stays null instead of defaulting to 0.
     */
    private Integer errcode;
    private String errmsg;
    private String CurState;
    private String paperid;

    public String getCurState() {
        return CurState;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPaperid() {
        return paperid;
    }

    /**
     * The field name differs from the parameter only in case, so the assignment needs no this
     * qualifier.
     */
    public void setCurState(String curState) {
        CurState = curState;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    @Override
    public String toString() {
        return "LastPaperResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", CurState='" + CurState + '\'' +
                ", paperid='" + paperid + '\'' +
                '}';
    }

}
