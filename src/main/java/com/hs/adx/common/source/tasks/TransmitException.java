/*
 * Carries an int code and a message into ModuleException. CodeToString gives the default message
 * for the one-argument constructor, so TransmitException(CANCELED) has the message "canceled".
 */
package com.hs.adx.common.source.tasks;

/**
 * Failure of a source download, with a code naming what went wrong.
 */
public class TransmitException extends ModuleException {
    public static final int UNKNOWN = 0;
    public static final int HTTP_STATUS = 1;
    public static final int CONTENT_LENGTH = 2;
    public static final int IO_ERROR = 3;
    public static final int CANCELED = 4;
    public static final int FILE_ERROR = 12;
    public static final int PREPARE_FAILED = 18;
    public static final int TIMEOUT = 19;

    public TransmitException(int code) {
        super(code, CodeToString(code));
    }

    public TransmitException(int code, String detailMessage) {
        // The detail message replaces the default text of the code.
        super(code, detailMessage);
    }

    /**
     * The reason is kept as the cause, so both the message and the reason show in logs.
     */
    public TransmitException(int code, String detailMessage, String reason) {
        super(code, detailMessage, new Exception(reason));
    }

    public static String CodeToString(int code) {
        switch (code) {
            case HTTP_STATUS:
                return "bad http status";
            case CONTENT_LENGTH:
                return "bad content length";
            case IO_ERROR:
                return "io error";
            case CANCELED:
                return "canceled";
            case FILE_ERROR:
                return "file error";
            case PREPARE_FAILED:
                return "prepare failed";
            case TIMEOUT:
                return "timeout";
            // UNKNOWN, and any code without a case here such as 5, reads as "unknown error".
            default:
                return "unknown error";
        }
    }
}
