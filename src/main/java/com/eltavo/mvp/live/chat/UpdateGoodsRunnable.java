/*
 * Runnable, posted to the UI thread, that hands the fetched goods list to the fragment's adapter
 * and refreshes it.
 */
package com.eltavo.mvp.live.chat;

import java.util.List;

class UpdateGoodsRunnable implements Runnable {
    final LiveShopListFragment fragment;
    final List goods;

    UpdateGoodsRunnable(LiveShopListFragment fragment, List goods) {
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void run() {
        // goodsAdapter already exists here, because it is created before the request whose reply
        // posts this runnable.
        fragment.goodsAdapter.setGoods(goods);
        fragment.goodsAdapter.notifyDataSetChanged();
    }
}
