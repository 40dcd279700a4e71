/*
 * Union pay confirmation screen: lists saved cards, shows a tip, an error or a final result, and
 * returns the entered card number.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.UserCardInfo;
import com.eltavo.mvp.ui.activity.UnionpaySureActivity;

import java.util.ArrayList;

public interface UnionPaySureView extends HasIntent {
    void showCards(ArrayList<UserCardInfo.UserCard> cards);
    void showSureTip(String tipValue);
    void showSureError(String errorInfo);
    void showSureResult(boolean success, String message);
    /**
     * This listener type is nested in UnionpaySureActivity, not in BaseActivity.
     */
    void setPayListener(UnionpaySureActivity.ActivityResultListener listener);
    void startSureActivity(Intent intent, int requestCode);
    String getCardNumber();
}
