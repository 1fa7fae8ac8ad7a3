package com.zalnerex.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The log server (client logs, uploaded log files) and the tracking server (packed logs, their
 * content XOR the app's key, Base64, gzip, Base64), keeping what they get; and the system-update
 * check, which finds an update for any build other than the latest.
 */
final class LogRoutes {
    private static final byte[] TRACK_KEY = "111111".getBytes(StandardCharsets.UTF_8);

    private LogRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "/api/v3/users/{userId}/devices/{deviceId}/logs", call -> {
            s.array("clientLogs").add(call.body);
            return Reply.ok(new JsonObject());
        });
        s.route("POST", "/api/v3/users/{userId}/devices/{deviceId}/files", call -> {
            JsonObject file = new JsonObject();
            file.addProperty("body", call.rawBody);
            s.array("logFiles").add(file);
            JsonObject result = new JsonObject();
            result.addProperty("fileId", StubServer.newId());
            return Reply.ok(result);
        });
        s.route("POST", "/api/v1/userTrackDataReceiver/collect", call -> {
            byte[] content = Base64.getDecoder().decode(call.body.get("content").getAsString());
            for (int i = 0; i < content.length; i++) {
                content[i] ^= TRACK_KEY[i % TRACK_KEY.length];
            }
            JsonObject data = new JsonObject();
            data.add("topic", call.body.get("topic"));
            data.addProperty("content", gunzip(Base64.getDecoder().decode(content)));
            s.array("trackData").add(data);
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "/api/v1/pub/platform/system/updates/check", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("update", !s.state.get("latestSystemVersion").getAsString().equals(call.query.get("version")));
            return Reply.ok(result);
        });
    }

    static String gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
