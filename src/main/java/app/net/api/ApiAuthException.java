/*
 * Unchecked exception thrown by ResponseResultFunc when the check-mobile call returns its
 * rejection status; it carries the server's code as a string.
 */
package app.net.api;

import app.share.AppLog;

public class ApiAuthException extends RuntimeException {
    public String code;
    public static final int CODE_USER_MISSING = 100;
    public static final int CODE_WRONG_PASSWORD = 101;


    /**
     * Logs through AppLog under the ApiException label; the one-argument constructor neither sets
     * code nor logs.
     */
    public ApiAuthException(String code, String detailMessage) {
        this(detailMessage);
        this.code = code;
        AppLog.info("exception", "ApiException: " + detailMessage);
    }

    public String getCode() {
        return code;
    }

    public ApiAuthException(String detailMessage) {
        super(detailMessage);
    }

}
