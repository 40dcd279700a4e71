// Stand-in for the WeChat OAuth API (api.weixin.qq.com /sns/...), served by the stand-in backend.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The two WeChat OAuth GETs, answered from codes a test (or the seed) issued. */
public final class WeChatEndpoints {
    private WeChatEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        d.add("/sns/oauth2/access_token", r -> {
            String openid = st.takeWxCode(r.p("code"));
            if (openid == null) {
                throw new ApiError(40029, "invalid code");
            }
            JsonObject w = st.find("wechat", "openid", openid);
            // The refresh token is random and never kept or served here, and scope is always
            // snsapi_userinfo, unlike WeChat, which can renew tokens and reports the granted
            // scope.
            return Js.o("access_token", st.newWxToken(openid), "expires_in", 7200,
                    "refresh_token", "wxrt-" + State.randomHex(8), "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", Js.s(w, "unionid"));
        });
        d.add("/sns/userinfo", r -> {
            String openid = st.wxTokenOpenid(r.p("access_token"));
            if (openid == null || !openid.equals(r.p("openid"))) {
                throw new ApiError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject w = st.find("wechat", "openid", openid);
            return Js.o("openid", openid, "nickname", Js.s(w, "nickname"), "sex", (int) Js.d(w, "sex"),
                    "province", "", "city", "", "country", "CN", "headimgurl", st.url(Js.s(w, "headimgurl")),
                    "privilege", new JsonArray(), "unionid", Js.s(w, "unionid"));
        });
    }
}
