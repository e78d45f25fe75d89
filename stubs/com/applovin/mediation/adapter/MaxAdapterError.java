package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxAdWaterfallInfo;

/** Stand-in for the AppLovin MAX adapter error and its common values. */
public class MaxAdapterError implements MaxError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-5200, "Unspecified Error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-5209, "Internal Error");
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError(-5205, "Not Initialized");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-5206, "Timeout");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-5205, "Ad Not Ready");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getMediatedNetworkErrorCode() {
        return code;
    }

    @Override
    public String getMediatedNetworkErrorMessage() {
        return message;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }

    @Override
    public long getRequestLatencyMillis() {
        return 0;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + code + ", message=" + message + "}";
    }
}
