package com.eltavo.util;

import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.ViewPagerBanner;

/**
 * Turns an ad from the ad list into the banner shape that JumpManager and the ad record calls
 * take.
 */
public class BannerConverter {

    /**
     * Copies the ad into a new banner field by field; the ad must not be null.
     */
    public static ViewPagerBanner convertToBanner(AdListData.ListBean ad) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.setId(ad.getId());
        banner.setImg(ad.getImg());
        banner.setImgUrl(ad.getImgUrl());
        banner.setUrlType(ad.getUrlType());
        banner.setLink(ad.getLink());
        banner.setTitle(ad.getTitle());
        banner.setCourseid(ad.getCourseid());
        banner.setPosition(ad.getPosition());
        // Page and push data are optional and copied only when the ad has them. Otherwise the
        // banner keeps whatever the ViewPagerBanner constructor sets.
        if (ad.getAppPage() != null) {
            banner.setAppPage(ad.getAppPage().getAdType(), ad.getAppPage().getModule());
        }
        AdListData.ListBean.PushBean push = ad.getPush();
        if (push != null) {
            // Hands every push field across in the order setPush declares them. Changing either
            // field list means updating both sides.
            banner.setPush(push.getSpecifiedPageTitle(), push.getIsUrl(), push.getSpecifiedPageId(),
                    push.getAnyPage(), push.getType(), push.getTitle(), push.getBody(), push.getJumpUrl(),
                    push.getTaskId(), push.getChapter(), push.getVideoId(), push.getKnot(),
                    push.getModuleId(), push.getCourseId(), push.getCategoryId(),
                    push.getSmallProgramAppId(), push.getCommodityId(), push.getCouponsActivityId());
        }
        return banner;
    }
}
