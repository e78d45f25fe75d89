/*
 * Configures rewarded-ad loading from a named A/B group string and records each paid impression
 * for that group. initAbReward stores the group, then either builds the request config inline or
 * calls one of the private setup methods; each setup writes an AdRequestBuilder config, picks a
 * RewardedAdApi strategy into adapter, and pushes AdConfigItem load/show settings into the shared
 * singleton reward managers. loadReward and showReward delegate to that strategy, and onAdRevenue
 * switches on the same stored group to decide how the eCPM (revenue × 1000) is saved. When
 * RemoteFlags.isExRv74002Enabled is on, an extra path averages the first eCPMs, compares the
 * average with a floor price and can add a second load through AdDispatch.reward. initAbReward
 * must run before onAdRevenue, because switching on a null group string throws
 * NullPointerException.
 */
package ad.adapter;

import ad.segment.SingleItemList;
import ad.config.DelayCheckConfig;
import ad.config.SegmentConfigHelper;
import ad.config.ShowCompareConfig;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.config.AdConfigItem;
import ad.model.AdSdkSettings;
import ad.pricing.AeCorridor;
import ad.request.AdRequestBuilder;
import ad.segment.InterstitialRewardFlow;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdFloorStats;
import ads.floor.AdLoadCounter;
import ads.floor.AdLoadPricing;
import ads.floor.CorridorFloorHelper;
import ads.floor.PriceCorridor;
import ads.loader.RewardedAdApi;
import app.ads.ecpm.EcpmDailyReset;
import app.ads.util.RemoteFlags;
import app.ecpm.RewardAdEcpmTracker;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import app.reward.AdListener2;
import app.reward2.AutoLoadRewardLoader;
import app.reward2.ChainedRewardLoader;
import app.reward2.ChainedRewardLoader3;
import app.reward2.DelayedRewardAd;
import app.reward2.DelayedRewardFirstLoader;
import app.reward2.DelayedRewardLoader;
import app.reward2.DelayedRewardLoader2;
import app.reward2.DelayedRewardLoader3;
import app.reward2.DelayedRewardLoader4;
import app.reward2.DelayedRewardLoaderTwo;
import app.reward2.DualRewardAd;
import app.reward2.DualRewardLoader;
import app.reward2.EcpmRewardAd;
import app.reward2.FallbackRewardLoader;
import app.reward2.FallbackRewardLoader4;
import app.reward2.ForwardingRewardLoader;
import app.reward2.GuardedRewardLoader;
import app.reward2.PrimaryRewardLoader;
import app.reward2.RetryRewardLoader;
import app.reward2.RewardDelayedLoadStrategy;
import app.reward2.RewardFallbackThreeAd;
import app.reward2.RewardFirstLoad2Strategy;
import app.reward2.RewardFirstLoadAltStrategy;
import app.reward2.RewardLoad1And3Loader;
import app.reward2.RewardLoad2Callback1And3Loader;
import app.reward2.RewardLoadChainStrategy;
import app.reward2.RewardLoadDelayedStrategy;
import app.reward2.RewardLoadEcpmResetStrategy;
import app.reward2.RewardLoadEcpmStrategy;
import app.reward2.RewardLoadFloorStrategy;
import app.reward2.RewardLoadForwardStrategy;
import app.reward2.RewardLoadInTimeStrategy;
import app.reward2.RewardLoadOneAndThreeBasic;
import app.reward2.RewardLoadOneAndThreeDelayed;
import app.reward2.RewardLoadOneAndThreeEcpm;
import app.reward2.RewardLoadOneAndThreeTimed;
import app.reward2.RewardLoadOneAndThreeV1;
import app.reward2.RewardLoadOneOrThenFourDelayed;
import app.reward2.RewardLoadPriorityAd;
import app.reward2.RewardLoadThenFourCallback;
import app.reward2.RewardLoadThenFourFallback;
import app.reward2.RewardLoadThenFourV2;
import app.reward2.RewardLoadTwoOnCallbackLoader;
import app.reward2.RewardLoaderOne;
import app.reward2.RewardLoaderTwo;
import app.reward2.RewardPreloadThree;
import app.reward2.RewardThreeAdStrategy;
import app.reward2.RewardThreeAndOneLoader;
import app.reward2.RewardThreeOrOneLoader;
import app.reward2.RewardThreeOrOneV2Loader;
import app.reward2.SafeRewardLoader;
import app.reward2.SerialRewardLoader;
import app.reward2.SimpleRewardLoader;
import app.reward2.SimpleRewardLoader2;
import app.reward2.TimedRewardLoader;
import app.reward2.TimedRewardLoader2;
import app.reward2.TripleUnitRewardAd;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EcpmSessionStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Reward ad manager: picks the request config, the load strategy and the
 * per-manager settings according to the current reward A/B test group.
 */
public class RewardAdManager extends ConfigAdAdapter {
    /**
     * Load/show strategy chosen by initAbReward; loadReward and showReward delegate to it. It
     * stays null until a group that sets it arrives, and a group that falls to the default case
     * keeps whatever strategy an earlier call left, so on a fresh instance with an unknown group
     * both load and show do nothing.
     */
    private RewardedAdApi adapter;
    /**
     * Group name written first thing in initAbReward and read by the switch in onAdRevenue; the
     * rv6524 revenue case also appends it to its two key-value keys, so each group routed there
     * keeps its own entries.
     */
    private String abReward;
    /**
     * Running sum of eCPM (revenue × 1000) for the shows counted before
     * ShowCompareConfig.rewardPreviousShowCompareCount is reached; onExRv74002Revenue adds to it
     * only while the count is below that limit and nothing here ever clears it.
     */
    private double totalEcpm;
    /**
     * Becomes true when onExRv74002Revenue finds the averaged eCPM strictly above the floor price;
     * nothing here sets it back to false, so once true, every loadReward with the ExRv74002 flag
     * on also starts a load through AdDispatch.reward.
     */
    private boolean ecpmAboveFloor;
    /**
     * Number of revenue events seen by onExRv74002Revenue, incremented before the comparison with
     * the limit; it keeps counting past the limit, so the averaging branch can fire at most once
     * per instance.
     */
    private int currentShowCount;

    /**
     * Only passes the context to ConfigAdAdapter; no group is applied here, so initAbReward has to
     * be called before loading, showing or receiving revenue.
     */
    public RewardAdManager(Activity context) {
        super(context);
    }

    /**
     * Used by rv72008 and rv72024, whose revenue takes the save-and-mark-shown case. Adds group
     * 9001 from SingleItemList.toList(2). Load is off only on RewardAdMaxManager2.
     */
    private void setupRv72008() {
        // Each setup replaces the inherited config field, so the request config from any earlier
        // initAbReward call is dropped; the managers configured below are singletons, so their
        // settings are process-wide and a later group overwrites them.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        // No priority is set on any manager in this setup, unlike the many priority-3 setups; the
        // AdConfigItem builder's own default applies.
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78005() {
        // Turns preload off and adds no unit group; cache stays on as in almost every config built
        // in this class.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        // ChainedRewardLoader3 gets byte 1, and all three managers may both load and show at
        // priority 3, the all-enabled pattern that many later setups repeat.
        adapter = new ChainedRewardLoader3((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72009() {
        // Install age picks the unit group: 48 hours or fewer uses group 7209, anything later uses
        // group 9001, both with SingleItemList.toList(2); for example 48 gives 7209 and 49 gives
        // 9001. The chained assignment also writes the same hour count into the static
        // AdController.retryCount as a side effect.
        int installHours = AdController.retryCount = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 48) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(7209, SingleItemList.toList(2)).build();
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        }
        // Strategy and manager settings match setupRv72008; only the unit-group choice above
        // differs.
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78007() {
        // Turns off both preload and autoload; RewardLoadForwardStrategy gets byte 1 and all
        // managers are load-and-show at priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RewardLoadForwardStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72022() {
        // Shared by rv72022 and rv72122, whose initAbReward cases then start different
        // RewardAdEcpmTracker tracking; onAdRevenue mirrors this with recordEcpm versus
        // recordAltEcpm and calls AdConfigStore.saveEcpm for neither.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        // RewardAdMaxManager2 and MaxRewardAdManager are show-only at priority 3, so
        // MaxRewardAdManager2, which gets no priority, is the only manager here configured to
        // load.
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupEcpmResetPlan() {
        // Common plan for most branches of the rv85026us family in initAbReward, several of which
        // zero the stored eCPM right after calling it; preload and autoload are both off, unlike
        // setupRv81006, which uses the same strategy and managers with those flags left alone.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RewardLoadEcpmResetStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72023() {
        // Same manager split as setupRv72008 (RewardAdMaxManager2 show-only, the other two load
        // and show) but no unit group is added and DelayedRewardLoader is used instead of
        // DelayedRewardLoader2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78011() {
        // All three managers get load on and show off at priority 3, so none of them is configured
        // to show for this group.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new ForwardingRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv72027() {
        // Matches setupRv72008 except that RewardAdMaxManager2 is allowed to load as well. Revenue
        // for rv72027 calls AdController.resetRv72027 before the eCPM is saved.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78014() {
        // PrimaryRewardLoader is built without arguments; config turns preload off and all
        // managers are load-and-show at priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new PrimaryRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72028() {
        // Revenue for rv72028 takes the plain save-eCPM case at the top of onAdRevenue.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        // MaxRewardAdManager is show-only at priority 3 while MaxRewardAdManager2 loads and shows
        // without a priority, the same split as setupRv72022.
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        // Only setup that calls reportDeviceLevelTier; it runs last, after the three managers are
        // configured.
        InterstitialRewardFlow.reportDeviceLevelTier();
    }

    private void setupRv78016() {
        // Shared by rv78016 and rv78017; initAbReward adds setRewardFirstFlag afterwards only when
        // RemoteFlags.isRv78016ConfigEnabled is on.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeV1((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72029() {
        // Same settings as setupRv72008; the two are separate methods, so a change to one does not
        // reach the other.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78018() {
        // RewardAdMaxManager2 may show but not load, the other two do both, all at priority 3;
        // setupRv77043 applies the same settings.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new SimpleRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72030() {
        // Registers two unit groups, 9001 and 7230, each from SingleItemList.toList(2), in the
        // order they are added.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .addUnitGroup(7230, SingleItemList.toList(2))
                .build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv78020() {
        // Counterpart of setupRv78024, which differs only by turning load off on
        // RewardAdMaxManager2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new GuardedRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv73002() {
        // Shared by rv73002 and rv73003. Show is off on all three managers and only
        // MaxRewardAdManager may load, so no manager here is configured to show.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new RewardLoadChainStrategy();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv78024() {
        // GuardedRewardLoader again, as in setupRv78020, but with RewardAdMaxManager2 show-only.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new GuardedRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv73004() {
        // Load and show are both off on all three managers; setupRv73005 is identical except for
        // the strategy class.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new RewardThreeOrOneLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv78025() {
        // setupRv77006 applies the same settings; setupRv77007 differs only by leaving autoload at
        // the builder default.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setAutoLoad(false).setPreload(false).build();
        adapter = new RewardLoaderTwo((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv73005() {
        // Same unit group and all-off manager settings as setupRv73004, with
        // RewardThreeOrOneV2Loader as the strategy.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new RewardThreeOrOneV2Loader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv81006() {
        // Shared by rv81006 and rv81007. Uses the same strategy and managers as
        // setupEcpmResetPlan, but preload and autoload keep the builder defaults instead of being
        // turned off.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadEcpmResetStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv73006() {
        // All three managers load but none shows, as in setupRv78011, here with unit group 9001
        // added and no preload change.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new RewardLoad1And3Loader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv81008() {
        // Baseline RewardLoadOneAndThreeBasic setup used by rv81008, rv81009, rv81010, rv81011 and
        // rv81019. setupRv85006 matches it exactly, setupRv82025, setupRv85007 and setupRv86011
        // add one call each, and setupRv85003, setupRv85010us and setupRv86012 leave preload on.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv73007() {
        // RewardAdMaxManager2 is show-only while the other two load and show, all at priority 3,
        // with unit group 9001.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv81012() {
        // One of the setups that also configures RewardAdMaxManager's floor strategy; a setup that
        // never calls setFloorStrategy leaves whatever an earlier group stored there.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadFloorStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv74008() {
        // Autoload is turned on explicitly and preload off, with unit group 9001; managers carry
        // no priority.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setAutoLoad(true)
                .setPreload(false).build();
        adapter = new RewardFallbackThreeAd((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv81013() {
        // Shared by rv81013 and rv81015; setupRv81016 is identical.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardFirstLoadAltStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv74009() {
        // Autoload is turned on explicitly. Both RewardAdMaxManager2 and MaxRewardAdManager are
        // show-only, leaving MaxRewardAdManager2 as the only manager configured to load.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setAutoLoad(true)
                .build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
    }

    private void setupRv81014() {
        // RewardLoadPriorityAd is built without arguments; all managers are load-and-show at
        // priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadPriorityAd();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv74010() {
        // The only setup in this class that calls setPreload(true), combined with autoload off and
        // unit group 9001.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setAutoLoad(false)
                .setPreload(true)
                .build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        // The floor strategy is show-only as well, so MaxRewardAdManager2 is the only component
        // here configured to load.
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv81016() {
        // Same settings as setupRv81013.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardFirstLoadAltStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv74011() {
        // No unit group is added, and priority 3 is set on MaxRewardAdManager2 and
        // MaxRewardAdManager but not on the show-only RewardAdMaxManager2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv82025() {
        // Shared by rv82025 and rv82125; settings match setupRv81008.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        // Loads the reward counts into AdFloorStats after the managers are configured.
        AdFloorStats.loadRewardCounts();
    }

    private void setupRv74012() {
        // Adds unit group 9001 with preload off.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setPreload(false)
                .build();
        adapter = new DelayedRewardLoader2(5);
        // Per-manager cache is set explicitly: on for RewardAdMaxManager2, off for
        // MaxRewardAdManager2 and MaxRewardAdManager, independent of the request-level cache flag
        // above.
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setCacheEnabled(false).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(false).build());
    }

    private void setupRv85003() {
        // Shared by rv85003, rv85004 and rv85025us; unlike setupRv81008, preload is left at the
        // builder default.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv75002() {
        // setupRv75022 matches this except that SimpleRewardLoader2 gets byte 1 instead of 2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85006() {
        // Same settings as setupRv81008.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv75005() {
        // Autoload and preload are both off with unit group 9001; the floor strategy is configured
        // with load on, unlike setupRv74010 and setupRv75024 where it is show-only.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setAutoLoad(false)
                .setPreload(false)
                .build();
        adapter = new RewardLoadThenFourFallback((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85007() {
        // Same settings as setupRv81008, followed by one pricing call.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        // Restores the reward load-count session in AdLoadPricing after the managers are
        // configured.
        AdLoadPricing.restoreRewardLoadCountSession();
    }

    private void setupRv75022() {
        // Same as setupRv75002 but with byte 1 for SimpleRewardLoader2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new SimpleRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85010us() {
        // Same settings as setupRv85003, followed by a session reset.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        // Clears EcpmSessionStore after the managers are set up.
        EcpmSessionStore.reset();
    }

    private void setupRv75023() {
        // DualRewardLoader gets byte 1; preload and autoload are off and all managers load and
        // show at priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new DualRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85011() {
        // Shared by rv85011 and rv85012.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadEcpmStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv75024() {
        // Adds unit group 9001 with autoload and preload off; DelayedRewardLoaderTwo takes both a
        // byte and a delay of 5.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true)
                .addUnitGroup(9001, SingleItemList.toList(2))
                .setAutoLoad(false)
                .setPreload(false)
                .build();
        adapter = new DelayedRewardLoaderTwo((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        // Mixed split: RewardAdMaxManager2 shows only, MaxRewardAdManager2 loads only, and
        // MaxRewardAdManager and the floor strategy show only, so the one manager configured to
        // load is not configured to show.
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(false).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85013() {
        // Used by rv85013, rv85014, rv85017, rv86014 and rv86015; initAbReward adds
        // EcpmDailyReset.apply for rv85013 and rv86014 and resetRewardLastShowEcpm for rv86015.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadOneAndThreeTimed((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv75025() {
        // The only request config in this class built without setCacheEnabled(true), so caching
        // follows the builder default; preload and autoload are off.
        config = new AdRequestBuilder.Builder(getAdType())
                .setPreload(false).setAutoLoad(false).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85015() {
        // Shared by rv85015 and rv85016.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadDelayedStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv75027() {
        // Autoload is off but preload keeps its default; setupRv77002 uses the same
        // RetryRewardLoader(5) with preload also off and load disabled on every manager.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setAutoLoad(false).build();
        adapter = new RetryRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85018us() {
        // RewardLoadInTimeStrategy gets byte 1; revenue for rv85018us saves eCPM and clears cached
        // ads on two managers.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadInTimeStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77002() {
        // Load is off on all three managers, so each may only show.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RetryRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv85023() {
        // Revenue for rv85023 saves eCPM and then clears cached ads on the managers.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadTwoOnCallbackLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77003() {
        // Both branches use RewardLoadOneAndThreeDelayed with all managers show-only. With the
        // flag on, autoload is forced on and no per-manager cache is set; otherwise autoload keeps
        // its default and per-manager cache is on for RewardAdMaxManager2 and off for the other
        // two.
        if (RemoteFlags.hasRvExtra77003()) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).setPreload(false).setAutoLoad(true).build();
            adapter = new RewardLoadOneAndThreeDelayed();
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).setPreload(false).build();
            adapter = new RewardLoadOneAndThreeDelayed();
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(false).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(false).setPriority(3).build());
        }
    }

    private void setupRv85024() {
        // RewardFirstLoad2Strategy gets byte 1 with all managers load-and-show at priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardFirstLoad2Strategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77004() {
        // All three managers are show-only at priority 3; RewardThreeAdStrategy is built without
        // arguments.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardThreeAdStrategy();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv86005() {
        // Preload and autoload are off; RewardLoadThenFourCallback gets byte 1.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RewardLoadThenFourCallback((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77005() {
        // Both branches use RewardLoadThenFourV2 with RewardAdMaxManager2 show-only and the other
        // managers plus the floor strategy load-and-show. With the flag on, autoload keeps its
        // default and per-manager cache is set, off only for the floor strategy; with it off,
        // autoload is turned off and no per-manager cache is set. setupRv77028 matches the else
        // branch except for autoload.
        if (RemoteFlags.hasRvExtra77005()) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).setPreload(false).build();
            adapter = new RewardLoadThenFourV2((byte) 1);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setCacheEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setCacheEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setCacheEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setCacheEnabled(false).setPriority(3).build());
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).setAutoLoad(false).setPreload(false).build();
            adapter = new RewardLoadThenFourV2((byte) 1);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        }
    }

    private void setupRv86006() {
        // RewardLoadOneOrThenFourDelayed gets byte 1; preload and autoload are off.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RewardLoadOneOrThenFourDelayed((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77006() {
        // Same settings as setupRv78025.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setAutoLoad(false).setPreload(false).build();
        adapter = new RewardLoaderTwo((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv86007() {
        // RewardLoad2Callback1And3Loader gets byte 1 with preload off.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoad2Callback1And3Loader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77007() {
        // Like setupRv77006 but autoload keeps its builder default.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoaderTwo((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupDelayedPlan() {
        // Used by the two price-corridor branches of the rv85026us family in initAbReward; unlike
        // the setupEcpmResetPlan branches, those never zero the stored eCPM.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).setAutoLoad(false).build();
        adapter = new RewardDelayedLoadStrategy((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77008() {
        // Two remote flags choose the batch size for unit group 7708: primary gives toList(6) with
        // autoload on, secondary (checked only when primary is off) gives toList(4) with autoload
        // on, and neither gives toList(12) with autoload off. Strategy and manager settings are
        // the same in every branch.
        boolean primary = RemoteFlags.isRv77008Primary();
        Integer unitGroup = 7708;
        if (primary) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(6))
                    .setAutoLoad(true).build();
            adapter = new TimedRewardLoader((byte) 1);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        } else if (RemoteFlags.isRv77008Secondary()) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(4))
                    .setAutoLoad(true).build();
            adapter = new TimedRewardLoader((byte) 1);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(12))
                    .setAutoLoad(false).build();
            adapter = new TimedRewardLoader((byte) 1);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        }
    }

    private void setupRv86009() {
        // Shared by rv86009 and rv86010; revenue for these saves eCPM, enables
        // PriceCorridor.rewardCorridorEnabled and clears cached ads on all three managers.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new TimedRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv77009() {
        // Adds unit group 9001 with autoload off; the manager settings match setupRv77037 and
        // every branch of setupRv77010, with MaxRewardAdManager2 as the only loader.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).setAutoLoad(false).build();
        adapter = new DelayedRewardFirstLoader((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    /**
     * Used by rv86011 and rv86013. The load counts are reset from object after the managers are
     * configured.
     */
    private void setupRv86011(JSONObject object) {
        // Same config and managers as setupRv81008.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        AdLoadCounter.resetRewardLoadSuccessCountIfCrossDay(object);
    }

    // Extra reward segment ("unitGroup:count") for the 74002 experiment.
    private void setupExRv74002(JSONObject object) {
        try {
            // Stores the comma-separated unit ids that onExRv74002Revenue later splits for its
            // floor lookup; if getAdUnit throws, the rest of the method is skipped and the catch
            // below swallows it.
            adUnitName = getAdUnit(object);
            String extraSegment = ShowCompareConfig.rewardExtraSegment;
            // initAbReward calls this after its group switch, so this show-only floor strategy
            // replaces any floor strategy the group's setup has just installed.
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            // extraSegment must look like "group:count". For example, "12:3" registers group 12
            // with SingleItemList.toList(3). Text after a second colon is ignored. An empty
            // side or a non-number throws NumberFormatException, which is caught below after
            // unitIds and the floor strategy are already applied.
            if (StringUtils.isNotEmpty(extraSegment) && extraSegment.contains(":")) {
                String[] parts = extraSegment.split(":");
                AdDispatch.addSegment(Integer.parseInt(parts[0]),
                        SingleItemList.toList(Integer.parseInt(parts[1])));
            }
            new StringBuilder().append("----\u6fc0\u52b1 doExRv74002----unitIds:").append(adUnitName)
                    .append("---rvExtraSegment:").append(extraSegment);
        } catch (Exception e) {
            boolean debug = AdFlags.debugLog;
        }
    }

    private void setupRv77010() {
        // Same three-way flag choice as setupRv77008, here for unit group 7710 with
        // DelayedRewardFirstLoader; every branch leaves RewardAdMaxManager2, MaxRewardAdManager
        // and the floor strategy show-only, so MaxRewardAdManager2 is the only manager configured
        // to load.
        boolean primary = RemoteFlags.isRv77010Primary();
        Integer unitGroup = 7710;
        if (primary) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(6))
                    .setAutoLoad(true).build();
            adapter = new DelayedRewardFirstLoader((byte) 1, 5);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        } else if (RemoteFlags.isRv77010Secondary()) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(4))
                    .setAutoLoad(true).build();
            adapter = new DelayedRewardFirstLoader((byte) 1, 5);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(12))
                    .setAutoLoad(false).build();
            adapter = new DelayedRewardFirstLoader((byte) 1, 5);
            RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
            MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
            RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                    .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        }
    }

    private void setupRv86012(JSONObject object) {
        // Like setupRv81008 but preload is left at the builder default.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoadOneAndThreeBasic((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        // After the managers, hands the raw object and the unit ids from getAdUnit to
        // AdFloorPriceUpdater.
        AdFloorPriceUpdater.storeFirstAdUnitIdsOnly(object, getAdUnit(object));
    }

    // Averages the eCPM of the first shows and flags when it beats the unit's floor price.
    private void onExRv74002Revenue(double revenue) {
        try {
            // Counts this call first, so the first revenue has showCount 1. Example with a limit
            // of 3 and revenues 0.002, 0.003 and 0.004: calls 1 and 2 add 2.0 and 3.0 to totalEcpm
            // (5.0), call 3 averages (5.0 + 4.0) / 3 = 3.0, and calls 4 onward match neither
            // branch and change nothing.
            int showCount = currentShowCount + 1;
            currentShowCount = showCount;
            // The limit is read again on every call; a limit of 0 or below never matches because
            // showCount starts at 1, and raising it after the count has passed it also never
            // matches.
            int showCountLimit = ShowCompareConfig.rewardPreviousShowCompareCount;
            if (showCount < showCountLimit) {
                this.totalEcpm += revenue * 1000.0;
                new StringBuilder().append("----doExRv74002OnRevenue----totalEcpm:").append(this.totalEcpm)
                        .append(" currentShowCount:").append(currentShowCount);
            } else if (showCount == showCountLimit) {
                // The current revenue goes only into the local sum, not into totalEcpm. The
                // division cannot be by zero, because showCount equals the limit here and
                // showCount is at least 1.
                double total = this.totalEcpm;
                double ecpm = revenue * 1000.0;
                double averageEcpm = (total + ecpm) / showCount;
                // The floor lookup key is whatever AdController.getSplitPart returns for index 3 of the
                // comma-separated adUnitName set in setupExRv74002. An empty result leaves
                // ecpmAboveFloor unchanged.
                String unitId = AdController.getSplitPart(adUnitName, ",", 3);
                // Needs a non-empty key and an average strictly above the floor returned for the
                // corridor file; an equal value does not count. On success the average is also
                // stored as CorridorFloorHelper.cachedFloorPriceAlt.
                if (StringUtils.isNotEmpty(unitId)
                        && averageEcpm > CorridorFloorHelper.getRewardFloorPrice(ShowCompareConfig.rewardCorridorFileName, unitId, averageEcpm)) {
                    ecpmAboveFloor = true;
                    CorridorFloorHelper.cachedFloorPriceAlt = averageEcpm;
                }
                // Debug-only block; it repeats the floor lookup and builds log text but changes no
                // state.
                if (AdFlags.debugLog) {
                    new StringBuilder().append("----doExRv74002OnRevenue----getAdUnitFloorPriceFromDictBy74002:")
                            .append(CorridorFloorHelper.getRewardFloorPrice(ShowCompareConfig.rewardCorridorFileName, unitId, averageEcpm));
                    new StringBuilder().append("----doExRv74002OnRevenue----totalEcpm:").append(this.totalEcpm + ecpm)
                            .append(" currentShowCount:").append(currentShowCount).append(" averageEcpm:").append(averageEcpm);
                }
            }
        } catch (Exception e) {
            boolean debug = AdFlags.debugLog;
        }
    }

    private void setupRv77023() {
        // Only RewardAdMaxManager2 may load; MaxRewardAdManager2 is show-only and
        // MaxRewardAdManager may neither load nor show.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new SerialRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(false).setPriority(3).build());
    }

    private void setupRv86016() {
        // Shared by rv86016 and rv86019, which initAbReward follows with resetRewardLastShowEcpm.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new SafeRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv6705(JSONObject object) {
        // DelayedRewardLoader3 with delay 5 and the usual split of RewardAdMaxManager2 show-only.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new DelayedRewardLoader3(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        // Runs after the managers are set. Revenue for rv6705 saves eCPM, marks the reward shown
        // and clears the reward flag.
        InterstitialRewardFlow.handleRewardFirstFlag(object);
    }

    private void setupRv77022() {
        // Shared by rv77022 and rv77024; RewardAdMaxManager2 is the only manager configured to
        // load.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new SimpleRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv86017(JSONObject object) {
        // Configures only MaxRewardAdManager and MaxRewardAdManager2; RewardAdMaxManager2 and the
        // floor strategy keep whatever settings an earlier call left on those singletons.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new FallbackRewardLoader((byte) 1);
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        InterstitialRewardFlow.resetRewardLastShowEcpm(object);
    }

    private void setupRv6725() {
        // Adds unit group 6725 with a single-item batch.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(6725, SingleItemList.toList(1)).build();
        // The loader delay is AbtestConfig.rewardDelay read at the moment this runs, rather than a
        // fixed 5.
        adapter = new DelayedRewardLoader(AbtestConfig.rewardDelay);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77028() {
        // RewardLoadThenFourV2 with preload off; autoload keeps its builder default.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardLoadThenFourV2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv86020(JSONObject object) {
        // Like setupRv86017 but with FallbackRewardLoader4 and RewardAdMaxManager2 configured too;
        // both end with resetRewardLastShowEcpm.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new FallbackRewardLoader4((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        InterstitialRewardFlow.resetRewardLastShowEcpm(object);
    }

    private void setupRv6727(JSONObject object) {
        // Same config, strategy and managers as setupRv6705.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new DelayedRewardLoader3(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        // Unlike setupRv6705, the raw object goes to handleRewardCorridorResponse instead of
        // handleRewardFirstFlag.
        InterstitialRewardFlow.handleRewardCorridorResponse(object);
    }

    private void setupRv77029() {
        // setupRv77045 is identical, and setupRv77046 adds handleRewardIsFirst.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new SimpleRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    // Reward load delay in seconds, chosen by network type from the remote delay table.
    private int getDelayTimeByCountryAndNetWork() {
        // The fallback of 5 stays when the table is null, the network-delay flag is off, the
        // matching key is absent, or anything throws.
        int delay = 5;
        try {
            // The network type string picks the key; a null type matches neither "WIFI" nor
            // "4G"/"5G", so it falls to the OTHER branch.
            String networkType = DeviceInfo.getNetworkType(activity);
            JSONObject delayTimes = DelayCheckConfig.delayTimes;
            new StringBuilder().append("abReward---- \u5f53\u524d\u7f51\u7edc\u7c7b\u578b\uff1a").append(networkType)
                    .append(", delayTime =").append(delayTimes);
            if (delayTimes != null && RemoteFlags.isNetworkDelayEnabled()) {
                // Example: with a table holding WIFI 3, OTHER 8 and 4G5G 5, WIFI gives 3, 4G or 5G
                // give 5, and 3G gives 8. has() is checked first, but optInt still returns 0 for a
                // present value that is not a number, so a delay of 0 can be returned.
                if ("WIFI".equals(networkType)) {
                    if (delayTimes.has("WIFI")) {
                        delay = delayTimes.optInt("WIFI");
                    }
                } else if (!"5G".equals(networkType) && !"4G".equals(networkType)) {
                    if (delayTimes.has("OTHER")) {
                        delay = delayTimes.optInt("OTHER");
                    }
                } else if (delayTimes.has("4G5G")) {
                    delay = delayTimes.optInt("4G5G");
                }
            }
        } catch (Exception e) {}
        return delay;
    }

    private void setupRv6825() {
        // Adds unit group 6825 with a single-item batch.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(6825, SingleItemList.toList(1)).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        // Resets the stored eCPM under the current priority-score key to 0.0; setupRv6826,
        // setupRv6827, setupRv71025 and setupRv71026 do the same, as do several branches of the
        // rv85026us family.
        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    private void setupRv77031() {
        // Shared by rv77031, rv78003 and rv78004.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new RewardThreeAndOneLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv6826() {
        // Same as setupRv6825 except that unit group 6826 is used.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(6826, SingleItemList.toList(1)).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    private void setupRv77032() {
        // setupRv77033, setupRv77034 and setupRv77035 use the same config, managers and floor
        // strategy, each with a different strategy class built from byte 1 and 5.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new EcpmRewardAd((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv6827() {
        // Unit group 6827 with SimpleRewardLoader2(2), then the same eCPM reset as setupRv6825.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(6827, SingleItemList.toList(1)).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    private void setupRv77033() {
        // Same settings as setupRv77032 with DelayedRewardAd as the strategy.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new DelayedRewardAd((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71002(int delay) {
        // The delay comes from the caller: initAbReward passes 5 for rv71002 and 3 for rv71103,
        // and both then call handleRewardClosedType with is_first.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        this.adapter = new DelayedRewardLoader(delay);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77034() {
        // Same settings as setupRv77032 with DualRewardAd as the strategy.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new DualRewardAd((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71003() {
        // Load is off on every manager and no priority is set; RewardLoaderOne gets byte 2.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardLoaderOne((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
    }

    private void setupRv77035() {
        // Same settings as setupRv77032 with TripleUnitRewardAd as the strategy.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new TripleUnitRewardAd((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71006() {
        // Unit group 9001; RewardAdMaxManager2 and MaxRewardAdManager are show-only, so
        // MaxRewardAdManager2 is the only loader, as in setupRv74009 without the autoload change.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
    }

    private void setupRv77036() {
        // RewardPreloadThree gets byte 1 with all managers load-and-show at priority 3.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new RewardPreloadThree((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71008() {
        // Same settings as setupRv72003.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77037() {
        // Same managers and floor strategy as setupRv77009 but without the unit group or the
        // autoload change.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new DelayedRewardFirstLoader((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71022(int delay) {
        // initRv71022 runs before the config and managers are replaced, whereas the other setups
        // that call InterstitialRewardFlow do so last.
        InterstitialRewardFlow.initRv71022();
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        this.adapter = new DelayedRewardLoader(delay);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77038(JSONObject object) {
        // Shared by rv77038 and rv77039; setRewardFirstFlag runs after the managers are
        // configured.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new ChainedRewardLoader((byte) 1, 5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        InterstitialRewardFlow.setRewardFirstFlag(object);
    }

    private void setupRv71023(int delay) {
        // Same managers as setupRv71002 but with DelayedRewardLoader3; initAbReward passes 5 and
        // follows with handleRewardClosedType.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        this.adapter = new DelayedRewardLoader3(delay);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77040() {
        // TimedRewardLoader with byte 1, as in setupRv77008, but with no unit group and the floor
        // strategy load-and-show.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new TimedRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        RewardAdMaxManager.getInstance().setFloorStrategy(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71024() {
        // Install age chooses the batch size for unit group 7121: 24 hours or fewer gives
        // toList(1), later gives toList(2), so 24 gives 1 and 25 gives 2. Unlike setupRv72009, the
        // hour count is not written to AdController.retryCount.
        int installHours = AdConfigStore.getInstance().getInstallHours();
        Integer unitGroup = 7121;
        if (installHours <= 24) {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(1)).build();
        } else {
            config = new AdRequestBuilder.Builder(getAdType())
                    .setCacheEnabled(true).addUnitGroup(unitGroup, SingleItemList.toList(2)).build();
        }
        this.adapter = new DelayedRewardLoader2(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
    }

    private void setupRv77041() {
        // Same settings as setupRv77042.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new AutoLoadRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71025() {
        // Unit group 9001 with SimpleRewardLoader2(2); the stored eCPM is then zeroed as in
        // setupRv6825.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new SimpleRewardLoader2((byte) 2);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    private void setupRv77042() {
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new AutoLoadRewardLoader((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71026() {
        // Same settings as setupRv72003 followed by the same eCPM reset as setupRv6825.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
    }

    private void setupRv77043() {
        // Shared by rv77043 and rv77044; settings match setupRv78018.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        adapter = new SimpleRewardLoader();
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv71027() {
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).build();
        // The only setup whose delay depends on the network type, through
        // getDelayTimeByCountryAndNetWork; initRv71027 runs after the managers are set.
        adapter = new DelayedRewardLoader(getDelayTimeByCountryAndNetWork());
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        InterstitialRewardFlow.initRv71027();
    }

    private void setupRv77045() {
        // Same settings as setupRv77029.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new SimpleRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
    }

    private void setupRv72003() {
        // Same settings as setupRv71008.
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).addUnitGroup(9001, SingleItemList.toList(2)).build();
        adapter = new DelayedRewardLoader(5);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(false).setShowEnabled(true).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).build());
    }

    private void setupRv77046(JSONObject object) {
        config = new AdRequestBuilder.Builder(getAdType())
                .setCacheEnabled(true).setPreload(false).build();
        adapter = new SimpleRewardLoader2((byte) 1);
        RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                .setLoadEnabled(true).setShowEnabled(true).setPriority(3).build());
        // Only addition over setupRv77045: the raw object goes to handleRewardIsFirst after
        // configuration.
        InterstitialRewardFlow.handleRewardIsFirst(object);
    }

    @Override
    public void onAdRevenue(AdSdkSettings info) {
        // Superclass handling runs first, before any group-specific recording.
        super.onAdRevenue(info);
        new StringBuilder().append("----adRevenue----abReward:").append(this.abReward);
        // Local copy for the switch; a null group, as before any initAbReward call, makes the
        // switch throw NullPointerException before any case runs.
        String abReward = this.abReward;
        switch (abReward) {
            // The eCPM is always info.ratio × 1000, so a ratio of 0.0025 is stored as 2.5. This
            // first case only saves it under the priority score, built with "" + score, which
            // gives the same key text as the String.valueOf used by the other cases.
            case "rv6802lowecpm":
            case "rv6504":
            case "rv6803":
            case "rv6822":
            case "rv72005":
            case "rv72028":
                AdConfigStore.saveEcpm("" + AdConfigStore.getInstance().getPriorityScore(), info.ratio * 1000.0);
                break;
            // Writes the eCPM and a shown flag into the key-value store under keys ending in the
            // group name; rv6524 is the only group routed here.
            case "rv6524": {
                AdConfigStore.getInstance().getKv()
                        .encode("reward_has_show_last_ecpm_" + this.abReward, info.ratio * 1000.0);
                AdConfigStore.getInstance().getKv().putBoolean("reward_has_show_" + this.abReward, true);
                break;
            }
            // Saves eCPM, marks the reward shown under the same priority key, then clears the
            // reward flag; the next case does the same but leaves the flag alone.
            case "rv6705":
            case "rv6727":
            case "rv6823":
            case "rv71023":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                AdConfigStore.setRewardShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                AdConfigStore.getInstance().setRewardFlag(false);
                break;
            case "rv6824":
            case "rv71008":
            case "rv71024":
            case "rv71027":
            case "rv72008":
            case "rv72024":
            case "rv73002":
            case "rv73003":
            case "rv74008":
            case "rv74011":
            case "rv75005":
            case "rv75027":
            case "rv77004":
            case "rv77005":
            case "rv77006":
            case "rv77007":
            case "rv78025":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                AdConfigStore.setRewardShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                break;
            // Shared case where every path saves the eCPM and remote flags decide what else is
            // recorded. The corridor-floor flag wins first and sets
            // CorridorFloorHelper.ecpmRecorded; otherwise the price-corridor and network-eCPM
            // flags below choose the extra step.
            case "rv6825":
            case "rv6826":
            case "rv6827":
            case "rv85010us":
            case "rv85025us":
            case "rv85026us":
            case "rv71002":
            case "rv71003":
            case "rv71006":
            case "rv71022":
            case "rv71025":
            case "rv71026":
            case "rv71103":
            case "rv72003":
            case "rv72009":
            case "rv72023":
            case "rv72029":
            case "rv72030":
            case "rv73004":
            case "rv73005":
            case "rv73006":
            case "rv73007":
            case "rv74009":
            case "rv74010":
            case "rv74012":
            case "rv75002":
            case "rv75022":
            case "rv75023":
            case "rv75024":
            case "rv75025":
            case "rv77002":
            case "rv77003":
            case "rv77008":
            case "rv77009":
            case "rv77010":
            case "rv77022":
            case "rv77023":
            case "rv77024":
            case "rv77028":
            case "rv77029":
            case "rv77031":
            case "rv77032":
            case "rv77033":
            case "rv77034":
            case "rv77035":
            case "rv77036":
            case "rv77037":
            case "rv77038":
            case "rv77039":
            case "rv77040":
            case "rv77041":
            case "rv77042":
            case "rv77043":
            case "rv77044":
            case "rv77045":
            case "rv77046":
            case "rv78003":
            case "rv78004":
            case "rv78005":
            case "rv78007":
            case "rv78008":
            case "rv78011":
            case "rv78014":
            case "rv78016":
            case "rv78017":
            case "rv78018":
            case "rv78020":
            case "rv78024":
            case "rv81006":
            case "rv81007":
            case "rv81008":
            case "rv81009":
            case "rv81010":
            case "rv81011":
            case "rv81016":
            case "rv81019":
            case "rv81020":
            case "rv82025":
            case "rv82125":
            case "rv85003":
            case "rv85004":
            case "rv85005":
            case "rv85006":
            case "rv85007":
            case "rv85011":
            case "rv85012":
            case "rv85014":
            case "rv85015":
            case "rv85016":
            case "rv85017":
            case "rv85024":
            case "rv86005":
            case "rv86006":
            case "rv86007":
            case "rv86011":
            case "rv86013":
            case "rv86015":
            case "rv86016":
            case "rv86019":
                if (RemoteFlags.isCorridorFloorEnabled()) {
                    AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                            info.ratio * 1000.0);
                    CorridorFloorHelper.ecpmRecorded = true;
                    break;
                }
                // Reached only with corridor-floor off. Example: price corridor off and network
                // eCPM on gives saveEcpm plus saveEcpmWithNetwork keyed by info.interstitialId;
                // either price-corridor flag on gives saveEcpm plus
                // PriceCorridor.rewardCorridorEnabled, whatever the network flags say.
                if (!RemoteFlags.isPriceCorridorEnabled() && !RemoteFlags.isPriceCorridorWithConfigEnabled()) {
                    if (!RemoteFlags.isNetworkEcpmEnabled() && !RemoteFlags.isNetworkEcpmAltEnabled()) {
                        AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                                info.ratio * 1000.0);
                        break;
                    }
                    AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                            info.ratio * 1000.0);
                    AdConfigStore.saveEcpmWithNetwork(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                            info.interstitialId, info.ratio * 1000.0);
                    break;
                }
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                PriceCorridor.rewardCorridorEnabled = true;
                break;
            // Saves eCPM, then clears cached ads on RewardAdMaxManager2 and MaxRewardAdManager;
            // MaxRewardAdManager2 keeps its cache in this case.
            case "rv85018us":
            case "rv81012":
            case "rv81013":
            case "rv81014":
            case "rv81015":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                RewardAdMaxManager2.getInstance().clearCachedAds();
                MaxRewardAdManager.getInstance().clearCachedAds();
                break;
            // No AdConfigStore.saveEcpm here: the eCPM goes only to RewardAdEcpmTracker, matching
            // the tracking that initAbReward started for this group.
            case "rv72022":
                RewardAdEcpmTracker.recordEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                break;
            // The rv72027 reset in AdController runs before the eCPM is saved.
            case "rv72027":
                AdController.resetRv72027();
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                break;
            // Alternate tracker path paired with initAltTracking in initAbReward; nothing is saved
            // through AdConfigStore.
            case "rv72122":
                RewardAdEcpmTracker.recordAltEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                break;
            // Besides the priority-keyed save, keeps the same eCPM as the store's last eCPM.
            case "rv85009":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                AdConfigStore.getInstance().setLastEcpm(info.ratio * 1000.0);
                break;
            // Only marks the reward shown; these groups save no eCPM on revenue.
            case "rv85013":
            case "rv86014":
                AdConfigStore.setRewardShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), true);
                break;
            case "rv85023":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                RewardAdMaxManager2.getInstance().clearCachedAds();
                MaxRewardAdManager.getInstance().clearCachedAds();
                MaxRewardAdManager.getInstance().clearCachedAds();
                break;
            // Clears cached ads on all three managers after enabling the reward price corridor.
            case "rv86009":
            case "rv86010":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                PriceCorridor.rewardCorridorEnabled = true;
                RewardAdMaxManager2.getInstance().clearCachedAds();
                MaxRewardAdManager.getInstance().clearCachedAds();
                MaxRewardAdManager2.getInstance().clearCachedAds();
                break;
            // Plain eCPM save with no further state change, for groups whose setups pass the raw
            // object to other helpers.
            case "rv86012":
            case "rv86017":
            case "rv86020":
                AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                        info.ratio * 1000.0);
                break;
            // Groups with no case here, such as rv5401, rv5422, rv6406, rv6425, rv6506, rv6526,
            // rv6624 and rv81017, record nothing in this switch.
            default:
                break;
        }
        // Runs after the switch for every group while the flag is on; it passes the raw info.ratio
        // because onExRv74002Revenue applies the × 1000 itself, and any exception is swallowed so
        // it does not reach the caller.
        try {
            if (RemoteFlags.isExRv74002Enabled()) {
                onExRv74002Revenue(info.ratio);
            }
        } catch (Exception e) {}
    }

    @Override
    protected AdSdkSettings.AdType getAdType() {
        // Every AdRequestBuilder.Builder in this class is created with this type, so all request
        // configs built here are for reward ads.
        return AdSdkSettings.AdType.rewardAd;
    }

    @Override
    public void reportRevenue(String key, double revenue, double ecpm) {
        // Forwards the key, revenue and eCPM unchanged to the reward corridors of the selective
        // unit-id registry, with no group check.
        AdController.getSelectiveUnitIds().setRewardCorridors(key, revenue, ecpm);
    }

    /**
     * Applies the reward A/B test group: sets up the request config and load strategy.
     * Returns the unit ids for the rv5401, rv5422 and rv6406 groups, otherwise null.
     */
    public String initAbReward(String abReward, JSONObject object) {
        // Stored before the switch, so onAdRevenue sees the new group even if a case below throws.
        this.abReward = abReward;
        // Stays null for every group except rv5401, rv5422 and rv6406, which return the result of
        // getAdUnit(object).
        String corridorUnitIds = null;
        switch (abReward) {
            case "rv6802lowecpm":
            case "rv6822":
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                this.adapter = new DelayedRewardLoader(5);
                // RewardAdMaxManager2 gets no setLoadEnabled call, so its load setting is the
                // AdConfigItem builder default; rv6425, rv6504, rv6506, rv6524, rv6526 and rv6624
                // below do the same.
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                break;
            // rv5401 and rv5422 keep the config and all manager settings an earlier call left;
            // they differ only in their final InterstitialRewardFlow call.
            case "rv5401":
                this.adapter = new SimpleRewardLoader2((byte) 1);
                corridorUnitIds = getAdUnit(object);
                // Same two AdController calls and index arguments as rv6406 below.
                AdController.setReloadUnitByIndex(corridorUnitIds, 0, 1);
                AdController.setAutoLoadOnClosedUnitByIndex(corridorUnitIds, 0, 1, 2);
                // Builds the inherited aeCorridor from segment index 0 of the unit ids with a high
                // rate of 2.0; rv6406 does not build one.
                aeCorridor = new AeCorridor.Builder(1).setUnitIdFromSegment(corridorUnitIds, 0).setHighRate(2.0).build();
                InterstitialRewardFlow.initShowGuard();
                break;
            case "rv5422":
                this.adapter = new SimpleRewardLoader2((byte) 1);
                corridorUnitIds = getAdUnit(object);
                AdController.setReloadUnitByIndex(corridorUnitIds, 0, 1);
                AdController.setAutoLoadOnClosedUnitByIndex(corridorUnitIds, 0, 1, 2);
                aeCorridor = new AeCorridor.Builder(1).setUnitIdFromSegment(corridorUnitIds, 0).setHighRate(2.0).build();
                InterstitialRewardFlow.reportDeviceOsLevel();
                break;
            case "rv6406":
                // Unit group 6406 with SingleItemList.toList(57); this case also returns the unit
                // ids but configures no manager and no aeCorridor.
                config = new AdRequestBuilder.Builder(getAdType())
                        .setCacheEnabled(true).addUnitGroup(6406, SingleItemList.toList(57)).build();
                this.adapter = new DelayedRewardLoader(5);
                corridorUnitIds = getAdUnit(object);
                AdController.setReloadUnitByIndex(corridorUnitIds, 0, 1);
                AdController.setAutoLoadOnClosedUnitByIndex(corridorUnitIds, 0, 1, 2);
                break;
            case "rv6425":
                config = new AdRequestBuilder.Builder(getAdType())
                        .setCacheEnabled(true).addUnitGroup(6425, SingleItemList.toList(1)).build();
                this.adapter = new SimpleRewardLoader2((byte) 1);
                // setRv6425Enabled is set on RewardAdMaxManager2 and MaxRewardAdManager but not on
                // MaxRewardAdManager2.
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setRv6425Enabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).setRv6425Enabled(true).build());
                InterstitialRewardFlow.initShowGuard();
                break;
            case "rv6504":
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                this.adapter = new DelayedRewardLoader(5);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setRv6504Enabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).setRv6504Enabled(true).build());
                // optInt returns 0 when "is_first" is absent or not numeric, so a missing field is
                // handled like 0; object must be non-null here, as in every case that reads
                // is_first.
                InterstitialRewardFlow.handleRewardRetention(object.optInt("is_first"));
                break;
            case "rv6506":
                config = new AdRequestBuilder.Builder(getAdType())
                        .setCacheEnabled(true).addUnitGroup(6506, SingleItemList.toList(1)).build();
                this.adapter = new DelayedRewardLoader(5);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                break;
            case "rv6524":
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                this.adapter = new DelayedRewardLoader(5);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setRv6524Enabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).setRv6524Enabled(true).build());
                // Passes the group name itself rather than the raw object.
                InterstitialRewardFlow.handleRewardShownToday(abReward);
                break;
            case "rv6526":
                config = new AdRequestBuilder.Builder(getAdType())
                        .setCacheEnabled(true).addUnitGroup(6526, SingleItemList.toList(1)).build();
                this.adapter = new RewardLoadOneAndThreeEcpm(2);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                break;
            case "rv6624":
                // Uses unit group 6425, the same group as rv6425, with setRv6624Enabled in place
                // of setRv6425Enabled.
                config = new AdRequestBuilder.Builder(getAdType())
                        .setCacheEnabled(true).addUnitGroup(6425, SingleItemList.toList(1)).build();
                this.adapter = new SimpleRewardLoader2((byte) 1);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setRv6624Enabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).setRv6624Enabled(true).build());
                InterstitialRewardFlow.initShowGuard();
                break;
            case "rv6705":
                setupRv6705(object);
                break;
            case "rv6725":
                setupRv6725();
                break;
            case "rv6727":
                setupRv6727(object);
                break;
            case "rv6803":
            case "rv72005":
                // Shared by rv6803 and rv72005; RewardAdMaxManager2 and MaxRewardAdManager get
                // show and priority 3 with no load setting, so MaxRewardAdManager2 is the only
                // manager explicitly allowed to load.
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                this.adapter = new SimpleRewardLoader2((byte) 2);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setPriority(3).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setShowEnabled(true).setPriority(3).build());
                break;
            case "rv6823":
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                this.adapter = new DelayedRewardLoader(5);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(false).setShowEnabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                // Updates the reward corridor state after the managers are configured; rv6824
                // below calls updateRewardCorridorLevel instead.
                InterstitialRewardFlow.updateRewardCorridorState();
                break;
            case "rv6824":
                config = new AdRequestBuilder.Builder(getAdType()).setCacheEnabled(true).build();
                // The only case that uses DelayedRewardLoader4.
                this.adapter = new DelayedRewardLoader4(5);
                RewardAdMaxManager2.getInstance().setAdConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(false).setShowEnabled(true).build());
                MaxRewardAdManager2.getInstance().setLoadConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                MaxRewardAdManager.getInstance().setAdUnitConfig(new AdConfigItem.Builder()
                        .setLoadEnabled(true).setShowEnabled(true).build());
                InterstitialRewardFlow.updateRewardCorridorLevel();
                break;
            case "rv6825":
                setupRv6825();
                break;
            case "rv6826":
                setupRv6826();
                break;
            case "rv6827":
                setupRv6827();
                break;
            case "rv85010us":
                setupRv85010us();
                break;
            case "rv85018us":
                setupRv85018us();
                break;
            // rv85025us and rv85004 reuse setupRv85003.
            case "rv85025us":
            case "rv85003":
            case "rv85004":
                setupRv85003();
                break;
            case "rv85026us":
            case "rv78008":
            case "rv81017":
            case "rv81020":
            case "rv85005":
            case "rv85009":
                // Flags are tried in a fixed order and the first one on wins: ecpm-reset and
                // corridor-floor run setupEcpmResetPlan and zero the stored eCPM, the two
                // price-corridor flags run setupDelayedPlan, and the three later ecpm-reset
                // variants run setupEcpmResetPlan with their own extra step. For example, with
                // only the price-corridor-with-config and ecpm-reset-alt flags on, the
                // price-corridor-with-config branch wins and no eCPM is zeroed.
                if (RemoteFlags.isEcpmResetEnabled()) {
                    setupEcpmResetPlan();
                    AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                    break;
                }
                if (RemoteFlags.isCorridorFloorEnabled()) {
                    setupEcpmResetPlan();
                    AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                    break;
                }
                if (RemoteFlags.isPriceCorridorEnabled()) {
                    setupDelayedPlan();
                    break;
                }
                if (RemoteFlags.isPriceCorridorWithConfigEnabled()) {
                    setupDelayedPlan();
                    InterstitialRewardFlow.resetRewardLastShowEcpm(object);
                    break;
                }
                if (RemoteFlags.isEcpmResetAltEnabled()) {
                    setupEcpmResetPlan();
                    AdConfigStore.saveEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                    break;
                }
                if (RemoteFlags.isEcpmResetWithConfigEnabled()) {
                    setupEcpmResetPlan();
                    InterstitialRewardFlow.resetRewardLastShowEcpm(object);
                    break;
                }
                if (RemoteFlags.isEcpmResetWithShowConfigEnabled()) {
                    setupEcpmResetPlan();
                    InterstitialRewardFlow.setRewardFirstFlag(object);
                    break;
                }
                // No flag on: the reset plan runs alone and the stored eCPM is left as it was.
                setupEcpmResetPlan();
                break;
            case "rv71002":
                // rv71002, rv71003, rv71023 and rv71103 all follow their setup with
                // handleRewardClosedType on is_first.
                setupRv71002(5);
                InterstitialRewardFlow.handleRewardClosedType(object.optInt("is_first"));
                break;
            case "rv71003":
                setupRv71003();
                InterstitialRewardFlow.handleRewardClosedType(object.optInt("is_first"));
                break;
            case "rv71006":
                setupRv71006();
                break;
            case "rv71008":
                setupRv71008();
                break;
            case "rv71022":
                setupRv71022(5);
                break;
            case "rv71023":
                setupRv71023(5);
                InterstitialRewardFlow.handleRewardClosedType(object.optInt("is_first"));
                break;
            case "rv71024":
                setupRv71024();
                break;
            case "rv71025":
                setupRv71025();
                break;
            case "rv71026":
                setupRv71026();
                break;
            case "rv71027":
                setupRv71027();
                break;
            case "rv71103":
                // Same setup as rv71002 with a delay of 3 instead of 5.
                setupRv71002(3);
                InterstitialRewardFlow.handleRewardClosedType(object.optInt("is_first"));
                break;
            case "rv72003":
                setupRv72003();
                break;
            case "rv72008":
            case "rv72024":
                // rv72024 reuses the rv72008 setup.
                setupRv72008();
                break;
            case "rv72009":
                setupRv72009();
                break;
            case "rv72022":
                setupRv72022();
                // rv72022 and rv72122 share setupRv72022 and differ only in which
                // RewardAdEcpmTracker initialisation runs, keyed by the same priority-score string
                // that onAdRevenue records under.
                RewardAdEcpmTracker.initTracking(object.optInt("is_first"),
                        String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                break;
            case "rv72023":
                setupRv72023();
                break;
            case "rv72027":
                setupRv72027();
                break;
            case "rv72028":
                setupRv72028();
                break;
            case "rv72029":
                setupRv72029();
                break;
            case "rv72030":
                setupRv72030();
                break;
            case "rv72122":
                setupRv72022();
                RewardAdEcpmTracker.initAltTracking(object.optInt("is_first"),
                        String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                break;
            case "rv73002":
            case "rv73003":
                // rv73003 reuses the rv73002 setup.
                setupRv73002();
                break;
            case "rv73004":
                setupRv73004();
                break;
            case "rv73005":
                setupRv73005();
                break;
            case "rv73006":
                setupRv73006();
                break;
            case "rv73007":
                setupRv73007();
                break;
            case "rv74008":
                setupRv74008();
                break;
            case "rv74009":
                setupRv74009();
                break;
            case "rv74010":
                setupRv74010();
                break;
            case "rv74011":
                setupRv74011();
                break;
            case "rv74012":
                setupRv74012();
                break;
            case "rv75002":
                setupRv75002();
                break;
            case "rv75005":
                setupRv75005();
                break;
            case "rv75022":
                setupRv75022();
                break;
            case "rv75023":
                setupRv75023();
                break;
            case "rv75024":
                setupRv75024();
                break;
            case "rv75025":
                setupRv75025();
                break;
            case "rv75027":
                setupRv75027();
                break;
            case "rv77002":
                setupRv77002();
                break;
            case "rv77003":
                setupRv77003();
                break;
            case "rv77004":
                setupRv77004();
                break;
            case "rv77005":
                setupRv77005();
                break;
            case "rv77006":
                setupRv77006();
                break;
            case "rv77007":
                setupRv77007();
                break;
            case "rv77008":
                setupRv77008();
                break;
            case "rv77009":
                setupRv77009();
                break;
            case "rv77010":
                setupRv77010();
                break;
            case "rv77022":
            case "rv77024":
                // rv77024 reuses the rv77022 setup.
                setupRv77022();
                break;
            case "rv77023":
                setupRv77023();
                break;
            case "rv77028":
                setupRv77028();
                break;
            case "rv77029":
                setupRv77029();
                break;
            case "rv77031":
            case "rv78003":
            case "rv78004":
                // rv78003 and rv78004 reuse the rv77031 setup.
                setupRv77031();
                break;
            case "rv77032":
                setupRv77032();
                break;
            case "rv77033":
                setupRv77033();
                break;
            case "rv77034":
                setupRv77034();
                break;
            case "rv77035":
                setupRv77035();
                break;
            case "rv77036":
                setupRv77036();
                break;
            case "rv77037":
                setupRv77037();
                break;
            case "rv77038":
            case "rv77039":
                // rv77039 reuses the rv77038 setup, including setRewardFirstFlag.
                setupRv77038(object);
                break;
            case "rv77040":
                setupRv77040();
                break;
            case "rv77041":
                setupRv77041();
                break;
            case "rv77042":
                setupRv77042();
                break;
            case "rv77043":
            case "rv77044":
                // rv77044 reuses the rv77043 setup.
                setupRv77043();
                break;
            case "rv77045":
                setupRv77045();
                break;
            case "rv77046":
                setupRv77046(object);
                break;
            case "rv78005":
                setupRv78005();
                break;
            case "rv78007":
                setupRv78007();
                break;
            case "rv78011":
                setupRv78011();
                break;
            case "rv78014":
                setupRv78014();
                break;
            case "rv78016":
            case "rv78017":
                // Both branches run the same setup; the flag only adds setRewardFirstFlag
                // afterwards.
                if (RemoteFlags.isRv78016ConfigEnabled()) {
                    setupRv78016();
                    InterstitialRewardFlow.setRewardFirstFlag(object);
                    break;
                }
                setupRv78016();
                break;
            case "rv78018":
                setupRv78018();
                break;
            case "rv78020":
                setupRv78020();
                break;
            case "rv78024":
                setupRv78024();
                break;
            case "rv78025":
                setupRv78025();
                break;
            case "rv81006":
            case "rv81007":
                // rv81007 reuses the rv81006 setup.
                setupRv81006();
                break;
            case "rv81008":
            case "rv81009":
            case "rv81010":
            case "rv81011":
            case "rv81019":
                // Five groups share the baseline setupRv81008.
                setupRv81008();
                break;
            case "rv81012":
                setupRv81012();
                break;
            case "rv81013":
            case "rv81015":
                // rv81015 reuses the rv81013 setup.
                setupRv81013();
                break;
            case "rv81014":
                setupRv81014();
                break;
            case "rv81016":
                setupRv81016();
                break;
            case "rv82025":
            case "rv82125":
                // rv82125 reuses the rv82025 setup, including the AdFloorStats call.
                setupRv82025();
                break;
            case "rv85006":
                setupRv85006();
                break;
            case "rv85007":
                setupRv85007();
                break;
            case "rv85011":
            case "rv85012":
                // rv85012 reuses the rv85011 setup.
                setupRv85011();
                break;
            case "rv85013":
            case "rv86014":
                setupRv85013();
                // For rv85013 and rv86014 the daily eCPM reset uses both the raw object and its
                // unit ids from getAdUnit.
                EcpmDailyReset.apply(object, getAdUnit(object));
                break;
            case "rv85014":
            case "rv85017":
                // rv85014 and rv85017 use the same setup as rv85013 without the daily reset.
                setupRv85013();
                break;
            case "rv85015":
            case "rv85016":
                // rv85016 reuses the rv85015 setup.
                setupRv85015();
                break;
            case "rv85023":
                setupRv85023();
                break;
            case "rv85024":
                setupRv85024();
                break;
            case "rv86005":
                setupRv86005();
                break;
            case "rv86006":
                setupRv86006();
                break;
            case "rv86007":
                setupRv86007();
                break;
            case "rv86009":
            case "rv86010":
                // rv86010 reuses the rv86009 setup.
                setupRv86009();
                break;
            case "rv86011":
            case "rv86013":
                // rv86011 and rv86013 share a setup that also feeds object to AdLoadCounter.
                setupRv86011(object);
                break;
            case "rv86012":
                setupRv86012(object);
                break;
            case "rv86015":
                // rv86015 reuses the rv85013 setup and then resets the last shown eCPM instead of
                // applying the daily reset.
                setupRv85013();
                InterstitialRewardFlow.resetRewardLastShowEcpm(object);
                break;
            case "rv86016":
            case "rv86019":
                // rv86019 reuses the rv86016 setup, and both reset the last shown eCPM.
                setupRv86016();
                InterstitialRewardFlow.resetRewardLastShowEcpm(object);
                break;
            case "rv86017":
                setupRv86017(object);
                break;
            case "rv86020":
                setupRv86020(object);
                break;
            // An unknown group changes nothing but the stored group name; config, adapter and
            // manager settings from an earlier call stay in place, and the method returns null.
            default:
                break;
        }
        // Runs after every group's setup, so its floor strategy overrides the group's; exceptions
        // are swallowed and do not stop ShowCompareConfig.update below.
        try {
            if (RemoteFlags.isExRv74002Enabled()) {
                setupExRv74002(object);
            }
        } catch (Exception e) {}
        // Runs for every group, but after setupExRv74002, so that method reads ShowCompareConfig
        // values from before this refresh.
        ShowCompareConfig.update();
        return corridorUnitIds;
    }

    public void loadReward(RewardAdListener listener) {
        // Without a strategy the normal load is skipped, but the extra load below can still run.
        if (adapter != null) {
            new StringBuilder().append("----loadReward----").append(adapter.getClass().getSimpleName());
            adapter.load(activity, listener);
        }
        try {
            // Extra load through AdDispatch.reward once onExRv74002Revenue has found the average
            // eCPM above the floor; the same listener is given to both loads,
            // AdController.exRvLoading is set only after the call returns, and exceptions are
            // swallowed.
            if (RemoteFlags.isExRv74002Enabled() && ecpmAboveFloor) {
                AdDispatch.reward.load(activity, listener);
                AdController.exRvLoading = true;
            }
        } catch (Exception e) {}
    }

    public void showReward(String placement, String scene, AdListener2 listener) {
        // Does nothing when no strategy is set; unlike loadReward, showing has no extra AdDispatch
        // path.
        if (adapter != null) {
            new StringBuilder().append("----showReward---").append(adapter.getClass().getSimpleName());
            adapter.showRewarded(activity, placement, scene, listener);
        }
    }

    @Override
    protected String getJsonKey() {
        // Fixed key "reward" handed to ConfigAdAdapter for this ad type.
        return "reward";
    }
}
