/*
 * Screen that lists consumption records. The presenter delivers a Consumpotion object through
 * showConsumption. When the list is null or empty, the no-data view is shown; otherwise the scroll
 * view is made visible and a new ConsumptionAdapter fills the list. The status bar is white with
 * light-mode (dark) icons.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;

import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.Consumpotion;
import com.eltavo.presenter.ConsumptionPresenter;
import com.eltavo.mvp.ui.adapter.ConsumptionAdapter;
import com.eltavo.mvp.view.ConsumptionView;
import com.eltavo.ohters.views.MyListView;
import com.eltavo.ohters.views.MyScrollView;

public class ConsumerDetailsActivity extends BaseActivity<ConsumptionPresenter> implements ConsumptionView {

    private MyListView detailsList;
    private MyScrollView detailsScrollView;
    private View noData;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_consumer_details;
    }

    @Override
    protected void initFromIntent() {

        findCachedView(R.id.back_btn).setOnClickListener(v -> finish());

        detailsList = (MyListView) findCachedView(R.id.details_list);
        noData = findCachedView(R.id.no_data);
        detailsScrollView = (MyScrollView) findCachedView(R.id.my_scrollview);

    }

    @Override
    public void setupStatusBar() {
        // The color is read from resources, and setLightStatusBar(true) keeps the status bar icons
        // readable on white.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    protected ConsumptionPresenter createPresenter() {
        return new ConsumptionPresenter(this);
    }

    @Override
    public void showConsumption(Consumpotion consumer) {

        // A null list and a zero-size list are treated the same. The scroll view is not touched in
        // this branch and keeps the visibility it had.
        if (consumer.getList() == null || consumer.getList().size() == 0) {

            noData.setVisibility(View.VISIBLE);

        } else {

            detailsScrollView.setVisibility(View.VISIBLE);
            // Each call builds a fresh adapter around the list it receives, replacing any earlier
            // one.
            ConsumptionAdapter consumptionAdapter = new ConsumptionAdapter(this, consumer.getList());
            detailsList.setAdapter(consumptionAdapter);
        }

    }
}
