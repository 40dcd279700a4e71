/*
 * Marker view contract with no methods beyond those inherited from HasIntent.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface ModuleView extends HasIntent{
}
