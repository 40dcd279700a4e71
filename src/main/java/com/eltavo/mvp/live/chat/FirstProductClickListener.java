/*
 * Click handler that opens the commodity detail screen for the first product of an advert list,
 * passing its commodity id as the "commodityId" extra.
 */
package com.eltavo.mvp.live.chat;

import android.content.Intent;
import android.view.View;

import com.eltavo.mvp.live.bean.AdvertResponse;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;

import java.util.List;

class FirstProductClickListener implements View.OnClickListener {
    final LiveShopCartFragment fragment;
    /**
     * This is a raw List. Index 0 is cast to AdvertProduct on each click, so the list must hold at
     * least one AdvertProduct.
     */
    final List products;

    FirstProductClickListener(LiveShopCartFragment fragment, List products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getContext(), CommodityDetailActivity.class).putExtra("commodityId", ((AdvertResponse.AdvertGroup.AdvertProduct) products.get(0)).getCommodityId()));
    }
}
