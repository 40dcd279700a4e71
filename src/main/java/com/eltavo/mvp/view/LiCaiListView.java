/*
 * View contract that shows a list of LiCaiItemBean items with a source string, or shows an
 * empty-list state.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.LiCaiItemBean;

import java.util.List;

public interface LiCaiListView extends HasIntent {

    void showEmptyList();

    void showLiCai(List<LiCaiItemBean> bean, String source);
}
