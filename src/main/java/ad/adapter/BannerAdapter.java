/*
 * Configures and tracks banner ads per AB group name. loadAdUnitId must run before any revenue
 * event: for a known group it stores the group and rebuilds bannerConfig with that group's refresh
 * time. Depending on the group, it also adds segment 1217, sets keyWordsType, builds the price
 * corridor and picks a unit id, and it then applies the banner segment. onAdRevenue runs the base
 * class's stats and corridor dispatch, then a group-specific step that saves ecpm sums, last-shown
 * ecpm or session ecpm and, for some groups, reports a price tier. reportRevenue sends corridor
 * and tier results to the banner price corridors held by AdController.getSelectiveUnitIds().
 */
package ad.adapter;

import ad.segment.SingleItemList;
import android.app.Activity;

import org.json.JSONObject;

import ad.config.AdUnit2Config;
import ad.config.BannerBiddingConfig;
import ad.config.SegmentConfigHelper;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.model.AdSdkSettings.AdType;
import ad.pricing.AeCorridor;
import ad.pricing.PriceTier;
import ad.config.AEBannerConfig;
import ad.segment.AdSessionStats;
import app.ads.util.AdChannelChecks;
import app.ads.util.MemoryChecker;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class BannerAdapter extends AdAdapterBase {


    /**
     * Group name saved by loadAdUnitId and switched on in onAdRevenue; it is null until then, and
     * a switch on a null String throws NullPointerException.
     */
    private String abBanner;
    /**
     * Every named group in loadAdUnitId replaces it, and an unknown group keeps the old one;
     * getBannerConfig builds a default only while it is null.
     */
    private AEBannerConfig bannerConfig;

    public BannerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onAdRevenue(AdSdkSettings adConfig) {
        // Base stats and corridor dispatch happen first, then the step for the group recorded by
        // loadAdUnitId.
        super.onAdRevenue(adConfig);
        switch (abBanner) {
            case "ba6726":
                // In each group below, events from BiddingDeBannerAdAdapter.primaryUnitId are
                // skipped, so only other banner units feed these stats.
                if (StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId))
                    break;
                // Shares ecpmAndCount with the base class, which also adds to it when keyWordsType
                // is 1.
                ecpmAndCount = AdSessionStats.addEcpmAndCount(ecpmAndCount, adConfig.ratio);
                AdSessionStats.saveDaySessionCount(ecpmAndCount, getAdType());
                break;
            case "ba71004eujkclowecpm":
            case "ba71004usother":
            case "ba72032":
                if (StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId))
                    break;
                // The ratio is scaled by 1000 before saving, so a ratio of 0.0025 is stored as
                // 2.5.
                AdSessionStats.saveLastShowEcpm(adConfig.ratio * 1000, getAdType());
                break;
            case "ba6806uo":
            case "ba6806ejl":
                if (StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId))
                    break;
                // Uses the same priority-score string that loadAdUnitId passed to
                // setBannerLastSessionAvgEcpm for these two groups.
                AdSessionStats.setBannerSessionEcpmNoClear(adConfig, String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                break;
            case "ba72025eujkclowecpm":
            case "ba72025usother":
                if (StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId))
                    break;
                ecpmAndCount = AdSessionStats.addEcpmAndCount(ecpmAndCount, adConfig.ratio);
                // Keyed by the event's own adType, not by getAdType().
                AdSessionStats.saveDaySessionCount(ecpmAndCount, adConfig.adType);
                // The ratio scaled by 1000 is mapped to a tier; a tier of 0 or below reports
                // nothing, and otherwise it is reported with revenueFilter 0.0.
                double tier = PriceTier.toTier(adConfig.ratio * 1000);
                if (tier > 0) {
                    reportRevenue(adConfig.bannerId, tier, 0.0);
                }
                break;
            case "ba72026eujkclowecpm":
            case "ba72026usother":
                if (StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId))
                    break;
                AdSessionStats.saveLastShowEcpm(adConfig.ratio * 1000, getAdType());
                // Same tier reporting as the 72025 groups, done after saving the scaled last-shown
                // ecpm.
                double tier2 = PriceTier.toTier(adConfig.ratio * 1000);
                if (tier2 > 0) {
                    reportRevenue(adConfig.bannerId, tier2, 0.0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.bannerAd;
    }

    @Override
    public void reportRevenue(String unitId, double ecpm, double revenueFilter) {
        // Callback both for AeCorridor.dispatch in the base class and for the tier path in
        // onAdRevenue.
        AdController.getSelectiveUnitIds().setBannerPriceCorridors(unitId, ecpm, revenueFilter);
    }


    public AEBannerConfig getBannerConfig() {
        // Lazily builds a default config when loadAdUnitId has not set one.
        if (bannerConfig == null) {
            bannerConfig = new AEBannerConfig.BannerConfigBuilder().build();
        }
        return bannerConfig;
    }


    // Sets up the banner refresh, keyword mode and corridor for the AB group; returns the unit id it chose, if any.
    public String loadAdUnitId(String abName, JSONObject configData) {
        // Stays null except in the "ba72006", "ba72007" and "ba6726" cases, which return the unit
        // they chose; those can still return null when they fall back to getAdUnit and the config
        // has no banner adunit.
        String adUnitId = null;
        // Stored before the switch so that onAdRevenue later runs the branch for this group; a
        // null abName is stored and then throws NullPointerException at the switch.
        abBanner = abName;

        switch (abName) {
            case "ba6501us":
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().build();
                // The returned value becomes keyWordsType and so selects the base stats mode: 1
                // adds to ecpmAndCount, 2 keeps the maximum ratio, and anything else does neither.
                int installHour = AdSessionStats.updateBannerInstallHour(abName);
                keyWordsType = installHour;
                // The corridor is built on the config's banner adunit with a high rate of 2.0.
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;
            case "ba6501other":
                // Segment 1217 with value 3 is added only while getInstallHours() is at most 72;
                // at 73 it is skipped.
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().build();
                keyWordsType = AdSessionStats.handleBannerFirstFlag(configData);
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;
            case "ba6501eulowecpm":
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                // Refresh time is 5 here, where the two groups above use the builder's default.
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                keyWordsType = AdSessionStats.handleBannerFirstFlag(configData);
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;
            case "ba6501jkc":
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                // Uses handleBannerFirstFlagNoShow instead of handleBannerFirstFlag, and its
                // result sets keyWordsType.
                keyWordsType = AdSessionStats.handleBannerFirstFlagNoShow(configData);
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;

            case "ba5401":
                // Only the refresh config changes; keyWordsType and aeCorridor keep any earlier
                // values.
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().build();
                break;
            case "ba6806uo": {
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                // Records the last-session average ecpm under the current priority score, which
                // onAdRevenue reuses for these groups.
                AdSessionStats.setBannerLastSessionAvgEcpm(configData, String.valueOf(AdConfigStore.getInstance().getPriorityScore()));

            }
            break;
            case "ba6806ejl": {
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }

                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                AdSessionStats.setBannerLastSessionAvgEcpm(configData, String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
            }
            break;
            case "ba6805usother":
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                int installHour68 = AdSessionStats.updateBannerInstallHourAndShow(abName);
                keyWordsType = installHour68;
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;
            case "ba6805eujkclowecpm":
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    AdDispatch.addSegment(1217, SingleItemList.toList(3));
                }
                keyWordsType = AdSessionStats.updateBannerInstallHourAndShow(abName);
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;

            case "ba71004usother":
                // Called here, before the session's events reach saveLastShowEcpm in onAdRevenue.
                AdSessionStats.resetBannerEcpm();
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
                break;


            case "ba71004eujkclowecpm": {
                AdSessionStats.resetBannerEcpm();
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
            }
            break;

            case "ba72032": {
                applyResetBanner(configData);
            }
            break;

            case "ba72025usother": {
                // No corridor is built, so base dispatch uses whatever aeCorridor an earlier call
                // left, or none on a fresh adapter; for these groups, revenue is reported through
                // the tier path in onAdRevenue.
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
                AdSessionStats.clearBannerEcpm();
            }
            break;

            case "ba72025eujkclowecpm": {
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                AdSessionStats.clearBannerEcpm();
            }
            break;

            case "ba72026usother": {
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
                AdSessionStats.resetBannerEcpm();
            }
            break;

            case "ba72026eujkclowecpm": {
                bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
                AdSessionStats.resetBannerEcpm();
            }
            break;

            case "ba72006":
                // Both no-show helpers may switch the unit to bannerAdUnit2 and return it.
                adUnitId = applyNoShowFlagA(configData);
                break;

            case "ba72007":
                adUnitId = applyNoShowFlagB(configData);
                break;

            case "ba6808us": {
                applyInstallHourConfig(abName, configData);
            }
            break;
            case "ba6808other": {
                applyFirstFlagConfig(configData);
            }
            break;
            case "ba6726": {
                adUnitId = resolveFirstShowUnit(configData);
            }
            break;
            default:
                break;
        }

        // Runs after every case, including unknown group names, which otherwise leave all fields
        // as an earlier call set them.
        SegmentConfigHelper.applyBannerSegment();
        return adUnitId;
    }

    /**
     * Refresh time is BannerBiddingConfig.biddingBannerRefreshTime when
     * AdChannelChecks.isAdEnabled() is true and that value is above 0, and 10 otherwise: a value
     * of 0 gives 10, and 15 gives 15. Stored ecpm is reset first.
     */
    private void applyResetBanner(JSONObject configData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append("AEBannerConfigModel.isAllowSetBiddingBannerAndRefreshTimeBy72006():").append(AdChannelChecks.isAdEnabled());

        }
        AdSessionStats.resetBannerEcpm();
        bannerConfig = (AdChannelChecks.isAdEnabled()) ? new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime((BannerBiddingConfig.biddingBannerRefreshTime > 0) ? BannerBiddingConfig.biddingBannerRefreshTime : 10).build() : new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
        aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
    }

    /**
     * Chooses bannerAdUnit2 when MemoryChecker.isMemoryInRange() is true and the config's banner
     * adunit otherwise, then builds the corridor on that same id so dispatch targets the returned
     * unit; refresh time follows applyResetBanner's rule.
     */
    private String applyNoShowFlagB(JSONObject configData) {
        String adUnitId = null;
        if (AdFlags.adEnabled) {
            new StringBuilder().append("AEBannerConfigModel.isAllowSetBiddingBannerAndRefreshTimeBy72006():").append(AdChannelChecks.isAdEnabled());
        }
        bannerConfig = (AdChannelChecks.isAdEnabled()) ? new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime((BannerBiddingConfig.biddingBannerRefreshTime > 0) ? BannerBiddingConfig.biddingBannerRefreshTime : 10).build() : new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
        keyWordsType = AdSessionStats.handleBannerFirstFlagNoShow(configData);
        adUnitId = MemoryChecker.isMemoryInRange() ? AdUnit2Config.bannerAdUnit2 : getAdUnit(configData);
        aeCorridor = new AeCorridor.Builder(1).setUnitId(adUnitId).setHighRate(2.0).build();
        return adUnitId;
    }

    /**
     * Same steps and result as applyNoShowFlagB.
     */
    private String applyNoShowFlagA(JSONObject configData) {
        String adUnitId = null;
        if (AdFlags.adEnabled) {
            new StringBuilder().append("AEBannerConfigModel.isAllowSetBiddingBannerAndRefreshTimeBy72006():").append(AdChannelChecks.isAdEnabled());
        }
        bannerConfig = (AdChannelChecks.isAdEnabled()) ? new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime((BannerBiddingConfig.biddingBannerRefreshTime > 0) ? BannerBiddingConfig.biddingBannerRefreshTime : 10).build() : new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(10).build();
        int runtimeStage = AdSessionStats.handleBannerFirstFlagNoShow(configData);
        keyWordsType = runtimeStage;
        adUnitId = MemoryChecker.isMemoryInRange() ? AdUnit2Config.bannerAdUnit2 : getAdUnit(configData);
        aeCorridor = new AeCorridor.Builder(1).setUnitId(adUnitId).setHighRate(2.0).build();
        return adUnitId;
    }

    /**
     * Sets refresh time 5 and the install-hour stats mode, without the segment 1217 step that
     * applyFirstFlagConfig has.
     */
    private void applyInstallHourConfig(String abName, JSONObject configData) {
        bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
        int i = AdSessionStats.updateBannerInstallHour(abName);
        keyWordsType = i;
        aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
    }

    private void applyFirstFlagConfig(JSONObject configData) {
        if (AdConfigStore.getInstance().getInstallHours() <= 72) {
            AdDispatch.addSegment(1217, SingleItemList.toList(3));
        }
        bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
        int i = AdSessionStats.handleBannerFirstFlag(configData);
        keyWordsType = i;
        aeCorridor = new AeCorridor.Builder(1).setUnitId(getAdUnit(configData)).setHighRate(2.0).build();
    }

    /**
     * optInt returns 0 when "is_first" is missing, so only an explicit 1 picks bannerAdUnit2 and
     * every other case uses the config's adunit; keyWordsType is not set here.
     */
    private String resolveFirstShowUnit(JSONObject configData) {
        String adUnitId;
        bannerConfig = new AEBannerConfig.BannerConfigBuilder().setBiddingBannerRefreshTime(5).build();
        AdSessionStats.clearBannerEcpm();
        if (configData.optInt("is_first") == 1) {
            adUnitId = AdUnit2Config.bannerAdUnit2;
        } else {
            adUnitId = getAdUnit(configData);
        }
        aeCorridor = new AeCorridor.Builder(1).setUnitId(adUnitId).setHighRate(2.0).build();
        return adUnitId;
    }

    @Override
    protected String getJsonKey() {
        return "banner";
    }
}
