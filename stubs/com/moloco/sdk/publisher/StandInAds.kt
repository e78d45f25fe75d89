// Stand-in for the Moloco SDK (not served): the ads Moloco's factories hand out. A load answers with an
// ad for the ad unit it was created for (or an error for a bad bid response); a show calls the listener
// back in the SDK's order. Callbacks arrive on the main thread, as the SDK delivers them.
package com.moloco.sdk.publisher

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.json.JSONException
import org.json.JSONObject

private const val NETWORK = "Moloco"

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun onMain(block: () -> Unit) {
    mainHandler.post(block)
}

/** The loading every stand-in ad shares: by ad unit, or from a bid response. */
class StandInAdLoader(val adUnitId: String) {
    var loadedAd: MolocoAd? = null
        private set
    var displayManager: String? = null
        private set

    /**
     * The Moloco SDK fetches the ad itself; this stub makes no request, only reads a price from
     * the bid response, and succeeds whenever Moloco is initialised.
     */
    fun loadBidResponse(bidResponseJson: String, listener: AdLoad.Listener?) {
        val price = try {
            val json = JSONObject(bidResponseJson)
            if (json.has("price")) json.getDouble("price").toFloat() else null
        } catch (e: JSONException) {
            val error = MolocoAdError(NETWORK, adUnitId, MolocoAdError.ErrorType.AD_BID_PARSE_ERROR,
                "Bid response is not JSON: ${e.message}")
            onMain { listener?.onAdLoadFailed(error) }
            return
        }
        finish(MolocoAd(NETWORK, adUnitId, price), listener)
    }

    fun loadAdUnit(userId: String?, displayManagerName: String, displayManagerVersion: String, listener: AdLoad.Listener?) {
        displayManager = "$displayManagerName/$displayManagerVersion"
        finish(MolocoAd(NETWORK, adUnitId, null), listener)
    }

    private fun finish(ad: MolocoAd, listener: AdLoad.Listener?) {
        if (!Moloco.isInitialized()) {
            val error = MolocoAdError(NETWORK, adUnitId, MolocoAdError.ErrorType.SDK_NOT_INITIALIZED, "SDK is not initialized")
            onMain { listener?.onAdLoadFailed(error) }
            return
        }
        loadedAd = ad
        onMain { listener?.onAdLoadSuccess(ad) }
    }

    /** Hands the loaded ad to a show and forgets it (an ad shows once), or null when nothing is loaded. */
    fun takeForShow(): MolocoAd? {
        val ad = loadedAd
        loadedAd = null
        return ad
    }

    fun notLoadedError() = MolocoAdError(NETWORK, adUnitId, MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED,
        "Ad is not loaded")

    fun clear() {
        loadedAd = null
    }
}

/** Common to the stand-in ads: the AdLoad side, delegated to the loader. */
interface StandInAd : AdLoad {
    val loader: StandInAdLoader
}

class StandInInterstitialAd(adUnitId: String) : InterstitialAd, StandInAd {
    override val loader = StandInAdLoader(adUnitId)
    override val isLoaded: Boolean get() = loader.loadedAd != null

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) =
        loader.loadBidResponse(bidResponseJson, listener)

    /**
     * The Moloco SDK opens a full-screen ad here; this stub shows nothing and reports shown and
     * then hidden at once.
     */
    override fun show(listener: AdShowListener?) {
        val ad = loader.takeForShow()
        onMain {
            if (ad == null) {
                listener?.onAdShowFailed(loader.notLoadedError())
            } else {
                listener?.onAdShowSuccess(ad)
                listener?.onAdHidden(ad)
            }
        }
    }

    override fun destroy() = loader.clear()
}

class StandInRewardedInterstitialAd(adUnitId: String) : RewardedInterstitialAd, StandInAd {
    override val loader = StandInAdLoader(adUnitId)
    override val isLoaded: Boolean get() = loader.loadedAd != null

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) =
        loader.loadBidResponse(bidResponseJson, listener)

    /**
     * Nothing is played in this stub: every callback, the reward included, fires at once in one
     * posted block.
     */
    override fun show(listener: RewardedInterstitialAdShowListener?) {
        val ad = loader.takeForShow()
        onMain {
            if (ad == null) {
                listener?.onAdShowFailed(loader.notLoadedError())
            } else {
                listener?.onAdShowSuccess(ad)
                listener?.onRewardedVideoStarted(ad)
                listener?.onRewardedVideoCompleted(ad)
                listener?.onUserRewarded(ad)
                listener?.onAdHidden(ad)
            }
        }
    }

    override fun destroy() = loader.clear()
}

/** A banner view: once loaded and attached to a window it reports its impression to [adShowListener]. */
abstract class Banner(context: Context) : FrameLayout(context), AdLoad, Destroyable {
    var adShowListener: AdShowListener? = null
}

class StandInBanner(context: Context, adUnitId: String) : Banner(context), StandInAd {
    override val loader = StandInAdLoader(adUnitId)
    override val isLoaded: Boolean get() = loader.loadedAd != null
    private var shownAd: MolocoAd? = null

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) =
        loader.loadBidResponse(bidResponseJson, listener)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val ad = loader.loadedAd ?: return
        if (shownAd !== ad) {
            shownAd = ad
            adShowListener?.onAdShowSuccess(ad)
        }
    }

    override fun performClick(): Boolean {
        loader.loadedAd?.let { adShowListener?.onAdClicked(it) }
        return super.performClick()
    }

    override fun destroy() {
        loader.clear()
        adShowListener = null
    }
}

/** A native ad for mediation: its assets come from the bid response (title, description, ...). */
abstract class NativeAdForMediation : AdLoad, Destroyable {
    var title: String? = null
        protected set
    var description: String? = null
        protected set
    var sponsorText: String? = null
        protected set
    var callToActionText: String? = null
        protected set
    var rating: Float? = null
        protected set
    var iconUri: String? = null
        protected set
    var mainImageUri: String? = null
        protected set
    var video: View? = null
        protected set

    var interactionListener: InteractionListener? = null

    interface InteractionListener {
        fun onImpressionHandled()
        fun onGeneralClickHandled()
    }

    fun handleImpression() {
        interactionListener?.onImpressionHandled()
    }

    fun handleGeneralAdClick() {
        interactionListener?.onGeneralClickHandled()
    }

    fun handleMainImageClick() {
        interactionListener?.onGeneralClickHandled()
    }
}

class StandInNativeAd(adUnitId: String) : NativeAdForMediation(), StandInAd {
    override val loader = StandInAdLoader(adUnitId)
    override val isLoaded: Boolean get() = loader.loadedAd != null

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        try {
            val json = JSONObject(bidResponseJson)
            title = json.optString("title").ifEmpty { null }
            description = json.optString("description").ifEmpty { null }
            sponsorText = json.optString("sponsor").ifEmpty { null }
            callToActionText = json.optString("cta").ifEmpty { null }
            iconUri = json.optString("icon").ifEmpty { null }
            mainImageUri = json.optString("image").ifEmpty { null }
            if (json.has("rating")) rating = json.getDouble("rating").toFloat()
        } catch (ignored: JSONException) {
            // the loader reports the parse error
        }
        loader.loadBidResponse(bidResponseJson, listener)
    }

    override fun destroy() {
        loader.clear()
        interactionListener = null
    }
}
