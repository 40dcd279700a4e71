/*
 * Describes a file attachment by title, url and extension, and keeps an icon resource id derived
 * from the extension. The three-argument constructor and setType both run fileState, so the icon
 * follows the type. The no-argument constructor leaves iconId null until setType or setIconId is
 * called.
 */
package com.eltavo.mvp.bean;

import com.eltavo.jrqcn.R;

public class Attachment {
    private String title;
    private String url;
    private String type;
    private Integer iconId;
    @Override
    public String toString() {
        return "Attachment{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", iconId=" + iconId +
                '}';
    }

    public Attachment(){}
    public Attachment(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
        // Goes through setIconId, so the int from fileState is boxed into the Integer field. A
        // null type makes the string switch throw NullPointerException here.
        this.setIconId(fileState(type));
    }
    //根据后缀名判断，返回R对应的id
    private int fileState(String fileType) {
        switch (fileType) {
            case ".jpg":
            case ".jpeg":
            case ".bmp": {
                return R.mipmap.edit_state_image;
            }
            case ".doc":
            case ".docx": {
                return R.mipmap.edit_state_word;
            }
            case ".xls":
            case ".xlsx": {
                return R.mipmap.edit_state_excel;
            }
            case ".ppt":
            case ".pptm":
            case ".ppts":
            // .pdf shares one icon with the three ppt-style extensions above it.
            case ".pdf":
            {
                return R.mipmap.edit_state_p;
            }
            case ".txt": {
                return R.mipmap.edit_state_txt;
            }
            case ".zip": {
                return R.mipmap.edit_state_zip;
            }
            case ".rar": {
                return R.mipmap.edit_state_rar;
            }
        }
        return R.mipmap.edit_state_image;//默认用图片类型
    }

    public Integer getIconId() {

        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;//设置item的type同时根据文件后缀设置图标类型
        // Calling setIconId after this overrides the computed icon; calling setType again
        // recomputes and overwrites it.
        setIconId(fileState(type));
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
