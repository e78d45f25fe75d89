/*
 * Immutable pair of an integer code and a message, with shared instances for common download
 * failures.
 */
package ads.vast;

import android.text.TextUtils;

public class ErrorCode {
    public static final ErrorCode networkError = new ErrorCode(1000, "Network Error");
    public static final ErrorCode fileSizeError = new ErrorCode(2000, "File size < 0");
    public static final ErrorCode urlError = new ErrorCode(3000, "url error");
    public static final ErrorCode paramsError = new ErrorCode(4000, "params error");
    public static final ErrorCode exception = new ErrorCode(5000, "exception");
    public static final ErrorCode ioException = new ErrorCode(5001, "io exception");

    private final int code;
    private final String message;

    public ErrorCode(int code, String message) {
        // Null and empty messages both become "Unknown Error", so getMessage never returns either.
        // For example, new ErrorCode(7, "") keeps code 7 with that message.
        if (TextUtils.isEmpty(message)) {
            message = "Unknown Error";
        }
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
