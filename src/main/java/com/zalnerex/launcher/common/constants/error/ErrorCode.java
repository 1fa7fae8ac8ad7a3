package com.zalnerex.launcher.common.constants.error;

/**
 * Error codes the app sets on a response when the request itself failed.
 */
public interface ErrorCode {
    int ERROR_NETWORK = -1001;
    int ERROR_PARSER_JSON = -1002;
    int ERROR_DEAL_DATA = -1003;
    int ERROR_PARAMS = -1004;
}
