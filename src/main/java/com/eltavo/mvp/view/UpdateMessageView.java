/*
 * Callback contract delivering one string message; every CourseApi call reports through it.
 */
package com.eltavo.mvp.view;

public interface UpdateMessageView {
    void onMessage(String message);
}
