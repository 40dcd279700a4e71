/*
 * Presenter typed to HomeView with an empty init, adding nothing beyond BasePresenter.
 */
package com.eltavo.presenter;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.HistoryView;
import com.eltavo.mvp.view.HomeView;

public class PlaceholderPresenter<T extends HomeView> extends BasePresenter<HomeView> implements HistoryView {

    @Override
    public void init() {

    }
}
