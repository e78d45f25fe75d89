/*
 * Configures and runs the rewarded-ad format from an AB-test key. loadReward stores the key, then
 * picks an AEConfig, a reward loader strategy and the load, show, retry and cache requests sent to
 * the interstitial, banner, native and sometimes extra hubs, and may call key-specific handler or
 * report hooks. showLoadedReward and showReward hand off to whichever loader the last loadReward
 * chose, so loadReward must run first. onAdRevenue switches on the same stored key to decide what
 * each paid impression persists, turning revenue into eCPM by multiplying by 1000. When the
 * ExRv74002 flag is on, loadReward registers an extra segment plan, onAdRevenue averages the eCPM
 * of the first RewardConfig.showLimit impressions against a floor price, and once the average
 * beats the floor, showLoadedReward also loads through AdHub.loader.
 */
package ad.interstitial;

import android.app.Activity;

import abtest.AbFlags;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdConstants;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.config.AEConfig;
import corridor.CorridorConfig;
import extra.AdHub;
import flags.AdFlags;
import floor.FloorPrice;
import handler.RewardHandler;
import hub.AdLoadCallback;
import hub.AdShowCallback;
import hub.BannerHub;
import hub.ExtraHub;
import hub.InterstitialHub;
import hub.NativeHub;
import info.AdInfo;
import loader.RewardLoader;
import org.json.JSONObject;
import request.AdRequest;
import reward.*;
import segment.SegmentReport;
import settings.AdSession;
import settings.DelayConfig;
import settings.RewardConfig;

/**
 * Assigns inherited members aeConfig, corridor, unitIds and activity, which are declared in
 * BaseRewardAd, and uses its buildUnitIds. Every public entry point reads the state left by the
 * most recent loadReward call on the same instance, so calls must follow the order load config,
 * then load, then show, then revenue.
 */
public class RewardAdController extends BaseRewardAd {

    /**
     * Strategy object chosen by loadReward and used by showLoadedReward and showReward. It stays
     * null until a key that assigns it is seen. An unrecognised key leaves the previous loader in
     * place rather than clearing it.
     */
    private RewardLoader rewardLoader;
    /**
     * Last key passed to loadReward. onAdRevenue switches on it, so the revenue handling always
     * matches the most recently applied configuration, not the one active when the ad was loaded.
     */
    private String abRewardKey;

    /**
     * Applies the reward configuration for the given AB key. Returns the unit ids
     * for the corridor keys (rv5401, rv5422, rv6406), otherwise null.
     */
    public String loadReward(String key, JSONObject params) {
        // Stored before the switch so onAdRevenue sees the new key even if a branch below throws
        // part way through.
        abRewardKey = key;
        // Stays null for every key except rv5401, rv5422 and rv6406, the only branches that assign
        // it.
        String rewardUnitIds = null;
        // A switch on a String calls hashCode on the key, so a null key throws
        // NullPointerException before anything is configured. A key with no matching case falls to
        // default and changes nothing in the switch itself.
        switch (key) {
            case "rv6802lowecpm":
            case "rv6822":
                // rv6802lowecpm and rv6822 share this setup: no segment plan, a DelayedRewardLoad
                // with 5, and show-only interstitial requests while banner and native get both
                // load and show.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                // The same DelayedRewardLoad(5) appears in many branches below. Only the loader
                // class and its argument differ between these strategies, so changing a number
                // here affects only this pair of keys.
                rewardLoader = new DelayedRewardLoad(5);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                break;
            case "rv5401":
                // rv5401 builds no AEConfig, so aeConfig keeps whatever an earlier loadReward
                // assigned, or the base class default on first use. It is configured through a
                // corridor instead.
                rewardLoader = new RewardFailoverLoad((byte) 1);
                // The unit ids built from params are both returned to the caller and used to mark
                // segments and seed the corridor. The three steps below need this exact value, so
                // it must be built first.
                rewardUnitIds = buildUnitIds(params);
                AdFlags.markSegment(rewardUnitIds, 0, 1);
                AdFlags.markSegments(rewardUnitIds, 0, 1, 2);
                // The corridor starts with argument 1, gets segment 0 of the unit ids and a ratio
                // of 2.0. The same corridor is built for rv5422.
                corridor = new CorridorConfig.Builder(1).segment(rewardUnitIds, 0).ratio(2.0).build();
                // This handler hook is also reused by rv6425 and rv6624 below, so changes inside
                // onRv5401 affect three keys.
                RewardHandler.onRv5401();
                break;
            case "rv5422":
                // Identical to rv5401 step for step except for the handler hook at the end, which
                // is onRv5422.
                rewardLoader = new RewardFailoverLoad((byte) 1);
                rewardUnitIds = buildUnitIds(params);
                AdFlags.markSegment(rewardUnitIds, 0, 1);
                AdFlags.markSegments(rewardUnitIds, 0, 1, 2);
                corridor = new CorridorConfig.Builder(1).segment(rewardUnitIds, 0).ratio(2.0).build();
                RewardHandler.onRv5422();
                break;
            case "rv6406":
                // rv6406 registers Rv6406SegmentPlan.of(57) under id 6406. It is the only branch
                // that both builds unit ids and sets an AEConfig, and it sends no hub requests at
                // all, so the hubs keep their previous requests.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .setDdSegment(6406, Rv6406SegmentPlan.of(57))
                        .build();
                rewardLoader = new DelayedRewardLoad(5);
                // Built after the AEConfig but before segment marking, so a failure in
                // buildUnitIds leaves aeConfig and rewardLoader already replaced.
                rewardUnitIds = buildUnitIds(params);
                AdFlags.markSegment(rewardUnitIds, 0, 1);
                AdFlags.markSegments(rewardUnitIds, 0, 1, 2);
                break;
            case "rv6425":
                // rv6425 registers Rv6425SegmentPlan.of(1) under id 6425 and uses a single
                // failover loader.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .setDdSegment(6425, Rv6425SegmentPlan.of(1))
                        .build();
                rewardLoader = new RewardFailoverLoad((byte) 1);
                // The rv6425 rule flag is set only on the interstitial and native requests. The
                // banner request is the same plain load-and-show request used by most keys.
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRv6425Rule(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRv6425Rule(true).build());
                // rv6425 reuses the rv5401 handler hook rather than a hook of its own.
                RewardHandler.onRv5401();
                break;
            case "rv6504":
                // rv6504 has no segment plan. It adds the rv6504 rule to interstitial and native,
                // in the same way rv6425 adds its rule.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                rewardLoader = new DelayedRewardLoad(5);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRv6504Rule(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRv6504Rule(true).build());
                // JSONObject.optInt returns 0 when "is_first" is missing or not numeric, so the
                // handler sees 0 rather than an exception. A null params still throws here.
                RewardHandler.onRv6504(params.optInt("is_first"));
                break;
            case "rv6506":
                // rv6506 registers Rv6506SegmentPlan.of(1) under id 6506, with the plain show-only
                // interstitial request and no rule flags.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .setDdSegment(6506, Rv6506SegmentPlan.of(1))
                        .build();
                rewardLoader = new DelayedRewardLoad(5);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                break;
            case "rv6524":
                // rv6524 is the only key whose revenue is written straight to MMKV under
                // key-suffixed names, see onAdRevenue. Here it adds the rv6524 rule to
                // interstitial and native.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                rewardLoader = new DelayedRewardLoad(5);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRv6524Rule(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRv6524Rule(true).build());
                // The hook receives the key itself, which here is always "rv6524".
                RewardHandler.onRv6524(key);
                break;
            case "rv6526":
                // rv6526 registers Rv6526SegmentPlan.of(1) under id 6526 and is the only key using
                // Rv6526RewardLoad.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .setDdSegment(6526, Rv6526SegmentPlan.of(1))
                        .build();
                // This loader takes 2, unlike the 5 passed to the DelayedRewardLoad strategies in
                // nearby branches.
                rewardLoader = new Rv6526RewardLoad(2);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                break;
            case "rv6624":
                // rv6624 repeats the rv6425 pattern with its own plan and rule flag, including the
                // shared onRv5401 hook.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .setDdSegment(6425, Rv6624SegmentPlan.of(1))
                        .build();
                rewardLoader = new RewardFailoverLoad((byte) 1);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRv6624Rule(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRv6624Rule(true).build());
                RewardHandler.onRv5401();
                break;
            case "rv6705":
                // rv6705 and rv6727 pass the whole params object on to their handler hook rather
                // than a single field.
                configureRv6705(params);
                break;
            case "rv6725":
                // rv6725 takes no params and makes no handler call.
                configureRv6725();
                break;
            case "rv6727":
                configureRv6727(params);
                break;
            case "rv6803":
            case "rv72005":
                // rv6803 and rv72005 share this inline setup, with a failover loader that takes 2.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                rewardLoader = new RewardFailoverLoad((byte) 2);
                // The interstitial and native requests here are show with 3 retries and omit
                // withLoad, so load stays at the builder default, while banner gets explicit load
                // and show.
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRetry(3).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withShow(true).withRetry(3).build());
                break;
            case "rv6823":
                // rv6823 passes withLoad(false) explicitly to the interstitial, then calls its own
                // handler hook.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                rewardLoader = new DelayedRewardLoad(5);
                // Explicit withLoad(false) with withShow(true) is the interstitial pattern most of
                // the later configure methods reuse.
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                RewardHandler.onRv6823();
                break;
            case "rv6824":
                // rv6824 matches rv6823 except that it uses Rv6824RewardLoad and the rv6824 hook.
                aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                        .setSupportPangle(true)
                        .build();
                // Rv6824RewardLoad takes the same argument 5 as DelayedRewardLoad elsewhere.
                rewardLoader = new Rv6824RewardLoad(5);
                InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
                BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
                RewardHandler.onRv6824();
                break;
            case "rv6825":
                configureRv6825();
                break;
            case "rv6826":
                configureRv6826();
                break;
            case "rv6827":
                configureRv6827();
                break;
            case "rv71002":
                // rv71002 and rv71103 share configureRv71002 and differ only in the factor, 5 here
                // versus 3 for rv71103, which becomes the DelayedRewardLoad argument.
                configureRv71002(5);
                // The rv71002 hook is also called for rv71003, rv71023 and rv71103, each with the
                // optInt of "is_first", so params must be non-null for all four keys.
                RewardHandler.onRv71002(params.optInt("is_first"));
                break;
            case "rv71003":
                // rv71003 uses a different loader than rv71002, but the same handler hook follows.
                configureRv71003();
                RewardHandler.onRv71002(params.optInt("is_first"));
                break;
            case "rv71006":
                configureRv71006();
                break;
            case "rv71008":
                configureRv71008();
                break;
            case "rv71022":
                // rv71022 calls its hook inside configureRv71022 before building the config, not
                // here after it.
                configureRv71022(5);
                break;
            case "rv71023":
                // configureRv71023 builds an Rv6705RewardLoad, the loader rv6705 and rv6727 use,
                // and passes it the factor 5.
                configureRv71023(5);
                RewardHandler.onRv71002(params.optInt("is_first"));
                break;
            case "rv71024":
                configureRv71024();
                break;
            case "rv71025":
                configureRv71025();
                break;
            case "rv71026":
                configureRv71026();
                break;
            case "rv71027":
                configureRv71027();
                break;
            case "rv71103":
                // Same setup as rv71002 but with factor 3, so its DelayedRewardLoad gets 3.
                configureRv71002(3);
                RewardHandler.onRv71002(params.optInt("is_first"));
                break;
            case "rv72003":
                configureRv72003();
                break;
            case "rv72008":
            case "rv72024":
                // rv72008 and rv72024 share one setup. In onAdRevenue both also fall in the group
                // that records last eCPM and the shown flag.
                configureRv72008();
                break;
            case "rv72009":
                configureRv72009();
                break;
            case "rv72022":
                configureRv72022();
                // The load report passes is_first and the current max show count as a string, for
                // example count 7 gives "7". rv72122 uses the same config but a separate report
                // call.
                SegmentReport.onRv72022Load(params.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                break;
            case "rv72023":
                configureRv72023();
                break;
            case "rv72027":
                configureRv72027();
                break;
            case "rv72028":
                configureRv72028();
                break;
            case "rv72029":
                configureRv72029();
                break;
            case "rv72030":
                configureRv72030();
                break;
            case "rv72122":
                // rv72122 reuses the rv72022 configuration, and only the SegmentReport calls here
                // and in onAdRevenue tell the two apart.
                configureRv72022();
                SegmentReport.onRv72122Load(params.optInt("is_first"), String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                break;
            case "rv73002":
            case "rv73003":
                // rv73002 and rv73003 share configureRv73002.
                configureRv73002();
                break;
            case "rv73004":
                configureRv73004();
                break;
            case "rv73005":
                configureRv73005();
                break;
            case "rv73006":
                configureRv73006();
                break;
            case "rv73007":
                configureRv73007();
                break;
            case "rv74008":
                configureRv74008();
                break;
            case "rv74009":
                configureRv74009();
                break;
            case "rv74010":
                configureRv74010();
                break;
            case "rv74011":
                configureRv74011();
                break;
            case "rv74012":
                configureRv74012();
                break;
            case "rv75002":
                configureRv75002();
                break;
            case "rv75005":
                configureRv75005();
                break;
            case "rv75022":
                configureRv75022();
                break;
            case "rv75023":
                configureRv75023();
                break;
            case "rv75024":
                configureRv75024();
                break;
            case "rv75025":
                configureRv75025();
                break;
            case "rv75027":
                configureRv75027();
                break;
            case "rv77002":
                configureRv77002();
                break;
            case "rv77003":
                configureRv77003();
                break;
            case "rv77004":
                configureRv77004();
                break;
            case "rv77005":
                configureRv77005();
                break;
            case "rv77006":
                configureRv77006();
                break;
            case "rv77007":
                configureRv77007();
                break;
            case "rv77008":
                configureRv77008();
                break;
            case "rv77009":
                configureRv77009();
                break;
            case "rv77010":
                configureRv77010();
                break;
            case "rv77022":
            case "rv77024":
                configureRv77022();
                break;
            case "rv77023":
                configureRv77023();
                break;
            case "rv77028":
                configureRv77028();
                break;
            case "rv77029":
                configureRv77029();
                break;
            case "rv77031":
            case "rv78003":
            case "rv78004":
                // Three keys, rv77031, rv78003 and rv78004, share configureRv77031.
                configureRv77031();
                break;
            case "rv77032":
                configureRv77032();
                break;
            case "rv77033":
                configureRv77033();
                break;
            case "rv77034":
                configureRv77034();
                break;
            case "rv77035":
                configureRv77035();
                break;
            case "rv77036":
                configureRv77036();
                break;
            case "rv77037":
                configureRv77037();
                break;
            case "rv77038":
            case "rv77039":
                // rv77038 and rv77039 share a setup that also forwards params to the rv77038 hook,
                // so params must be non-null for both.
                configureRv77038(params);
                break;
            case "rv77040":
                configureRv77040();
                break;
            case "rv77041":
                configureRv77041();
                break;
            case "rv77042":
                configureRv77042();
                break;
            case "rv77043":
            case "rv77044":
                configureRv77043();
                break;
            case "rv77045":
                configureRv77045();
                break;
            case "rv77046":
                configureRv77046(params);
                break;
            case "rv78005":
                configureRv78005();
                break;
            case "rv78007":
                configureRv78007();
                break;
            case "rv78008":
            case "rv81020":
                // rv78008 and rv81020 share configureRv78008.
                configureRv78008();
                break;
            case "rv78011":
                configureRv78011();
                break;
            case "rv78014":
                configureRv78014();
                break;
            case "rv78016":
            case "rv78017":
                // rv78016 and rv78017 share configureRv78016.
                configureRv78016();
                break;
            case "rv78018":
                configureRv78018();
                break;
            case "rv78020":
                configureRv78020();
                break;
            case "rv78024":
                configureRv78024();
                break;
            case "rv78025":
                configureRv78025();
                break;
            case "rv81008":
            case "rv81019":
                // rv81008 and rv81019 share configureRv81008.
                configureRv81008();
                break;
            case "rv81013":
                configureRv81013();
                break;
            // Unknown keys leave aeConfig, rewardLoader, corridor and the hubs as they were, but
            // abRewardKey has already been replaced, and the steps after the switch still run.
            default:
                break;
        }

        // Runs after the switch for every key, including unknown ones. Any exception from the
        // extra-segment setup is swallowed so it cannot stop AdSession.clear or the return.
        try {
            if (AbFlags.isExRv74002Enabled()) {
                // Rebuilds unitIds from params, which accumulateEcpm later needs for its floor
                // key. The flag must be on before any revenue arrives for that key to be set.
                reportRevenueExtra(params);
            }
        } catch (Exception ignored) {

        }
        // Reached on every normal return, whatever the key. It does not run if a switch branch
        // throws, because only the 74002 block is guarded.
        AdSession.clear();

        // Example: key "rv5401" returns whatever buildUnitIds produced. "rv6504" returns null.
        return rewardUnitIds;
    }

    /**
     * Starts a load through the current strategy, then, when the 74002 experiment has already
     * passed its floor check, starts a second load through AdHub.loader with the same callback.
     * Both loads may therefore report to one callback.
     */
    public void showLoadedReward(AdLoadCallback callback) {
        // Null when loadReward never assigned a loader. The first half is then skipped, and the
        // callback hears nothing from this path.
        if (rewardLoader != null) {
            new StringBuilder().append("----loadReward----").append(rewardLoader.getClass().getSimpleName());
            // Passes the inherited activity. The loader gets the caller's callback directly, so
            // this method does not wait for or inspect the result.
            rewardLoader.load(activity, callback);
        }
        try {
            // Both conditions are needed: the flag must be on now, and
            // isShownMoreThanFloorReportRevenue74002 must already be true from an earlier
            // onAdRevenue. Before that, this block does nothing.
            if (AbFlags.isExRv74002Enabled()) {
                if (isShownMoreThanFloorReportRevenue74002) {
                    // The extra load is followed by setting AdFlags.rewardPending to true. Since
                    // the floor flag is never reset here, every later call repeats both steps.
                    AdHub.loader.load(activity, callback);
                    AdFlags.rewardPending = true;
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows through the current strategy, passing s and s1 through unchanged with the callback.
     * With no loader set the call does nothing and the callback is not invoked from here.
     */
    public void showReward(String s, String s1, AdShowCallback callback) {
        if (rewardLoader != null) {
            new StringBuilder().append("----showReward---").append(rewardLoader.getClass().getSimpleName());
            rewardLoader.show(activity, s, s1, callback);
        }
    }

    /**
     * Persists per-key revenue data, then feeds the 74002 average. The base class handles the
     * impression first.
     */
    @Override
    public void onAdRevenue(AdInfo adInfo) {
        // Called before the key switch, so base-class revenue handling happens for every key,
        // including keys the switch ignores.
        super.onAdRevenue(adInfo);
        // abRewardKey is null until loadReward runs, and a switch on a null String throws
        // NullPointerException, so revenue must not arrive before loadReward.
        switch (abRewardKey) {
            case "rv6802lowecpm":
            case "rv6504":
            case "rv6803":
            case "rv6822":
            case "rv72005":
            case "rv72028":
                // eCPM is revenue times 1000. For example revenue 0.0025 stores 2.5 under the
                // max-show-count string. The "" + count form yields the same key as
                // String.valueOf, so count 4 gives "4" either way.
                AdConfigStore.setRewardLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount(), adInfo.revenue * 1000.0);
                break;
            case "rv6524":
                // Stored under key-suffixed names. For rv6524 the eCPM goes to
                // "reward_has_show_last_ecpm_rv6524" and the flag to "reward_has_show_rv6524", so
                // they survive independently of the max show count.
                AdConfigStore.getInstance().getMmkv().encode(TAG_REWARD_HAS_SHOW_LAST_ECPM + abRewardKey, adInfo.revenue * 1000.0);
                AdConfigStore.getInstance().getMmkv().putBoolean(TAG_REWARD_HAS_SHOW + abRewardKey, true);
                break;
            case "rv6705":
            case "rv6727":
            case "rv6823":
            case "rv71023":
                // This group records the last eCPM and marks the reward as shown for the current
                // max show count, keyed the same way as group writes above.
                AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                AdConfigStore.setRewardShownSince(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), true);
                // Only this group turns native off after a rewarded impression. Every later
                // revenue event for these keys repeats the write.
                AdConfigStore.getInstance().setNativeEnabled(false);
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
                // Same eCPM and shown flag writes as the group above, but native stays enabled.
                AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                AdConfigStore.setRewardShownSince(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), true);
                break;
            case "rv6825":
            case "rv6826":
            case "rv6827":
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
            case "rv81008":
            case "rv81019":
            case "rv81020":
                // Largest group: only the last eCPM is recorded, with no shown flag. Several of
                // its keys seed that value with 0.0 in their configure methods, so a completed
                // impression overwrites the zero.
                AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "rv72022":
                // rv72022 and rv72122 report revenue through SegmentReport only and never call
                // setRewardLastEcpm, unlike the keys that share their configuration.
                SegmentReport.onRv72022Revenue(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "rv72027":
                // Events are flushed before the eCPM write. Both happen for each rv72027
                // impression.
                AdFlags.flushEvents();
                AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "rv72122":
                SegmentReport.onRv72122Revenue(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                break;
            case "rv81013":
                // rv81013 records eCPM, then resets the interstitial and native hubs on every paid
                // impression. The banner hub is left untouched.
                AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                InterstitialHub.getInstance().reset();
                NativeHub.getInstance().reset();
                break;
            // Keys configured in loadReward but absent from this switch land here: rv5401, rv5422,
            // rv6406, rv6425, rv6506, rv6526, rv6624 and rv6725. They get only base-class handling
            // and the 74002 average.
            default:
                break;
        }
        // Guarded separately so a failure in the average cannot undo the writes above. It runs for
        // every key, including default.
        try {
            if (AbFlags.isExRv74002Enabled()) {
                // Receives raw revenue, not eCPM. The method multiplies by 1000 itself.
                accumulateEcpm(adInfo.revenue);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets up the ExRv74002 extra path. It rebuilds unitIds from params, sends a show request with
     * 3 retries to the extra hub, then registers a segment plan parsed from
     * RewardConfig.extraSegment.
     */
    private void reportRevenueExtra(JSONObject json) {
        try {
            // Assigned first because accumulateEcpm joins these ids into its floor key. If
            // buildUnitIds throws, the catch ends the method before the extra hub request is sent.
            unitIds = buildUnitIds(json);
            String segments = RewardConfig.extraSegment;
            // Sent before the segment string is parsed, so a badly formed segment string still
            // leaves this request applied.
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            // Extra segment is given as "<id>:<count>"
            if (StringUtils.isNotEmpty(segments) && segments.contains(":")) {
                // Example "12:3" registers ExRv74002SegmentPlan.of(3) under 12. A value with more
                // than one colon uses only its first two parts. "12:" splits to one element, and a
                // non-numeric part throws NumberFormatException. Both failures are swallowed, so
                // no plan is registered.
                String[] split = segments.split(":");
                AdHub.register(Integer.parseInt(split[0]), ExRv74002SegmentPlan.of(Integer.parseInt(split[1])));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Number of revenue events seen by accumulateEcpm on this instance. loadReward never resets
     * it, so the window covers the first impressions after construction.
     */
    private int showCountReportRevenue74002 = 0;
    /**
     * Running eCPM sum of impressions before the last one in the window. The last impression is
     * added only when the average is taken.
     */
    private double totalEcpmReportRevenue74002 = 0;
    /**
     * Latched true once the average beats the floor. showLoadedReward reads it, and the shown code
     * never sets it back to false.
     */
    private boolean isShownMoreThanFloorReportRevenue74002;

    /**
     * Sums the eCPM of the first shows; once the configured count is reached the
     * average is compared with the floor price of the unit ids.
     */
    private void accumulateEcpm(double ad) {
        try {
            // Counted before the comparisons, so the first event is count 1. If showLimit is 0 or
            // negative, neither branch ever matches and nothing is recorded.
            showCountReportRevenue74002++;
            // Example with showLimit 3 and revenues 0.001, 0.002 and 0.003: the first two calls
            // raise the total to 1.0 and then 3.0.
            if (showCountReportRevenue74002 < RewardConfig.showLimit) {
                totalEcpmReportRevenue74002 = totalEcpmReportRevenue74002 + ad * 1000;
            } else if (showCountReportRevenue74002 == RewardConfig.showLimit) {
                // Adds the current eCPM that was not summed yet. In the example, (3.0 + 3.0) / 3 =
                // 2.0. With showLimit 1 the average is just the first impression's eCPM.
                double averageEcpm = (totalEcpmReportRevenue74002 + ad * 1000) / showCountReportRevenue74002;
                // Joins unitIds with commas, passing 3 as the last argument. If reportRevenueExtra
                // never set unitIds, the result depends on what the base class holds.
                String floorKey = AdFlags.joinSegments(unitIds, ",", 3);
                // An empty floor key skips the comparison, so the latch stays false.
                // FloorPrice.floorFor also receives the average itself as its last argument.
                if (StringUtils.isNotEmpty(floorKey) && averageEcpm > FloorPrice.floorFor(RewardConfig.floorDict, floorKey, averageEcpm)) {
                    isShownMoreThanFloorReportRevenue74002 = true;
                    // Records the average that beat the floor for use outside this class.
                    FloorPrice.lastFloor = averageEcpm;
                }
                // Runs only when DebugConfig.enabled is set, and repeats the floor lookup with the
                // same arguments.
                if (DebugConfig.enabled) {
                    new StringBuilder().append("----doExRv74002OnRevenue----getAdUnitFloorPriceFromDictBy74002:").append(FloorPrice.floorFor(RewardConfig.floorDict, floorKey, averageEcpm));
                    new StringBuilder().append("----doExRv74002OnRevenue----totalEcpm:").append(totalEcpmReportRevenue74002 + ad * 1000).append(" currentShowCount:").append(showCountReportRevenue74002).append(" averageEcpm:").append(averageEcpm);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Picks the delay passed to DelayedRewardLoad for rv71027. The result depends only on the
     * network type and two switches; no country is read here. It returns 5 whenever the switches
     * are off, the matching key is missing, or anything throws.
     */
    private int getDelayTimeByCountryAndNetWork() {
        // Fallback kept when DelayConfig.delayTimes is null, the network delay flag is off, the
        // matching key is absent, or an exception occurs.
        int delayTime = 5;
        try {
            String networkType = DeviceInfo.getNetworkType(activity);
            JSONObject delayTimes = DelayConfig.delayTimes;
            // Both conditions must hold. A null table or a disabled flag skips all lookups and
            // returns 5.
            if (delayTimes != null && AbFlags.isNetworkDelayEnabled()) {
                // Only the exact string "WIFI" reaches the WIFI key. The equals is called on the
                // literal, so a null network type falls through to OTHER rather than throwing.
                if ("WIFI".equals(networkType)) {
                    if (delayTimes.has("WIFI")) {
                        delayTime = delayTimes.optInt("WIFI");
                    }
                } else if (!"5G".equals(networkType) && !"4G".equals(networkType)) {
                    if (delayTimes.has("OTHER")) {
                        delayTime = delayTimes.optInt("OTHER");
                    }
                } else if (delayTimes.has("4G5G")) {
                    delayTime = delayTimes.optInt("4G5G");
                }
            }
        } catch (Exception ignored) {
        }
        // No range check is applied, so a configured 0 or a negative number is returned as is.
        return delayTime;
    }

    /**
     * Shared by rv72008 and rv72024. It registers Rv72008SegmentPlan.of(2) under id 9001, an id
     * many later configure methods reuse with their own plans.
     */
    private void configureRv72008() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72008SegmentPlan.of(2))
                .build();
        // RewardDelayedPlacementLoad(5) is the loader for most of the 9001 segment setups below.
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78005 sets setDisableSequentialCache(false) and sends load, show and 3 retries to all
     * three hubs.
     */
    private void configureRv78005() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        // The only setup here using RewardRetryOnError.
        rewardLoader = new RewardRetryOnError((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Picks one of two segment plans by hours since install. Then, like rv72008, it uses
     * RewardDelayedPlacementLoad(5) with a show-only interstitial.
     */
    private void configureRv72009() {
        int installHours = AdConfigStore.getInstance().getInstallHours();
        // Publishes the hours to AdFlags before picking a plan. rv71024 reads the hours but does
        // not publish them.
        AdFlags.screenHeight = installHours;
        // Up to 48 hours since install use the low plan under id 7209, and anything more uses the
        // high plan under 9001.
        if (installHours <= 48) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7209, Rv72009LowSegmentPlan.of(2))
                    .build();
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(9001, Rv72009HighSegmentPlan.of(2))
                    .build();
        }
        // The hour check only changes aeConfig. Loader and hub requests are the same for both age
        // bands.
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78007 sets both setDisableSequentialCache(false) and setDisableAutoRetry(false), then
     * sends load, show and 3 retries to every hub.
     */
    private void configureRv78007() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        // This is the only setup that uses Rv78007RewardLoad.
        rewardLoader = new Rv78007RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Shared by rv72022 and rv72122. Interstitial and native both get withLoad(false) with 3
     * retries, and only banner loads.
     */
    private void configureRv72022() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        // Failover loader with 2, the same value used by rv6803, rv72028 and others.
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Shared by rv78008 and rv81020. The AEConfig flags and hub requests match rv78007; only the
     * loader class differs.
     */
    private void configureRv78008() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new Rv78008RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv72023 uses the plain pattern: no segment plan, DelayedRewardLoad(5), a show-only
     * interstitial, and banner and native with both load and show.
     */
    private void configureRv72023() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78011 sends withShow(false) to all three hubs while still loading with 3 retries.
     */
    private void configureRv78011() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardOneThenTwoLoader((byte) 1);
        // Load true with show false is the request pattern here, so these hubs are asked to load
        // but not to show.
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
    }

    /**
     * rv72027 registers its plan under 9001. Unlike most 9001 setups, it also loads the
     * interstitial.
     */
    private void configureRv72027() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72027SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        // withLoad(true) on the interstitial is the difference from rv72029 and rv72008, which
        // pass false.
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78014 uses ListenerRewardAd, which is built without arguments, and sends load, show and 3
     * retries to every hub.
     */
    private void configureRv78014() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new ListenerRewardAd();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv72028 registers its plan under 9001, uses a failover loader with 2, and gives native
     * withLoad(false) with 3 retries.
     */
    private void configureRv72028() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72028SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        // The hook runs after the hubs are configured. It is the only configure method calling
        // onRv72028.
        RewardHandler.onRv72028();
    }

    /**
     * Shared by rv78016 and rv78017, using RewardLoad1And3Strategy with 1.
     */
    private void configureRv78016() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardLoad1And3Strategy((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv72029 has the same shape as rv72008, differing only in its segment plan class.
     */
    private void configureRv72029() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72029SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78018 and rv77043 both use BasicRewardAd. rv78018 sets no sequential-cache flag.
     */
    private void configureRv78018() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new BasicRewardAd();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv72030 registers two plans, Rv72030SegmentPlan under 9001 and Rv72030ExtraSegmentPlan under
     * 7230, both with count 2.
     */
    private void configureRv72030() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72030SegmentPlan.of(2))
                .setDdSegment(7230, Rv72030ExtraSegmentPlan.of(2))
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv78020 and rv78024 both use RewardLoadCompound. They differ only in the interstitial
     * request, which loads here and does not in rv78024.
     */
    private void configureRv78020() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new RewardLoadCompound();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Shared by rv73002 and rv73003. Interstitial and banner get neither load nor show, and only
     * native loads.
     */
    private void configureRv73002() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv73002SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardAfterLoadChain();
        // Both load and show are false here, so this hub is given only the retry count of 3.
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
    }

    /**
     * Same loader as rv78020, but with a show-only interstitial.
     */
    private void configureRv78024() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new RewardLoadCompound();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv73004 sends load false and show false to all three hubs, leaving only the retry count of
     * 3.
     */
    private void configureRv73004() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv73004SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardThreeCallbackLoader();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
    }

    /**
     * rv78025 passes setDisableAutoRetry(false) before setDisableSequentialCache(false), and uses
     * RewardSimpleLoad with 1, as rv77006 and rv77007 do.
     */
    private void configureRv78025() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardSimpleLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv73005 matches rv73004, with all hubs neither loading nor showing, but uses
     * RewardFourLoader.
     */
    private void configureRv73005() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv73005SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardFourLoader();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
    }

    /**
     * Shared by rv81008 and rv81019. Rv81008RewardLoad with 1, and all hubs load and show with 3
     * retries.
     */
    private void configureRv81008() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new Rv81008RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv73006 loads every hub without showing, and reloads through RewardAutoLoadOnClose.
     */
    private void configureRv73006() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv73006SegmentPlan.of(2))
                .build();
        // Built without arguments, like the other loader classes taking none.
        rewardLoader = new RewardAutoLoadOnClose();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
    }

    /**
     * rv81013 sets no cache or retry flags on the AEConfig. Its onAdRevenue case resets the
     * interstitial and native hubs after each impression.
     */
    private void configureRv81013() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv81013RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv73007 registers its plan under 9001, uses a failover loader with 2, and sends a show-only
     * interstitial with 3 retries.
     */
    private void configureRv73007() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv73007SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv74008 sets setDisableAutoRetry(true), one of the few setups here that does. It pairs that
     * with RewardLoad1And3Plain with 1.
     */
    private void configureRv74008() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv74008SegmentPlan.of(2))
                .setDisableAutoRetry(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardLoad1And3Plain((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv74009 also disables auto retry, sets no sequential-cache flag, and gives both interstitial
     * and native withLoad(false).
     */
    private void configureRv74009() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv74009SegmentPlan.of(2))
                .setDisableAutoRetry(true)
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
    }

    /**
     * rv74010 is the only setup here passing setDisableSequentialCache(true). It also sends an
     * extra hub request.
     */
    private void configureRv74010() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv74010SegmentPlan.of(2))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(true)
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        // The extra hub gets the same show-only request with 3 retries as interstitial and native.
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * rv74011 has no segment plan, a show-only interstitial without retries, and banner and native
     * that load and show with 3 retries.
     */
    private void configureRv74011() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv74012 sets per-hub cache flags: true for the interstitial, false for banner and native.
     */
    private void configureRv74012() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv74012SegmentPlan.of(2))
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withCache(false).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(false).build());
    }

    /**
     * rv75002 uses a failover loader with 2 and sets both AEConfig flags to false.
     */
    private void configureRv75002() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv75005 registers its plan under 9001 and, unlike rv75002, sends a load-and-show request to
     * the extra hub as well.
     */
    private void configureRv75005() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv75005SegmentPlan.of(2))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardTwoAfterOneLoader((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv75022 matches rv75002 except that the failover loader gets 1 instead of 2.
     */
    private void configureRv75022() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv75023 matches rv75022 but uses RewardLoadTwoAd with 1.
     */
    private void configureRv75023() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardLoadTwoAd((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv75024 is the one setup here whose banner gets load true and show false while the
     * interstitial shows.
     */
    private void configureRv75024() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv75024SegmentPlan.of(2))
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false)
                .build();
        // This loader takes a byte of 1 and an int of 5, in that order.
        rewardLoader = new RewardFirstLoad1And4AfterLoad2Or3((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(false).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Unlike every other AEConfig built here, this one omits setSupportPangle(true), so that
     * option keeps whatever the builder starts with.
     */
    private void configureRv75025() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv75027 and rv77002 both use RewardPlainTimedLoad(5). rv75027 sets only the auto-retry flag.
     */
    private void configureRv75027() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardPlainTimedLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv77002 gives all three hubs withLoad(false) with show and 3 retries.
     */
    private void configureRv77002() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new RewardPlainTimedLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Both branches use CallbackRewardAd with show-only hub requests. They differ in the AEConfig
     * auto-retry flag and in the per-hub cache flags.
     */
    private void configureRv77003() {
        // When the variant is enabled, auto retry is disabled and no cache flags are sent.
        if (AbFlags.isRv77003VariantEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false)
                    .setDisableAutoRetry(true)
                    .build();
            rewardLoader = new CallbackRewardAd();
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        } else {
            // The default branch sets no auto-retry flag but adds cache true for the interstitial
            // and false for banner and native.
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false)
                    .build();
            rewardLoader = new CallbackRewardAd();
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(false).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(false).withRetry(3).build());
        }
    }

    /**
     * rv77004 gives all three hubs show-only requests with 3 retries and uses DelayedRewardAd,
     * built without arguments.
     */
    private void configureRv77004() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new DelayedRewardAd();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Both branches use RewardFirstLoadTwoAfterLoadOneOrFourOrn with 1 and send requests to four
     * hubs.
     */
    private void configureRv77005() {
        // The variant sets cache flags, true for interstitial, banner and native and false for
        // extra, and leaves auto retry unset. The default sets setDisableAutoRetry(false) and no
        // cache flags.
        if (AbFlags.isRv77005VariantEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDisableSequentialCache(false)
                    .build();
            rewardLoader = new RewardFirstLoadTwoAfterLoadOneOrFourOrn((byte) 1);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withCache(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withCache(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withCache(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withCache(false).withRetry(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDisableAutoRetry(false)
                    .setDisableSequentialCache(false)
                    .build();
            rewardLoader = new RewardFirstLoadTwoAfterLoadOneOrFourOrn((byte) 1);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        }
    }

    /**
     * rv77006 is identical to rv78025: same AEConfig flags, same loader and same hub requests.
     */
    private void configureRv77006() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableAutoRetry(false)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardSimpleLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv77007 matches rv77006 but leaves the auto-retry flag unset.
     */
    private void configureRv77007() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardSimpleLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * All three branches register under 7708 and share the same loader and four-hub requests. Only
     * the plan class, its count and the auto-retry flag differ.
     */
    private void configureRv77008() {
        // Primary is checked first, so if both AB flags are on the primary plan wins: count 6 with
        // auto retry disabled.
        if (AbFlags.isRv77008PrimaryEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Rv77008PrimarySegmentPlan.of(6))
                    .setDisableAutoRetry(true)
                    .build();
            rewardLoader = new Rv77008RewardLoad((byte) 1);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        } else if (AbFlags.isRv77008SecondaryEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Rv77008SecondarySegmentPlan.of(4))
                    .setDisableAutoRetry(true)
                    .build();
            rewardLoader = new Rv77008RewardLoad((byte) 1);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        } else {
            // Default uses count 12 and leaves auto retry enabled through
            // setDisableAutoRetry(false).
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7708, Rv77008DefaultSegmentPlan.of(12))
                    .setDisableAutoRetry(false)
                    .build();
            rewardLoader = new Rv77008RewardLoad((byte) 1);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        }
    }

    /**
     * rv77009 registers under 9001. Its loader takes a byte 1 and an int 5, and is also reused by
     * rv77010 and rv77037.
     */
    private void configureRv77009() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv77009SegmentPlan.of(2))
                .setDisableAutoRetry(false)
                .build();
        rewardLoader = new Rv77009RewardLoad((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Mirrors configureRv77008 under id 7710. The counts are 6, 4 and 12 with the same auto-retry
     * pattern, but it uses Rv77009RewardLoad and gives interstitial, native and extra
     * withLoad(false).
     */
    private void configureRv77010() {
        if (AbFlags.isRv77010PrimaryEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Rv77010PrimarySegmentPlan.of(6))
                    .setDisableAutoRetry(true)
                    .build();
            rewardLoader = new Rv77009RewardLoad((byte) 1, 5);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        } else if (AbFlags.isRv77010SecondaryEnabled()) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Rv77010SecondarySegmentPlan.of(4))
                    .setDisableAutoRetry(true)
                    .build();
            rewardLoader = new Rv77009RewardLoad((byte) 1, 5);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7710, Rv77010DefaultSegmentPlan.of(12))
                    .setDisableAutoRetry(false)
                    .build();
            rewardLoader = new Rv77009RewardLoad((byte) 1, 5);
            InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
            NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
            ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        }
    }

    /**
     * rv77023 loads and shows the interstitial, shows the banner without loading, and gives native
     * neither load nor show.
     */
    private void configureRv77023() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardListenerAd();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(false).withRetry(3).build());
    }

    /**
     * Same AEConfig and hub requests as configureRv6727 and configureRv71023, which also use
     * Rv6705RewardLoad.
     */
    private void configureRv6705(JSONObject params) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv6705RewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        // Receives the whole params object. Called last, after the loader and hubs are set.
        RewardHandler.onRv6705(params);
    }

    /**
     * Shared by rv77022 and rv77024. The interstitial loads and shows, while banner and native
     * only show.
     */
    private void configureRv77022() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * rv6725 registers Rv6725SegmentPlan.of(1) under id 6725.
     */
    private void configureRv6725() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(6725, Rv6725SegmentPlan.of(1))
                .build();
        // The only delayed loader here given AdConstants.DELAY_DEFAULT instead of a literal or
        // computed delay.
        rewardLoader = new DelayedRewardLoad(AdConstants.DELAY_DEFAULT);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv77028 uses the same loader and four-hub requests as the default branch of
     * configureRv77005, with setDisableSequentialCache(false) in place of the auto-retry flag.
     */
    private void configureRv77028() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardFirstLoadTwoAfterLoadOneOrFourOrn((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Differs from configureRv6705 only in the handler hook it calls at the end.
     */
    private void configureRv6727(JSONObject params) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv6705RewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        // Like rv6705, it forwards the full params object.
        RewardHandler.onRv6727(params);
    }

    /**
     * rv77029 matches rv77045, failover with 1 and all hubs loading and showing with 3 retries,
     * with the same setDisableSequentialCache(false).
     */
    private void configureRv77029() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv6825 registers its plan under 6825 and resets the stored last eCPM to 0.0 for the current
     * max show count.
     */
    private void configureRv6825() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(6825, Rv6825SegmentPlan.of(1))
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        // Zeroed at configuration time, so until the first rv6825 impression the stored eCPM for,
        // say, count 2 reads 0.0. onAdRevenue then writes the real value, for example revenue
        // 0.004 stores 4.0.
        AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Shared by rv77031, rv78003 and rv78004. All hubs load and show with 3 retries.
     */
    private void configureRv77031() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new Rv77031RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv6826 has the same shape as rv6825, with its own plan under 6826 and the same 0.0 reset of
     * the last eCPM.
     */
    private void configureRv6826() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(6826, Rv6826SegmentPlan.of(1))
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * rv77032 uses RewardLoadChainAlt with 1 and 5, and also loads and shows through the extra
     * hub.
     */
    private void configureRv77032() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardLoadChainAlt((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv6827 registers under 6827 but, unlike rv6825 and rv6826, uses a failover loader with 2. It
     * also resets the last eCPM to 0.0.
     */
    private void configureRv6827() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(6827, Rv6827SegmentPlan.of(1))
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * rv77033 uses RewardDelayedLoadOneOrFour with 1 and 5. Its hub requests match rv77032.
     */
    private void configureRv77033() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardDelayedLoadOneOrFour((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Shared by rv71002, with factor 5, and rv71103, with factor 3. The factor is used only as the
     * DelayedRewardLoad argument.
     */
    private void configureRv71002(int levelFactor) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        // Example: rv71103 passes 3, so its loader is DelayedRewardLoad(3), while rv71002 gets
        // DelayedRewardLoad(5).
        this.rewardLoader = new DelayedRewardLoad(levelFactor);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv77034 uses Rv77034RewardLoad with 1 and 5, with the same four-hub requests as rv77032.
     */
    private void configureRv77034() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new Rv77034RewardLoad((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71003 gives all three hubs withLoad(false) with show and no retries, and chains loads
     * through RewardLoadChainSimple with 2.
     */
    private void configureRv71003() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new RewardLoadChainSimple((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
    }

    /**
     * rv77035 follows the rv77034 pattern with its own loader class.
     */
    private void configureRv77035() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new Rv77035RewardLoad((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71006 registers its plan under 9001, and both interstitial and native get withLoad(false).
     */
    private void configureRv71006() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv71006SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
    }

    /**
     * rv77036 has no segment plan and no cache flag, and all hubs load and show with 3 retries.
     */
    private void configureRv77036() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77036RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71008 registers under 9001 but uses DelayedRewardLoad(5) instead of the placement loader
     * used by most 9001 setups.
     */
    private void configureRv71008() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv71008SegmentPlan.of(2))
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv77037 reuses Rv77009RewardLoad and the rv77009 hub requests, but with no segment plan.
     */
    private void configureRv77037() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77009RewardLoad((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
    }

    /**
     * Same as configureRv71002 except that the handler hook runs first, before any configuration
     * is assigned.
     */
    private void configureRv71022(int levelFactor) {
        // Because it runs first, an exception from the hook leaves the previous aeConfig and
        // loader in place, while abRewardKey is already "rv71022".
        RewardHandler.onRv71022();
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        this.rewardLoader = new DelayedRewardLoad(levelFactor);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * Shared by rv77038 and rv77039. All three hubs load and show with 3 retries, and the extra
     * hub is not used.
     */
    private void configureRv77038(JSONObject params) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77038RewardLoad((byte) 1, 5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        RewardHandler.onRv77038(params);
    }

    /**
     * rv71023 uses Rv6705RewardLoad with the factor passed in, 5, and then gets the rv71002 hook
     * in loadReward.
     */
    private void configureRv71023(int levelFactor) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        this.rewardLoader = new Rv6705RewardLoad(levelFactor);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv77040 reuses Rv77008RewardLoad without any segment plan and sends load-and-show requests
     * to all four hubs.
     */
    private void configureRv77040() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77008RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        ExtraHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * Chooses one of two segment plans by hours since install. Loader and hub requests do not
     * depend on the age.
     */
    private void configureRv71024() {
        int installHours = AdConfigStore.getInstance().getInstallHours();
        // Up to 24 hours since install use the low plan with count 1, and more use the high plan
        // with count 2. Both are registered under 7121.
        if (installHours <= 24) {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7121, Rv71024LowSegmentPlan.of(1))
                    .build();
        } else {
            aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                    .setSupportPangle(true)
                    .setDdSegment(7121, Rv71024HighSegmentPlan.of(2))
                    .build();
        }
        // Same placement loader and hub requests as rv71006, including withLoad(false) for native.
        rewardLoader = new RewardDelayedPlacementLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
    }

    /**
     * rv77041 and rv77042 are the same setup using Rv77041RewardLoad with 1.
     */
    private void configureRv77041() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77041RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71025 registers under 9001, uses a failover loader with 2, and resets the stored last eCPM
     * to 0.0.
     */
    private void configureRv71025() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv71025SegmentPlan.of(2))
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 2);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        // Cleared after the hub requests, so a failure in an earlier step skips the reset.
        AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Identical to configureRv77041.
     */
    private void configureRv77042() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new Rv77041RewardLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71026 registers under 9001 with DelayedRewardLoad(5), then zeroes the last eCPM like
     * rv71025.
     */
    private void configureRv71026() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv71026SegmentPlan.of(2))
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), 0.0);
    }

    /**
     * Shared by rv77043 and rv77044. It uses BasicRewardAd with a show-only interstitial.
     */
    private void configureRv77043() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        rewardLoader = new BasicRewardAd();
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv71027 is the only setup whose delay comes from getDelayTimeByCountryAndNetWork. The
     * network type is read when loadReward runs, not when the ad loads.
     */
    private void configureRv71027() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .build();
        // Example: on WIFI with {"WIFI":3} and the flag on, this becomes DelayedRewardLoad(3).
        // With the flag off it is DelayedRewardLoad(5).
        rewardLoader = new DelayedRewardLoad(getDelayTimeByCountryAndNetWork());
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        // Runs after the hubs are configured.
        RewardHandler.onRv71027();
    }

    /**
     * rv77045 uses failover with 1, and all hubs load and show with 3 retries.
     */
    private void configureRv77045() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
    }

    /**
     * rv72003 registers under 9001 with DelayedRewardLoad(5) and the plain hub requests.
     */
    private void configureRv72003() {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDdSegment(9001, Rv72003SegmentPlan.of(2))
                .build();
        rewardLoader = new DelayedRewardLoad(5);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(false).withShow(true).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).build());
    }

    /**
     * rv77046 is the same as rv77045 plus a handler hook that receives the full params object.
     */
    private void configureRv77046(JSONObject params) {
        aeConfig = new AEConfig.AEConfigBuilder(getAdFormat())
                .setSupportPangle(true)
                .setDisableSequentialCache(false)
                .build();
        rewardLoader = new RewardFailoverLoad((byte) 1);
        InterstitialHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        BannerHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        NativeHub.getInstance().applyRequest(new AdRequest.Builder().withLoad(true).withShow(true).withRetry(3).build());
        RewardHandler.onRv77046(params);
    }

    /**
     * Prefix for the MMKV shown flag written for rv6524. The key is appended, giving
     * "reward_has_show_rv6524".
     */
    private static final String TAG_REWARD_HAS_SHOW = "reward_has_show_";
    /**
     * Prefix for the MMKV eCPM written for rv6524, giving "reward_has_show_last_ecpm_rv6524".
     */
    private static final String TAG_REWARD_HAS_SHOW_LAST_ECPM = "reward_has_show_last_ecpm_";

    /**
     * Only hands the activity to the base class. No loader or key exists until loadReward is
     * called.
     */
    public RewardAdController(Activity activity) {
        super(activity);
    }

    /**
     * Returned to every AEConfigBuilder created here, so all configs in this class are built for
     * the rewarded format.
     */
    @Override
    protected AdInfo.AdFormat getAdFormat() {
        return AdInfo.AdFormat.rewardAd;
    }

    /**
     * Type string for the base class, a fixed "reward".
     */
    @Override
    protected String getAdType() {
        return "reward";
    }


    /**
     * Forwards the id and both eCPM values unchanged to the shared reporter from AdFlags. No
     * key-specific handling happens here, unlike onAdRevenue.
     */
    @Override
    public void onRevenueReport(String id, double ecpm, double otherEcpm) {
        AdFlags.getReporter().reportRevenue(id, ecpm, otherEcpm);
    }
}
