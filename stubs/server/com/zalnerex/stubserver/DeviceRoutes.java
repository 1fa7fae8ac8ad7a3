package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The device endpoints: firewall domain rules and app configs, each sent only when newer than the
 * version the device holds; the MDM status reports, dynamic-code checks and the secret key.
 */
final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/pub/firewall/rules", call -> newer(s, "rules", "version", "networks", call));
        s.route("GET", "/api/v1/pub/firewall/configs", call -> newer(s, "configs", "changeVersion", "content", call));
        // object-storage credentials, good for an hour, in the credential server's encoding
        s.route("GET", "/XHFileServer/sts/certificate", call -> {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("accessKey", "ak-" + StubServer.newId());
            credentials.addProperty("accessSecret", "sk-" + StubServer.newId());
            credentials.addProperty("securityToken", "token-" + StubServer.newId());
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            credentials.addProperty("expiration", utc.format(new java.util.Date(System.currentTimeMillis() + 3_600_000L)));
            JsonObject json = new JsonObject();
            json.addProperty("response", MdmCodec.encryptCbc(MdmCodec.STORAGE_KEY, credentials.toString()));
            return Reply.ok(json);
        });
        s.route("POST", "/api/v1/pub/mdm/devices/{deviceId}/status", call -> {
            s.array("deviceReports").add(call.body);
            return Reply.ok(new JsonObject());
        });
        // a dynamic code is valid while the server holds it; the status travels in the protocol's encoding
        s.route("GET", "/api/v1/pub/mdm/devices/{deviceId}/brushCode", call -> {
            boolean valid = false;
            for (com.google.gson.JsonElement code : s.array("brushCodes")) {
                valid |= code.getAsString().equals(call.query.get("code"));
            }
            JsonObject json = new JsonObject();
            json.addProperty("status", MdmCodec.encrypt(MdmCodec.FIELD_KEY, valid ? "1" : "0"));
            return Reply.ok(json);
        });
        // the device's key comes in the key-exchange encoding; the server answers with the device's secret
        s.route("POST", "/api/v1/pub/mdm/devices/{deviceId}/secretKey", call -> {
            MdmCodec.decrypt(MdmCodec.EXCHANGE_KEY, call.body.get("key").getAsString());
            JsonObject json = new JsonObject();
            json.addProperty("key", MdmCodec.encrypt(MdmCodec.EXCHANGE_KEY, "secret-" + call.pathVars.get(0)));
            return Reply.ok(json);
        });
    }

    private static Reply newer(StubServer s, String name, String versionKey, String listKey, StubServer.Call call) {
        JsonObject held = s.state.getAsJsonObject("firewall").getAsJsonObject(name);
        long asked = Long.parseLong(call.query.getOrDefault("version", "0"));
        if (asked < held.get(versionKey).getAsLong()) {
            return Reply.ok(held);
        }
        JsonObject none = new JsonObject();
        none.addProperty(versionKey, asked);
        none.add(listKey, new JsonArray());
        return Reply.ok(none);
    }
}
