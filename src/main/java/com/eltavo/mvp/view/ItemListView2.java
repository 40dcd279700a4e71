/*
 * Shows a CourseNode list for the tab given by its index.
 */
package com.eltavo.mvp.view;

import com.eltavo.util.CourseNode;

import java.util.List;

public interface ItemListView2 {
    void showItems(int tabIndex, List<CourseNode> items);
}
