package com.google.ads.mediation.fyber;

/**
 * Stand-in for the Google Mobile Ads Fyber mediation adapter: only its type is named here, by the
 * start-up trace hooks.
 */
public class FyberMediationAdapter {
}
