/*
 * View contract, with inherited HasIntent access, that displays an AlreadyBought bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.AlreadyBought;

public interface BoughtListView extends HasIntent{
    void showBought(AlreadyBought alreadyBought);
}
