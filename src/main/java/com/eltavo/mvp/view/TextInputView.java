/*
 * View contract with HasIntent access that exposes input text and a submit action.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface TextInputView extends HasIntent{
    void submit();
    String getInputText();
}
