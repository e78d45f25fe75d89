/*
 * Configures and drives interstitial ad loading for each experiment key. applyPelriMex matches the
 * key and replaces the inherited aeConfig. It then stores an InterstitialLoader implementation in
 * adLoader and hands newly built AdCallback settings to the singleton managers, and sometimes also
 * to AppSettings, ExtraAdHelper or AdConfigStore. loadInsertAd and showInsertAd delegate to
 * whichever loader that call chose, so applyPelriMex has to run before anything can load or show.
 * onAdRevenue uses the remembered key to decide how the impression eCPM (revenue times 1000) is
 * written, for most keys into an AdConfigStore slot named by the max show count. When the extra
 * segment feature switch is on, applyPelriMex also registers an extra segment, and revenue feeds
 * trackFloorRevenue, whose single average check can set useFloorPrice so that later loads also go
 * through AdManager.loader.
 */
package ad.interstitial;

import ad.abtest.AbTestParams;
import ad.abtest.ConfigRefresher;
import ad.abtest.ExtraSegmentConfig;
import ad.adposition.AdPosition;
import ad.callback.AdCallback;
import ad.config.AEConfig;
import ad.extra.ExtraAdHelper;
import ad.extra.ExtraAdUtils;
import ad.feature.FeatureSwitch;
import ad.flags.AdFlags;
import ad.floor.AdFloorHelper;
import ad.hub.AdManager;
import ad.info.AdInfo;
import ad.interstitial1.InterstitialLoader;
import ad.interstitial2.AutoLoadInterstitialLoader;
import ad.interstitial2.BiddingInterstitial;
import ad.interstitial2.BiddingInterstitialLoader;
import ad.interstitial2.CallbackLoadOneAndThreeByStrategy;
import ad.interstitial2.CallbackLoadOneAndThreeStrategy;
import ad.interstitial2.CallbackLoadOneAndThreeWithSkipStrategy;
import ad.interstitial2.ChainedInterstitial;
import ad.interstitial2.ChainedInterstitialLoader;
import ad.interstitial2.ConditionalInterstitialLoader;
import ad.interstitial2.CrossLoadInterstitialLoader;
import ad.interstitial2.DelayedFallbackInterstitialLoader;
import ad.interstitial2.DelayedFallbackStrategy;
import ad.interstitial2.DelayedFirstInterstitial;
import ad.interstitial2.DelayedSkipIfBlockedAltStrategy;
import ad.interstitial2.DelayedSkipIfBlockedStrategy;
import ad.interstitial2.DualSourceInterstitialLoader;
import ad.interstitial2.FallbackInsertLoader;
import ad.interstitial2.FallbackInsertLoaderV2;
import ad.interstitial2.FallbackInterstitialLoader;
import ad.interstitial2.ForwardingFallbackInterstitial;
import ad.interstitial2.ForwardingInterstitial;
import ad.interstitial2.InsertFirstLoadThreeAfterLoadOne;
import ad.interstitial2.InsertFirstLoadTwoDelayed;
import ad.interstitial2.InsertLoadOneWhenSuccessLoadOther;
import ad.interstitial2.InsertLoadThreeAndOneConsumed;
import ad.interstitial2.LoadOneCallbackLoadTwoStrategy;
import ad.interstitial2.LoadOneCallbackLoadTwoWithSkipStrategy;
import ad.interstitial2.LoadOneInterstitialLoader;
import ad.interstitial2.LoadThreeInterAfterNsCheckLoadOne;
import ad.interstitial2.LoadTwoAtSameThenOne;
import ad.interstitial2.OrnInterstitialLoader;
import ad.interstitial2.PriorityInterstitial;
import ad.interstitial2.ReloadOnFailInterstitialLoader;
import ad.interstitial2.ReportingInterstitial;
import ad.interstitial2.SafeInterstitialLoader;
import ad.interstitial2.SequentialInterstitialLoader;
import ad.interstitial2.SimpleInterstitial;
import ad.interstitial2.SingleSourceInterstitialLoader;
import ad.interstitial2.TimedInterstitialCheck;
import ad.interstitial2.TimedInterstitialLoader;
import ad.interstitial2.TwoLoadInterstitialLoader;
import ad.report.AdReportHelper;
import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.AppSettings;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.ads.interstitial.PrimaryInterstitialManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 插屏广告控制器。
 */
public class InsertAdController extends BaseRewardAd {

    /**
     * Null until applyPelriMex reaches a branch that assigns it. Load and show are no-ops while it
     * is null.
     */
    private InterstitialLoader adLoader;
    /**
     * Last key given to applyPelriMex. onAdRevenue switches on it to decide what to persist.
     */
    private String abInsertKey;
    /**
     * Set to true by trackFloorRevenue when the averaged eCPM at the show threshold beats the
     * floor price. While it is true and the extra segment switch is on, loadInsertAd also loads
     * through AdManager.loader. It starts false, and nothing in this class sets it back.
     */
    private boolean useFloorPrice;
    /**
     * Number of revenue callbacks trackFloorRevenue has seen. It keeps rising past
     * ExtraSegmentConfig.showThreshold, but only the call that lands exactly on the threshold acts
     * on it. applyPelriMex does not reset it when the key changes.
     */
    private int showCount;
    /**
     * Running sum of eCPM values (revenue times 1000) from callbacks before the threshold one. The
     * threshold callback's own eCPM goes into the average as a local value and is not added here.
     */
    private double totalEcpm;

    /**
     * Only passes the activity to BaseRewardAd. No key, loader or config is chosen here, so
     * loadInsertAd and showInsertAd do nothing until applyPelriMex has picked a loader.
     */
    public InsertAdController(Activity activity) {
        super(activity);
    }

    /**
     * Used by both fs72008 and fs72024. Registers Fs72008Segment.create(1) under 9001 and uses
     * DelayedFirstInterstitial(5). PrimaryInterstitialManager alone gets autoLoad off. None of the
     * three callbacks sets a retry count, so that value stays at whatever AdCallback.Builder
     * starts with.
     */
    private void setupFs72008() {
        // A new AEConfig is built from a new builder seeded only with getAdType() and replaces the
        // previous object in the inherited field. Options an earlier experiment set therefore
        // carry over only if this builder sets them again.
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72008Segment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        // Each manager receives its own newly built AdCallback, so the three callbacks share no
        // object. The managers are reached through getInstance, so other code reaching those same
        // instances sees these settings too.
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78005. Uses LoadTwoAtSameThenOne((byte) 1) with no segment registration.
     * Every manager gets autoLoad and enabled on with a retry count of 3, and the builder passes
     * false to setDisableSequentialCache.
     */
    private void setupFs78005() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new LoadTwoAtSameThenOne((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Picks the segment by install age. An install of 48 hours or less registers Fs72009LowSegment
     * under 7209, and anything older registers Fs72009Segment under 9001. For example, 48 hours
     * takes the first branch and 49 the second. The loader and manager settings after the branch
     * are the same for both.
     */
    private void setupFs72009() {
        // The hours since install are also published to AdFlags.screenHeightFlag as a side
        // effect, before the branch uses them.
        int installHours = AdFlags.screenHeightFlag = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 48) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7209, Fs72009LowSegment.create(1)).build();
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(9001, Fs72009Segment.create(1)).build();
        }
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78007. Has the same all-on, retry-3 manager settings as setupFs78005. It
     * differs by using LoadOneCallbackLoadTwoStrategy((byte) 1) and by also passing false to
     * setDisableAutoRetry.
     */
    private void setupFs78007() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new LoadOneCallbackLoadTwoStrategy((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Shared by fs72022 and fs72122, which differ only in the AdReportHelper call applyPelriMex
     * makes afterwards. Uses BiddingInterstitialLoader((byte) 2) with no segment.
     * PrimaryInterstitialManager and MaxInterstitialManager get autoLoad off with retry 3, while
     * AdConfigManager gets autoLoad on and no retry count.
     */
    private void setupFs72022() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Shared by fs78008 and fs81020. Identical to setupFs78007 in builder flags and manager
     * settings; only the loader differs, LoadOneCallbackLoadTwoWithSkipStrategy((byte) 1).
     */
    private void setupFs78008() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new LoadOneCallbackLoadTwoWithSkipStrategy((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72023. LoadThreeInterAfterNsCheckLoadOne(5) with no segment. autoLoad is off
     * only on PrimaryInterstitialManager, and no manager sets a retry count. The fs6823 branch of
     * applyPelriMex builds the same configuration.
     */
    private void setupFs72023() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78011. Every manager gets enabled false even though autoLoad is true and the
     * retry count is 3. The loader is ChainedInterstitialLoader, a different class from the
     * ChainedInterstitial that setupFs77036 uses.
     */
    private void setupFs78011() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new ChainedInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Used only for fs72027. It has the same shape as setupFs72008 with its own segment class,
     * except that PrimaryInterstitialManager also gets autoLoad on here. For this key, onAdRevenue
     * calls AdFlags.resetAdFlag before storing the eCPM.
     */
    private void setupFs72027() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72027Segment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78014. The loader is ReportingInterstitial, built with no arguments. Manager
     * settings are all on with retry 3, as in setupFs78005.
     */
    private void setupFs78014() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new ReportingInterstitial();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72028. BiddingInterstitialLoader((byte) 2) with Fs72028Segment under 9001.
     * MaxInterstitialManager gets autoLoad off with retry 3, and PrimaryInterstitialManager gets
     * autoLoad off without one. ExtraAdHelper.applyFs72028 runs last, after every manager has its
     * settings.
     */
    private void setupFs72028() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72028Segment.create(1)).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        ExtraAdHelper.applyFs72028();
    }

    /**
     * Shared by fs78016 and fs78017. CallbackLoadOneAndThreeStrategy((byte) 1) with every manager
     * on and retry 3, and false passed to setDisableSequentialCache.
     */
    private void setupFs78016() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new CallbackLoadOneAndThreeStrategy((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72029. Apart from registering Fs72029Segment instead of Fs72008Segment, this
     * is the same configuration as setupFs72008.
     */
    private void setupFs72029() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72029Segment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78018. SimpleInterstitial takes no arguments. PrimaryInterstitialManager
     * alone has autoLoad off, and all three managers use retry 3. setupFs77043 builds exactly the
     * same configuration.
     */
    private void setupFs78018() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new SimpleInterstitial();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72030. It is the only method in this class that registers two segments on
     * one builder: Fs72030Segment under 9001 and Fs72030ExtraSegment under 7230. The loader and
     * manager settings match setupFs72008.
     */
    private void setupFs72030() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72030Segment.create(1))
                .setDdSegment(7230, Fs72030ExtraSegment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs78020. OrnInterstitialLoader with every manager set to autoLoad on and retry
     * 3. setupFs78024 uses the same loader but turns autoLoad off on PrimaryInterstitialManager.
     */
    private void setupFs78020() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new OrnInterstitialLoader();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72034. DelayedFirstInterstitial(5) with Fs72034Segment under 9001. Both
     * PrimaryInterstitialManager and MaxInterstitialManager get autoLoad off, and none of the
     * three sets a retry count.
     */
    private void setupFs72034() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72034Segment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs78024. Same as setupFs78020, except that PrimaryInterstitialManager has
     * autoLoad off.
     */
    private void setupFs78024() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new OrnInterstitialLoader();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Shared by fs73002 and fs73003. InsertFirstLoadThreeAfterLoadOne takes no arguments. Every
     * manager gets enabled false and retry 3, and only MaxInterstitialManager has autoLoad on.
     */
    private void setupFs73002() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs73002Segment.create(1)).build();
        adLoader = new InsertFirstLoadThreeAfterLoadOne();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Used only for fs78025. SafeInterstitialLoader((byte) 1), with false passed to both
     * setDisableSequentialCache and setDisableAutoRetry and every manager on with retry 3.
     * setupFs77006 sets the same values with the two builder calls in the other order.
     */
    private void setupFs78025() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new SafeInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs73004. FallbackInsertLoader, with every manager set to autoLoad off and
     * enabled false, each with retry 3. setupFs73005 differs only in its segment class and in
     * using FallbackInsertLoaderV2.
     */
    private void setupFs73004() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs73004Segment.create(1)).build();
        adLoader = new FallbackInsertLoader();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Shared by fs81008 and fs81019. CallbackLoadOneAndThreeWithSkipStrategy((byte) 1) with every
     * manager on and retry 3. It matches setupFs78016 apart from the loader class.
     */
    private void setupFs81008() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new CallbackLoadOneAndThreeWithSkipStrategy((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs73005; see setupFs73004 for how the two differ.
     */
    private void setupFs73005() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs73005Segment.create(1)).build();
        adLoader = new FallbackInsertLoaderV2();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Used only for fs81013. The builder sets only the support flag: no segment and no cache or
     * retry option. For this key, onAdRevenue resets PrimaryInterstitialManager and
     * MaxInterstitialManager after each stored eCPM, leaving AdConfigManager as configured here.
     */
    private void setupFs81013() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new CallbackLoadOneAndThreeByStrategy((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs73006. InsertLoadOneWhenSuccessLoadOther takes no arguments. As in
     * setupFs78011, every manager is enabled false with autoLoad on and retry 3.
     */
    private void setupFs73006() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs73006Segment.create(1)).build();
        adLoader = new InsertLoadOneWhenSuccessLoadOther();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Returns the loader delay for the current network type. It defaults to 5 and reads
     * AbTestParams.delayConfig only when that object is non-null and
     * FeatureSwitch.isDelayEnabled() is true. "WIFI" reads the WIFI key, "4G" and "5G" read the
     * 4G5G key, and any other type reads OTHER. For example, on "4G" with {"4G5G":8} the result is
     * 8, and on "3G" with no OTHER key it stays 5. setupFs71027 is its only caller.
     */
    private int getDelayTimeByNetwork() {
        int t = 5;
        try {
            String networkType = DeviceInfo.getNetworkType(activity);
            JSONObject delay = AbTestParams.delayConfig;
            if (delay != null && FeatureSwitch.isDelayEnabled()) {
                // A null network type fails every equals test here, so it goes to the OTHER
                // branch.
                if ("WIFI".equals(networkType)) {
                    if (delay.has("WIFI")) {
                        // has() checks only that the key is present. A present but non-numeric
                        // value makes optInt return 0, not the default 5.
                        t = delay.optInt("WIFI");
                    }
                } else if (!"5G".equals(networkType) && !"4G".equals(networkType)) {
                    if (delay.has("OTHER")) {
                        t = delay.optInt("OTHER");
                    }
                } else if (delay.has("4G5G")) {
                    t = delay.optInt("4G5G");
                }
            }
        } catch (Exception ignored) {
        }
        // Each assignment is the last step of its branch, so an exception thrown while reading the
        // network type or the switch leaves t at 5.
        return t;
    }

    /**
     * Used only for fs73007. BiddingInterstitialLoader((byte) 2) with Fs73007Segment under 9001.
     * PrimaryInterstitialManager has autoLoad off and the other two have it on, all with retry 3.
     */
    private void setupFs73007() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs73007Segment.create(1)).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs74008. ConditionalInterstitialLoader((byte) 1), with true passed to
     * setDisableAutoRetry and false to setDisableSequentialCache. AppSettings is configured
     * alongside the three managers, and none of the four callbacks sets a retry count.
     */
    private void setupFs74008() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs74008Segment.create(1))
                .setDisableAutoRetry(true)
                .setDisableSequentialCache(false).build();
        adLoader = new ConditionalInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs74009. DelayedFirstInterstitial(5) with Fs74009Segment under 9001, and
     * autoLoad off on PrimaryInterstitialManager and MaxInterstitialManager. setupFs74010 differs
     * only by adding setDisableSequentialCache(false) and by its segment class.
     */
    private void setupFs74009() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs74009Segment.create(1))
                .setDisableAutoRetry(false).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs74010; see setupFs74009.
     */
    private void setupFs74010() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs74010Segment.create(1))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs74011. No segment is registered. The retry count of 3 is set on
     * AdConfigManager and MaxInterstitialManager but not on PrimaryInterstitialManager, which
     * alone has autoLoad off.
     */
    private void setupFs74011() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs74012. setupFs77003 and setupFs77005 use setFirst in only one branch of a
     * feature switch. This method passes it every time: true to PrimaryInterstitialManager and
     * false to the other two managers.
     */
    private void setupFs74012() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs74012Segment.create(1))
                .setDisableSequentialCache(false).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setFirst(false).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(false).build());
    }

    /**
     * Used only for fs75002. BiddingInterstitialLoader((byte) 2) with no segment and every manager
     * on with retry 3. setupFs75022 is the same except that it builds the loader with (byte) 1.
     * setupFs75023 swaps in AutoLoadInterstitialLoader((byte) 1).
     */
    private void setupFs75002() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75005. Uses the same loader and four-holder layout as setupFs74008, but
     * passes false instead of true to setDisableAutoRetry, registers Fs75005Segment, and gives
     * every callback retry 3.
     */
    private void setupFs75005() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs75005Segment.create(1))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false).build();
        adLoader = new ConditionalInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75022; see setupFs75002.
     */
    private void setupFs75022() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75023; see setupFs75002.
     */
    private void setupFs75023() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new AutoLoadInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75024. TwoLoadInterstitialLoader((byte) 1, 5). AdConfigManager is the only
     * holder with autoLoad on, yet it gets enabled false. PrimaryInterstitialManager,
     * MaxInterstitialManager and AppSettings are enabled with autoLoad off. All four use retry 3.
     */
    private void setupFs75024() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs75024Segment.create(1))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false).build();
        adLoader = new TwoLoadInterstitialLoader((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(false).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75025. Unlike every other setup method in this class, this builder does not
     * call setSupportPangle(true), so that option keeps whatever AEConfigBuilder starts with. The
     * managers follow setupFs74011's layout, plus a retry count on PrimaryInterstitialManager.
     */
    private void setupFs75025() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs75027. TimedInterstitialLoader(5), with autoLoad off only on
     * PrimaryInterstitialManager. setupFs77002 uses the same loader but turns autoLoad off on all
     * three managers and also passes false to setDisableSequentialCache.
     */
    private void setupFs75027() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableAutoRetry(false).build();
        adLoader = new TimedInterstitialLoader(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs77002; see setupFs75027.
     */
    private void setupFs77002() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false).build();
        adLoader = new TimedInterstitialLoader(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs77003. Both branches use CrossLoadInterstitialLoader with autoLoad off and
     * retry 3 on all four holders. When FeatureSwitch.isFs77003Enabled is true, the builder also
     * passes true to setDisableAutoRetry and no holder gets setFirst. Otherwise
     * setDisableAutoRetry is not called, and setFirst is true for PrimaryInterstitialManager only.
     */
    private void setupFs77003() {
        if (FeatureSwitch.isFs77003Enabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false)
                    .setDisableAutoRetry(true).build();
            adLoader = new CrossLoadInterstitialLoader();
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false).build();
            adLoader = new CrossLoadInterstitialLoader();
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(false).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(false).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(false).setRetryCount(3).build());
        }
    }

    /**
     * Used only for fs77005. Both branches use PriorityInterstitial((byte) 1), with autoLoad off
     * only on PrimaryInterstitialManager. When FeatureSwitch.isFs77005Enabled is true, setFirst is
     * true on the three managers and false on AppSettings, and setDisableAutoRetry is not called.
     * Otherwise no setFirst is passed and false goes to setDisableAutoRetry.
     */
    private void setupFs77005() {
        if (FeatureSwitch.isFs77005Enabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false).build();
            adLoader = new PriorityInterstitial((byte) 1);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setFirst(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setFirst(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setFirst(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setFirst(false).setRetryCount(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDisableAutoRetry(false)
                    .setDisableSequentialCache(false).build();
            adLoader = new PriorityInterstitial((byte) 1);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        }
    }

    /**
     * Used only for fs77006; it sets the same values as setupFs78025.
     */
    private void setupFs77006() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false).build();
        adLoader = new SafeInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs77007. Same as setupFs77006, but without the setDisableAutoRetry call.
     */
    private void setupFs77007() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new SafeInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs77008. Registers one of three segments under 7708, chosen by two switches
     * checked in order: fast first, then mid, then the default. If both switches are on, the fast
     * tier wins. Fast and mid pass true to setDisableAutoRetry and create their segments with 5
     * and 3. The default tier passes false and creates its segment with 11. The loader and all
     * four holders are set the same way in every tier.
     */
    private void setupFs77008() {
        if (FeatureSwitch.isFs77008FastEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Fs77008FastSegment.create(5))
                    .setDisableAutoRetry(true).build();
            adLoader = new ForwardingInterstitial((byte) 1);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        } else if (FeatureSwitch.isFs77008MidEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Fs77008MidSegment.create(3))
                    .setDisableAutoRetry(true).build();
            adLoader = new ForwardingInterstitial((byte) 1);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Fs77008DefaultSegment.create(11))
                    .setDisableAutoRetry(false).build();
            adLoader = new ForwardingInterstitial((byte) 1);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        }
    }

    /**
     * Used only for fs77009. LoadOneInterstitialLoader((byte) 1, 5) with Fs77009Segment under
     * 9001. AdConfigManager is the only holder with autoLoad on, and all four use retry 3. The
     * tiers of setupFs77010 share these holder settings.
     */
    private void setupFs77009() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs77009Segment.create(1))
                .setDisableAutoRetry(false).build();
        adLoader = new LoadOneInterstitialLoader((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Called from applyPelriMex only while the extra segment switch is on, after the key's own
     * setup. It stores the inherited handleSegment result in unitIds, which trackFloorRevenue
     * later passes to AdFlags.limitSegments. It then registers one extra value with AdManager when
     * ExtraSegmentConfig.extraSegment has the form id:value; for example, "7100:3" registers
     * ExtraSegmentValue.create(3) under 7100. Any exception ends the method quietly.
     */
    private void handleExtraSegment(JSONObject config) {
        try {
            // If handleSegment throws, nothing else here runs, including the AppSettings call
            // below.
            unitIds = handleSegment(config);
            String extraSegment = ExtraSegmentConfig.extraSegment;
            // This always overwrites any AppSettings callback the selected setup configured, so
            // with the extra segment switch on, the per-experiment AppSettings values do not
            // survive applyPelriMex.
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            if (StringUtils.isNotEmpty(extraSegment) && extraSegment.contains(":")) {
                // Only the first two parts are read, so "7100:3:9" registers the same as "7100:3".
                // A trailing colon such as "7100:" leaves one part, because split drops trailing
                // empty strings, and reading parts[1] then throws into the catch. A leading colon
                // gives an empty first part, and Integer.parseInt throws NumberFormatException.
                String[] parts = extraSegment.split(":");
                AdManager.register(Integer.parseInt(parts[0]), ExtraSegmentValue.create(Integer.parseInt(parts[1])));
            }
            new StringBuilder().append("----插屏 doExFs74002----unitIds:").append(unitIds)
                    .append("---isExtraSegment:").append(extraSegment);
        } catch (Exception e) {
            boolean debug = DebugConfig.debug;
        }
    }

    /**
     * Used only for fs77010. Follows setupFs77008's three tiers and switch order, registering
     * under 7710 with create(5), create(3) and create(11). It uses
     * LoadOneInterstitialLoader((byte) 1, 5) and leaves autoLoad on only for AdConfigManager.
     */
    private void setupFs77010() {
        if (FeatureSwitch.isFs77010FastEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Fs77010FastSegment.create(5))
                    .setDisableAutoRetry(true).build();
            adLoader = new LoadOneInterstitialLoader((byte) 1, 5);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        } else if (FeatureSwitch.isFs77010MidEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Fs77010MidSegment.create(3))
                    .setDisableAutoRetry(true).build();
            adLoader = new LoadOneInterstitialLoader((byte) 1, 5);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Fs77010DefaultSegment.create(11))
                    .setDisableAutoRetry(false).build();
            adLoader = new LoadOneInterstitialLoader((byte) 1, 5);
            PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
            MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
            AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        }
    }

    /**
     * Averages eCPM over the first ExtraSegmentConfig.showThreshold revenue callbacks and decides
     * once whether the floor price path turns on. Calls before the threshold only add to
     * totalEcpm. The call that lands exactly on the threshold computes the average and compares it
     * with the floor for the trimmed unitIds. Later calls only raise showCount, so the decision
     * happens once per controller instance.
     */
    private void trackFloorRevenue(double revenue) {
        try {
            // showCount is raised before any test, and it stays raised if a later step throws.
            int count = this.showCount + 1;
            this.showCount = count;
            int threshold = ExtraSegmentConfig.showThreshold;
            // Below the threshold the eCPM is added to the total. For example, with showThreshold
            // 3 and revenues 0.002 and 0.004, calls 1 and 2 leave totalEcpm at 6.0.
            if (count < threshold) {
                this.totalEcpm += revenue * 1000.0;
                new StringBuilder().append("----doExFs74002OnRevenue----totalEcpm:").append(this.totalEcpm)
                        .append(" currentShowCount:").append(this.showCount);
            } else if (count == threshold) {
                double total = this.totalEcpm;
                double ecpm = revenue * 1000.0;
                double averageEcpm = (total + ecpm) / count;
                // ids comes from unitIds as handleExtraSegment last stored it, passed through
                // AdFlags.limitSegments with a comma and 3.
                String ids = AdFlags.limitSegments(unitIds, ",", 3);
                // useFloorPrice turns on only if ids is non-empty and the average is strictly
                // greater than the value AdFloorHelper.getFloorPrice returns for
                // ExtraSegmentConfig.floorDict and ids. An average equal to the floor leaves it
                // off.
                if (StringUtils.isNotEmpty(ids) && averageEcpm > AdFloorHelper.getFloorPrice(ExtraSegmentConfig.floorDict, ids, averageEcpm)) {
                    useFloorPrice = true;
                    // The same average is also published in the static AdFloorHelper.averageEcpm.
                    AdFloorHelper.averageEcpm = averageEcpm;
                }
                if (DebugConfig.debug) {
                    new StringBuilder().append("----doExFs74002OnRevenue----getAdUnitFloorPriceFromDictBy74002:")
                            .append(AdFloorHelper.getFloorPrice(ExtraSegmentConfig.floorDict, ids, averageEcpm));
                    new StringBuilder().append("----doExFs74002OnRevenue----totalEcpm:").append(this.totalEcpm + ecpm)
                            .append(" currentShowCount:").append(this.showCount).append(" averageEcpm:").append(averageEcpm);
                }
            }
        } catch (Exception e) {
            boolean debug = DebugConfig.debug;
        }
    }

    /**
     * Used only for fs77023. ForwardingFallbackInterstitial takes no arguments.
     * PrimaryInterstitialManager is the only manager with autoLoad on; AdConfigManager is enabled
     * with autoLoad off, and MaxInterstitialManager is disabled.
     */
    private void setupFs77023() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new ForwardingFallbackInterstitial();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(false).setRetryCount(3).build());
    }

    /**
     * Used only for fs77004. InsertLoadThreeAndOneConsumed takes no arguments, and all three
     * managers are enabled with autoLoad off and retry 3.
     */
    private void setupFs77004() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new InsertLoadThreeAndOneConsumed();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Shared by fs77022 and fs77024. BiddingInterstitialLoader((byte) 1), with autoLoad on for
     * PrimaryInterstitialManager and off for the other two managers, all with retry 3.
     */
    private void setupFs77022() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs6705. ReloadOnFailInterstitialLoader(5) with no segment.
     * ExtraAdHelper.applyFs6705 receives the raw config only after every manager is set.
     * setupFs6727 is the same except that it calls applyFs6727. For both keys, onAdRevenue also
     * calls setBannerEnabled(false).
     */
    private void setupFs6705(JSONObject config) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new ReloadOnFailInterstitialLoader(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        ExtraAdHelper.applyFs6705(config);
    }

    /**
     * Used only for fs77028. PriorityInterstitial((byte) 1) with the same holder settings as the
     * switch-off branch of setupFs77005. The difference is that this builder does not call
     * setDisableAutoRetry.
     */
    private void setupFs77028() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new PriorityInterstitial((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs6727; see setupFs6705.
     */
    private void setupFs6727(JSONObject config) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new ReloadOnFailInterstitialLoader(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        ExtraAdHelper.applyFs6727(config);
    }

    /**
     * Used only for fs77029. BiddingInterstitialLoader((byte) 1) with every manager on and retry
     * 3. setupFs77045 is identical, and setupFs77046 only adds the ExtraAdHelper call at the end.
     */
    private void setupFs77029() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs6825. Registers Fs6825Segment under 6825 and uses
     * LoadThreeInterAfterNsCheckLoadOne(5). It ends by writing 0.0 as the last eCPM in the slot
     * named by the current max show count, the slot onAdRevenue writes for this key while that
     * count is unchanged. setupFs6826, setupFs6827, setupFs71025 and setupFs71026 end with the
     * same reset.
     */
    private void setupFs6825() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(6825, Fs6825Segment.create(1)).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Shared by fs77031, fs78003 and fs78004. FallbackInterstitialLoader((byte) 1) with every
     * manager on and retry 3.
     */
    private void setupFs77031() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new FallbackInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs6826. Differs from setupFs6825 only in registering Fs6826Segment under 6826.
     */
    private void setupFs6826() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(6826, Fs6826Segment.create(1)).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Used only for fs77032. DelayedSkipIfBlockedStrategy((byte) 1, 5), with autoLoad off only on
     * PrimaryInterstitialManager and retry 3 on all four holders. setupFs77033, setupFs77034 and
     * setupFs77035 keep these exact holder settings and swap in their own loader class.
     */
    private void setupFs77032() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new DelayedSkipIfBlockedStrategy((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs6827. Unlike setupFs6825 and setupFs6826, it uses
     * BiddingInterstitialLoader((byte) 2). The segment goes under 6827, and the stored eCPM is
     * reset in the same way.
     */
    private void setupFs6827() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(6827, Fs6827Segment.create(1)).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Used only for fs77033; see setupFs77032.
     */
    private void setupFs77033() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new DelayedSkipIfBlockedAltStrategy((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Takes the loader's constructor argument from the caller: fs71002 passes 5 and fs71103 passes
     * 3, and applyPelriMex follows both with ExtraAdHelper.applyIsFirst. No segment is registered,
     * and only PrimaryInterstitialManager has autoLoad off.
     */
    private void setupFs71002(int delay) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        this.adLoader = new LoadThreeInterAfterNsCheckLoadOne(delay);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs77034; see setupFs77032.
     */
    private void setupFs77034() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new DelayedFallbackStrategy((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71003. DualSourceInterstitialLoader((byte) 2), with autoLoad off on all
     * three managers and no retry count. applyPelriMex calls ExtraAdHelper.applyIsFirst after it.
     */
    private void setupFs71003() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new DualSourceInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs77035. InsertFirstLoadTwoDelayed((byte) 1, 5) with the holder settings of
     * setupFs77032.
     */
    private void setupFs77035() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new InsertFirstLoadTwoDelayed((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71006. DelayedFirstInterstitial(5) with Fs71006Segment under 9001, and
     * autoLoad off for PrimaryInterstitialManager and MaxInterstitialManager. It matches
     * setupFs74009 without that method's setDisableAutoRetry call.
     */
    private void setupFs71006() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs71006Segment.create(1)).build();
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs77036. Uses ChainedInterstitial((byte) 1), not the ChainedInterstitialLoader
     * of setupFs78011. Here all three managers are enabled, with autoLoad on and retry 3.
     */
    private void setupFs77036() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new ChainedInterstitial((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71008. LoadThreeInterAfterNsCheckLoadOne(5) plus Fs71008Segment under 9001.
     * setupFs72003 is the same with its own segment class, and setupFs71026 adds the stored eCPM
     * reset.
     */
    private void setupFs71008() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs71008Segment.create(1)).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs77037. LoadOneInterstitialLoader((byte) 1, 5) with the holder settings of
     * setupFs77009, but with no segment and no setDisableAutoRetry call.
     */
    private void setupFs77037() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new LoadOneInterstitialLoader((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71022, which always passes 5. It is the only setup method that calls into
     * ExtraAdHelper before building aeConfig and setting the managers. Apart from that first call,
     * it matches setupFs71002.
     */
    private void setupFs71022(int delay) {
        ExtraAdHelper.applyFs71022();
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        this.adLoader = new LoadThreeInterAfterNsCheckLoadOne(delay);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Shared by fs77038 and fs77039. DelayedFallbackInterstitialLoader((byte) 1, 5) with every
     * manager on and retry 3. The raw config goes to ExtraAdHelper.applyFs77038 last.
     */
    private void setupFs77038(JSONObject config) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new DelayedFallbackInterstitialLoader((byte) 1, 5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        ExtraAdHelper.applyFs77038(config);
    }

    /**
     * Used only for fs71023, which always passes 5. Its holder settings match setupFs6705, and
     * applyPelriMex follows it with ExtraAdHelper.applyIsFirst. onAdRevenue treats fs71023 like
     * fs6705, including the setBannerEnabled(false) call.
     */
    private void setupFs71023(int delay) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        this.adLoader = new ReloadOnFailInterstitialLoader(delay);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs77040. ForwardingInterstitial((byte) 1) with no segment and all four holders
     * on with retry 3. It matches the default tier of setupFs77008 without that tier's segment and
     * builder flag.
     */
    private void setupFs77040() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new ForwardingInterstitial((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AppSettings.getInstance().setConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71024. After the segment choice it uses DelayedFirstInterstitial(5), with
     * autoLoad off for PrimaryInterstitialManager and MaxInterstitialManager and no retry count.
     */
    private void setupFs71024() {
        int installHours = AdConfigStore.getInstance().getInstallHours();
        // Inclusive bound of 24. Both branches register under 7121 but create their segments with
        // different values, 1 and 2. Unlike setupFs72009, the hours are not written to AdFlags.
        if (installHours <= 24) {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7121, Fs71024Segment.create(1)).build();
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                    .setSupportPangle(true)
                    .setDdSegment(7121, Fs71024AltSegment.create(2)).build();
        }
        adLoader = new DelayedFirstInterstitial(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
    }

    /**
     * Used only for fs77041. Uses BiddingInterstitial((byte) 1), a different class from
     * BiddingInterstitialLoader. setupFs77042 builds exactly the same configuration.
     */
    private void setupFs77041() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new BiddingInterstitial((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71025. BiddingInterstitialLoader((byte) 2) with Fs71025Segment under 9001,
     * ending with the same stored eCPM reset as setupFs6825.
     */
    private void setupFs71025() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs71025Segment.create(1)).build();
        adLoader = new BiddingInterstitialLoader((byte) 2);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Used only for fs77042; see setupFs77041.
     */
    private void setupFs77042() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new BiddingInterstitial((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71026; see setupFs71008 and setupFs6825.
     */
    private void setupFs71026() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs71026Segment.create(1)).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Shared by fs77043 and fs77044; it builds the same configuration as setupFs78018.
     */
    private void setupFs77043() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new SimpleInterstitial();
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs71027. It is the only setup whose loader argument comes from
     * getDelayTimeByNetwork, so the value depends on the network type and AbTestParams.delayConfig
     * at the moment applyPelriMex runs, falling back to 5. ExtraAdHelper.applyFs71027 runs after
     * the managers are set.
     */
    private void setupFs71027() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(getDelayTimeByNetwork());
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        ExtraAdHelper.applyFs71027();
    }

    /**
     * Used only for fs77045; same as setupFs77029.
     */
    private void setupFs77045() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
    }

    /**
     * Used only for fs72003; see setupFs71008.
     */
    private void setupFs72003() {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDdSegment(9001, Fs72003Segment.create(1)).build();
        adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
    }

    /**
     * Used only for fs77046. Runs the setupFs77029 configuration, followed by
     * ExtraAdHelper.applyFs77046 with the raw config.
     */
    private void setupFs77046(JSONObject config) {
        aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                .setSupportPangle(true)
                .setDisableSequentialCache(false).build();
        adLoader = new BiddingInterstitialLoader((byte) 1);
        PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setRetryCount(3).build());
        ExtraAdHelper.applyFs77046(config);
    }

    /**
     * Selects the experiment setup for key and returns the segment handleSegment produced, or
     * null. Most keys delegate to a setup method, and the rest build their configuration inline. A
     * key that matches no case changes neither aeConfig nor adLoader, yet the extra segment step
     * and ConfigRefresher.refresh still run. key must be non-null, because a switch on a null
     * String throws NullPointerException, and branches that read is_first call config directly, so
     * config must be non-null for them.
     */
    public String applyPelriMex(String key, JSONObject config) {
        // Stored before the switch, so even an unmatched key becomes the value onAdRevenue
        // switches on.
        this.abInsertKey = key;

        // only fs5401, fs5407 and fs6406 hand back their segment
        String s2 = null;
        switch (key) {
            case "fs6802lowecpm":
            case "fs6822":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true).build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                // fs6802lowecpm and fs6822 share this branch. The primary callback sets only
                // enabled, so its autoLoad and retry count stay at the builder's defaults.
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                break;
            case "fs5401":
                // fs5401 keeps whatever aeConfig the previous call left and passes nothing to the
                // managers. It only swaps the loader, marks flags on the segment, and refreshes
                // the inherited unionUnitIds from config.
                adLoader = new BiddingInterstitialLoader((byte) 0);
                // The AdFlags calls below take s2, so handleSegment has to run before them.
                s2 = handleSegment(config);
                AdFlags.markSegment(s2, 0, 1);
                AdFlags.setFlagSegment(s2, 0, 1, 2);
                unionUnitIds = ExtraAdUtils.unionUnitId(config);
                ExtraAdHelper.resetState();
                break;
            case "fs5407":
                // fs5407 is the only branch that calls setConcurrentLoad(false), and its builder
                // omits the support flag.
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setConcurrentLoad(false).build();
                // s2 must exist before the loader is built, because SingleSourceInterstitialLoader
                // is constructed from it.
                s2 = handleSegment(config);
                adLoader = new SingleSourceInterstitialLoader(s2);
                AdFlags.setFlagSegment(s2, 0, 1);
                ExtraAdHelper.applyDelay();
                // This is the only place in the class that assigns the inherited adPositions. Both
                // positions read from the same s2: index 0 with weight 2.0 and index 1 with weight
                // 3.0.
                adPositions = new AdPosition[]{
                        new AdPosition.Builder(1)
                                .setUnitIdAt(s2, 0)
                                .setWeight(2.0)
                                .build(),
                        new AdPosition.Builder(1)
                                .setUnitIdAt(s2, 1)
                                .setWeight(3.0)
                                .build()
                };
                break;
            case "fs6406":
                // Registers Fs6406Segment.create(57) under 6406. It then marks the segment flags
                // exactly as fs5401 does, without touching the managers.
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6406, Fs6406Segment.create(57))
                        .build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                s2 = handleSegment(config);
                AdFlags.markSegment(s2, 0, 1);
                AdFlags.setFlagSegment(s2, 0, 1, 2);
                break;
            case "fs6425":
                // fs6425 and fs6624 both register under 6425 but with different segment classes.
                // Both use BiddingInterstitialLoader((byte) 0) and ExtraAdHelper.resetState. They
                // differ in passing setShowFlag or setExclusive to the primary and Max callbacks.
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6425, Fs6425Segment.create(1))
                        .build();
                adLoader = new BiddingInterstitialLoader((byte) 0);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setShowFlag(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setShowFlag(true).build());
                ExtraAdHelper.resetState();
                break;
            case "fs6504":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true).build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                // setForce goes to the primary and Max callbacks. optInt gives 0 when is_first is
                // missing or not numeric, and applyCount then receives 0.
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setForce(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setForce(true).build());
                ExtraAdHelper.applyCount(config.optInt("is_first"));
                break;
            case "fs6506":
                // Same manager settings as the fs6802lowecpm branch, plus Fs6506Segment registered
                // under 6506.
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6506, Fs6506Segment.create(1))
                        .build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                break;
            case "fs6523":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6523, Fs6523Segment.create(1))
                        .build();
                // SequentialInterstitialLoader(5). AdConfigManager gets enabled only, with no
                // autoLoad setting.
                adLoader = new SequentialInterstitialLoader(5);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setForce(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setEnabled(true).setForce(true).build());
                // Only an is_first of exactly 1 resets the stored eCPM, here in the slot named by
                // the key string itself, "fs6523".
                if (config.optInt("is_first") == 1) {
                    AdConfigStore.setInterLastEcpm(key, 0.0);
                }
                break;
            case "fs6524":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                // setSkipAb goes to the primary and Max callbacks only; AdConfigManager gets the
                // plain autoLoad-on settings.
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setSkipAb(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setSkipAb(true).build());
                ExtraAdHelper.applyString(key);
                break;
            case "fs6525":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                // setPreload goes to the primary and Max callbacks. For fs6525, onAdRevenue stores
                // both the eCPM and the shown flag.
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setPreload(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setPreload(true).build());
                ExtraAdHelper.logDefault();
                break;
            case "fs6624":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6425, Fs6624Segment.create(1))
                        .build();
                adLoader = new BiddingInterstitialLoader((byte) 0);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setExclusive(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).setExclusive(true).build());
                ExtraAdHelper.resetState();
                break;
            case "fs6705":
                // The fs6705 and fs6727 setup methods receive config and forward it to
                // ExtraAdHelper after setting the managers.
                setupFs6705(config);
                break;
            case "fs6727":
                setupFs6727(config);
                break;
            case "fs6803":
            case "fs72005":
                // Shared by fs6803 and fs72005. The primary and Max callbacks set enabled and
                // retry 3 but no autoLoad, while AdConfigManager has autoLoad on with no retry
                // count.
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true).build();
                adLoader = new BiddingInterstitialLoader((byte) 2);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setRetryCount(3).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setEnabled(true).setRetryCount(3).build());
                break;
            case "fs6823":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true).build();
                adLoader = new LoadThreeInterAfterNsCheckLoadOne(5);
                // Same configuration as setupFs72023, followed by ExtraAdHelper.applyFs6823.
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                ExtraAdHelper.applyFs6823();
                break;
            case "fs6824":
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true).build();
                // TimedInterstitialCheck(5), a different class from TimedInterstitialLoader, with
                // the same holder settings as fs6823 and ExtraAdHelper.applyFs6824 afterwards.
                adLoader = new TimedInterstitialCheck(5);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setAutoLoad(false).setEnabled(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setAutoLoad(true).setEnabled(true).build());
                ExtraAdHelper.applyFs6824();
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
            case "fs6832":
                // Mirrors fs6523, including the 6523 registration id, but with Fs6832Segment. When
                // is_first is 1 it resets the slot named by the max show count instead of the key;
                // "" + count gives the same string as String.valueOf(count).
                aeConfig = new AEConfig.AEConfigBuilder(this.getAdType())
                        .setSupportPangle(true)
                        .setDdSegment(6523, Fs6832Segment.create(1))
                        .build();
                adLoader = new SequentialInterstitialLoader(5);
                PrimaryInterstitialManager.getInstance().setCallback(new AdCallback.Builder().setEnabled(true).setForce(true).build());
                AdConfigManager.getInstance().setAdConfig(new AdCallback.Builder().setEnabled(true).build());
                MaxInterstitialManager.getInstance().setAdUnitConfig(new AdCallback.Builder().setEnabled(true).setForce(true).build());
                if (config.optInt("is_first") == 1) {
                    AdConfigStore.setInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount(), 0.0);
                }
                break;
            case "fs71002":
                setupFs71002(5);
                ExtraAdHelper.applyIsFirst(config.optInt("is_first"));
                break;
            case "fs71003":
                setupFs71003();
                ExtraAdHelper.applyIsFirst(config.optInt("is_first"));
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
                ExtraAdHelper.applyIsFirst(config.optInt("is_first"));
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
                // fs71103 reuses setupFs71002 with 3 instead of 5, then makes the same
                // applyIsFirst call as fs71002.
                setupFs71002(3);
                ExtraAdHelper.applyIsFirst(config.optInt("is_first"));
                break;
            case "fs72003":
                setupFs72003();
                break;
            case "fs72008":
            case "fs72024":
                // fs72008 and fs72024 get identical setup, and onAdRevenue handles them in the
                // same group.
                setupFs72008();
                break;
            case "fs72009":
                setupFs72009();
                break;
            case "fs72022":
                setupFs72022();
                // fs72022 and fs72122 share setupFs72022. The AdReportHelper call receives
                // is_first (0 if absent) and the max show count as a string. onAdRevenue later
                // records through the matching recordFs72022Ecpm or recordFs72122Ecpm.
                AdReportHelper.applyFs72022(config.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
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
                setupFs72022();
                AdReportHelper.applyFs72122(config.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                break;
            case "fs73002":
            case "fs73003":
                // fs73002 and fs73003 get identical setup, and onAdRevenue stores the eCPM and the
                // shown flag for both.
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
                // fs77022 and fs77024 share one setup, and both only have their eCPM recorded in
                // onAdRevenue.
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
                // fs77031, fs78003 and fs78004 share one setup, and onAdRevenue stores only their
                // eCPM.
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
                // fs77038 and fs77039 share one setup, both forwarding config to
                // ExtraAdHelper.applyFs77038.
                setupFs77038(config);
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
                setupFs77046(config);
                break;
            case "fs78005":
                setupFs78005();
                break;
            case "fs78007":
                setupFs78007();
                break;
            case "fs78008":
            case "fs81020":
                // fs78008 and fs81020 share one setup, and onAdRevenue handles them alike.
                setupFs78008();
                break;
            case "fs78011":
                setupFs78011();
                break;
            case "fs78014":
                setupFs78014();
                break;
            case "fs78016":
            case "fs78017":
                setupFs78016();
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
            case "fs81008":
            case "fs81019":
                // fs81008 and fs81019 share one setup, and onAdRevenue handles them alike.
                setupFs81008();
                break;
            case "fs81013":
                setupFs81013();
                break;
            default:
                // Unknown keys leave the previous aeConfig and adLoader in place, which is still
                // null for adLoader if no earlier call set it.
                break;
        }
        new StringBuilder().append("----插屏 aeCorridor----").append(this.aeCorridor).append("---aeConfig--").append(this.aeConfig);
        try {
            // The switch is read after the setup has run. An exception from the switch check or
            // from handleExtraSegment is swallowed and does not stop the refresh below.
            if (FeatureSwitch.isExtraSegmentEnabled()) {
                this.handleExtraSegment(config);
            }
        } catch (Exception ignored) {
        }
        // Runs on every call, for matched and unmatched keys alike, after both the setup and the
        // extra segment step.
        ConfigRefresher.refresh();
        return s2;
    }

    /**
     * Loads through the loader chosen by the last applyPelriMex. Nothing loads while adLoader is
     * null, including the extra segment load. The extra load runs second, only when the switch is
     * on and trackFloorRevenue has set useFloorPrice.
     */
    public void loadInsertAd(AdStateRecord adStateRecord) {
        if (adLoader != null) {
            new StringBuilder().append("----insertLoader----").append(this.adLoader.getClass().getSimpleName());
            // An exception from the chosen loader's load is not caught here and reaches the
            // caller; only the extra load below is guarded.
            adLoader.load(this.activity, adStateRecord);
            try {
                if (FeatureSwitch.isExtraSegmentEnabled() && this.useFloorPrice) {
                    AdManager.loader.load(activity, adStateRecord);
                    // adShown is set only after AdManager.loader.load returns without throwing.
                    AdFlags.adShown = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands placement and listener to the loader chosen by the last applyPelriMex. With no loader,
     * the method returns without showing anything and without calling listener.
     */
    public void showInsertAd(String placement, InterstitialAdListener listener) {
        if (adLoader != null) {
            new StringBuilder().append("----showInsert---").append(this.adLoader.getClass().getSimpleName());
            adLoader.show(activity, placement, listener);
        }
    }

    /**
     * Persists the impression eCPM in the way the active experiment expects, keyed by abInsertKey,
     * then feeds the raw revenue to the floor tracking. Keys that only exist in applyPelriMex,
     * such as fs5401, fs5407, fs6406, fs6425, fs6506 and fs6624, fall to default and store nothing
     * here. Adding a key to applyPelriMex therefore also needs a matching case here if its eCPM
     * should be kept.
     */
    @Override
    public void onAdRevenue(AdInfo adInfo) {
        // The base handling runs first, before any key-specific storage below.
        super.onAdRevenue(adInfo);
        new StringBuilder().append("----adRevenue----abInsert:").append(this.abInsertKey);
        String key = this.abInsertKey;
        // abInsertKey must already have been set by applyPelriMex. A switch on a null String
        // throws NullPointerException before any storage or floor tracking happens.
        switch (key) {
            case "fs6802lowecpm":
            case "fs6504":
            case "fs6523":
            case "fs6803":
            case "fs6822":
            case "fs6832":
            case "fs72005":
            case "fs72028":
                // The eCPM is revenue times 1000; for example, a revenue of 0.0025 gives 2.5. The
                // slot name is the max show count as a string, and "" + count here gives the same
                // name as String.valueOf(count) in other branches.
                AdConfigStore.setInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount(), adInfo.revenue * 1000.0);
                break;
            // Unlike the other branches, fs6524 stores under keys that carry the experiment name,
            // for example "inter_has_show_last_ecpm_fs6524" and "inter_has_show_fs6524".
            // applyPelriMex passes the same key to ExtraAdHelper.applyString.
            case "fs6524":
                AdConfigStore.getInstance().getMmkv()
                        .encode("inter_has_show_last_ecpm_" + this.abInsertKey, adInfo.revenue * 1000.0);
                AdConfigStore.getInstance().getMmkv().putBoolean("inter_has_show_" + this.abInsertKey, true);
                break;
            case "fs6525":
                AdConfigStore.setInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount(), adInfo.revenue * 1000.0);
                // Besides the eCPM, fs6525 also marks the same slot as shown through
                // setInterShownSince.
                AdConfigStore.setInterShownSince("" + AdConfigStore.getInstance().getMaxShowCount(), true);
                break;
            case "fs6705":
            case "fs6727":
            case "fs6823":
            case "fs71023":
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()),
                        adInfo.revenue * 1000.0);
                AdConfigStore.setInterShownSince(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), true);
                // These four keys are the only ones that also turn the banner off on each revenue
                // callback.
                AdConfigStore.getInstance().setBannerEnabled(false);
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
                // This group stores the eCPM and the shown flag but, unlike the group above,
                // leaves the banner setting alone.
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()),
                        adInfo.revenue * 1000.0);
                AdConfigStore.setInterShownSince(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), true);
                break;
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
            case "fs81008":
            case "fs81019":
            case "fs81020":
                // The largest group records only the eCPM, with no shown flag.
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()),
                        adInfo.revenue * 1000.0);
                break;
            case "fs72022":
                // fs72022 and fs72122 record through AdReportHelper rather than AdConfigStore,
                // each with its own method, matching the AdReportHelper call applyPelriMex made
                // for that key.
                AdReportHelper.recordFs72022Ecpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "fs72027":
                // For fs72027, the AdFlags state is reset before the eCPM is stored.
                AdFlags.resetAdFlag();
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()),
                        adInfo.revenue * 1000.0);
                break;
            case "fs72122":
                AdReportHelper.recordFs72122Ecpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "fs81013":
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()),
                        adInfo.revenue * 1000.0);
                // After storing, fs81013 resets PrimaryInterstitialManager and
                // MaxInterstitialManager; AdConfigManager is not reset.
                PrimaryInterstitialManager.getInstance().reset();
                MaxInterstitialManager.getInstance().reset();
                break;
            default:
                break;
        }
        // Floor tracking receives the raw revenue, not the eCPM, and does its own times-1000
        // conversion. It runs for every key whenever the extra segment switch is on, including
        // keys that stored nothing above.
        try {
            if (FeatureSwitch.isExtraSegmentEnabled()) {
                this.trackFloorRevenue(adInfo.revenue);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every AEConfigBuilder in this class is seeded with this value, so every config built here is
     * for the interstitial format.
     */
    @Override
    protected AdInfo.AdFormat getAdType() {
        return AdInfo.AdFormat.interstitialAd;
    }

    /**
     * Passes the unit id, eCPM and revenue unchanged to the recorder from AdFlags.getAdRecorder;
     * no conversion happens here.
     */
    @Override
    public void reportEcpm(String unitId, double ecpm, double revenue) {
        AdFlags.getAdRecorder().recordEcpm(unitId, ecpm, revenue);
    }

    /**
     * Fixed placement label for this controller; it does not change with the experiment key.
     */
    @Override
    protected String getPlacementType() {
        return "insert";
    }
}
