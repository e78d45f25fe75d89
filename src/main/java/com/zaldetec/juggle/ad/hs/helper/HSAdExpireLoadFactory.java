/*
 * Chooses which singleton ad manager reloads an expired preloaded ad, keyed by unit id. The ids
 * come from AdUnitIdHelper, so the choice follows the current test-server setting. Each returned
 * manager is used through AdExpiredLoadListener.
 */
package com.zaldetec.juggle.ad.hs.helper;

import com.zaldetec.juggle.ad.hs.type.interstitial.HsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.interstitial.OneHsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.interstitial.TwoHsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.HsRewardAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.OneHsRewardAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.TwoHsRewardAdManager;
import com.hs.utils.log.Logger;

/**
 * 预加载广告过期加载工厂类
 */
public class HSAdExpireLoadFactory {
    private static final String TAG = "HSAdExpireLoadFactory";

    /**
     * Checks interstitial ids first, then reward ids. The first equal id wins, and a null id
     * matches nothing.
     */
    public static AdExpiredLoadListener getAdExpireImpl(String adUnitID) {
        Logger.d(TAG, "getAdExpireImpl unitId = " + adUnitID);
        if (AdUnitIdHelper.getInterUnitId().equals(adUnitID)) {
            return HsInterstitialAdManager.getInstance();
        } else if (AdUnitIdHelper.getInterOneUnitId().equals(adUnitID)) {
            return OneHsInterstitialAdManager.getInstance();
        } else if (AdUnitIdHelper.getInterTwoUnitId().equals(adUnitID)) {
            return TwoHsInterstitialAdManager.getInstance();
        } else if (AdUnitIdHelper.getRewardUnitId().equals(adUnitID)) {
            return HsRewardAdManager.getInstance();
        } else if (AdUnitIdHelper.getRewardOneUnitId().equals(adUnitID)) {
            return OneHsRewardAdManager.getInstance();
        } else if (AdUnitIdHelper.getRewardTwoUnitId().equals(adUnitID)) {
            return TwoHsRewardAdManager.getInstance();
        } else {
            return null;
        }
    }
}
