package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

/** Stand-in for the AppLovin MAX SDK's error object. */
public class MaxErrorImpl implements MaxError {
    private final int code;
    private final String message;
    private final long requestLatencyMillis;
    private MaxAdWaterfallInfo waterfall;

    public MaxErrorImpl(int code, String message) {
        this(code, message, 0);
    }

    public MaxErrorImpl(int code, String message, long requestLatencyMillis) {
        this.code = code;
        this.message = message;
        this.requestLatencyMillis = requestLatencyMillis;
    }

    void setWaterfall(MaxAdWaterfallInfo waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * These two give the MAX code and message themselves, where the SDK gives the mediated
     * network's own.
     */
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
        return waterfall;
    }

    @Override
    public long getRequestLatencyMillis() {
        return requestLatencyMillis;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
