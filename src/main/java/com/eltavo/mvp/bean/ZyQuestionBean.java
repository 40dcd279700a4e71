/*
 * Holds one question of a test paper, with its correct answer, the user's answer and the time
 * spent. It derives the answered state by comparing the two answers. The options string packs
 * several option values joined by a fixed separator and is split apart on demand.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ZyQuestionBean implements Serializable {
    private String answer; //正确答案
    private String explanation;
    private String options;//AB^*@*^ABCD
    private String qid;
    private String score;
    private String title;
    private int type;

    private String userAnswer;//AB
    private String wasteTime; //  每道题所耗费的时间

    private String isRight;


    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    // 0 未作答   1 正确   2 错误   3 无正确答案
    public String getIsRight() {
        // The empty user answer is checked first, so an unanswered question reports 0 even when no
        // correct answer exists. The comparison is exact and order-sensitive: with answer "AB", a
        // userAnswer of "AB" gives 1 and "BA" gives 2.
        if (TextUtils.isEmpty(userAnswer)){
            return "0";
        } else if (TextUtils.isEmpty(answer)){
            return "3";
        }else if (userAnswer.equals(answer)){
            return "1";
        }else {
            return "2";
        }
    }

    /**
     * The regex escapes ^ and * so the literal separator ^*@*^ is matched. For the sample in the
     * field comment, "AB^*@*^ABCD" yields {"AB", "ABCD"}.
     */
    public String[]getOptionIDs(){
        return options.split("\\^\\*@\\*\\^");
    }

    public String getOptions() {
        return options;
    }

    public String getQid() {
        return qid;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getWasteTime() {
        return wasteTime;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setWasteTime(String wasteTime) {
        this.wasteTime = wasteTime;
    }
}
