/*
 * Pairs a file name and url with an int pro value. The only constructor requires all three, so no
 * empty instance exists, though each setter can replace a value later.
 */
package com.eltavo.mvp.bean;

public class EditBoxData {
    private String fileName;
    private String fileUrl;
    private int pro;

    public EditBoxData(String fileName, String fileUrl, int pro) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.pro = pro;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getPro() {
        return pro;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }
}
