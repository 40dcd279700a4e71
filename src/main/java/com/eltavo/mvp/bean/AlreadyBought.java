/*
 * Models a paged list of purchased courses: a numeric status code and message, page count, total
 * record count and a list of MyCourseListBean entries. Each entry carries a course's ids, names,
 * type codes, progress, validity and exam fields exactly as given, with no parsing or derived
 * values. Most codes are Strings; a few flags (CXMark, isHaveVideo, remaindertime, showState) are
 * ints, which default to 0 when never set.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class AlreadyBought implements Serializable {
    /**
     * An int here, unlike the String errcode in AdListData, so it reads 0 until setErrcode is
     * called.
     */
    private int errcode;// 状态码
    private String errmsg;// 错误信息
    /**
     * pagecount and total are stored separately; nothing here checks that they agree with the size
     * of myCourseList.
     */
    private int pagecount;// 总页数
    private int total;// 总记录数
    /**
     * Null until setMyCourseList is called, so callers must check for null before iterating.
     */
    private List<MyCourseListBean> myCourseList;// 课程列表

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getTotal() {
        return total;
    }

    public java.util.List<MyCourseListBean> getMyCourseList() {
        return myCourseList;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMyCourseList(java.util.List<MyCourseListBean> myCourseList) {
        this.myCourseList = myCourseList;
    }

    /**
     * One purchased-course entry; no field has an initializer, so Strings are null and ints 0
     * until set.
     */
    public static class MyCourseListBean implements Serializable {
        private int CXMark;
        private String CXState;
        private String agreementid;// 电子协议id
        private String agreestate;// 协议状态 0：可签署 1：已签署 2：已失效
        private String buyDate;// 课程购买时间
        private String depositValidity;
        private String categoryId;// 分类id
        private String commodityId;// 商品id
        /**
         * courseType and coursetype are two separate fields whose getters differ only in case,
         * getCourseType and getCoursetype; mixing them up reads the wrong value.
         */
        private String courseType;
        private String courseid;// 课程id
        private String coursename;// 课程名称
        private String coursetype;// 课程类型
        private String cover;// 封面
        private String curState;
        private String endtimeid;
        private String examStartTime;// 下次考试时间
        private String id;// 我的班级id
        /**
         * An unset value is 0, which the listed codes read as no video.
         */
        private int isHaveVideo;// 课程是否有视频:1-有。 0-没有
        private String jindu;// 课程学习进度
        /**
         * Capitalized field; setLearningTime assigns it without this because its parameter is
         * named learningTime.
         */
        private String LearningTime;// 课程学习时间
        /**
         * Remaining time lives in three fields: this int, the String Remainder and the String
         * validityDay. Each is set on its own, and nothing keeps them in step. An unset int is 0,
         * which the listed codes treat as expired.
         */
        private int remaindertime;// 剩余时常 0 过期，-1 永久有效
        private String Remainder;// 剩余时常
        /**
         * Unset value 0 means no score button under its listed codes.
         */
        private int showState;// 是否有查看成绩按钮:0 没有，1 有
        private String shuatitime;// 日常练习考试时间
        /**
         * Held as a String code, so compare it with equals against "0" to "3".
         */
        private String state;// 课程状态:0.可学习，1.试听，2.待解锁，3.结束
        private String subtitle;// 课程子标题
        private String validity;
        private String teachType;// 直播课(1),混合(4),录播(2,5),面授(3)
        private String validityDay;// 剩余时常 0 过期，-1 永久有效
        private String videotime;// 视频时间
        private String zyState;// 考中状态：0-不可以考中,1-可以考中
        private String zyTrainingId;// 考中的模考id
        private String zyTrainingTitle;// 考中的模考标题

        public int getCXMark() {
            return CXMark;
        }

        /**
         * The parameter is cxMark, so the field is assigned without this; renaming the parameter
         * to CXMark would turn this into a self-assignment and leave the field unchanged.
         */
        public void setCXMark(int cxMark) {
            CXMark = cxMark;
        }

        public String getCXState() {
            return CXState;
        }

        public void setCXState(String cxState) {
            CXState = cxState;
        }

        public String getDepositValidity() {
            return depositValidity;
        }

        public void setDepositValidity(String depositValidity) {
            this.depositValidity = depositValidity;
        }

        public String getAgreementid() {
            return agreementid;
        }

        public String getAgreestate() {
            return agreestate;
        }

        public String getBuyDate() {
            return buyDate;
        }
        public String getCategoryId() {
            return categoryId;
        }
        public String getCourseType() {
            return courseType;
        }

        public String getCommodityId() {
            return commodityId;
        }
        public String getCourseid() {
            return courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getCoursetype() {
            return coursetype;
        }

        public String getCover() {
            return cover;
        }

        public String getCurState() {
            return curState;
        }

        public String getEndtimeid() {
            return endtimeid;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getId() {
            return id;
        }

        public int getIsHaveVideo() {
            return isHaveVideo;
        }

        public String getJindu() {
            return jindu;
        }

        public String getLearningTime() {
            return LearningTime;
        }

        public String getRemainder() {
            return Remainder;
        }

        public int getRemaindertime() {
            return remaindertime;
        }

        public int getShowState() {
            return showState;
        }

        public String getShuatitime() {
            return shuatitime;
        }

        public String getState() {
            return state;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTeachType() {
            return teachType;
        }

        public String getValidity() {
            return validity;
        }

        public String getValidityDay() {
            return validityDay;
        }

        public String getVideotime() {
            return videotime;
        }

        public String getZyState() {
            return zyState;
        }

        public String getZyTrainingId() {
            return zyTrainingId;
        }

        public String getZyTrainingTitle() {
            return zyTrainingTitle;
        }

        public void setAgreementid(String agreementid) {
            this.agreementid = agreementid;
        }

        public void setAgreestate(String agreestate) {
            this.agreestate = agreestate;
        }

        public void setBuyDate(String buyDate) {
            this.buyDate = buyDate;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setCoursetype(String coursetype) {
            this.coursetype = coursetype;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCurState(String curState) {
            this.curState = curState;
        }

        public void setEndtimeid(String endtimeid) {
            this.endtimeid = endtimeid;
        }

        public void setExamStartTime(String examStartTime) {
            this.examStartTime = examStartTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHaveVideo(int isHaveVideo) {
            this.isHaveVideo = isHaveVideo;
        }

        public void setJindu(String jindu) {
            this.jindu = jindu;
        }

        public void setLearningTime(String learningTime) {
            LearningTime = learningTime;
        }

        /**
         * Assigns the capitalized Remainder field directly; the parameter name differs only in
         * case, and renaming it to match would turn this into a self-assignment.
         */
        public void setRemainder(String remainder) {
            Remainder = remainder;
        }

        public void setRemaindertime(int remaindertime) {
            this.remaindertime = remaindertime;
        }

        public void setShowState(int showState) {
            this.showState = showState;
        }

        public void setShuatitime(String shuatitime) {
            this.shuatitime = shuatitime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTeachType(String teachType) {
            this.teachType = teachType;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public void setValidityDay(String validityDay) {
            this.validityDay = validityDay;
        }

        public void setVideotime(String videotime) {
            this.videotime = videotime;
        }

        public void setZyState(String zyState) {
            this.zyState = zyState;
        }

        public void setZyTrainingId(String zyTrainingId) {
            this.zyTrainingId = zyTrainingId;
        }

        public void setZyTrainingTitle(String zyTrainingTitle) {
            this.zyTrainingTitle = zyTrainingTitle;
        }


    }

}
