/*
 * View contract for a paged list that toggles its empty state, marks an item checked by page index
 * and refreshes. It also exposes its root View and page intent.
 */
package com.eltavo.mvp.view;

import android.content.Intent;
import android.view.View;

import com.eltavo.mvp.base.HasIntent;

public interface ListPageView extends HasIntent{
    void hideEmptyState();

    void setItemChecked(int currentPage, boolean b);

    View getRootView();

    void refresh();

    void showEmptyState();

    Intent getPageIntent();
}
