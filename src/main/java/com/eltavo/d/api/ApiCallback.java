/*
 * Receives the gateway SDK's result for one form request sent by VolleyHttpUtil.sendRequest and
 * replays it on the main looper. A reply is turned into a string by MarketApi.parseResponse and
 * passed to VolleyHttpUtil.handleResponse. It is logged through ApiLogger only when handleResponse
 * did not consume it and App.isUploadLogEnabled is set. SDK failures and unreadable replies both
 * go to ApiCallbackErrorTask, and the shared loading dialog is dismissed first on every path.
 */
package com.eltavo.d.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.log.ApiLogger;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ApiCallback implements com.alibaba.cloudapi.sdk.model.ApiCallback {
  final Context context;
  final String userInfo;
  final String path;
  /**
   * The caller's map, already holding the market entry. Its toString() is logged, and its byte
   * length fills both size fields of the success log.
   */
  final HashMap params;
  final String mandatory;
  final ResultListener.Callback callback;
  final boolean showError;
  final ResultListener resultListener;
  final String url;

  ApiCallback(Context context, String userInfo, String path, HashMap params, String mandatory, ResultListener.Callback callback, boolean showError, ResultListener resultListener, String url) {
    this.context = context;
    this.userInfo = userInfo;
    this.path = path;
    this.params = params;
    this.mandatory = mandatory;
    this.callback = callback;
    this.showError = showError;
    this.resultListener = resultListener;
    this.url = url;
  }

  @Override
  public void onFailure(ApiRequest request, Exception exception) {
    // Posting to mainHandler runs the error task on the main looper, where the dialog and the
    // toast are touched.
    VolleyHttpUtil.mainHandler.post(new ApiCallbackErrorTask(this, exception));
  }

  @Override
  public void onResponse(ApiRequest request, ApiResponse response) {
    VolleyHttpUtil.mainHandler.post(new Runnable() {
      public void run() {
        VolleyHttpUtil.dismissLoadingDialog();

        try {
          // An IOException here goes to the failure path. A JSONException comes only from the
          // logging after the reply was handled, and is only printed.
          String body = MarketApi.parseResponse(response, request);
          // True means a login, agreement or upgrade prompt already took the reply, so nothing is
          // logged. On false the reply was passed on, or a network toast was shown, and it is
          // logged below.
          if(VolleyHttpUtil.handleResponse(context, body, params, showError, resultListener))
          {
            return;
          }

          if(App.isUploadLogEnabled) {
            VolleyHttpUtil.responseTime = System.currentTimeMillis();
            // nextValue tells an object body from any other value. An array, a number or bare text
            // takes the else branch and logs the whole body as the message.
            Object value = (new JSONTokener(body)).nextValue();
            if(value instanceof JSONObject) {
              JSONObject json = new JSONObject(body);
              // The logged code is response.getCode(), not the errcode from the body as on the queue
              // path.
              ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(response.getCode()), json.optString("errmsg"), (String)null, String.valueOf(VolleyHttpUtil.requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(VolleyHttpUtil.responseTime - VolleyHttpUtil.requestStartTime), mandatory);
            } else {
              ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(response.getCode()), body, (String)null, String.valueOf(VolleyHttpUtil.requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(VolleyHttpUtil.responseTime - VolleyHttpUtil.requestStartTime), mandatory);
            }
          }
        } catch (IOException exception) {
          exception.printStackTrace();
          // Run inline, not posted, because this runnable already runs on the main looper.
          new ApiCallbackErrorTask(ApiCallback.this, exception).run();
        } catch (JSONException exception) {
          exception.printStackTrace();
        }

      }
    });
  }
}
