/*
 * Holds one course item's display and access fields as plain text plus one boolean playing flag,
 * read and written only through getters and setters with no logic between them. Every String field
 * starts as an empty string rather than null, so any getter on a freshly built object returns ""
 * until a setter runs; a setter given null still stores null. The class is Serializable and no
 * field is transient, so standard Java serialization writes out every field. The flags isbuy,
 * isfree and isUnlock are text, so callers test them with String equality, not as booleans.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;

public class MyCourseDetails implements Serializable{
	private String jobDisplay = "";
	private String isbuy = "";
	/**
	 * Kept as text here, while MyCourseListBean keeps its unlockDays as an int, so moving a value
	 * between the two needs parsing or formatting.
	 */
	private String unlockDays = ""; 	//解锁天数/
	private String isfree = "";
	private String unLockDate = "";
	private String title = "";
	private String vid = "";
	private String cover = "";
	private String kejianurl = "";
	private String video_size = "";
	private String rate = "";
	private String kejian_size = "";
	private String studyDate = "";
	private String isUnlock = "";
	private String time = "";
	private String state = "";
	private String paperState = "";
	private String paperId = "";
	/**
	 * This is the only non-String field and it defaults to false; its accessor pair is
	 * isPlay()/setPlay(), so JavaBeans-style tools see a property named play, not isPlay.
	 */
	private boolean isPlay = false;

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

	public String getJobDisplay() {
		return jobDisplay;
	}

	public String getKejian_size() {
		return kejian_size;
	}

	public String getKejianurl() {
		return kejianurl;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getPaperState() {
		return paperState;
	}

	public String getRate() {
		return rate;
	}

	public String getState() {
		return state;
	}

	public String getStudyDate() {
		return studyDate;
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
	
	/**
	 * Returns only what setPlay last stored; nothing else in the class changes this flag.
	 */
	public boolean isPlay(){
		return isPlay;
	}
	public void setCover(String cover) {
		this.cover = cover;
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

	public void setJobDisplay(String jobDisplay) {
		this.jobDisplay = jobDisplay;
	}

	public void setKejian_size(String kejian_size) {
		this.kejian_size = kejian_size;
	}

	public void setKejianurl(String kejianurl) {
		this.kejianurl = kejianurl;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setPaperState(String paperState) {
		this.paperState = paperState;
	}
	
	public void setPlay(boolean isPlay){
		this.isPlay = isPlay;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStudyDate(String studyDate) {
		this.studyDate = studyDate;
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
	
}
