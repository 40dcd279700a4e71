/*
 * View contract for an info detail screen that shows info fields, a date and a notice title. It
 * reads back text, reloads, opens intents, sets a result intent and exposes its launch intent.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface InfoDetailView extends HasIntent{
    void reload();

    void showInfo(String newsId, String courseId, String stringExtra, String date);

    String getText();

    void showDate(String date);

    void setResultIntent(Intent intent1);

    void openIntent(Intent intent);

    void showNotice(String noticeTitle);

    Intent getLaunchIntent();
}
