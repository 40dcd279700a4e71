/*
 * Paged list of the user's orders with pay and detail actions. onResume resets the presenter to
 * page 0 and loads again, so every return to the screen starts from the first page. Scrolling to
 * the very bottom asks for the next page, and the presenter delivers results through showOrders,
 * which switches between the list and an empty placeholder. Tapping an order opens either the
 * payment screen or the result screen. Paying starts a PaymentManager flow whose callback opens
 * the result screen on success or shows a toast on failure.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eltavo.util.PaymentManager;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.OrderListPresenter;
import com.eltavo.mvp.view.OrderListView2;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyOrder;
import com.eltavo.mvp.ui.adapter.OrderListAdapter;

import java.util.List;

public class MyOrderActivity extends BaseActivity<OrderListPresenter<OrderListView2>> implements OrderListView2 {

    private ListView orderListView;
    private OrderListAdapter orderAdapter;
    private View emptyView;

    @Override
    protected void initFromIntent() {
        ImageView goBack = (ImageView) findViewById(R.id.goback);
        goBack.setOnClickListener(v -> onBackPressed());
        orderListView = (ListView) findViewById(R.id.order_listview);
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last item is visible when first plus visible equals total: with 10 items,
                // first visible 6 and 4 visible, 6 + 4 = 10.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View finalView = orderListView.getChildAt(orderListView.getChildCount() - 1);
                    if (finalView != null) {
                        // The next page is requested only when the last row's bottom edge sits
                        // exactly at the list's bottom, meaning the list is scrolled fully down.
                        if (finalView.getBottom() == orderListView.getHeight()) {
                            presenter.loadNextPage();
                        }

                    }
                }
            }
        });
        emptyView = findCachedView(R.id.alreadyboughtdefaultpage);
        orderAdapter = new OrderListAdapter(this);
        orderListView.setAdapter(orderAdapter);
        orderListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrders(List<MyOrder.data> orders) {
        // One PaymentManager is created per delivery of results and shared by every pay tap from
        // that listener.
        PaymentManager paymentManager = new PaymentManager(this, 1);
        // Null or empty results hide the list and show the placeholder instead.
        if (orders != null && orders.size() > 0) {
            orderListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            orderAdapter.setOrders(orders);
            orderAdapter.notifyDataSetChanged();
            orderAdapter.setOnOrderClickListener(new OrderListAdapter.OrderClickListener() {
                @Override
                public void onOrderClick(MyOrder.data myOrder, boolean needPay) {
                    // needPay picks the screen: the payment screen gets the order guid and
                    // commodity id, and the result screen gets only the guid.
                    if (needPay) {
                        Intent intent = new Intent(MyOrderActivity.this, OrderPayActivity.class);
                        intent.putExtra("orderGuid", myOrder.getOrderguid());
                        intent.putExtra("commodityId", myOrder.getCommodityId());
                        MyOrderActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyOrderActivity.this, OrderPayResultActivity.class);
                        intent.putExtra("orderGuid", myOrder.getOrderguid());
                        MyOrderActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void onOrderPay(MyOrder.data myOrder) {
                    paymentManager.startPayment(myOrder.getOrderguid());
                    paymentManager.setPayCallback(new PaymentManager.PayCallback() {
                        @Override
                        public void onPayFinish(boolean success) {
                            if (success) {
                                Intent intent = new Intent(MyOrderActivity.this, OrderPayResultActivity.class);
                                intent.putExtra("orderGuid", myOrder.getOrderguid());
                                // isPayResult marks that the result screen is opened right after a
                                // payment attempt.
                                intent.putExtra("isPayResult", true);
                                MyOrderActivity.this.startActivity(intent);
                            } else {
                                ToastUtil.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            orderListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting before loading makes the list start again from the first page on every resume.
        presenter.setPageIndex(0);
        presenter.loadNextPage();
    }

    @Override
    protected OrderListPresenter<OrderListView2> createPresenter() {
        return new OrderListPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }
}
