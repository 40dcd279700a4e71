/*
 * Models a course section with its own id, title and unlock data, plus a list of ListBean entries,
 * each describing one item in the section. The outer object and every nested entry are
 * Serializable. ListBean is a static nested class, so entries hold no reference to their parent
 * and can be built or serialized alone. No field has an initializer, so Strings and the list start
 * as null and ints as 0 until set, and a caller iterating getList() must handle a null list. Each
 * method only reads or assigns its own field.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class MyCourseListBean implements Serializable {

    private String id;
    private String isUnlock;
    private String title;
    private String unLockDate;
    /**
     * An int here, so an absent value reads as 0, while the String fields beside it read as null.
     */
    private int unlockDays;
    /**
     * Stored by reference: setList keeps the caller's List object and getList hands back that same
     * object, so changes made through either side are seen by both.
     */
    private List<ListBean> list;


    public String getId() {
        return id;
    }

    public String getIsUnlock() {
        return isUnlock;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getUnLockDate() {
        return unLockDate;
    }

    public int getUnlockDays() {
        return unlockDays;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUnlock(String isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnLockDate(String unLockDate) {
        this.unLockDate = unLockDate;
    }

    public void setUnlockDays(int unlockDays) {
        this.unlockDays = unlockDays;
    }

    /**
     * Each entry mixes numeric ids held as ints (comprehensionId, practiseId, homeworkId) with id
     * and childId held as Strings; an unset int id reads as 0, so 0 cannot be told apart from a
     * missing value.
     */
    public static class ListBean implements Serializable{

        private int comprehensionId;
        private int rate;
        private String cover;
        private String title;
        private int shareIsComplete;
        private int practiseId;
        private String articleTags;
        private String childId;
        private int type;
        /**
         * isComplete, isCompleteTask, shareIsComplete and isAddPerception are ints, while
         * isUnlock, isPay and isShowTask are Strings, so the two groups of flags need different
         * checks: a numeric compare for the first and String equality for the second.
         */
        private int isComplete;
        private String designation;
        private String isUnlock;
        private String isPay;
        private String isShowTask;
        private String id;
        private int isCompleteTask;
        private int isAddPerception;
        /**
         * Both these fields and their accessors keep the underscore (getShare_thumbnails,
         * setShare_subtitle), so a rename must change field and accessors together to keep them
         * paired.
         */
        private String share_thumbnails;
        private String share_subtitle;
        private int homeworkId;

        public int getComprehensionId() {
            return comprehensionId;
        }

        public int getRate() {
            return rate;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public int getShareIsComplete() {
            return shareIsComplete;
        }

        public int getPractiseId() {
            return practiseId;
        }

        public String getArticleTags() {
            return articleTags;
        }

        public String getChildId() {
            return childId;
        }


        public int getType() {
            return type;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public String getDesignation() {
            return designation;
        }

        public String getIsUnlock() {
            return isUnlock;
        }

        public String getIsPay() {
            return isPay;
        }

        public String getIsShowTask() {
            return isShowTask;
        }

        public String getId() {
            return id;
        }



        public int getIsCompleteTask() {
            return isCompleteTask;
        }

        public int getIsAddPerception() {
            return isAddPerception;
        }

        public void setComprehensionId(int comprehensionId) {
            this.comprehensionId = comprehensionId;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShareIsComplete(int shareIsComplete) {
            this.shareIsComplete = shareIsComplete;
        }

        public void setPractiseId(int practiseId) {
            this.practiseId = practiseId;
        }

        public void setArticleTags(String articleTags) {
            this.articleTags = articleTags;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setIsUnlock(String isUnlock) {
            this.isUnlock = isUnlock;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public void setIsShowTask(String isShowTask) {
            this.isShowTask = isShowTask;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShare_thumbnails() {
            return share_thumbnails;
        }

        public void setShare_thumbnails(String share_thumbnails) {
            this.share_thumbnails = share_thumbnails;
        }

        public String getShare_subtitle() {
            return share_subtitle;
        }

        public void setShare_subtitle(String share_subtitle) {
            this.share_subtitle = share_subtitle;
        }

        public void setIsCompleteTask(int isCompleteTask) {
            this.isCompleteTask = isCompleteTask;
        }

        public void setIsAddPerception(int isAddPerception) {
            this.isAddPerception = isAddPerception;
        }

        /**
         * homeworkId is declared with the other fields above but its accessors sit last; like the
         * other int ids it reads 0 when unset.
         */
        public int getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(int homeworkId) {
            this.homeworkId = homeworkId;
        }
    }
}
