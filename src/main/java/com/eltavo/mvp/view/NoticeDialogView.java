/*
 * Callback contract that receives a notice string through onNotice.
 */
package com.eltavo.mvp.view;

public interface NoticeDialogView {
    void onNotice(String notice);
}
