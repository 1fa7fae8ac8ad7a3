package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The message endpoints: the user's messages, the push client id, the daily words with their
 * history and favourites.
 */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/users/{userId}/messages", call -> Reply.ok(s.array("messages")));
        s.route("PUT", "/api/v1/users/{userId}/devices/{deviceId}/client", call -> {
            s.state.getAsJsonObject("clients").addProperty(call.pathVars.get(1), call.body.get("clientId").getAsString());
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "/api/v1/users/{userId}/dayWords", call -> Reply.ok(withFavorite(s, s.array("dayWords").get(0).getAsJsonObject())));
        s.route("GET", "/api/v1/users/{userId}/dayWords/history", call -> {
            String year = call.query.getOrDefault("year", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("dayWords")) {
                if (e.getAsJsonObject().get("date").getAsString().startsWith(year)) {
                    list.add(withFavorite(s, e.getAsJsonObject()));
                }
            }
            return Reply.ok(page(list, call));
        });
        s.route("GET", "/api/v1/users/{userId}/dayWords/collections", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("dayWords")) {
                JsonObject words = withFavorite(s, e.getAsJsonObject());
                if (words.get("collectionId").getAsLong() > 0) {
                    list.add(words);
                }
            }
            return Reply.ok(page(list, call));
        });
        s.route("POST", "/api/v1/users/{userId}/dayWords/{id}/collection", call -> {
            JsonObject words = find(s, Long.parseLong(call.pathVars.get(1)));
            if (words == null) {
                return Reply.error(404, 404, "无此每日一句");
            }
            JsonObject favorite = new JsonObject();
            favorite.addProperty("id", 100 + s.array("favorites").size() + 1);
            favorite.addProperty("historyId", words.get("id").getAsLong());
            s.array("favorites").add(favorite);
            return Reply.ok(withFavorite(s, words));
        });
        s.route("DELETE", "/api/v1/users/{userId}/dayWords/collections/{id}", call -> {
            long id = Long.parseLong(call.pathVars.get(1));
            JsonArray favorites = s.array("favorites");
            for (int i = 0; i < favorites.size(); i++) {
                JsonObject favorite = favorites.get(i).getAsJsonObject();
                if (favorite.get("id").getAsLong() == id) {
                    favorites.remove(i);
                    return Reply.ok(withFavorite(s, find(s, favorite.get("historyId").getAsLong())));
                }
            }
            return Reply.error(404, 404, "无此收藏");
        });
    }

    private static JsonObject find(StubServer s, long id) {
        for (JsonElement e : s.array("dayWords")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withFavorite(StubServer s, JsonObject words) {
        JsonObject copy = words.deepCopy();
        copy.addProperty("collectionId", 0);
        for (JsonElement e : s.array("favorites")) {
            if (e.getAsJsonObject().get("historyId").getAsLong() == words.get("id").getAsLong()) {
                copy.addProperty("collectionId", e.getAsJsonObject().get("id").getAsLong());
            }
        }
        return copy;
    }

    /** One page of the list, newest first, as the app's DayWordsHistory reads it. */
    private static JsonObject page(List<JsonObject> list, StubServer.Call call) {
        list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
        int size = Integer.parseInt(call.query.getOrDefault("size", "14"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            content.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("number", page);
        result.addProperty("last", (page + 1) * size >= list.size());
        result.addProperty("empty", content.size() == 0);
        return result;
    }
}
