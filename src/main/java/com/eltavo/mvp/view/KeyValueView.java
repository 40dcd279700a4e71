/*
 * Displays one key and value string pair, and also extends HasIntent.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface KeyValueView extends HasIntent {
    void showKeyValue(String key, String value);
}
