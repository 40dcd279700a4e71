/*
 * Holds one article record as plain mutable state: sixteen private String fields, each read and
 * written through its own getter and setter, with no validation, parsing or derived values.
 * Nothing links the fields to one another, so callers set and read each one on its own.
 */
package com.eltavo.mvp.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs. Getters hand back null, not an empty string, for anything never set.
 */
public class ArticleDetailsData {

    /**
     * Unlike the int errcode in BalanceBean, this status code is a String, so checks must compare
     * text with equals, as in "0".equals(getErrcode()), and never with ==.
     */
    private String errcode;
    private String errmsg;
    private String title;
    private String addTime;
    private String body;
    private String text_header;
    private String share_thumbnails;
    private String share_subtitle;
    private String designation;
    private String audio_frequency;
    /**
     * The id is text, so sorting or numeric comparison needs parsing first, and equality needs
     * equals.
     */
    private String id;
    private String article_tags;
    /**
     * ios_issue_date and issue_date are two independent Strings; setting one never updates the
     * other.
     */
    private String ios_issue_date;
    private String issue_date;
    private String release_teacher;
    /**
     * Kept as text rather than a boolean, so any yes/no test is a string comparison the caller
     * chooses. A null value must be handled before calling methods on it.
     */
    private String is_pay;

    public String getAddTime() {
        return addTime;
    }

    public String getArticle_tags() {
        return article_tags;
    }

    public String getAudio_frequency() {
        return audio_frequency;
    }

    public String getBody() {
        return body;
    }

    public String getDesignation() {
        return designation;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getId() {
        return id;
    }

    public String getIos_issue_date() {
        return ios_issue_date;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getRelease_teacher() {
        return release_teacher;
    }

    public String getShare_subtitle() {
        return share_subtitle;
    }

    public String getShare_thumbnails() {
        return share_thumbnails;
    }

    public String getText_header() {
        return text_header;
    }

    public String getTitle() {
        return title;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setArticle_tags(String article_tags) {
        this.article_tags = article_tags;
    }

    public void setAudio_frequency(String audio_frequency) {
        this.audio_frequency = audio_frequency;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIos_issue_date(String ios_issue_date) {
        this.ios_issue_date = ios_issue_date;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setRelease_teacher(String release_teacher) {
        this.release_teacher = release_teacher;
    }

    public void setShare_subtitle(String share_subtitle) {
        this.share_subtitle = share_subtitle;
    }

    public void setShare_thumbnails(String share_thumbnails) {
        this.share_thumbnails = share_thumbnails;
    }

    public void setText_header(String text_header) {
        this.text_header = text_header;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
