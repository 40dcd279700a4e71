package com.eltavo.mvp.bean;

import android.text.TextUtils;

/**
 * The "complaint" object of /study/getConversation: the student's rating of the answer (starrank,
 * judge tags joined by "|") and, if they complained, the complaint text.
 */
public class QuestionComplain {
    private String starrank;
    private String judge;
    private String complainttime;
    private String content;

    /**
     * The rating as a whole number of stars; "4.0" gives 4, an empty or bad value 0.
     */
    public int getStarrank() {
        try {
            return (int) Double.parseDouble(starrank);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setStarrank(String starrank) {
        this.starrank = starrank;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getComplainttime() {
        return complainttime;
    }

    public void setComplainttime(String complainttime) {
        this.complainttime = complainttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * True when no rating was given.
     */
    public boolean isEmptyStarRank() {
        return TextUtils.isEmpty(starrank);
    }

    /**
     * True when the student only rated the answer; false when a complaint text was filed.
     */
    public boolean isEvaluated() {
        return TextUtils.isEmpty(content);
    }
}
