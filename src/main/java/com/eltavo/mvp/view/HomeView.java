/*
 * Marker view contract that adds no methods to those inherited from HasIntent.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface HomeView extends HasIntent{
}
