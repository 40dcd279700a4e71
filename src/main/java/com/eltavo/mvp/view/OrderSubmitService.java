/*
 * Submits or cancels an order in a short form keyed by mobile, card number, product type and goods
 * name, or in a long form that adds price, discount and items, and every call answers through
 * SelectionCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface OrderSubmitService {
    void submitOrderSimple(Context context, String mobile, String cardNo, String productType,
                           String goodsName, SelectionCallback callback);
    /**
     * Here isDiscount and items are strings, not typed values.
     */
    void submitOrderWithItems(Context context, String mobile, String cardNo, String productType,
                              String goodsName, String payPrice, String isDiscount, String items,
                              SelectionCallback callback);
    void cancelOrderSimple(Context context, String mobile, String cardNo, String productType,
                           String goodsName, SelectionCallback callback);
    void cancelOrderWithItems(Context context, String mobile, String cardNo, String productType,
                              String goodsName, String payPrice, String isDiscount, String items,
                              SelectionCallback callback);
}
