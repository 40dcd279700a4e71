/*
 * Receives loaded data as an untyped Object, so implementers must cast it.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface DataView extends HasIntent {
    void onDataLoaded(Object data);
}
