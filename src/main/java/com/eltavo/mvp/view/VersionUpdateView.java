/*
 * View contract showing version info: a must flag, version name, title, version code and size.
 */
package com.eltavo.mvp.view;

public interface VersionUpdateView {
    void showVersionInfo(boolean must,String versionName,String title,int versionCode,int size);
}
