/*
 * Starts card payment flows for details, amount, code and refund, each given a Context and
 * answering with one id string through ChoiceCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface CardPayLauncher {
    void payWithCard(Context context, ChoiceCallback callback);
    void payWithDetails(Context context, String chooseId, String type, String name, String thumb, ChoiceCallback callback);
    /**
     * Here thumb is a Double, while payWithDetails passes thumb as a String.
     */
    void payWithAmount(Context context, Double thumb, String name, ChoiceCallback callback);
    void payWithCode(Context context, String chooseId, ChoiceCallback callback);
    void refundCard(Context context, ChoiceCallback callback);
}
