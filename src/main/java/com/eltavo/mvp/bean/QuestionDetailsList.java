package com.eltavo.mvp.bean;

import android.text.TextUtils;

/**
 * One message of a question conversation (an item of the "list" array of /study/getConversation), or
 * a row the app adds itself. workerid "-1" marks the student's side. closeState -1 is an ordinary
 * message; 0 closed, 1 confirmed and 2 complaint are tip rows. starRank above 0 is a rating row.
 */
public class QuestionDetailsList {
    private String userid;
    private String username;
    private String workerid;
    private String workername;
    private String reply_content;
    private String reply_attachment;
    private String addtime;
    private int closeState = -1;
    private int starRank;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getWorkername() {
        return workername;
    }

    public void setWorkername(String workername) {
        this.workername = workername;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_attachment() {
        return reply_attachment;
    }

    public void setReply_attachment(String reply_attachment) {
        this.reply_attachment = reply_attachment;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getCloseState() {
        return closeState;
    }

    public void setCloseState(int closeState) {
        this.closeState = closeState;
    }

    public int getStarRank() {
        return starRank;
    }

    public void setStarRank(int starRank) {
        this.starRank = starRank;
    }

    /**
     * The time shown above the message.
     */
    public String getTime() {
        return addtime;
    }

    public boolean isEmptyTime() {
        return TextUtils.isEmpty(addtime);
    }

    public boolean isEmptyReplyContent() {
        return TextUtils.isEmpty(reply_content);
    }

    public boolean isEmptyReplyAttachment() {
        return TextUtils.isEmpty(reply_attachment);
    }

    /**
     * The attachment's picture URLs; the server joins them with "|".
     */
    public String[] getPicUrls() {
        if (isEmptyReplyAttachment()) {
            return new String[0];
        }
        return reply_attachment.split("\\|");
    }

    public String getFirstPicUrl() {
        String[] urls = getPicUrls();
        return urls.length > 0 ? urls[0] : "";
    }

    public int getPicCount() {
        return getPicUrls().length;
    }
}
