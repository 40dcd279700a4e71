/*
 * View contract with HasIntent access that exposes its input text and a submit action.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface InputView extends HasIntent{
    String getInputText();
    void submit();
}
