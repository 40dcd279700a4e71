/*
 * View contract that shows a page of CourseNode items, plus three info strings passed as text,
 * name and response data.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.util.CourseNode;

import java.util.List;

public interface PagedItemView extends HasIntent{
    void showPage(int currentPage, int pageSize, List<CourseNode> list);
    void showInfo(String text, String name, String responseData);
}
