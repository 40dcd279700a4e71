/*
 * Lists UnionResult.UnionPay choices and lets a presenter start a payment activity with a request
 * code.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.UnionResult;

import java.util.List;

public interface UnionPayView extends HasIntent {
    void showUnionPays(List<UnionResult.UnionPay> datas);
    void startPayActivity(Intent intent, int requestCode);
}
