/*
 * Holds the signer's details as ten String fields, each with a getter and setter that store and
 * return it unchanged, with no validation, trimming or formatting.
 */
package com.eltavo.mvp.bean;

/**
 * The signer's saved details, the "userInfo" object of /setting/getExamDay. Used to prefill the
 * agreement form.
 */
public class UserInfo {
    /**
     * Every field is null until set, so code that prefills a form from this object gets null for
     * anything not set.
     */
    private String linkman;
    private String cardType;
    private String idcard;
    private String mobile;
    private String email;
    /**
     * The address is kept as five separate parts (province, city, county, detailAddress, zip) and
     * is never joined into one string here.
     */
    private String province;
    private String city;
    private String county;
    private String detailAddress;
    /**
     * A String, so leading zeros in a postcode are kept.
     */
    private String zip;

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
