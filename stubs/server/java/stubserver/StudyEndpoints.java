// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** Areas H (notes, reflections, uploads), I (Q&A) and J (notes list). */
public final class StudyEndpoints {
    private StudyEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        // Note of a lesson, one per user and lesson.
        d.add("/zyMyCourse/addOrUpdateNote", r -> {
            JsonObject u = st.requireUser(r);
            String cfg = r.need("configureId");
            JsonObject[] lc = CourseEndpoints.lesson(st, cfg);
            String text = r.need("note");
            JsonObject n = st.find("notes", "uid", Js.s(u, "uid"), "configureId", cfg);
            if (n == null) {
                n = st.insert("notes", Js.o("id", "n" + st.nextId(), "uid", Js.s(u, "uid"), "courseid", Js.s(lc[0], "courseid"),
                        "configureId", cfg, "configureChildId", Js.s(lc[1], "childId")));
            }
            n.addProperty("content", text);
            n.addProperty("updateTime", State.now());
            return Js.o("id", Js.s(n, "id"));
        });
        d.add("/zy/getNoteByconfigureId", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject n = st.find("notes", "uid", Js.s(u, "uid"), "configureId", r.need("configureId"));
            return Js.o("content", Js.s(n, "content"), "updateTime", Js.s(n, "updateTime"));
        });
        // Learning reflection of a catalog.
        d.add("/zy/addPerception", r -> {
            JsonObject u = st.requireUser(r);
            String cat = r.need("catalogId");
            if (st.find("catalogs", "id", cat) == null) {
                throw new ApiError(40001, "章节不存在");
            }
            JsonObject p = st.find("perceptions", "uid", Js.s(u, "uid"), "catalogId", cat);
            if (p == null) {
                p = st.insert("perceptions", Js.o("uid", Js.s(u, "uid"), "catalogId", cat, "courseId", r.p("courseId")));
            }
            p.addProperty("content", r.need("content"));
            p.addProperty("updateTime", State.now());
            return Js.ok();
        });
        d.add("/zy/getPerceptionBycatelogId", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject p = st.find("perceptions", "uid", Js.s(u, "uid"), "catalogId", r.need("catalogId"));
            return Js.o("content", Js.s(p, "content"));
        });
        // Uploads (multipart); the file is kept and served back under /files/up/.
        d.add("/setting/uploadFile", r -> Js.o("url", st.url(Js.s(store(st, r), "path"))));
        d.add("/study/uploadImg", r -> {
            JsonObject up = store(st, r);
            return Js.o("error", 0, "url", st.url(Js.s(up, "path")), "id", Js.s(up, "id"));
        });

        // Notes of a course.
        d.add("/zy/getNoteList", r -> {
            JsonObject u = st.requireUser(r);
            String course = r.any("courseId", "courseid");
            JsonArray list = new JsonArray();
            for (JsonObject n : st.where("notes", "uid", Js.s(u, "uid"))) {
                if (!course.isEmpty() && !course.equals(Js.s(n, "courseid"))) {
                    continue;
                }
                JsonObject[] lc = CourseEndpoints.lesson(st, Js.s(n, "configureId"));
                JsonObject m = st.find("modules", "module", Js.s(lc[0], "module"));
                list.add(Js.o("id", Js.s(n, "id"), "type", 1, "configureId", Js.s(n, "configureId"), "configureChildId", Js.s(n, "configureChildId"),
                        "moduleId", Js.s(m, "module"), "moduleName", Js.s(m, "title"), "catalogTitle", Js.s(lc[0], "title"),
                        "childTitle", Js.s(lc[1], "title"), "content", Js.s(n, "content"), "updateTime", Js.s(n, "updateTime"),
                        "descriptions", Js.s(lc[1], "title")));
            }
            return Js.o("list", list);
        });

        // Own questions; state 1 ongoing (every state but 4, as ongoingcount), 4 done, absent for all.
        d.add("/study/getQuestionList", r -> {
            JsonObject u = st.requireUser(r);
            List<JsonObject> mine = st.where("qa", "uid", Js.s(u, "uid"));
            Collections.reverse(mine);
            int ongoing = 0;
            int done = 0;
            JsonArray all = new JsonArray();
            for (JsonObject q : mine) {
                if ("4".equals(Js.s(q, "state"))) {
                    done++;
                } else {
                    ongoing++;
                }
                String asked = r.p("state");
                if (!r.has("state") || "-1".equals(asked) || ("1".equals(asked) ? !"4".equals(Js.s(q, "state")) : asked.equals(Js.s(q, "state")))) {
                    all.add(qaItem(q));
                }
            }
            int size = Math.max(1, r.i("pagesize", 10));
            int page = Math.max(1, r.i("pageindex", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                list.add(all.get(i));
            }
            return Js.o("pagecount", String.valueOf((all.size() + size - 1) / size), "recordcount", String.valueOf(all.size()),
                    "addcount", String.valueOf(mine.size()), "ongoingcount", String.valueOf(ongoing), "completecount", String.valueOf(done), "list", list);
        });
        // One conversation; reading it marks it read. Student messages carry workerid "0". The app URL-decodes
        // reply_content, so it is sent URL-encoded.
        d.add("/study/getConversation", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject q = qa(st, u, r.need("orderid"));
            q.addProperty("isRead", "1");
            JsonArray replies = new JsonArray();
            for (com.google.gson.JsonElement e : Js.arr(q, "replies")) {
                JsonObject rp = e.getAsJsonObject();
                boolean teacher = "teacher".equals(Js.s(rp, "who"));
                replies.add(Js.o("userid", Js.s(u, "uid"), "username", Js.s(u, "nickname"), "workerid", teacher ? "w1" : "0",
                        "workername", teacher ? Js.s(q, "workername") : "", "reply_content", URLEncoder.encode(Js.s(rp, "content"), StandardCharsets.UTF_8),
                        "addtime", Js.s(rp, "time"), "reply_attachment", Js.s(rp, "attachment")));
            }
            // The rating (starrank, judge) and any complaint text, in one object.
            JsonObject judge = Js.obj(q, "judge");
            JsonObject complaint = Js.obj(q, "complaint");
            JsonObject c = new JsonObject();
            if (judge != null || complaint != null) {
                c = Js.o("starrank", Js.s(judge, "starrank"), "judge", Js.s(judge, "judge"),
                        "complainttime", complaint != null ? Js.s(complaint, "addtime") : Js.s(judge, "addtime"),
                        "content", Js.s(complaint, "content"));
            }
            return Js.o("title", CourseEndpoints.arrOf(Js.o("orderid", Js.s(q, "orderid"), "userid", Js.s(u, "uid"),
                    "username", Js.s(u, "nickname"), "problem_title", Js.s(q, "problem_title"),
                    "problem_description", Js.s(q, "problem_description"), "problem_attachment", Js.s(q, "problem_attachment"),
                    "addtime", Js.s(q, "addtime"), "state", Js.s(q, "state"), "courseName", Js.s(q, "courseName"))),
                    "list", replies, "complaint", c);
        });
        // State 1 solved, 0 closed; both end the question (state 4).
        d.add("/study/modifyConversationState", r -> {
            JsonObject q = qa(st, st.requireUser(r), r.need("orderid"));
            String s = r.need("state");
            q.addProperty("state", "4");
            q.addProperty("resolution", "1".equals(s) ? "solved" : "closed");
            return Js.o("state", "4");
        });
        // A new question.
        d.add("/study/addQuestion", r -> {
            JsonObject u = st.requireUser(r);
            String content = r.need("content");
            String courseId = r.p("courseid");
            JsonObject c = st.find("courses", "courseid", courseId);
            JsonObject q = st.insert("qa", Js.o("orderid", "qa" + st.nextId(), "uid", Js.s(u, "uid"), "courseid", courseId,
                    "categoryid", r.p("categoryid"), "courseName", Js.s(c, "coursename"),
                    "problem_title", content.length() > 20 ? content.substring(0, 20) : content, "problem_description", content,
                    "problem_attachment", r.p("problem_attachment"), "state", "1", "isRead", "1", "addtime", State.now(),
                    "workername", "", "masterName", "", "replies", new JsonArray()));
            return Js.o("orderid", Js.s(q, "orderid"));
        });
        // Follow-up and reply to the teacher.
        d.add("/study/addQuestionDetails", r -> reply(st, r, r.need("addDetails"), r.p("replyAttachment")));
        d.add("/study/addConversation", r -> reply(st, r, r.need("content"), r.p("reply_attachment")));
        // Rating and complaint.
        d.add("/study/addjudge", r -> {
            JsonObject q = qa(st, st.requireUser(r), r.need("orderid"));
            int star = (int) r.d("starrank", 0); // the app sends "4.0"
            if (star < 1 || star > 5) {
                throw new ApiError(40001, "请选择评分");
            }
            q.add("judge", Js.o("starrank", String.valueOf(star), "judge", r.p("judge"), "addtime", State.now()));
            return Js.ok();
        });
        d.add("/study/addcomplaint", r -> {
            JsonObject q = qa(st, st.requireUser(r), r.need("orderid"));
            String content = r.need("content");
            if (content.length() > 500) {
                throw new ApiError(40001, "投诉内容不能超过500字");
            }
            q.add("complaint", Js.o("content", content, "addtime", State.now(), "state", "0"));
            return Js.ok();
        });
    }

    private static JsonObject qa(State st, JsonObject u, String id) {
        JsonObject q = st.find("qa", "orderid", id);
        if (q == null || !Js.s(q, "uid").equals(Js.s(u, "uid"))) {
            throw new ApiError(40001, "问题不存在");
        }
        return q;
    }

    private static JsonObject reply(State st, Req r, String content, String attachment) {
        JsonObject q = qa(st, st.requireUser(r), r.need("orderid"));
        if ("4".equals(Js.s(q, "state"))) {
            throw new ApiError(40001, "问题已结束");
        }
        Js.arr(q, "replies").add(Js.o("who", "student", "content", content, "time", State.now(), "attachment", attachment));
        q.addProperty("state", "1");
        return Js.o("count", Js.arr(q, "replies").size());
    }

    private static JsonObject qaItem(JsonObject q) {
        JsonArray rs = Js.arr(q, "replies");
        String lastTeacher = "";
        String replyTime = "";
        for (com.google.gson.JsonElement e : rs) {
            if ("teacher".equals(Js.s(e.getAsJsonObject(), "who"))) {
                lastTeacher = Js.s(e.getAsJsonObject(), "content");
                replyTime = Js.s(e.getAsJsonObject(), "time");
            }
        }
        return Js.o("orderid", Js.s(q, "orderid"), "courseid", Js.s(q, "courseid"), "categoryid", Js.s(q, "categoryid"),
                "courseName", Js.s(q, "courseName"), "problem_title", Js.s(q, "problem_title"),
                "problem_description", Js.s(q, "problem_description"), "state", Js.s(q, "state"), "isRead", Js.s(q, "isRead"),
                "addtime", Js.s(q, "addtime"), "replytime", replyTime, "reply_content", lastTeacher,
                "workername", Js.s(q, "workername"), "masterName", Js.s(q, "masterName"), "userid", Js.s(q, "uid"), "isDefault", "0");
    }

    /** Keeps the first uploaded file of a multipart request. */
    static JsonObject store(State st, Req r) {
        JsonObject u = st.requireUser(r);
        if (r.files.isEmpty()) {
            throw new ApiError(40001, "请选择文件");
        }
        Req.Upload f = r.files.values().iterator().next();
        String id = st.nextId();
        String name = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) {
            name = "file";
        }
        return st.insert("uploads", Js.o("id", id, "uid", Js.s(u, "uid"), "path", "/files/up/" + id + "/" + name,
                "filename", f.filename, "type", f.contentType, "size", f.data.length,
                "data", Base64.getEncoder().encodeToString(f.data), "time", State.now()));
    }
}
