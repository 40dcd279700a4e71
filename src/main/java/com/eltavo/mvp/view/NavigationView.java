/*
 * Lets a presenter close the view and read the Intent it was launched with.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface NavigationView extends HasIntent {
    void finishView();
    Intent getLaunchIntent();
}
