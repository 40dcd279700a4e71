/*
 * Holds one exam-point question, first filled from the paper list and then completed with its
 * details, and turns the stored option-id strings into arrays and letters for display. getOption
 * and getOptionIDs split the raw strings on demand. toLetters uses the id array to map answer and
 * useranswer to letters, and isRight compares the two answer strings as sets of ids. Child
 * questions nest as further QuestionNew objects in subquestionList, with curSubQuestionIndex as a
 * plain int beside them. The flags hasLoadDetail, showAnswer and lookParsing start false and
 * change only through their setters.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A question of an exam-point paper. The paper list (/study/loadnewpaper, loadrecordpaper) gives
 * the ids, structure, answers and score; /question/loadQuestion adds the details, whose "content"
 * XML fills title, stem, options and explanation. answer and useranswer are option ids joined by
 * ",". Options and option ids arrive as one string each, separated by "^*@*^". A question with
 * struct 2 or child questions keeps them in subquestionList.
 */
public class QuestionNew implements Serializable {
    /**
     * String.split takes a regular expression, so each ^ and * is escaped and the literal text
     * ^*@*^ is the separator; without the escapes these characters would be read as regex syntax.
     */
    private static final String OPTION_SEPARATOR = "\\^\\*@\\*\\^";

    private String option;
    private String optionIDs;
    /**
     * Starts as an empty list, so reading it meets null only if setSubquestionList was given null;
     * the getter hands out this same list, so changes made through it change the question.
     */
    private List<QuestionNew> subquestionList = new ArrayList<>();
    private String qid;
    private String parentqid;
    private int struct;
    private int enginemode;
    private String quetypename;
    private String answer;
    private String useranswer;
    /**
     * isright, score and fenzhi are stored as given and nothing here derives them; isRight() below
     * works from the answer strings instead, despite the similar name.
     */
    private int isright;
    private double score;
    private String collectstate;
    private double fenzhi;
    private String notecontent;
    private String statistics;
    private String zhishidian;
    private String knowcontent;
    private String lastposition;
    private String vid;
    private String videocode;
    private String title;
    private String unitId;
    private String qGuid;
    private String stem;
    private String extent;
    private String thisType;
    private String pageCode;
    private String explanation;
    private String optionList;
    private String qwastetime;
    /**
     * Defaults to 0 and is stored as given.
     */
    private int curSubQuestionIndex;
    private boolean hasLoadDetail = false;
    private boolean showAnswer = false;
    private boolean lookParsing = false;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getParentqid() {
        return parentqid;
    }

    public void setParentqid(String parentqid) {
        this.parentqid = parentqid;
    }

    public int getStruct() {
        return struct;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public int getEnginemode() {
        return enginemode;
    }

    public void setEnginemode(int enginemode) {
        this.enginemode = enginemode;
    }

    public String getQuetypename() {
        return quetypename;
    }

    public void setQuetypename(String quetypename) {
        this.quetypename = quetypename;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public int getIsright() {
        return isright;
    }

    public void setIsright(int isright) {
        this.isright = isright;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getCollectstate() {
        return collectstate;
    }

    public void setCollectstate(String collectstate) {
        this.collectstate = collectstate;
    }

    public double getFenzhi() {
        return fenzhi;
    }

    public void setFenzhi(double fenzhi) {
        this.fenzhi = fenzhi;
    }

    public String getNotecontent() {
        return notecontent;
    }

    public void setNotecontent(String notecontent) {
        this.notecontent = notecontent;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getZhishidian() {
        return zhishidian;
    }

    public void setZhishidian(String zhishidian) {
        this.zhishidian = zhishidian;
    }

    public String getKnowcontent() {
        return knowcontent;
    }

    public void setKnowcontent(String knowcontent) {
        this.knowcontent = knowcontent;
    }

    public String getLastposition() {
        return lastposition;
    }

    public void setLastposition(String lastposition) {
        this.lastposition = lastposition;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideocode() {
        return videocode;
    }

    public void setVideocode(String videocode) {
        this.videocode = videocode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getqGuid() {
        return qGuid;
    }

    public void setqGuid(String qGuid) {
        this.qGuid = qGuid;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getExtent() {
        return extent;
    }

    public void setExtent(String extent) {
        this.extent = extent;
    }

    public String getThisType() {
        return thisType;
    }

    public void setThisType(String thisType) {
        this.thisType = thisType;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getOptionList() {
        return optionList;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    public String getQwastetime() {
        return qwastetime;
    }

    public void setQwastetime(String qwastetime) {
        this.qwastetime = qwastetime;
    }

    public int getCurSubQuestionIndex() {
        return curSubQuestionIndex;
    }

    public void setCurSubQuestionIndex(int curSubQuestionIndex) {
        this.curSubQuestionIndex = curSubQuestionIndex;
    }

    public boolean isHasLoadDetail() {
        return hasLoadDetail;
    }

    public void setHasLoadDetail(boolean hasLoadDetail) {
        this.hasLoadDetail = hasLoadDetail;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public boolean isLookParsing() {
        return lookParsing;
    }

    public void setLookParsing(boolean lookParsing) {
        this.lookParsing = lookParsing;
    }

    /**
     * Each call splits the stored string anew, so edits to the returned array are not kept;
     * callers must allow for a null result.
     */
    public String[] getOption() {
        return split(option);
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * toLetters relies on this array's order, since an id's place in it gives its letter.
     */
    public String[] getOptionIDs() {
        return split(optionIDs);
    }

    public void setOptionIDs(String optionIDs) {
        this.optionIDs = optionIDs;
    }

    public List<QuestionNew> getSubquestionList() {
        return subquestionList;
    }

    public void setSubquestionList(List<QuestionNew> subquestionList) {
        this.subquestionList = subquestionList;
    }

    /**
     * The correct answer as option letters, e.g. "A,C".
     */
    public String getAnswerTxt() {
        // With option ids "11^*@*^22^*@*^33" and answer "33,11" this gives "C,A": letters follow
        // the order of the answer ids, not the alphabet.
        return toLetters(answer);
    }

    /**
     * The user's answer as option letters, e.g. "B".
     */
    public String getUserAnswerTxt() {
        return toLetters(useranswer);
    }

    /**
     * "0" not answered, "1" right, "2" wrong, "3" no correct answer to compare with. The order of
     * the chosen options does not matter.
     */
    public String isRight() {
        // An empty user answer is checked first, so with both strings empty the result is "0", not
        // "3".
        if (TextUtils.isEmpty(useranswer)) {
            return "0";
        }
        if (TextUtils.isEmpty(answer)) {
            return "3";
        }
        // Sorting both lists makes order irrelevant: answer "12,34" and useranswer "34,12" both
        // become [12, 34] and give "1", while useranswer "12" gives "2". Ids are compared as
        // written, with no trimming, and a repeated id counts twice.
        String[] right = answer.split(",");
        String[] mine = useranswer.split(",");
        Arrays.sort(right);
        Arrays.sort(mine);
        return Arrays.equals(right, mine) ? "1" : "2";
    }

    private static String[] split(String value) {
        // The literal text "null" counts as no value, as do a real null and an empty string.
        if (value == null || value.length() == 0 || "null".equals(value)) {
            return null;
        }
        return value.split(OPTION_SEPARATOR);
    }

    /**
     * Maps each option id to its letter by its place in the option ids: the first is "A".
     */
    private String toLetters(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return "";
        }
        // Split once here rather than once per id; a null array (no option ids) stops the loop at
        // its first id, giving "".
        String[] all = getOptionIDs();
        StringBuilder letters = new StringBuilder();
        // Ids that match no option id add nothing, not even a comma, so "11,99" with ids 11 and 22
        // gives "A".
        for (String id : ids.split(",")) {
            if (all == null) {
                break;
            }
            for (int i = 0; i < all.length; i++) {
                if (all[i].equals(id)) {
                    // The comma goes in only before a second or later letter, so the result never
                    // starts with one.
                    if (letters.length() > 0) {
                        letters.append(",");
                    }
                    // 'A' + 2 gives 'C' for the third option id; the break after it keeps the
                    // first match only.
                    letters.append((char) ('A' + i));
                    break;
                }
            }
        }
        return letters.toString();
    }
}
