/*
 * Loads one note by id or all notes, answering through NoteResultCallback.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface NoteLoader {
    void loadById(Context context, String noteId, NoteResultCallback callback);
    void loadAll(Context context, NoteResultCallback callback);
}
