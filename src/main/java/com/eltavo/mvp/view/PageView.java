/*
 * Shows the current page value and the total page count.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface PageView extends HasIntent {
    void showPage(int pageValue);
    void showPageCount(int countValue);
}
