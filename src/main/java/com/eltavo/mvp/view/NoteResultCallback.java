/*
 * Receives the string result of a NoteLoader call, whether by id or for all notes.
 */
package com.eltavo.mvp.view;

public interface NoteResultCallback {
    void onNoteResult(String result);
}
