// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Areas A (start, ads, online check) and B (login and account). */
public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        // Client config; clientip is the caller's address.
        d.add("/userInfo/getClientInfo", r -> Js.o(
                "clientip", r.remoteIp,
                "isuploadlog", Js.b(st.config, "isuploadlog"),
                "useapigateway", Js.b(st.config, "useapigateway"),
                "uploadlog_timespan_second", (int) Js.d(st.config, "uploadlog_timespan_second"),
                "uploadlogurl", Js.s(st.config, "uploadlogurl")));

        // The log server getClientInfo names (config.uploadlogurl): ApiLogger posts batches (logs), StudyLogger one
        // study record per period (action, kpid, module, courseid, timespan); the reply sums the user's seconds on kpid.
        d.add("/log/upload", r -> {
            if (r.has("logs")) {
                st.insert("apiLogs", Js.o("uid", r.p("uid"), "uuid", r.p("uuid"), "logs", r.p("logs"), "time", State.now()));
                return Js.o();
            }
            JsonObject u = st.requireUser(r);
            st.insert("studyLogs", Js.o("uid", Js.s(u, "uid"), "action", r.need("action"), "kpid", r.p("kpid"),
                    "module", r.p("module"), "courseid", r.p("courseid"), "timespan", r.need("timespan"), "time", State.now()));
            int seconds = 0;
            for (JsonObject row : st.where("studyLogs", "uid", Js.s(u, "uid"), "kpid", r.p("kpid"))) {
                seconds += Integer.parseInt(Js.s(row, "timespan"));
            }
            return Js.o("seconds", seconds);
        });

        // Ads of one type; modal ads the user closed today are left out.
        d.add("/userInfo/getAdList", r -> {
            String type = r.need("type");
            JsonObject u = st.optionalUser(r);
            String uid = u != null ? Js.s(u, "uid") : r.p("uid");
            JsonArray list = new JsonArray();
            for (JsonObject ad : st.where("ads", "type", type)) {
                if (r.has("pageType") && !Js.s(ad, "pageType").isEmpty() && !r.p("pageType").equals(Js.s(ad, "pageType"))) {
                    continue;
                }
                if ("modalBanner".equals(type) && !uid.isEmpty() && closedToday(st, uid, Js.s(ad, "id"))) {
                    continue;
                }
                list.add(adItem(st, ad));
            }
            return Js.o("adType", type, "isShowTryLogin", Js.s(st.config, "isShowTryLogin"), "list", list);
        });

        // Ad click (event 2) or skip/close (event 3) records.
        d.add("/userInfo/addAdRecord", r -> {
            String id = r.need("id");
            String event = r.need("event");
            if (st.find("ads", "id", id) == null) {
                throw new ApiError(40001, "广告不存在");
            }
            st.insert("adRecords", Js.o("uid", r.p("uid"), "id", id, "event", event, "pageType", r.p("pageType"),
                    "day", State.today(), "time", State.now()));
            return Js.o("count", st.where("adRecords", "id", id, "event", event).size());
        });

        // Extends the session.
        d.add("/userInfo/refreshSession", r -> {
            r.need("sessionid");
            st.requireUser(r);
            JsonObject s = st.session(r.p("sessionid"));
            long ttl = (long) Js.d(st.config, "sessionTtlSeconds");
            s.addProperty("expires", System.currentTimeMillis() + ttl * 1000L);
            return Js.o("sessionid", Js.s(s, "sessionid"), "expires_in", ttl);
        });

        // The profile, with the Mine tab's counts: open questions (every state but 4) and unpaid orders.
        d.add("/userInfo/findUserInfo", r -> {
            JsonObject u = st.requireUser(r);
            String uid = Js.s(u, "uid");
            return Js.o("userInfo", userInfo(st, u), "queNum", st.where("qa", "uid", uid).size() - st.where("qa", "uid", uid, "state", "4").size(),
                    "unPayOrderNum", st.where("orders", "uid", uid, "kind", "course", "state", "0").size());
        });

        // Single-device check; 10005 when the account was signed in on another device.
        d.add("/userInfo/checkUserOnline", r -> {
            JsonObject s = st.session(r.p("sessionid"));
            if (s != null && ("kicked".equals(Js.s(s, "state"))
                    || (r.has("uuid") && !Js.s(s, "uuid").isEmpty() && !r.p("uuid").equals(Js.s(s, "uuid"))))) {
                throw new ApiError(10005, Js.s(st.config, "kickMessage"));
            }
            st.requireUser(r);
            return Js.o("online", "1");
        });

        // Visitor login by device id; the same device gets the same visitor account.
        d.add("/userInfo/uuidlogin", r -> {
            String uuid = deviceId(r);
            JsonObject u = st.find("users", "trialUuid", uuid);
            boolean isNew = false;
            if (u == null) {
                u = st.createUser("", "游客", true);
                u.addProperty("trialUuid", uuid);
                isNew = true;
            }
            String sid = st.openSession(Js.s(u, "uid"), uuid);
            return st.accountReply(u, sid, isNew);
        });

        // Login by a bound WeChat; errcode -1 when no account is bound.
        d.add("/bindThird/thirdauth", r -> {
            String openid = r.p("openid");
            String unionid = r.p("unionid");
            if (openid.isEmpty() && unionid.isEmpty()) {
                throw new ApiError(40001, "缺少参数openid");
            }
            JsonObject u = st.userByOpenid(openid, unionid);
            if (u == null) {
                throw new ApiError(-1, "该微信未绑定账号");
            }
            String sid = st.openSession(Js.s(u, "uid"), deviceId(r));
            return st.accountReply(u, sid, false);
        });

        // Keeps the WeChat identity and mobile under a token.
        d.add("/bindThird/bindinguser_step1", r -> {
            String openid = r.need("openid");
            String mobile = mobile(r);
            JsonObject bound = st.userByOpenid(openid, r.p("unionid"));
            if (bound != null && !mobile.equals(Js.s(bound, "tel"))) {
                throw new ApiError(40003, "该微信已绑定其他账号");
            }
            JsonObject t = st.newSmsToken(Js.o("openid", openid, "unionid", r.p("unionid"),
                    "headimage", r.p("wx_headimage"), "nickname", b64(r.p("wx_nickname")), "mobile", mobile, "code", ""));
            return Js.o("token", Js.s(t, "token"));
        });

        // "sends" a 6-digit code for the token; it comes back as checkcode.
        d.add("/bindThird/bindinguser_step2", r -> {
            JsonObject t = st.smsToken(r.need("token"));
            if (t == null) {
                throw new ApiError(40001, "请重新获取验证码");
            }
            if (!mobile(r).equals(Js.s(t, "mobile"))) {
                throw new ApiError(40001, "手机号与验证码请求不一致");
            }
            String code = State.randomDigits(6);
            t.addProperty("code", code);
            t.addProperty("sentAt", State.now());
            return Js.o("checkcode", code);
        });

        // Checks the code, finds or registers the mobile's account, binds WeChat, signs in.
        d.add("/bindThird/bindinguser_step3", r -> {
            JsonObject t = st.smsToken(r.need("token"));
            if (t == null || Js.s(t, "code").isEmpty()) {
                throw new ApiError(40001, "请先获取验证码");
            }
            if (!r.p("yzm").equals(Js.s(t, "code"))) {
                throw new ApiError(40002, "验证码错误");
            }
            String mobile = Js.s(t, "mobile");
            JsonObject u = st.userByMobile(mobile);
            boolean isNew = false;
            if (u == null) {
                u = st.createUser(mobile, Js.s(t, "nickname").isEmpty() ? mobile : Js.s(t, "nickname"), false);
                isNew = true;
            }
            bindWechat(st, u, Js.s(t, "openid"), Js.s(t, "unionid"), Js.s(t, "headimage"));
            t.addProperty("code", "");
            String sid = st.openSession(Js.s(u, "uid"), deviceId(r));
            return st.accountReply(u, sid, isNew);
        });

        // Binds WeChat to the account just signed in by one-key login.
        d.add("/bindThird/bindingWXnuser", r -> {
            JsonObject u = st.requireUser(r);
            bindWechat(st, u, r.need("openid"), r.p("unionid"), r.p("headimage"));
            return Js.o("uid", Js.s(u, "uid"));
        });

        // One-key login; the token stands for the device's mobile number.
        d.add("/userInfo/getLocalMobileAndRegister", r -> {
            String mobile = st.oneKeyMobile(r.need("AccessToken"));
            if (mobile == null) {
                throw new ApiError(40001, "本机号码认证失败");
            }
            JsonObject u = st.userByMobile(mobile);
            boolean isNew = false;
            if (u == null) {
                u = st.createUser(mobile, mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4), false);
                isNew = true;
            }
            String sid = st.openSession(Js.s(u, "uid"), deviceId(r));
            return st.accountReply(u, sid, isNew);
        });

        // Closes the session.
        d.add("/setting/logout", r -> {
            st.requireUser(r);
            st.session(r.p("sessionid")).addProperty("state", "closed");
            return Js.o("errmsg", "退出成功");
        });

        // Agreement texts as JSON (AgreementActivity) and as pages (one-key login UI).
        d.add("/userInfo/getYTKRegistrationAgreement", r -> Js.o("content", text(st, "registration_" + r.p("type", "6"))));
        d.add("/userInfo/getYTKPrivacyAgreement", r -> Js.o("content", text(st, "privacy_" + r.p("type", "6"))));
        d.add("/userInfo/getRegisterAgreement", r -> text(st, "registration_" + r.p("type", "6")));
        d.add("/userInfo/getPrivacyAgreement", r -> text(st, "privacy_" + r.p("type", "6")));
    }

    static JsonObject userInfo(State st, JsonObject u) {
        return Js.o("uid", Js.s(u, "uid"), "nickName", Js.s(u, "nickname"), "sex", Js.s(u, "sex"),
                "icon", st.url(Js.s(u, "icon")), "level", Js.s(u, "level"), "validay", Js.s(u, "validay"),
                "address", Js.s(u, "address"), "newAddress", Js.s(u, "newAddress"), "cardType", Js.s(u, "cardType"),
                "tel", Js.s(u, "tel"), "mobile", Js.s(u, "tel"), "email", Js.s(u, "email"), "linkman", Js.s(u, "linkman"),
                "idCard", Js.s(u, "idCard"), "isBindWx", Js.s(u, "openid").isEmpty() ? "0" : "1",
                "isTrial", Js.b(u, "trial") ? "1" : "0");
    }

    static JsonObject adItem(State st, JsonObject ad) {
        JsonObject page = Js.obj(ad, "appPage") != null ? Js.obj(ad, "appPage").deepCopy() : new JsonObject();
        JsonObject item = Js.o("id", Js.s(ad, "id"), "img", st.url(Js.s(ad, "imgUrl")), "imgUrl", st.url(Js.s(ad, "imgUrl")),
                "urlType", Js.s(ad, "urlType"), "link", Js.s(ad, "link"), "title", Js.s(ad, "title"),
                "courseid", Js.s(ad, "courseid"), "position", Js.s(ad, "position"), "appPage", page);
        // The app follows push whenever an item has one, so only an ad that has one sends it.
        if (Js.obj(ad, "push") != null) {
            item.add("push", Js.obj(ad, "push").deepCopy());
        }
        return item;
    }

    private static boolean closedToday(State st, String uid, String adId) {
        return !st.where("adRecords", "uid", uid, "id", adId, "event", "3", "day", State.today()).isEmpty();
    }

    static void bindWechat(State st, JsonObject u, String openid, String unionid, String head) {
        JsonObject other = st.userByOpenid(openid, unionid);
        if (other != null && other != u) {
            throw new ApiError(40003, "该微信已绑定其他账号");
        }
        String mine = Js.s(u, "openid");
        if (!mine.isEmpty() && !mine.equals(openid)) {
            throw new ApiError(40003, "该账号已绑定其他微信");
        }
        u.addProperty("openid", openid);
        u.addProperty("unionid", unionid);
        if (!head.isEmpty()) {
            u.addProperty("wxHeadimage", head);
        }
    }

    /** The device id the common params carry. */
    static String deviceId(Req r) {
        String id = r.any("uuid", "deviceId", "deviceid", "imei", "androidid");
        // Without a device id the caller's address stands for the device.
        return id.isEmpty() ? "ip-" + r.remoteIp : id;
    }

    private static String mobile(Req r) {
        String m = r.need("mobile").replace(" ", "");
        if (!m.matches("1\\d{10}")) {
            throw new ApiError(40001, "手机号格式不正确");
        }
        return m;
    }

    private static String b64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String text(State st, String key) {
        String t = Js.s(st.texts, key);
        if (t.isEmpty()) {
            throw new ApiError(40001, "协议不存在");
        }
        return t;
    }
}
