/*
 * Shows or hides a loading indicator, on top of HasIntent's contract.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface LoadingView2 extends HasIntent {
    void setLoadingVisible(boolean visible);
}
