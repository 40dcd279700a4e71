/*
 * View contract that displays AdListData together with a boolean named front.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AdListData;

public interface AdView {

    void showAds(AdListData bean, boolean front);

}
