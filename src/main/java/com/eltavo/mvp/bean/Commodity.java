/*
 * Holds a course product reply: a status code and message, titles, prices, a cover, a study state,
 * three course-detail texts, and a list of CommodityVideoModel entries. Each entry describes one
 * module by course id, id, module, grade and type. Everything is plain getters and setters, plus a
 * toString that nests the module list. Neither class is Serializable, and CommodityVideoModel is a
 * non-static inner class, so each entry needs an enclosing Commodity to be created.
 */
package com.eltavo.mvp.bean;

import java.util.List;

public class Commodity {

    /**
     * errcode : 0
     * errmsg : ok
     * costprice :
     * subtitle :
     * title : 教师资格证
     * price : 0.00
     * vodModuleList : [{"CourseId":"20160524145405xr6reaxwwt","Id":"20171026103053yuu2krgwyg","Module":"vodgroup","grade":"***笔记","type":"folder"},{"CourseId":"20160321115216bcxkrfgygq","Id":"20171026110540mqe5egajxx","Module":"vodgroup","grade":"*学习视频**","type":"folder"},{"CourseId":"2016040708325359xzlajyar","Id":"20171026103109wjl6yxy3hb","Module":"vodgroup","grade":"***笔记","type":"folder"},{"CourseId":"20160321115547zxfwqfrcxi","Id":"20171026110409v0vyxslxup","Module":"vodgroup","grade":"学习学习学习","type":"folder"},{"CourseId":"201603300839252qcrh0afz0","Id":"201710311358411iey3zuvcn","Module":"vodgroup","grade":"学习视频","type":"folder"},{"CourseId":"2016032115351139dmy6v1ca","Id":"20171027003337suxqlbyazf","Module":"vodgroup","grade":"学习","type":"folder"},{"CourseId":"2016032612265613m9at0ekb","Id":"20171101160218rq50rfwgwp","Module":"vodgroup","grade":"测试目录一","type":"folder"},{"CourseId":"2016032612265613m9at0ekb","Id":"2017110117361925rbmrliz4","Module":"vodgroup","grade":"测试目录二","type":"folder"}]
     */


    private Integer errcode;
    private String errmsg;
    /**
     * app_coursedetail, wap_coursedetail and coursedetail are three separate Strings, and no code
     * keeps them in step.
     */
    private String app_coursedetail;
    private String wap_coursedetail;
    /**
     * costprice and price are Strings; the sample shows price as "0.00" and costprice as empty.
     * Any numeric use needs a parse, and Double.parseDouble throws NumberFormatException on an
     * empty string.
     */
    private String costprice;
    private String subtitle;
    private String title;
    private String price;
    private String coursedetail;
    private String cover;
    private String studyState;
    /**
     * Null until setVodModuleList runs; getVodModuleList returns this same list, not a copy.
     */
    private List<CommodityVideoModel> vodModuleList;

    /**
     * Nests vodModuleList through List.toString, which calls CommodityVideoModel.toString for each
     * entry.
     */
    @Override
    public String toString() {
        return "Commodity{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", app_coursedetail='" + app_coursedetail + '\'' +
                ", wap_coursedetail='" + wap_coursedetail + '\'' +
                ", costprice='" + costprice + '\'' +
                ", coursedetail='" + coursedetail + '\'' +
                ", cover='" + cover + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", studyState='" + studyState + '\'' +
                ", vodModuleList=" + vodModuleList +
                '}';
    }

    public String getApp_coursedetail() {
        return app_coursedetail;
    }

    public String getCostprice() {
        return costprice;
    }

    public String getCoursedetail() {
        return coursedetail;
    }

    public String getCover() {
        return cover;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPrice() {
        return price;
    }

    public String getStudyState() {
        return studyState;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public List<CommodityVideoModel> getVodModuleList() {
        return vodModuleList;
    }

    public String getWap_coursedetail() {
        return wap_coursedetail;
    }

    public void setApp_coursedetail(String app_coursedetail) {
        this.app_coursedetail = app_coursedetail;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public void setCoursedetail(String coursedetail) {
        this.coursedetail = coursedetail;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVodModuleList(List<CommodityVideoModel> vodModuleList) {
        this.vodModuleList = vodModuleList;
    }

    public void setWap_coursedetail(String wap_coursedetail) {
        this.wap_coursedetail = wap_coursedetail;
    }



    /**
     * Inner and non-static, so creation needs an outer instance, as in commodity.new
     * CommodityVideoModel(), and each entry holds a reference to that Commodity.
     */
    public class CommodityVideoModel{


        /**
         * CourseId, Id and Module start with capitals, matching the key spelling in the sample
         * above. The setters take lower-case parameters, so they assign without this. In the
         * sample, two entries share one CourseId while their Id values differ, so CourseId alone
         * does not identify an entry.
         */
        private String CourseId;
        private String Id;
        private String Module;
        private String grade;

        @Override
        public String toString() {
            return "CommodityVideoModel{" +
                    "CourseId='" + CourseId + '\'' +
                    ", Id='" + Id + '\'' +
                    ", Module='" + Module + '\'' +
                    ", grade='" + grade + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        /**
         * Declared after toString, which already includes it; a field's position does not matter.
         */
        private String type;

        public String getCourseId() {
            return CourseId;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return Id;
        }

        public String getModule() {
            return Module;
        }

        public String getType() {
            return type;
        }

        public void setCourseId(String courseId) {
            CourseId = courseId;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setModule(String module) {
            Module = module;
        }

        public void setType(String type) {
            this.type = type;
        }


    }
}
