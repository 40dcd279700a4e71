/*
 * View contract that receives a boolean status together with an AlreadyBought bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AlreadyBought;

public interface BoughtStatusView {
    void showBoughtStatus(boolean b, AlreadyBought bean);
}
