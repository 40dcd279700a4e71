// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Areas C (home, commodities), D (my courses, modules, lessons) and E (video sources). */
public final class CourseEndpoints {
    private CourseEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        // Commodity list.
        d.add("/commodity/commoditylist", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.rows("commodities")) {
                JsonArray icons = new JsonArray();
                for (JsonElement i : Js.arr(c, "teacherIconList")) {
                    icons.add(st.url(i.getAsString()));
                }
                list.add(Js.o("id", Js.s(c, "id"), "title", Js.s(c, "title"), "subtitle", Js.s(c, "subtitle"),
                        "costprice", Js.money(Js.d(c, "costprice")), "price", Js.money(Js.d(c, "price")),
                        "cover", st.url(Js.s(c, "cover")), "teacherIconList", icons));
            }
            return Js.o("list", list);
        });

        // Commodity detail; studyState "1" once the user owns its course.
        d.add("/commodity/commoditydetail", r -> {
            JsonObject c = commodity(st, r.need("id"));
            JsonObject u = st.optionalUser(r);
            boolean owned = false;
            for (JsonElement cid : Js.arr(c, "courseIds")) {
                if (u != null && purchase(st, Js.s(u, "uid"), cid.getAsString()) != null) {
                    owned = true;
                }
            }
            JsonArray mods = new JsonArray();
            String courseId = Js.arr(c, "courseIds").size() > 0 ? Js.arr(c, "courseIds").get(0).getAsString() : "";
            int grade = 1;
            for (JsonElement m : Js.arr(c, "vodModules")) {
                JsonObject mod = st.find("modules", "module", m.getAsString());
                mods.add(Js.o("Id", m.getAsString(), "CourseId", courseId, "Module", m.getAsString(), "title", Js.s(mod, "title"),
                        "grade", String.valueOf(grade++), "type", m.getAsString()));
            }
            return Js.o("id", Js.s(c, "id"), "title", Js.s(c, "title"), "subtitle", Js.s(c, "subtitle"),
                    "price", Js.money(Js.d(c, "price")), "costprice", Js.money(Js.d(c, "costprice")),
                    "cover", st.url(Js.s(c, "cover")), "app_coursedetail", Js.s(c, "app_coursedetail"),
                    "wap_coursedetail", Js.s(c, "wap_coursedetail"), "coursedetail", Js.s(c, "app_coursedetail"),
                    "studyState", owned ? "1" : "0", "vodModuleList", mods);
        });

        // Lesson tree of a course module (type = module id).
        d.add("/video/getvideolist", r -> {
            String courseId = r.need("courseid");
            String type = r.p("type");
            JsonObject u = st.optionalUser(r);
            boolean owned = u != null && purchase(st, Js.s(u, "uid"), courseId) != null;
            Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
            for (JsonObject l : st.where("vodLessons", "courseid", courseId)) {
                if (!type.isEmpty() && !type.equals(Js.s(l, "type"))) {
                    continue;
                }
                boolean free = "1".equals(Js.s(l, "isfree"));
                JsonObject item = Js.o("vid", Js.s(l, "vid"), "title", Js.s(l, "title"), "cover", st.url(Js.s(l, "cover")),
                        "isbuy", owned ? "1" : "0", "isfree", Js.s(l, "isfree"), "time", Js.s(l, "time"),
                        "state", watched(st, u, Js.s(l, "vid")) ? "1" : "0", "rate", watched(st, u, Js.s(l, "vid")) ? "100" : "0",
                        "isUnlock", owned || free ? "0" : "1",
                        "video_size", "0", "kejian_size", "0", "unLockDate", "", "unlockDays", "0");
                tree.computeIfAbsent(Js.s(l, "one"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Js.s(l, "two"), k -> new JsonArray()).add(item);
            }
            JsonArray list = new JsonArray();
            int lessons = 0;
            int done = 0;
            for (Map.Entry<String, Map<String, JsonArray>> one : tree.entrySet()) {
                JsonArray onelist = new JsonArray();
                for (Map.Entry<String, JsonArray> two : one.getValue().entrySet()) {
                    for (JsonElement e : two.getValue()) {
                        lessons++;
                        if ("1".equals(Js.s(e.getAsJsonObject(), "state"))) {
                            done++;
                        }
                    }
                    onelist.add(Js.o("two", two.getKey(), "title", two.getKey(), "isbuy", owned ? "1" : "0",
                            "isUnlock", "0", "twolist", two.getValue()));
                }
                list.add(Js.o("one", one.getKey(), "title", one.getKey(), "isbuy", owned ? "1" : "0", "isUnlock", "0", "onelist", onelist));
            }
            // grade: the depth of the tree below (one, two, lesson), which the app reads to parse it.
            return Js.o("grade", 3, "isbuy", owned ? "1" : "0", "jindu", lessons == 0 ? "0" : String.valueOf(done * 100 / lessons),
                    "unComplete", String.valueOf(lessons - done), "list", list);
        });

        // Which player a module uses (3 = BJY).
        d.add("/video/getModuleVideoSource", r -> {
            JsonObject m = st.find("modules", "module", r.need("module"));
            if (m == null) {
                throw new ApiError(40001, "模块不存在");
            }
            return Js.o("videosource", Js.s(m, "videosource"));
        });

        // One lesson's play source; watched lessons are recorded.
        d.add("/video/getvideocode", r -> {
            JsonObject u = st.requireUser(r);
            String courseId = r.need("courseid");
            JsonObject l = st.find("vodLessons", "vid", r.need("vid"));
            if (l == null) {
                throw new ApiError(40001, "视频不存在");
            }
            if (!"1".equals(Js.s(l, "isfree"))) {
                ownedCourse(st, u, courseId, false);
            }
            JsonObject m = st.find("modules", "module", Js.s(l, "type"));
            markWatched(st, u, Js.s(l, "vid"));
            JsonObject last = st.find("watch", "uid", Js.s(u, "uid"), "vid", Js.s(l, "vid"));
            return Js.o("videosource", Js.s(m, "videosource"), "videocode", st.url(Js.s(l, "videocode")),
                    "parameters", Js.o("vid", Js.s(l, "bjyVid"), "token", "bjy-token-" + Js.s(l, "vid")),
                    "title", Js.s(l, "title"), "cover", st.url(Js.s(l, "cover")), "lastposition", Js.s(last, "lastposition").isEmpty() ? "0" : Js.s(last, "lastposition"));
        });

        // The user's courses.
        d.add("/myStudyCenter/findMyCourseLists", r -> {
            JsonObject u = st.requireUser(r);
            JsonArray all = new JsonArray();
            for (JsonObject p : st.where("purchases", "uid", Js.s(u, "uid"))) {
                all.add(myCourse(st, u, p));
            }
            int size = Math.max(1, r.i("pagesize", 10));
            int page = Math.max(1, r.i("pageindex", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                list.add(all.get(i));
            }
            return Js.o("total", all.size(), "pagecount", (all.size() + size - 1) / size, "myCourseList", list);
        });

        // The sales teacher of a bought course.
        d.add("/myStudyCenter/getSaleOrCustomer", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject c = ownedCourse(st, u, r.any("courseId", "courseid"), true);
            JsonObject t = Js.obj(c, "teacherInfo");
            if (t == null) {
                throw new ApiError(40001, "该课程没有专属老师");
            }
            return Js.o("teacherInfo", Js.o("qrcode", st.url(Js.s(t, "qrcode")), "tel", Js.s(t, "tel")));
        });

        // Module list of a bought course.
        d.add("/video/getvideoAndTermLiveModulelistbycid", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject c = ownedCourse(st, u, r.any("courseid", "courseId"), true);
            JsonArray list = new JsonArray();
            int questions = 0;
            for (JsonObject m : st.where("modules", "courseid", Js.s(c, "courseid"))) {
                int videos = 0;
                int watchedCount = 0;
                for (JsonObject l : st.where("vodLessons", "type", Js.s(m, "module"))) {
                    videos++;
                    if (watched(st, u, Js.s(l, "vid"))) {
                        watchedCount++;
                    }
                }
                list.add(Js.o("module", Js.s(m, "module"), "title", Js.s(m, "title"), "descriptions", Js.s(m, "descriptions"), "cover", st.url(Js.s(m, "cover")),
                        "rate", videos == 0 ? "0" : String.valueOf(watchedCount * 100 / videos), "state", "1",
                        "isUnlock", Js.s(m, "isUnlock"), "validay", Js.s(m, "validay"), "videocount", videos,
                        "isHavePaper", (int) Js.d(m, "isHavePaper")));
            }
            for (JsonObject t : st.rows("paperTemplates")) {
                questions += Js.arr(t, "questions").size();
            }
            return Js.o("courseName", Js.s(c, "coursename"), "shortCourseName", Js.s(c, "shortCourseName"),
                    "cover", st.url(Js.s(c, "cover")), "descriptions", Js.s(c, "descriptions"), "queNum", questions,
                    "videomodulelist", list);
        });

        // Catalog of a module; type 1 = homework list, 2 = reflection list.
        d.add("/zy/getCatalogList", r -> {
            JsonObject u = st.requireUser(r);
            ownedCourse(st, u, r.any("courseId", "courseid"), true);
            String module = r.need("module");
            String type = r.p("type");
            JsonArray list = new JsonArray();
            for (JsonObject cat : st.where("catalogs", "module", module)) {
                String unlocked = State.today().compareTo(Js.s(cat, "unLockDate")) >= 0 ? "0" : "1";
                JsonArray kids = new JsonArray();
                for (JsonElement e : Js.arr(cat, "children")) {
                    JsonObject ch = e.getAsJsonObject();
                    boolean complete = PaperEndpoints.finishedFor(st, Js.s(u, "uid"), Js.s(ch, "id"));
                    boolean perceived = st.find("perceptions", "uid", Js.s(u, "uid"), "catalogId", Js.s(cat, "id")) != null;
                    if ("1".equals(type) && Js.s(ch, "paperTemplate").isEmpty()) {
                        continue;
                    }
                    kids.add(Js.o("id", Js.s(ch, "id"), "childId", Js.s(ch, "childId"), "title", Js.s(ch, "title"),
                            "type", Js.s(ch, "type"), "isUnlock", unlocked, "isComplete", complete ? 1 : 0,
                            "isAddPerception", perceived ? 1 : 0, "homeworkId", num(Js.s(ch, "paperTemplate")),
                            "practiseId", num(Js.s(ch, "paperTemplate")), "comprehensionId", num(Js.s(cat, "id")),
                            "rate", watched(st, u, Js.s(ch, "id")) ? "100" : "0", "unLockDate", Js.s(cat, "unLockDate")));
                }
                list.add(Js.o("id", Js.s(cat, "id"), "title", Js.s(cat, "title"), "isUnlock", unlocked,
                        "unLockDate", Js.s(cat, "unLockDate"), "unlockDays", Js.s(cat, "unlockDays"), "list", kids));
            }
            return Js.o("list", list);
        });

        // One lesson card set.
        d.add("/zyMyCourse/getConfigureChildList", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject[] lc = lesson(st, r.need("configureId"));
            ownedCourse(st, u, Js.s(lc[0], "courseid"), true);
            JsonObject ch = lc[1];
            String uid = Js.s(u, "uid");
            JsonObject eval = st.find("evaluations", "uid", uid, "configureId", Js.s(ch, "id"));
            JsonObject best = PaperEndpoints.lastPaper(st, uid, "zyMyCourse", Js.s(ch, "id"));
            JsonObject att = Js.obj(ch, "attachment");
            return Js.o("title", Js.s(ch, "title"), "sub_title", Js.s(lc[0], "title"), "cover", st.url("/files/lesson_" + Js.s(ch, "id") + ".png"),
                    "accuracy", best == null ? "0" : Js.s(PaperEndpoints.homework(st, best), "accuracy"), "evaluateStar", Js.s(eval, "star").isEmpty() ? "0" : Js.s(eval, "star"),
                    "isShowScore", best != null && "1".equals(Js.s(best, "curState")) ? "1" : "0",
                    "isShowTask", Js.s(ch, "paperTemplate").isEmpty() ? "0" : "1",
                    "noteLock", "0", "taskLock", "0",
                    "taskFinish", PaperEndpoints.finishedFor(st, uid, Js.s(ch, "id")) ? "1" : "0",
                    "type", Js.s(ch, "type"),
                    "attachment", att == null ? new JsonArray() : arrOf(Js.o("name", Js.s(att, "name"), "url", st.url(Js.s(att, "url")))));
        });

        // The lesson's BJY video; parameters is a JSON string, as the app parses it.
        d.add("/zyMyCourse/getVideoDetailByConfigureId", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject[] lc = lesson(st, r.need("configureId"));
            ownedCourse(st, u, Js.s(lc[0], "courseid"), true);
            JsonObject ch = lc[1];
            if (Js.s(ch, "vid").isEmpty()) {
                throw new ApiError(40001, "该课节没有视频");
            }
            markWatched(st, u, Js.s(ch, "id"));
            return Js.o("channelnumber", Js.s(ch, "channelnumber"),
                    "parameters", Js.o("vid", Js.s(ch, "vid"), "token", Js.s(ch, "token")).toString());
        });

        // Star rating of a lesson.
        d.add("/zy/addEvaluate", r -> {
            JsonObject u = st.requireUser(r);
            String cfg = r.need("configureId");
            lesson(st, cfg);
            int star = r.i("star", 0);
            if (star < 1 || star > 5) {
                throw new ApiError(40001, "评分须为1到5星");
            }
            JsonObject e = st.find("evaluations", "uid", Js.s(u, "uid"), "configureId", cfg);
            if (e == null) {
                e = st.insert("evaluations", Js.o("uid", Js.s(u, "uid"), "configureId", cfg, "catalogId", r.p("catalogId")));
            }
            e.addProperty("star", String.valueOf(star));
            return Js.o("star", String.valueOf(star));
        });

        // Article of a lesson.
        d.add("/zyMyCourse/getArticleDetailByConfigureId", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject[] lc = lesson(st, r.need("configureId"));
            ownedCourse(st, u, Js.s(lc[0], "courseid"), true);
            JsonObject a = Js.obj(lc[1], "article");
            if (a == null) {
                throw new ApiError(40001, "该课节没有文章");
            }
            markWatched(st, u, Js.s(lc[1], "id"));
            return Js.o("id", Js.s(lc[1], "id"), "title", Js.s(a, "title"), "addTime", Js.s(a, "issue_date"), "body", Js.s(a, "body"),
                    "text_header", Js.s(a, "text_header"), "share_thumbnails", st.url("/files/share_" + Js.s(lc[1], "id") + ".png"),
                    "share_subtitle", Js.s(lc[0], "title"), "designation", "", "audio_frequency", "",
                    "article_tags", Js.s(a, "article_tags"), "issue_date", Js.s(a, "issue_date"), "ios_issue_date", Js.s(a, "issue_date"),
                    "release_teacher", Js.s(a, "release_teacher"), "is_pay", "1");
        });
    }

    /** The number in an id such as "p1" (the app reads these ids as ints; 0 = none). */
    static int num(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonArray arrOf(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonObject commodity(State st, String id) {
        JsonObject c = st.find("commodities", "id", id);
        if (c == null) {
            throw new ApiError(40001, "商品不存在");
        }
        return c;
    }

    static JsonObject purchase(State st, String uid, String courseId) {
        return st.find("purchases", "uid", uid, "courseid", courseId);
    }

    static boolean expired(JsonObject course) {
        return State.today().compareTo(Js.s(course, "validity")) > 0;
    }

    /**
     * The course when the user owns it. Gates: not bought 20004; expired 1004 (question bank
     * must be upgraded); agreement unsigned 1003 when checkAgreement is set.
     */
    static JsonObject ownedCourse(State st, JsonObject u, String courseId, boolean checkAgreement) {
        JsonObject c = st.find("courses", "courseid", courseId);
        if (c == null) {
            throw new ApiError(40001, "课程不存在");
        }
        JsonObject p = purchase(st, Js.s(u, "uid"), courseId);
        if (p == null) {
            throw new ApiError(20004, "您还未购买该课程");
        }
        if (expired(c)) {
            throw new ApiError(1004, "课程已过期，请升级题库");
        }
        if (checkAgreement && "2".equals(Js.s(p, "agreestate"))) {
            throw new ApiError(1003, "您还未签署相关协议");
        }
        return c;
    }

    /** {catalog, child} for a configureId. */
    static JsonObject[] lesson(State st, String cfg) {
        for (JsonObject cat : st.rows("catalogs")) {
            for (JsonElement e : Js.arr(cat, "children")) {
                if (cfg.equals(Js.s(e.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{cat, e.getAsJsonObject()};
                }
            }
        }
        throw new ApiError(40001, "课节不存在");
    }

    static JsonObject myCourse(State st, JsonObject u, JsonObject p) {
        JsonObject c = st.find("courses", "courseid", Js.s(p, "courseid"));
        boolean exp = expired(c);
        int total = 0;
        int done = 0;
        for (JsonObject l : st.where("vodLessons", "courseid", Js.s(c, "courseid"))) {
            total++;
            if (watched(st, u, Js.s(l, "vid"))) {
                done++;
            }
        }
        String jindu = total == 0 ? Js.s(p, "jindu") : String.valueOf(Math.max(done * 100 / total, (int) Js.d(p, "jindu")));
        return Js.o("id", Js.s(c, "courseid"), "courseid", Js.s(c, "courseid"), "coursename", Js.s(c, "coursename"),
                "courseType", Js.s(c, "teachType"), "coursetype", Js.s(c, "shortCourseName"), "teachType", Js.s(c, "teachType"),
                "cover", st.url(Js.s(c, "cover")), "validity", Js.s(c, "validity"), "state", exp ? "过期" : "正常",
                "zyState", Js.s(p, "zyState"), "agreestate", Js.s(p, "agreestate"), "zyTrainingId", Js.s(c, "zyTrainingId"),
                "zyTrainingTitle", Js.s(c, "zyTrainingTitle"), "commodityId", Js.s(p, "commodityId"), "buyDate", Js.s(p, "buyDate"),
                "jindu", jindu, "subtitle", Js.s(c, "descriptions"), "categoryId", "1424");
    }

    static boolean watched(State st, JsonObject u, String vid) {
        return u != null && st.find("watch", "uid", Js.s(u, "uid"), "vid", vid) != null;
    }

    static void markWatched(State st, JsonObject u, String vid) {
        if (!watched(st, u, vid)) {
            st.insert("watch", Js.o("uid", Js.s(u, "uid"), "vid", vid, "time", State.now(), "lastposition", "0"));
        }
    }
}
