/*
 * Gives Java callers static entry points for the rewarded ready, opened, load-failed and closed
 * events. The bodies are empty, so the nullable listener is never called back.
 */
package app.ads.rewarded

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

// No-op callbacks: nothing is done besides the non-null checks on the arguments.
object RewardedAdNotifier {
    @JvmStatic
    fun notifyAdReady(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun notifyAdOpened(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    /**
     * The error argument is not read or passed on, so a load failure has no effect here.
     */
    @JvmStatic
    fun notifyAdLoadFailed(listener: LevelPlayRewardedAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        
    }

    @JvmStatic
    fun notifyAdClosed(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }
}
