/*
 * Asks the view to refresh itself, and extends HasIntent as well.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface RefreshView extends HasIntent {
    void onRefresh();
}
