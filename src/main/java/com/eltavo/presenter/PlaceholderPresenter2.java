/*
 * A presenter bound to AccountView whose constructor ignores its context and whose init does
 * nothing.
 */
package com.eltavo.presenter;

import android.content.Context;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AccountView;
import com.eltavo.mvp.view.TeacherMarker;

public class PlaceholderPresenter2 extends BasePresenter<AccountView>
        implements TeacherMarker {
public PlaceholderPresenter2(Context context) {
}

@Override
public void init() {

}
}
