// Stand-in for the Moloco SDK (not served): ad loading, show listeners and the full-screen ad types.
package com.moloco.sdk.publisher

interface AdLoad {
    /** Loads from a bid response (JSON); its "price" becomes the ad's revenue. */
    fun load(bidResponseJson: String, listener: Listener?)

    val isLoaded: Boolean

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdClicked(molocoAd: MolocoAd)
    fun onAdHidden(molocoAd: MolocoAd)
}

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onRewardedVideoStarted(molocoAd: MolocoAd)
    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
    fun onUserRewarded(molocoAd: MolocoAd)
}

interface Destroyable {
    fun destroy()
}

interface FullscreenAd<L : AdShowListener> : AdLoad, Destroyable {
    fun show(listener: L?)
}

interface InterstitialAd : FullscreenAd<AdShowListener>

interface RewardedInterstitialAd : FullscreenAd<RewardedInterstitialAdShowListener>
