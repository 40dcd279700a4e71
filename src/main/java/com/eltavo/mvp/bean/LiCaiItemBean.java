package com.eltavo.mvp.bean;

/**
 * One row of the finance tab: an icon resource, a name and a one-line summary.
 */
public class LiCaiItemBean {
    private int icon;
    private String name;
    private String summary;

    public LiCaiItemBean(int icon, String name, String summary) {
        this.icon = icon;
        this.name = name;
        this.summary = summary;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }
}
