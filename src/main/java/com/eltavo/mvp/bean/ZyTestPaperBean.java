/*
 * Holds a test paper as summary values plus the ordered list of its questions.
 * getWrongQuestionPaper derives a second paper that holds only the questions not answered
 * correctly, judged by each question's computed status from ZyQuestionBean.getIsRight.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZyTestPaperBean implements Serializable {
    private String accuracy;
    private String createTime;
    private String curState;
    private int lastQid;
    private String no;
    private String paperid;
    private String title;
    private int totalNum;
    private String totalscore;
    private String wasteTime;
    private String yes;


    /**
     * Questions in paper order, null until setList. getWrongQuestionPaper iterates this list, so
     * it must be set before that call.
     */
    private List<ZyQuestionBean> list;

    /**
     * Copies every summary field unchanged, so accuracy, totalNum, yes and no still describe the
     * whole paper rather than the filtered list. The question objects are shared with this paper,
     * not copied, so editing one through the result also changes it here.
     */
    public ZyTestPaperBean getWrongQuestionPaper(){
        ZyTestPaperBean paper=new ZyTestPaperBean();
        if (paper.getList()==null){
            paper.setList(new ArrayList<>());
        }

        paper.setAccuracy(getAccuracy());
        paper.setCreateTime(getCreateTime());
        paper.setCurState(getCurState());
        paper.setLastQid(getLastQid());
        paper.setNo(getNo());
        paper.setPaperid(getPaperid());
        paper.setTitle(getTitle());
        paper.setTotalNum(getTotalNum());
        paper.setTotalscore(getTotalscore());
        paper.setWasteTime(getWasteTime());
        paper.setYes(getYes());

        // Keeps every status other than "1": wrong ("2"), unanswered ("0") and no correct answer
        // ("3"). Example: statuses 1, 2, 0, 1 leave the second and third questions, in their
        // original order.
        for (ZyQuestionBean bean:getList()){
            if (!"1".equals(bean.getIsRight())){
                if (paper.getList()!=null){
                    paper.getList().add(bean);
                }
            }
        }
        return paper;
    }


    public String getAccuracy() {
        return accuracy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurState() {
        return curState;
    }

    public int getLastQid() {
        return lastQid;
    }

    public List<ZyQuestionBean> getList() {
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

    public int getTotalNum() {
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

    public void setLastQid(int lastQid) {
        this.lastQid = lastQid;
    }

    public void setList(List<ZyQuestionBean> list) {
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

    public void setTotalNum(int totalNum) {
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
}
