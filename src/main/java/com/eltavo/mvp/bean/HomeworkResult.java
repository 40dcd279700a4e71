/*
 * Holds a homework result as plain mutable fields: a top-level record of status and summary values
 * with a list of per-question Homework entries. Every field starts null and changes only through
 * its setter, and the class does no parsing, checking or computing of its own. Number-like values
 * such as totalscore, accuracy, wasteTime and totalNum are kept as strings, so any arithmetic
 * needs parsing by the caller. Homework is an inner class, so each entry is tied to a
 * HomeworkResult instance, and the outer toString prints the list by calling toString on each
 * entry.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with only String, Integer and List fields; whether a stored list serializes depends
 * on the concrete List passed to setList and on each Homework entry in it.
 */
public class HomeworkResult implements Serializable {

    /**
     * Boxed Integer, so an unset code reads back as null rather than 0, and unboxing it into an
     * int without a null check throws NullPointerException.
     */
    private Integer errcode;
    private String errmsg;
    private String no;
    private String yes;
    private String lastQid;
    private String totalscore;
    private String accuracy;
    private String title;
    private String curState;
    private String wasteTime;
    private String totalNum;
    private String createTime;
    private String paperid;
    /**
     * Stays null until setList is called; it holds whatever reference the setter received, with no
     * copy made.
     */
    private List<Homework> list;

    public String getAccuracy() {
        return accuracy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurState() {
        return curState;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getLastQid() {
        return lastQid;
    }

    /**
     * Returns the stored reference itself, which may be null, so callers iterating it should check
     * for null first.
     */
    public List<Homework> getList() {
        return list;
    }

    public String getNo() {
        return no;
    }

    public String getPaperid() {
        return paperid;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public String getWasteTime() {
        return wasteTime;
    }

    public String getYes() {
        return yes;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurState(String curState) {
        this.curState = curState;
    }

    /**
     * Accepts null, which toString then prints as errcode=null.
     */
    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setLastQid(String lastQid) {
        this.lastQid = lastQid;
    }

    /**
     * Replaces the list reference outright; later changes the caller makes to that list show
     * through getList, and passing null clears it.
     */
    public void setList(List<Homework> list) {
        this.list = list;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public void setWasteTime(String wasteTime) {
        this.wasteTime = wasteTime;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    /**
     * Lists every top-level field in declaration order, printing null for unset ones, and the list
     * part calls toString on each Homework, so output grows with the number of entries.
     */
    @Override
    public String toString() {
        return "HomeworkResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", no='" + no + '\'' +
                ", yes='" + yes + '\'' +
                ", lastQid='" + lastQid + '\'' +
                ", totalscore='" + totalscore + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", title='" + title + '\'' +
                ", curState='" + curState + '\'' +
                ", wasteTime='" + wasteTime + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", paperid='" + paperid + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Non-static inner class: creating one needs an enclosing instance, as in result.new
     * Homework(), and each entry keeps a hidden reference to that HomeworkResult, so Java
     * serialization of an entry also writes its outer object.
     */
    public class Homework implements Serializable{

        /**
         * Every per-question value, including score, isRight and wasteTime, is a String, so checks
         * such as whether isRight matches a value need string equality, not boolean or numeric
         * tests.
         */
        private String qid;
        private String answer;
        private String score;
        private String isRight;
        private String userAnswer;
        private String options;
        private String type;
        /**
         * Separate per-entry value that hides the outer class's wasteTime field inside Homework;
         * the two are never linked by this code.
         */
        private String wasteTime;
        private String title;
        private String explanation;
        private String enclosures;
        private String teacherEnclosures;
        /**
         * Only snake_case field; its getter and setter keep the underscore, so any name-based
         * mapping must use homework_correcting exactly.
         */
        private String homework_correcting;

        public String getAnswer() {
            return answer;
        }

        public String getEnclosures() {
            return enclosures;
        }

        public String getExplanation() {
            return explanation;
        }

        public String getHomework_correcting() {
            return homework_correcting;
        }

        public String getIsRight() {
            return isRight;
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

        public String getTeacherEnclosures() {
            return teacherEnclosures;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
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

        public void setEnclosures(String enclosures) {
            this.enclosures = enclosures;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public void setHomework_correcting(String homework_correcting) {
            this.homework_correcting = homework_correcting;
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

        public void setTeacherEnclosures(String teacherEnclosures) {
            this.teacherEnclosures = teacherEnclosures;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setWasteTime(String wasteTime) {
            this.wasteTime = wasteTime;
        }

        @Override
        public String toString() {
            // Prints fields in a different order from their declaration, starting with wasteTime
            // and score, with qid near the end.
            return "Homework{" +
                    "wasteTime='" + wasteTime + '\'' +
                    ", score='" + score + '\'' +
                    ", isRight='" + isRight + '\'' +
                    ", userAnswer='" + userAnswer + '\'' +
                    ", answer='" + answer + '\'' +
                    ", options='" + options + '\'' +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", explanation='" + explanation + '\'' +
                    ", qid='" + qid + '\'' +
                    ", enclosures='" + enclosures + '\'' +
                    ", teacherEnclosures='" + teacherEnclosures + '\'' +
                    ", homework_correcting='" + homework_correcting + '\'' +
                    '}';
        }
    }
}
