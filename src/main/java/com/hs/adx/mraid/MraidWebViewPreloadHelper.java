/*
 * Chooses which preloaded WebView, if any, an ad should use. Only ads that are MRAID creatives
 * with a playable end-card template qualify. Qualifying interstitial ads are routed to
 * InterWebViewPreloader and rewarded ads to RewardWebViewPreloader, both for preloading and for
 * release, and all other formats are ignored.
 */
package com.hs.adx.mraid;

import android.content.Context;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.log.Logger;

public class MraidWebViewPreloadHelper {
    private static final String TAG = "MraidWebViewPreloadHelper";

    /**
     * 是否是纯playable广告
     */
    public static boolean isPurePlayableAd(AdData adData) {
        // Both checks must pass: the creative must be MRAID, and its playable data must exist and
        // use the end-card template.
        if (CreativeType.isMRAID(adData)) {
            PlayableData playableData = adData.getPlayable();
            return playableData != null && CreativeType.isPlayableEndCardTemplate(playableData.getPlayableTmpl());
        }

        return false;
    }

    // 预加载playable
    public static void preloadWebView(Context context, AdData adData) {
        if (!isPurePlayableAd(adData)) {
            Logger.d(TAG, "preloadWebView return no pure palyable ad");
            return;
        }

        // Any format other than interstitial or rewarded returns without preloading.
        AdFormat adFormat = adData.getFormat();
        if (adFormat == AdFormat.INTERSTITIAL) {
            InterWebViewPreloader.preloadInterWebview(context, adData);
        } else if (adFormat == AdFormat.REWARDED_AD) {
            RewardWebViewPreloader.preloadRewardWebview(context, adData);
        }
    }

    public static void releasePreloadWebView(AdData adData) {
        if (!isPurePlayableAd(adData)) {
            Logger.d(TAG, "releasePreloadWebView return no pure palyable ad");
            return;
        }

        AdFormat adFormat = adData.getFormat();
        // Release mirrors preload, so destroying here frees the same per-format static view that
        // preloadWebView filled.
        if (adFormat == AdFormat.INTERSTITIAL) {
            InterWebViewPreloader.destroy();
        } else if (adFormat == AdFormat.REWARDED_AD) {
            RewardWebViewPreloader.destroy();
        }
    }
}
