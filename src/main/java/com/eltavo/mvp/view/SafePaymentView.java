/*
 * View contract that shows a pay result string and registers two listeners nested in
 * SafePaymentActivity: a NewIntentListener for cancel and an ActivityResultListener for pay.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;

public interface SafePaymentView extends HasIntent{
    void setCancelListener(SafePaymentActivity.NewIntentListener resultListener);
    void showPayResult(String stringExtra);
    void setPayListener(SafePaymentActivity.ActivityResultListener resultListener);
}
