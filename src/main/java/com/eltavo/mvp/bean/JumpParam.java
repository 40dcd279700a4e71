/*
 * Builds and holds the target of an in-app jump as a set of string fields. The fields are filled
 * from an ad list item, a banner, or a JSON push payload. Both data constructors follow the same
 * precedence: urlType "1" sets only a link; "2" with an app page maps adType to a pageId plus one
 * id field; "3" with a non-empty link selects page "16" with a mini-program path; otherwise a push
 * object is parsed by setGtPush. Several getters fill in defaults lazily and store them, so
 * toString, which reads the fields directly, may show empty values until those getters have run.
 */
package com.eltavo.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JumpParam implements Serializable {

    /**
     * Every field starts as an empty string rather than null, so getters return "" unless a setter
     * has stored null.
     */
    private String pageId = "";
    private String link = "";
    private String useBrowser = "";
    private String noticeId = "";
    private String commodityId = "";
    private String moduleId = "";
    private String videoId = "";
    private String courseId = "";
    private String categoryId = "";
    private String channelNumber = "";
    private String minProgramPath = "";
    private String title = "";
    private String anyPage = "";
    private String transmissionContent = "";
    private String taskId = "";
    private String smallProgramAppId = "";
    private String grade = "";
    private String couponsActivityId = "";

    public JumpParam(String pageId) {
        this.pageId = pageId;
    }

    public JumpParam() {

    }

    /**
     * Only one branch runs. Example: urlType "2", adType "2" and module "7" give pageId "18" and
     * categoryId "7", with courseId and title copied from the item. urlType "2" with a null app
     * page skips the mapping and falls through to the "3" test and then to the push branch.
     */
    public JumpParam(AdListData.ListBean dataBean) {
        if ("1".equals(dataBean.getUrlType())) {
            setLink(dataBean.getLink());
        } else if ("2".equals(dataBean.getUrlType()) && dataBean.getAppPage() != null) {
            setCourseId(dataBean.getCourseid());
            setTitle(dataBean.getTitle());
            // An adType not listed here leaves pageId empty, so getPageId later reports "-1",
            // while courseId and title are still set.
            switch (dataBean.getAppPage().getAdType()) {
                case "1":
                    setPageId("1");
                    setModuleId(dataBean.getAppPage().getModule());
                    break;
                case "2":
                    setPageId("18");
                    setCategoryId(dataBean.getAppPage().getModule());
                    break;
                case "3":
                    setPageId("19");
                    setCommodityId(dataBean.getAppPage().getModule());
                    break;
                case "4":
                    setPageId("8");
                    break;
                case "10087":
                    setPageId("15");
                    break;
                case "10088":
                    setPageId("10");
                    setCommodityId(dataBean.getAppPage().getModule());
                    break;
                case "10089":
                    setPageId("11");
                    setNoticeId(dataBean.getAppPage().getModule());
                    break;
                case "10010":
                    setPageId("17");
                    setCommodityId(dataBean.getAppPage().getModule());
                    break;
            }
        } else if ("3".equals(dataBean.getUrlType()) && !TextUtils.isEmpty(dataBean.getLink())) {
            setPageId("16");
            setMinProgramPath(dataBean.getLink());
        } else if (dataBean.getPush() != null) {
            // The return value is ignored, so where setGtPush hands back a fresh instance, this
            // object keeps only the stored transmissionContent.
            setGtPush(dataBean.getPush().toString());
        }
    }

    /**
     * Mirrors the ad-item constructor branch for branch, except that the "3" case tests the
     * banner's own isEmptyLink instead of calling TextUtils on the link.
     */
    public JumpParam(ViewPagerBanner viewPagerBanner) {

        if ("1".equals(viewPagerBanner.getUrlType())) {
            setLink(viewPagerBanner.getLink());
        } else if ("2".equals(viewPagerBanner.getUrlType()) && viewPagerBanner.getAppPage() != null) {
            setCourseId(viewPagerBanner.getCourseid());
            setTitle(viewPagerBanner.getTitle());
            ViewPagerBanner.AppPageBean appPageBean = viewPagerBanner.getAppPage();
            switch (appPageBean.getAdType()) {
                case "1":
                    setPageId("1");
                    setModuleId(appPageBean.getModule());
                    break;
                case "2":
                    setPageId("18");
                    setCategoryId(appPageBean.getModule());
                    break;
                case "3":
                    setPageId("19");
                    setCommodityId(appPageBean.getModule());
                    break;
                case "4":
                    setPageId("8");
                    break;
                case "10087":
                    setPageId("15");
                    break;
                case "10088":
                    setPageId("10");
                    setCommodityId(appPageBean.getModule());
                    break;
                case "10089":
                    setPageId("11");
                    setNoticeId(appPageBean.getModule());
                    break;
                case "10010":
                    setPageId("17");
                    setCommodityId(appPageBean.getModule());
                    break;
            }
        } else if ("3".equals(viewPagerBanner.getUrlType()) && !viewPagerBanner.isEmptyLink()) {
            setPageId("16");
            setMinProgramPath(viewPagerBanner.getLink());
        } else if (viewPagerBanner.getPush() != null) {
            setGtPush(viewPagerBanner.getPush().toString());
        }
    }

    public String getAnyPage() {
        return anyPage;
    }

    public void setAnyPage(String anyPage) {
        this.anyPage = anyPage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Lazily stores "0" when the value is empty or null, so after this call the field holds "0"
     * until it is set again.
     */
    public String getUseBrowser() {
        if (TextUtils.isEmpty(useBrowser)) {
            useBrowser = "0";
        }
        return useBrowser;
    }

    public void setUseBrowser(String useBrowser) {
        this.useBrowser = useBrowser;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * Turns a null module id into "" without changing the field, whereas isEmptyModuleId checks
     * the raw field.
     */
    public String getModuleId() {
        if (TextUtils.isEmpty(moduleId)) {
            return "";
        }
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseId() {
        return "1791";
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

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Stores the fixed default path the first time it is read while empty, so replacing it
     * afterwards needs an explicit setMinProgramPath.
     */
    public String getMinProgramPath() {
        if (TextUtils.isEmpty(minProgramPath)) {
            minProgramPath = "pages/index/index?categoryId=1424";
        }
        return minProgramPath;
    }

    public void setMinProgramPath(String minProgramPath) {
        this.minProgramPath = minProgramPath;
    }

    /**
     * When no title was set, caches the label for the current page id. Because getPageId never
     * returns null or empty, the switch in getTitleById always gets a non-null key. Example:
     * pageId "19" with an empty title yields and stores the "19" label. pageId "-1" yields "" and
     * leaves the title empty, so the lookup repeats on the next call.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = getTitleById(getPageId());
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Maps a page id to a display label. "8" and "33" share one label, and any id not listed,
     * including "-1", maps to an empty string.
     */
    private String getTitleById(String pageId) {
        switch (pageId) {
            case "0":
                return "首页";
            case "1":
                return "首页模块类页面";
            case "2":
                return "班级";
            case "3":
                return "我的";
            case "4":
                return "直播";
            case "5":
                return "提问";
            case "6":
                return "题库";
            case "7":
                return "学习";
            case "8":
            case "33":
                return "章节课";
            case "9":
                return "精选";
            case "10":
                return "商品详情";
            case "11":
                return "通知详情";
            case "12":
                return "精讲课堂视频详情页";
            case "13":
                return "公开课";
            case "14":
                return "直播室";
            case "15":
                return "免费领";
            case "16":
                return "小程序";
            case "17":
                return "免费领详情";
            case "18":
                return "精选Vip课";
            case "19":
                return "Vip课详情";
            case "20":
                return "章节课播放页";
            case "21":
                return "视频课程";
            case "22":
                return "直播课程";
            case "23":
                return "题库课程";
            case "24":
                return "限时秒杀";
            case "30":
                return "会员中心";
            case "100":
                return "跳转任意界面";
            default:
                return "";
        }
    }

    /**
     * Replaces a null or empty id with "-1" and stores it, so callers never receive an empty id.
     */
    public String getPageId() {
        if (isEmptyPageId()) {
            pageId = "-1";
        }
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isEmptyLink() {
        return TextUtils.isEmpty(link);
    }

    public boolean isEmptyModuleId() {
        return TextUtils.isEmpty(moduleId);
    }

    /**
     * Reads the raw field, so it can be true before getPageId has applied the "-1" fallback and
     * false afterwards.
     */
    public boolean isEmptyPageId() {
        return TextUtils.isEmpty(pageId);
    }

    /**
     * True for any value other than "0". An empty or null setting becomes "0" through
     * getUseBrowser, so it yields false.
     */
    public boolean isUserBrowSer() {
        return !TextUtils.equals(getUseBrowser(), "0");
    }

    public String getTransmissionContent() {
        return transmissionContent;
    }

    public void setTransmissionContent(String transmissionContent) {
        this.transmissionContent = transmissionContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSmallProgramAppId() {
        return smallProgramAppId;
    }

    public void setSmallProgramAppId(String smallProgramAppId) {
        this.smallProgramAppId = smallProgramAppId;
    }


    /**
     * Stores the raw payload first, so it is kept even when the payload is empty or parsing fails.
     * An empty payload returns this without the page-id fallback. Otherwise the JSON's isUrl picks
     * the target: "3" means a mini-program path and app id on page "16", "1" means a link, and any
     * other non-empty value means a page chosen from type or SpecifiedPageId. The shared id fields
     * are then copied, with missing keys becoming "" through optString.
     */
    public JumpParam setGtPush(String transmissionContent) {
        setTransmissionContent(transmissionContent);
        if (TextUtils.isEmpty(transmissionContent)) {
            return this;
        }
        try {
            JSONObject jsonObject = new JSONObject(transmissionContent);
            // An absent or "-2" isUrl returns a new empty instance. This object keeps only
            // transmissionContent and skips the remaining fields and the fallback.
            if (TextUtils.isEmpty(jsonObject.optString("isUrl")) || "-2".equals(jsonObject.optString("isUrl"))) {
                return new JumpParam();
            } else if ("3".equals(jsonObject.optString("isUrl"))) {
                setPageId("16");
                setMinProgramPath(jsonObject.optString("jumpUrl"));
                setSmallProgramAppId(jsonObject.optString("smallProgramAppId"));
            } else if ("1".equals(jsonObject.optString("isUrl"))) {
                setLink(jsonObject.optString("jumpUrl"));
            } else {
                // Example: type "5" gives page "14", and type "3" or "4" gives "13". Any other
                // type, including a missing one, takes SpecifiedPageId, which may be "" and then
                // becomes "-1" at the end.
                String type = jsonObject.optString("type");
                if ("5".equals(type)) {
                    setPageId("14");
                } else if ("4".equals(type) || "3".equals(type)) {
                    setPageId("13");
                } else {
                    setPageId(jsonObject.optString("SpecifiedPageId"));
                }
            }
            // Fields are set in order. An absent "title" keeps the current title. A present
            // "title" replaces SpecifiedPageTitle.
            setTaskId(jsonObject.optString("taskId"));
            setTitle(jsonObject.optString("SpecifiedPageTitle"));
            setCommodityId(jsonObject.optString("commodityId"));
            setTitle(jsonObject.optString("title", title));
            setModuleId(jsonObject.optString("moduleId"));
            setNoticeId(jsonObject.optString("noticeId"));
            setVideoId(jsonObject.optString("videoId"));
            setCourseId(jsonObject.optString("courseId"));
            setCategoryId(jsonObject.optString("categoryId"));
            setChannelNumber(jsonObject.optString("channelNumber"));
            setAnyPage(jsonObject.optString("anyPage"));
            setGrade(jsonObject.optString("grade"));
            setCouponsActivityId(jsonObject.optString("couponsActivityId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // falls back to "-1" when no page id was set
        getPageId();
        return this;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setCouponsActivityId(String couponsActivityId) {
    }

    public String getCouponsActivityId() {
        return couponsActivityId;
    }

    /**
     * Reads fields directly rather than through the getters, so lazily filled defaults appear only
     * once their getters have run. grade is not included.
     */
    @Override
    public String toString() {
        return "{pageId:'" + pageId + '\'' +
                ", link:'" + link + '\'' +
                ", useBrowser:'" + useBrowser + '\'' +
                ", noticeId:'" + noticeId + '\'' +
                ", commodityId:'" + commodityId + '\'' +
                ", moduleId:'" + moduleId + '\'' +
                ", videoId:'" + videoId + '\'' +
                ", courseId:'" + courseId + '\'' +
                ", categoryId:'" + categoryId + '\'' +
                ", channelNumber:'" + channelNumber + '\'' +
                ", minProgramPath:'" + minProgramPath + '\'' +
                ", title:'" + title + '\'' +
                ", anyPage:'" + anyPage + '\'' +
                ", transmissionContent:'" + transmissionContent + '\'' +
                ", taskId:'" + taskId + '\'' +
                ", smallProgramAppId:'" + smallProgramAppId + '\'' +
                ", couponsActivityId:'" + couponsActivityId + '\'' +
                '}';
    }
}
