package com.eltavo.d.api;

import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.log.Logger;

import e.b.a.a.a.b;
import e.b.a.a.e.a_2;
import e.b.a.a.e.c_2;
import e.b.a.a.e.d_2;
import e.b.a.a.e.f_2;

/**
 * One shared instance, created when the class loads; getInstance always returns this same object.
 */
public class MarketApi extends b {
    static MarketApi instance = new MarketApi();

    public static MarketApi getInstance() {
        return instance;
    }

    /**
     * Scheme, host and the 30000L value are set on the builder before super.a runs, so the
     * superclass sees them.
     */
    @Override
    public void a(f_2 builder) {
        builder.a(e.b.a.a.c.d_2.HTTPS);
        builder.d("gateway.example");
        builder.a(30000L);
        super.a(builder);
    }

    public void send(c_2 request, a_2 callback) {
        request.a("market", App.marketChannel, e.b.a.a.c.c_2.BODY, false);
        if (MiniProgramPaths.isReleaseBuild) {
            Logger.info("示例新版接口API  request  ", "https://:" + request.h() + "  " + request.d().toString());
        }

        // If both flags are set, both calls run and the "pre" call comes last.
        if (MiniProgramPaths.isTestEnv) {
            request.a("X-Ca-Stage", "test");
        }
        if (MiniProgramPaths.isDebugLog) {
            request.a("X-Ca-Stage", "pre");
        }
        request.a("accept", "application/json; charset=utf-8");

        this.a(request, callback);
    }

    /**
     * Wraps the callback so an exception thrown by its success handler is caught and printed
     * instead of escaping; a null callback is ignored.
     */
    public void sendSafely(final c_2 request, final a_2 callback) {
        send(request, new a_2() {
            @Override
            public void a(c_2 request, d_2 response) {
                try {
                    if (callback != null)
                        callback.a(request, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void a(c_2 request, Exception e) {
                if (callback != null)
                    callback.a(request, e);
            }
        });
    }

    /**
     * On 200 the result is "\n" followed by the decoded body; otherwise the X-Ca-Error-Message
     * header value and two newlines come first.
     */
    public static String parseResponse(d_2 response, c_2 request) {
        StringBuilder body = new StringBuilder();

        // 处理服务端Api调试错误信息
        if (response.c() != 200) {
            body.append("示例新版接口API错误原因：").append(response.b().get("X-Ca-Error-Message")).append("\n").append("\n");
            Logger.info("阿里云示例新版接口API  错误码  ", response.c() + "");

        }
        body.append("\n");
        body.append(new String(response.a(), e.b.a.a.b.a_2.a));

        if (MiniProgramPaths.isReleaseBuild) {
            Logger.info("阿里云示例新版接口API  response  ", "https://:" + request.h() + "  " + body.toString());
        }
        return body.toString();
    }

}
