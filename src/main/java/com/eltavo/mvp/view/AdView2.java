package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AdListData;

/**
 * 广告View接口
 */
public interface AdView2 {
    // 显示广告
    void showAds(AdListData adListData, boolean advertiseing);
}
