// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth), which no
// registry serves. A sign-in service: plain, no carrier network here, so it never gives a token.
package com.mobile.auth.gatewayauth;

/** Answer of getLoginToken; ret is a TokenRet JSON string. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
