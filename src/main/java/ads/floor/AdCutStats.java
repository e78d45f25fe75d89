/*
 * Collects diagnostics about cached interstitial and rewarded ads and writes them as s_ad_*
 * properties into a caller-supplied JSONObject. Four interstitial and four rewarded manager
 * singletons are polled for their ad unit id, a state string and a price, and the highest price
 * among them is compared against a configurable cut floor. Impression, real-show and cut-load
 * counters are read through ConfigManager, incremented and written back through AdConfigStore.
 * Load counting stays off until init sets enabled and restores the persisted counts, and both
 * floors stay 0.0 until their setters are called.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCutStats {
    /**
     * Floor prices compared against the best cached price; at 0.0 (the default) or below,
     * s_ad_cut_is_expect is written as an empty string instead of true or false.
     */
    private static double rewardCutFloor = 0.0;
    private static double interstitialCutFloor = 0.0;
    /**
     * When true, the four fill methods and the two real-show counters return at once and leave
     * props and the store untouched; it is independent of enabled.
     */
    public static boolean disabled = false;
    /**
     * Set to true here only by init; it gates the two load counters and decides whether
     * s_ad_cut_load_count reports the real count or 0.
     */
    public static boolean enabled = false;
    /**
     * In-memory copies of the persisted load counters, restored by init and saved again on every
     * increment.
     */
    public static int interstitialCutLoadCount = 0;
    public static int rewardCutLoadCount = 0;

    /**
     * Adds the four fields shared by every fill method and advances the impression counter: the
     * value stored under the given key is read (default 0), incremented, reported and saved. For
     * example, a stored 4 puts 5 into s_ad_cut_number_imp and writes 5 back. The real-show count
     * is only read here; countInterstitialRealShow and countRewardRealShow are what increment it.
     */
    private static void addCutFields(String s_ad_cut_number_imp, JSONObject props, double cutFloor, String s_ad_real_show_count) throws JSONException {
        int iCutNumberImp = ConfigManager.getInstance().getIntConfig(s_ad_cut_number_imp, 0);
        props.put("s_ad_cut_floor", cutFloor);
        props.put("s_ad_real_show_count", ConfigManager.getInstance().getIntConfig(s_ad_real_show_count, 0));
        props.put("s_ad_cut_number_imp", ++iCutNumberImp);
        // Reports the store's enabled flag as the string "true" or "false", not as a JSON boolean.
        props.put("s_ad_cut_is_set_floor_price", AdConfigStore.getInstance().enabled ? "true" : "false");
        // The save comes after the puts, so if a put throws (JSONObject rejects a NaN or infinite
        // floor) the counter is not advanced.
        AdConfigStore.getInstance().putInt(s_ad_cut_number_imp, iCutNumberImp);
    }

    /**
     * Does nothing unless init has set enabled.
     */
    public static void countInterstitialCutLoad() {
        if (!enabled) {
            return;
        }
        MaxInterstitialManager2 interstitialMax1 = MaxInterstitialManager2.getInstance();
        MaxInterstitialManager interstitialMax5 = MaxInterstitialManager.getInstance();
        // A load is counted when either unit has nothing loading or ready
        if ((interstitialMax1.isLoading() || interstitialMax1.isReady()) && (interstitialMax5.isAdReady() || interstitialMax5.getReadyState())) {
            return;
        }

        // Saved under the same key that init reads back through ConfigManager.
        ++interstitialCutLoadCount;
        AdConfigStore.getInstance().putInt("local_interstitial_cut_load_count", interstitialCutLoadCount);

        new StringBuilder()
                .append(" interstitialCutLoadCount:")
                .append(interstitialCutLoadCount);
    }

    /**
     * Describes the interstitial cache without reference to a particular ad: each of the four
     * units adds one {adunit, state} entry to s_ad_ad_cache_state in a fixed order, and
     * s_ad_win_price is the highest price among units that report ready. Any exception,
     * JSONException included, is printed and swallowed, so props may keep only the fields put
     * before the failure.
     */
    public static void fillInterstitialCutInfo(JSONObject props) {
        try {
            if (disabled) {
                return;
            }
            // Runs first, so the impression counter is incremented even if reading the cache state
            // later throws.
            addCutFields("local_interstitial_cut_number_impl", props, interstitialCutFloor, "local_interstitial_real_show_count");

            JSONArray ads_info_array = new JSONArray();
            MaxInterstitialManager2 interstitialMax1 = MaxInterstitialManager2.getInstance();
            MaxInterstitialManager interstitialMax5 = MaxInterstitialManager.getInstance();
            TwoOrnInterstitialAdMaxManager interstitialMax6 = TwoOrnInterstitialAdMaxManager.getInstance();
            FourOrnInterstitialAdMaxManager interstitialMax7 = FourOrnInterstitialAdMaxManager.getInstance();
            ads_info_array.put(new JSONObject().put("adunit", interstitialMax1.adUnitId).put("state", interstitialMax1.getState()));
            ads_info_array.put(new JSONObject().put("adunit", interstitialMax5.adUnitId).put("state", interstitialMax5.getAdKey()));
            ads_info_array.put(new JSONObject().put("adunit", interstitialMax6.adUnitId).put("state", interstitialMax6.getLoadKey()));
            ads_info_array.put(new JSONObject().put("adunit", interstitialMax7.adUnitId).put("state", interstitialMax7.buildStatusString()));
            props.put("s_ad_ad_cache_state", ads_info_array);

            double winPrice = maxInterstitialWinPrice(interstitialMax1, interstitialMax5, interstitialMax6, interstitialMax7);
            props.put("s_ad_win_price", winPrice);
            double floor = interstitialCutFloor;
            // Example: floor 2.5 with winPrice 3.0 gives "true", with winPrice 2.0 gives "false";
            // a floor of 0.0 gives "".
            props.put("s_ad_cut_is_expect", floor > 0.0 ? String.valueOf(winPrice >= floor) : "");
            // Reports 0 until init has run, even when a count was persisted earlier.
            props.put("s_ad_cut_load_count", enabled ? interstitialCutLoadCount : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the same fields as fillInterstitialCutInfo, but for the ad being shown: the branch
     * whose manager class matches ad marks that unit "ready" and takes its price without a
     * readiness check, while the other three units contribute a price only when they report ready.
     * The instanceof checks run in the order written and the first match wins.
     */
    public static void fillInterstitialCutInfoByAd(JSONObject props, AdMarker ad) {
        try {
            if (disabled) {
                return;
            }
            addCutFields("local_interstitial_cut_number_impl", props, interstitialCutFloor, "local_interstitial_real_show_count");

            JSONArray ads_info_array = new JSONArray();
            MaxInterstitialManager2 interstitialMax1 = MaxInterstitialManager2.getInstance();
            MaxInterstitialManager interstitialMax5 = MaxInterstitialManager.getInstance();
            TwoOrnInterstitialAdMaxManager interstitialMax6 = TwoOrnInterstitialAdMaxManager.getInstance();
            FourOrnInterstitialAdMaxManager interstitialMax7 = FourOrnInterstitialAdMaxManager.getInstance();

            final double winPrice;
            // Example: ad is the MaxInterstitialManager2 with a last price of 1.5, unit 5 is ready
            // at 2.0, units 6 and 7 are not ready, so winPrice is 2.0.
            if (ad instanceof MaxInterstitialManager2) {
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax1.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax5.adUnitId).put("state", interstitialMax5.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax6.adUnitId).put("state", interstitialMax6.getLoadKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax7.adUnitId).put("state", interstitialMax7.buildStatusString()));

                double interstitialMax1WinPrice = interstitialMax1.getLastEcpmPrice();
                double interstitialMax5WinPrice = interstitialMax5.isAdReady() ? interstitialMax5.getRevenue() : 0.0;
                double interstitialMax6WinPrice = interstitialMax6.isAdReady() ? interstitialMax6.getRevenue() : 0.0;
                double interstitialMax7WinPrice = interstitialMax7.isReady() ? interstitialMax7.getEcpmValue() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof MaxInterstitialManager) {
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax1.adUnitId).put("state", interstitialMax1.getState()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax5.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax6.adUnitId).put("state", interstitialMax6.getLoadKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax7.adUnitId).put("state", interstitialMax7.buildStatusString()));

                double interstitialMax1WinPrice = interstitialMax1.isReady() ? interstitialMax1.getLastEcpmPrice() : 0.0;
                double interstitialMax5WinPrice = interstitialMax5.getRevenue();
                double interstitialMax6WinPrice = interstitialMax6.isAdReady() ? interstitialMax6.getRevenue() : 0.0;
                double interstitialMax7WinPrice = interstitialMax7.isReady() ? interstitialMax7.getEcpmValue() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof TwoOrnInterstitialAdMaxManager) {
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax1.adUnitId).put("state", interstitialMax1.getState()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax5.adUnitId).put("state", interstitialMax5.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax6.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax7.adUnitId).put("state", interstitialMax7.buildStatusString()));

                double interstitialMax1WinPrice = interstitialMax1.isReady().booleanValue() ? interstitialMax1.getLastEcpmPrice() : 0.0;
                double interstitialMax5WinPrice = interstitialMax5.isAdReady().booleanValue() ? interstitialMax5.getRevenue() : 0.0;
                double interstitialMax6WinPrice = interstitialMax6.getRevenue();
                double interstitialMax7WinPrice = interstitialMax7.isReady().booleanValue() ? interstitialMax7.getEcpmValue() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof FourOrnInterstitialAdMaxManager) {
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax1.adUnitId).put("state", interstitialMax1.getState()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax5.adUnitId).put("state", interstitialMax5.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax6.adUnitId).put("state", interstitialMax6.getLoadKey()));
                ads_info_array.put(new JSONObject().put("adunit", interstitialMax7.adUnitId).put("state", "ready"));

                double interstitialMax1WinPrice = interstitialMax1.isReady().booleanValue() ? interstitialMax1.getLastEcpmPrice() : 0.0;
                double interstitialMax5WinPrice = interstitialMax5.isAdReady().booleanValue() ? interstitialMax5.getRevenue() : 0.0;
                double interstitialMax6WinPrice = interstitialMax6.isAdReady().booleanValue() ? interstitialMax6.getRevenue() : 0.0;
                double interstitialMax7WinPrice = interstitialMax7.getEcpmValue();

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else {
                winPrice = 0.0;
            }
            // Put after the branches so it holds whatever entries the chosen branch added.
            props.put("s_ad_ad_cache_state", ads_info_array);

            props.put("s_ad_win_price", winPrice);
            double floor = interstitialCutFloor;
            props.put("s_ad_cut_is_expect", floor > 0.0 ? String.valueOf(winPrice >= floor) : "");
            props.put("s_ad_cut_load_count", enabled ? interstitialCutLoadCount : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the real-show counter that addCutFields reports, touching only the stores and no
     * managers. It is gated by disabled, not enabled, so it counts even before init runs.
     */
    public static void countInterstitialRealShow() {
        if (disabled) {
            return;
        }

        int iCutNumberImp = ConfigManager.getInstance().getIntConfig("local_interstitial_real_show_count", 0);
        AdConfigStore.getInstance().putInt("local_interstitial_real_show_count", ++iCutNumberImp);
    }

    /**
     * Reward counterpart of countInterstitialCutLoad, checking the two reward units; rewardMax5's
     * loading state is read from a field, not a method.
     */
    public static void countRewardCutLoad() {
        if (!enabled) {
            return;
        }
        MaxRewardAdManager2 rewardMax1 = MaxRewardAdManager2.getInstance();
        MaxRewardAdManager rewardMax5 = MaxRewardAdManager.getInstance();
        // A load is counted when either unit has nothing loading or ready
        if ((rewardMax1.isLoading() || rewardMax1.isReady()) && (rewardMax5.isReady() || rewardMax5.loading)) {
            return;
        }

        // Saved under the key from which init restores rewardCutLoadCount.
        ++rewardCutLoadCount;
        AdConfigStore.getInstance().putInt("local_reward_cut_load_count", rewardCutLoadCount);
        new StringBuilder()
                .append(" rewardCutLoadCount:")
                .append(rewardCutLoadCount);
    }

    /**
     * Reward counterpart of fillInterstitialCutInfo, using the four reward managers, the reward
     * counter keys and rewardCutFloor. The props keys are the same as the interstitial ones, so
     * calling both kinds on one object leaves the later call's values.
     */
    public static void fillRewardCutInfo(JSONObject props) {
        try {
            if (disabled) {
                return;
            }
            addCutFields("local_reward_cut_number_impl", props, rewardCutFloor, "local_reward_real_show_count");

            JSONArray ads_info_array = new JSONArray();
            MaxRewardAdManager2 rewardMax1 = MaxRewardAdManager2.getInstance();
            MaxRewardAdManager rewardMax5 = MaxRewardAdManager.getInstance();
            RewardAdMaxManager2 rewardMax6 = RewardAdMaxManager2.getInstance();
            RewardAdMaxManager rewardMax7 = RewardAdMaxManager.getInstance();
            ads_info_array.put(new JSONObject().put("adunit", rewardMax1.adUnitId).put("state", rewardMax1.getStateString()));
            ads_info_array.put(new JSONObject().put("adunit", rewardMax5.adUnitId).put("state", rewardMax5.getState()));
            ads_info_array.put(new JSONObject().put("adunit", rewardMax6.adUnitId).put("state", rewardMax6.getAdKey()));
            ads_info_array.put(new JSONObject().put("adunit", rewardMax7.adUnitId).put("state", rewardMax7.buildReadyInfo()));
            props.put("s_ad_ad_cache_state", ads_info_array);

            // A unit that is not ready counts as 0.0, so with nothing ready the price is 0.0.
            double winPrice = maxRewardWinPrice(rewardMax1, rewardMax5, rewardMax6, rewardMax7);
            props.put("s_ad_win_price", winPrice);
            double floor = rewardCutFloor;
            props.put("s_ad_cut_is_expect", floor > 0.0 ? String.valueOf(winPrice >= floor) : "");
            props.put("s_ad_cut_load_count", enabled ? rewardCutLoadCount : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward counterpart of fillInterstitialCutInfoByAd: the manager whose class matches ad is
     * marked "ready" and its price counts without a readiness check, and the first matching
     * instanceof branch wins.
     */
    public static void fillRewardCutInfoByAd(JSONObject props, AdMarker ad) {
        try {
            if (disabled) {
                return;
            }
            addCutFields("local_reward_cut_number_impl", props, rewardCutFloor, "local_reward_real_show_count");

            JSONArray ads_info_array = new JSONArray();
            MaxRewardAdManager2 rewardMax1 = MaxRewardAdManager2.getInstance();
            MaxRewardAdManager rewardMax5 = MaxRewardAdManager.getInstance();
            RewardAdMaxManager2 rewardMax6 = RewardAdMaxManager2.getInstance();
            RewardAdMaxManager rewardMax7 = RewardAdMaxManager.getInstance();

            final double winPrice;
            if (ad instanceof MaxRewardAdManager2) {
                ads_info_array.put(new JSONObject().put("adunit", rewardMax1.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax5.adUnitId).put("state", rewardMax5.getState()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax6.adUnitId).put("state", rewardMax6.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax7.adUnitId).put("state", rewardMax7.buildReadyInfo()));

                // rewardMax1 is the ad being shown in this branch, so its price is taken without
                // the isReady check that the other three units need.
                double interstitialMax1WinPrice = rewardMax1.getLastEcpm1000();
                double interstitialMax5WinPrice = rewardMax5.isReady() ? rewardMax5.getPrice() : 0.0;
                double interstitialMax6WinPrice = rewardMax6.isReady() ? rewardMax6.getEcpm() : 0.0;
                double interstitialMax7WinPrice = rewardMax7.isReady() ? rewardMax7.getEcpm() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof MaxRewardAdManager) {
                ads_info_array.put(new JSONObject().put("adunit", rewardMax1.adUnitId).put("state", rewardMax1.getStateString()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax5.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax6.adUnitId).put("state", rewardMax6.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax7.adUnitId).put("state", rewardMax7.buildReadyInfo()));

                double interstitialMax1WinPrice = rewardMax1.isReady() ? rewardMax1.getLastEcpm1000() : 0.0;
                double interstitialMax5WinPrice = rewardMax5.getPrice();
                double interstitialMax6WinPrice = rewardMax6.isReady() ? rewardMax6.getEcpm() : 0.0;
                double interstitialMax7WinPrice = rewardMax7.isReady() ? rewardMax7.getEcpm() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof RewardAdMaxManager2) {
                ads_info_array.put(new JSONObject().put("adunit", rewardMax1.adUnitId).put("state", rewardMax1.getStateString()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax5.adUnitId).put("state", rewardMax5.getState()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax6.adUnitId).put("state", "ready"));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax7.adUnitId).put("state", rewardMax7.buildReadyInfo()));

                double interstitialMax1WinPrice = rewardMax1.isReady().booleanValue() ? rewardMax1.getLastEcpm1000() : 0.0;
                double interstitialMax5WinPrice = rewardMax5.isReady().booleanValue() ? rewardMax5.getPrice() : 0.0;
                double interstitialMax6WinPrice = rewardMax6.getEcpm();
                double interstitialMax7WinPrice = rewardMax7.isReady().booleanValue() ? rewardMax7.getEcpm() : 0.0;

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else if (ad instanceof RewardAdMaxManager) {
                ads_info_array.put(new JSONObject().put("adunit", rewardMax1.adUnitId).put("state", rewardMax1.getStateString()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax5.adUnitId).put("state", rewardMax5.getState()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax6.adUnitId).put("state", rewardMax6.getAdKey()));
                ads_info_array.put(new JSONObject().put("adunit", rewardMax7.adUnitId).put("state", "ready"));

                double interstitialMax1WinPrice = rewardMax1.isReady().booleanValue() ? rewardMax1.getLastEcpm1000() : 0.0;
                double interstitialMax5WinPrice = rewardMax5.isReady().booleanValue() ? rewardMax5.getPrice() : 0.0;
                double interstitialMax6WinPrice = rewardMax6.isReady().booleanValue() ? rewardMax6.getEcpm() : 0.0;
                double interstitialMax7WinPrice = rewardMax7.getEcpm();

                winPrice = Math.max(Math.max(interstitialMax1WinPrice, Math.max(interstitialMax5WinPrice, interstitialMax6WinPrice)), interstitialMax7WinPrice);
            } else {
                winPrice = 0.0;
            }
            props.put("s_ad_ad_cache_state", ads_info_array);

            props.put("s_ad_win_price", winPrice);
            double floor = rewardCutFloor;
            props.put("s_ad_cut_is_expect", floor > 0.0 ? String.valueOf(winPrice >= floor) : "");
            props.put("s_ad_cut_load_count", enabled ? rewardCutLoadCount : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward counterpart of countInterstitialRealShow; for example, a stored 7 becomes 8.
     */
    public static void countRewardRealShow() {
        if (disabled) {
            return;
        }

        int iCutNumberImp = ConfigManager.getInstance().getIntConfig("local_reward_real_show_count", 0);
        AdConfigStore.getInstance().putInt("local_reward_real_show_count", ++iCutNumberImp);
    }

    /**
     * Turns a unit's flags into one label, checking in a fixed order: ready, then loading, then
     * fenced, then a non-zero failCode. Example: ready false, loading false, fenced true and
     * failCode 3 returns "65s_timeout", because fenced is tested before failCode; with all flags
     * false and failCode 0 it returns "no_load".
     */
    public static String describeLoadState(boolean ready, Boolean loading, int failCode, boolean fenced) {
        if (ready) {
            return "ready";
        }
        if (loading) {
            return "loading";
        }
        if (fenced) {
            return "65s_timeout";
        }
        if (failCode != 0) {
            return "failCode:" + failCode;
        }
        return "no_load";
    }

    /**
     * Highest price among the ready interstitial units; a unit that is not ready contributes 0.0
     * whatever its price getter returns. Example: m1 ready at 1.2, m5 not ready (its revenue is
     * ignored), m6 ready at 0.8 and m7 not ready give 1.2.
     */
    private static double maxInterstitialWinPrice(MaxInterstitialManager2 m1, MaxInterstitialManager m5, TwoOrnInterstitialAdMaxManager m6, FourOrnInterstitialAdMaxManager m7) {
        double v1 = m1.isReady().booleanValue() ? m1.getLastEcpmPrice() : 0.0;
        double v2 = m5.isAdReady().booleanValue() ? m5.getRevenue() : 0.0;
        double v3 = m6.isAdReady().booleanValue() ? m6.getRevenue() : 0.0;
        double v4 = m7.isReady().booleanValue() ? m7.getEcpmValue() : 0.0;
        return Math.max(Math.max(v1, Math.max(v2, v3)), v4);
    }

    /**
     * Reward counterpart of maxInterstitialWinPrice, reading each manager's own price getter only
     * when that manager reports ready.
     */
    private static double maxRewardWinPrice(MaxRewardAdManager2 a1, MaxRewardAdManager a5, RewardAdMaxManager2 a6, RewardAdMaxManager a7) {
        double v1 = a1.isReady().booleanValue() ? a1.getLastEcpm1000() : 0.0;
        double v2 = a5.isReady().booleanValue() ? a5.getPrice() : 0.0;
        double v3 = a6.isReady().booleanValue() ? a6.getEcpm() : 0.0;
        double v4 = a7.isReady().booleanValue() ? a7.getEcpm() : 0.0;
        return Math.max(Math.max(v1, Math.max(v2, v3)), v4);
    }

    /**
     * Turns load counting on and reloads both load counters from their persisted keys, replacing
     * any in-memory counts; calling it again resets them to the stored values.
     */
    public static void init() {
        enabled = true;
        interstitialCutLoadCount = ConfigManager.getInstance().getIntConfig("local_interstitial_cut_load_count", 0);
        rewardCutLoadCount = ConfigManager.getInstance().getIntConfig("local_reward_cut_load_count", 0);
    }

    /**
     * Stores the floor as given, with no check; a value of 0.0 or less makes later fills write
     * s_ad_cut_is_expect as an empty string.
     */
    public static void setInterstitialCutFloor(double cutFloor) {
        interstitialCutFloor = cutFloor;
    }

    /**
     * Reward counterpart, read by fillRewardCutInfo and fillRewardCutInfoByAd.
     */
    public static void setRewardCutFloor(double cutFloor) {
        rewardCutFloor = cutFloor;
    }
}
