// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth), which no
// registry serves. A sign-in service: plain, no carrier network here, so it never gives a token.
package com.mobile.auth.gatewayauth.model;

/** The result carried as JSON to the token listeners (fastjson reads it with the setters). */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
