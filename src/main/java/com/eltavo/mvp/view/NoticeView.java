/*
 * Displays a notice built from a title and a message string.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface NoticeView extends HasIntent {
    void showNotice(String title, String message);
}
