/*
 * Computes floor prices for interstitial and reward ad loads and reports them through a
 * PriceCallback. The increment methods count successful loads and save each count under a key that
 * ends with the current priority score. The restore methods later read that saved count into a
 * session field and reset the stored copy to zero. The corridor methods use those session fields
 * to pick a floor factor, so a restore must run before them for a saved count to have any effect.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

/**
 * Pricing utility for floor price calculation.
 * Based on load success/fail counts, ECPM and other factors.
 */
public class AdLoadPricing {
	private static volatile int interLoadSuccessCount = 0;
	private static volatile int rewardLoadSuccessCount = 0;
	/**
	 * These are filled only by the restore methods, and only a value above zero switches the
	 * corridor methods to the factor based on extraFactor.
	 */
	private static int interLoadCountSession = 0;
	private static int rewardLoadCountSession = 0;

	public static void incrementInterLoadSuccessCount() {
		// The priority-score suffix keeps counts saved under one score from being read back under
		// another.
		String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
		interLoadSuccessCount = ++interLoadSuccessCount;
		AdConfigStore.getInstance().putInt(new StringBuilder().append("key_inter_ad_unit_1_load_success_count_session_").append(adwayNum).toString(), interLoadSuccessCount);
	}

	public static void incrementRewardLoadSuccessCount() {
		String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
		rewardLoadSuccessCount = ++rewardLoadSuccessCount;
		AdConfigStore.getInstance().putInt(new StringBuilder().append("key_reward_ad_unit_1_load_success_count_session_").append(adwayNum).toString(), rewardLoadSuccessCount);
	}

	/**
	 * Reads the count under baseKey plus "_" and the score, which is the same key the increment
	 * methods write, then stores zero there so each saved count is taken once; a missing key
	 * yields 0.
	 */
	private static int takeLoadCountSession(String baseKey) {
		String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
		int sessionCount = ConfigManager.getInstance().getIntConfig(new StringBuilder().append(baseKey).append("_").append(adwayNum).toString(), 0);
		AdConfigStore.getInstance().putInt(new StringBuilder().append(baseKey).append("_").append(adwayNum).toString(), 0);
		return sessionCount;
	}

	public static void restoreInterLoadCountSession() {
		interLoadCountSession = takeLoadCountSession("key_inter_ad_unit_1_load_success_count_session");
	}

	public static void restoreRewardLoadCountSession() {
		rewardLoadCountSession = takeLoadCountSession("key_reward_ad_unit_1_load_success_count_session");
	}

	/**
	 * Calculate and set insert ad floor price corridors.
	 * Uses ECPM, load success count, and fail factor to compute the floor price.
	 */
	public static void setInsertPriceCorridors(String placementId, String campaignName, int customNum, int basePrice, double defaultFactor, double extraFactor, double fallbackFactor, PriceCallback callback) {
		// Any exception is swallowed, so a failure anywhere leaves the callback uncalled.
		try {
			double ecpm;
			double adjustedFactor;
			// A positive last ECPM saved for this score takes priority over the configured ECPM,
			// and its factor depends on the restored session count; the configured path always
			// uses the default factor.
			String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
			double matchEcpm = AdConfigStore.getInterLastEcpm(adwayNum);
			if (matchEcpm > 0.0d) {
				int loadCount = interLoadCountSession;
				if (loadCount > 0) {
					adjustedFactor = AdScopeUtil.getFloorFactor2(campaignName, extraFactor);
				} else {
					adjustedFactor = AdScopeUtil.getFloorFactor3(campaignName, fallbackFactor);
				}
				ecpm = matchEcpm;
			} else {
				ecpm = ConfigManager.getInstance().getInterEcpmValue();
				adjustedFactor = AdScopeUtil.getFloorFactor(campaignName, defaultFactor);
			}
			if (callback != null) {
				// Floor is ecpm times factor, times the fail factor only when that is positive,
				// then raised to the interstitial minimum when that minimum is positive and
				// larger; e.g. 2.0 × 0.8 × 1.25 = 2.0, lifted to 2.5 if the minimum is 2.5, and
				// the lower bound sent is always 0.
				if (ecpm > 0.0d && adjustedFactor > 0.0d) {
					double failFactor = AdFailFactor.getFailFactorBy72005(campaignName, basePrice, customNum);
					double floorPrice = failFactor > 0.0d ? ecpm * adjustedFactor * failFactor : ecpm * adjustedFactor;
					double minEcpm = PriceCorridors3.minLoadEcpmInterstitial();
					if (minEcpm > 0.0d && minEcpm > floorPrice) {
						floorPrice = minEcpm;
					}
					callback.onFloorPrice(0.0d, floorPrice);
					return;
				}
				// If either input is exactly zero the floor is cleared; if neither is zero but one
				// is negative, nothing is reported.
				if (ecpm != 0.0d && adjustedFactor != 0.0d) {
					return;
				}
				callback.onFloorCleared();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calculate and set reward ad floor price corridors.
	 * Same logic as the interstitial version, using the reward ECPM values.
	 */
	public static void setRewardPriceCorridors(String placementId, String campaignName, int customNum, int basePrice, double defaultFactor, double extraFactor, double fallbackFactor, PriceCallback callback) {
		// Matches the interstitial method step for step, except that it uses the stored reward
		// ECPM, reads its configured fallback from getInterEcpmMin and takes the reward minimum.
		try {
			double ecpm;
			double adjustedFactor;
			String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
			double matchEcpm = AdConfigStore.getRewardLastEcpm(adwayNum);
			if (matchEcpm > 0.0d) {
				int loadCount = rewardLoadCountSession;
				if (loadCount > 0) {
					adjustedFactor = AdScopeUtil.getFloorFactor2(campaignName, extraFactor);
				} else {
					adjustedFactor = AdScopeUtil.getFloorFactor3(campaignName, fallbackFactor);
				}
				ecpm = matchEcpm;
			} else {
				ecpm = ConfigManager.getInstance().getInterEcpmMin();
				adjustedFactor = AdScopeUtil.getFloorFactor(campaignName, defaultFactor);
			}
			if (callback != null) {
				if (ecpm > 0.0d && adjustedFactor > 0.0d) {
					double failFactor = AdFailFactor.getFailFactorBy72005(campaignName, basePrice, customNum);
					double floorPrice = failFactor > 0.0d ? ecpm * adjustedFactor * failFactor : ecpm * adjustedFactor;
					double minEcpm = PriceCorridors3.minLoadEcpmReward();
					if (minEcpm > 0.0d && minEcpm > floorPrice) {
						floorPrice = minEcpm;
					}
					callback.onFloorPrice(0.0d, floorPrice);
					return;
				}
				if (ecpm != 0.0d && adjustedFactor != 0.0d) {
					return;
				}
				callback.onFloorCleared();
			}
		} catch (Exception e) {
		}
	}
}
