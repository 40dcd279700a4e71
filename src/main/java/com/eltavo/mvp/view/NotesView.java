/*
 * Shows either an empty notes state or the given NotesDataBean list.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.NotesDataBean;

import java.util.List;

public interface NotesView extends HasIntent {
    void showNotesEmpty();
    void showNotes(List<NotesDataBean> allNotes);
}
