package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services sign-in: its status codes. */
public final class GoogleSignInStatusCodes {
    public static final int INTERNAL_ERROR = 8;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    private GoogleSignInStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SIGN_IN_FAILED:
                return "A non-recoverable sign in failure occurred";
            case SIGN_IN_CANCELLED:
                return "Sign in action cancelled";
            case SIGN_IN_CURRENTLY_IN_PROGRESS:
                return "Sign-in in progress";
            default:
                // The SDK names common codes such as 8 here; this stub reports any other code as
                // unknown.
                return "unknown status code: " + statusCode;
        }
    }
}
