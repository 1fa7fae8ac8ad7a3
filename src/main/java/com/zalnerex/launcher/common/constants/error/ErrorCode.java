package com.zalnerex.launcher.common.constants.error;

/**
 * Errors the app sets on a response when the request itself failed or its answer can't be used.
 */
public enum ErrorCode {
    ERROR_NETWORK(-1001, "网络异常"),
    ERROR_PARSER_JSON(-1002, "数据解析失败"),
    ERROR_DEAL_DATA(-1003, "数据处理失败"),
    ERROR_PARAMS(-1004, "参数错误");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
