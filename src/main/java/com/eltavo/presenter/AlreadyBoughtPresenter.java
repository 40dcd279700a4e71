/*
 * Requests the purchased courses through PurchasedCourseApi when init runs and passes them to the
 * attached BoughtListView, if one is still attached.
 */
package com.eltavo.presenter;

import android.content.Context;

import com.eltavo.api.PurchasedCourseApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.BoughtListView;

public class AlreadyBoughtPresenter<T extends BoughtListView> extends BasePresenter<BoughtListView> {
    private Context context;
    private PurchasedCourseApi boughtChecker;

    public AlreadyBoughtPresenter(Context context) {
        this.context = context;
        this.boughtChecker = new PurchasedCourseApi(tag);
    }

    @Override
    public void init(){
        if(boughtChecker!=null){
            if(viewRef.get()!=null){
                boughtChecker.getPurchasedCourses(context, bought -> {
                    // The view is fetched again inside the callback because it may be gone by the
                    // time the request returns; with no view, the result is dropped.
                    BoughtListView view = viewRef != null ? viewRef.get() : null;
                    if (view != null) {
                        view.showBought(bought);
                    }
                });
            }
        }
    }
}
