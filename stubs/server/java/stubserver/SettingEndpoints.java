// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Areas L (course agreements) and M (profile, nickname, account deletion, feedback). */
public final class SettingEndpoints {
    private SettingEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        // Own agreements. The app asks state 1 for signed and 2 for unsigned (as agreestate);
        // the rows keep 1 unsigned, 2 signed. The row's title is coursetype: the course's short name, as the bought list.
        d.add("/setting/myAgreement", r -> {
            JsonObject u = st.requireUser(r);
            String asked = r.p("state", "2");
            List<JsonObject> rows = st.where("userAgreements", "uid", Js.s(u, "uid"), "state", "1".equals(asked) ? "2" : "1");
            int size = Math.max(1, r.i("pageSize", 10));
            int page = Math.max(1, r.i("pageCurrent", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                JsonObject a = rows.get(i);
                JsonObject c = st.find("courses", "courseid", Js.s(a, "courseid"));
                JsonObject p = CourseEndpoints.purchase(st, Js.s(u, "uid"), Js.s(a, "courseid"));
                data.add(Js.o("id", Js.s(a, "id"), "courseid", Js.s(a, "courseid"), "coursename", Js.s(c, "coursename"),
                        "endtime", Js.s(a, "endtime"), "agreementid", Js.s(a, "agreementid"), "state", asked,
                        "suplementid", Js.s(a, "supplementid"), "masterid", Js.s(a, "masterid"),
                        "agreestate", Js.s(p, "agreestate"), "coursetype", Js.s(c, "shortCourseName")));
            }
            return Js.o("val", Js.o("data", data, "total", rows.size(), "pagecount", (rows.size() + size - 1) / size));
        });

        // Form data for signing: the user's details, card types and exam dates.
        d.add("/setting/getExamDay", r -> {
            JsonObject u = st.requireUser(r);
            // The app reads card types as plain names and periods as {id, title, startTime}.
            JsonArray list = new JsonArray();
            for (JsonObject e : st.rows("examDays")) {
                list.add(Js.o("id", Js.s(e, "id"), "title", Js.s(e, "name"), "startTime", Js.s(e, "value")));
            }
            JsonArray cards = new JsonArray();
            for (JsonObject c : st.rows("cardTypes")) {
                cards.add(Js.s(c, "name"));
            }
            JsonObject card = st.find("cardTypes", "id", Js.s(u, "cardType"));
            return Js.o("userInfo", Js.o("linkman", Js.s(u, "linkman"), "idcard", Js.s(u, "idCard"), "cardType", Js.s(card, "name"),
                    "mobile", Js.s(u, "tel"), "email", Js.s(u, "email"), "province", "", "city", "", "county", "",
                    "detailAddress", Js.s(u, "address"), "zip", Js.s(u, "zip")),
                    "cardTypeList", cards, "list", list);
        });
        // The unsigned agreement; the app fills {LinkMan}, {IDCard}, {Tel} and {Email} from its form.
        d.add("/setting/findAgreement", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject a = bySupplement(st, u, r);
            JsonObject c = st.find("courses", "courseid", Js.s(a, "courseid"));
            return Js.o("content", fill(st, null, c));
        });
        d.add("/setting/findSignedAgreement", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject a = st.find("userAgreements", "uid", Js.s(u, "uid"), "agreementid", r.need("agreementid"));
            if (a == null || !"2".equals(Js.s(a, "state"))) {
                throw new ApiError(40001, "协议不存在");
            }
            return Js.o("content", fill(st, Js.obj(a, "signed"), st.find("courses", "courseid", Js.s(a, "courseid"))));
        });
        // Signing lifts the course's agreement gate.
        d.add("/setting/signAgreement", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject a = bySupplement(st, u, r);
            if ("2".equals(Js.s(a, "state"))) {
                throw new ApiError(40001, "协议已签署");
            }
            String linkman = r.need("linkman");
            String idcard = r.need("idcard");
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(40001, "手机号格式不正确");
            }
            // The app sends the period's id as kaoqi; the text shows its title.
            JsonObject signed = Js.o("linkman", linkman, "idcardtype", r.p("idcardtype", "0"), "idcard", idcard, "mobile", mobile,
                    "email", r.p("email"), "address", r.p("address"), "zip", r.p("zip"), "kaoqi", Js.s(st.find("examDays", "id", r.p("kaoqi")), "name"),
                    "ipaddress", r.p("ipaddress"), "time", State.now());
            a.add("signed", signed);
            a.addProperty("state", "2");
            a.addProperty("agreementid", "A" + st.nextId());
            JsonObject p = CourseEndpoints.purchase(st, Js.s(u, "uid"), Js.s(a, "courseid"));
            if (p != null) {
                p.addProperty("agreestate", "1");
            }
            return Js.o("agreementid", Js.s(a, "agreementid"));
        });

        // Avatar upload (multipart).
        d.add("/userInfo/uploadHeadImg", r -> {
            JsonObject up = StudyEndpoints.store(st, r);
            JsonObject u = st.requireUser(r);
            u.addProperty("icon", Js.s(up, "path"));
            return Js.o("headImg", st.url(Js.s(up, "path")));
        });
        // Unbinds WeChat; an account with no mobile would be lost, so it is refused.
        d.add("/setting/unBinding", r -> {
            JsonObject u = st.requireUser(r);
            if (Js.s(u, "openid").isEmpty()) {
                throw new ApiError(40001, "未绑定微信");
            }
            if (Js.s(u, "tel").isEmpty()) {
                throw new ApiError(40001, "请先绑定手机号");
            }
            u.addProperty("openid", "");
            u.addProperty("unionid", "");
            return Js.ok();
        });
        // Nickname.
        d.add("/userInfo/updateNickName", r -> {
            JsonObject u = st.requireUser(r);
            String n = r.need("nickName").trim();
            if (n.isEmpty() || n.length() > 16) {
                throw new ApiError(40001, "昵称须为1到16个字");
            }
            u.addProperty("nickname", n);
            return Js.o("nickName", n);
        });
        // Account deletion.
        d.add("/setting/getLogoffAgreement", r -> {
            st.requireUser(r);
            return Js.o("agreement", AccountEndpoints.text(st, "logoff"));
        });
        d.add("/setting/isBindingMobile", r -> {
            JsonObject u = st.requireUser(r);
            return Js.o("mobile", Js.s(u, "tel"), "isBinding", Js.s(u, "tel").isEmpty() ? "0" : "1");
        });
        d.add("/setting/logoffSendsms", r -> {
            JsonObject u = st.requireUser(r);
            if (!r.need("mobile").equals(Js.s(u, "tel"))) {
                throw new ApiError(40001, "手机号与账号不一致");
            }
            String code = State.randomDigits(6);
            st.insert("logoffCodes", Js.o("uid", Js.s(u, "uid"), "mobile", Js.s(u, "tel"), "code", code, "time", State.now()));
            return Js.o("errmsg", "验证码已发送");
        });
        d.add("/setting/logoffChecksms", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject sent = null;
            for (JsonObject c : st.where("logoffCodes", "uid", Js.s(u, "uid"))) {
                sent = c;
            }
            if (sent == null || !Js.s(sent, "code").equals(r.p("yzm"))) {
                throw new ApiError(40002, "验证码错误");
            }
            // The account is deleted: it leaves the users table and its sessions close.
            st.table("users").remove(u);
            for (JsonObject s : st.sessions()) {
                if (Js.s(s, "uid").equals(Js.s(u, "uid"))) {
                    s.addProperty("state", "closed");
                }
            }
            st.insert("deletedUsers", u);
            return Js.ok();
        });
        // Feedback; content carries the uploaded image ids.
        d.add("/userInfo/addUserAdvise", r -> {
            JsonObject u = st.requireUser(r);
            String advise = r.need("advise");
            if (advise.length() > 500) {
                throw new ApiError(40001, "内容不能超过500字");
            }
            JsonObject a = st.insert("advices", Js.o("id", st.nextId(), "uid", Js.s(u, "uid"), "type", r.p("type"), "tel", r.p("tel"),
                    "advise", advise, "content", r.p("content"), "ip", r.p("ip"), "time", State.now()));
            return Js.o("id", Js.s(a, "id"));
        });
    }

    /** From the agreement list (from=list) supplementid names the supplement; from a course it is the course id. */
    private static JsonObject bySupplement(State st, JsonObject u, Req r) {
        String id = r.any("supplementid", "suplementid");
        JsonObject a = st.find("userAgreements", "uid", Js.s(u, "uid"), "list".equals(r.p("from")) ? "supplementid" : "courseid", id);
        if (a == null) {
            throw new ApiError(40001, "协议不存在");
        }
        return a;
    }

    private static String fill(State st, JsonObject data, JsonObject course) {
        String t = AccountEndpoints.text(st, "courseAgreement");
        if (data != null) {
            t = t.replace("{LinkMan}", "{linkman}").replace("{IDCard}", "{idcard}").replace("{Tel}", "{mobile}").replace("{Email}", "{email}");
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                t = t.replace("{" + e.getKey() + "}", e.getValue().getAsString());
            }
        }
        t = t.replace("{coursename}", Js.s(course, "coursename"));
        return t.replaceAll("\\{[a-z]+\\}", "____");
    }
}
