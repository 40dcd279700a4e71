/*
 * View contract showing one page of CourseNode items, given the page number and page size.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.util.CourseNode;

import java.util.List;

public interface ItemListView  extends HasIntent{
    void showList(int page, int size, List<CourseNode> list);
}
