package com.eltavo.mvp.bean;

/**
 * Reply of /myStudyCenter/getSaleOrCustomer: the course adviser to add on WeChat.
 */
public class Teacher {
    private int errcode;
    private String errmsg;
    private TeacherInfo teacherInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    /**
     * qrcode is an image URL; tel is the WeChat id the user copies.
     */
    public static class TeacherInfo {
        private String qrcode;
        private String tel;

        public String getQrcode() {
            return qrcode;
        }

        public String getTel() {
            return tel;
        }
    }
}
