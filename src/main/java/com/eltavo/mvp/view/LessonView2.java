/*
 * Shows a lesson title, and a status label with an active flag.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface LessonView2 extends HasIntent {
    void showLessonTitle(String title);
    void showLessonStatus(String label, boolean active);
}
