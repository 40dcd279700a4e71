/*
 * Holds one lesson's detail reply as flat mutable fields. Every flag and score is a string except
 * taskFinish, which is an int. The string fields therefore need equals checks against "0" or "1",
 * while taskFinish is compared numerically. Nothing is parsed or defaulted, so an absent string
 * stays null.
 */
package com.eltavo.mvp.bean;

/**
 * Reply of /zyMyCourse/getConfigureChildList: one lesson's header, score and card states. The lock
 * fields are "0" when open; taskFinish is 1 once the task is done.
 */
public class MyBoughtCourseDetail {
    private String title;
    private String sub_title;
    private String cover;
    /**
     * accuracy and evaluateStar are text; parse them before doing arithmetic or drawing stars.
     */
    private String accuracy;
    private String evaluateStar;
    /**
     * isShowScore and isShowTask are string flags, and this class does not fix their allowed
     * values.
     */
    private String isShowScore;
    private String isShowTask;
    private String noteLock;
    private String taskLock;
    /**
     * An int, so an unset value reads 0, which is the same as an unfinished task.
     */
    private int taskFinish;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public String getIsShowScore() {
        return isShowScore;
    }

    public void setIsShowScore(String isShowScore) {
        this.isShowScore = isShowScore;
    }

    public String getIsShowTask() {
        return isShowTask;
    }

    public void setIsShowTask(String isShowTask) {
        this.isShowTask = isShowTask;
    }

    public String getNoteLock() {
        return noteLock;
    }

    public void setNoteLock(String noteLock) {
        this.noteLock = noteLock;
    }

    public String getTaskLock() {
        return taskLock;
    }

    public void setTaskLock(String taskLock) {
        this.taskLock = taskLock;
    }

    public int getTaskFinish() {
        return taskFinish;
    }

    public void setTaskFinish(int taskFinish) {
        this.taskFinish = taskFinish;
    }
}
