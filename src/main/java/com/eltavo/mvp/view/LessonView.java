/*
 * Marker view contract that declares nothing beyond what HasIntent provides.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface LessonView extends HasIntent{
}
