/*
 * Holds one title entry of a question conversation, with plain getters and setters that store and
 * return each value unchanged and do no parsing or checks.
 */
package com.eltavo.mvp.bean;

/**
 * One entry of the "title" array of /study/getConversation: the question as the student asked it.
 * problem_attachment holds picture URLs joined by "|".
 */
public class QuestionDetailsTitle {
    private String userid;
    private String username;
    private String problem_description;
    /**
     * Kept as the raw "|"-joined string; nothing here splits it, unlike
     * QuestionDetailsList.getPicUrls for reply attachments.
     */
    private String problem_attachment;
    private String addtime;
    /**
     * An int that is 0 until set; this class gives it no meaning of its own.
     */
    private int state;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProblem_description() {
        return problem_description;
    }

    public void setProblem_description(String problem_description) {
        this.problem_description = problem_description;
    }

    public String getProblem_attachment() {
        return problem_attachment;
    }

    public void setProblem_attachment(String problem_attachment) {
        this.problem_attachment = problem_attachment;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
