// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth), which no
// registry serves. A sign-in service: plain, no carrier network here, so it never gives a token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key sign-in with the phone number of the SIM. Without a carrier network the environment
 * check says no, and every token request fails; the app then falls back to SMS sign-in.
 */
public class PhoneNumberAuthHelper {
    /** Failure code and message given in the TokenRet JSON. */
    static final String CODE_NO_NETWORK = "600008";
    static final String MSG_NO_NETWORK = "no carrier network";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenListener;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    /** Pre-fetching the number fails: there is no carrier network. */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", failureJson());
            }
        });
    }

    /** Answers the TokenResultListener with a failure. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(failureJson());
            }
        });
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    private static String failureJson() {
        try {
            return new JSONObject().put("code", CODE_NO_NETWORK).put("msg", MSG_NO_NETWORK).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
