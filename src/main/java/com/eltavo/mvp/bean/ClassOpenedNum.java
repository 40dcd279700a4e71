package com.eltavo.mvp.bean;

/**
 * One class period (kaoqi) offered when signing an agreement; an item of the "list" array of
 * /setting/getExamDay.
 */
public class ClassOpenedNum {
    private String id;
    private String title;
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
