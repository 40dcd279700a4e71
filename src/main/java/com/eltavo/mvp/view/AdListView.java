/*
 * View contract that either displays AdListData or hides the ads, with HasIntent access.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.AdListData;

public interface AdListView extends HasIntent {
    void showAds(AdListData bean);
    void hideAds();
}
