/*
 * Carries an ad's network, type, ids, placement, DSP and revenue into the ad quality layer, for
 * example into ADStatusHelper.
 */
package com.fenletra.sdk.common.wadconfig;

import androidx.annotation.Keep;

/**
 * The ad as the ad quality layer sees it: the network that served it, its type and the ids of its
 * unit and creative. Plain fields, filled by the app from its own ad settings.
 */
@Keep
public class AdqWAdConfig {
    /**
     * Strings start as "", so unset fields read as empty. They can still be set to null, which
     * ADStatusHelper maps back to "".
     */
    public String networkName = "";
    public String adType = "";
    public String adUnitId = "";
    public String adCreateId = "";
    public String adCreateReviewId = "";
    public String networkPlacement = "";
    public String dspName = "";
    public double revenue;
}
