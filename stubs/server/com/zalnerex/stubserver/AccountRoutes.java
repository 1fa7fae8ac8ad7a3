package com.zalnerex.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import static com.zalnerex.stubserver.StubServer.Reply;

/**
 * The account endpoints over the seeded user store: login by account, phone or SMS code, WeChat
 * login and binding, SMS and bind codes, binding and unbinding, the register address, token refresh
 * and logout, account lock, after-login data and the password tip. Activation codes and the licence
 * are always refused.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "/api/v1/pub/platform/login", call -> {
            int type = call.body.get("loginType").getAsInt();
            String name = str(call.body, "accountName");
            JsonObject user;
            switch (type) {
                case 1:
                case 3:
                case 5:
                    user = byAccountOrPhone(s, name, type);
                    if (user == null || !str(user, "password").equals(str(call.body, "password"))) {
                        return Reply.error(400, 40002, "账号或密码错误");
                    }
                    break;
                case 4:
                    user = byPhoneAndSmsCode(s, name, str(call.body, "smsCode"));
                    if (user == null) {
                        return Reply.error(400, 40003, "验证码错误");
                    }
                    break;
                case 6:
                    user = HomeRoutes.find(s.array("accounts"), "wechatCode", name);
                    if (user == null) {
                        // an unbound WeChat: the device asks again after binding
                        JsonObject bind = new JsonObject();
                        bind.addProperty("isContinueToBind", true);
                        return new Reply(202, bind.toString());
                    }
                    break;
                default:
                    return Reply.error(400, 40004, "不支持的登录方式");
            }
            return Reply.ok(session(user));
        });
        s.route("POST", "/api/v1/pub/platform/token/refresh", call -> {
            JsonObject user = HomeRoutes.find(s.array("accounts"), "refreshToken", str(call.body, "refreshToken"));
            return user == null ? Reply.error(401, 40101, "登录已失效") : Reply.ok(session(user));
        });
        s.route("DELETE", "/api/v1/users/{userId}/token", call -> {
            JsonObject user = HomeRoutes.find(s.array("accounts"), "userId", call.pathVars.get(0));
            if (user != null) {
                user.addProperty("accessToken", "");
            }
            return Reply.ok(new JsonObject());
        });
        s.route("POST", "/api/v1/pub/platform/sms/code", call -> {
            String phone = str(call.body, "phone");
            if (phone.isEmpty()) {
                return Reply.error(400, 40005, "手机号不正确");
            }
            s.state.getAsJsonObject("smsCodes").addProperty(phone, newCode());
            return Reply.ok(new JsonObject());
        });
        s.route("POST", "/api/v1/pub/platform/wechat/bind/login", call -> {
            JsonObject user;
            if (call.body.get("loginType").getAsInt() == 4) {
                user = byPhoneAndSmsCode(s, str(call.body, "account"), str(call.body, "smsCode"));
                if (user == null) {
                    return Reply.error(400, 40003, "验证码错误");
                }
            } else {
                user = HomeRoutes.find(s.array("accounts"), "account", str(call.body, "account"));
                if (user == null || !str(user, "password").equals(str(call.body, "password"))) {
                    return Reply.error(400, 40002, "账号或密码错误");
                }
            }
            user.addProperty("wechatCode", str(call.body, "bindAccount"));
            return Reply.ok(session(user));
        });
        s.route("POST", "/api/v1/users/{userId}/phone/code", call -> {
            JsonObject user = withPassword(s, call);
            if (user == null) {
                return Reply.error(400, 40002, "密码错误");
            }
            JsonObject code = new JsonObject();
            code.addProperty("code", newCode());
            s.state.getAsJsonObject("bindCodes").add(call.pathVars.get(0), code.get("code"));
            return Reply.ok(code);
        });
        s.route("POST", "/api/v1/users/{userId}/bind", call -> {
            JsonObject user = HomeRoutes.find(s.array("accounts"), "userId", call.pathVars.get(0));
            if (user == null) {
                return Reply.error(404, 40401, "账号不存在");
            }
            if (call.body.get("bindType").getAsInt() == 1) {
                user.addProperty("wechatCode", str(call.body, "code"));
            } else {
                JsonObject codes = s.state.getAsJsonObject("bindCodes");
                if (str(call.body, "code").isEmpty() || !str(call.body, "code").equals(str(codes, call.pathVars.get(0)))) {
                    return Reply.error(400, 40003, "验证码错误");
                }
                codes.remove(call.pathVars.get(0));
                user.addProperty("phone", str(call.body, "account"));
            }
            return Reply.ok(account(user));
        });
        s.route("POST", "/api/v1/users/{userId}/unbind", call -> {
            JsonObject user = withPassword(s, call);
            if (user == null) {
                return Reply.error(400, 40002, "密码错误");
            }
            user.remove(call.body.get("bindType").getAsInt() == 1 ? "wechatCode" : "phone");
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "/api/v1/pub/platform/register/url", call -> new Reply(200,
                (s.url() + "/register?deviceId=" + call.query.getOrDefault("deviceId", "")).getBytes(StandardCharsets.UTF_8),
                "text/plain; charset=utf-8"));
        s.route("GET", "/api/v1/users/{userId}/afterLogin", call -> Reply.ok(new JsonObject()));
        s.route("GET", "/api/v1/users/{userId}/password/tip", call -> Reply.ok(new JsonObject()));
        s.route("GET", "/api/v1/users/{userId}/lock", call -> Reply.ok(lock(s, call.pathVars.get(0))));
        s.route("POST", "/api/v1/users/{userId}/lock", call -> {
            lock(s, call.pathVars.get(0)).addProperty("locked", true);
            lock(s, call.pathVars.get(0)).addProperty("deviceId", str(call.body, "deviceId"));
            return Reply.ok(lock(s, call.pathVars.get(0)));
        });
        s.route("DELETE", "/api/v1/users/{userId}/lock", call -> {
            lock(s, call.pathVars.get(0)).addProperty("locked", false);
            lock(s, call.pathVars.get(0)).remove("deviceId");
            return Reply.ok(lock(s, call.pathVars.get(0)));
        });
        s.route("POST", "/api/v1/pub/devices/license/status", call -> Reply.error(403, 40301, "激活码无效"));
        s.route("POST", "/api/v1/pub/devices/license/verify", call -> Reply.error(403, 40301, "激活码无效"));
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject byAccountOrPhone(StubServer s, String name, int type) {
        JsonObject user = type == 3 ? null : HomeRoutes.find(s.array("accounts"), "account", name);
        return user != null || type == 1 ? user : HomeRoutes.find(s.array("accounts"), "phone", name);
    }

    /** The user whose phone has been sent this SMS code, or null. */
    private static JsonObject byPhoneAndSmsCode(StubServer s, String phone, String smsCode) {
        String sent = str(s.state.getAsJsonObject("smsCodes"), phone);
        return sent.isEmpty() || !sent.equals(smsCode) ? null : HomeRoutes.find(s.array("accounts"), "phone", phone);
    }

    /** The path's user when the body carries that user's password, or null. */
    private static JsonObject withPassword(StubServer s, StubServer.Call call) {
        JsonObject user = HomeRoutes.find(s.array("accounts"), "userId", call.pathVars.get(0));
        return user != null && str(user, "password").equals(str(call.body, "password")) ? user : null;
    }

    /** A six-digit code, as an SMS carries. */
    private static String newCode() {
        return String.format("%06d", new SecureRandom().nextInt(1_000_000));
    }

    /** The account as the app reads it, without its password. */
    static JsonObject account(JsonObject user) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        account.addProperty("accountName", str(user, "account"));
        return account;
    }

    /** A fresh session for the user: new tokens, the account as the app reads it. */
    private static JsonObject session(JsonObject user) {
        user.addProperty("accessToken", "token-" + StubServer.newId());
        user.addProperty("refreshToken", "refresh-" + StubServer.newId());
        JsonObject account = account(user);
        account.addProperty("expiresIn", System.currentTimeMillis() + 7_200_000L);
        account.addProperty("refreshExpiresIn", System.currentTimeMillis() + 30L * 86_400_000L);
        return account;
    }

    private static JsonObject lock(StubServer s, String userId) {
        JsonObject locks = s.state.getAsJsonObject("locks");
        if (!locks.has(userId)) {
            JsonObject lock = new JsonObject();
            lock.addProperty("locked", false);
            locks.add(userId, lock);
        }
        return locks.getAsJsonObject(userId);
    }
}
