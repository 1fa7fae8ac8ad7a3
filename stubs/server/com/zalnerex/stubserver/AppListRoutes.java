package com.zalnerex.stubserver;

import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The user's app repository endpoints: the app list, the off-shelf list and the module
 * permissions.
 */
final class AppListRoutes {
    private AppListRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/pub/platform/users/{userId}/apps/", call -> {
            JsonObject json = new JsonObject();
            json.add("applications", s.array("userApps"));
            return Reply.ok(json);
        });
        s.route("GET", "/api/v1/pub/applications/offshelf/simple", call -> Reply.ok(s.array("offShelf")));
        s.route("GET", "/api/v1/pub/user/{userId}/app/modules", call -> {
            JsonObject json = new JsonObject();
            json.add("userApps", s.array("modulePermissions"));
            return Reply.ok(json);
        });
    }
}
