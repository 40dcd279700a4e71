// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The open class, public-class video and live rooms (chat, adverts). */
public final class LiveEndpoints {
    private LiveEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        d.add("/zypublicclass/getcourselist", r -> {
            st.requireUser(r);
            JsonArray data = new JsonArray();
            for (JsonObject pc : st.rows("publicClasses")) {
                data.add(Js.o("id", Js.s(pc, "courseid"), "title", Js.s(pc, "title")));
            }
            return Js.o("data", data);
        });

        d.add("/zypublicclass/getcourse", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject pc = publicClass(st, r.need("courseid"));
            JsonObject teacher = teacher(st, "");
            JsonArray preview = new JsonArray();
            JsonArray videos = new JsonArray();
            JsonArray lives = new JsonArray();
            int learned = 0;
            for (JsonElement e : Js.arr(pc, "preview")) {
                preview.add(videoItem(st, u, pc, e.getAsJsonObject(), teacher));
            }
            for (JsonElement e : Js.arr(pc, "videos")) {
                videos.add(videoItem(st, u, pc, e.getAsJsonObject(), teacher));
            }
            for (JsonElement e : Js.arr(pc, "lives")) {
                JsonObject l = e.getAsJsonObject();
                lives.add(Js.o("id", Js.s(l, "id"), "uuid", Js.s(l, "uuid"), "zy_courseid", Js.s(pc, "courseid"), "title", Js.s(l, "title"),
                        "state", Js.s(l, "state"), "starttime", Js.s(l, "starttime"), "endtime", Js.s(l, "endtime"),
                        "hasHomework", Js.s(l, "hasHomework"), "teacherInfo", teacher));
            }
            for (JsonObject w : st.where("watch", "uid", Js.s(u, "uid"))) {
                if (Js.s(w, "vid").startsWith("pc-")) {
                    learned++;
                }
            }
            boolean enrolled = CourseEndpoints.purchase(st, Js.s(u, "uid"), Js.s(pc, "courseid")) != null;
            return Js.o("syncLearnTime", Js.s(pc, "syncLearnTime"), "isEnrollment", enrolled ? "1" : "0",
                    "learntime", String.valueOf(learned), "previewList", preview, "videoList", videos, "liveList", lives);
        });

        d.add("/zypublicclass/checkSubscribe", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject s = st.find("subscriptions", "uid", Js.s(u, "uid"), "courseid", r.need("courseid"));
            return Js.o("state", s == null ? "0" : Js.s(s, "state"));
        });
        d.add("/zypublicclass/subscribe", r -> {
            JsonObject u = st.requireUser(r);
            String course = r.need("courseid");
            publicClass(st, course);
            JsonObject s = st.find("subscriptions", "uid", Js.s(u, "uid"), "courseid", course);
            if (s == null) {
                s = st.insert("subscriptions", Js.o("uid", Js.s(u, "uid"), "courseid", course));
            }
            s.addProperty("state", "1".equals(r.p("state")) ? "1" : "0");
            s.addProperty("cid", r.p("cid"));
            return Js.o("state", Js.s(s, "state"));
        });

        // Data and parameters are JSON strings, as the app parses them.
        d.add("/zypublicclass/getvideodetail", r -> {
            JsonObject u = st.requireUser(r);
            String id = r.need("id");
            for (JsonObject pc : st.rows("publicClasses")) {
                for (String list : new String[]{"preview", "videos"}) {
                    for (JsonElement e : Js.arr(pc, list)) {
                        JsonObject v = e.getAsJsonObject();
                        if (id.equals(Js.s(v, "id")) || id.equals(Js.s(v, "uuid"))) {
                            CourseEndpoints.markWatched(st, u, Js.s(v, "uuid"));
                            JsonObject params = "3".equals(Js.s(v, "livesource"))
                                    ? Js.o("vid", Js.s(v, "vid"), "token", Js.s(v, "token"))
                                    : Js.o("videoCode", st.url(Js.s(v, "videoCode")));
                            return Js.o("data", Js.o("zy_courseid", Js.s(pc, "courseid"), "livesource", Js.s(v, "livesource"),
                                    "title", Js.s(v, "title"), "parameters", params.toString()).toString());
                        }
                    }
                }
            }
            throw new ApiError(40001, "视频不存在");
        });

        // One live or replay room.
        d.add("/zypublicclass/getlivedetail", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject[] pl = live(st, r.need("liveId"));
            JsonObject l = pl[1];
            JsonArray goods = new JsonArray();
            for (JsonElement g : Js.arr(l, "goods")) {
                goods.add(goodsItem(st, g.getAsString()));
            }
            String name = r.p("name", Js.s(u, "nickname"));
            return Js.o("data", Js.o("id", Js.s(l, "id"), "uuid", Js.s(l, "uuid"), "talkroomid", Js.s(l, "talkroomid"), "title", Js.s(l, "title"),
                    "channelnumber", Js.s(l, "channelnumber"), "cover", st.url("/files/live_" + Js.s(l, "id") + ".png"),
                    "zy_courseid", Js.s(pl[0], "courseid"), "type", Js.s(l, "type"), "state", Js.s(l, "state"),
                    "starttime", Js.s(l, "starttime"), "endtime", Js.s(l, "endtime"), "liveGoods", goods,
                    "teacherInfo", teacher(st, ""),
                    "parameters", Js.o("roomid", Js.s(l, "roomid"), "sign", "stub-sign-" + Js.s(l, "roomid"), "bjy_uid", Js.s(u, "uid"),
                            "username", name, "avatar", r.p("avatar", st.url(Js.s(u, "icon"))), "token", "stub-room-token-" + Js.s(l, "roomid"))));
        });

        // Adverts of a live room; an advert closed `times` times is no longer shown.
        d.add("/zypublicclass/getadvertising", r -> {
            JsonObject u = st.requireUser(r);
            String uuid = r.need("uuid");
            JsonArray adverts = new JsonArray();
            for (JsonObject a : st.where("adverts", "liveUuid", uuid)) {
                int closed = st.where("advertCloses", "uid", Js.s(u, "uid"), "taskId", Js.s(a, "taskId")).size();
                if (closed >= (int) Js.d(a, "times")) {
                    continue;
                }
                JsonArray goods = new JsonArray();
                for (JsonElement g : Js.arr(a, "goods")) {
                    goods.add(goodsItem(st, g.getAsString()));
                }
                adverts.add(Js.o("title", Js.s(a, "title"), "taskId", Js.s(a, "taskId"), "times", Js.s(a, "times"),
                        "imageUrl", st.url(Js.s(a, "imageUrl")), "group", (int) Js.d(a, "group"), "goods", goods));
            }
            return Js.o("adverts", adverts);
        });
        d.add("/zypublicclass/addadvert", r -> {
            JsonObject u = st.requireUser(r);
            st.insert("advertCloses", Js.o("uid", Js.s(u, "uid"), "taskId", r.need("taskId"), "times", r.p("times"), "time", State.now()));
            return Js.ok();
        });

        // The IM userSig is the whole reply body.
        d.add("/live/getchatroomtoken", r -> {
            JsonObject u = st.requireUser(r);
            String sig = "usersig-" + Js.s(u, "uid") + "-" + State.randomHex(8);
            st.insert("imSigs", Js.o("uid", Js.s(u, "uid"), "sig", sig));
            return sig;
        });
        d.add("/live/addchatlog", r -> {
            JsonObject u = st.requireUser(r);
            String text = r.need("chatcontent");
            try {
                text = java.net.URLDecoder.decode(text, "UTF-8");
            } catch (Exception ignored) {
            }
            st.insert("chatLog", Js.o("uid", Js.s(u, "uid"), "channelnumber", r.need("channelnumber"), "nickname", r.p("nickname"),
                    "content", text, "time", State.now()));
            return Js.o("count", st.where("chatLog", "channelnumber", r.p("channelnumber")).size());
        });
    }

    private static JsonObject publicClass(State st, String id) {
        JsonObject pc = st.find("publicClasses", "courseid", id);
        if (pc == null) {
            throw new ApiError(40001, "公开课不存在");
        }
        return pc;
    }

    private static JsonObject[] live(State st, String id) {
        for (JsonObject pc : st.rows("publicClasses")) {
            for (JsonElement e : Js.arr(pc, "lives")) {
                JsonObject l = e.getAsJsonObject();
                if (id.equals(Js.s(l, "id")) || id.equals(Js.s(l, "uuid"))) {
                    return new JsonObject[]{pc, l};
                }
            }
        }
        throw new ApiError(40001, "直播不存在");
    }

    private static JsonObject teacher(State st, String name) {
        JsonObject t = st.rows("teachers").isEmpty() ? new JsonObject() : st.rows("teachers").get(0);
        return Js.o("name", Js.s(t, "name"), "teachericon", st.url(Js.s(t, "teachericon")), "description", Js.s(t, "description"));
    }

    private static JsonObject videoItem(State st, JsonObject u, JsonObject pc, JsonObject v, JsonObject teacher) {
        return Js.o("id", Js.s(v, "id"), "uuid", Js.s(v, "uuid"), "zy_courseid", Js.s(pc, "courseid"), "title", Js.s(v, "title"),
                "rate", CourseEndpoints.watched(st, u, Js.s(v, "uuid")) ? "100" : "0", "teacherInfo", teacher);
    }

    private static JsonObject goodsItem(State st, String commodityId) {
        JsonObject c = st.find("commodities", "id", commodityId);
        return Js.o("commodityId", commodityId, "id", commodityId, "title", Js.s(c, "title"), "price", Js.money(Js.d(c, "price")),
                "imageUrl", st.url(Js.s(c, "cover")), "cover", st.url(Js.s(c, "cover")));
    }
}
