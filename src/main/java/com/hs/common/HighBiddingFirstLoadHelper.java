/*
 * Records, by format name, that a highest-bid load has been requested. Combined with the SDK's
 * test-group flags, this decides whether the next interstitial or rewarded load should be treated
 * as the first high-bid load. setHasRequestBiddingAd marks a format, and
 * isShouldLoadFirstHighBidAd reads that mark.
 */
package com.hs.common;

import com.hs.ads.base.AdFormat;
import com.hs.api.HsAdSdk;
import com.hs.utils.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class HighBiddingFirstLoadHelper {
    private static final String TAG = "HighBiddingFirstLoadHelper";

    /**
     * Created on the first mark and never cleared here, so a recorded format stays recorded for
     * the life of the process.
     */
    private static CopyOnWriteArrayList<String> mList;
    public static boolean getHasRequestVideoBiddingAd(AdFormat adFormat) {
        if (mList == null) {
            return false;
        }
        return mList.contains(adFormat.getName());
    }

    /**
     * 获取是否为第一次最高bidding加载视频广告.
     */
    public static boolean isShouldLoadFirstHighBidAd(AdFormat adFormat) {
        Logger.d(TAG, "isShouldLoadFirstHighBidAd adFormat=%1$s, isInterTestGroup= %2$s, isRewardTestGroup= %3$s, videoBiddingHasRequested= %4$s",
                adFormat.getName(), HsAdSdk.isInterBiddingLoadLogicTestGroup(),
                HsAdSdk.isRewardBiddingLoadLogicTestGroup(),
                getHasRequestVideoBiddingAd(adFormat));
        if (AdFormat.INTERSTITIAL == adFormat) {
            // Outside the test group this is always true. Inside it, the result is true only until
            // the format is marked. For example, test group plus an already-marked interstitial
            // gives false.
            return !HsAdSdk.isInterBiddingLoadLogicTestGroup() || !getHasRequestVideoBiddingAd(adFormat);
        } else if (AdFormat.REWARDED_AD == adFormat) {
            return !HsAdSdk.isRewardBiddingLoadLogicTestGroup() || !getHasRequestVideoBiddingAd(adFormat);
        }
        // Formats other than interstitial and rewarded, such as banner, always get false.
        return false;
    }

    /**
     * 标记已经加载最高bidding加载视频广告.
     */
    public static void setHasRequestBiddingAd(AdFormat adFormat) {
        if (mList == null) {
            mList = new CopyOnWriteArrayList<>();
        }
        if (!mList.contains(adFormat.getName())) {
            mList.add(adFormat.getName());
        }
    }

}
