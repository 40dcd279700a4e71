/*
 * Empty view contract; it imposes no methods on implementing classes.
 */
package com.eltavo.mvp.view;

public interface DownloadView {
}
