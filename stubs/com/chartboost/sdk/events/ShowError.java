// Stand-in for the Chartboost show error.
package com.chartboost.sdk.events;

public class ShowError {
    public enum Code {
        INTERNAL, SESSION_NOT_STARTED, AD_ALREADY_VISIBLE, INTERNET_UNAVAILABLE, PRESENTATION_FAILURE, NO_CACHED_AD,
        BANNER_DISABLED, BANNER_VIEW_IS_DETACHED
    }

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ShowError{" + code + "}";
    }
}
