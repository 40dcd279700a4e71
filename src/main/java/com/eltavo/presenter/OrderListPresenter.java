/*
 * Loads orders page by page from the order API and collects them in one list, which is passed to
 * the view after each page. pageIndex counts the pages already loaded, 0 before the first.
 * pageCount, set from each reply, stops requests once the last page is in. A failed page rolls
 * pageIndex back so that the next call asks for the same page again.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.api.OrderListApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.MyOrder;
import com.eltavo.mvp.view.DataFetcher;
import com.eltavo.mvp.view.OrderListView2;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口调用层
 */
public class OrderListPresenter<T extends OrderListView2> extends BasePresenter<OrderListView2> {

    private DataFetcher orderModel;
    private Context context;
    /**
     * pageCount starts at Integer.MAX_VALUE so the first request is never blocked.
     */
    private int pageIndex = 0,pageCount = Integer.MAX_VALUE;

    private List<MyOrder.data> orders = new ArrayList<>();
    private LoadingDialog loadingDialog;

    public OrderListPresenter(Context context) {

        this.context  = context;
        loadingDialog = LoadingDialog.show(context);
        orderModel = new OrderListApi(()-> loadingDialog.dismiss(),tag);
    }

    /**
     * Setting 0 makes the next loadNextPage fetch page 1 and clear the list first.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void loadNextPage(){
        // Example: once page 3 of a 3-page result is in, pageIndex 3 is not below pageCount 3, so
        // nothing more is requested.
        if(pageIndex<pageCount){
            pageIndex++;
            if(pageIndex==1){
                orders.clear();
            }
            if(orderModel!=null&&viewRef.get()!=null) {
                loadingDialog.show();
                orderModel.fetchData(context, String.valueOf(pageIndex),(data)->{
                    loadingDialog.dismiss();
                    MyOrder result = new Gson().fromJson(data, MyOrder.class);
                    if(result.getErrcode()==0){
                        // pagecount arrives as a string; a non-numeric value throws
                        // NumberFormatException.
                        pageCount = Integer.parseInt(result.getPagecount());
                        orders.addAll(result.getData());
                        viewRef.get().showOrders(orders);
                    }else{
                        // Undoing the increment lets the next call retry the same page; a list
                        // cleared for a failed page 1 stays empty.
                        pageIndex--;
                        ToastUtil.makeText(context,result.getErrmsg(),Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }

    @Override
    public void init() {

    }


}
