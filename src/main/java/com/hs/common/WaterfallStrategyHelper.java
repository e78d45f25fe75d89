/*
 * Chooses which waterfall items a placement should request next. Strict serial mode only ever
 * looks at the head item. Every other mode fills up to a configured number of parallel slots,
 * counting items already running, and stops at the first candidate whose eCPM does not beat the
 * first succeeded item.
 */
package com.hs.common;

import androidx.annotation.NonNull;

import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.core.AdLoadStrategy;
import com.hs.config.ConfigParseHelper;
import com.hs.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class WaterfallStrategyHelper {
    private static final String TAG = "WaterfallStrategyHelper";

    @NonNull
    public static List<AdInfo> findNextItems(String unitId, List<AdInfo> adInfoList, AdLoadStrategy.AdLoadMode loadMode,
                                             boolean isAdFormat, boolean isPreload, AdFormat adFormat) {
        List<AdInfo> nextItems;
        if (loadMode == AdLoadStrategy.AdLoadMode.SERIAL_STRICT) {
            nextItems = findNextSerialItem(adInfoList);
        } else {
            nextItems = findNextParallelItems(unitId, adInfoList, isAdFormat, isPreload, adFormat);
        }
        return nextItems;
    }

    @NonNull
    private static List<AdInfo> findNextParallelItems(String logTag, List<AdInfo> adInfoList,
                                                      boolean isAdFormat, boolean isPreload, AdFormat adFormat) {
        List<AdInfo> nextParallelItems = new ArrayList<>();
        int parallelRequestCount;
        // A preload gets a single slot; otherwise the count comes from config keyed by logTag, and
        // a count of 0 returns nothing.
        if (isPreload) {
            parallelRequestCount = 1;
        } else {
            parallelRequestCount = ConfigParseHelper.getParallelRequestCount(logTag);
        }
        Logger.d(TAG, "findNextParallelItems unitId= %1s, maxParallelCount =%2s, isPreload = %3s", logTag,
                parallelRequestCount, isPreload);

        if (parallelRequestCount == 0) {
            return new ArrayList<>();
        }
        int runningItemCount = 0;
        boolean hasLoadingItem = false;
        boolean isSetFirstBidding = false;
        AdInfo firstBiddingAdInfo = null;
        AdInfo reference = null;

        // Outside banners, an unfinished first-bidding item takes a slot before the ordered walk,
        // but it is returned only while still idle; if it is already running it just counts as
        // busy.
        if (adFormat != AdFormat.BANNER) {
            for (AdInfo adInfo : adInfoList) {
                if (adInfo.isFirstBidding()) {
                    firstBiddingAdInfo = adInfo;
                    break;
                }
            }
            if (firstBiddingAdInfo != null && !firstBiddingAdInfo.hasFinished()) {
                isSetFirstBidding = true;
                runningItemCount += 1;
                if (firstBiddingAdInfo.isIdle()) {
                    nextParallelItems.add(firstBiddingAdInfo);
                }
                hasLoadingItem = true;
                Logger.d(TAG, "add firstBiddingAdInfo nextParallelItems.size()=%1$s, runningItemCount= %2$s", nextParallelItems.size(), runningItemCount);
            }
        }
        // Example with 2 slots, [first-bidding idle, A idle, B idle] and no successes:
        // first-bidding is added (1 busy) and skipped in the loop, A is added (2 busy), and the
        // loop stops before B, returning [first-bidding, A].
        for (AdInfo adInfo : adInfoList) {
            if (runningItemCount == parallelRequestCount || nextParallelItems.size() == parallelRequestCount) {
                break;
            }
            if (adInfo.hasSucceed()) {
                // The first succeeded item sets the eCPM bar that later candidates must beat.
                if (reference == null) {
                    reference = adInfo;
                }
                //fast return的处理
                if (nextParallelItems.size() == 0 && runningItemCount == 0) {
                    // When nothing is picked or running yet, the succeeded item is returned alone
                    // and selection stops.
                    nextParallelItems.add(adInfo);
                    break;
                }
            }
            // first bidding 存在后 其他Bidding平台过滤
            if (adInfo.isFirstBidding() && isSetFirstBidding) {
                continue;
            }
            if (adInfo.isRunning()) {
                runningItemCount += 1;
                hasLoadingItem = true;
            }
            if (!adInfo.isIdle()) {
                continue;
            }
            // With isAdFormat set and nothing loading or picked yet, the first idle item is taken
            // regardless of eCPM.
            if (isAdFormat && !hasLoadingItem && nextParallelItems.isEmpty()) {
                nextParallelItems.add(adInfo);
            } else {
                // A candidate must beat the reference eCPM strictly; a tie or lower value stops
                // the walk, as do full slots.
                boolean hasLargerECPM = reference == null || reference.getEcpm() < adInfo.getEcpm();
                if (runningItemCount >= parallelRequestCount || nextParallelItems.size() >= parallelRequestCount || !hasLargerECPM) {
                    break;
                }
                nextParallelItems.add(adInfo);
            }
            // Each picked item also occupies a slot for the capacity checks.
            runningItemCount += 1;
        }
        return nextParallelItems;
    }

    @NonNull
    private static List<AdInfo> findNextSerialItem(List<AdInfo> adInfoList) {
        List<AdInfo> nextSerialItem = new ArrayList<>();
        // Only the head item is examined: it is returned if idle or finished, nothing is returned
        // while it is running, and an empty list gives an empty result.
        for (AdInfo adInfo : adInfoList) {
            if (adInfo.isIdle() || adInfo.hasFinished()) {
                nextSerialItem.add(adInfo);
            }
            break;
        }
        return nextSerialItem;
    }
}
