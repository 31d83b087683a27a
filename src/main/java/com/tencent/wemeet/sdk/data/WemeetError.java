/*
 * Defines int result codes and a lookup that turns a code into a short Chinese message. err2string
 * is a plain switch over these constants. A new code therefore needs both a constant and a case,
 * or it falls through to the unknown-error text.
 */
package com.tencent.wemeet.sdk.data;

public final class WemeetError {

    /**
     * 0 is the only success value; every other listed code is an error.
     */
    public static final int SUCCESS = 0;

    public static final int ERROR_FAILED = 1; // SDK内部错误

    public static final int INVALID_PARAMETER = 1002;  // 非法参数
    public static final int LOGOUT_IN_MEETING = 1003; // 在会议中不允许登出

    // 超时
    public static final int ASYNC_TIMEOUT = 501;

    // bind 失败
    public static final int BIND_FAIL_CLEAR = 601;
    public static final int BIND_FAIL_RESTART = 602;

    // logout时清理所有未完成的请求
    public static final int LOGOUT_CLEAR = 502;

    // 需要SSO授权
    public static final int NEED_AUTH_SSO = 301;

    // Callback result为NULL
    public static final int CALLBACK_RESULT_NULL = 701;

    public static final int SDK_NOT_INITIALIZED = 1001; // SDK未初始化

    public static final int ERR_JOIN_ERROR_LOGIN_FAILED = 1007;
    public static final int ERR_JOIN_ERROR_JOINING = 1008;

    public static final int ERR_SERVER_RESOURCE_CONSTRAINT = 4020;

    /**
     * Every branch assigns msg, so the initial "" is never returned. For example, err2string(1002)
     * gives the invalid-parameter text, and err2string(999) gives the unknown-error text.
     */
    public static String err2string(int err) {
        String msg = "";
        switch (err) {
            case SUCCESS:
                msg = "成功";
                break;
            case ERROR_FAILED:
                msg = "SDK内部错误";
                break;
            case INVALID_PARAMETER:
                msg = "非法参数";
                break;
            case LOGOUT_IN_MEETING:
                msg = "在会议中，不允许登出，请先关闭会议再尝试登出";
                break;
            case SDK_NOT_INITIALIZED:
                msg = "未初始化";
                break;
            case ASYNC_TIMEOUT:
                msg = "超时";
                break;
            case LOGOUT_CLEAR:
                msg = "logout时清理所有未完成的请求";
                break;
            case BIND_FAIL_CLEAR:
                msg = "清除数据修复bind失败";
                break;
            case BIND_FAIL_RESTART:
                msg = "bind失败，需要重新bind";
                break;
            case NEED_AUTH_SSO:
                msg = "需要SSO授权";
                break;
            case CALLBACK_RESULT_NULL:
                msg = "回调结果为NULL";
                break;
            case ERR_JOIN_ERROR_LOGIN_FAILED:
                msg = "加入会议自动登录失败";
                break;
            // This case falls through: 1008 and 4020 share one message, so err2string(4020)
            // returns the same text as err2string(1008).
            case ERR_JOIN_ERROR_JOINING:
            case ERR_SERVER_RESOURCE_CONSTRAINT:
                msg = "正在入会中，请勿重复入会";
                break;
            default:
                msg = "未知错误";
                break;
        }
        return msg;
    }
}
