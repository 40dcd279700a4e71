/*
 * Lets a presenter reset the exercise screen and select a tab by index.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface ExerciseView2 extends HasIntent {
    void resetView();
    void setCurrentTab(int tabIndex);
}
