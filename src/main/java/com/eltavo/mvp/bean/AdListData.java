/*
 * Models an ad-list response: a status code and message, an ad type, a flag for the try-login bar
 * and a list of ListBean entries. Each ListBean describes one ad item (image, link type, link,
 * title, ids). It may also carry an AppPageBean that names an in-app page and a PushBean that
 * holds push-message routing fields; both start null. ListBean has convenience setters that build
 * these nested beans from loose strings. Every class here is Serializable, so any nested type
 * added must be Serializable too, or serializing an AdListData will fail.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * errcode is a String here, so status checks must use equals, not ==. With no declared
 * serialVersionUID, the id is computed from the class structure, and adding or removing fields
 * stops earlier serialized instances from being read.
 */
public class AdListData implements Serializable {

    private String adType;// 个人中心/课程列表页广告
    private String errcode;// 状态码
    private String errmsg;// 错误信息
    /**
     * Kept as text, so callers compare against "1" or "0"; null until setIsShowTryLogin is called.
     */
    private String isShowTryLogin;// 是否展示免登陆栏 1是 0否
    /**
     * No default, so getList returns null until setList is called; callers need a null check
     * before iterating.
     */
    private List<ListBean> list;// data数据集

    public String getAdType() {
        return adType;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getIsShowTryLogin() {
        return isShowTryLogin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setIsShowTryLogin(String isShowTryLogin) {
        this.isShowTryLogin = isShowTryLogin;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Its String fields start as "" instead of null, so getters return "" for values never set;
     * appPage and push have no initializer and start null.
     */
    public static class ListBean implements Serializable {
        private String img = "";// 图片url
        private String urlType = "";// 跳转链接类型 0：无跳转 1:URL跳转 2:APP内部页面跳转6：推送跳转
        private String link = "";// url 链接
        private String title = "";//标题
        private String courseid = "";// 课程ID
        private String id = "";//自定义类型id，当幻灯片类型为微课信息、阅读信息--->咨询详情 传此id
        private String position = "";//广告位来源标识
        private String imgUrl = "";
        private ListBean.AppPageBean appPage;// APP内部页面类
        private ListBean.PushBean push;// 推送内容类

        /**
         * Replaces appPage with a new AppPageBean holding the two values; any AppPageBean set
         * earlier is discarded, not updated.
         */
        public void setAppPage(String adType,String module) {
            this.appPage = new AppPageBean();
            this.appPage.setAdType(adType);
            this.appPage.setModule(module);
        }

        /**
         * Replaces push with a new PushBean filled from 18 positional String arguments in field
         * order. Because they all share one type, swapping two arguments still compiles and puts
         * values in the wrong fields. courseName and shortTitle are not among them and stay null.
         */
        public void setPush(String specifiedPageTitle, String isUrl, String specifiedPageId, String anyPage, String type, String title, String body, String jumpUrl, String taskId, String chapter, String videoId, String knot, String moduleId, String courseId, String categoryId, String smallProgramAppId, String commodityId, String couponsActivityId) {
            this.push = new PushBean();
            this.push.setSpecifiedPageTitle(specifiedPageTitle);
            this.push.setIsUrl(isUrl);
            this.push.setSpecifiedPageId(specifiedPageId);
            this.push.setAnyPage(anyPage);
            this.push.setType(type);
            this.push.setTitle(title);
            this.push.setBody(body);
            this.push.setJumpUrl(jumpUrl);
            this.push.setTaskId(taskId);
            this.push.setChapter(chapter);
            this.push.setVideoId(videoId);
            this.push.setKnot(knot);
            this.push.setModuleId(moduleId);
            this.push.setCourseId(courseId);
            this.push.setCategoryId(categoryId);
            this.push.setSmallProgramAppId(smallProgramAppId);
            this.push.setCommodityId(commodityId);
            this.push.setCouponsActivityId(couponsActivityId);
        }


        /**
         * Every field except courseName and shortTitle starts as "", so getters return "" instead
         * of null until set.
         */
        public static class PushBean implements Serializable{
            private String SpecifiedPageTitle = "";//	String	专页标题
            private String isUrl = "";//	String	是否跳H5页面
            private String SpecifiedPageId = "";//	String	专页id或H5 id
            private String anyPage = "";//	String	任意页面url
            private String type = "";//	String	推送消息类型
            private String title = "";//	String	业务标题
            private String body = "";//	String	推送内容
            private String jumpUrl = "";//	String	跳转链接
            private String taskId = "";//	String	考试任务id
            private String chapter = "";//	String	考试任务章节id
            private String videoId = "";//	String	考试任务视频id
            private String knot = "";//	String	考试任务知识点id
            private String moduleId = "";//	String	考试任务模考id
            private String courseId = "";//	String	试题所在的课程Id
            private String categoryId = "";//	String	分类id
            private String smallProgramAppId = "";//	String	小程序跳转功能
            private String commodityId = "";//	String	推送活动 跳购买界面的 商品id
            private String couponsActivityId = "";// 领券接口的活动id
            /**
             * No initializer, so unlike the fields above these start null; toString leaves them
             * out as well.
             */
            private String courseName;
            private String shortTitle;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getShortTitle() {
                return shortTitle;
            }

            public void setShortTitle(String shortTitle) {
                this.shortTitle = shortTitle;
            }

            public String getSpecifiedPageTitle() {
                return SpecifiedPageTitle;
            }

            /**
             * Field and parameter both use the capitalized name SpecifiedPageTitle, unlike the
             * other fields; renaming the field changes the Java-serialized form.
             */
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

            /**
             * Prints the 18 routing fields in declaration order as name:'value' pairs; courseName
             * and shortTitle are not printed.
             */
            @Override
            public String toString() {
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

        /**
         * Names an in-app destination; neither field has an initializer, so new AppPageBean()
         * holds nulls until set.
         */
        public static class AppPageBean  implements Serializable {
            /**
             * A String code such as "1" or "12", so callers compare text, not numbers.
             */
            private String adType;// 跳转app内部页面类型 | 1-直播，2-测试，3-资料，4-视频，5-学习日历，6-考试，7-训练营，8-最近学习，9-我的课程，10-资料采购, 11-个人资料-编辑页, 12.我的-资料下载

            private String module; // 进入测试/资料等的课程id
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


        /**
         * appPage and push are appended through their own toString. PushBean prints its field
         * list, while AppPageBean has no override and prints in Object's class-name@hash form;
         * either prints null when unset.
         */
        @Override
        public String toString() {
            return "{" +
                    "img:'" + img + '\'' +
                    ", urlType:'" + urlType + '\'' +
                    ", link:'" + link + '\'' +
                    ", appPage:" + appPage +
                    ", title:'" + title + '\'' +
                    ", courseid:'" + courseid + '\'' +
                    ", id:'" + id + '\'' +
                    ", position:'" + position + '\'' +
                    ", imgUrl:'" + imgUrl + '\'' +
                    ", push:" + push +
                    '}';
        }

        public String getImg() {
            return this.img;// 图片
        }

        public String getUrlType() {
            return this.urlType;// 跳转链接类型
        }

        public String getLink() {
            return this.link;// url 链接
        }

        public ListBean.AppPageBean getAppPage() {
            return this.appPage;// APP内部页面类型
        }

        public String getCourseid() {
            return this.courseid;
        }

        public String getId() {
            return this.id;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getTitle() {
            return this.title;
        }

        public String getPosition() {
            return this.position;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Stores the given object as is, null included, unlike the two-argument overload, which
         * always builds a new AppPageBean.
         */
        public void setAppPage(ListBean.AppPageBean appPage) {
            this.appPage = appPage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * TextUtils.isEmpty is true for null or "", so this is true for a new ListBean and after
         * setCourseid(null) or setCourseid(""); a courseid of spaces counts as non-empty.
         */
        public boolean isEmptyCourseid(){
            return TextUtils.isEmpty(this.courseid);
        }

        public ListBean.PushBean getPush() {
            return push;
        }

        /**
         * Accepts null, which clears any PushBean built by the multi-argument setPush.
         */
        public void setPush(ListBean.PushBean push) {
            this.push = push;
        }
    }
}
