/*
 * Sets list screen state: loading, like visibility, collapse, and an empty display.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface ListActionView extends HasIntent {
    void setLoadingState(boolean loading);
    void setLikeVisible(boolean visible);
    void setCollapsed(boolean collapsed);
    void showEmpty();
}
