/*
 * Switches interstitial ad behaviour among many experiment groups chosen by an ab_insert key, then
 * drives loading, showing and revenue bookkeeping for the active group. dispatchAbInsert stores
 * the key and runs a per-group setup. That setup rebuilds the request config, picks an
 * InterstitialAdApi loader strategy and pushes AdLoadCallback settings into the interstitial
 * manager singletons; some groups also reset stored eCPM or flow state. loadInsert and showInsert
 * hand off to the chosen loader. onAdRevenue records each show's eCPM according to the stored key
 * and feeds recordEcpm, which can set floorPriceApplied so that later loads also start
 * AdDispatch.interstitial. dispatchAbInsert has to run before loads, shows or revenue callbacks
 * reach this handler.
 */
package ad.adapter;

import ad.segment.SingleItemList;
import ad.callback.AdLoadCallback;
import ad.config.DelayCheckConfig;
import ad.config.SegmentConfigHelper;
import ad.config.ShowCompareConfig;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.interstitial.*;
import ad.model.AdSdkSettings;
import ad.pricing.AeCorridor;
import ad.record.InsertShowRecorder;
import ad.request.AdRequestConfig;
import ad.segment.AdSessionStats;
import ad.segment.InterstitialRewardFlow;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdLoadPricing;
import ads.floor.AdFloorStats;
import ads.floor.AdLoadCounter;
import ads.floor.CorridorFloorHelper;
import ads.floor.PriceCorridor;
import ads.floor.WeightedSortState;
import ads.loader.InterstitialAdApi;
import app.ads.util.RemoteFlags;
import app.ecpm.InsertAdEcpmTracker;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.interstitial.InsertLoadListener;
import app.interstitial.InsertShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.MaxLoadHelper;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Controller adapter for interstitial (插屏) ads.
 *
 * <p>Holds the current ab_insert key and the loader strategy, and exposes
 * {@link #dispatchAbInsert}, {@link #loadInsert} and {@link #showInsert}.
 */
public class InterstitialAdHandler extends ConfigAdAdapter {
    /**
     * Loader strategy picked by the last dispatchAbInsert call; every non-default dispatch case
     * assigns it, and it stays null until then, which makes loadInsert and showInsert do nothing.
     */
    private InterstitialAdApi adLoader;
    /**
     * Group key saved on entry to dispatchAbInsert and used as the switch value in onAdRevenue, so
     * revenue is recorded the way the last dispatched group expects.
     */
    private String abInsertKey;
    /**
     * Running sum of ecpm * 1000 for the shows counted before the compare count is reached;
     * recordEcpm only adds to it and nothing in this class resets it.
     */
    private double totalEcpm;
    /**
     * Number of recordEcpm calls so far; it grows by one on every call and is never reset, so the
     * floor check can fire at most once per handler instance.
     */
    private int showCount;
    /**
     * Set to true by recordEcpm when the average eCPM beats the corridor floor price; once true it
     * stays true and makes loadInsert start an extra AdDispatch.interstitial load.
     */
    private boolean floorPriceApplied;

    /**
     * Only hands the activity to the superclass; no config or loader exists until dispatchAbInsert
     * runs a group setup.
     */
    public InterstitialAdHandler(Activity activity) {
        super(activity);
    }

    /**
     * Used by fs72008 and fs72024: request config enabled with segment 9001 holding a one-element
     * list, a DelayedLoadOneInterstitial with 5, TwoOrnInterstitialAdMaxManager set to
     * preload(false), and MaxInterstitialManager2 and MaxInterstitialManager set to preload(true),
     * with no retryCount given to any of them.
     */
    private void setupFs72008() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs78005: frequencyCapped(false) and no segment; loader is LoadTwoAtSameThenOne
     * with byte 1; TwoOrnInterstitialAdMaxManager, MaxInterstitialManager2 and
     * MaxInterstitialManager all get preload(true), enabled(true) and retryCount(3).
     */
    private void setupFs78005() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new LoadTwoAtSameThenOne((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Apart from the install-age segment choice, the loader and the three manager settings match
     * setupFs72008. For example, an install age of 48 picks segment 7209 and 49 picks 9001; the
     * chosen segment always holds a one-element list.
     */
    private void setupFs72009() {
        // The assignment also writes AdController.retryCount every time this group is
        // dispatched. Codes up to and including 48 get segment 7209; higher codes get segment
        // 9001.
        int installHours = AdController.retryCount = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 48) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7209, SingleItemList.toList(1))
                    .build();
        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(9001, SingleItemList.toList(1))
                    .build();
        }
        this.adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs78007 turns off both frequencyCapped and autoReload and uses an
     * InsertFirstChainAd with byte 1; all three interstitial managers get preload(true),
     * enabled(true) and retryCount(3).
     */
    private void setupFs78007() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertFirstChainAd((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs72022 and fs72122, whose dispatch cases then start different InsertAdEcpmTracker
     * sessions. InsertLoadAfterTwo gets byte 2. TwoOrnInterstitialAdMaxManager and
     * MaxInterstitialManager are set to preload(false) with retryCount(3), and
     * MaxInterstitialManager2 to preload(true) with no retry count.
     */
    private void setupFs72022() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
    }

    /**
     * Base setup for the six keys handled by the flag-driven fs85026us case: frequencyCapped and
     * autoReload both false, an InsertFirstLoader with byte 1, and all three managers with
     * preload(true), enabled(true), retryCount(3). setupFs85026usCorridor differs only in the
     * loader.
     */
    private void setupFs85026us() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertFirstLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs72023 has no segment; the loader is DelayedInterstitialLoader with 5; only
     * TwoOrnInterstitialAdMaxManager is set to preload(false), the other two to preload(true), and
     * none gets a retry count.
     */
    private void setupFs72023() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();
        this.adLoader = new DelayedInterstitialLoader(5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs78011 uses an InsertFallbackLoader with byte 1 while setting all three
     * interstitial managers to enabled(false); they still receive preload(true) and retryCount(3).
     */
    private void setupFs78011() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertFallbackLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(false).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
    }

    /**
     * Config for fs72027 matches setupFs72008 except that TwoOrnInterstitialAdMaxManager also gets
     * preload(true); segment 9001 holds a one-element list and the loader is
     * DelayedLoadOneInterstitial with 5.
     */
    private void setupFs72027() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs78014: frequencyCapped(false), an InsertReadyOrRewardStrategy built with no
     * arguments, and all three managers with preload(true), enabled(true) and retryCount(3).
     */
    private void setupFs78014() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertReadyOrRewardStrategy();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs72028 adds segment 9001 and uses InsertLoadAfterTwo with byte 2.
     * TwoOrnInterstitialAdMaxManager and MaxInterstitialManager are preload(false), and only
     * MaxInterstitialManager gets retryCount(3). The device-level tier is reported last, after all
     * managers are configured.
     */
    private void setupFs72028() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());

        // Runs on every dispatch of fs72028, not only the first, since nothing here checks for an
        // earlier call.
        InterstitialRewardFlow.reportDeviceLevelTier();
    }

    /**
     * Shared by fs78016 and fs78017; the dispatch case may also set the first flag. The setup
     * itself uses frequencyCapped(false), InterstitialLoaderOneAndThree with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs78016() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InterstitialLoaderOneAndThree((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs72029 is identical in every setting to setupFs72008: segment 9001 with one
     * element, DelayedLoadOneInterstitial with 5, TwoOrnInterstitialAdMaxManager at preload(false)
     * and the other two managers at preload(true).
     */
    private void setupFs72029() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Also used by fs77043 and fs77044 through setupFs77043, which has the same settings: no
     * segment, DelayedInterstitialLoader3Plain, TwoOrnInterstitialAdMaxManager at preload(false),
     * the other two at preload(true), and retryCount(3) on all three.
     */
    private void setupFs78018() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new DelayedInterstitialLoader3Plain();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Only group here that registers two segments, 9001 and 7230, each with a one-element list;
     * the loader and manager settings otherwise match setupFs72008.
     */
    private void setupFs72030() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .addSegment(7230, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs78020: no segment, an InsertLoadChecked loader, and all three managers with
     * preload(true), enabled(true), retryCount(3); setupFs78024 uses the same loader but
     * preload(false) on TwoOrnInterstitialAdMaxManager.
     */
    private void setupFs78020() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoadChecked();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs72034 adds segment 9001 and DelayedLoadOneInterstitial with 5;
     * TwoOrnInterstitialAdMaxManager and MaxInterstitialManager are preload(false),
     * MaxInterstitialManager2 is preload(true), and no retry count is set. setupFs71006 repeats
     * these settings.
     */
    private void setupFs72034() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
    }

    /**
     * Config for fs78024: InsertLoadChecked like setupFs78020, TwoOrnInterstitialAdMaxManager at
     * preload(false), the other two managers at preload(true), and retryCount(3) everywhere.
     */
    private void setupFs78024() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoadChecked();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs73002 and fs73003: segment 9001 and an InsertLoadWithCallbackEmpty loader, with
     * all three managers set to enabled(false). Only MaxInterstitialManager keeps preload(true);
     * all three get retryCount(3).
     */
    private void setupFs73002() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new InsertLoadWithCallbackEmpty();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
    }

    /**
     * Config for fs78025 turns off frequencyCapped and autoReload and uses ShowCacheLoader with
     * byte 1, with all three managers at preload(true), enabled(true), retryCount(3); setupFs77006
     * has the same settings.
     */
    private void setupFs78025() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new ShowCacheLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs73004: segment 9001, an InsertLoadFallbackSimple loader, and all three managers
     * at preload(false) and enabled(false) with retryCount(3).
     */
    private void setupFs73004() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new InsertLoadFallbackSimple();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());
    }

    /**
     * Shared by fs81006 and fs81007. It uses the same InsertFirstLoader with byte 1 and the same
     * manager settings as setupFs85026us, but leaves the frequencyCapped and autoReload builder
     * calls out.
     */
    private void setupFs81006() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertFirstLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs73005: same manager settings as setupFs73004 (preload(false), enabled(false),
     * retryCount(3) on all three) and segment 9001, but with an InsertLoadWithCallbackEmpty2
     * loader.
     */
    private void setupFs73005() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new InsertLoadWithCallbackEmpty2();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());
    }

    /**
     * Shared by fs81008, fs81009, fs81010, fs81011 and fs81019: frequencyCapped(false),
     * InsertLoad3Loader with byte 1, and all three managers at preload(true), enabled(true),
     * retryCount(3). setupFs85006 has the same settings.
     */
    private void setupFs81008() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs73006: segment 9001 and a LoadInsertSimple loader; all three managers get
     * preload(true) but enabled(false), with retryCount(3).
     */
    private void setupFs73006() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new LoadInsertSimple();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(false).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
    }

    /**
     * Config for fs81012 uses a LoadUnitChain with byte 1 and, besides the usual three managers,
     * also configures FourOrnInterstitialAdMaxManager; all four get preload(true), enabled(true),
     * retryCount(3).
     */
    private void setupFs81012() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new LoadUnitChain((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs73007: segment 9001 and InsertLoadAfterTwo with byte 2;
     * TwoOrnInterstitialAdMaxManager is preload(false), the other two are preload(true), and all
     * three get retryCount(3).
     */
    private void setupFs73007() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs81013 and fs81015: no segment, LoadOneThenOther with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3); setupFs81016 is identical.
     */
    private void setupFs81013() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new LoadOneThenOther((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs74008 adds segment 9001 with autoReload(true) and frequencyCapped(false), and
     * uses InsertTimedRewardStrategy with byte 1. TwoOrnInterstitialAdMaxManager is
     * preload(false). MaxInterstitialManager2, MaxInterstitialManager and
     * FourOrnInterstitialAdMaxManager are preload(true), and none of them gets a retry count.
     */
    private void setupFs74008() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertTimedRewardStrategy((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs81014: no segment, a UnitPairLoaderPlain built with no arguments, and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs81014() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new UnitPairLoaderPlain();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs74009: segment 9001 with autoReload(false) and DelayedLoadOneInterstitial with
     * 5. Only MaxInterstitialManager2 is preload(true); the other two managers are preload(false),
     * and no retry count is set.
     */
    private void setupFs74009() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(false)
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
    }

    /**
     * Config for fs81016 repeats setupFs81013 exactly: LoadOneThenOther with byte 1 and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs81016() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new LoadOneThenOther((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs74010 equals setupFs74009 plus frequencyCapped(false) on the request config;
     * the loader and manager settings are unchanged.
     */
    private void setupFs74010() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(false)
                .frequencyCapped(false)
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
    }

    /**
     * Shared by fs82025 and fs82125. The loader and managers match setupFs81008; after the
     * managers are set, AdFloorStats.loadInterCounts runs on each dispatch of these keys.
     */
    private void setupFs82025() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        AdFloorStats.loadInterCounts();
    }

    /**
     * Config for fs74011: no segment, DelayedLoadOneInterstitial with 5,
     * TwoOrnInterstitialAdMaxManager at preload(false) with no retry count, and the other two
     * managers at preload(true) with retryCount(3).
     */
    private void setupFs74011() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs85025us, fs85003 and fs85004: InsertLoad3Loader with byte 1 and all three
     * managers at preload(true), enabled(true), retryCount(3); unlike setupFs81008,
     * frequencyCapped is left at the builder's default.
     */
    private void setupFs85003() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs74012 is the only setup here that marks TwoOrnInterstitialAdMaxManager
     * primary(true) outside a flag branch; MaxInterstitialManager2 and MaxInterstitialManager get
     * primary(false). Segment 9001, frequencyCapped(false) and DelayedLoadOneInterstitial with 5
     * complete the config.
     */
    private void setupFs74012() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .frequencyCapped(false)
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).primary(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).primary(false).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).primary(false).build());
    }

    /**
     * Config for fs85006 has the same settings as setupFs81008: frequencyCapped(false),
     * InsertLoad3Loader with byte 1, and all three managers at preload(true), enabled(true),
     * retryCount(3).
     */
    private void setupFs85006() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs75002: frequencyCapped and autoReload both false, InsertLoadAfterTwo with byte
     * 2, and all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs75002() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs85007 matches setupFs81008 in loader and manager settings, then adds the
     * load-count session restore.
     */
    private void setupFs85007() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        // The load-count session is restored after the managers are configured.
        AdLoadPricing.restoreInterLoadCountSession();
    }

    /**
     * Config for fs75005 follows setupFs74008 with autoReload(false) instead of true, and adds
     * retryCount(3) to all four managers. TwoOrnInterstitialAdMaxManager stays preload(false) and
     * the other three stay preload(true).
     */
    private void setupFs75005() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(false)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertTimedRewardStrategy((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs85010us: InsertLoad3Loader with byte 1 and all three managers at preload(true),
     * enabled(true), retryCount(3); MaxLoadHelper.prepare runs only after the managers are
     * configured.
     */
    private void setupFs85010us() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        MaxLoadHelper.prepare();
    }

    /**
     * Config for fs75022 matches setupFs75002 except that InsertLoadAfterTwo gets byte 1 instead
     * of 2; frequencyCapped and autoReload are both false.
     */
    private void setupFs75022() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs85011 and fs85012: no segment, InsertPairLoader with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs85011() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertPairLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs75023: frequencyCapped and autoReload false, InsertChainLoader with byte 1, and
     * all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs75023() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertChainLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Used by five keys: fs85013, fs86014, fs85014, fs85017 and fs86015. Some of their dispatch
     * cases add InsertShowRecorder.init or a last-show eCPM reset. The setup itself sets
     * LoadInsertWithRevenue with byte 1 and all three managers at preload(true), enabled(true),
     * retryCount(3).
     */
    private void setupFs85013() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new LoadInsertWithRevenue((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs75024 uses DelayedInterstitialLoader3 with byte 1 and 5.
     * MaxInterstitialManager2 is the only manager set to enabled(false), and it is also the only
     * one at preload(true). TwoOrnInterstitialAdMaxManager, MaxInterstitialManager and
     * FourOrnInterstitialAdMaxManager are preload(false); all four get retryCount(3).
     */
    private void setupFs75024() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(false)
                .frequencyCapped(false)
                .build();
        adLoader = new DelayedInterstitialLoader3((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(false).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());

        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs85015 and fs85016: no segment, InsertEcpmLoader with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs85015() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertEcpmLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs75025 sets frequencyCapped and autoReload to false. It makes no enabled(...)
     * call, so the builder's default for that setting stands. The loader is
     * DelayedLoadOneInterstitial with 5; TwoOrnInterstitialAdMaxManager is preload(false) and the
     * other two are preload(true), each with retryCount(3).
     */
    private void setupFs75025() {
        config = new AdRequestConfig.Builder(getAdType())
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs85018us: InsertBackupLoader with byte 1 and all three managers at
     * preload(true), enabled(true), retryCount(3); its revenue case also refreshes two managers
     * after each show.
     */
    private void setupFs85018us() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertBackupLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs75027: autoReload(false) but frequencyCapped left at its default,
     * DelayedInterstitialLoader3Alt with 5, TwoOrnInterstitialAdMaxManager at preload(false), and
     * the other two at preload(true), all with retryCount(3).
     */
    private void setupFs75027() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .autoReload(false)
                .build();
        adLoader = new DelayedInterstitialLoader3Alt(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs85023: InsertQueueLoader with byte 1 and all three managers at preload(true),
     * enabled(true), retryCount(3); its revenue case refreshes all three managers after each show.
     */
    private void setupFs85023() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertQueueLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs77002 uses the same DelayedInterstitialLoader3Alt with 5 as setupFs75027, but
     * also turns off frequencyCapped. All three managers are set to preload(false) with
     * retryCount(3).
     */
    private void setupFs77002() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new DelayedInterstitialLoader3Alt(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs85024: InsertSequentialLoader with byte 1 and all three managers at
     * preload(true), enabled(true), retryCount(3).
     */
    private void setupFs85024() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertSequentialLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Both branches use InterstitialLoaderPlainHolder and set all four managers, including
     * FourOrnInterstitialAdMaxManager, to preload(false) with retryCount(3). When the flag is on,
     * the config adds autoReload(true) and no primary flags. Otherwise autoReload is left at its
     * default, TwoOrnInterstitialAdMaxManager gets primary(true) and the other three get
     * primary(false).
     */
    private void setupFs77003() {
        if (RemoteFlags.useFs77003Units()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .frequencyCapped(false)
                    .autoReload(true)
                    .build();
            adLoader = new InterstitialLoaderPlainHolder();
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .frequencyCapped(false)
                    .build();
            adLoader = new InterstitialLoaderPlainHolder();
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).primary(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).primary(false).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).primary(false).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).primary(false).retryCount(3).build());
        }
    }

    /**
     * Config for fs86005: frequencyCapped and autoReload false, InsertStagedLoader with byte 1,
     * and all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs86005() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertStagedLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Both branches use InsertTwoStageLoader with byte 1, configure four managers, keep
     * TwoOrnInterstitialAdMaxManager at preload(false), and give every manager retryCount(3). With
     * the flag on, autoReload keeps its default; TwoOrnInterstitialAdMaxManager,
     * MaxInterstitialManager2 and MaxInterstitialManager get primary(true) and
     * FourOrnInterstitialAdMaxManager gets primary(false). Otherwise autoReload(false) is added
     * and no primary flags are set.
     */
    private void setupFs77005() {
        if (RemoteFlags.useFs77005Primary()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .frequencyCapped(false)
                    .build();
            adLoader = new InsertTwoStageLoader((byte) 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).primary(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).primary(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).primary(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).primary(false).retryCount(3).build());
        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .autoReload(false)
                    .frequencyCapped(false)
                    .build();
            adLoader = new InsertTwoStageLoader((byte) 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
        }
    }

    /**
     * Config for fs86006: frequencyCapped and autoReload false, InsertParallelLoader with byte 1,
     * and all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs86006() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();
        adLoader = new InsertParallelLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs77006 has exactly the settings of setupFs78025: autoReload and frequencyCapped
     * false, ShowCacheLoader with byte 1, and all three managers at preload(true), enabled(true),
     * retryCount(3).
     */
    private void setupFs77006() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .autoReload(false)
                .frequencyCapped(false)
                .build();

        adLoader = new ShowCacheLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs86007: frequencyCapped(false), InsertPriorityLoader with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs86007() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertPriorityLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs77007 matches setupFs77006 except that autoReload is left at the builder's
     * default; the loader is still ShowCacheLoader with byte 1.
     */
    private void setupFs77007() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new ShowCacheLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Corridor variant of setupFs85026us, chosen by the corridor and corridor-flow flags in the
     * fs85026us case; every config and manager setting is the same, and only the loader is
     * replaced by InsertCorridorLoader with byte 1.
     */
    private void setupFs85026usCorridor() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .autoReload(false)
                .build();

        adLoader = new InsertCorridorLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * The tier flags are checked high first, then mid, so a device matching both gets the high
     * tier. Segment 7708 gets a one-element list of 5, 3 or 11, and autoReload is true for the
     * first two tiers and false for the last. Every branch uses InsertLoadTwoWithDelay with byte 1
     * and all four managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs77008() {
        if (RemoteFlags.isFs77008HighTier()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7708, SingleItemList.toList(5))
                    .autoReload(true)
                    .build();
            adLoader = new InsertLoadTwoWithDelay((byte) 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
        } else if (RemoteFlags.isFs77008MidTier()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7708, SingleItemList.toList(3))
                    .autoReload(true)
                    .build();
            adLoader = new InsertLoadTwoWithDelay((byte) 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7708, SingleItemList.toList(11))
                    .autoReload(false)
                    .build();
            adLoader = new InsertLoadTwoWithDelay((byte) 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
        }
    }

    /**
     * Shared by fs86009 and fs86010: frequencyCapped(false), InsertCachedLoader with byte 1, and
     * all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs86009() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertCachedLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs77009 adds segment 9001 with autoReload(false) and uses
     * InterstitialLoaderWithLogs with byte 1 and 5. Only MaxInterstitialManager2 is preload(true);
     * TwoOrnInterstitialAdMaxManager, MaxInterstitialManager and FourOrnInterstitialAdMaxManager
     * are preload(false). All four get retryCount(3).
     */
    private void setupFs77009() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .autoReload(false)
                .build();

        adLoader = new InterstitialLoaderWithLogs((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
    }

    /**
     * Shared by fs86011 and fs86013. The loader and managers match setupFs81008; afterwards the
     * groupConfig is passed unchanged to AdLoadCounter so it can reset the load-success count on a
     * day change.
     */
    private void setupFs86011(JSONObject groupConfig) {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        AdLoadCounter.resetInterLoadSuccessCountIfCrossDay(groupConfig);
    }

    /**
     * Stores the unit ids and, when an extra segment "key:count" is configured,
     * registers it.
     */
    private void applyExtraSegment(JSONObject groupConfig) {
        try {
            // adUnitName is set before anything that can throw, and recordEcpm later reads a
            // comma-separated part of it for the corridor floor lookup.
            adUnitName = getAdUnit(groupConfig);
            String isExtraSegment = ShowCompareConfig.interstitialExtraSegment;
            // Because dispatchAbInsert calls this after the group switch, these
            // FourOrnInterstitialAdMaxManager settings replace whatever the group's own setup gave
            // that manager.
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
            // The format is "key:count"; for example, "9001:2" registers key 9001 with SingleItemList.toList(2).
            // Only the first two parts are read. A missing or non-numeric part throws, and the
            // catch swallows it. By then, adUnitName and the FourOrn config are already applied.
            if (StringUtils.isNotEmpty(isExtraSegment) && isExtraSegment.contains(":")) {
                String[] split = isExtraSegment.split(":");
                AdDispatch.addSegment(Integer.parseInt(split[0]), SingleItemList.toList(Integer.parseInt(split[1])));
            }
            new StringBuilder().append("----插屏 doExFs74002----unitIds:").append(adUnitName)
                    .append("---isExtraSegment:").append(isExtraSegment);
        } catch (Exception e) {
            boolean debug = AdFlags.debug;
        }

    }

    /**
     * Same three-tier structure as setupFs77008 with segment 7710: high tier gets a one-element
     * list of 5, mid 3, otherwise 11, with autoReload true, true, false. Every branch uses
     * InterstitialLoaderWithLogs with byte 1 and 5 and the same four-manager settings as
     * setupFs77009.
     */
    private void setupFs77010() {
        if (RemoteFlags.isFs77010HighTier()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7710, SingleItemList.toList(5))
                    .autoReload(true)
                    .build();
            adLoader = new InterstitialLoaderWithLogs((byte) 1, 5);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
        } else if (RemoteFlags.isFs77010MidTier()) {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7710, SingleItemList.toList(3))
                    .autoReload(true)
                    .build();
            adLoader = new InterstitialLoaderWithLogs((byte) 1, 5);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7710, SingleItemList.toList(11))
                    .autoReload(false)
                    .build();
            adLoader = new InterstitialLoaderWithLogs((byte) 1, 5);
            TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
            MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(true).enabled(true).retryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
            FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                    .preload(false).enabled(true).retryCount(3).build());
        }
    }

    /**
     * Config for fs86012 uses InsertLoad3Loader with byte 1 and all three managers at
     * preload(true), enabled(true), retryCount(3). Then groupConfig and its unit ids go to
     * AdFloorPriceUpdater.storeFirstAdUnitIds.
     */
    private void setupFs86012(JSONObject groupConfig) {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InsertLoad3Loader((byte) 1);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        // getAdUnit is read again here rather than from adUnitName, so this works even when the
        // extra-segment step, which sets adUnitName, is disabled.
        AdFloorPriceUpdater.storeFirstAdUnitIds(groupConfig, getAdUnit(groupConfig));
    }

    /**
     * Sums the eCPM of the first shows; once the compare count is reached the
     * average is checked against the corridor floor price.
     */
    private void recordEcpm(double ecpm) {
        try {
            // The count is incremented before the comparison, so the first show is count 1. With a
            // compare count of 0 or less, neither branch ever matches and nothing is recorded.
            this.showCount = this.showCount + 1;
            int interstitialPreviousShowCompareCount = ShowCompareConfig.interstitialPreviousShowCompareCount;
            if (this.showCount < interstitialPreviousShowCompareCount) {
                // Input is the raw ratio, so it is scaled by 1000 here. For example, with a
                // compare count of 3, ratios 0.002 and 0.003 leave totalEcpm at 5.0 after two
                // shows.
                this.totalEcpm = this.totalEcpm + (ecpm * 1000);
                new StringBuilder().append("----doExFs74002OnRevenue----totalEcpm:").append(this.totalEcpm)
                        .append(" currentShowCount:").append(this.showCount);
            } else if (this.showCount == interstitialPreviousShowCompareCount) {
                // The current show is added into the average without being stored. Continuing the
                // example, a third ratio of 0.004 gives (5.0 + 4.0) / 3 = 3.0.
                double averageEcpm = (this.totalEcpm + ecpm * 1000) / this.showCount;
                // When this part comes back empty, the floor check is skipped and
                // floorPriceApplied stays false for the rest of this instance, since the
                // equal-count branch cannot run again.
                String bySplit = AdController.getSplitPart(adUnitName, ",", 3);
                if (StringUtils.isNotEmpty(bySplit)) {
                    double interFloorPrice = CorridorFloorHelper.getInterFloorPrice(ShowCompareConfig.interstitialCorridorFileName, bySplit, averageEcpm);
                    // Only a strictly higher average counts: an average of 3.0 against a floor of
                    // 3.0 leaves floorPriceApplied false and CorridorFloorHelper.cachedFloorPrice
                    // unchanged.
                    if (averageEcpm > interFloorPrice) {
                        floorPriceApplied = true;
                        CorridorFloorHelper.cachedFloorPrice = averageEcpm;
                    }
                }

                // The floor price is looked up again only to build the debug text; the result is
                // not stored.
                if (AdFlags.debug) {
                    new StringBuilder().append("----doExFs74002OnRevenue----getAdUnitFloorPriceFromDictBy74002:")
                            .append(CorridorFloorHelper.getInterFloorPrice(ShowCompareConfig.interstitialCorridorFileName, bySplit, averageEcpm));
                    new StringBuilder().append("----doExFs74002OnRevenue----totalEcpm:").append(this.totalEcpm + ecpm * 1000)
                            .append(" currentShowCount:").append(this.showCount).append(" averageEcpm:").append(averageEcpm);
                }
            }

        } catch (Exception e) {
            boolean debug = AdFlags.debug;
        }

    }

    /**
     * Config for fs77023 mixes manager states. TwoOrnInterstitialAdMaxManager is preload(true) and
     * enabled(true), MaxInterstitialManager2 is preload(false) and enabled(true), and
     * MaxInterstitialManager is preload(false) and enabled(false); all get retryCount(3) and the
     * loader is InsertSimpleQueueLoader.
     */
    private void setupFs77023() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertSimpleQueueLoader();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(false).retryCount(3).build());

    }

    /**
     * Shared by fs86016 and fs86019, whose dispatch case also resets the last-show eCPM. The setup
     * itself sets InsertRotatingLoader with byte 1 and all three managers at preload(true),
     * enabled(true), retryCount(3).
     */
    private void setupFs86016() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertRotatingLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    /**
     * Config for fs77004: frequencyCapped(false), an InsertBasicLoader built with no arguments,
     * and all three managers at preload(false), enabled(true), retryCount(3).
     */
    private void setupFs77004() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertBasicLoader();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());

    }

    /**
     * Shared by fs77022 and fs77024: frequencyCapped(false), InsertLoadAfterTwo with byte 1,
     * TwoOrnInterstitialAdMaxManager at preload(true), and the other two managers at
     * preload(false), all with retryCount(3).
     */
    private void setupFs77022() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertLoadAfterTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());

    }

    /**
     * Shared by fs86017 and fs86020: InsertFlowLoader with byte 1 and all three managers at
     * preload(true), enabled(true), retryCount(3). The last-show eCPM reset from groupConfig runs
     * after the managers are set.
     */
    private void setupFs86017(JSONObject groupConfig) {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertFlowLoader((byte) 1);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        InterstitialRewardFlow.resetInterLastShowEcpm(groupConfig);

    }

    /**
     * Config for fs6705 uses InsertGroupLoaderOld with 5, TwoOrnInterstitialAdMaxManager at
     * preload(false) and the other two at preload(true) with no retry count. It then hands
     * groupConfig to InterstitialRewardFlow.handleInterFirstFlag.
     */
    private void setupFs6705(JSONObject groupConfig) {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertGroupLoaderOld(5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        InterstitialRewardFlow.handleInterFirstFlag(groupConfig);

    }

    private void setupFs77028() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertTwoStageLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Delay in seconds picked by network type from the remote delay config; 5 by default.
     */
    private int getDelayTime() {
        // 5 is kept whenever the network delay flag is off, the config is null, the matching key
        // is absent, or anything in the block throws.
        int timerDelayTime = 5;
        try {

            // Network names are matched exactly and case-sensitively, so a type such as "wifi" in
            // lower case falls through to the "OTHER" key.
            String network = DeviceInfo.getNetworkType(activity);
            JSONObject delayTimeConfig = DelayCheckConfig.delayTimeConfig;
            new StringBuilder().append("abInsert---- 当前网络类型：").append(network)
                    .append(", delayTime =").append(delayTimeConfig);
            if (delayTimeConfig != null && RemoteFlags.isNetworkDelayEnabled()) {
                // For example, with a config of {"WIFI":3,"4G5G":6}, "WIFI" yields 3, "4G" or "5G"
                // yields 6, and "3G" finds no "OTHER" key and keeps 5.
                if ("WIFI".equals(network)) {
                    if (delayTimeConfig.has("WIFI")) {
                        // has() guards the read, but a present non-numeric value still makes
                        // optInt return its fallback of 0 rather than keeping 5.
                        timerDelayTime = delayTimeConfig.optInt("WIFI");
                    }
                } else if ("5G".equals(network) || "4G".equals(network)) {
                    if (delayTimeConfig.has("4G5G")) {
                        timerDelayTime = delayTimeConfig.optInt("4G5G");
                    }
                } else {
                    if (delayTimeConfig.has("OTHER")) {
                        timerDelayTime = delayTimeConfig.optInt("OTHER");
                    }
                }
            }
        } catch (Exception e) {
        }
        return timerDelayTime;
    }

    /**
     * Config for fs6727 repeats setupFs6705's loader and manager settings, but passes groupConfig
     * to handleInterCorridorResponse instead of the first-flag handler.
     */
    private void setupFs6727(JSONObject groupConfig) {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertGroupLoaderOld(5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        InterstitialRewardFlow.handleInterCorridorResponse(groupConfig);

    }

    /**
     * Config for fs77029: frequencyCapped(false), InsertLoadAfterTwo with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3); setupFs77045 and setupFs77046 use
     * the same settings.
     */
    private void setupFs77029() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertLoadAfterTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    /**
     * Config for fs6825 adds segment 6825 and DelayedInterstitialLoader with 5. After the managers
     * are set, the stored insert eCPM for the current priority score is reset to 0.0 on every
     * dispatch of this key.
     */
    private void setupFs6825() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(6825, SingleItemList.toList(1))
                .build();

        adLoader = new DelayedInterstitialLoader(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        // The key is the priority score as a string, which is the same key onAdRevenue later
        // writes each show's eCPM under.
        AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    /**
     * Shared by fs77031, fs78003 and fs78004: frequencyCapped(false), InsertLoadTwoEcpmStrategyOne
     * with byte 1, and all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs77031() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertLoadTwoEcpmStrategyOne((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    /**
     * Config for fs6826 matches setupFs6825 except for segment key 6826; it also resets the stored
     * eCPM for the current priority score to 0.0.
     */
    private void setupFs6826() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(6826, SingleItemList.toList(1))
                .build();

        adLoader = new DelayedInterstitialLoader(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    /**
     * Config for fs77032 uses DelayedDualLoader with byte 1 and 5. TwoOrnInterstitialAdMaxManager
     * is preload(false), while MaxInterstitialManager2, MaxInterstitialManager and
     * FourOrnInterstitialAdMaxManager are preload(true); all four get retryCount(3).
     */
    private void setupFs77032() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new DelayedDualLoader((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs6827 adds segment 6827 and uses InsertLoadAfterTwo with byte 2 instead of the
     * delayed loader of fs6825 and fs6826; it then resets the stored eCPM to 0.0 in the same way.
     */
    private void setupFs6827() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(6827, SingleItemList.toList(1))
                .build();

        adLoader = new InsertLoadAfterTwo((byte) 2);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    /**
     * Config for fs77033 has the same four-manager settings as setupFs77032, with ZeroShowLoader
     * (byte 1, 5) as the loader.
     */
    private void setupFs77033() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new ZeroShowLoader((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    /**
     * The delay parameter comes from the caller: fs71002 passes 5 and fs71103 passes 3.
     * TwoOrnInterstitialAdMaxManager is preload(false), the other two are preload(true), and no
     * retry count is set.
     */
    private void setupFs71002(int delay) {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        this.adLoader = new DelayedInterstitialLoader(delay);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

    }

    /**
     * Config for fs77034 has the four-manager settings of setupFs77032, with
     * InsertLoadTwoWithDelayRetry (byte 1, 5) as the loader.
     */
    private void setupFs77034() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertLoadTwoWithDelayRetry((byte) 1, 5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    /**
     * Config for fs71003 uses InsertLoadTwoWithDelayRetryTwo with byte 2 and sets all three
     * managers to preload(false) and enabled(true) with no retry count.
     */
    private void setupFs71003() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        this.adLoader = new InsertLoadTwoWithDelayRetryTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());

        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());

    }

    /**
     * Config for fs77035 has the four-manager settings of setupFs77032, with
     * InsertLoadWithCallbackPlain2 (byte 1, 5) as the loader.
     */
    private void setupFs77035() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();

        adLoader = new InsertLoadWithCallbackPlain2((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs71006 has the same settings as setupFs72034: segment 9001,
     * DelayedLoadOneInterstitial with 5, MaxInterstitialManager2 at preload(true), and the other
     * two at preload(false).
     */
    private void setupFs71006() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedLoadOneInterstitial(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());

    }

    /**
     * Config for fs77036: no segment, InsertOrderedLoader with byte 1, and all three managers at
     * preload(true), enabled(true), retryCount(3).
     */
    private void setupFs77036() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertOrderedLoader((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs71008 adds segment 9001 and uses DelayedInterstitialLoader with 5 rather than
     * DelayedLoadOneInterstitial; setupFs72003 has the same settings.
     */
    private void setupFs71008() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedInterstitialLoader(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs77037 uses the loader and four-manager settings of setupFs77009 but adds no
     * segment and leaves autoReload at its default.
     */
    private void setupFs77037() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InterstitialLoaderWithLogs((byte) 1, 5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).retryCount(3).build());
    }

    private void setupFs71022(int delay) {
        // The flow init runs before the config and loader are replaced, unlike most setups, which
        // run their extra steps last. The only caller passes a delay of 5.
        InterstitialRewardFlow.initFs71022();
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new DelayedInterstitialLoader(delay);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Shared by fs77038 and fs77039: InsertLoadTwoAtSame (byte 1, 5) and all three managers at
     * preload(true), enabled(true), retryCount(3). The first flag is set from groupConfig only
     * after the managers are configured.
     */
    private void setupFs77038(JSONObject groupConfig) {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertLoadTwoAtSame((byte) 1, 5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

        InterstitialRewardFlow.setInterFirstFlag(groupConfig);

    }

    /**
     * Loader and manager settings match setupFs6705, with the delay taken from the parameter; the
     * only caller, fs71023, passes 5 and then handles the closed type itself.
     */
    private void setupFs71023(int delay) {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertGroupLoaderOld(delay);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs77040 uses InsertLoadTwoWithDelay with byte 1, the same loader as every
     * setupFs77008 tier, and sets all four managers to preload(true), enabled(true),
     * retryCount(3).
     */
    private void setupFs77040() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();

        adLoader = new InsertLoadTwoWithDelay((byte) 1);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        FourOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());

    }

    private void setupFs71024() {
        // For example, an install age of 24 gives segment 7121 a one-element list holding 1, and
        // 25 gives a list holding 2. The loader and managers are the same either way.
        int installHours = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 24) {

            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7121, SingleItemList.toList(1))
                    .build();

        } else {
            config = new AdRequestConfig.Builder(getAdType())
                    .enabled(true)
                    .addSegment(7121, SingleItemList.toList(2))
                    .build();


        }
        adLoader = new DelayedLoadOneInterstitial(5);

        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
    }

    /**
     * Config for fs77041: no segment, InterstitialLoaderOneFallbackTwo with byte 1, and all three
     * managers at preload(true), enabled(true), retryCount(3); setupFs77042 repeats it.
     */
    private void setupFs77041() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();
        adLoader = new InterstitialLoaderOneFallbackTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());

        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs71025 adds segment 9001 and InsertLoadAfterTwo with byte 2 without retry
     * counts, then resets the stored eCPM for the current priority score to 0.0 on each dispatch.
     */
    private void setupFs71025() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        this.adLoader = new InsertLoadAfterTwo((byte) 2);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());

        AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    /**
     * Config for fs77042 is identical to setupFs77041 in loader, builder calls and manager
     * settings.
     */
    private void setupFs77042() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new InterstitialLoaderOneFallbackTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs71026 adds segment 9001 and DelayedInterstitialLoader with 5, sets
     * TwoOrnInterstitialAdMaxManager to preload(false), and ends by resetting the stored eCPM for
     * the current priority score to 0.0.
     */
    private void setupFs71026() {

        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();

        this.adLoader = new DelayedInterstitialLoader(5);


        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    /**
     * Shared by fs77043 and fs77044, with the same settings as setupFs78018:
     * DelayedInterstitialLoader3Plain, TwoOrnInterstitialAdMaxManager at preload(false), and the
     * other two at preload(true), all with retryCount(3).
     */
    private void setupFs77043() {
        config = new AdRequestConfig.Builder(getAdType())
                .enabled(true)
                .build();
        adLoader = new DelayedInterstitialLoader3Plain();
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    private void setupFs71027() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .build();


        // The delay is read once per dispatch from getDelayTime, so a network change after
        // dispatch does not alter it until fs71027 is dispatched again.
        adLoader = new DelayedInterstitialLoader(getDelayTime());
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        InterstitialRewardFlow.initFs71027();
    }

    /**
     * Config for fs77045 is identical to setupFs77029: frequencyCapped(false), InsertLoadAfterTwo
     * with byte 1, and all three managers at preload(true), enabled(true), retryCount(3).
     */
    private void setupFs77045() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();


        adLoader = new InsertLoadAfterTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
    }

    /**
     * Config for fs72003 has the same settings as setupFs71008: segment 9001,
     * DelayedInterstitialLoader with 5, TwoOrnInterstitialAdMaxManager at preload(false), and the
     * other two at preload(true).
     */
    private void setupFs72003() {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .addSegment(9001, SingleItemList.toList(1))
                .build();
        adLoader = new DelayedInterstitialLoader(5);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).build());
    }

    /**
     * Config for fs77046 repeats setupFs77029 and then hands groupConfig to
     * InterstitialRewardFlow.handleInterIsFirst once the managers are configured.
     */
    private void setupFs77046(JSONObject groupConfig) {
        this.config = new AdRequestConfig.Builder(this.getAdType())
                .enabled(true)
                .frequencyCapped(false)
                .build();
        adLoader = new InsertLoadAfterTwo((byte) 1);
        TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                .preload(true).enabled(true).retryCount(3).build());
        InterstitialRewardFlow.handleInterIsFirst(groupConfig);
    }


    @Override
    public void onAdRevenue(AdSdkSettings adInfo) {
        // The superclass handler runs first, before any group-specific storage.
        super.onAdRevenue(adInfo);
        new StringBuilder().append("----adRevenue----abInsert:").append(this.abInsertKey);
        // abInsertKey has to be set by dispatchAbInsert before the first revenue callback, since a
        // switch on a null String throws NullPointerException and skips recordEcpm.
        switch (abInsertKey) {
            case "fs6802lowecpm":
            case "fs6504":
            case "fs6523":
            case "fs6803":
            case "fs6822":
            case "fs6832":
            case "fs72005":
            case "fs72028":
                // The revenue ratio is scaled by 1000 before storing; for example, a ratio of
                // 0.0025 is saved as 2.5. Building the key with "" + score gives the same string
                // as String.valueOf(score) used elsewhere.
                AdConfigStore.saveInsertEcpm("" + AdConfigStore.getInstance().getPriorityScore(), adInfo.ratio * 1000);
                break;
            case "fs85010us":
            case "fs85025us":
            case "fs85026us":
            case "fs6825":
            case "fs6826":
            case "fs6827":
            case "fs71002":
            case "fs71003":
            case "fs71006":
            case "fs71022":
            case "fs71025":
            case "fs71026":
            case "fs71103":
            case "fs72003":
            case "fs72009":
            case "fs72023":
            case "fs72029":
            case "fs72030":
            case "fs72034":
            case "fs73004":
            case "fs73005":
            case "fs73006":
            case "fs73007":
            case "fs74009":
            case "fs74010":
            case "fs74012":
            case "fs75002":
            case "fs75022":
            case "fs75023":
            case "fs75024":
            case "fs75025":
            case "fs77002":
            case "fs77003":
            case "fs77008":
            case "fs77009":
            case "fs77010":
            case "fs77022":
            case "fs77023":
            case "fs77024":
            case "fs77028":
            case "fs77029":
            case "fs77031":
            case "fs77032":
            case "fs77033":
            case "fs77034":
            case "fs77035":
            case "fs77036":
            case "fs77037":
            case "fs77038":
            case "fs77039":
            case "fs77040":
            case "fs77041":
            case "fs77042":
            case "fs77043":
            case "fs77044":
            case "fs77045":
            case "fs77046":
            case "fs78003":
            case "fs78004":
            case "fs78005":
            case "fs78007":
            case "fs78008":
            case "fs78011":
            case "fs78014":
            case "fs78016":
            case "fs78017":
            case "fs78018":
            case "fs78020":
            case "fs78024":
            case "fs81006":
            case "fs81007":
            case "fs81008":
            case "fs81009":
            case "fs81010":
            case "fs81011":
            case "fs81016":
            case "fs81019":
            case "fs81020":
            case "fs82025":
            case "fs82125":
            case "fs85003":
            case "fs85004":
            case "fs85005":
            case "fs85006":
            case "fs85007":
            case "fs85011":
            case "fs85012":
            case "fs85014":
            case "fs85015":
            case "fs85016":
            case "fs85017":
            case "fs85024":
            case "fs86005":
            case "fs86006":
            case "fs86007":
            case "fs86011":
            case "fs86013":
            case "fs86015":
            case "fs86016":
            case "fs86019":
                // Flags are tested in this order and only the first match applies. Every branch
                // saves the eCPM; the branches differ only in the extra state they set.
                if (RemoteFlags.isWeightedSortGroup()) {
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                    WeightedSortState.updated = true;
                } else if (RemoteFlags.isCorridorGroup() || RemoteFlags.isCorridorFlowGroup()) {
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                    PriceCorridor.insertCorridorEnabled = true;
                } else if (RemoteFlags.isNetworkEcpmGroup() || RemoteFlags.isNetworkEcpmAltGroup()) {
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                    // Besides the per-score value, network-eCPM groups also store the eCPM under
                    // the ad's interstitialId.
                    AdConfigStore.saveInsertEcpmByNetwork(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.interstitialId, adInfo.ratio * 1000);
                } else {
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                }
                break;
            case "fs85018us":
            case "fs81012":
            case "fs81013":
            case "fs81014":
            case "fs81015":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                // For these keys, only TwoOrnInterstitialAdMaxManager and MaxInterstitialManager
                // are refreshed after saving; MaxInterstitialManager2 is left alone.
                TwoOrnInterstitialAdMaxManager.getInstance().refresh();
                MaxInterstitialManager.getInstance().refresh();
                break;
            case "fs6524":
                // fs6524 keeps its values in MMKV under keys suffixed with the group key instead
                // of going through saveInsertEcpm.
                AdConfigStore.getInstance().getMmkv().encode("inter_has_show_last_ecpm_" + abInsertKey, adInfo.ratio * 1000);
                AdConfigStore.getInstance().getMmkv().putBoolean("inter_has_show_" + abInsertKey, true);
                break;
            case "fs6525":
                AdConfigStore.saveInsertEcpm("" + AdConfigStore.getInstance().getPriorityScore(), adInfo.ratio * 1000);
                AdConfigStore.setInsertShown("" + AdConfigStore.getInstance().getPriorityScore(), true);
                break;
            case "fs6705":
            case "fs6727":
            case "fs6823":
            case "fs71023":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                AdConfigStore.setInsertShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                // These groups also clear the pending-insert state after marking the show, in
                // addition to the eCPM save and shown flag.
                AdConfigStore.getInstance().setInsertPending(false);
                break;
            case "fs6824":
            case "fs71008":
            case "fs71024":
            case "fs71027":
            case "fs72008":
            case "fs72024":
            case "fs73002":
            case "fs73003":
            case "fs74008":
            case "fs74011":
            case "fs75005":
            case "fs75027":
            case "fs77004":
            case "fs77005":
            case "fs77006":
            case "fs77007":
            case "fs78025":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                AdConfigStore.setInsertShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                break;
            case "fs72022":
                // fs72022 and fs72122 hand the eCPM to their own InsertAdEcpmTracker recorders,
                // matching the tracker sessions started in dispatchAbInsert.
                InsertAdEcpmTracker.recordFs72022Ecpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                break;
            case "fs72027":
                // The shown mark is written before the eCPM is saved.
                AdController.markFs72027Shown();
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                break;
            case "fs72122":
                InsertAdEcpmTracker.recordFs72122Ecpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                break;
            case "fs85009":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                // fs85009 keeps the value twice: under the priority-score key and as the last
                // insert eCPM.
                AdConfigStore.getInstance().setLastInsertEcpm(adInfo.ratio * 1000);
                break;
            case "fs85013":
            case "fs86014":
                // These groups only mark the insert as shown; no eCPM is saved for them here.
                AdConfigStore.setInsertShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                break;
            case "fs85023":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                TwoOrnInterstitialAdMaxManager.getInstance().refresh();
                // fs85023 refreshes all three interstitial managers after each saved eCPM.
                MaxInterstitialManager2.getInstance().refresh();
                MaxInterstitialManager.getInstance().refresh();
                break;
            case "fs86009":
            case "fs86010":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                // Same as fs85023, but the insert corridor is also enabled before the refreshes.
                PriceCorridor.insertCorridorEnabled = true;
                TwoOrnInterstitialAdMaxManager.getInstance().refresh();
                MaxInterstitialManager2.getInstance().refresh();
                MaxInterstitialManager.getInstance().refresh();
                break;
            case "fs86012":
            case "fs86017":
            case "fs86020":
                AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), adInfo.ratio * 1000);
                break;
            // Keys with no case store nothing here but still reach the recordEcpm step below.
            default:
                break;
        }

        try {
            // The raw ratio is passed because recordEcpm applies the ×1000 itself. The try/catch
            // keeps a failure there from leaving the revenue callback.
            if (RemoteFlags.isExFs74002Enabled()) {
                recordEcpm(adInfo.ratio);
            }
        } catch (Exception e) {
        }


    }


    @Override
    protected AdSdkSettings.AdType getAdType() {
        // Each group setup passes this value to AdRequestConfig.Builder, so every config built
        // here targets interstitial ads.
        return AdSdkSettings.AdType.interstitialAd;
    }

    @Override
    public void reportRevenue(String pid, double revenue, double value) {
        // Forwards the placement id, revenue and value unchanged to the interstitial corridors
        // held by AdController.getSelectiveUnitIds().
        AdController.getSelectiveUnitIds().setInterstitialCorridors(pid, revenue, value);
    }

    @Override
    protected String getJsonKey() {
        return "insert";
    }

    /**
     * Applies the loader and manager settings of the given ab_insert group.
     *
     * @return the unit ids for the fs5401, fs5407 and fs6406 groups, otherwise null
     */
    public String dispatchAbInsert(String abInsert, JSONObject groupConfig) {
        // The key is stored before the switch, so onRevenue sees it even when no case matches.
        // abInsert must not be null, since switching on a null String throws. Groups that call
        // optInt or getAdUnitIds also need a non-null groupConfig.
        abInsertKey = abInsert;
        // Stays null unless fs5401, fs5407 or fs6406 reads the unit ids.
        String adKey = null;
        switch (abInsert) {
            // fs6802lowecpm and fs6822 give TwoOrnInterstitialAdMaxManager only enabled(true),
            // leaving preload at the builder default, while the other two managers get
            // preload(true).
            case "fs6802lowecpm":
            case "fs6822":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();
                this.adLoader = new DelayedInterstitialLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                break;
            case "fs85010us":
                setupFs85010us();
                break;
            case "fs85018us":
                setupFs85018us();
                break;
            case "fs85025us":
            case "fs85003":
            case "fs85004":
                setupFs85003();
                break;
            case "fs85026us":
            case "fs78008":
            case "fs81017":
            case "fs81020":
            case "fs85005":
            case "fs85009":
                // The first matching flag wins. The ecpm-reset, weighted-sort and legacy-reset
                // branches produce the same effect: the base setup plus a 0.0 eCPM for the current
                // priority score. Corridor flags switch to the corridor loader, and the flow flags
                // add reward-flow calls.
                if (RemoteFlags.isEcpmResetGroup()) {
                    setupFs85026us();
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                } else if (RemoteFlags.isWeightedSortGroup()) {
                    setupFs85026us();
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                } else if (RemoteFlags.isCorridorGroup()) {
                    setupFs85026usCorridor();
                } else if (RemoteFlags.isCorridorFlowGroup()) {
                    setupFs85026usCorridor();
                    InterstitialRewardFlow.resetInterLastShowEcpm(groupConfig);
                } else if (RemoteFlags.isLegacyResetGroup()) {
                    setupFs85026us();
                    AdConfigStore.saveInsertEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                } else if (RemoteFlags.isFlowGroup()) {
                    setupFs85026us();
                    InterstitialRewardFlow.resetInterLastShowEcpm(groupConfig);
                } else if (RemoteFlags.isTimedFlowGroup()) {
                    setupFs85026us();
                    InterstitialRewardFlow.setInterFirstFlag(groupConfig);
                } else {
                    setupFs85026us();
                }
                break;
            // fs5401 replaces only the loader. It does not rebuild config or touch the managers,
            // so whatever config the previous group built stays in effect.
            case "fs5401":
                this.adLoader = new InsertLoadAfterTwo((byte) 0);
                adKey = getAdUnit(groupConfig);
                AdController.setReloadUnitByIndex(adKey, 0, 1);
                AdController.setAutoLoadOnClosedUnitByIndex(adKey, 0, 1, 2);
                // The session stats are parsed from the same groupConfig that supplied the unit
                // ids.
                sessionStats = AdSessionStats.parse(groupConfig);
                InterstitialRewardFlow.initDirectLoad();
                break;
            case "fs5407":
                // This builder gets preload(false) but no enabled(true) call, unlike the other
                // cases.
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .preload(false)
                        .build();
                adKey = getAdUnit(groupConfig);
                this.adLoader = new UnitIdInsertLoader(adKey);
                AdController.setAutoLoadOnClosedUnitByIndex(adKey, 0, 1);
                InterstitialRewardFlow.reportUnsupportedCountry();
                // Two corridors, both built with 1, take their unit ids from indexes 0 and 1 of
                // the segment string, with high rates 2.0 and 3.0.
                aeCorridors = new AeCorridor[]{
                        new AeCorridor.Builder(1).setUnitIdFromSegment(adKey, 0).setHighRate(2.0).build(),
                        new AeCorridor.Builder(1).setUnitIdFromSegment(adKey, 1).setHighRate(3.0).build()
                };
                break;
            case "fs6406":
                // Segment 6406 gets a one-element list holding 57, the largest segment value in
                // this switch.
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6406, SingleItemList.toList(57))
                        .build();
                this.adLoader = new DelayedInterstitialLoader(5);
                adKey = getAdUnit(groupConfig);
                AdController.setReloadUnitByIndex(adKey, 0, 1);
                AdController.setAutoLoadOnClosedUnitByIndex(adKey, 0, 1, 2);
                break;
            case "fs6425":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6425, SingleItemList.toList(1))
                        .build();

                this.adLoader = new InsertLoadAfterTwo((byte) 0);
                // fs6425 turns on its mode flag for TwoOrnInterstitialAdMaxManager and
                // MaxInterstitialManager only; MaxInterstitialManager2 gets plain preload and
                // enabled.
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6425Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).fs6425Mode(true).build());
                InterstitialRewardFlow.initDirectLoad();
                break;
            case "fs6504":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();

                this.adLoader = new DelayedInterstitialLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6504Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).fs6504Mode(true).build());
                // optInt returns 0 when "is_first" is missing or not a number, so a group config
                // without it is handled as a non-first value.
                InterstitialRewardFlow.handleInterRetention(groupConfig.optInt("is_first"));
                break;
            case "fs6506":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6506, SingleItemList.toList(1))
                        .build();

                this.adLoader = new DelayedInterstitialLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                break;
            case "fs6523":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6523, SingleItemList.toList(1))
                        .build();

                this.adLoader = new DelayedFirstShowLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6504Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .enabled(true).fs6504Mode(true).build());
                // Only an "is_first" of exactly 1 resets the eCPM, stored here under the group key
                // "fs6523" itself.
                if (groupConfig.optInt("is_first") == 1) {
                    AdConfigStore.saveInsertEcpm(abInsert, 0.0);
                }
                break;
            case "fs6524":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();

                this.adLoader = new DelayedInterstitialLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6524Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).fs6524Mode(true).build());
                // This receives the group key string, the same suffix onAdRevenue uses for the
                // fs6524 MMKV keys.
                InterstitialRewardFlow.handleInterShownToday(abInsert);
                break;
            case "fs6525":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();

                this.adLoader = new DelayedInterstitialLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6525Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).fs6525Mode(true).build());
                InterstitialRewardFlow.reportInterDefault();
                break;
            // fs6624 reuses segment key 6425 and the fs6425 loader, and differs only in its mode
            // flag.
            case "fs6624":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6425, SingleItemList.toList(1))
                        .build();

                this.adLoader = new InsertLoadAfterTwo((byte) 0);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6624Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).fs6624Mode(true).build());
                InterstitialRewardFlow.initDirectLoad();
                break;
            case "fs6705":
                setupFs6705(groupConfig);
                break;
            case "fs6727":
                setupFs6727(groupConfig);
                break;
            case "fs6803":
            // fs6803 and fs72005 give TwoOrnInterstitialAdMaxManager and MaxInterstitialManager
            // retryCount(3) without a preload call; only MaxInterstitialManager2 gets
            // preload(true).
            case "fs72005":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();
                this.adLoader = new InsertLoadAfterTwo((byte) 2);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).retryCount(3).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .enabled(true).retryCount(3).build());
                break;
            case "fs6823":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();

                adLoader = new DelayedInterstitialLoader(5);

                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                InterstitialRewardFlow.updateInterCorridorState();
                break;
            case "fs6824":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .build();

                // fs6824 is the only case that uses DelayedRecordLoader; its manager settings
                // match fs6823.
                adLoader = new DelayedRecordLoader(5);

                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().preload(false).enabled(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .preload(true).enabled(true).build());
                InterstitialRewardFlow.updateInterCorridorLevel();
                break;
            case "fs6825":
                setupFs6825();
                break;
            case "fs6826":
                setupFs6826();
                break;
            case "fs6827":
                setupFs6827();
                break;
            // fs6832 mirrors fs6523, reusing segment 6523 and DelayedFirstShowLoader, but on
            // "is_first" == 1 it resets the eCPM under the priority-score key instead of the group
            // key.
            case "fs6832":
                this.config = new AdRequestConfig.Builder(this.getAdType())
                        .enabled(true)
                        .addSegment(6523, SingleItemList.toList(1))
                        .build();

                this.adLoader = new DelayedFirstShowLoader(5);
                TwoOrnInterstitialAdMaxManager.getInstance().setConfig(new AdLoadCallback.Builder().enabled(true).fs6504Mode(true).build());

                MaxInterstitialManager2.getInstance().setConfig(new AdLoadCallback.Builder()
                        .enabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdLoadCallback.Builder()
                        .enabled(true).fs6504Mode(true).build());
                if (groupConfig.optInt("is_first") == 1) {
                    AdConfigStore.saveInsertEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0);
                }
                break;
            case "fs71002":
                // fs71002 and fs71103 share setupFs71002 and differ only in delay, 5 against 3;
                // both then handle the closed type from "is_first".
                setupFs71002(5);
                InterstitialRewardFlow.handleInterClosedType(groupConfig.optInt("is_first"));
                break;
            case "fs71003":
                setupFs71003();
                InterstitialRewardFlow.handleInterClosedType(groupConfig.optInt("is_first"));
                break;
            case "fs71006":
                setupFs71006();
                break;
            case "fs71008":
                setupFs71008();
                break;
            case "fs71022":
                setupFs71022(5);
                break;
            case "fs71023":
                setupFs71023(5);
                InterstitialRewardFlow.handleInterClosedType(groupConfig.optInt("is_first"));
                break;
            case "fs71024":
                setupFs71024();
                break;
            case "fs71025":
                setupFs71025();
                break;
            case "fs71026":
                setupFs71026();
                break;
            case "fs71027":
                setupFs71027();
                break;
            case "fs71103":
                setupFs71002(3);
                InterstitialRewardFlow.handleInterClosedType(groupConfig.optInt("is_first"));
                break;
            case "fs72003":
                setupFs72003();
                break;
            case "fs72008":
            case "fs72024":
                setupFs72008();
                break;
            case "fs72009":
                setupFs72009();
                break;
            case "fs72022":
                setupFs72022();
                // The tracker session starts after the setup, using "is_first" and the priority
                // score as a string.
                InsertAdEcpmTracker.initFs72022(groupConfig.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                break;
            case "fs72023":
                setupFs72023();
                break;
            case "fs72027":
                setupFs72027();
                break;
            case "fs72028":
                setupFs72028();
                break;
            case "fs72029":
                setupFs72029();
                break;
            case "fs72030":
                setupFs72030();
                break;
            case "fs72034":
                setupFs72034();
                break;
            case "fs72122":
                // fs72122 reuses setupFs72022 but starts the fs72122 tracker session, which
                // matches its own revenue case.
                setupFs72022();
                InsertAdEcpmTracker.initFs72122(groupConfig.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                break;
            case "fs73002":
            case "fs73003":
                setupFs73002();
                break;
            case "fs73004":
                setupFs73004();
                break;
            case "fs73005":
                setupFs73005();
                break;
            case "fs73006":
                setupFs73006();
                break;
            case "fs73007":
                setupFs73007();
                break;
            case "fs74008":
                setupFs74008();
                break;
            case "fs74009":
                setupFs74009();
                break;
            case "fs74010":
                setupFs74010();
                break;
            case "fs74011":
                setupFs74011();
                break;
            case "fs74012":
                setupFs74012();
                break;
            case "fs75002":
                setupFs75002();
                break;
            case "fs75005":
                setupFs75005();
                break;
            case "fs75022":
                setupFs75022();
                break;
            case "fs75023":
                setupFs75023();
                break;
            case "fs75024":
                setupFs75024();
                break;
            case "fs75025":
                setupFs75025();
                break;
            case "fs75027":
                setupFs75027();
                break;
            case "fs77002":
                setupFs77002();
                break;
            case "fs77003":
                setupFs77003();
                break;
            case "fs77004":
                setupFs77004();
                break;
            case "fs77005":
                setupFs77005();
                break;
            case "fs77006":
                setupFs77006();
                break;
            case "fs77007":
                setupFs77007();
                break;
            case "fs77008":
                setupFs77008();
                break;
            case "fs77009":
                setupFs77009();
                break;
            case "fs77010":
                setupFs77010();
                break;
            case "fs77022":
            case "fs77024":
                setupFs77022();
                break;
            case "fs77023":
                setupFs77023();
                break;
            case "fs77028":
                setupFs77028();
                break;
            case "fs77029":
                setupFs77029();
                break;
            case "fs77031":
            case "fs78003":
            case "fs78004":
                setupFs77031();
                break;
            case "fs77032":
                setupFs77032();
                break;
            case "fs77033":
                setupFs77033();
                break;
            case "fs77034":
                setupFs77034();
                break;
            case "fs77035":
                setupFs77035();
                break;
            case "fs77036":
                setupFs77036();
                break;
            case "fs77037":
                setupFs77037();
                break;
            case "fs77038":
            case "fs77039":
                setupFs77038(groupConfig);
                break;
            case "fs77040":
                setupFs77040();
                break;
            case "fs77041":
                setupFs77041();
                break;
            case "fs77042":
                setupFs77042();
                break;
            case "fs77043":
            case "fs77044":
                setupFs77043();
                break;
            case "fs77045":
                setupFs77045();
                break;
            case "fs77046":
                setupFs77046(groupConfig);
                break;
            case "fs78005":
                setupFs78005();
                break;
            case "fs78007":
                setupFs78007();
                break;
            case "fs78011":
                setupFs78011();
                break;
            case "fs78014":
                setupFs78014();
                break;
            case "fs78016":
            case "fs78017":
                // Both branches run the same setup; the flag only decides whether the first flag
                // is also set from groupConfig.
                if (RemoteFlags.isFs78016Extended()) {
                    setupFs78016();
                    InterstitialRewardFlow.setInterFirstFlag(groupConfig);
                } else {
                    setupFs78016();
                }
                break;
            case "fs78018":
                setupFs78018();
                break;
            case "fs78020":
                setupFs78020();
                break;
            case "fs78024":
                setupFs78024();
                break;
            case "fs78025":
                setupFs78025();
                break;
            case "fs81006":
            case "fs81007":
                setupFs81006();
                break;
            case "fs81008":
            case "fs81009":
            case "fs81010":
            case "fs81011":
            case "fs81019":
                setupFs81008();
                break;
            case "fs81012":
                setupFs81012();
                break;
            case "fs81013":
            case "fs81015":
                setupFs81013();
                break;
            case "fs81014":
                setupFs81014();
                break;
            case "fs81016":
                setupFs81016();
                break;
            case "fs82025":
            case "fs82125":
                setupFs82025();
                break;
            case "fs85006":
                setupFs85006();
                break;
            case "fs85007":
                setupFs85007();
                break;
            case "fs85011":
            case "fs85012":
                setupFs85011();
                break;
            case "fs85013":
            case "fs86014":
                setupFs85013();
                // Only fs85013 and fs86014 initialise InsertShowRecorder, using
                // getAdUnit(groupConfig), which matches the shown-only handling in their revenue
                // case.
                InsertShowRecorder.init(groupConfig, getAdUnit(groupConfig));
                break;
            case "fs85014":
            case "fs85017":
                setupFs85013();
                break;
            case "fs85015":
            case "fs85016":
                setupFs85015();
                break;
            case "fs85023":
                setupFs85023();
                break;
            case "fs85024":
                setupFs85024();
                break;
            case "fs86005":
                setupFs86005();
                break;
            case "fs86006":
                setupFs86006();
                break;
            case "fs86007":
                setupFs86007();
                break;
            case "fs86009":
            case "fs86010":
                setupFs86009();
                break;
            case "fs86011":
            case "fs86013":
                setupFs86011(groupConfig);
                break;
            case "fs86012":
                setupFs86012(groupConfig);
                break;
            case "fs86015":
                setupFs85013();
                InterstitialRewardFlow.resetInterLastShowEcpm(groupConfig);
                break;
            case "fs86016":
            case "fs86019":
                setupFs86016();
                InterstitialRewardFlow.resetInterLastShowEcpm(groupConfig);
                break;
            case "fs86017":
            case "fs86020":
                setupFs86017(groupConfig);
                break;
            // An unknown key changes neither config nor adLoader, so the previous group's loader
            // keeps serving loads and shows. abInsertKey still holds the new key.
            default:
                break;
        }
        // Failures here are swallowed so that SegmentConfigHelper.refresh and the return still
        // run.
        try {
            if (RemoteFlags.isExFs74002Enabled()) {
                applyExtraSegment(groupConfig);
            }
        } catch (Exception e) {
        }
        // The refresh runs after any extra segment is registered, so it also covers the segment
        // added by applyExtraSegment.
        SegmentConfigHelper.refresh();
        return adKey;
    }


    /**
     * Does nothing until dispatchAbInsert has assigned a loader, so the listener gets no callback
     * in that case.
     */
    public void loadInsert(InsertLoadListener insertLoaderListener) {
        if (adLoader != null) {
            new StringBuilder().append("----insertLoader----").append(adLoader.getClass().getSimpleName());
            // The group's loader is started before the floor-price load, so it always gets the
            // request first.
            adLoader.load(activity, insertLoaderListener);

            try {
                // The extra load only happens after recordEcpm has found an average eCPM above the
                // corridor floor; after that, every later call starts it and marks
                // AdController.floorLoadStarted.
                if (RemoteFlags.isExFs74002Enabled()
                        && floorPriceApplied) {
                    AdDispatch.interstitial.load(activity, insertLoaderListener);
                    AdController.floorLoadStarted = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands the placement id and listener to the current loader; with no loader yet, the call is
     * ignored and the listener is never invoked.
     */
    public void showInsert(String showAdPid_, InsertShowListener insertAdListener) {
        if (adLoader != null) {
            new StringBuilder().append("----showInsert---").append(adLoader.getClass().getSimpleName());
            adLoader.show(activity, showAdPid_, insertAdListener);
        }


    }
}
