package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The class app control endpoints: a class's apps, school mode, holiday switches and curfew, each
 * change kept and written to the class's change records (newest first); a student's apps, their
 * own states and curfew; the school's curfew span. A relief asked for in minutes closes the
 * control until then. Statuses: 0 closed, 1 open.
 */
final class ControlRoutes {
    private static final String SCHOOL_MODE = "school_mode";
    private static final int CLASSHOUR = 1, CURFEW = 2, SCHOOL = 3, HOLIDAY = 4;
    private static final int OPEN = 1, CLOSE = 2, PAUSE = 3, MODIFY = 4;

    private ControlRoutes() {
    }

    static void register(StubServer s) {
        String cls = "/api/v1/control/classes/{classId}";
        s.route("GET", "/api/v1/control/policy", call -> Reply.ok(control(s).get("policy")));
        s.route("GET", "/api/v1/classes/{classId}/students", call -> Reply.ok(clazz(s, call).get("students")));
        s.route("GET", cls + "/apps", call -> {
            JsonObject c = clazz(s, call);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"autoDisableHolidayControl", "teacherAuthResponse", "classCurfewResponse", "modeConfig"}) {
                info.add(key, c.get(key));
            }
            JsonArray records = c.getAsJsonArray("records");
            if (records.size() > 0) {
                JsonObject last = new JsonObject();
                last.add("userName", records.get(0).getAsJsonObject().get("userName"));
                last.add("lastTime", records.get(0).getAsJsonObject().get("dateTime"));
                info.add("lastTraceResponse", last);
            }
            JsonArray apps = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("apps")) {
                JsonObject app = new JsonObject();
                for (String key : new String[]{"appDetailDTO", "status", "disableUntil"}) {
                    app.add(key, e.getAsJsonObject().get(key));
                }
                apps.add(app);
            }
            info.add("apps", apps);
            return Reply.ok(info);
        });
        s.route("PUT", cls + "/apps/state", call -> {
            JsonObject c = clazz(s, call);
            JsonObject app = app(c, call.body.get("packageName").getAsString());
            int action = setStatus(app, call.body, "status");
            record(s, call, c, CLASSHOUR, action, name(app), relief(call.body));
            JsonObject result = new JsonObject();
            result.add("packageName", call.body.get("packageName"));
            result.addProperty("classId", Long.parseLong(call.pathVars.get(0)));
            result.add("status", app.get("status"));
            result.add("disableUntil", app.get("disableUntil"));
            return Reply.ok(result);
        });
        s.route("PUT", cls + "/mode", call -> {
            JsonObject c = clazz(s, call);
            JsonObject mode = c.getAsJsonObject("modeConfig");
            boolean locked = call.body.get("locked").getAsBoolean();
            mode.addProperty("locked", locked);
            Long until = until(call.body);
            mode.add("unlockUntil", until == null ? JsonNull.INSTANCE : new JsonPrimitive(until));
            record(s, call, c, SCHOOL, locked ? OPEN : until != null ? PAUSE : CLOSE, null, relief(call.body));
            return Reply.ok(mode);
        });
        s.route("PUT", cls + "/mode/holiday", call -> {
            JsonObject c = clazz(s, call);
            boolean on = call.body.get("holidayCancel").getAsBoolean();
            c.getAsJsonObject("modeConfig").addProperty("holidayCancel", on);
            record(s, call, c, HOLIDAY, on ? OPEN : CLOSE, "校园模式", null);
            return Reply.ok(c.get("modeConfig"));
        });
        s.route("PUT", cls + "/apps/holiday", call -> {
            JsonObject c = clazz(s, call);
            boolean on = call.body.get("autoCancel").getAsBoolean();
            c.addProperty("autoDisableHolidayControl", on);
            record(s, call, c, HOLIDAY, on ? OPEN : CLOSE, "应用管控", null);
            JsonObject result = new JsonObject();
            result.addProperty("autoCancel", on);
            return Reply.ok(result);
        });
        s.route("PUT", cls + "/curfew/state", call -> {
            JsonObject c = clazz(s, call);
            JsonObject curfew = c.getAsJsonObject("classCurfewResponse");
            record(s, call, c, CURFEW, setStatus(curfew, call.body, "status"), null, relief(call.body));
            return Reply.ok(curfew);
        });
        s.route("PUT", cls + "/curfew/time", call -> {
            JsonObject c = clazz(s, call);
            JsonObject curfew = c.getAsJsonObject("classCurfewResponse");
            curfew.add("start", call.body.get("start"));
            curfew.add("end", call.body.get("end"));
            JsonObject period = new JsonObject();
            period.addProperty("start", call.body.get("start").getAsLong() / 60000);
            period.addProperty("end", call.body.get("end").getAsLong() / 60000);
            JsonObject trace = new JsonObject();
            trace.add("curfew", period);
            record(s, call, c, CURFEW, MODIFY, null, trace);
            return Reply.ok(curfew);
        });
        s.route("GET", cls + "/apps/{packageName}", call -> {
            JsonObject c = clazz(s, call);
            JsonObject app = app(c, call.pathVars.get(1));
            JsonObject detail = new JsonObject();
            detail.add("appDetailDTO", app.get("appDetailDTO"));
            detail.add("detailDTO", detail(c, app));
            return Reply.ok(detail);
        });
        s.route("GET", cls + "/apps/{packageName}/students", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : clazz(s, call).getAsJsonArray("students")) {
                list.add(studentState(s, e.getAsJsonObject(), call.pathVars.get(1)));
            }
            return Reply.ok(list);
        });
        s.route("GET", cls + "/records", call -> {
            JsonArray records = clazz(s, call).getAsJsonArray("records");
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
                list.add(records.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("records", list);
            result.addProperty("total", records.size());
            return Reply.ok(result);
        });
        registerStudents(s);
    }

    private static void registerStudents(StubServer s) {
        String stu = "/api/v1/control/students/{userId}";
        s.route("GET", stu + "/apps", call -> {
            JsonObject student = student(s, call);
            JsonObject info = studentState(s, find(s, call.pathVars.get(0)), null);
            info.add("apps", student.get("apps"));
            info.add("campusModeUserAuth", auth(student, SCHOOL_MODE));
            info.add("curfew", student.get("curfew"));
            return Reply.ok(info);
        });
        s.route("PUT", stu + "/apps/state", call -> {
            student(s, call).getAsJsonObject("overrides").add(call.body.get("packageName").getAsString(), call.body.get("forceAll"));
            return Reply.ok(new JsonObject());
        });
        s.route("GET", stu + "/apps/{packageName}", call -> {
            String pkg = call.pathVars.get(1);
            JsonObject detail = new JsonObject();
            JsonArray configs = new JsonArray();
            boolean under = false;
            for (JsonObject c : classesOf(s, call.pathVars.get(0))) {
                JsonObject app = findApp(c, pkg);
                if (app != null) {
                    detail.add("appDetailDTO", app.get("appDetailDTO"));
                    configs.addAll(app.getAsJsonArray("configs"));
                    under |= app.get("status").getAsInt() == 1;
                }
            }
            detail.add("forceAll", auth(student(s, call), pkg).get("forceAll"));
            detail.addProperty("underControl", under);
            detail.add("affectConfigs", configs);
            return Reply.ok(detail);
        });
        s.route("GET", stu + "/apps/{packageName}/classes", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : classesOf(s, call.pathVars.get(0))) {
                JsonObject app = findApp(c, call.pathVars.get(1));
                if (app != null) {
                    list.add(detail(c, app));
                }
            }
            return Reply.ok(list);
        });
        s.route("GET", stu + "/curfew", call -> {
            JsonObject curfew = student(s, call).getAsJsonObject("curfew").deepCopy();
            JsonArray classes = new JsonArray();
            for (JsonObject c : classesOf(s, call.pathVars.get(0))) {
                JsonObject cc = c.getAsJsonObject("classCurfewResponse");
                JsonObject item = new JsonObject();
                item.add("classId", c.get("classId"));
                item.add("className", c.get("className"));
                item.add("beginTime", cc.get("start"));
                item.add("endTime", cc.get("end"));
                item.add("status", cc.get("status"));
                item.add("disableUntil", cc.get("disableUntil"));
                classes.add(item);
                curfew.add("status", cc.get("status"));
            }
            curfew.add("curfewClassDetailResponses", classes);
            return Reply.ok(curfew);
        });
    }

    private static JsonObject control(StubServer s) {
        return s.state.getAsJsonObject("control");
    }

    private static JsonObject clazz(StubServer s, StubServer.Call call) {
        JsonObject c = control(s).getAsJsonObject("classes").getAsJsonObject(call.pathVars.get(0));
        if (c == null) {
            throw new IllegalArgumentException("无此班级");
        }
        return c;
    }

    private static JsonObject app(JsonObject clazz, String packageName) {
        JsonObject app = findApp(clazz, packageName);
        if (app == null) {
            throw new IllegalArgumentException("班级无此应用");
        }
        return app;
    }

    private static JsonObject findApp(JsonObject clazz, String packageName) {
        for (JsonElement e : clazz.getAsJsonArray("apps")) {
            if (e.getAsJsonObject().getAsJsonObject("appDetailDTO").get("packageName").getAsString().equals(packageName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonObject app) {
        return app.getAsJsonObject("appDetailDTO").get("appName").getAsString();
    }

    private static JsonObject detail(JsonObject clazz, JsonObject app) {
        JsonObject detail = new JsonObject();
        detail.add("className", clazz.get("className"));
        detail.add("status", app.get("status"));
        detail.add("disableUntil", app.get("disableUntil"));
        detail.add("configs", app.get("configs"));
        detail.add("isHolidayAutoCancel", clazz.get("autoDisableHolidayControl"));
        return detail;
    }

    private static List<JsonObject> classesOf(StubServer s, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : control(s).getAsJsonObject("classes").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if (studentIn(c, userId) != null) {
                c.addProperty("classId", Long.parseLong(e.getKey()));
                list.add(c);
            }
        }
        return list;
    }

    /** The class's student [userId], or null. */
    private static JsonObject studentIn(JsonObject clazz, String userId) {
        for (JsonElement e : clazz.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject student(StubServer s, StubServer.Call call) {
        JsonObject student = control(s).getAsJsonObject("students").getAsJsonObject(call.pathVars.get(0));
        if (student == null) {
            throw new IllegalArgumentException("无此学生");
        }
        return student;
    }

    private static JsonObject find(StubServer s, String userId) {
        List<JsonObject> classes = classesOf(s, userId);
        if (classes.isEmpty()) {
            throw new IllegalArgumentException("无此学生");
        }
        return studentIn(classes.get(0), userId);
    }

    /** A student with their own state for one app, or for each app they have one for. */
    private static JsonObject studentState(StubServer s, JsonObject simple, String packageName) {
        JsonObject student = control(s).getAsJsonObject("students").getAsJsonObject(simple.get("id").getAsString());
        JsonObject info = new JsonObject();
        info.add("userId", simple.get("id"));
        info.add("userName", simple.get("name"));
        JsonArray auths = new JsonArray();
        for (String pkg : student.getAsJsonObject("overrides").keySet()) {
            if (packageName == null ? !pkg.equals(SCHOOL_MODE) : pkg.equals(packageName)) {
                auths.add(auth(student, pkg));
            }
        }
        info.add("userAuthResponses", auths);
        return info;
    }

    private static JsonObject auth(JsonObject student, String packageName) {
        JsonObject auth = new JsonObject();
        auth.addProperty("packageName", packageName);
        JsonElement force = student.getAsJsonObject("overrides").get(packageName);
        auth.addProperty("forceAll", force == null ? 0 : force.getAsInt());
        return auth;
    }

    /** Sets the status asked for, or closes it until the relief ends; gives the record's action. */
    private static int setStatus(JsonObject target, JsonObject body, String key) {
        Long until = until(body);
        target.addProperty(key, until != null ? 0 : body.get("status").getAsInt());
        target.add("disableUntil", until == null ? JsonNull.INSTANCE : new JsonPrimitive(until));
        return until != null ? PAUSE : target.get(key).getAsInt() == 1 ? OPEN : CLOSE;
    }

    private static Long until(JsonObject body) {
        JsonElement minutes = body.get("disableDuration");
        return minutes == null || minutes.isJsonNull() ? null : System.currentTimeMillis() + minutes.getAsLong() * 60000;
    }

    private static JsonObject relief(JsonObject body) {
        if (!body.has("disableDuration")) {
            return null;
        }
        JsonObject trace = new JsonObject();
        trace.add("disableDuration", body.get("disableDuration"));
        return trace;
    }

    private static void record(StubServer s, StubServer.Call call, JsonObject clazz, int type, int action, String target, JsonObject trace) {
        JsonObject record = new JsonObject();
        String userId = call.headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase("UserId"))
                .map(Map.Entry::getValue).findFirst().orElse("");
        record.addProperty("userName", "老师");
        for (JsonElement e : s.array("accounts")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                record.add("userId", e.getAsJsonObject().get("userId"));
                record.add("userName", e.getAsJsonObject().get("userName"));
            }
        }
        record.add("className", clazz.get("className"));
        record.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        record.addProperty("controlType", type);
        record.addProperty("action", action);
        record.addProperty("target", target);
        record.add("traceContent", trace);
        JsonArray records = clazz.getAsJsonArray("records");
        JsonArray newest = new JsonArray();
        newest.add(record);
        newest.addAll(records);
        clazz.add("records", newest);
    }
}
