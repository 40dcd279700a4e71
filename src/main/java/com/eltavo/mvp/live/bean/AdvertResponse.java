/*
 * Response model parsed with Gson. It holds a list of advert groups, and each group has a title,
 * task id, times value, image URL and a list of products. Each product carries a commodity id,
 * image URL, price and title. There are no setters; fields are filled only during parsing and read
 * through getters. All values, including price, stay strings.
 */
package com.eltavo.mvp.live.bean;

import java.util.List;

public class AdvertResponse {
    private List<AdvertGroup> adverts;


    public class AdvertGroup {
        private String title;
        /**
         * taskId and times are read by the shop cart fragment and sent back when the user closes
         * an advert.
         */
        private String taskId;
        private String times;

        private String imageUrl;
        /**
         * The shop cart fragment and the click listeners only ever read the first product of this
         * list.
         */
        private List<AdvertProduct> goods;

        public String getTaskId() { return taskId; }
        public List<AdvertProduct> getGoods() {
            return goods;
        }
        public String getImageUrl() {
            return imageUrl;
        }
        public String getTitle() {
            return title;
        }


        public String getTimes() { return times; }


        public class AdvertProduct {
            private String commodityId;

            private String imageUrl;
            private String price;
            private String title;

            public String getImageUrl() {
                return imageUrl;
            }
            public String getCommodityId() {
                return commodityId;
            }
            public String getPrice() {
                return price;
            }
            public String getTitle() {
                return title;
            }
        }
    }
    public List<AdvertGroup> getAdverts() { return adverts; }
}
