package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The app update endpoints: package files, and the reports of update results and app changes.
 */
final class AppRoutes {
    private AppRoutes() {
    }

    static void register(StubServer s) {
        // a package file's bytes name the file, so each download is recognisable; "fileSizes" pads
        // a file to the size it gives
        s.route("GET", "/files/{name}", call -> {
            byte[] name = ("package " + call.pathVars.get(0)).getBytes(StandardCharsets.UTF_8);
            JsonElement size = s.state.getAsJsonObject("fileSizes").get(call.pathVars.get(0));
            return Reply.bytes(Arrays.copyOf(name, size == null ? name.length : size.getAsInt()));
        });
        s.route("POST", "/api/v1/users/{userId}/devices/{deviceId}/tasks/result", call -> {
            s.array("taskResults").addAll(bodyArray(call));
            return Reply.ok(new JsonArray());
        });
        s.route("POST", "/api/v1/users/{userId}/devices/{deviceId}/apps/changes", call -> {
            s.array("appChanges").addAll(bodyArray(call));
            return Reply.ok(new JsonArray());
        });
    }

    private static JsonArray bodyArray(StubServer.Call call) {
        JsonElement json = JsonParser.parseString(call.rawBody);
        return json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }
}
