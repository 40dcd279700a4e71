/*
 * Presenter with no behaviour: the constructor ignores its context and init is empty, so nothing
 * is loaded.
 */
package com.eltavo.presenter;

import android.content.Context;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ModuleView;
import com.eltavo.mvp.view.SignInView;

public class BlankPresenter extends BasePresenter<ModuleView> implements SignInView {

    public BlankPresenter(Context context) {
    }

    @Override
    public void init() {

    }


}
