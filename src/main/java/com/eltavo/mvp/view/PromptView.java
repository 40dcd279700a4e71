/*
 * Lets a presenter refresh the view and read its prompt text.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface PromptView extends HasIntent {
    void refresh();
    String getPromptText();
}
