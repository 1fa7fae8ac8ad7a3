package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The device endpoints: firewall domain rules and app configs, each sent only when newer than the
 * version the device holds.
 */
final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/pub/firewall/rules", call -> newer(s, "rules", "version", "networks", call));
        s.route("GET", "/api/v1/pub/firewall/configs", call -> newer(s, "configs", "changeVersion", "content", call));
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
