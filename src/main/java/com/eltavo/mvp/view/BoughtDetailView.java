/*
 * View contract that displays the detail held in one AlreadyBought bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AlreadyBought;

public interface BoughtDetailView {
    void showBoughtDetail(AlreadyBought boughtDetail);
}
