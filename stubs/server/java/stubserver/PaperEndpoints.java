// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Papers, practice, reports and the homework answer. A paper is one user's
 * attempt at a template of seed "paperTemplates"; answers are scored against the template's keys.
 */
public final class PaperEndpoints {
    private PaperEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        for (final String kind : new String[]{"zyMyCourse", "zypublicclass"}) {
            final String base = "/" + kind;
            // The user's latest attempt for a lesson (configureId) or public-class item (uuid).
            d.add(base + "/getLastPaper", r -> {
                JsonObject u = st.requireUser(r);
                String key = "zyMyCourse".equals(kind) ? r.need("configureId") : r.need("uuid");
                JsonObject p = lastPaper(st, Js.s(u, "uid"), kind, key);
                return Js.o("paperid", p == null ? "0" : Js.s(p, "paperid"), "CurState", p == null ? "0" : Js.s(p, "curState"));
            });
            // A new attempt.
            d.add(base + "/loadnewpaper", r -> {
                JsonObject u = st.requireUser(r);
                String key = "zyMyCourse".equals(kind) ? r.need("configureId") : r.need("uuid");
                JsonObject t = template(st, kind, key);
                JsonObject p = st.insert("papers", Js.o("paperid", "P" + st.nextId(), "uid", Js.s(u, "uid"), "kind", kind, "key", key,
                        "template", Js.s(t, "id"), "title", Js.s(t, "title"), "answers", new JsonObject(), "curState", "0",
                        "wasteTime", "0", "lastQid", "0", "createTime", State.now(), "pageid", r.p("pageid"), "module", r.p("module")));
                return homework(st, p);
            });
            // An attempt with the user's answers (report or resume).
            d.add(base + "/loadrecordpaper", r -> homework(st, own(st, st.requireUser(r), r.need("paperid"))));
            // One answer, scored here against the key.
            d.add(base + "/saveanswerinfo", r -> {
                JsonObject p = own(st, st.requireUser(r), r.need("paperid"));
                JsonObject q = question(st, p, r.need("qid"));
                JsonObject a = save(p, q, r);
                return Js.o("qid", Js.s(q, "qid"), "isright", Js.s(a, "isright"));
            });
            // Hand in (state 1) or pause (state 2).
            d.add(base + "/handinpaper", r -> {
                JsonObject p = own(st, st.requireUser(r), r.need("paperid"));
                return handIn(st, p, r);
            });
        }

        // Exam-point question bank.
        d.add("/study/loadnewpaper", r -> {
            JsonObject u = st.requireUser(r);
            String courseId = r.need("courseid");
            studyGate(st, u, courseId);
            String key = courseId + ":" + r.p("unitid");
            JsonObject t = template(st, "study", key);
            JsonObject p = st.insert("papers", Js.o("paperid", "S" + st.nextId(), "uid", Js.s(u, "uid"), "kind", "study", "key", key,
                    "template", Js.s(t, "id"), "title", Js.s(t, "title"), "answers", new JsonObject(), "curState", "0",
                    "wasteTime", "0", "lastQid", "0", "createTime", State.now()));
            return testPaper(st, p);
        });
        d.add("/study/loadrecordpaper", r -> {
            JsonObject u = st.requireUser(r);
            studyGate(st, u, r.need("courseid"));
            return testPaper(st, own(st, u, r.need("paperid")));
        });
        d.add("/question/loadQuestion", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject p = own(st, u, r.need("paperid"));
            JsonObject q = question(st, p, r.need("qid"));
            JsonObject note = st.find("questionNotes", "uid", Js.s(u, "uid"), "qid", Js.s(q, "qid"));
            JsonObject item = Js.o("qid", Js.s(q, "qid"), "content", xml(q, Js.s(p, "key")), "enginemode", Js.s(q, "type"),
                    "struct", "1", "fenzhi", Js.s(q, "score"), "quetypename", typeName(Js.s(q, "type")),
                    "statistics", Js.o("rightrate", rightRate(st, Js.s(q, "qid"))),
                    "zhishidian", CourseEndpoints.arrOf(Js.o("knowpoint", Js.s(q, "zhishidian"), "knowpointcode", Js.s(q, "qid"),
                            "lastposition", "0", "vid", "", "videocode", "")),
                    "collectstate", "0", "notecontent", Js.s(note, "content"));
            return Js.o("mainque", CourseEndpoints.arrOf(item), "branchque", new JsonArray());
        });
        d.add("/study/saveanswerinfo", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject p = own(st, u, r.need("paperid"));
            JsonObject a = save(p, question(st, p, r.need("qid")), r);
            return Js.o("qid", r.p("qid"), "isright", Js.s(a, "isright"));
        });
        d.add("/study/handinpaper", r -> handIn(st, own(st, st.requireUser(r), r.need("paperid")), r));
    }

    /** Not bought 20004, agreement unsigned 10003, expired 1004. */
    private static void studyGate(State st, JsonObject u, String courseId) {
        JsonObject p = CourseEndpoints.purchase(st, Js.s(u, "uid"), courseId);
        if (p == null) {
            throw new ApiError(20004, "请先登录或购买课程");
        }
        if ("2".equals(Js.s(p, "agreestate"))) {
            throw new ApiError(10003, "您还未签署相关协议");
        }
        if (CourseEndpoints.expired(st.find("courses", "courseid", courseId))) {
            throw new ApiError(1004, "题库已过期，请升级题库");
        }
    }

    static JsonObject lastPaper(State st, String uid, String kind, String key) {
        JsonObject last = null;
        for (JsonObject p : st.where("papers", "uid", uid, "kind", kind, "key", key)) {
            last = p;
        }
        return last;
    }

    static boolean finishedFor(State st, String uid, String key) {
        return !st.where("papers", "uid", uid, "key", key, "curState", "1").isEmpty();
    }

    private static JsonObject template(State st, String kind, String key) {
        if ("zyMyCourse".equals(kind)) {
            JsonObject[] lc = CourseEndpoints.lesson(st, key);
            JsonObject t = st.find("paperTemplates", "id", Js.s(lc[1], "paperTemplate"));
            if (t == null) {
                throw new ApiError(40001, "本节暂无练习");
            }
            return t;
        }
        JsonObject t = st.find("paperTemplates", "kind", kind, "key", key);
        if (t == null) {
            throw new ApiError(40001, "暂无试题");
        }
        return t;
    }

    private static JsonObject own(State st, JsonObject u, String paperid) {
        JsonObject p = st.find("papers", "paperid", paperid);
        if (p == null || !Js.s(p, "uid").equals(Js.s(u, "uid"))) {
            throw new ApiError(40001, "试卷不存在");
        }
        return p;
    }

    private static JsonObject question(State st, JsonObject p, String qid) {
        for (JsonElement e : Js.arr(st.find("paperTemplates", "id", Js.s(p, "template")), "questions")) {
            if (qid.equals(Js.s(e.getAsJsonObject(), "qid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(40001, "试题不存在");
    }

    /**
     * Stores one answer; objective questions are marked against the key, others wait for a teacher.
     * A written answer (the homework editor always sends enclosures, maybe empty) is subjective too.
     * A handed-in paper takes answers again: the app's "again" (practice) reloads it and answers anew.
     */
    private static JsonObject save(JsonObject p, JsonObject q, Req r) {
        String given = r.p("letter").isEmpty() ? r.p("useranswer") : r.p("letter");
        String norm = given.replace(",", "").replace(" ", "").toUpperCase();
        boolean subjective = r.params.containsKey("enclosures") || "4".equals(Js.s(q, "type"));
        String isright = subjective ? "1" : (sorted(norm).equals(sorted(Js.s(q, "answer"))) ? "1" : "0");
        JsonObject a = Js.o("useranswer", r.p("useranswer"), "letter", norm, "isright", isright,
                "wastetime", r.p("wastetime", "0"), "enclosures", r.p("enclosures"), "subjective", subjective);
        p.getAsJsonObject("answers").add(Js.s(q, "qid"), a);
        if (r.has("lastqid")) {
            // The app sends its question index here (1-based in lesson practice, 0-based in the question bank), not a qid.
            p.addProperty("lastQid", r.p("lastqid"));
        }
        if (r.has("totalwastetime")) {
            p.addProperty("wasteTime", r.p("totalwastetime"));
        }
        return a;
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private static JsonObject handIn(State st, JsonObject p, Req r) {
        String state = r.p("state", "1");
        if (!"1".equals(state) && !"2".equals(state)) {
            throw new ApiError(40001, "state须为1或2");
        }
        p.addProperty("curState", state);
        if (r.has("wastetime")) {
            p.addProperty("wasteTime", r.p("wastetime"));
        }
        if (r.has("lastqid")) {
            p.addProperty("lastQid", r.p("lastqid"));
        }
        JsonObject h = homework(st, p);
        return Js.o("paperid", Js.s(p, "paperid"), "curState", state, "accuracy", Js.s(h, "accuracy"),
                "totalscore", Js.s(h, "totalscore"), "yes", Js.s(h, "yes"), "no", Js.s(h, "no"));
    }

    /** HomeworkResult: the paper's questions with the user's answers and the score so far. */
    static JsonObject homework(State st, JsonObject p) {
        JsonObject t = st.find("paperTemplates", "id", Js.s(p, "template"));
        JsonObject answers = p.getAsJsonObject("answers");
        JsonArray list = new JsonArray();
        int yes = 0;
        int no = 0;
        double score = 0;
        JsonArray qs = Js.arr(t, "questions");
        for (JsonElement e : qs) {
            JsonObject q = e.getAsJsonObject();
            JsonObject a = Js.obj(answers, Js.s(q, "qid"));
            if (a != null) {
                if ("1".equals(Js.s(a, "isright"))) {
                    yes++;
                    score += Js.d(q, "score");
                } else {
                    no++;
                }
            }
            // The app reads options joined by "^*@*^" and answers as 1-based option numbers ("1,2,4"); a written
            // answer is its text. homework_correcting is the teacher's review ("correcting" of the answer), empty until written.
            list.add(Js.o("qid", Js.s(q, "qid"), "type", Js.s(q, "type"), "title", Js.s(q, "title"), "options", appOptions(Js.s(q, "options")),
                    "answer", numbers(Js.s(q, "answer")), "userAnswer", a == null ? "" : Js.b(a, "subjective") ? Js.s(a, "useranswer") : numbers(Js.s(a, "letter")),
                    "isRight", a == null ? "" : Js.s(a, "isright"), "score", Js.s(q, "score"), "wasteTime", a == null ? "0" : Js.s(a, "wastetime"),
                    "explanation", Js.s(q, "explanation"), "enclosures", a == null ? "" : Js.s(a, "enclosures"),
                    "teacherEnclosures", "", "homework_correcting", Js.s(a, "correcting")));
        }
        int total = qs.size();
        return Js.o("paperid", Js.s(p, "paperid"), "lastQid", Js.s(p, "lastQid"), "yes", String.valueOf(yes), "no", String.valueOf(no),
                "totalscore", stripZero(score), "accuracy", total == 0 ? "0" : String.valueOf(yes * 100 / total),
                "title", Js.s(p, "title"), "curState", Js.s(p, "curState"), "wasteTime", Js.s(p, "wasteTime"),
                "totalNum", String.valueOf(total), "createTime", Js.s(p, "createTime"), "list", list);
    }

    /** "A.x|B.y" (seed form) to "x^*@*^y" (the form the paper screens split). */
    private static String appOptions(String options) {
        StringBuilder sb = new StringBuilder();
        for (String opt : options.split("\\|")) {
            if (sb.length() > 0) {
                sb.append("^*@*^");
            }
            sb.append(opt.length() > 1 && opt.charAt(1) == '.' ? opt.substring(2) : opt);
        }
        return sb.toString();
    }

    /** Option letters to 1-based numbers: "ABD" to "1,2,4". */
    private static String numbers(String letters) {
        StringBuilder sb = new StringBuilder();
        for (char c : letters.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                sb.append(sb.length() > 0 ? "," : "").append(c - 'A' + 1);
            }
        }
        return sb.toString();
    }

    /** TestPaperBean for the exam-point question bank. */
    private static JsonObject testPaper(State st, JsonObject p) {
        JsonObject h = homework(st, p);
        JsonArray list = new JsonArray();
        for (JsonElement e : Js.arr(h, "list")) {
            JsonObject q = e.getAsJsonObject();
            boolean subjective = Js.b(Js.obj(p.getAsJsonObject("answers"), Js.s(q, "qid")), "subjective");
            // TestPaperBean: an empty parentqid for a top-level question; isright 0 not done, 1 right, 2 wrong, 3 not scored.
            String isright = Js.s(q, "userAnswer").isEmpty() && !subjective ? "0"
                    : subjective ? "3" : "1".equals(Js.s(q, "isRight")) ? "1" : "2";
            list.add(Js.o("qid", Js.s(q, "qid"), "parentqid", "", "struct", "1", "enginemode", Js.s(q, "type"),
                    "quetypename", typeName(Js.s(q, "type")), "answer", Js.s(q, "answer"), "useranswer", Js.s(q, "userAnswer"),
                    "isright", isright, "score", Js.s(q, "score")));
        }
        return Js.o("paperid", Js.s(p, "paperid"), "tid", Js.s(p, "template"), "suff", "", "kaoqi", "", "timing", "0", "remainder", "0",
                "wastetime", Js.s(p, "wasteTime"), "lastqid", Js.s(p, "lastQid"), "currentaccuracy", Js.s(h, "accuracy"),
                "state", Js.s(p, "curState"), "list", list);
    }

    private static String typeName(String type) {
        switch (type) {
            case "1":
                return "单选题";
            case "2":
                return "多选题";
            case "3":
                return "判断题";
            default:
                return "主观题";
        }
    }

    private static String xml(JsonObject q, String key) {
        StringBuilder sb = new StringBuilder("<Question>");
        sb.append("<Title>").append(esc(Js.s(q, "title"))).append("</Title>");
        sb.append("<UnitId>").append(esc(key)).append("</UnitId>");
        sb.append("<QGuid>").append(esc(Js.s(q, "qid"))).append("</QGuid>");
        sb.append("<Stem>").append(esc(Js.s(q, "title"))).append("</Stem>");
        sb.append("<ThisType>").append(esc(Js.s(q, "type"))).append("</ThisType>");
        sb.append("<Explanation>").append(esc(Js.s(q, "explanation"))).append("</Explanation>");
        // QuestionNew reads one Option: its ID attribute holds the option ids (1-based numbers, as the answers) and
        // its text the options, each joined by "^*@*^".
        String[] opts = Js.s(q, "options").split("\\|");
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i <= opts.length; i++) {
            ids.append(i > 1 ? "^*@*^" : "").append(i);
        }
        sb.append("<Option ID=\"").append(ids).append("\">").append(esc(appOptions(Js.s(q, "options")))).append("</Option>");
        return sb.append("</Question>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String rightRate(State st, String qid) {
        int all = 0;
        int right = 0;
        for (JsonObject p : st.rows("papers")) {
            JsonObject a = Js.obj(p.getAsJsonObject("answers"), qid);
            if (a != null) {
                all++;
                if ("1".equals(Js.s(a, "isright"))) {
                    right++;
                }
            }
        }
        return all == 0 ? "0" : String.valueOf(right * 100 / all);
    }

    static String stripZero(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
