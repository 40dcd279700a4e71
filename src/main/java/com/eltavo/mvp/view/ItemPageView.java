/*
 * Shows, appends or reports errors for CourseNode lists, and every call except the error one is
 * tied to a tab index.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.util.CourseNode;

import java.util.List;

public interface ItemPageView extends HasIntent {
    void showItemsPage(int tabIndex, List<CourseNode> items);
    void appendItems(int tabIndex, List<CourseNode> items);
    void showItemError(String errorInfo);
}
