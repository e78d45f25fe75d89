/*
 * Holds the ad sources configured for one unit id and tracks one load attempt over them. Entries
 * from the JSON "wfs" array go to the waterfall list when their mediation type equals
 * MediationTypeEnum.HS, or to the mediation list when it is higher. Both lists are guarded by
 * synchronizing on the list itself. When setLoadTiming moves to START_LOAD or later, a session
 * opens once and its id and start time are stamped into every item; when setLoadStatus reaches
 * succeed or failed, the session closes once. In between, findNextWaterfallItems asks
 * WaterfallStrategyHelper which items to request, and markFastFinished or
 * updateFastReturnLayerInfo can end the attempt early.
 */
package com.hs.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdSize;
import com.hs.ads.core.AdLoadStrategy;
import com.hs.config.ConfigParseHelper;
import com.hs.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacementStrategy {
    private static final String TAG = "LoaderManager.PS";
    private final String mUnitId;
    /**
     * Random id fixed for this instance and handed to every parsed AdInfo, so each strategy built
     * for the same unit id carries a new one.
     */
    private final String mRId;
    /**
     * Waterfall items in config order; list position decides the order in which
     * WaterfallStrategyHelper considers them, and updateFastReturnLayerInfo can move one to the
     * head.
     */
    private final List<AdInfo> mWaterfallItemsList = new ArrayList<>();
    private final List<AdInfo> mMediationItemsList = new ArrayList<>();
    /**
     * -1 means no status has been set yet; isFinished treats only the succeed and failed codes as
     * final.
     */
    protected int mLoadStatus = -1;
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
    protected AdLoadStrategy.AdLoadMode mLoadMode = AdLoadStrategy.AdLoadMode.SERIAL_SOFT;
    private AdFormat mAdFormat;
    private AdSize mAdSize;
    private long mLoadTimestamp;
    private boolean hasFastFinished;
    private String fastFinishedReason = "nil";
    private long mStartLoadTime;
    private long mEndLoadTime;
    /**
     * Session id created by onStartLoad; it stays null until the session opens.
     */
    private String mSId;

    public PlacementStrategy(String unitId, AdFormat adFormat) {
        mUnitId = unitId;
        mAdFormat = adFormat;
        mRId = UUID.randomUUID().toString();
    }

    /**
     * Without a "wfs" key both lists stay empty, so isValid reports false and
     * PlacementStrategyManager discards the instance.
     */
    public PlacementStrategy(String unitId, AdFormat adFormat, JSONObject jsonObject) {
        mUnitId = unitId;
        mAdFormat = adFormat;
        mRId = UUID.randomUUID().toString();
        if (jsonObject.has("wfs")) {
            parseItems(adFormat, jsonObject);
        }
    }

    /**
     * A nonzero start time means the session is already open, so later timing changes never issue
     * a second session id.
     */
    private void onStartLoad() {
        if (mStartLoadTime > 0) {
            return;
        }
        mSId = UUID.randomUUID().toString();
        mStartLoadTime = System.currentTimeMillis();
        for (AdInfo adInfo : mWaterfallItemsList) {
            adInfo.onPlacementStartLoad(mSId);
        }
        for (AdInfo adInfo : mMediationItemsList) {
            adInfo.onPlacementStartLoad(mSId);
        }
    }

    /**
     * Runs at most once, because mEndLoadTime is set only after every item has received the final
     * timing and mode names.
     */
    private void onStartLoadEnd() {
        if (mEndLoadTime > 0) {
            return;
        }
        synchronized (mWaterfallItemsList) {
            for (AdInfo adInfo : mWaterfallItemsList) {
                adInfo.onPlacementStartEnd(mLoadTiming.getName(), mLoadMode.getName());
            }
        }
        synchronized (mMediationItemsList) {
            for (AdInfo adInfo : mMediationItemsList) {
                adInfo.onPlacementStartEnd(mLoadTiming.getName(), mLoadMode.getName());
            }
        }
        mEndLoadTime = System.currentTimeMillis();
    }

    /**
     * Items are gathered in local lists and added only after the whole array parses, so an
     * exception midway is swallowed and leaves both lists as they were.
     */
    private void parseItems(AdFormat adFormat, JSONObject cacheConfig) {
        try {
            JSONArray wfsJsonArray = cacheConfig.getJSONArray("wfs");
            List<AdInfo> wItems = new ArrayList<>();
            List<AdInfo> mItems = new ArrayList<>();
            boolean hasDefaultBidding = false;
            for (int i = 0; i < wfsJsonArray.length(); i++) {
                JSONObject itemJson = wfsJsonArray.getJSONObject(i);
                AdInfo adInfo = new AdInfo(mUnitId, mRId, itemJson);
                // Items whose mediation type is below the HS type match neither branch and are
                // dropped.
                if (MediationTypeEnum.HS.getType() == adInfo.getMediationType()) {
                    // Only the first bidding HS item in a non-banner format is marked
                    // first-bidding; e.g. an interstitial with [bidding A, bidding B] gives A true
                    // and B false, while a banner gives both false.
                    if (adInfo.isBidding() && !hasDefaultBidding && adFormat != AdFormat.BANNER) {
                        adInfo.setIsFirstBidding(true);
                        hasDefaultBidding = true;
                    } else {
                        adInfo.setIsFirstBidding(false);
                    }
                    wItems.add(adInfo);
                } else if (adInfo.getMediationType() > MediationTypeEnum.HS.getType()) {
                    mItems.add(adInfo);
                }
            }
            mWaterfallItemsList.addAll(wItems);
            mMediationItemsList.addAll(mItems);
            if (Logger.isDebugging()) {
                sortWaterfallItems();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stamps each waterfall item with its current list position; an empty list is left alone.
     */
    private void sortWaterfallItems() {
        synchronized (mWaterfallItemsList) {
            if (mWaterfallItemsList.size() < 1) {
                return;
            }
            for (int i = 0; i < mWaterfallItemsList.size(); i++) {
                AdInfo adInfo = mWaterfallItemsList.get(i);
                adInfo.setIndex(i);
            }
        }
    }

    @NonNull
    public List<AdInfo> findNextWaterfallItems(String logTag, boolean isAdFormat, boolean isPreload) {
        List<AdInfo> nextWaterfallItems;
        // The later of the fire time and the session start time, used only to log how long the
        // placement has been loading.
        long setupTime = Math.max(mLoadTimestamp, mStartLoadTime);
        synchronized (mWaterfallItemsList) {
            // logTag is passed as the helper's unit id argument, which it also uses as the key for
            // the configured parallel request count.
            nextWaterfallItems = WaterfallStrategyHelper.findNextItems(logTag, mWaterfallItemsList, mLoadMode, isAdFormat, isPreload, mAdFormat);
        }
        if (Logger.isDebugging()) {
            StringBuilder builder = new StringBuilder();
            builder.append(mUnitId);
            builder.append("#");
            builder.append(mRId);
            builder.append("#findNextItems");
            builder.append("@");
            builder.append(mLoadMode);
            builder.append(" on ");
            builder.append(System.currentTimeMillis() - setupTime);
            builder.append("\n");
            for (AdInfo item : nextWaterfallItems) {
                builder.append("    ");
                builder.append(item);
                builder.append("\n");
            }
            Logger.d(TAG, builder.toString());
        }
        return nextWaterfallItems;
    }

    /**
     * Only the first call records a time, so getFiredTime reports when loading was first
     * requested.
     */
    public void fireLoad() {
        if (mLoadTimestamp == 0) {
            mLoadTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Marks each waterfall item that is still running as cancelled-failed; idle and finished items
     * are untouched.
     */
    public void forceCancelRequestingItem() {
        synchronized (mWaterfallItemsList) {
            for (AdInfo item : mWaterfallItemsList) {
                if (item.isRunning()) {
                    item.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED_CANCEL);
                }
            }
        }
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    /**
     * Appends the size's string form when a size was set; otherwise returns just the format name.
     */
    public String getAdType() {
        return mAdFormat.getName() + (mAdSize == null ? "" : mAdSize);
    }

    public long getEndLoadTime() {
        return mEndLoadTime;
    }

    public String getFastFinishedReason() {
        return fastFinishedReason;
    }

    public long getFiredTime() {
        return mLoadTimestamp;
    }

    public AdLoadStrategy.AdLoadMode getLoadMode() {
        return mLoadMode;
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        return mLoadTiming;
    }


    /**
     * Returns a copy taken under the lock, so callers can iterate or modify it without holding the
     * lock or changing the strategy's own list.
     */
    public List<AdInfo> getMediationItemsList() {
        synchronized (mMediationItemsList) {
            return new ArrayList<>(mMediationItemsList);
        }
    }

    public String getRId() {
        return mRId;
    }

    public String getSId() {
        return mSId;
    }

    public long getStartLoadTime() {
        return mStartLoadTime;
    }

    public long getTotalTimeout() {
        return ConfigParseHelper.getWaterFallTimeout(mUnitId);
    }

    public String getUnitId() {
        return mUnitId;
    }

    public List<AdInfo> getWaterfallItemsList() {
        synchronized (mWaterfallItemsList) {
            return new ArrayList<>(mWaterfallItemsList);
        }
    }

    /**
     * A fast finish overrides item states and reports that nothing is loading.
     */
    public boolean hasLoadingItem() {
        if (hasFastFinished) {
            return false;
        }
        return !hasWaterfallFinished();
    }

    /**
     * Returns false as soon as one item is neither idle nor finished; items never started count as
     * done, so an empty or all-idle list gives true.
     */
    public boolean hasWaterfallFinished() {
        synchronized (mWaterfallItemsList) {
            for (AdInfo item : mWaterfallItemsList) {
                if (item != null && !item.isIdle() && !item.hasFinished()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return mWaterfallItemsList.isEmpty() && mMediationItemsList.isEmpty();
    }

    /**
     * True after markFastFinished or once the status is the succeed or failed code; other codes,
     * including the initial -1, are not final.
     */
    public boolean isFinished() {
        return hasFastFinished || (mLoadStatus == AdInfo.LoadStatus.STATUS_SUCCEED || mLoadStatus == AdInfo.LoadStatus.STATUS_FAILED);
    }

    public boolean isSerialStrict() {
        return mLoadMode == AdLoadStrategy.AdLoadMode.SERIAL_STRICT;
    }

    /**
     * Needs a non-empty unit id and at least one item in either list; PlacementStrategyManager
     * returns null for a strategy that fails this check.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mUnitId) && (mWaterfallItemsList.size() + mMediationItemsList.size()) > 0;
    }

    /**
     * Makes isFinished true and hasLoadingItem false without touching item states; the reason
     * replaces the default "nil".
     */
    public void markFastFinished(String reason) {
        hasFastFinished = true;
        fastFinishedReason = reason;
    }

    public void setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setLoadStatus(int loadStatus) {
        if (mLoadStatus != loadStatus && loadStatus == AdInfo.LoadStatus.STATUS_SUCCEED
                || loadStatus == AdInfo.LoadStatus.STATUS_FAILED) {
            // onStartLoadEnd checks the end time itself, so repeated terminal statuses record the
            // end only once.
            onStartLoadEnd();
        }
        mLoadStatus = loadStatus;
    }

    public void setLoadTiming(final AdLoadStrategy.AdLoadTiming adLoadTiming) {
        // Opens the session only when the timing actually changes to START_LOAD or a later stage
        // by int value; earlier stages only update the field.
        if (mLoadTiming != adLoadTiming && adLoadTiming.getIntValue() >= AdLoadStrategy.AdLoadTiming.START_LOAD.getIntValue()) {
            onStartLoad();
        }
        mLoadTiming = adLoadTiming;
    }

    /**
     * First cancels the running items. It then marks the first item whose spot id equals
     * adapterSign as succeeded and moves it to the head of the waterfall; if none matches, the
     * order stays the same.
     */
    public void updateFastReturnLayerInfo(String adapterSign) {
        forceCancelRequestingItem();
        Iterator<AdInfo> iterator = mWaterfallItemsList.iterator();
        AdInfo moveAdInfo = null;
        synchronized (mWaterfallItemsList) {
            while (iterator.hasNext()) {
                AdInfo nextAdInfo = iterator.next();
                if (updateFastReturnLayerInfo(nextAdInfo, adapterSign)) {
                    iterator.remove();
                    moveAdInfo = nextAdInfo;
                    break;
                }
            }
            //fast return 移到层级头部
            if (moveAdInfo != null) {
                // At index 0 the item is seen before all others on the next selection pass.
                mWaterfallItemsList.add(0, moveAdInfo);
            }
        }
    }

    /**
     * 根据spotId判断要找到需要快速返回的那层并修改状态为加载成功
     */
    private boolean updateFastReturnLayerInfo(AdInfo statusItemInfo, String adapterSign) {
        if (TextUtils.equals(adapterSign, statusItemInfo.getSpotId())) {
            if (statusItemInfo.isIdle()) {
                // An item that never started gets the session start time, so its load duration is
                // measured from the start of the placement.
                statusItemInfo.setLoadStartTime(mStartLoadTime);
            }
            statusItemInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_SUCCEED, true);
            return true;
        }
        return false;
    }
}
