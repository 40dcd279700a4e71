/*
 * Defines card payment calls for a presenter: submitting an order, requesting a pay code, paying
 * by union with a chosen channel, fetching instalment or order info, and opening a card for an
 * order.
 */
package com.eltavo.mvp.view;

import android.content.Context;

import com.eltavo.mvp.bean.UnionResult;
import com.eltavo.mvp.bean.UserCardInfo;

/**
 * Every call reports through ReceiptCallback.onReceipt with a single String.
 */
public interface CardPaymentService {
    /**
     * Amounts are strings here, unlike the Double in CardPayLauncher.payWithAmount, and isDiscount
     * is a boolean.
     */
    void submitOrder(Context context, String amount, String password, String cardNo, String randomValue,
                     String orderName, String payPrice, boolean isDiscount, ReceiptCallback callback);
    void requestPayCode(Context context, UserCardInfo.UserCard cardInfo, String orderId, String amount, ReceiptCallback callback);
    void payByUnion(Context context, String payType, UserCardInfo.UserCard cardInfo, String orderNo, String amount,
                    UnionResult.UnionPay unionPay, ReceiptCallback callback);
    void getInstalmentInfo(Context context, ReceiptCallback callback);
    void getOrderInfo(Context context, String orderId, ReceiptCallback callback);
    void openCardForOrder(Context context, String orderId, ReceiptCallback callback);
}
