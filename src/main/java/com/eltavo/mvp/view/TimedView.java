/*
 * View contract for a timed screen that shows a title and progress, and takes a long duration. Its
 * three boolean flags are passed in the order isStart, isfinish, up.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface TimedView extends HasIntent{
    void showTitle(String stringExtra);

    Intent getLaunchIntent();

    void showProgress();

    void setDuration(long l);
    void setFlags(boolean isStart,boolean isfinish,boolean up);
}
