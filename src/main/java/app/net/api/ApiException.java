/*
 * Unchecked exception for a server reply whose code marks failure, thrown by BaseResultFunc and
 * ResponseResultFunc with the reply's code and message.
 */
package app.net.api;

import app.share.AppLog;

public class ApiException extends RuntimeException {
    public String code;
    public static final int CODE_USER_MISSING = 100;
    public static final int CODE_WRONG_PASSWORD = 101;

    /**
     * Maps the two numeric constants to fixed user-facing messages, and any other number to the
     * default message. The code field is a String, so it has to be parsed before this lookup can
     * use it.
     */
    public static String messageForCode(int code) {
        switch (code) {
            case CODE_USER_MISSING:
                return "该用户不存在";
            case CODE_WRONG_PASSWORD:
                return "密码错误";
            default:
                return "未知错误";
        }
    }

    public ApiException(String code, String detailMessage) {
        this(detailMessage);
        this.code = code;
        AppLog.info("exception", "ApiException: " + detailMessage);
    }

    public String getCode() {
        return code;
    }

    /**
     * Leaves code null and writes no log.
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
    }

}
