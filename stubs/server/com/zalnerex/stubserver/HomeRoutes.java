package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The home screen's endpoints: the device's app list, the cloud box heartbeat, the QR login and
 * the box login.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/pub/devices/apps", call -> {
            JsonObject json = new JsonObject();
            json.add("applications", s.array("deviceApps"));
            return Reply.ok(json);
        });
        s.route("POST", "/api/v1/pub/platform/cloudBox/status", call -> {
            JsonObject beat = new JsonObject();
            beat.add("mac", call.body.get("mac"));
            beat.addProperty("time", System.currentTimeMillis());
            s.array("heartbeats").add(beat);
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "/api/v1/pub/auth/qrcode", call -> {
            JsonObject qr = new JsonObject();
            qr.addProperty("uuid", StubServer.newId());
            qr.addProperty("protocol", "zalnerex://login?uuid=" + qr.get("uuid").getAsString());
            qr.addProperty("status", 1);
            s.array("qrcodes").add(qr);
            return Reply.ok(qr);
        });
        s.route("GET", "/api/v1/pub/auth/qrcode/status", call -> {
            JsonObject qr = find(s.array("qrcodes"), "uuid", call.query.get("uuid"));
            if (qr == null) {
                return Reply.error(404, 40401, "二维码不存在");
            }
            JsonObject json = new JsonObject();
            json.add("status", qr.get("status"));
            if (qr.has("code")) {
                json.add("code", qr.get("code"));
            }
            return Reply.ok(json);
        });
        s.route("POST", "/api/v1/pub/platform/app/login", call -> {
            String account = call.body.has("account") ? call.body.get("account").getAsString() : "";
            JsonObject user = find(s.array("accounts"), "account", account);
            if (user == null) {
                return Reply.error(400, 40001, "账号不存在");
            }
            return Reply.ok(AccountRoutes.account(user));
        });
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
