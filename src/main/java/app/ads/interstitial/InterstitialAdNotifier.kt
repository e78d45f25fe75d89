/*
 * Gives Java callers static entry points for the interstitial ready, opened, load-failed and
 * closed events. Every body is empty, so a passed listener is never called and a null listener
 * changes nothing.
 */
package app.ads.interstitial

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

// No-op callbacks: nothing is done besides the non-null checks on the arguments.
object InterstitialAdNotifier {
    @JvmStatic
    fun notifyAdReady(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun notifyAdOpened(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    }

    /**
     * The error and ad info are accepted but not forwarded anywhere, so a failed load causes no
     * callback.
     */
    @JvmStatic
    fun notifyAdLoadFailed(listener: LevelPlayInterstitialAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        
    }

    @JvmStatic
    fun notifyAdClosed(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    }
}
