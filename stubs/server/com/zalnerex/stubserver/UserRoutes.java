package com.zalnerex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The user endpoints: the apps a user may lock, completing the user's info, the security
 * questions with the check of their answers, the agreements' pages, and the sign-for-receipt (its
 * form, picture, skips left and the rare-character list).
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
        s.route("GET", "/api/v1/pub/platform/agreements", call -> {
            String host = "http://" + call.headers.getOrDefault("Host", "127.0.0.1");
            JsonObject urls = new JsonObject();
            urls.addProperty("userAgreementUrl", host + "/pages/user-agreement.html");
            urls.addProperty("userPrivacyAgreementUrl", host + "/pages/privacy-agreement.html");
            return Reply.ok(urls);
        });
        s.route("GET", "/pages/{name}", call -> new Reply(200, ("<html><body>" + call.pathVars.get(0) + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        registerSignature(s);
    }

    private static void registerSignature(StubServer s) {
        JsonObject rare = s.state.getAsJsonObject("rarelyWords");
        s.route("GET", "/api/v1/pub/signature/rarelyWords/time", call -> {
            JsonObject time = new JsonObject();
            time.add("changeTime", rare.get("changeTime"));
            return Reply.ok(time);
        });
        s.route("GET", "/api/v1/pub/signature/rarelyWords/file",
                call -> Reply.bytes(rare.get("words").getAsString().getBytes(StandardCharsets.UTF_8)));
        s.route("POST", "/api/v1/users/{userId}/signature/image", call -> {
            JsonObject image = new JsonObject();
            image.addProperty("url", "files/signature/" + StubServer.newId() + ".png");
            image.addProperty("size", call.rawBody.length());
            s.array("signatureImages").add(image);
            return Reply.ok(image);
        });
        s.route("POST", "/api/v1/users/{userId}/signature", call -> {
            if (!call.body.get("contactPhoneNumber").getAsString().matches("1\\d{10}")) {
                return Reply.error(400, 40020, "联系人手机号不正确");
            }
            s.array("signatures").add(call.body);
            return Reply.ok(new JsonObject());
        });
        s.route("POST", "/api/v1/users/{userId}/signature/ignore", call -> {
            for (JsonElement e : s.array("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("userId").getAsString().equals(call.pathVars.get(0))) {
                    int left = account.has("signIgnoreRemainingTimes") ? account.get("signIgnoreRemainingTimes").getAsInt() : 0;
                    if (left <= 0) {
                        return Reply.error(400, 40021, "已无可推迟次数");
                    }
                    account.addProperty("signIgnoreRemainingTimes", left - 1);
                    JsonObject result = new JsonObject();
                    result.addProperty("signIgnoreRemainingTimes", left - 1);
                    return Reply.ok(result);
                }
            }
            return Reply.error(404, 404, "无此用户");
        });
    }

    private static JsonArray questions(StubServer s, String userId) {
        JsonElement saved = s.state.getAsJsonObject("securityQuestions").get(userId);
        return saved == null ? new JsonArray() : saved.getAsJsonArray();
    }
}
