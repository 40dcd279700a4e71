/*
 * A dialog button listener that ignores every click; its constructor keeps nothing from the
 * adapter it receives.
 */
package com.eltavo.mvp.ui.adapter;

import android.view.View;

import com.eltavo.ohters.views.CommonDialog;

class EmptyItemClickListener implements CommonDialog.OnDialogButtonClickListener {

    EmptyItemClickListener(ImagePagerAdapter adapter) {
    }

    @Override
    public void onButtonClick(int which, View clickview) {
    }
}
