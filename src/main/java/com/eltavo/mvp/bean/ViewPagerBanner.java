/*
 * Holds the data for one carousel banner item, along with two nested Serializable beans:
 * AppPageBean for an ad type and module pair, and PushBean for a flat set of string fields. The
 * banner holds at most one of each. Either the bean setters or the convenience overloads replace
 * them whole, and the overloads build a fresh instance from loose strings. The picture location is
 * spread over three fields, img, imgUrl and imgLink. The two derived getters fill an empty field
 * from the others and store the result, so reading a getter can change the object's state.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 轮播图实体类
 */
public class ViewPagerBanner implements Serializable {

    /**
     * Optional page target, which stays null until one of the setAppPage overloads runs.
     */
    private AppPageBean appPage;
    private String courseid;
    private String id;
    private String link;
    /**
     * img, imgUrl and imgLink are three sources for the same picture, and getImgUrl and getImgLink
     * each fall back across all three.
     */
    private String img;
    private String imgUrl;
    private String imgLink;
    private String title;
    private String position;
    /**
     * Push data, which stays null until a setPush overload runs. Its own fields default to empty
     * strings rather than null.
     */
    private PushBean push;
    private String scrollContent;
    private String urlType;

    public AppPageBean getAppPage() {
        return appPage;
    }

    /**
     * Nested types must also be Serializable because the outer class holds them as fields.
     * Otherwise, serializing a banner with a non-null appPage or push would throw
     * NotSerializableException.
     */
    public static class AppPageBean implements Serializable {
        private String adType;
        private String module;

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    public void setAppPage(AppPageBean appPage) {
        this.appPage = appPage;
    }

    /**
     * Always builds a new AppPageBean, so any earlier instance is dropped rather than updated.
     * Null arguments are stored as given.
     */
    public void setAppPage(String adType, String module) {
        appPage = new AppPageBean();
        appPage.setAdType(adType);
        appPage.setModule(module);
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so callers get "" instead of null and can
     * use the result without a null check.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    /**
     * A link of "" counts as missing here, just like null.
     */
    public boolean isEmptyLink() {
        return TextUtils.isEmpty(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Resolves the picture address in the order imgUrl, then img, then imgLink, and writes the
     * winner back into imgUrl. Example: with imgUrl null, img "" and imgLink "a.png", imgUrl
     * becomes "" after the first step and "a.png" after the second, and that value is returned and
     * kept. Because the result is stored, a later setImg does not change it unless imgUrl is
     * cleared. If all three fields are empty, imgLink's value is returned, whether null or "".
     */
    public String getImgUrl() {
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = img;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = imgLink;
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Mirrors getImgUrl with the order imgLink, img, imgUrl, and stores the result into imgLink.
     * Because each getter writes back, calling one can fill the field the other reads, so both may
     * end up returning the same value.
     */
    public String getImgLink() {
        if (TextUtils.isEmpty(imgLink)) {
            imgLink = img;
        }
        if (TextUtils.isEmpty(imgLink)) {
            imgLink = imgUrl;
        }
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    /**
     * Replaces push with a new PushBean filled from 18 positional strings. Every parameter is a
     * String, so swapping two arguments still compiles; keep each call aligned with this parameter
     * list. Nulls passed here overwrite the empty-string defaults.
     */
    public void setPush(String specifiedPageTitle,String isUrl,String specifiedPageId,String anyPage,String type,String title,String body,String jumpUrl,String taskId,String chapter,String videoId
            ,String knot,String moduleId,String courseId,String categoryId,String smallProgramAppId,String commodityId,String couponsActivityId){
        push=new PushBean();
        push.setSpecifiedPageTitle(specifiedPageTitle);
        push.setIsUrl(isUrl);
        push.setSpecifiedPageId(specifiedPageId);
        push.setAnyPage(anyPage);
        push.setType(type);
        push.setTitle(title);
        push.setBody(body);
        push.setJumpUrl(jumpUrl);
        push.setTaskId(taskId);
        push.setChapter(chapter);
        push.setVideoId(videoId);
        push.setKnot(knot);
        push.setModuleId(moduleId);
        push.setCourseId(courseId);
        push.setCategoryId(categoryId);
        push.setSmallProgramAppId(smallProgramAppId);
        push.setCommodityId(commodityId);
        push.setCouponsActivityId(couponsActivityId);
    }

    public void setPush(PushBean push) {
        this.push = push;
    }

    public PushBean getPush() {
        return push;
    }

    /**
     * Every field starts as "", so a freshly built PushBean reports empty values rather than null
     * until a setter stores null.
     */
    public static class PushBean implements Serializable {
        private String SpecifiedPageTitle = "";
        private String isUrl = "";
        private String SpecifiedPageId = "";
        private String anyPage = "";
        private String type = "";
        private String title = "";
        private String body = "";
        private String jumpUrl = "";
        private String taskId = "";
        private String chapter = "";
        private String videoId = "";
        private String knot = "";
        private String moduleId = "";
        private String courseId = "";
        private String categoryId = "";
        private String smallProgramAppId = "";
        private String commodityId = "";
        private String couponsActivityId = "";


        public String getSpecifiedPageTitle() {
            return SpecifiedPageTitle;
        }

        public void setSpecifiedPageTitle(String SpecifiedPageTitle) {
            this.SpecifiedPageTitle = SpecifiedPageTitle;
        }

        public String getIsUrl() {
            return isUrl;
        }

        public void setIsUrl(String isUrl) {
            this.isUrl = isUrl;
        }

        public String getSpecifiedPageId() {
            return SpecifiedPageId;
        }

        public void setSpecifiedPageId(String SpecifiedPageId) {
            this.SpecifiedPageId = SpecifiedPageId;
        }

        public String getAnyPage() {
            return anyPage;
        }

        public void setAnyPage(String anyPage) {
            this.anyPage = anyPage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getKnot() {
            return knot;
        }

        public void setKnot(String knot) {
            this.knot = knot;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSmallProgramAppId() {
            return smallProgramAppId;
        }

        public void setSmallProgramAppId(String smallProgramAppId) {
            this.smallProgramAppId = smallProgramAppId;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getCouponsActivityId() {
            return couponsActivityId;
        }

        public void setCouponsActivityId(String couponsActivityId) {
            this.couponsActivityId = couponsActivityId;
        }

        @Override
        public String toString() {
            // Produces JSON-like text with each value wrapped in single quotes, such as
            // {SpecifiedPageTitle:'x', isUrl:'', ...}. Values are concatenated as they are, so a
            // stored null prints as null.
            return "{" +
                    "SpecifiedPageTitle:'" + SpecifiedPageTitle + '\'' +
                    ", isUrl:'" + isUrl + '\'' +
                    ", SpecifiedPageId:'" + SpecifiedPageId + '\'' +
                    ", anyPage:'" + anyPage + '\'' +
                    ", type:'" + type + '\'' +
                    ", title:'" + title + '\'' +
                    ", body:'" + body + '\'' +
                    ", jumpUrl:'" + jumpUrl + '\'' +
                    ", taskId:'" + taskId + '\'' +
                    ", chapter:'" + chapter + '\'' +
                    ", videoId:'" + videoId + '\'' +
                    ", knot:'" + knot + '\'' +
                    ", moduleId:'" + moduleId + '\'' +
                    ", courseId:'" + courseId + '\'' +
                    ", categoryId:'" + categoryId + '\'' +
                    ", smallProgramAppId:'" + smallProgramAppId + '\'' +
                    ", commodityId:'" + commodityId + '\'' +
                    ", couponsActivityId:'" + couponsActivityId + '\'' +
                    '}';
        }
    }

    public String getScrollContent() {
        return scrollContent;
    }

    public void setScrollContent(String scrollContent) {
        this.scrollContent = scrollContent;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
