/*
 * Chooses how a Moloco fullscreen ad loads. A null, empty or whitespace-only adm uses loadAd with
 * the ad unit, user and display-manager details. Any other adm is passed straight to load, and
 * those details go unused.
 */
package com.google.ads.mediation.moloco

import android.content.Context

import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

internal fun com.moloco.sdk.publisher.FullscreenAd<in RewardedInterstitialAdShowListener>.loadFullscreenAd(
    adUnitId: String,
    userId: String?,
    displayManagerName: String,
    displayManagerVersion: String,
    adFormatType: AdFormatType,
    context: Context,
    loadListener: AdLoad.Listener,
    adm: String?,
) {
    // For example, an adm of "  " takes this first branch.
    if (adm.isNullOrBlank()) {
        this.loadAd(
            context = context,
            format = adFormatType,
            adUnitId = adUnitId,
            userId = userId,
            displayManagerName = displayManagerName,
            displayManagerVersion = displayManagerVersion,
            loadListener = loadListener
        )
    } else {
        this.load(adm, loadListener)
    }
}
