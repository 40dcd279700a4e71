/*
 * Callback with one success hook for any result and one for a JSONObject.
 */
package com.eltavo.mvp.base;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(Object result);
    public void onJsonSuccess(JSONObject data);
}
