package com.bugsnag.android;

/** Stand-in for Bugsnag's Stackframe (Bugsnag's SDK is not served here): one frame of an error's stack trace. */
public class Stackframe {
    /**
     * Final, with no setters, unlike Bugsnag's Stackframe, whose method, file and line number an
     * error callback can change.
     */
    private final String method;
    private final String file;
    private final Number lineNumber;

    public Stackframe(String method, String file, Number lineNumber) {
        this.method = method;
        this.file = file;
        this.lineNumber = lineNumber;
    }

    public String getMethod() {
        return method;
    }

    public String getFile() {
        return file;
    }

    public Number getLineNumber() {
        return lineNumber;
    }
}
