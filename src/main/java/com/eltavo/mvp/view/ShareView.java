package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ShareView extends HasIntent{
    void finishView();

    /**
     * finishView, getLaunchIntent and loadImage are required on top of HasIntent's own contract.
     */
    Intent getLaunchIntent();

    void loadImage(String url);
}
