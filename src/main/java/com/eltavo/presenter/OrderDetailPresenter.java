/*
 * Loads one order's detail and maps it to a tab type and a status number for the view. onNewIntent
 * stores the order guid and the pay-result flag, and init uses them to request the order through
 * OrderDetailApi while a loading dialog shows. The JSON result is parsed with Gson into
 * OrderDetail, then orderType, paid and the state number are derived and passed to the view.
 * orderGuid is null unless onNewIntent ran with an intent before init.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.ToastUtil;
import com.eltavo.api.OrderDetailApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.LessonMarker;
import com.eltavo.mvp.view.OrderStatusView;
import com.eltavo.mvp.view.VideoLauncher;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.ohters.views.LoadingDialog;

public class OrderDetailPresenter extends BasePresenter<OrderStatusView> implements LessonMarker {
    private Context context;
    private boolean isPayResult;
    private String orderGuid;
    private final VideoLauncher orderApi;
    private int orderType;
    private LoadingDialog loadingDialog;
    /**
     * Only orders with an activity id change this: zyState "1" sets true and "2" sets false. Other
     * values keep the previous value, false at first.
     */
    private boolean paid;

    public OrderDetailPresenter(Context context) {
        this.context = context;
        // The dialog is shown already at construction, and init shows it again before each
        // request.
        loadingDialog = LoadingDialog.show(this.context);
        // This lambda dismisses the dialog whenever OrderDetailApi calls it.
        orderApi = new OrderDetailApi(() -> {
            loadingDialog.dismiss();
        }, this.tag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            orderGuid = intent.getStringExtra("orderGuid");
            isPayResult = intent.getBooleanExtra("isPayResult", false);
        }
    }

    public boolean isPaid() {
        return paid;
    }

    @Override
    public void init() {
        loadingDialog.show();
        orderApi.playVideo(context, orderGuid, jsonString -> {
            loadingDialog.dismiss();
            OrderDetail orderDetail = new Gson().fromJson(jsonString, OrderDetail.class);
            // errcode 0 takes the success path; any other value shows errmsg as a toast.
            if (orderDetail.getErrcode() == 0) {
                if (orderDetail.getZyActivityId() != null && !"".equals(orderDetail.getZyActivityId())) {
                    // With an activity id the tab is 3 when opened as a pay result and 4
                    // otherwise; without one it is 1.
                    if (isPayResult) {
                        orderType = 3;
                        if ("1".equals(orderDetail.getZyState())) {
                            paid = true;
                        } else if ("2".equals(orderDetail.getZyState())) {
                            paid = false;
                        }
                    } else {
                        orderType = 4;
                        if ("1".equals(orderDetail.getZyState())) {
                            paid = true;
                        } else if ("2".equals(orderDetail.getZyState())) {
                            paid = false;
                        }
                    }
                } else {
                    orderType = 1;
                }
                // State "3" with delState not "1" gives 3, and state "2" gives 1. State "0" or
                // delState "1" gives 0. A null state is not "0", so it also gives 1 unless
                // deleted.
                int state = (!"0".equals(orderDetail.getState()) && !"1".equals(orderDetail.getDelState())) ? ("3".equals(orderDetail.getState()) ? 3 : 1) : 0;
                viewRef.get().showOrderTab(orderType);
                viewRef.get().showOrderStatus(orderDetail, state);
            } else {
                ToastUtil.makeText(context, orderDetail.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
