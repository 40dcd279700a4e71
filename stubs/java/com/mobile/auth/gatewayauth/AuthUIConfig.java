// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth), which no
// registry serves. A sign-in service: plain, no carrier network here, so it never gives a token.
package com.mobile.auth.gatewayauth;

/** Look of the sign-in page; the stand-in shows no page, so the values are only kept. */
public class AuthUIConfig {
    private AuthUIConfig() {
    }

    /** Builder with the setters the app calls. */
    public static class Builder {
        /**
         * Each setter in this stub ignores its argument and returns the same builder, so create
         * yields a config that carries none of the chosen values, unlike the SDK's builder, which
         * records each value for the sign-in page it draws.
         */
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int margin) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setSloganOffsetY(int offsetY) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setStatusBarUIFlag(int flag) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setSwitchAccTextSize(int size) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
