/*
 * Reports whether an item was already bought, along with the AlreadyBought data.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AlreadyBought;

public interface PurchaseCallback {
    void onPurchaseChecked(boolean alreadyBought, AlreadyBought data);
}
