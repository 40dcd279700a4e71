/*
 * Sends app API calls as form POSTs or plain GETs and routes each reply through handleResponse.
 * handleResponse turns known error codes into login, agreement, upgrade or error prompts and
 * passes everything else to the caller's ResultListener. The three POST senders share one shape:
 * check the network, optionally show the loading dialog, add the market parameter, then send
 * through MarketApi with one of the ApiCallback classes or through App.requestQueue as a
 * SignedRequest. Both routes dismiss the dialog, log through ApiLogger when App.isUploadLogEnabled
 * is set, and on failure complete the callback and toast a network error. sendGetRequest skips the
 * network check and the dialog and logs without checking that flag.
 */
package com.eltavo.d.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.log.ApiLogger;
import com.eltavo.log.Logger;
import com.eltavo.util.IpUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helper that sends form requests either through MarketApi or through App.requestQueue, and
 * passes every reply to handleResponse. The loading dialog and the timing fields are static, so
 * every request in flight shares them.
 */
public class VolleyHttpUtil {
    /**
     * Encoding returned by getParamsEncoding in every request built here, so changing it changes
     * how all form parameters are encoded.
     */
    public static String charset = "UTF-8";
    /**
     * Holds at most one dialog. showLoadingDialog replaces it, and the reply or failure of any
     * request may dismiss it.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Subtracted from responseTime to give the logged duration. In this class only sendGetRequest
     * assigns it, and every path reads the shared value.
     */
    public static long requestStartTime;
    /**
     * Set just before each log call. It is shared, so overlapping requests overwrite one another's
     * value.
     */
    public static long responseTime;
    /**
     * Main-looper handler. The gateway callbacks post onto it because dialogs and toasts must be
     * touched on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing when no dialog exists or it is hidden. Any exception from dismiss is swallowed
     * so it does not reach the response handler.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Only an Activity context gets a dialog, and any other context, including null, gets none.
     * The work is posted, so the dialog appears only after the current main-thread task finishes.
     */
    private static void showLoadingDialog(final Context mContext) {
        if (mContext instanceof Activity) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The previous dialog is closed before the field is replaced, so two quick
                        // requests do not leave an unreferenced dialog on screen.
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        loadingDialog = LoadingDialog.show(mContext);
                        loadingDialog.show();
                        // Cancelable, so the user can close it with back. The request itself keeps
                        // running.
                        loadingDialog.setCancelable(true);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    //升级题库弹窗
    private static void showUpgradeDialog(Context context, String msg) {
        // An Activity gets a two-button dialog with the fixed upgrade title and msg as text, and
        // both button listeners are empty. Any other non-null context gets a long toast of msg,
        // and null gets nothing.
        if (context instanceof Activity) {
            MessageDialogHelper messageDialog = new MessageDialogHelper(context);
            messageDialog.showTwoButtonsWithText("升级题库", msg, 0, "升级题库", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {
                        }
                    },
                    "返回", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {
                        }
                    }, true);
        } else {
            if (context != null) {
                ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    //未签订协议弹窗
    private static void showUnsignedAgreementDialog(Context context, String courseId) {
        // courseId is the value handleResponse picked from the request parameters. It is used only
        // by the sign button.
        if (context instanceof Activity) {
            MessageDialogHelper messageDialog = new MessageDialogHelper(context);
            messageDialog.showTwoButtonsWithText(null,
                    "您还未签署相关协议，\n请签署后再来学习。",
                    0, "立即签署", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {
                            // Starts the agreement screen with the course id as the courseId
                            // extra. The context is an Activity here, so no new-task flag is
                            // needed.
                            context.startActivity(new Intent(context, SignAgreementActivity.class).putExtra("courseId", courseId));
                        }
                    },
                    "返回", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {
                        }
                    }, true);
        } else {
            // Without an Activity only a fixed toast is shown, and the course id is dropped.
            if (context != null) {
                ToastUtil.makeText(context, "未签署协议", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * msg comes from optString, so it is never null. A missing errmsg gives an empty string and
     * still shows an empty dialog or toast.
     */
    private static void showErrorDialog(Context context, String msg) {
        if (context instanceof Activity) {
            MessageDialogHelper errorDialog = new MessageDialogHelper(context);
            // Single-button message dialog. The null listener means the button does nothing beyond
            // its default.
            errorDialog.showMessageWithButton("提示", msg, 0, "确定",
                    null);
        } else {
            // Outside an Activity, messages containing this fixed phrase are not toasted. The
            // dialog branch shows them regardless.
            if (!msg.contains("未找到该app分代码对应的key")) {
                if (context != null) {
                    ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    //访问网络
    public static void sendRequest(final Context context, final String userInfo, final String url, final String
            mandatory, final HashMap<String, String> params, final boolean showError, final ResultListener resultListener, final ResultListener.Callback
                                           callback) {

        // A null context skips the network check, and the request is still sent. When offline, the
        // callback is completed and a toast shown, but resultListener is not called and no dialog
        // appears.
        if (context != null && !IpUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onComplete();
            }
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            return;
        }
        // path is the URL with App.baseUrl removed, so baseUrl + "/course/list" gives
        // "/course/list". It names the gateway request, and the gateway test below checks it.
        final String path = url.replace(App.baseUrl, "");
        showLoadingDialog(context);

        // params must not be null. The caller's map gains the market entry, so it is sent and
        // logged on both routes and remains in the map afterwards.
        params.put("market", App.marketChannel);

        // Requests to the base URL go through the API gateway, except the client info call
        if (App.useApiGateway && url.contains(App.baseUrl) && !path.equals("/userInfo/getClientInfo")) {

            // Gateway route: buildPostForm turns the map into a POST_FORM ApiRequest, and
            // ApiCallback brings the reply back to the main looper and into handleResponse. With
            // the gateway on, baseUrl + "/userInfo/getClientInfo" still takes the queue branch.
            MarketApi.getInstance().sendSafely(buildPostForm(params, path), new ApiCallback(context, userInfo, path,
                    params, mandatory, callback, showError, resultListener, url));
        } else {
            // Queue route, where method 1 is Volley's POST. Volley delivers both listeners on the
            // main thread, so nothing here is posted to mainHandler.
            Request<String> stringRequest = new SignedRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    Logger.info("VolleyHttpUtil", "onResponse URL:" + url);
                    Logger.info("VolleyHttpUtil", "response:" + response);
                    // True means a prompt already handled the reply, so it is not logged.
                    if (handleResponse(context, response, params, showError, resultListener)) return;
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        try {
                            // An object reply logs its own errcode and errmsg. Any other JSON
                            // value, or bare text, logs the whole reply as both code and message.
                            // Parse errors, such as an empty reply, are caught and only printed.
                            Object object = new JSONTokener(response).nextValue();
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = new JSONObject(response);
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(jsonObject.optString("errcode")), jsonObject.optString("errmsg"), null, String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(responseTime - requestStartTime), mandatory);
                            } else {
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(response), response, null, String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(responseTime - requestStartTime), mandatory);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure path: dismiss, optional ERROR log, then the callback and a network
                    // toast. resultListener is not called, so callers learn of the failure only
                    // through callback.
                    dismissLoadingDialog();
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        // The code is "0", the error message fills both message fields, and the
                        // response size is null.
                        ApiLogger.log(context, "ERROR", "ErrorLog", userInfo, "0", url, params.toString(), String.valueOf(0), error.getMessage(), error.getMessage(), String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), null, String.valueOf(responseTime - requestStartTime), mandatory);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                    if (context != null) {
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                    // Volley's Request constructor calls setRetryPolicy, so this override replaces
                    // any policy with a 20000 ms timeout and one retry at backoff 1. The retry
                    // waits 20000 + 20000 × 1 = 40000 ms, giving at most two attempts.
                    super.setRetryPolicy(new DefaultRetryPolicy(
                            20000,
                            1,
                            1f));
                    return this;
                }

                @Override
                protected Map<String, String> getParams() {
                    Logger.info("VolleyHttpUtil", "URL:" + url);
                    Logger.info("VolleyHttpUtil", "params:" + params.toString());
                    // The same map that received the market entry, so the body sent and the logs
                    // agree. Volley encodes it with charset.
                    return params;
                }

                @Override
                protected String getParamsEncoding() {
                    return charset;
                }
            };
            // Without a listener the request is untagged. With one, its hash code becomes the tag,
            // so requests that share a listener share a tag.
            if (resultListener != null) {
                System.out.println(resultListener.toString() + "++++++++++++++++++++++" + resultListener.hashCode());
                stringRequest.setTag(resultListener.hashCode());
            }
            App.requestQueue.add(stringRequest);
        }

    }

    // Returns true when the response was fully handled here (expired login, agreement or upgrade prompts)
    static boolean handleResponse(Context context, String response, HashMap<String, String> params, boolean
            showError, ResultListener resultListener) {
        try {
            // Anything that is not a JSON object throws here and lands in the catch below.
            JSONObject json = new JSONObject(response);
            if (json.has("errcode")) {
                // optInt turns numeric strings into numbers. A non-numeric errcode becomes 0,
                // which the code below treats as success.
                int errcode = json.optInt("errcode");
                // 40051 and 40006 open WXLoginActivity. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
                // context start it.
                if (40051 == errcode || 40006 == errcode) {
                    if (context != null) {
                        Intent intent = new Intent(context, WXLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ToastUtil.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_LONG)
                                .show();
                    }
                    // Returns true whether or not a context was present, so callers skip logging
                    // either way.
                    return true;
                }
                // Chooses between the agreement dialog and a plain error dialog. With null params,
                // as sendGetRequest passes, it always shows the error dialog.
                if (errcode == 1003) {
                    String errmsg = json.optString("errmsg");
                    if (params == null) {
                        showErrorDialog(context, errmsg);
                    } else {
                        // The course id is looked up under four spellings in turn, and the last
                        // non-null one wins, so {courseid=7, CourseId=9} gives 9. A present but
                        // empty value still replaces earlier ones and then leads to the error
                        // dialog.
                        String CourseId1 = "";
                        if (params.get("courseId") != null) {
                            CourseId1 = params.get("courseId");
                        }
                        String CourseId = CourseId1;
                        if (params.get("courseid") != null) {
                            String courseid = params.get("courseid");
                            CourseId = courseid;
                        }
                        if (params.get("courseID") != null) {
                            String courseID = params.get("courseID");
                            CourseId = courseID;
                        }
                        if (params.get("CourseId") != null) {
                            CourseId = params.get("CourseId");
                        }
                        // Only a non-empty id leads to the agreement dialog, which receives that
                        // id.
                        if (!TextUtils.isEmpty(CourseId)) {
                            showUnsignedAgreementDialog(context, CourseId);
                        } else {
                            showErrorDialog(context, errmsg);
                        }
                    }
                    return true;
                } else if (errcode == 1004) {
                    String errmsg = json.optString("errmsg");
                    if (params == null) {
                        showErrorDialog(context, errmsg);
                    } else {
                        String CourseId1 = "";
                        if (params.get("courseId") != null) {
                            CourseId1 = params.get("courseId");
                        }
                        String CourseId = CourseId1;
                        if (params.get("courseid") != null) {
                            String courseid = params.get("courseid");
                            CourseId = courseid;
                        }
                        if (params.get("courseID") != null) {
                            String courseID = params.get("courseID");
                            CourseId = courseID;
                        }
                        if (params.get("CourseId") != null) {
                            CourseId = params.get("CourseId");
                        }
                        if (!TextUtils.isEmpty(CourseId)) {
                            showUpgradeDialog(context, errmsg);
                        } else {
                            showErrorDialog(context, errmsg);
                        }
                    }
                    return true;
                } else if (errcode == 0) {
                    // Success: the full reply string goes to the listener. A NullPointerException
                    // thrown inside onResult is caught and printed, and the method still returns
                    // false.
                    if (resultListener != null) {
                        try {
                            resultListener.onResult(true, response);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any other code shows the error dialog only if showError is set, and the
                    // listener gets false with the raw reply. For example,
                    // {"errcode":500,"errmsg":"x"} with showError false only reaches
                    // onResult(false, ...).
                    String errmsg = json.optString("errmsg");
                    if (showError) {
                        showErrorDialog(context, errmsg);
                    }
                    if (resultListener != null) {
                        try {
                            resultListener.onResult(false, response);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A JSON object with no errcode counts as success.
                if (resultListener != null) {
                    try {
                        resultListener.onResult(true, response);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            // For a reply that is not a JSON object, text containing this fixed phrase gets only a
            // network toast and the listener is not called. Any other text, including JSON arrays
            // and an empty string, goes to the listener as success.
            if (response.contains("错误原因")) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            } else {
                if (resultListener != null) {
                    try {
                        resultListener.onResult(true, response);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            e.printStackTrace();
        }
        // False on every path that passed the reply on or showed the network toast, so the caller
        // goes on to log it.
        return false;
    }


    /**
     * Same flow as sendRequest, but isLoad decides whether the dialog is shown. The gateway route
     * uses ApiCallbackV2, whose log carries the body's byte length as the response size.
     */
    public static void sendRequestWithLoading(final Context context, final String userInfo, final String url, final
    String mandatory, final HashMap<String, String> params, final boolean showError, boolean isLoad, final
                                                      ResultListener resultListener, final ResultListener.Callback callback) {
        if (context != null && !IpUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onComplete();
            }
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            return;
        }

        final String path = url.replace(App.baseUrl, "");

        if (isLoad) {
            showLoadingDialog(context);
        }

        params.put("market", App.marketChannel);

        if (App.useApiGateway && url.contains(App.baseUrl) && !path.equals("/userInfo/getClientInfo")) {

            MarketApi.getInstance().sendSafely(buildPostForm(params, path), new ApiCallbackV2(context, userInfo, path,
                    params, mandatory, callback, showError, resultListener, url));
        } else {
            Request<String> stringRequest = new SignedRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismisses even when isLoad was false. With no dialog open this does nothing;
                    // otherwise it may close a dialog shown by another request.
                    dismissLoadingDialog();
                    Logger.info("VolleyHttpUtil", "onResponse URL:" + url);
                    Logger.info("VolleyHttpUtil", "response:" + response);
                    if (handleResponse(context, response, params, showError, resultListener)) return;
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        try {
                            Object object = new JSONTokener(response).nextValue();
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = new JSONObject(response);
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(jsonObject.optString("errcode")), jsonObject.optString("errmsg"), null, String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(responseTime - requestStartTime), mandatory);
                            } else {
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params.toString(), String.valueOf(response), response, null, String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), String.valueOf(params.toString().getBytes().length), String.valueOf(responseTime - requestStartTime), mandatory);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        ApiLogger.log(context, "ERROR", "ErrorLog", userInfo, "0", url, params.toString(), String.valueOf(0), error.getMessage(), error.getMessage(), String.valueOf(requestStartTime), String.valueOf(params.toString().getBytes().length), null, String.valueOf(responseTime - requestStartTime), mandatory);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                    if (context != null) {
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                    super.setRetryPolicy(new DefaultRetryPolicy(
                            20000,
                            1,
                            1f));
                    return this;
                }

                @Override
                protected Map<String, String> getParams() {
                    Logger.info("VolleyHttpUtil", "URL:" + url);
                    Logger.info("VolleyHttpUtil", "params:" + params.toString());
                    return params;
                }

                @Override
                protected String getParamsEncoding() {
                    return charset;
                }
            };
            if (resultListener != null) {
                System.out.println(resultListener.toString() + "++++++++++++++++++++++" + resultListener.hashCode());
                stringRequest.setTag(resultListener.hashCode());
            }
            App.requestQueue.add(stringRequest);
        }

    }

    /**
     * Splits the dialog into two flags: isLoad shows it, and dismissLoading lets this request's
     * reply or failure close it. isLoad true with dismissLoading false leaves the dialog open
     * after the reply, for the caller or a later request to close.
     */
    public static void sendRequestWithLoadingFlag(final Context context, final String userInfo, final String url, final
    String mandatory, final HashMap<String, String> params, final boolean showError, boolean isLoad, boolean
                                                          dismissLoading, final ResultListener resultListener, final ResultListener.Callback callback) {
        if (context != null && !IpUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onComplete();
            }
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            return;
        }

        final String path = url.replace(App.baseUrl, "");

        if (isLoad) {
            showLoadingDialog(context);
        }

        params.put("market", App.marketChannel);

        if (App.useApiGateway && url.contains(App.baseUrl) && !path.equals("/userInfo/getClientInfo")) {

            // ApiCallbackFlagged carries dismissLoading so that the gateway route honours it the
            // same way the queue listeners below do.
            MarketApi.getInstance().sendSafely(buildPostForm(params, path), new ApiCallbackFlagged(dismissLoading, context, userInfo, path,
                    params, mandatory, callback, showError, resultListener, url));
        } else {
            Request<String> stringRequest = new SignedRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (dismissLoading) {
                        dismissLoadingDialog();
                    }
                    Logger.info("VolleyHttpUtil", "onResponse URL:" + url);
                    Logger.info("VolleyHttpUtil", "response:" + response);
                    if (handleResponse(context, response, params, showError, resultListener)) return;
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        try {
                            Object object = new JSONTokener(response).nextValue();
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = new JSONObject(response);
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params
                                        .toString(), String.valueOf(jsonObject.optString("errcode")), jsonObject
                                        .optString("errmsg"), null, String.valueOf(requestStartTime), String
                                        .valueOf(params.toString().getBytes().length), String.valueOf(params
                                        .toString().getBytes().length), String.valueOf(responseTime -
                                        requestStartTime), mandatory);
                            } else {
                                ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, params
                                        .toString(), String.valueOf(response), response, null, String.valueOf
                                        (requestStartTime), String.valueOf(params.toString().getBytes()
                                        .length), String.valueOf(params.toString().getBytes().length),
                                        String.valueOf(responseTime - requestStartTime), mandatory);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dismissLoading) {
                        dismissLoadingDialog();
                    }
                    if (App.isUploadLogEnabled) {
                        responseTime = System.currentTimeMillis();
                        ApiLogger.log(context, "ERROR", "ErrorLog", userInfo, "0", url, params.toString
                                (), String.valueOf(0), error.getMessage(), error.getMessage(), String
                                .valueOf(requestStartTime), String.valueOf(params.toString().getBytes()
                                .length), null, String.valueOf(responseTime - requestStartTime),
                                mandatory);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                    if (context != null) {
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                    super.setRetryPolicy(new DefaultRetryPolicy(
                            20000,
                            1,
                            1f));
                    return this;
                }

                @Override
                protected Map<String, String> getParams() {
                    Logger.info("VolleyHttpUtil", "URL:" + url);
                    Logger.info("VolleyHttpUtil", "params:" + params.toString());
                    return params;
                }

                @Override
                protected String getParamsEncoding() {
                    return charset;
                }
            };
            if (resultListener != null) {
                System.out.println(resultListener.toString() + "++++++++++++++++++++++" + resultListener
                        .hashCode());
                stringRequest.setTag(resultListener.hashCode());
            }
            App.requestQueue.add(stringRequest);
        }
    }

    /**
     * Builds a POST_FORM request whose path is the second argument. Every map entry becomes a BODY
     * parameter, added in HashMap iteration order, and an empty map gives a request with no body
     * parameters.
     */
    private static ApiRequest buildPostForm(HashMap<String, String> params, String param) {
        ApiRequest reqBuilder = new ApiRequest(HttpMethod.POST_FORM,
                param);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            reqBuilder.addParam(entry.getKey(), entry.getValue(), ParamPosition.BODY, false);
        }
        return reqBuilder;
    }

    /**
     * GET with no network check, no loading dialog and no market parameter. It passes null params
     * to handleResponse, so 1003 and 1004 show only the error dialog. Its error listener shows no
     * toast.
     */
    public static void sendGetRequest(final Context context, final String userInfo, final String url, final
    boolean showError, final ResultListener resultListener, final ResultListener.Callback callback) {
        Request<String> stringRequest;
        // Set before sending and shared with the POST paths' log durations.
        requestStartTime = System.currentTimeMillis();
        stringRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseTime = System.currentTimeMillis();
                Logger.verbose("VolleyHttpUtil", " URL:" + url + " \n response:" + response);
                if (handleResponse(context, response, null, showError, resultListener)) return;
                // Logging here does not depend on App.isUploadLogEnabled. A reply that is not a JSON
                // object is silently not logged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The params field holds the re-serialised reply, both size fields hold its
                    // byte length, and mandatory is logged as an empty string.
                    ApiLogger.log(context, "INFO", "ApiRequest", userInfo, "0", url, jsonObject.toString
                            (), String.valueOf(jsonObject.optString("errcode")), jsonObject.optString
                            ("errmsg"), null, String.valueOf(requestStartTime), String.valueOf(jsonObject
                            .toString().getBytes().length), String.valueOf(jsonObject.toString().getBytes()
                            .length), String.valueOf(responseTime - requestStartTime), "");
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure completes the callback first and always logs, whatever
                // App.isUploadLogEnabled holds.
                if (callback != null) {
                    callback.onComplete();
                }
                responseTime = System.currentTimeMillis();
                ApiLogger.log(context, "ERROR", "ErrorLog", userInfo, "0", url, "", String.valueOf(0)
                        , error.getMessage(), error.getMessage(), String.valueOf(requestStartTime), "", null
                        , String.valueOf(responseTime - requestStartTime), "");

            }
        }) {
            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // Five retries at backoff 1 double the timeout each time: 20000, 40000, 80000,
                // 160000, 320000 and 640000 ms, over up to six attempts.
                super.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        5,
                        1f));
                return this;
            }

            @Override
            protected String getParamsEncoding() {
                return charset;
            }
        };
        if (resultListener != null) {
            System.out.println(resultListener.toString() + "++++++++++++++++++++++" + resultListener.hashCode());
            stringRequest.setTag(resultListener.hashCode());
        }
        App.requestQueue.add(stringRequest);
    }
}
