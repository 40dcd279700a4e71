/*
 * Holds the decoded live-detail reply as plain mutable objects. The outer envelope carries errcode
 * and errmsg, and a nested LiveDetails carries the session, its goods list and its room login.
 * Nothing here validates or converts values, so every getter returns the field exactly as stored,
 * and a missing key stays null, or 0 for errcode. The teacher type is borrowed from
 * MainStudyCourseData, so any change to TeacherInfo there also changes this reply.
 */
package com.eltavo.mvp.bean;

import com.eltavo.mvp.bean.MainStudyCourseData.TeacherInfo;

import java.util.List;

/**
 * Reply of /zypublicclass/getlivedetail: one live session with its room login and goods.
 */
public class LiveDetailsBean {
    /**
     * Kept as an int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply carried no data object; check it before reading any session field.
     */
    private LiveDetails data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public LiveDetails getData() {
        return data;
    }

    public void setData(LiveDetails data) {
        this.data = data;
    }


    /**
     * The live session. type "0" opens the course room, "1" the plain room.
     */
    public static class LiveDetails {
        private String uuid;
        private String talkroomid;
        private String title;
        private String channelnumber;
        private String cover;
        private String zy_courseid;
        /**
         * A string, not a number: compare with "0".equals(type) rather than ==, and treat null or
         * any other value as matching neither room.
         */
        private String type;
        /**
         * May be null rather than empty when no goods were sent; the getter returns the stored
         * list itself, so edits made through it change this object.
         */
        private List<LiveGoods> liveGoods;
        /**
         * Uses the TeacherInfo class nested in MainStudyCourseData, which holds only a name and an
         * avatar URL.
         */
        private TeacherInfo teacherInfo;
        /**
         * Which of its fields are filled depends on whether a live room or a replay is being
         * opened, so read only the ones that the chosen room needs.
         */
        private Parameters parameters;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTalkroomid() {
            return talkroomid;
        }

        public void setTalkroomid(String talkroomid) {
            this.talkroomid = talkroomid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannelnumber() {
            return channelnumber;
        }

        public void setChannelnumber(String channelnumber) {
            this.channelnumber = channelnumber;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getZy_courseid() {
            return zy_courseid;
        }

        public void setZy_courseid(String zy_courseid) {
            this.zy_courseid = zy_courseid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<LiveGoods> getLiveGoods() {
            return liveGoods;
        }

        public void setLiveGoods(List<LiveGoods> liveGoods) {
            this.liveGoods = liveGoods;
        }

        public TeacherInfo getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(TeacherInfo teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public Parameters getParameters() {
            return parameters;
        }

        public void setParameters(Parameters parameters) {
            this.parameters = parameters;
        }


        /**
         * A commodity offered during the live session.
         */
        public static class LiveGoods {
            private String id;
            private String title;
            private String cover;
            /**
             * Kept as text exactly as received; parse it before doing arithmetic, comparing
             * amounts or formatting it as money.
             */
            private String price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Baijiayun room login: room id, sign and user for a live room, token for a replay.
         */
        public static class Parameters {
            private String roomid;
            private String sign;
            /**
             * The underscore in the field name carries into its accessors, getBjy_uid and
             * setBjy_uid, just as zy_courseid does above.
             */
            private String bjy_uid;
            private String username;
            private String avatar;
            private String token;

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getBjy_uid() {
                return bjy_uid;
            }

            public void setBjy_uid(String bjy_uid) {
                this.bjy_uid = bjy_uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }
    }
}
