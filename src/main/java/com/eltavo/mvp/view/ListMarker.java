/*
 * Adds nothing to HasIntent, so implementers satisfy only HasIntent's contract.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface ListMarker extends HasIntent {
}
