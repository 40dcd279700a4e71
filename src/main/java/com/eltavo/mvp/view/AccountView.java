/*
 * Marker view contract that declares no methods beyond those inherited from HasIntent.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface AccountView extends HasIntent{
}
