/*
 * View contract that displays a Commodity alongside a ChaptersAndLessons bean, and inherits intent
 * access from HasIntent.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.ChaptersAndLessons;
import com.eltavo.mvp.bean.Commodity;

public interface CommodityChaptersView extends HasIntent{
    public void showChapters(Commodity commodity, ChaptersAndLessons chaptersAndLessons);
}
