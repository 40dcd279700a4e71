// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in backend, loaded from seed.json. Every method is synchronized
 * on this object, and the dispatcher runs each request while holding it, so tests may read and
 * change state between requests.
 */
public class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Tables from the seed (users, ads, courses ...) plus tables made at run time (sessions ...). */
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    public final JsonObject config;
    public final JsonObject texts;
    /** sessionid -> {sessionid, uid, uuid, expires, state: active|kicked|closed}. */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** WeChat auth code -> openid; single use. */
    private final Map<String, String> wxCodes = new LinkedHashMap<>();
    /** WeChat access token -> openid. */
    private final Map<String, String> wxTokens = new LinkedHashMap<>();
    /** One-key login token -> mobile. */
    private final Map<String, String> oneKeyTokens = new LinkedHashMap<>();
    /** SMS binding token -> {openid, unionid, headimage, nickname, mobile, code}. */
    private final Map<String, JsonObject> smsTokens = new LinkedHashMap<>();
    private long seq = 100000;
    private String baseUrl = "";

    public State(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
            }
        }
        config = seed.has("config") ? seed.getAsJsonObject("config").deepCopy() : new JsonObject();
        texts = seed.has("texts") ? seed.getAsJsonObject("texts").deepCopy() : new JsonObject();
        if (seed.has("oneKeyTokens")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("oneKeyTokens").entrySet()) {
                oneKeyTokens.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (JsonElement w : table("wechat")) {
            JsonObject o = w.getAsJsonObject();
            if (!Js.s(o, "code").isEmpty()) {
                wxCodes.put(Js.s(o, "code"), Js.s(o, "openid"));
            }
        }
    }

    /** Loads seed.json: the system property stubserver.seed, else stubs/server/seed.json under the working dir. */
    public static State load() {
        String path = System.getProperty("stubserver.seed");
        File f = path != null ? new File(path) : new File("stubs/server/seed.json");
        if (path == null && !f.exists()) {
            f = new File("seed.json");
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return new State(new Gson().fromJson(text, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed not found: " + f.getAbsolutePath(), e);
        }
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** A path of this server ("/files/x.png") made absolute; other values are left as they are. */
    public synchronized String url(String p) {
        return p != null && p.startsWith("/") ? baseUrl + p : (p == null ? "" : p);
    }

    // ---- tables ----

    /** A table by name; made empty when missing. Callers hold the state lock while using it. */
    public synchronized JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Rows whose fields equal the given key, value pairs. */
    public synchronized List<JsonObject> where(String name, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            boolean match = true;
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (!Js.s(o, kv[i]).equals(kv[i + 1])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String name, String... kv) {
        List<JsonObject> l = where(name, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized JsonObject insert(String name, JsonObject row) {
        table(name).add(row);
        return row;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // ---- accounts and sessions ----

    public synchronized JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return mobile.isEmpty() ? null : find("users", "tel", mobile);
    }

    public synchronized JsonObject userByOpenid(String openid, String unionid) {
        for (JsonObject u : rows("users")) {
            if (!openid.isEmpty() && openid.equals(Js.s(u, "openid"))) {
                return u;
            }
            if (!unionid.isEmpty() && unionid.equals(Js.s(u, "unionid"))) {
                return u;
            }
        }
        return null;
    }

    /** Makes a new account; the trial flag marks visitor accounts. */
    public synchronized JsonObject createUser(String mobile, String nickname, boolean trial) {
        String uid = nextId();
        JsonObject u = Js.o("uid", uid, "username", mobile.isEmpty() ? "guest" + uid : mobile, "tel", mobile,
                "nickname", nickname, "sex", "0", "icon", "/files/avatar_default.png", "level", "普通会员", "validay", "",
                "address", "", "newAddress", "", "cardType", "0", "email", "", "linkman", "", "idCard", "",
                "openid", "", "unionid", "", "balance", 0.0, "trial", trial, "created", now());
        insert("users", u);
        return u;
    }

    /**
     * Opens a session for the user on a device. Sessions of the same user on other devices are
     * marked kicked (single-device login).
     */
    public synchronized String openSession(String uid, String uuid) {
        for (JsonObject s : sessions.values()) {
            if (Js.s(s, "uid").equals(uid) && "active".equals(Js.s(s, "state")) && !Js.s(s, "uuid").equals(uuid)) {
                s.addProperty("state", "kicked");
            }
        }
        String sid = randomHex(16);
        long ttl = (long) Js.d(config, "sessionTtlSeconds");
        sessions.put(sid, Js.o("sessionid", sid, "uid", uid, "uuid", uuid, "state", "active",
                "expires", System.currentTimeMillis() + ttl * 1000L));
        return sid;
    }

    public synchronized JsonObject session(String sid) {
        return sessions.get(sid);
    }

    /** Every session, for tests. */
    public synchronized List<JsonObject> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** Test hook: makes a session expire now. */
    public synchronized void expireSession(String sid) {
        JsonObject s = sessions.get(sid);
        if (s != null) {
            s.addProperty("expires", 0L);
        }
    }

    /**
     * The user a request acts for: by sessionid when sent, else by uid. Unknown or closed
     * sessions answer 40051, expired or kicked ones 40006.
     */
    public synchronized JsonObject requireUser(Req r) {
        if (r.has("sessionid")) {
            JsonObject s = sessions.get(r.p("sessionid"));
            if (s == null || "closed".equals(Js.s(s, "state"))) {
                throw new ApiError(40051, "请先登录");
            }
            if ("kicked".equals(Js.s(s, "state")) || s.get("expires").getAsLong() < System.currentTimeMillis()) {
                throw new ApiError(40006, "登录已过期，请重新登录");
            }
            if (r.has("uid") && !r.p("uid").equals(Js.s(s, "uid"))) {
                throw new ApiError(40051, "请先登录");
            }
            JsonObject u = user(Js.s(s, "uid"));
            if (u == null) {
                throw new ApiError(40051, "请先登录");
            }
            return u;
        }
        if (r.has("uid")) {
            JsonObject u = user(r.p("uid"));
            if (u != null) {
                return u;
            }
        }
        throw new ApiError(40051, "请先登录");
    }

    /** The user when the request names one, else null (for endpoints open to everybody). */
    public synchronized JsonObject optionalUser(Req r) {
        try {
            return requireUser(r);
        } catch (ApiError e) {
            return null;
        }
    }

    /** The Account reply the app parses after any login. */
    public synchronized JsonObject accountReply(JsonObject u, String sid, boolean isNew) {
        JsonObject a = Js.ok();
        Js.put(a, "uid", Js.s(u, "uid"));
        Js.put(a, "sessionid", sid);
        Js.put(a, "username", Js.s(u, "username"));
        Js.put(a, "nickname", Js.s(u, "nickname"));
        Js.put(a, "linkman", Js.s(u, "linkman"));
        Js.put(a, "icon", url(Js.s(u, "icon")));
        Js.put(a, "tel", Js.s(u, "tel"));
        Js.put(a, "email", Js.s(u, "email"));
        Js.put(a, "sex", Js.s(u, "sex"));
        Js.put(a, "address", Js.s(u, "address"));
        Js.put(a, "balance", Js.d(u, "balance"));
        Js.put(a, "level", Js.s(u, "level"));
        Js.put(a, "validay", Js.s(u, "validay"));
        Js.put(a, "weixin", Js.s(u, "openid").isEmpty() ? "" : "1");
        Js.put(a, "isNewRegister", isNew ? "1" : "2");
        Js.put(a, "coursecount", where("purchases", "uid", Js.s(u, "uid")).size());
        Js.put(a, "ordercount", where("orders", "uid", Js.s(u, "uid")).size());
        return a;
    }

    // ---- WeChat, SMS and one-key tokens ----

    /** Test hook: issues a WeChat auth code for a WeChat identity (an openid of the "wechat" table). */
    public synchronized String issueWxCode(String openid) {
        if (find("wechat", "openid", openid) == null) {
            throw new IllegalArgumentException("unknown WeChat openid " + openid);
        }
        String code = "wxcode-" + randomHex(8);
        wxCodes.put(code, openid);
        return code;
    }

    /** Adds a WeChat identity (for tests that need a fresh, unbound one). */
    public synchronized JsonObject addWechatIdentity(String openid, String unionid, String nickname) {
        JsonObject w = Js.o("openid", openid, "unionid", unionid, "nickname", nickname, "sex", 0, "headimgurl", "/files/wx_default.png");
        insert("wechat", w);
        return w;
    }

    synchronized String takeWxCode(String code) {
        return wxCodes.remove(code);
    }

    synchronized String newWxToken(String openid) {
        String t = "wxat-" + randomHex(12);
        wxTokens.put(t, openid);
        return t;
    }

    synchronized String wxTokenOpenid(String token) {
        return wxTokens.get(token);
    }

    /** Test hook: issues a one-key login token that stands for a mobile number. */
    public synchronized String issueOneKeyToken(String mobile) {
        String t = "onekey-" + randomHex(8);
        oneKeyTokens.put(t, mobile);
        return t;
    }

    synchronized String oneKeyMobile(String token) {
        return oneKeyTokens.get(token);
    }

    synchronized JsonObject newSmsToken(JsonObject data) {
        String t = "sms-" + randomHex(10);
        data.addProperty("token", t);
        smsTokens.put(t, data);
        return data;
    }

    synchronized JsonObject smsToken(String t) {
        return smsTokens.get(t);
    }

    /** Test hook: the last SMS code sent to a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        String code = null;
        for (JsonObject t : smsTokens.values()) {
            if (mobile.equals(Js.s(t, "mobile")) && !Js.s(t, "code").isEmpty()) {
                code = Js.s(t, "code");
            }
        }
        return code;
    }

    // ---- orders ----

    /** Test hook: marks an order paid (by orderid or orderguid) and does what payment does. */
    public synchronized void markPaid(String orderIdOrGuid) {
        JsonObject o = find("orders", "orderid", orderIdOrGuid);
        if (o == null) {
            o = find("orders", "orderguid", orderIdOrGuid);
        }
        if (o == null) {
            throw new IllegalArgumentException("unknown order " + orderIdOrGuid);
        }
        OrderEndpoints.completePaid(this, o);
    }
}
