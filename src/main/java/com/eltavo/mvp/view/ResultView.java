/*
 * View contract that shows a title with content, dismisses itself and exposes its launch intent.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ResultView extends HasIntent{
    void dismiss();
    void showResult(String title,String content);
    Intent getLaunchIntent();
}
