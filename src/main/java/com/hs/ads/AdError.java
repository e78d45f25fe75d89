/*
 * An Exception subclass that carries an integer code from ErrorCode and its own message. The
 * prebuilt constants pair each common code with a fixed text. Callers read the values through
 * getErrorCode and getErrorMessage.
 */
package com.hs.ads;

import android.text.TextUtils;

/**
 * Errors carry a numeric code and message. The static instances are shared, so they are never
 * modified in place.
 */
public class AdError extends Exception {

    /**
     * Because AdError is an Exception, each constant captures its stack trace once, when this
     * class is first initialised, not where it is thrown.
     */
    public static final AdError NETWORK_ERROR
            = new AdError(ErrorCode.NETWORK_ERROR, "Network Error");

    public static final AdError NO_FILL
            = new AdError(ErrorCode.NO_FILL, "No Fill");

    public static final AdError NO_FILL_INTERVAL
            = new AdError(ErrorCode.NO_FILL_INTERVAL, "No Fill, no need to load too frequent ");

    public static final AdError LOAD_TOO_FREQUENTLY
            = new AdError(ErrorCode.LOAD_TOO_FREQUENTLY, "Ad is loading");

    public static final AdError DIS_CONDITION_ERROR
            = new AdError(ErrorCode.DIS_CONDITION, "Ad Show Error");

    public static final AdError PARAMETER_ERROR
            = new AdError(ErrorCode.PARAMETER_ERROR, "Parameter Error");

    public static final AdError SERVER_ERROR
            = new AdError(ErrorCode.SERVER_ERROR, "Server Error");

    public static final AdError INTERNAL_ERROR
            = new AdError(ErrorCode.INTERNAL_ERROR, "Internal Error");

    public static final AdError TIMEOUT_ERROR
            = new AdError(ErrorCode.TIMEOUT, "Time out");

    public static final AdError UNKNOWN_ERROR
            = new AdError(ErrorCode.UNKNOWN, "Unknown error");

    public static final AdError UN_SUPPORT_TYPE_ERROR
            = new AdError(ErrorCode.UN_SUPPORT_TYPE, "Unsupported create type");

    public static final AdError DL_VIDEO_ERROR
            = new AdError(ErrorCode.DL_VIDEO_ERROR, "Download Video Error");

    public static final AdError DL_IMAGE_ERROR
            = new AdError(ErrorCode.DL_IMAGE_ERROR,"Download Image Error");

    public static final AdError AD_EXPIRED
            = new AdError(ErrorCode.AD_EXPIRED, "This Ad is Expired");

    public static final AdError CANCEL_ERROR
            = new AdError(ErrorCode.CANCEL_ERROR, "Cancel Error");

    /**
     * Kept apart from Exception's own message. The constructor does not pass it to super, so
     * getMessage() returns null and getErrorMessage is the accessor to use.
     */
    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMessage) {
        // A null or empty message is stored as "unknown error", so getErrorMessage never returns
        // empty.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "unknown error";
        }
        mErrorCode = errorCode;
        mErrorMsg = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMsg;
    }

    /**
     * Returns a new error with the same code and leaves this one unchanged. This keeps the shared
     * constants intact.
     */
    public AdError setErrorMessage(String message) {
        // Example: NO_FILL.setErrorMessage("slow") gives code 1001 with the text "slow". A null or
        // empty text becomes "unknown error".
        return new AdError(mErrorCode, message);
    }

    @Override
    public String toString() {
        // Formats as "[code = 1001, msg = No Fill]" for NO_FILL.
        return "[code = " + mErrorCode + ", msg = " + mErrorMsg + "]";
    }

    /**
     * Container for error codes
     */
    public interface ErrorCode {

        /**
         * Codes are plain ints, so an AdError can also carry a value outside this list.
         */
        int NETWORK_ERROR = 1000;
        int NO_FILL = 1001;
        int LOAD_TOO_FREQUENTLY = 1002;
        int DIS_CONDITION = 1003;
        int PARAMETER_ERROR = 1005;
        int NO_FILL_INTERVAL = 1011;
        int SERVER_ERROR = 2000;
        int INTERNAL_ERROR = 2001;
        int TIMEOUT = 2002;
        /**
         * There is no AdError constant for this code. Build one with new
         * AdError(ErrorCode.INITIALIZE_ERROR, msg).
         */
        int INITIALIZE_ERROR = 2003;
        int UNKNOWN = 3000;
        int UN_SUPPORT_TYPE = 3003;
        int DL_VIDEO_ERROR = 3004;
        int AD_EXPIRED = 3005;
        int DL_IMAGE_ERROR = 3006;


        /**
         * Has a static AdError instance above, CANCEL_ERROR.
         */
        int CANCEL_ERROR = 4002;
    }
}
