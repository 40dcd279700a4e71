/*
 * Holds one test paper from the server: scores, timing values, identifiers and a two-level list of
 * QuestionNew objects. parse builds the paper from a JSON object and turns the flat "list" array
 * into top-level questions that own their sub-questions. At the same time it clears and refills
 * the static correctness tallies on App, so those tallies follow the paper parsed most recently.
 * The statistics methods and getWrongQuestionPaper read the finished tree afterwards. For struct 2
 * nodes they look only at the sub-questions and never judge the node itself.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import com.eltavo.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目集合实体
 */
public class TestPaperBean implements Serializable {
    private static final long serialVersionUID = 6319358774887554096L;
    private String coursename;
    private String myScore;//我的得分
    private String myscore;
    private String totalscoreofpaper;//总成绩
    private String unitname;
    private long remainder;//剩余时间
    private long timing;//总时间
    private long wastetime;//已用时间
    private long interval;
    private long loadquestioninterval;
    private String tid;
    private String suff;
    private String kaoqi;
    private String paperid;//试卷ID
    private String currentaccuracy;
    private String state;
    private String handintime;
    private int lastqid;

    /**
     * Top-level nodes only; sub-questions live in each node's subquestion list. The field starts
     * as an empty list, so getQuestionList returns null only after setQuestionList(null).
     */
    private List<QuestionNew> questionList = new ArrayList<>();
    /**
     * Neither parse nor getWrongQuestionPaper fills this field; it is set only through
     * setLearnType.
     */
    private String learnType;

    public TestPaperBean() {
    }

    /**
     * Builds a paper from a response object, which must not be null. It returns null when errcode
     * is non-zero; a missing errcode reads as 0 and is accepted. Parsing a paper replaces the
     * App.questionRightFlags and App.rightAnswerCount left by the previous one.
     */
    public static TestPaperBean parse(JSONObject paperObj) throws JSONException {
        if (0 != paperObj.optInt("errcode")) {
            return null;
        }
        App.questionRightFlags.clear();
        App.rightAnswerCount = 0;
        TestPaperBean testPaper = new TestPaperBean();
        testPaper.setCoursename(paperObj.optString("coursename"));
        testPaper.setMyScore(paperObj.optString("myScore"));
        testPaper.setMyscore(paperObj.optString("myscore"));
        testPaper.setTotalscoreofpaper(paperObj.optString("totalscoreofpaper"));
        testPaper.setUnitname(paperObj.optString("unitname"));
        testPaper.setRemainder(paperObj.optLong("remainder"));
        testPaper.setTiming(paperObj.optLong("timing"));
        testPaper.setWastetime(paperObj.optLong("wastetime"));
        testPaper.setInterval(paperObj.optLong("interval"));
        testPaper.setLoadquestioninterval(paperObj.optLong("loadquestioninterval"));
        testPaper.setTid(paperObj.optString("tid"));
        testPaper.setSuff(paperObj.optString("suff"));
        testPaper.setKaoqi(paperObj.optString("kaoqi"));
        testPaper.setPaperid(paperObj.optString("paperid"));
        testPaper.setCurrentaccuracy(paperObj.optString("currentaccuracy"));
        testPaper.setState(paperObj.optString("state"));
        testPaper.setHandintime(paperObj.optString("handintime"));
        testPaper.setLastqid(paperObj.optInt("lastqid"));
        // The "list" key is optional. When it is absent, the paper keeps an empty question list
        // and the App tallies stay cleared.
        JSONArray qesArray = paperObj.optJSONArray("list");
        if (qesArray != null) {
            List<QuestionNew> qesList = new ArrayList<>();
            QuestionNew question;
            testPaper.getQuestionList().clear();
            for (int i = 0; i < qesArray.length(); i++) {
                // Every element must be a JSON object, because optJSONObject gives null for
                // anything else and the setters below read from it.
                JSONObject qesObj = qesArray.optJSONObject(i);
                question = new QuestionNew();
                question.setAnswer(qesObj.optString("answer"));
                question.setEnginemode(qesObj.optInt("enginemode"));
                question.setStruct(qesObj.optInt("struct"));
                question.setIsright(qesObj.optInt("isright"));
                question.setScore(qesObj.optDouble("score"));
                question.setParentqid(qesObj.optString("parentqid"));
                question.setQid(qesObj.optString("qid"));
                question.setQuetypename(qesObj.optString("quetypename"));
                question.setUseranswer(qesObj.optString("useranswer"));
                // Only answered questions are recorded. The flag is true for isright 1 or 3, and
                // each true flag adds one to App.rightAnswerCount. For example, answers with isright 1,
                // 2, 3 give a count of 2 and flags true, false, true. A repeated qid overwrites
                // its flag but is still counted again.
                if (!qesObj.optString("useranswer").equals("")) {
                    boolean permission = qesObj.optInt("isright") == 1 || qesObj.optInt("isright") == 3;
                    if (permission) {
                        App.rightAnswerCount = App.rightAnswerCount + 1;
                    }
                    App.questionRightFlags.put(qesObj.optString("qid"), permission);
                }
                // A struct 2 question is wrapped in a new parent node that copies its qid,
                // enginemode, struct and quetypename. The original becomes the only child, with
                // its parentqid set to its own qid. Its answer and score therefore stay on the
                // child, which is where the statistics methods read them.
                if (question.getStruct() == 2) {
                    QuestionNew mq = new QuestionNew();
                    mq.setQid(question.getQid());
                    mq.setEnginemode(question.getEnginemode());
                    mq.setStruct(question.getStruct());
                    mq.setQuetypename(question.getQuetypename());
                    question.setParentqid(question.getQid());
                    mq.getSubquestionList().add(question);
                    testPaper.getQuestionList().add(mq);
                } else {
                    // A question with an empty parentqid becomes a top-level entry. Any other
                    // question is held back until all top-level entries exist, so a child listed
                    // before its parent in the array can still be attached.
                    if (TextUtils.isEmpty(question.getParentqid())) {
                        testPaper.getQuestionList().add(question);
                    } else {
                        qesList.add(question);
                    }
                }
            }
            // Each held-back child goes to the first top-level node whose qid equals its
            // parentqid. A child with no matching node is silently left out of the paper.
            // parentqid is non-empty here, so the equals call cannot meet null.
            for (int i = 0; i < qesList.size(); i++) {
                question = qesList.get(i);
                for (QuestionNew qes : testPaper.getQuestionList()) {
                    if (question.getParentqid().equals(qes.getQid())) {
                        qes.getSubquestionList().add(question);
                        break;
                    }
                }
            }
        }
        return testPaper;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCurrentaccuracy() {
        return currentaccuracy;
    }

    public String getHandintime() {
        return handintime;
    }

    public long getInterval() {
        return interval;
    }

    public String getKaoqi() {
        return kaoqi;
    }

    public int getLastqid() {
        return lastqid;
    }

    public String getLearnType() {
        return learnType;
    }

    public long getLoadquestioninterval() {
        return loadquestioninterval;
    }

    /**
     * The response may carry the score under "myScore" or "myscore". An empty or missing "myScore"
     * falls back to "myscore", which may itself be empty.
     */
    public String getMyScore() {
        if (myScore == null || myScore.isEmpty()) {
            return myscore;
        } else {
            return myScore;
        }
    }

    public String getMyscore() {
        return myscore;
    }

    /**
     * Null and empty both come back as "", so callers never receive null.
     */
    public String getPaperid() {
        if (TextUtils.isEmpty(paperid))
            return "";
        else
            return paperid;
    }

    public List<QuestionNew> getQuestionList() {
        return questionList;
    }

    public long getRemainder() {
        return remainder;
    }

    public String getState() {
        return state;
    }

    /**
     * Counts answered questions by isright: 1 is right, 2 is wrong, 3 is subjective. Any other
     * value, such as 0, is not counted, even in totalnum. For struct 2 nodes only the children
     * count. For example, children with isright 1, 2 and 0 give totalnum 2, rightnum 1, wrongnum 1
     * and subjectednum 0. Every key is present in the map, even when its count is 0.
     */
    public Map<String, Integer> getStudyedStatus() {
        Map<String, Integer> studyedStatus = new HashMap<>();
        int totalnum = 0;
        int rightnum = 0;
        int wrongnum = 0;
        int subjectednum = 0;
        for (QuestionNew question : getQuestionList()) {
            if (question.getStruct() == 2) {
                for (QuestionNew q : question.getSubquestionList()) {
                    if (q.getIsright() == 3) {
                        ++subjectednum;
                        ++totalnum;
                    } else if (q.getIsright() == 1) {
                        ++rightnum;
                        ++totalnum;
                    } else if (q.getIsright() == 2) {
                        ++wrongnum;
                        ++totalnum;
                    }
                }
            } else {
                if (question.getIsright() == 3) {
                    ++subjectednum;
                    ++totalnum;
                } else if (question.getIsright() == 1) {
                    ++rightnum;
                    ++totalnum;
                } else if (question.getIsright() == 2) {
                    ++wrongnum;
                    ++totalnum;
                }
            }
        }
        studyedStatus.put("totalnum", totalnum);
        studyedStatus.put("rightnum", rightnum);
        studyedStatus.put("wrongnum", wrongnum);
        studyedStatus.put("subjectednum", subjectednum);
        return studyedStatus;
    }

    //已做主观题
    public List<QuestionNew> getStudyedSubjectQuestions() {
        List<QuestionNew> subjectQuestions = new ArrayList<>();
        for (QuestionNew question : getQuestionList()) {
            if (question.getStruct() == 2) {
                for (QuestionNew q : question.getSubquestionList()) {
                    if (q.getEnginemode() == 4) {
                        if (!"0".equals(q.isRight())) {
                            subjectQuestions.add(q);
                        }
                    }
                }
            } else {
                if (question.getEnginemode() == 4) {
                    if (!"0".equals(question.isRight())) {
                        subjectQuestions.add(question);
                    }
                }
            }
        }
        return subjectQuestions;
    }

    //主观题得分
    public double getStudyedSubjectScore() {
        double subjectScore = 0;
        for (QuestionNew question : getQuestionList()) {
            if (question.getStruct() == 2) {
                for (QuestionNew q : question.getSubquestionList()) {
                    if (q.getIsright() == 3) {
                        subjectScore += q.getScore();
                    }
                }
            } else {
                if (question.getEnginemode() == 4) {
                    if (question.getIsright() == 3) {
                        subjectScore += question.getScore();
                    }
                }
            }
        }
        return subjectScore;
    }

    public String getSuff() {
        return suff;
    }

    public String getTid() {
        return tid;
    }

    public long getTiming() {
        return timing;
    }

    public String getTotalscoreofpaper() {
        return totalscoreofpaper;
    }

    /**
     * Null becomes "" so the label can be shown directly; an empty string is returned as is.
     */
    public String getUnitname() {
        if (unitname == null)
            return "";
        else
            return unitname;
    }

    public long getWastetime() {
        return wastetime;
    }

    /**
     * Builds a new paper holding every question not marked right (isright != 1), including
     * unanswered ones. Header fields are copied, but myScore, myscore, totalscoreofpaper and
     * learnType are left unset. The App tallies are not touched.
     */
    public TestPaperBean getWrongQuestionPaper() {
        TestPaperBean testPaper = new TestPaperBean();
        testPaper.setCoursename(getCoursename());
        testPaper.setUnitname(getUnitname());
        testPaper.setRemainder(getRemainder());
        testPaper.setTiming(getTiming());
        testPaper.setWastetime(getWastetime());
        testPaper.setInterval(getInterval());
        testPaper.setLoadquestioninterval(getLoadquestioninterval());
        testPaper.setTid(getTid());
        testPaper.setSuff(getSuff());
        testPaper.setKaoqi(getKaoqi());
        if (getPaperid() != null) {
            testPaper.setPaperid(getPaperid());
        }
        testPaper.setCurrentaccuracy(getCurrentaccuracy());
        testPaper.setState(getState());
        testPaper.setHandintime(getHandintime());
        testPaper.setLastqid(getLastqid());
        for (QuestionNew question : getQuestionList()) {
            if (question.getStruct() == 2) {
                QuestionNew mq = new QuestionNew();
                mq.setQid(question.getQid());
                mq.setEnginemode(question.getEnginemode());
                mq.setStruct(question.getStruct());
                mq.setQuetypename(question.getQuetypename());
                for (QuestionNew q : question.getSubquestionList()) {
                    // A struct 2 node is rebuilt rather than reused, so that the filter does not
                    // change the source paper's child list.
                    if (q.getIsright() != 1) {
                        mq.getSubquestionList().add(q);
                    }
                }
                // A struct 2 node whose children were all right is dropped entirely.
                if (mq.getSubquestionList().size() > 0) {
                    testPaper.getQuestionList().add(mq);
                }
            } else {
                // Other questions are added as the same objects, so later changes to them show in
                // both papers.
                if (!(question.getIsright() == 1)) {
                    testPaper.getQuestionList().add(question);
                }
            }
        }
        return testPaper;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setCurrentaccuracy(String currentaccuracy) {
        this.currentaccuracy = currentaccuracy;
    }

    public void setHandintime(String handintime) {
        this.handintime = handintime;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setKaoqi(String kaoqi) {
        this.kaoqi = kaoqi;
    }

    public void setLastqid(int lastqid) {
        this.lastqid = lastqid;
    }

    public void setLearnType(String learnType) {
        this.learnType = learnType;
    }

    public void setLoadquestioninterval(long loadquestioninterval) {
        this.loadquestioninterval = loadquestioninterval;
    }

    public void setMyScore(String myScore) {
        this.myScore = myScore;
    }

    public void setMyscore(String myscore) {
        this.myscore = myscore;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public void setQuestionList(List<QuestionNew> questionList) {
        this.questionList = questionList;
    }

    public void setRemainder(long remainder) {
        this.remainder = remainder;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuff(String suff) {
        this.suff = suff;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public void setTotalscoreofpaper(String totalscoreofpaper) {
        this.totalscoreofpaper = totalscoreofpaper;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public void setWastetime(long wastetime) {
        this.wastetime = wastetime;
    }
}
