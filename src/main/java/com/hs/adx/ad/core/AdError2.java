/*
 * Fixed error values for ad rendering, each pairing an ErrorCode with a short message that the
 * constructor passes unchanged to AdError. The constants are single shared instances, so a check
 * by reference matches only errors taken from them, while a check of the error code also matches
 * errors built with the public constructor.
 */
package com.hs.adx.ad.core;

/**
 * AdError as the rendering side (full-screen views, web views, banner views) reports it. Same codes
 * and messages as AdError, so it can be handed on wherever an AdError is expected.
 */
public class AdError2 extends AdError {

    public static final AdError2 NO_FILL
            = new AdError2(ErrorCode.NO_FILL, "No Fill");

    public static final AdError2 DIS_CONDITION_ERROR
            = new AdError2(ErrorCode.DIS_CONDITION, "Ad Show Error");

    public static final AdError2 PARAMETER_ERROR
            = new AdError2(ErrorCode.PARAMETER_ERROR, "Parameter Error");

    public static final AdError2 INTERNAL_ERROR
            = new AdError2(ErrorCode.INTERNAL_ERROR, "Internal Error");

    public static final AdError2 UNKNOWN_ERROR
            = new AdError2(ErrorCode.UNKNOWN, "Unknown error");

    public static final AdError2 UN_SUPPORT_TYPE_ERROR
            = new AdError2(ErrorCode.UN_SUPPORT_TYPE, "Unsupported create type");

    public static final AdError2 DL_VIDEO_ERROR
            = new AdError2(ErrorCode.DL_VIDEO_ERROR, "Download Video Error");

    public static final AdError2 DL_IMAGE_ERROR
            = new AdError2(ErrorCode.DL_IMAGE_ERROR, "Download Image Error");

    public AdError2(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
