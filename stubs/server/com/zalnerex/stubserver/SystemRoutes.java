package com.zalnerex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The platform endpoints: the server's time, the device check with the extra sign-in options,
 * device registration and demo identification (both kept), the survey, scan and pilot switches,
 * fonts, the user notice, the user-centre and share configs. Licence activation always refuses.
 */
final class SystemRoutes {
    private SystemRoutes() {
    }

    static void register(StubServer s) {
        JsonObject system = s.state.getAsJsonObject("system");
        s.route("GET", "/api/v1/platform/dateTime", call -> {
            JsonObject time = new JsonObject();
            time.addProperty("dateTime", String.valueOf(System.currentTimeMillis()));
            return Reply.ok(time);
        });
        s.route("GET", "/api/v1/pub/platform/check/device", call -> Reply.ok(system.get("checkDevice")));
        s.route("POST", "/api/v1/users/{userId}/devices", call -> {
            s.array("registeredDevices").add(call.body);
            return Reply.ok(new JsonObject());
        });
        s.route("POST", "/api/v1/admin/platform/user/identifyDemo", call -> {
            s.array("demoDevices").add(call.body);
            return Reply.ok(new JsonObject());
        });
        s.route("PATCH", "/api/v1/pri/devices/license/activate", call -> Reply.error(403, 40301, "授权无效"));
        s.route("GET", "/api/v1/admin/platform/checkSurvey", call -> Reply.ok(system.get("survey")));
        s.route("GET", "/api/v1/platform/{deviceId}/scan/ability", call -> Reply.ok(system.get("scanAbility")));
        s.route("GET", "/api/v1/pub/pilot/switches", call -> Reply.ok(new JsonPrimitive(
                system.getAsJsonArray("pilotFunctions").contains(new JsonPrimitive(Integer.parseInt(call.query.get("function")))))));
        s.route("GET", "/api/v1/pub/platform/fonts/app", call -> Reply.ok(system.get("fonts")));
        s.route("GET", "/api/v1/pub/platform/user/note/", call -> Reply.ok(system.get("notice")));
        s.route("GET", "/api/v1/pub/platform/user/center", call -> Reply.ok(system.get("userCenter")));
        s.route("GET", "/api/v1/pub/platform/share/permissions", call -> Reply.ok(system.get("share")));
    }
}
