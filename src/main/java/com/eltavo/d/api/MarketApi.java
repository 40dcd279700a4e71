/*
 * Sends gateway requests through one shared OkHttp3Client subclass. init fills the builder's
 * scheme and host from system properties. send adds a market body parameter, an optional stage
 * header and a JSON accept header, then dispatches asynchronously. sendSafely wraps the caller's
 * callback, and parseResponse turns a response into text, putting the gateway's error message
 * first when the status is not 200.
 */
package com.eltavo.d.api;

import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.log.Logger;

import com.alibaba.cloudapi.sdk.client.OkHttp3Client;
import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import java.io.IOException;

public class MarketApi extends OkHttp3Client {
    static MarketApi instance = new MarketApi();

    public static MarketApi getInstance() {
        return instance;
    }

    /**
     * Scheme, host and the 30000L value are set on the builder before super.init runs, so the
     * superclass sees them.
     */
    @Override
    public void init(HttpClientBuilderParams builder) {
        // Scheme.valueOf needs an exact enum constant name, so a value such as lower-case "https"
        // throws IllegalArgumentException; unset properties fall back to HTTPS and the default
        // host.
        builder.setScheme(Scheme.valueOf(System.getProperty("jrqcn.gatewayScheme", "HTTPS")));
        builder.setHost(System.getProperty("jrqcn.gatewayHost", "gateway.example"));
        builder.setReadTimeout(30000L);
        super.init(builder);
    }

    public void send(ApiRequest request, ApiCallback callback) {
        // App.marketChannel is read at send time, so a change to it applies to every later
        // request.
        request.addParam("market", App.marketChannel, ParamPosition.BODY, false);
        if (MiniProgramPaths.isGatewayLogEnabled) {
            Logger.info("示例新版接口API  request  ", "https://:" + request.getHost() + "  " + request.getPath().toString());
        }

        // The test and pre flags are checked separately; with neither set no X-Ca-Stage header is
        // added.
        if (MiniProgramPaths.isTestEnv) {
            request.addHeader("X-Ca-Stage", "test");
        }
        if (MiniProgramPaths.isPreEnv) {
            request.addHeader("X-Ca-Stage", "pre");
        }
        request.addHeader("accept", "application/json; charset=utf-8");

        this.sendAsyncRequest(request, callback);
    }

    public void sendSafely(final ApiRequest request, final ApiCallback callback) {
        send(request, new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                // Exceptions thrown by the caller's onResponse are caught and printed so they do
                // not propagate back into the client; a null callback simply ignores the result.
                try {
                    if (callback != null)
                        callback.onResponse(request, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                // Failures are passed on unguarded: an exception thrown inside the caller's
                // onFailure is not caught here.
                if (callback != null)
                    callback.onFailure(request, e);
            }
        });
    }

    public static String parseResponse(ApiResponse response, ApiRequest request) throws IOException {
        StringBuilder body = new StringBuilder();

        // 处理服务端Api调试错误信息
        if (response.getCode() != 200) {
            // For a non-200 code the text is the error header value, two newlines, one more
            // newline and the body; for 200 it is a newline followed by the body.
            body.append("示例新版接口API错误原因：").append(response.getHeaders().get("X-Ca-Error-Message")).append("\n").append("\n");
            Logger.info("阿里云示例新版接口API  错误码  ", response.getCode() + "");

        }
        body.append("\n");
        // new String with a charset name can throw UnsupportedEncodingException, which is why the
        // method declares IOException.
        body.append(new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING));

        if (MiniProgramPaths.isGatewayLogEnabled) {
            Logger.info("阿里云示例新版接口API  response  ", "https://:" + request.getHost() + "  " + body.toString());
        }
        return body.toString();
    }

}
