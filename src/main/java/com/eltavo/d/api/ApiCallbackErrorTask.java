/*
 * Main-looper failure step for ApiCallback: it dismisses the shared loading dialog, logs an ERROR
 * entry when App.isUploadLogEnabled is set, completes the caller's callback and shows the
 * network-error toast; resultListener is never called here.
 */
package com.eltavo.d.api;

import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.log.ApiLogger;
import com.eltavo.jrqcn.R;

class ApiCallbackErrorTask implements Runnable {
  final ApiCallback parent;
  final Exception exception;

  ApiCallbackErrorTask(ApiCallback parent, Exception exception) {
    this.parent = parent;
    this.exception = exception;
  }

  public void run() {
    VolleyHttpUtil.dismissLoadingDialog();
    if(App.isUploadLogEnabled) {
      VolleyHttpUtil.responseTime = System.currentTimeMillis();
      // The logged URL is the fixed host string plus parent.path, not parent.url. The exception
      // message fills both message fields, the code is "0" and the response size is null.
      ApiLogger.log(this.parent.context, "ERROR", "ErrorLog", this.parent.userInfo, "0", "gateway.example" + this.parent.path, this.parent.params.toString(), String.valueOf(0), this.exception.getMessage(), this.exception.getMessage(), String.valueOf(VolleyHttpUtil.requestStartTime), String.valueOf(this.parent.params.toString().getBytes().length), (String)null, String.valueOf(VolleyHttpUtil.responseTime - VolleyHttpUtil.requestStartTime), this.parent.mandatory);
    }

    if(this.parent.callback != null) {
      this.parent.callback.onComplete();
    }

    if(this.parent.context != null) {
      Toast.makeText(this.parent.context, R.string.network_error, Toast.LENGTH_LONG).show();
    }

  }
}
