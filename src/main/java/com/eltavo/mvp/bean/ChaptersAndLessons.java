/*
 * Models a course's chapter tree along with teacher and progress details. The top object holds a
 * list of ListBean; each ListBean holds a list of OnelistBean; each OnelistBean holds a list of
 * TwolistBean, which is the leaf. This gives three nested levels. Every level implements
 * Serializable and the nested classes are static, so entries need no outer instance and the whole
 * tree can be serialized from the top. Most flags and sizes are Strings, while the check and
 * download-all markers are booleans that default to false.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class ChaptersAndLessons implements Serializable{
    /**
     * A fixed id is set for the top class only. The three nested classes declare none, so their
     * ids are computed from their structure. Adding or removing one of their fields changes that
     * id, and trees serialized before the change no longer read back.
     */
    private static final long serialVersionUID = 1474856147690736681L;
    /**
     * Time totals are Strings, so summing or comparing them needs parsing first. A null from an
     * unset field must be handled before that.
     */
    private String totalWatchTimeLength;
    private String teacher;
    private String teacherdetail;
    private String totalTimeLength;
    private String isshare;
    private String grade;
    private String errmsg;
    private String teachericon;
    private String memberSysId;
    /**
     * The only numeric top-level field; as an int it reads 0 when never set.
     */
    private int errcode;
    /**
     * Null until setList runs, so callers iterating it should check for null first.
     */
    private List<ListBean> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getGrade() {
        return grade;
    }

    public String getIsshare() {
        return isshare;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's tree.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getMemberSysId() {
        return memberSysId;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherdetail() {
        return teacherdetail;
    }

    public String getTeachericon() {
        return teachericon;
    }

    public String getTotalTimeLength() {
        return totalTimeLength;
    }

    public String getTotalWatchTimeLength() {
        return totalWatchTimeLength;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * and in toString.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMemberSysId(String memberSysId) {
        this.memberSysId = memberSysId;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTeacherdetail(String teacherdetail) {
        this.teacherdetail = teacherdetail;
    }

    public void setTeachericon(String teachericon) {
        this.teachericon = teachericon;
    }

    public void setTotalTimeLength(String totalTimeLength) {
        this.totalTimeLength = totalTimeLength;
    }

    public void setTotalWatchTimeLength(String totalWatchTimeLength) {
        this.totalWatchTimeLength = totalWatchTimeLength;
    }

    /**
     * Prints the whole tree: list.toString calls ListBean.toString, which prints each onelist,
     * which in turn prints each twolist. A large course therefore yields a very long string.
     */
    @Override
    public String toString() {
        return "ChaptersAndLessons{" +
                "errcode=" + errcode +
                ", totalWatchTimeLength='" + totalWatchTimeLength + '\'' +
                ", teacher='" + teacher + '\'' +
                ", teacherdetail='" + teacherdetail + '\'' +
                ", totalTimeLength='" + totalTimeLength + '\'' +
                ", isshare='" + isshare + '\'' +
                ", grade='" + grade + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", teachericon='" + teachericon + '\'' +
                ", memberSysId='" + memberSysId + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * First level of the tree. Being static, it holds no reference to a ChaptersAndLessons and can
     * be created on its own, as new ChaptersAndLessons.ListBean().
     */
    public static class ListBean implements Serializable {
        private String one;
        private String jindu;
        /**
         * The booleans isCheck and isdownall get the accessors isCheck()/setCheck() and
         * isIsdownall()/setIsdownall(). Bean-style introspection therefore sees the property names
         * check and isdownall, not isCheck. Both default to false.
         */
        private boolean isCheck;
        private boolean isdownall;
        /**
         * isfree, isbuy and isUnlock are String flags, so tests compare text with equals rather
         * than reading a boolean, and a null must be handled first.
         */
        private String isfree;
        private String title;
        private String vid;
        private String isbuy;
        private String isUnlock;
        /**
         * unLockDate and unlockDays differ in more than one letter's case, and each keeps its own
         * spelling in its accessor names: getUnLockDate and getUnlockDays are separate members.
         */
        private String unLockDate;
        private String unlockDays;
        /**
         * Second-level entries; null until setOnelist runs.
         */
        private List<OnelistBean> onelist;

        public String getIsUnlock() {
            return isUnlock;
        }

        public String getIsbuy() {
            return isbuy;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getJindu() {
            return jindu;
        }

        public String getOne() {
            return one;
        }

        /**
         * Returns the held list itself, so edits made through it change this chapter's children
         * directly.
         */
        public List<OnelistBean> getOnelist() {
            return onelist;
        }

        public String getTitle() {
            return title;
        }

        public String getUnLockDate() {
            return unLockDate;
        }

        public String getUnlockDays() {
            return unlockDays;
        }

        public String getVid() {
            return vid;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean isIsdownall() {
            return isdownall;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public void setIsUnlock(String isUnlock) {
            this.isUnlock = isUnlock;
        }

        public void setIsbuy(String isbuy) {
            this.isbuy = isbuy;
        }

        public void setIsdownall(boolean isdownall) {
            this.isdownall = isdownall;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public void setJindu(String jindu) {
            this.jindu = jindu;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public void setOnelist(List<OnelistBean> onelist) {
            this.onelist = onelist;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnLockDate(String unLockDate) {
            this.unLockDate = unLockDate;
        }

        public void setUnlockDays(String unlockDays) {
            this.unlockDays = unlockDays;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        /**
         * Includes onelist, so this prints the entry's entire subtree down to the TwolistBean
         * leaves.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "one='" + one + '\'' +
                    ", jindu='" + jindu + '\'' +
                    ", isCheck=" + isCheck +
                    ", isdownall=" + isdownall +
                    ", isfree='" + isfree + '\'' +
                    ", title='" + title + '\'' +
                    ", vid='" + vid + '\'' +
                    ", isbuy='" + isbuy + '\'' +
                    ", isUnlock='" + isUnlock + '\'' +
                    ", unLockDate='" + unLockDate + '\'' +
                    ", unlockDays='" + unlockDays + '\'' +
                    ", onelist=" + onelist +
                    '}';
        }

        /**
         * Second level. It repeats ListBean's flag and unlock fields and adds cover, video_size,
         * kejian_size, time and state. It holds its own text field two and child list twolist in
         * the places where ListBean has one and onelist.
         */
        public static class OnelistBean implements Serializable{
            private String two;
            private String vid;
            private String cover;
            private String isbuy;
            private String video_size;
            private String isfree;
            private String kejian_size;
            private String time;
            private String state;
            private String title;
            private String isUnlock;
            /**
             * Its accessors are isChechk() and setChechk(boolean). This flag and isdownall are
             * plain booleans, so an object built without values for them reads false.
             */
            private boolean isChechk;
            private boolean isdownall;

            public boolean isChechk() {
                return isChechk;
            }

            public void setChechk(boolean chechk) {
                isChechk = chechk;
            }

            /**
             * setCover sits among the boolean accessors, and the fields unLockDate, unlockDays and
             * twolist are declared after it. Member order inside a class has no effect, so these
             * behave like the other fields.
             */
            public void setCover(String cover) {
                this.cover = cover;
            }

            private String unLockDate;
            private String unlockDays;
            /**
             * Third-level entries and the leaf list of the tree; null until setTwolist runs.
             */
            private List<TwolistBean> twolist;

            public String getCover() {
                return cover;
            }

            public String getIsUnlock() {
                return isUnlock;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public String getIsfree() {
                return isfree;
            }

            public String getKejian_size() {
                return kejian_size;
            }

            public String getState() {
                return state;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getTwo() {
                return two;
            }

            /**
             * Returns the held list itself, not a copy, so changes through it alter this entry's
             * leaves.
             */
            public List<TwolistBean> getTwolist() {
                return twolist;
            }

            public String getUnLockDate() {
                return unLockDate;
            }

            public String getUnlockDays() {
                return unlockDays;
            }

            public String getVid() {
                return vid;
            }

            public String getVideo_size() {
                return video_size;
            }

            public boolean isIsdownall() {
                return isdownall;
            }

            public void setIsUnlock(String isUnlock) {
                this.isUnlock = isUnlock;
            }

            public void setIsbuy(String isbuy) {
                this.isbuy = isbuy;
            }

            public void setIsdownall(boolean isdownall) {
                this.isdownall = isdownall;
            }

            public void setIsfree(String isfree) {
                this.isfree = isfree;
            }

            public void setKejian_size(String kejian_size) {
                this.kejian_size = kejian_size;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTwo(String two) {
                this.two = two;
            }

            public void setTwolist(List<TwolistBean> twolist) {
                this.twolist = twolist;
            }

            public void setUnLockDate(String unLockDate) {
                this.unLockDate = unLockDate;
            }

            public void setUnlockDays(String unlockDays) {
                this.unlockDays = unlockDays;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            public void setVideo_size(String video_size) {
                this.video_size = video_size;
            }

            /**
             * Prints twolist right after two, before the scalar fields, so every leaf appears in
             * full inside this entry's text.
             */
            @Override
            public String toString() {
                return "OnelistBean{" +
                        "two='" + two + '\'' +
                        ", twolist=" + twolist +
                        ", vid='" + vid + '\'' +
                        ", cover='" + cover + '\'' +
                        ", isbuy='" + isbuy + '\'' +
                        ", video_size='" + video_size + '\'' +
                        ", isfree='" + isfree + '\'' +
                        ", kejian_size='" + kejian_size + '\'' +
                        ", time='" + time + '\'' +
                        ", state='" + state + '\'' +
                        ", title='" + title + '\'' +
                        ", isUnlock='" + isUnlock + '\'' +
                        ", isChechk=" + isChechk +
                        ", isdownall=" + isdownall +
                        ", unLockDate='" + unLockDate + '\'' +
                        ", unlockDays='" + unlockDays + '\'' +
                        '}';
            }

            /**
             * Leaf level: it has the same fields as OnelistBean minus two, twolist and isdownall,
             * so it has no children and no download-all flag.
             */
            public static class TwolistBean implements Serializable{
                private String vid;
                private String cover;
                private String isbuy;
                private String video_size;
                private String isfree;
                private String kejian_size;
                private String time;
                private String state;
                private String title;
                private String isUnlock;
                /**
                 * Its accessors are isCheck() and setCheck(boolean), as in ListBean, and it
                 * defaults to false.
                 */
                private boolean isCheck;

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }


                /**
                 * Declared after the setters, as in OnelistBean; a field's position has no effect
                 * on its behavior.
                 */
                private String unLockDate;
                private String unlockDays;

                public String getCover() {
                    return cover;
                }

                public String getIsUnlock() {
                    return isUnlock;
                }

                public String getIsbuy() {
                    return isbuy;
                }

                public String getIsfree() {
                    return isfree;
                }

                public String getKejian_size() {
                    return kejian_size;
                }

                public String getState() {
                    return state;
                }

                public String getTime() {
                    return time;
                }

                public String getTitle() {
                    return title;
                }

                public String getUnLockDate() {
                    return unLockDate;
                }

                public String getUnlockDays() {
                    return unlockDays;
                }

                public String getVid() {
                    return vid;
                }

                public String getVideo_size() {
                    return video_size;
                }

                public void setIsUnlock(String isUnlock) {
                    this.isUnlock = isUnlock;
                }

                public void setIsbuy(String isbuy) {
                    this.isbuy = isbuy;
                }

                public void setIsfree(String isfree) {
                    this.isfree = isfree;
                }

                public void setKejian_size(String kejian_size) {
                    this.kejian_size = kejian_size;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUnLockDate(String unLockDate) {
                    this.unLockDate = unLockDate;
                }

                public void setUnlockDays(String unlockDays) {
                    this.unlockDays = unlockDays;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public void setVideo_size(String video_size) {
                    this.video_size = video_size;
                }

                /**
                 * Ends the nested printing: this prints only the leaf's own fields, with no
                 * further list.
                 */
                @Override
                public String toString() {
                    return "TwolistBean{" +
                            "vid='" + vid + '\'' +
                            ", cover='" + cover + '\'' +
                            ", isbuy='" + isbuy + '\'' +
                            ", video_size='" + video_size + '\'' +
                            ", isfree='" + isfree + '\'' +
                            ", kejian_size='" + kejian_size + '\'' +
                            ", time='" + time + '\'' +
                            ", state='" + state + '\'' +
                            ", title='" + title + '\'' +
                            ", isUnlock='" + isUnlock + '\'' +
                            ", isCheck=" + isCheck +
                            ", unLockDate='" + unLockDate + '\'' +
                            ", unlockDays='" + unlockDays + '\'' +
                            '}';
                }
            }
        }
    }
}
