package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ShareView extends HasIntent{
    void finishView();

    /**
     * Also declared by HasIntent; finishView and loadImage are this view's own.
     */
    Intent getLaunchIntent();

    void loadImage(String url);
}
