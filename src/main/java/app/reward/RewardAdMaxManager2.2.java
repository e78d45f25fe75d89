package app.reward;

import app.ads.util.ExperimentFlags;
import abtest.MoreExperimentFlags;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zaldetec.juggle.ad.almax.base.BaseMaxAd;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.CorridorOneConfig;
import com.zaldetec.juggle.common.utils.CorridorTwoConfig;
import config.AdConfigItem;
import ad.dispatch.AdController;
import ads.floor.AdFloorPrice;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPrice3;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceHelper;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdLoadPricing;
import ads.floor.AdPlacementRules;
import ads.floor.AdPriceCorridor;
import ads.floor.AdPriceCorridorSetter;
import ads.floor.CorridorFloorPrice;
import ads.floor.DictFloorPrice;
import floor.DoubleRatioFloorSetter;
import floor.EcpmFloorPrice;
import floor.FailCountFloorSetter;
import ads.floor.FailFactorFloorSetter;
import ads.floor.FloorPriceDict;
import ads.floor.FloorPriceDict3;
import ads.floor.FloorPriceDict5;
import ads.floor.FloorPriceManager;
import ads.floor.FloorPriceManager2;
import ads.floor.FloorPriceSetter;
import ads.floor.FloorPriceSetter3;
import ads.floor.FloorPriceSetter4;
import ads.floor.FloorPriceSetter6;
import ads.floor.FloorPriceUpdater;
import ads.floor.FloorPriceUpdater2;
import ads.floor.LegacyFloorPriceSetter;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.PriceCorridor2;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridorHelper3;
import ads.floor.PriceCorridorSetter;
import ads.floor.PriceCorridorSetter2;
import ads.floor.PriceCorridorSetter3;
import ads.floor.PriceCorridorSetter4;
import ads.floor.PriceCorridorSetter5;
import ads.floor.PriceCorridorSetter6;
import ads.floor.PriceCorridors;
import ads.floor.PriceCorridors4;
import floor.RecipeCorridorFloorPrice;
import floor.RetryPercentCorridor;
import floor.ServerFloorPrice;
import floor.SingleRatioFloorSetter;
import floor.TagFloorSetter;
import floor.TaggedFloorPrice;
import floor.TwoTypeFloorPrice;
import ad.model.AdSdkSettings;

public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, BaseMaxAd,
        MaxAdReviewListener {
	private static final String logTag;

    public static boolean ecpmRefreshed;
    /**
     * This field is static and shared by every instance. The last-ecpm branches in dispatchLoad
     * overwrite it on each load before choosing between alternatePrice and bidFloor. It is
     * volatile so every thread reads the latest write.
     */
    public static volatile boolean hasLastEcpm;
    public static int adLoadCount;
    private AdConfigItem adConfig;
    private boolean firstLoadFlag;
    AdSdkSettings adCallback;
    private volatile int retryAttempt;
    private volatile int floorLevel;
    private int callCount;
    long lastLoadTime2;
    String adKey2;
    public String adUnitId;
    /**
     * The server floor, read at most once per instance (guarded by floorPriceFetched) and reused
     * on later loads.
     */
    private volatile double floorPrice;
    private boolean floorPriceFetched;
    /**
     * Only the last-ecpm group branch clears this flag, after its first pass.
     */
    private boolean isFirstLoad;
    private volatile boolean isLoadByRetryAttempt;
    /**
     * When true, the next floor branch that checks it resets continueFailNum and clears it, so
     * each set triggers one reset.
     */
    private volatile boolean isDestroyed;
    private int continueFailNum;
    private volatile int continueLoadNum;

    public volatile double ecpm;
    private volatile int bidFloor;
    private volatile int alternatePrice;
    boolean isFinished;
    public String abTestGroup2;
    int adFormat;

    String adKey;

		// Chooses the floor-price strategy for the next rewarded load from the active experiment flags.
		private void dispatchLoad(String abTestKey) {

            // This chain and the one starting at isRv86007 are separate if/else chains, and both
            // run on every call. A user who is in a group from each chain gets two floor updates,
            // and the second chain's update is issued last. Within each chain the first matching
            // flag wins, so the order of the checks decides precedence.
            if (ExperimentFlags.isRv86013()){
                // This consumes the destroyed flag. The failure count goes back to 0 once, and the
                // flag is cleared, so later branches in this call or later calls keep counting
                // from there. Branches that skip this check leave the flag set for the next branch
                // that tests it.
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double bonus = 3, fixed = 3;
                PriceCorridor2.setRewardPriceCorridor(getTag(), adUnitId, continueFailNum, bonus, fixed, 1, 2, 0.9, 0.95, getFloorListener());
            }else if (ExperimentFlags.isRv86012()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double bonus = 3, fixed = 3;
                AdFloorPriceUpdater.updateFloorPrice(getTag(), adUnitId, continueFailNum, bonus, fixed, 1, 2, 0.9, 0.95, getFloorListener());
            }else if (ExperimentFlags.isRv86020()){
                // This branch passes continueFailNum without checking isDestroyed. The count is
                // not reset here, and the flag stays set.
                double bonus = 3.5, fixedGroup = 3.5, lowGroup = 3.5, fixedThreshold = 0.9, retryPercent = 0.2;
                int recentGroup = 2;
                RetryPercentCorridor.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, bonus, fixedGroup, lowGroup, fixedThreshold, continueLoadNum, recentGroup, retryPercent, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85014()){
                // This group reuses the isRv86015 floor. The second chain tests isRv85014 again
                // and calls applyRv85014Floor, so users in this group reach both.
                applyRv86015Floor();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86016()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                PriceCorridorSetter4.setRewardPriceCorridor(getTag(), adUnitId, 3.5, 3.5, 1, 0.9, continueFailNum, ecpm, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86019()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                final double bonus = 3, fixed = 3;
                final int fixedGroup = 1;
                final double threshold = 0.9;
                PriceCorridorSetter5.setRewardPriceCorridors(getTag(), adUnitId, bonus, fixed, fixedGroup, threshold, continueFailNum, true, getFloorListener());
            }else if (ExperimentFlags.isRv86011()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                int startIndex = 1;
                double bonus = 3, attemptLower = 3.5, attemptUpper = 3;
                CorridorFloorPrice.updateRewardCorridor(getTag(), adUnitId, continueFailNum, startIndex,
                        bonus, attemptLower, attemptUpper, getFloorListener());
            }else if (ExperimentFlags.isRv86010()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double midGapRate = 3, topGapRate = 3;
                int startFloorFromIndex = 1;
                PriceCorridorSetter3.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, startFloorFromIndex, midGapRate, topGapRate, getFloorListener());
            }else if (ExperimentFlags.isRv86009()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double midGapRate = 3, topGapRate = 3;
                int startFloorFromIndex = 1;
                PriceCorridorSetter.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, startFloorFromIndex, midGapRate, topGapRate, getFloorListener());
            }else if (ExperimentFlags.isRv85005()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorMultiplier = 3, floorTailRecipe = 3;
                int dictStartGate = 2;
                PriceCorridors4.setRewardCorridors(getTag(), adUnitId, continueFailNum, dictStartGate, floorMultiplier, floorTailRecipe, getFloorListener());
            }

			// This second chain runs whatever matched above. If none of its groups match, it sets
			// no floor and the unit keeps the floor it had before.
			if (ExperimentFlags.isRv86007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                    if (AdFlags.adEnabled) {
                        String reqState = ConfigManager.getInstance().getRewardReqState();
                        String message = reqState + " -- unitId: " + adUnitId + "【底价更新】 \n ecpm有刷新，失败次数重置，失败次数: " + continueFailNum;
                    }
                }

                double maxCorridor = 3.0;
                int startRecipe = 1;
                RecipeCorridorFloorPrice.updateRewardCorridor(getTag(), adUnitId, maxCorridor, startRecipe, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv86014()) {
                // The attempt count restarts at 0 on every non-retry load, so the setter only sees
                // attempts made by consecutive retries.
                if (!isLoadByRetryAttempt) retryAttempt = 0;

                double lastEcpmTail = 3.5;
                double abLastEcpmMax = 3.5;
                double lastEcpmHead = 3.5;
                int defaultAttempt = 1;
                double minFloor = 0.9;
                double maxFloor = 0.1;
                FloorPriceSetter4.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, lastEcpmTail, abLastEcpmMax, lastEcpmHead, defaultAttempt, minFloor, maxFloor, getFloorListener());
            }else if (ExperimentFlags.isRv85013()) {
                // Same retry rule as the isRv86014 group: the attempt count survives only across
                // retry loads.
                if (!isLoadByRetryAttempt) retryAttempt = 0;

                double lastEcpmTail = 3.5;
                double abLastEcpmMax = 3.5;
                double lastEcpmHead = 3.5;
                int defaultAttempt = 1;
                double minFloor = 0.9;
                double maxFloor = 0.1;
                FloorPriceSetter6.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, lastEcpmTail, abLastEcpmMax, lastEcpmHead, defaultAttempt, minFloor, maxFloor, getFloorListener());
			}else if (ExperimentFlags.isRv85024()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double prevTopRatio = 3, latestTopRatio = 3;
                int floorIncrement = 2;
                FloorPriceSetter3.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, floorIncrement, prevTopRatio, latestTopRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85025Us()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double topRatio = 3.5, lastRatio = 3.5; int step = 2;
                FloorPriceUpdater.applyRewardFloorPrice(getTag(), adUnitId, continueFailNum, step, topRatio, lastRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85010Us()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double revenueRatio = 3, packageRatio = 3;
                int stepSize = 2;
                FailFactorFloorSetter.setRewardAdunitFloorPrice(getTag(), adUnitId, continueFailNum, stepSize, revenueRatio, packageRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double expRatio = 3.5, premiumWindow = 4, abthreshold = 3.5;
                AdLoadPricing.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, 2, expRatio, premiumWindow, abthreshold, getFloorListener());
            }else if (ExperimentFlags.isRv85006()) {
                applyRv85006Floor();
            }else if (ExperimentFlags.isRv85016()) {
                FloorPriceSetter.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 3.5, 3, 0.9, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85017()) {
                applyRv85017Floor();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85014()) {
                applyRv85014Floor();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86015()) {
                applyRv86015Floor();
            }else if (ExperimentFlags.isRv85026Us()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.5, coreMultiplier = 3.5, baseWeight = 0.9; int scale = 1;
                AdPriceCorridor.setRewardPriceByGradient(adUnitId, floorThreshold, coreMultiplier, baseWeight, scale, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv85018Us()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.5, coeff = 3;
                int interval = 2;
                AdPriceCorridor.setRewardPriceByFailFactor(adUnitId, floorThreshold, coeff, interval, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85009()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double baseValue = 3.5, expThreshold = 3.5;
                int floor = 2;
                LegacyFloorPriceSetter.setRewardFloorPrice(getTag(), adUnitId, baseValue, expThreshold, floor, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv85003()) {
                double baseThresholdRatio = 0.9;
                applyRv85003Floor(baseThresholdRatio);

            }else if (ExperimentFlags.isRv82125()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double factor_1 = 3.0, factor_2 = 1.0, factor_3 = 3.0;
                int startFloorIndex = 2;
                FloorPriceUpdater2.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, startFloorIndex, factor_1, factor_2, factor_3, getFloorListener());
            }else if (ExperimentFlags.isRv85015() || ExperimentFlags.isRv85011()) {
                // In this group the failure count survives only across retry loads. A fresh load
                // starts it at 0, and isDestroyed is not consulted.
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }
				double multiplier = 3.5;
				double secondaryMultiplier = 3.0;
				int customBaseValue = 1;
				double exponent = 0.3;
				AdPriceCorridor.setRewardLoadEcpmPriceCorridors(adUnitId, isLoadByRetryAttempt, multiplier, secondaryMultiplier, continueFailNum, 0.85, continueLoadNum, customBaseValue, exponent, getFloorListener());
			} else if (ExperimentFlags.isRv85012()) {
                // Same rule as above: a non-retry load restarts the failure count.
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }

                double threshold = 3;
                double modifier = 3;
                double baseVal = 0.9;
                double floor = 10.0;
                AdPriceCorridor.setRewardPriceWithRetryFactors(adUnitId, isLoadByRetryAttempt, threshold, modifier, continueFailNum, baseVal, continueLoadNum, 1, floor, getFloorListener());
            }else if (ExperimentFlags.isRv82025()) {
                applyRv82025Floor();
			}else if (ExperimentFlags.isRv81011()) {
                applyRv81011Floor();

            } else if (ExperimentFlags.isRv81009()) {
                applyRv81009Floor();
            }else if (ExperimentFlags.isRv81017()) {
                // The failure count restarts on non-retry loads. The ecpm field and bidFloor are
                // passed as they stand, and neither is updated here.
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }

                double baseFactor = 4.0;
                int maxAttempts = 3;
                AdPriceCorridor.setRewardRetryPriceByClear(adUnitId, ecpm, baseFactor, maxAttempts, continueFailNum, bidFloor, getFloorListener());
            }else if (ExperimentFlags.isRv81019()) {
                double exponent = 4.0;
                double decayBase = 0.85;
                applyRv81019Floor(exponent, decayBase);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv81006()) {
                applyRv81006Floor();
            }else if (ExperimentFlags.isRv81016()) {
                double baseCorridor = 5;
                double aggressiveMultiplier = 4;
                double defaultCorridor = 4;
                double minCorridor = 0.9;
                applyRv81016Floor(baseCorridor, aggressiveMultiplier, defaultCorridor, minCorridor);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv81007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorMultiplier = 3.0;
                PriceCorridorSetter2.setRewardPriceCorridors(adUnitId, floorMultiplier, 2, continueFailNum, getFloorListener());

            }else if (ExperimentFlags.isRv78025()) {
                applyRv78025Floor();
            }else if (ExperimentFlags.isRv78004OrRv78005()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.0;
                AdPriceCorridor.setRewardPriceByThresholdTier(adUnitId, floorThreshold, 2, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv81014() || ExperimentFlags.isRv81013()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                applyRv81014Floor(4.0, 3.0, 2);

            }else if (ExperimentFlags.isRv81015()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double baseAggression = 4.0, floorThreshold = 3.0, maxAggression = 4.0;
                int retryCap = 2;
                applyRv81015Floor(baseAggression, floorThreshold, maxAggression, retryCap);

            }else if (ExperimentFlags.isRv78014()) {
                applyRv78014Floor();
            }else if (ExperimentFlags.isRv78011()) {
                FloorPriceManager2.applyRewardFloor(getTag(), adUnitId, 3.0, getFloorListener());
            }else if (ExperimentFlags.isRv81010() || ExperimentFlags.isRv78017()) {
                applyRv81010Floor();

            }else if (ExperimentFlags.isRv81008() || ExperimentFlags.isRv78016()) {
                applyRv81008Floor();
            }else if (ExperimentFlags.isRv78020()) {
                double passThreshold = 3.0;
                applyRv78020Floor(passThreshold);
            }else if (ExperimentFlags.isRv78018()) {
                double baseMultiplier = 2.0;
                double lowTrafficWeight = 0.5;
                applyRv78018Floor(baseMultiplier, lowTrafficWeight);

            }else if (ExperimentFlags.isRv85023()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floor = 2;
                int floorStep = 2;
                double floorFactor = 0.8;
                // The same floor value is passed as both of the first two numeric arguments.
                AdPriceCorridor.setRewardPriceByShowState(adUnitId, floor, floor, floorStep, floorFactor, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv86005() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv78008() || ExperimentFlags.isRv86006()) {
                if (MoreExperimentFlags.isSingleRatioFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    SingleRatioFloorSetter.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 1, 3.0, 0.0, 0.9, getFloorListener());
                } else if (MoreExperimentFlags.isDoubleRatioFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    DoubleRatioFloorSetter.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 1, 3.0, 3.0, 0.0, 0.9, getFloorListener());
                } else if (MoreExperimentFlags.isTagFloorVariant() || MoreExperimentFlags.isTagFloorRetryVariant() || MoreExperimentFlags.isTagFloorStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    TagFloorSetter.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 2, 3.0, 3.0, getFloorListener());
                } else if (MoreExperimentFlags.isFailCountStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceBySingleStep(adUnitId, 3.0, 1, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFailCountFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    FailCountFloorSetter.setRewardFloorPrice(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isBaseOffsetVariant() || (MoreExperimentFlags.isPlanGatedOffsetVariant() && !ConfigManager.getInstance().isPlanEnabled())) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByBaseOffset(adUnitId, 3.0, 0.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFloorOffsetVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByFloorOffset(adUnitId, 3.0, 0.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFloorRatioVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByFloorRatio(adUnitId, 3.0, 1.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isDoubleStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByDoubleStep(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                } else {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByDefaultStep(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                }
            }else if (ExperimentFlags.isRv78007()) {
                // This local value hides the ecpm field; the field is not changed in this branch.
                double ecpm = 3.0;
                AdPriceCorridor.setRewardPriceByBaseEcpm(adUnitId, ecpm, getFloorListener());
            }else if (ExperimentFlags.isRv78003()) {
                double baseFactor = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, baseFactor, getFloorListener());
            }else if (ExperimentFlags.isRv78024()) {
                double basePrice = 3.0;
                double growthFactor = 0.7;
                applyRv78024Floor(basePrice, growthFactor);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv77004()) {
                double basePrice = 2;
                AdFloorPriceHelper.setRewardFloorPrice(adUnitId, basePrice, getFloorListener());
            }else if (ExperimentFlags.isRv77031()) {
                double floor = 4.0;
                applyRv77031Floor(floor);
            }else if (ExperimentFlags.isRv77039()) {
                double baseFactor = 1.5, minFactor = 1.0, maxFactor = 1.0;

                // hasLastEcpm is refreshed from the last ecpm stored under the current priority
                // score. When one exists, alternatePrice is the floor input; otherwise bidFloor is
                // used.
                if (ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0d) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;
                }

                int finalPrice = hasLastEcpm ? alternatePrice : bidFloor;

                DictFloorPrice.setRewardFloorPrice(getTag(), adUnitId, baseFactor, minFactor, maxFactor, finalPrice, getFloorListener());
            } else if (ExperimentFlags.RemoteVariantChecks.isRv77002()) {
                applyRv77002Floor();

            }else if (ExperimentFlags.isRv77038()) {
                double baseline = 1.0;
                double threshold = 1.0;

                // Same choice as the isRv77039 group: alternatePrice with a stored last ecpm,
                // bidFloor without.
                if (ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0d) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;
                }

                int floor = hasLastEcpm ? alternatePrice : bidFloor;
                FloorPriceManager.applyRewardLastEcpmFloor(getTag(), adUnitId, baseline, threshold, floor, getFloorListener());
            }else if (ExperimentFlags.isRv77033()) {
                double dictFloor = FloorPriceDict.getFloorPriceByLastEcpm(getTag(), adUnitId, 1.0);

                // A positive dictionary floor is applied, zero clears the floor, and a negative
                // result leaves the previously set floor unchanged.
                if (dictFloor > 0) {
                    double bonusRate = 0;
                    setFloorPrice(bonusRate, dictFloor);

                } else if (dictFloor == 0) {
                    resetFloorPrice();
                }
            }else if (ExperimentFlags.isRv77032()) {
                double baseValFactor = 1.0;
                applyRv77032Floor(baseValFactor);
            }else if (ExperimentFlags.RemoteVariantChecks.isRv77034()) {
                int degradationFactor = 1;
                applyRv77034Floor(degradationFactor);

            }else if (ExperimentFlags.isRv77044()) {
                double degradationFactor = PriceCorridorHelper3.getInstallHourFactor();
                applyInstallHourFloor(degradationFactor, 0);

            }else if (ExperimentFlags.isRv77043()) {
                double baseValFactor = 1.5;
                applyRv77043Floor(baseValFactor, 0);
            }else if (ExperimentFlags.isRv77042()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                // With a positive stored last ecpm, the corridor is built from it and the retry
                // level. Otherwise the dictionary corridor is used, with -1.0 as its boundary
                // argument.
                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }

                    hasLastEcpm = true;
                    double defaultRatio = 2;
                    double lowerBoundRatio = 1;
                    double floor = 0.0;
                    AdPriceCorridorSetter.applyRewardEcpmCorridor(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, defaultRatio, lowerBoundRatio, floor, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double boundary = -1.0;
                    AdPriceCorridorSetter.applyRewardDictCorridor(adUnitId, boundary, getFloorListener());
                }

                // The retry flag is cleared after every load in this group, so the next load
                // counts as a retry only if it is flagged again.
                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77041()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }
                    hasLastEcpm = true;

                    double defaultRatio = 1.5;
                    double lowerBoundRatio = 1;
                    double floor = 0.0;
                    AdPriceCorridorSetter.applyRewardEcpmCorridor(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, defaultRatio, lowerBoundRatio, floor, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double boundary = -1.0;
                    AdPriceCorridorSetter.applyRewardDictCorridor(adUnitId, boundary, getFloorListener());
                }

                // Cleared on both paths, as in the isRv77042 group.
                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77045()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                // The ecpm field always takes the stored last ecpm, even when that value is zero
                // or negative. The failure count is reset only when the field was non-positive and
                // the stored value is positive. For example, ecpm 0 and lastEcpm 1.2 reset the
                // count to 0 and leave ecpm at 1.2. A later drop to 0 followed by a positive value
                // triggers the reset again.
                if (ecpm <= 0 && lastEcpm > 0) {
                    continueFailNum = 0;
                    ecpm = lastEcpm;
                }else {
                    ecpm = lastEcpm;

                }

                // The floor is requested from lastEcpm. After the block above, the ecpm field
                // holds the same value.
                EcpmFloorPrice.requestFloorPrice(lastEcpm, adUnitId, 3, 5, continueFailNum, getFloorListener());
            } else if (ExperimentFlags.isRv77046()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (ecpm <= 0 && lastEcpm > 0) {
                    continueFailNum = 0;
                    ecpm = lastEcpm;
                }else {
                    ecpm = lastEcpm;

                }

                TaggedFloorPrice.requestFloorPrice(getTag(), adUnitId, 3, 5, continueFailNum, getFloorListener());
            } else if (ExperimentFlags.isRv77023()) {
                // These three groups share one floor helper and differ only in the two numeric
                // arguments.
                AdFloorPrice2.applyFloorPriceTwoTypes(adUnitId, 2, 1, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77022()) {
                AdFloorPrice2.applyFloorPriceTwoTypes(adUnitId, 3, 3, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77024()) {
                AdFloorPrice2.applyFloorPriceTwoTypes(adUnitId, 6, 1, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77029()) {
                double floor = 4;
                applyRv77029Floor(floor);
            }else if (ExperimentFlags.isRv77028()) {
                double taFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                double mediationFactor = CorridorConfig.getFloorFactor(adUnitId, 0);
                FloorPriceDict3.applyFloorPriceAllTypes(getTag(), adUnitId, taFactor, mediationFactor, getFloorListener());

            }else if (ExperimentFlags.isRv75022OrRv75023()) {
                double floorFactor = 0.8;
                applyLoadEcpmFloor(floorFactor, AdFloorPrice.newLoadEcpmFloorProvider());
            }else if (ExperimentFlags.isRv77037()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                // A positive last ecpm pairs with alternatePrice; otherwise the dictionary
                // corridor uses bidFloor.
                if (lastEcpm > 0) {
                    hasLastEcpm = true;
                    double floorAdjustmentFactor = 3.0;
                    double startLevel = 0.0;
                    AdFloorPriceCalculator.applyRewardLastEcpmFloor(adUnitId, lastEcpm, floorAdjustmentFactor, startLevel, alternatePrice, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double floorAdjustmentFactor = 1.0;
                    AdFloorPriceCalculator.setInterDictPriceCorridorsSimple(adUnitId, floorAdjustmentFactor, bidFloor, getFloorListener());
                }
            }else if (ExperimentFlags.isRv75002()) {
                double adjFactor = 0.9;
                applyRv75002Floor(adjFactor);
            }else if (ExperimentFlags.isRv77006OrRv77007()) {
                double baseVal = 1.0;
                AdPriceCorridor.setRewardPriceAfterShow(getTag(), adUnitId, baseVal, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isFloorUpliftVariant()) {
                double multiplierUplift = 1.5;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplierUplift, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isBaseFloorVariant()) {
                double multiplier = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplier, getFloorListener());
            }else if (ExperimentFlags.isRv77003()) {
                double multiplier = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplier, getFloorListener());
            }else if (ExperimentFlags.isRv77010()) {
                if ( ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;

                }
                double baseValue = 1.0;
                PriceCorridorHelper2.setRewardPriceCorridorsBy77010(adUnitId, baseValue, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77009()) {
                if ( ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;

                }
                double multiplier = 1.5;
                PriceCorridorHelper2.setRewardPriceCorridorsBy77009(adUnitId, multiplier, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77040()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }
                    hasLastEcpm = true;
                    double floor = PriceCorridors.getInterFactor();
                    double modFactor = 0.0;
                    PriceCorridors.setRewardLastEcpmPriceCorridors(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, floor, modFactor, getFloorListener());
                }else {
                    hasLastEcpm = false;
                    double dictDefaultValue = -1.0;
                    PriceCorridors.setRewardDictPriceCorridors(adUnitId, dictDefaultValue, getFloorListener());
                }
                // Cleared on both paths, so the next load is not treated as a retry unless it is
                // flagged again.
                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77008()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm;
                }

                if (lastEcpm > 0) {
                    // Worked numbers with the default factor 2.0: retry 1 gives 2.0 × 0.8 = 1.6,
                    // and retry 2 gives 2.0 × 0.8 × 0.8 = 1.28. Any other attempt number, or a
                    // non-retry load, keeps 2.0.
                    double factor = CorridorConfig.getFloorFactor(adUnitId, 2.0);
                    if(isLoadByRetryAttempt){
                        if(retryAttempt == 1){
                            factor = 0.8 * factor;
                            if (AdFlags.adEnabled) {
                                String message = "adUnitId: " + adUnitId + ",iRetryAttempt: " + retryAttempt + ",额外乘 0.8";
                            }
                        }else if(retryAttempt == 2){
                            factor = factor * 0.8 * 0.8;
                            if (AdFlags.adEnabled) {
                                String message = "adUnitId: " + adUnitId + ",iRetryAttempt: " + retryAttempt + ",额外乘 0.8 * 0.8";
                            }
                        }
                        // This path clears the retry flag, and the no-ecpm path below clears it
                        // too. Every load in this group therefore leaves it false.
                        isLoadByRetryAttempt = false;
                    }

                    AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, adUnitId, factor, getFloorListener());
                }else {
                    isLoadByRetryAttempt = false;
                    PriceCorridorHelper2.setRewardDictPriceCorridorsBy77008(adUnitId, getFloorListener());

                }
            }else if (ExperimentFlags.isMediaSourceFloorVariant()) {
                // -1.0 is the default passed to the floor lookup, and the result goes to
                // applyMediaSourceFloor unchanged.
                double floor = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0);
                applyMediaSourceFloor(floor, 0.9);
            }else if (ExperimentFlags.isMediaSourceCorridorVariant()) {
                double factor = 0.9;
                PriceCorridorSetter6.setRewardPriceCorridors(adUnitId, getFloorListener(), factor);
            }else if (ExperimentFlags.isRv75025()) {
                double floorFactor = 1.0;
                FloorPriceDict5.applyRewardFloor(getTag(), adUnitId, floorFactor);
            }else if (ExperimentFlags.isRetryCountCorridorVariant()) {
                AdPriceCorridor.setRewardPriceByRetryCount(adUnitId, 3, 5, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv75005()) {
                double lastEcpm = ConfigManager.getEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (AdFlags.adEnabled) {
                    String message = "adUnitId :" + adUnitId + " lastEcpm:" + lastEcpm;
                }
                if (lastEcpm > 0) {
                    double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
                    AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, adUnitId, floorFactor, getFloorListener());
                } else {
                    AdPriceCorridor.setRewardDictPriceCorridors(adUnitId, getFloorListener());
                }

                }else if(ExperimentFlags.isEcpmFloorVariant()) {
                double floor = 2;
                AdPriceCorridor.setRewardFloorPriceByEcpm(adUnitId, floor, getFloorListener());
            }else if(ExperimentFlags.isRv74011()) {
                // Same lookup as the media-source floor group, with 0.6 in place of 0.9 as the
                // second argument.
                double factor = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0);
                applyMediaSourceFloor(factor, 0.6);

            }else if(ExperimentFlags.isRv74008()) {
                double factor = 1.0;
                TwoTypeFloorPrice.applyFloorPriceTwoTypes(getTag(), adUnitId, factor);
            }else if(ExperimentFlags.isRv72027()) {
                double floorFactor = 0.6;
                applyRv72027Floor(floorFactor);
            }else if(ExperimentFlags.isRv72023()) {
                double floor = 0.6;
                applyRv72023Floor(floor);
            }else if(ExperimentFlags.isRv72008()) {
                applyRv72008Floor();
            }else if (ExperimentFlags.isRv73002() || ExperimentFlags.isRv73003()) {
                double fixedPrice = 1;
                applyRv73002Floor(fixedPrice);

            } else if(ExperimentFlags.isRv72003()) {
                applyRv72003Floor();
            }else if(ExperimentFlags.isRv72122()) {
                double baseFactor = 1.0;
                int step = 5;
                double maxIncrement = 0.5;
                applyRv72122Floor(baseFactor, step, maxIncrement);
            }else if(ExperimentFlags.isRv72022()) {
                double baseFactor = 1.0;
                int step = 5;
                double maxIncrement = 0.5;
                applyRv72022Floor(baseFactor, step, maxIncrement);
            }else if(ExperimentFlags.isRv72005()) {
                double baseFactor = 1.0;
                int step = 5;
                applyRv72005Floor(baseFactor, step);
            }else if(ExperimentFlags.isRv72009()) {
                double floor = 0.6;
                applyRv72009Floor(floor);
            }else if(ExperimentFlags.isRv72024()) {
                double floor = 0.6;
                applyRv72024Floor(floor);
            }else if(ExperimentFlags.isRv72024Extra()) {
                double floor = 0.6;
                applyRv72024Floor(floor);
            }else if(ExperimentFlags.isRv71027()) {
                applyRv6824Floor(1.0);
            }else if(ExperimentFlags.isRv71024()) {
                double factor = 0.6;
                applyRv71024Floor(factor);
            }else if(ExperimentFlags.isRv71023()) {
                double factor1 = 0.8, factor2 = 0.6;
                applyRv71023Floor(factor1, factor2);
            }else if(ExperimentFlags.isRv71006() || ExperimentFlags.isRv73004() || ExperimentFlags.isRv73005()) {
                double floor = 0.6;
                applyRv71006Floor(floor);
            }else if(ExperimentFlags.isRv74009() || ExperimentFlags.isRv74010()) {
                double floor = 0.6;
                applyRv74009Floor(floor);
            }else if(ExperimentFlags.isRv74012()) {
                double floor = 0.6;
                applyRv74012Floor(floor);
            }else if(ExperimentFlags.isRv71025() || ExperimentFlags.isRv71026()) {
                double floor = 1.0;
                applyRv71025Floor(floor);
            }else if(ExperimentFlags.isRv71008()) {
                applyRv71008Floor();

            }else if(ExperimentFlags.isRv6827()) {
                applyRv6825Floor(0.7);
            }else if(ExperimentFlags.isRv71003Alt()) {
                applyRv6824Floor(1.0);

            }else if(ExperimentFlags.isRv71002OrRv71103()) {
                applyRv6824Floor(0.7);
            }else if(ExperimentFlags.isRv71022()) {
                double factor = 0.6;
                applyRv71022Floor(factor);
            }else if(ExperimentFlags.isRv6826()) {
                applyRv6825Floor(1.0);
            }else if(ExperimentFlags.isRv6825()) {
                applyRv6825Floor(0.8);
            }else if (ExperimentFlags.isRv6824()) {
                applyRv6824Floor(1.0);
            }else if(ExperimentFlags.isRv6823()) {
                applyRv6823Floor(1.0);
            }else if(ExperimentFlags.isRv6822()) {
                applyRv6822Floor(0.7);
            }else if(ExperimentFlags.isRv6802LowEcpm()) {
                applyRv6822Floor(1.0);
            }else if(ExperimentFlags.isRv6803()) {
                applyRv6803Floor();
            }else if(ExperimentFlags.isRv6705OrRv6727() || AdPlacementRules.isLastEcpmFloorGroup(abTestKey)  || AdPlacementRules.isLastEcpmFloorGroupAlt(abTestKey)) {
                // This reads the last ecpm stored under the current priority score. No floor
                // change is made when none is stored or the stored value is not positive.
                String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
                boolean isUseLastEcpm = ConfigManager.hasEcpm(priorityKey);

                if (isUseLastEcpm) {
                    double max_ecpm_tmp = ConfigManager.getEcpm(priorityKey);
                    if (max_ecpm_tmp > 0) {
                        double floorFactor = 0;
                        // Only in AB group 1 with AB enabled does the first load use the
                        // first-load factor (default 1.2). Every other load uses the second
                        // config's factor (default 1.0). For example, a lastEcpm of 2.0 gives a
                        // floor of 2.4 on the first load and 2.0 afterwards.
                        if (ConfigManager.getInstance().getAbGroup() == 1
                                && ConfigManager.getInstance().isAbEnabled()) {
                            if (isFirstLoad) {
                                floorFactor = CorridorOneConfig.getFloorFactor(adUnitId, 1.2);
                            } else {
                                floorFactor = CorridorTwoConfig.getFloorFactor(adUnitId, 1.0);
                            }
                        } else {
                            floorFactor = CorridorTwoConfig.getFloorFactor(adUnitId, 1.0);
                        }
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + floorFactor + ", lastEcpm: " + max_ecpm_tmp + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        // A zero product clears the floor rather than setting a zero floor.
                        if (max_ecpm_tmp * floorFactor == 0) {
                            resetFloorPrice();

                        } else {
                            double p2p = 0;
                            setFloorPrice(p2p, max_ecpm_tmp * floorFactor);

                        }

                    }
                }
                // This runs whether or not a floor was set, so the first-load factor is tried at
                // most once per instance, and only on a load that reaches this branch.
                isFirstLoad = false;

            }else  if (AdPlacementRules.isExtraEcpmLowFactorGroup(abTestKey)|| AdPlacementRules.isExtraEcpmLowFactorGroupAlt(abTestKey)) {
                boolean isUseLastEcpm = ConfigManager.hasEcpm(AbtestConfig.isRvExtraAbtest);
                if (isUseLastEcpm) {
                    // This local value hides the ecpm field. The floor uses the value stored under
                    // the extra-AB key, not the one under the priority score.
                    double ecpm = ConfigManager.getEcpm(AbtestConfig.isRvExtraAbtest);
                    if (ecpm > 0) {
                        // With the default factor 0.8, a stored ecpm of 5.0 gives a floor of 4.0.
                        // Nothing is set when no value is stored or it is not positive.
                        double factor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        double p2p = 0;
                        setFloorPrice(p2p, ecpm * factor);

                    }
                }

            }else if (AdPlacementRules.isExtraEcpmGroup(abTestKey)) {
                // This reads the extra-AB key without a prior existence check; a non-positive
                // result sets no floor.
                double ecpm = ConfigManager.getEcpm(AbtestConfig.isRvExtraAbtest);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);

                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double fixedPrice = 0;
                    setFloorPrice(fixedPrice, ecpm * floorFactor);
                }

            }else if (isEachLoadable() && adConfig.isTagFloorEnabled()) {
                setFloorByReqState(ConfigManager.getInstance().getRewardReqState());
            }else if (AdPlacementRules.isCorridorGroupA(abTestKey)) {
                applyCorridorGroupFloor();
            }else if (AdPlacementRules.isCorridorGroupB(abTestKey)) {
                applyCorridorGroupFloor();
            }else if (AdPlacementRules.isCorridorGroupC(abTestKey)) {
                applyCorridorGroupFloor();
            }else if (AdPlacementRules.isKeyEcpmGroup(abTestKey)) {
                // The ecpm here is stored under the AB key itself, not under the priority score.
                double ecpm = ConfigManager.getEcpm(abTestKey);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setFloorPrice(p2p, ecpm * floorFactor);

                }
            }else if ((isEachLoadable() && adConfig.isPriorityEcpmEnabled()) || AdPlacementRules.isPriorityEcpmPlan() || AdController.isBx9959Plan()) {
                // This group reads the ecpm stored under the priority score, formed as a string by
                // concatenation. Like the other last-ecpm groups, it sets no floor when that value
                // is not positive.
                double ecpm = ConfigManager.getEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setFloorPrice(p2p, ecpm * floorFactor);

                }
            }else if (AdPlacementRules.isCorridorSwitchPlan()) {
                // The floor is only set when the per-source corridor switch is on and the source has an ecpm.
                boolean isUseLastEcpm = ConfigManager.getInstance().getBooleanConfig("reward_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
                // The floor needs both the per-source switch and a positive stored ecpm; otherwise
                // the previous floor stays.
                double ecpm = ConfigManager.getEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                if (isUseLastEcpm && ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setFloorPrice(p2p, ecpm * floorFactor);

                }
            }else if (AdPlacementRules.isPreferredSourceGroup(abTestKey)) {
                double ecpm = ConfigManager.getEcpm(abTestKey);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setFloorPrice(p2p, ecpm * floorFactor);
                }
            }else if (AdPlacementRules.isPreferredSourceSwitchGroup(abTestKey)) {
                // A positive stored ecpm is used only when the AB key is also allowed to use it.
                boolean isUseLastEcpm = ConfigManager.canUseEcpm(abTestKey);
                if (isUseLastEcpm) {
                    double ecpm = ConfigManager.getEcpm(abTestKey);
                    if (ecpm > 0) {
                        double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        double p2p = 0;
                        setFloorPrice(p2p, ecpm * floorFactor);

                    }
                }

            }else if ((isEachLoadable() && adConfig.isServerFloorEnabled()) || AdController.isLowEcpmUnit(abTestKey)) {
                // The server floor price is fetched once and reused afterwards.
                if (!floorPriceFetched) {
                    // The flag is set before the fetch. Later loads reuse this value, including a
                    // zero or negative one, and never fetch again.
                    floorPriceFetched = true;
                    // This local copy holds the field's value and hides the field for the fetch.
                    String adUnitId = this.adUnitId;
                    floorPrice = ServerFloorPrice.getFloorPrice(adUnitId);
                    String message = "获取服务地板价1 floorPrice=" + floorPrice;
                }
                if (AdFlags.adEnabled) {
                    String message = "地板价floorPrice:" + floorPrice + ",adunit:" + adUnitId;
                }

                // A negative server floor leaves the previous floor in place, and zero clears it.
                if (floorPrice > 0) {
                    double p2p = 0;
                    setFloorPrice(p2p, floorPrice);
                } else if (floorPrice == 0){
                    resetFloorPrice();
                }
            }else if ((isEachLoadable() && adConfig.isServerFloorAlwaysEnabled()) || AdController.isBx6425Group(abTestKey)) {
                if (!floorPriceFetched) {
                    floorPriceFetched = true;
                    String adUnitId = this.adUnitId;
                    floorPrice = ServerFloorPrice.getFloorPrice(adUnitId);
                    String message = "获取服务地板价1 floorPrice=" + floorPrice;
                }
                if (AdFlags.adEnabled) {
                    String message = "地板价floorPrice:" + floorPrice + ",adunit:" + adUnitId;
                }

                // Unlike the branch above, this one always applies the fetched value, even when it
                // is zero or negative.
                double p2p = 0;
                setFloorPrice(p2p, floorPrice);
            }

		}

}
