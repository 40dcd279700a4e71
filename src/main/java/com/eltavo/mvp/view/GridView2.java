package com.eltavo.mvp.view;

/**
 * Marker interface with no methods; UpgradePresenter implements it.
 */
public interface GridView2 {
}
