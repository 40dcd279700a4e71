/*
 * Implements WalletMarker with no members, and its constructor takes a callback and a tag but
 * keeps neither.
 */
package com.eltavo.api;

import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.view.WalletMarker;

public class PlaceholderApi implements WalletMarker {
  public PlaceholderApi(ResultListener.Callback callback, String tag) {}
}
