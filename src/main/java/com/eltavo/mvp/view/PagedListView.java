/*
 * View contract that shows one page of CourseNode items by page number and page size.
 */
package com.eltavo.mvp.view;

import com.eltavo.util.CourseNode;

import java.util.List;

public interface PagedListView {
    void showPage(int currentPage, int pageSize, List<CourseNode> list);
}
