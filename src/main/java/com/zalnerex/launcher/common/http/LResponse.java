package com.zalnerex.launcher.common.http;

import com.zalnerex.launcher.common.constants.error.ErrorCode;

import org.json.JSONObject;

/**
 * One answer of the server: the HTTP status, the body, and an error code and message when the
 * request failed. Successful means a 2xx status and no error set.
 */
public class LResponse {
    private final int httpCode;
    private final String responseBody;
    private int code;
    private String msg;
    private boolean error;

    public LResponse(int httpCode, String responseBody) {
        this.httpCode = httpCode;
        this.responseBody = responseBody;
        this.code = httpCode;
        if (httpCode < 200 || httpCode >= 300) {
            error = true;
            msg = "HTTP " + httpCode;
            try {
                JSONObject json = new JSONObject(responseBody);
                code = json.optInt("code", httpCode);
                msg = json.optString("msg", json.optString("message", msg));
            } catch (Exception ignored) {
                // a body that is not JSON keeps the HTTP status as the error
            }
        }
    }

    /**
     * A request that got no answer: code and message say why.
     */
    /**
     * "prefix: message(code)" for the user, or just the prefix when the server gave no message.
     */
    public static String buildErrorMessage(String prefix, String msg, int code) {
        return msg == null || msg.isEmpty() ? prefix : prefix + ": " + msg + "(" + code + ")";
    }

    public static LResponse failure(ErrorCode errorCode, String detail) {
        return new LResponse(0, null).setError(errorCode.getCode(), errorCode.getMsg() + ": " + detail);
    }

    public boolean isSuccessful() {
        return !error && httpCode >= 200 && httpCode < 300;
    }

    public boolean isSucc() {
        return isSuccessful();
    }

    public boolean isError() {
        return !isSuccessful();
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LResponse setError(int code) {
        return setError(code, msg);
    }

    public LResponse setError(ErrorCode errorCode) {
        return setError(errorCode.getCode(), errorCode.getMsg());
    }

    public LResponse setError(int code, String msg) {
        this.error = true;
        this.code = code;
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "LResponse{httpCode=" + httpCode + ", code=" + code + ", msg=" + msg + ", body=" + responseBody + "}";
    }
}
