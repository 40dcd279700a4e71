/*
 * Lets a presenter's view hand over the intent it was launched with.
 */
package com.eltavo.mvp.base;

import android.content.Intent;

public interface HasIntent {
    Intent getLaunchIntent();
}
