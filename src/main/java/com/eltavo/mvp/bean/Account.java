/*
 * Holds one user's account and profile data as a Serializable bean, with a getter and setter for
 * each field. The only logic linking fields is the nickname fallback, which reads tel. Some
 * getters (sessionid, uid, address, level, validay, newAddress, cardType) turn a null field into
 * "", while the rest return whatever is stored, null included. Three counters also have String
 * setters that parse the text with Integer.parseInt, so callers can pass either an int or its
 * decimal text.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Account implements Serializable {

    /**
     * Fixed at 1L so serialized Accounts stay readable after compatible field changes; changing it
     * makes earlier serialized Account objects fail with InvalidClassException when read back.
     */
    private static final long serialVersionUID = 1L;

    private String sessionid; // 同一账号多处登录的判定参数
    private String uid; // 用户uid-主要用于登录信息
    private String username; // 用户名(手机号) - 主要用于登录信息
    private String linkman; // 联系人-对应个人信息
    private String nickname; // 昵称-对应个人信息
    private String pwd; // 登录密码-对应个人信息

    private int bkgold; // 金币 - 个人资料

    private double balance; // 余额-个人资料

    private String examination; // 预设考试方向

    private int coursecount; // 个人资料
    private int noticecount; // 个人资料
    private int ordercount; // 个人资料
    private int rebatecount; // 个人资料

    /**
     * Starts as an empty list, so getReportList is non-null until setReportList is given null;
     * elements are untyped Object, so readers must cast.
     */
    private List<Object> reportList = new ArrayList<>(); // 报告列表

    private String tel; // 手机号-对应个人信息
    private String email; // 邮箱-对应个人信息
    private String qq; // qq-对应个人信息
    private String area; // 地区-对应个人信息
    private String weixin; // 微信-对应个人信息
    private String idCard; // 身份证号-个人资料
    private String address; // 邮寄地址-对应个人信息
    private String icon; // 头像链接-个人资料
    private String sex; // 性别

    // 注册入口是否为免费学习
    private String isNewRegister; // 1:是 2:否

    private String newRegister;

    // 等级和有效期
    private String level;// 普通vip钻石vip
    private String validay;//有效期

    private String newAddress;//邮寄地址，用于下单选择

    // 证件类型
    private String cardType; // 0身份证 1护照 2港澳居住证 3台湾居民来往大陆通行证
    // 获取请求参数sessionid的值
    public String getSessionid() {
        // Null is reported as "" so callers can concatenate or compare without a null check; the
        // field itself stays null.
        return sessionid == null ? "" : sessionid;
    }

    // 设置sessionid
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    // 获取用户uid
    public String getUid() {
        return uid == null ? "" : uid;
    }

    // 设置用户uid
    public void setUid(String uid) {
        this.uid = uid;
    }

    // 获取用户名(手机号)
    public String getUsername() {
        return username;
    }

    // 设置用户名(手机号)
    public void setUsername(String username) {
        this.username = username;
    }

    public String getExamination() {
        return examination;
    }

    public void setExamination(String examination) {
        this.examination = examination;
    }

    // 获取联系人
    public String getLinkman() {
        return linkman;
    }

    // 设置联系人
    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    // 获取用户昵称-没有昵称时默认为"匿名用户"，11位手机号时附加其后四位
    public String getNickname() {
        // Falls back when nickname is null or empty. If tel is exactly 11 characters, substring(7)
        // keeps its last four, so tel "00000001234" gives "匿名用户1234". A null tel, or a tel of any
        // other length, gives plain "匿名用户". A nickname made only of spaces is returned unchanged.
        if (!(this.nickname == null || this.nickname.length() == 0))
            return this.nickname;
        else
            return "匿名用户" + (this.tel != null && this.tel.length() == 11 ? this.tel.substring(7, this.tel.length()) : "");
    }

    // 设置用户昵称
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // 获取用户登录密码
    public String getPwd() {
        return pwd;
    }

    // 设置用户登录密码
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    // 获取金币
    public int getBkgold() {
        return bkgold;
    }

    // 设置金币
    public void setBkgold(int bkgold) {
        this.bkgold = bkgold;
    }

    // 获取余额
    public double getBalance() {
        return balance;
    }

    // 设置余额
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(int coursecount) {
        this.coursecount = coursecount;
    }

    // 获取未读通知数
    public int getNoticecount() {
        return noticecount;
    }

    // 设置未读通知数
    public void setNoticecount(int noticecount) {
        this.noticecount = noticecount;
    }

    /**
     * Parses with Integer.parseInt, so null, "", "3.0" or text with spaces throws
     * NumberFormatException and leaves the count unchanged; "-2" is accepted as -2.
     */
    public void setNoticecount(String noticecount) {
        this.noticecount = Integer.parseInt(noticecount);
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    /**
     * Same parsing as the String overload of setNoticecount; text beyond Integer.MAX_VALUE throws
     * instead of wrapping.
     */
    public void setOrdercount(String ordercount) {
        this.ordercount = Integer.parseInt(ordercount);
    }

    public int getRebatecount() {
        return rebatecount;
    }

    public void setRebatecount(int rebatecount) {
        this.rebatecount = rebatecount;
    }

    /**
     * Parses like the other String count setters; coursecount and bkgold have no String overload
     * and take only int.
     */
    public void setRebatecount(String rebatecount) {
        this.rebatecount = Integer.parseInt(rebatecount);
    }

    // 获取报告列表
    public List<Object> getReportList() {
        // Returns the stored list itself, so changes the caller makes to it show up in this
        // Account.
        return reportList;
    }

    // 设置报告列表
    public void setReportList(List<Object> reportList) {
        // Accepts null, after which getReportList returns null instead of an empty list.
        this.reportList = reportList;
    }

    // 获取手机号
    public String getTel() {
        return tel;
    }

    // 设置手机号
    public void setTel(String tel) {
        this.tel = tel;
    }

    // 获取邮箱
    public String getEmail() {
        return email;
    }

    // 设置邮箱
    public void setEmail(String email) {
        this.email = email;
    }

    // 获取qq
    public String getQq() {
        return qq;
    }

    // 设置qq
    public void setQq(String qq) {
        this.qq = qq;
    }

    // 获取地区
    public String getArea() {
        return area;
    }

    // 设置地区
    public void setArea(String area) {
        this.area = area;
    }

    // 获取微信号
    public String getWeixin() {
        return weixin;
    }

    // 设置微信号
    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    // 获取身份证号
    public String getIdCard() {
        return idCard;
    }

    // 设置身份证号
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    // 获取邮寄地址
    public String getAddress() {
        // Null becomes "", as in getSessionid, but setAddress(null) still stores null, and
        // toString prints it as null.
        return address == null ? "" : address;
    }

    // 设置邮寄地址
    public void setAddress(String address) {
        this.address = address;
    }

    // 获取用户头像
    public String getIcon() {
        return icon;
    }

    //	设置用户头像
    public void setIcon(String icon) {
        this.icon = icon;
    }

    // 获取用户性别
    public String getSex() {
        return sex;
    }

    // 设置用户性别
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsNewRegister() {
        return isNewRegister;
    }

    //	设置注册入口是否为免费学习
    public void setIsNewRegister(String isNewRegister) {
        this.isNewRegister = isNewRegister;
    }


    public String getNewRegister() {
        return newRegister;
    }

    public void setNewRegister(String newRegister) {
        this.newRegister = newRegister;
    }

    // 获取等级
    public String getLevel() {
        // Null becomes ""; getValiday, getNewAddress and getCardType below follow the same rule.
        return level == null ? "" : level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    // 获取有效期
    public String getValiday() {
        return validay == null ? "" : validay;
    }

    public void setValiday(String validay) {
        this.validay = validay;
    }


    // 获取新邮寄地址
    public String getNewAddress() {
        return newAddress == null ? "" : newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    public String getCardType() {
        return cardType == null ? "" : cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public String toString() {
        // Prints the raw fields (pwd and idCard masked), not the getters, so the "" substitutions and the nickname
        // fallback do not appear here.
        return "Account{" +
                "sessionid='" + sessionid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", linkman='" + linkman + '\'' +
                ", nickname='" + nickname + '\'' +
                ", pwd='" + (pwd == null ? null : "***") + '\'' +
                ", bkgold=" + bkgold +
                ", balance=" + balance +
                ", examination='" + examination + '\'' +
                ", coursecount=" + coursecount +
                ", noticecount=" + noticecount +
                ", ordercount=" + ordercount +
                ", rebatecount=" + rebatecount +
                ", reportList=" + reportList +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", qq='" + qq + '\'' +
                ", area='" + area + '\'' +
                ", weixin='" + weixin + '\'' +
                ", idCard='" + (idCard == null ? null : "***") + '\'' +
                ", address='" + address + '\'' +
                ", icon='" + icon + '\'' +
                ", sex='" + sex + '\'' +
                ", isNewRegister='" + isNewRegister + '\'' +
                ", newRegister='" + newRegister + '\'' +
                ", level='" + level + '\'' +
                ", validay='" + validay + '\'' +
                ", newAddress='" + newAddress + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
