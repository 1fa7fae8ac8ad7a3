package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The user endpoints: the apps a user may lock, completing the user's info, and the security
 * questions with the check of their answers.
 */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/pub/platform/users/{userId}/applock/apps", call -> Reply.ok(s.array("appLockApps")));
        s.route("PATCH", "/api/v1/users/{userId}/info", call -> {
            if (call.body.has("securityQuestions")) {
                s.state.getAsJsonObject("securityQuestions").add(call.pathVars.get(0), call.body.get("securityQuestions"));
            }
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "/api/v1/users/{userId}/security/questions", call -> {
            JsonArray questions = new JsonArray();
            for (JsonElement e : questions(s, call.pathVars.get(0))) {
                questions.add(e.getAsJsonObject().get("question"));
            }
            return Reply.ok(questions);
        });
        s.route("POST", "/api/v1/users/{userId}/security/answers", call -> {
            JsonArray saved = questions(s, call.pathVars.get(0));
            JsonArray answers = call.body.getAsJsonArray("answers");
            boolean right = saved.size() > 0 && saved.size() == answers.size();
            for (int i = 0; right && i < saved.size(); i++) {
                right = saved.get(i).getAsJsonObject().get("answer").getAsString().equals(answers.get(i).getAsString());
            }
            return right ? Reply.ok(new JsonObject()) : Reply.error(400, 40010, "密保答案错误");
        });
    }

    private static JsonArray questions(StubServer s, String userId) {
        JsonElement saved = s.state.getAsJsonObject("securityQuestions").get(userId);
        return saved == null ? new JsonArray() : saved.getAsJsonArray();
    }
}
