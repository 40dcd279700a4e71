/*
 * Empty view contract, declaring no methods for implementing classes.
 */
package com.eltavo.mvp.view;

public interface CommentView {
}
