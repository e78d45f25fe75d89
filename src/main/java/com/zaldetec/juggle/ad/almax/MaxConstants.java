/*
 * Error message texts for a 65-second request timeout and for a load rejected while one is
 * running.
 */
package com.zaldetec.juggle.ad.almax;

public class MaxConstants {
    public static final class ErrorMsg {
        public static final String REQUEST_TIMEOUT_65S = "max request timeout!!! time is 65s";
        public static final String AD_IS_LOADING = "ad is loading, this call to load is invalid";
    }
}
