/*
 * Loads a fullscreen ad through one of two paths, chosen by whether a server-bidding payload is
 * present: the adapter-level loadAd helper, or the ad's own load method.
 */
package com.google.ads.mediation.moloco

import android.app.Activity
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

fun FullscreenAd<in RewardedInterstitialAdShowListener>.loadFullscreenAd(
    adUnitId: String,
    adMarkup: String?,
    displayManagerName: String,
    displayManagerVersion: String,
    adFormatType: AdFormatType,
    activity: Activity,
    loadListener: AdLoad.Listener,
    serverBidding: String?,
) {
    // A whitespace-only payload such as "  " counts as blank and goes to loadAd; the bidding path
    // passes only the payload and listener, ignoring adMarkup and the display-manager fields.
    if (serverBidding.isNullOrBlank()) loadAd(
        activity,
        adFormatType,
        adUnitId,
        adMarkup,
        displayManagerName,
        displayManagerVersion,
        loadListener
    )
    else load(serverBidding, loadListener)
}
