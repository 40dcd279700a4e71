package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ShareView extends HasIntent{
    void finishView();

    /**
     * finishView, getShareIntent and setTitle are required on top of HasIntent's own contract.
     */
    Intent getShareIntent();

    void setTitle(String title);
}
