// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth), which no
// registry serves. A sign-in service: plain, no carrier network here, so it never gives a token.
package com.mobile.auth.gatewayauth;

/** Answer of accelerateLoginPage. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
