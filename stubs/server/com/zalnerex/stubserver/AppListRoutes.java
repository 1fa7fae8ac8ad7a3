package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The user's app repository endpoints: the app list, the off-shelf list, hot-fix patches and the
 * module permissions.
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
        s.route("POST", "/api/v1/pub/application/patch/distribution", call -> {
            JsonObject patches = s.state.getAsJsonObject("patches").deepCopy();
            JsonArray content = new JsonArray();
            // only the patches of apps the device says it has
            for (JsonElement app : call.body.getAsJsonArray("applications")) {
                String pkg = app.getAsJsonObject().get("packageName").getAsString();
                for (JsonElement patch : patches.getAsJsonArray("content")) {
                    if (patch.getAsJsonObject().get("packageName").getAsString().equals(pkg)) {
                        content.add(patch);
                    }
                }
            }
            patches.add("content", content);
            return Reply.ok(patches);
        });
        s.route("GET", "/api/v1/applications/{packageName}/versions/{versionCode}/info", call -> {
            for (JsonElement e : s.array("deviceApps")) {
                JsonObject app = e.getAsJsonObject();
                if (app.get("packageName").getAsString().equals(call.pathVars.get(0))) {
                    return Reply.ok(app);
                }
            }
            return Reply.error(404, 40401, "应用不存在");
        });
        s.route("GET", "/api/v1/pub/user/{userId}/app/modules", call -> {
            JsonObject json = new JsonObject();
            json.add("userApps", s.array("modulePermissions"));
            return Reply.ok(json);
        });
    }
}
