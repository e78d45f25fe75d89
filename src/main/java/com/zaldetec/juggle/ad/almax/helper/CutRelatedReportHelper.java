/*
 * Builds extra reporting fields for interstitial and rewarded ad events, and keeps the stored
 * counters those fields read. Callers set floor prices and may call initCalculateCutLoadCount to
 * restore and enable load counting. They then bump the load and real-show counters as ads load and
 * display, and pass an event JSONObject to one of the four report methods. Each report method
 * first adds the shared counter fields through addCommonFields. It then adds unit/state pairs for
 * the three managers of that ad type, the highest ready eCPM, whether that price meets the floor,
 * and the load count. The public flag isCloseShowActionCutRelatedReport turns off real-show
 * counting and all four report methods at once.
 */
package com.zaldetec.juggle.ad.almax.helper;

import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutRelatedReportHelper {
    /**
     * Floor for the interstitial comparison. It stays 0 until setInterstitialCutFloor runs, and
     * any value of 0 or below makes the report's s_ad_cut_is_expect field an empty string.
     */
    private static                        double  interstitialCutFloorPrice;
    // 贪吃鬼精简逻辑新增字段
    private static final                  String LOCAL_INTERSTITIAL_CUT_LOAD_COUNT   = "local_interstitial_cut_load_count";
    /**
     * In-memory copy of the stored interstitial load count. It only holds the stored value after
     * initCalculateCutLoadCount; until then the reports write 0 in its place.
     */
    public static                                int interstitialCutLoadCount         = 0;
    /**
     * Storage key for the sequence number that addCommonFields raises on each interstitial report,
     * whether from a show or from a ready event.
     */
    public static final                   String LOCAL_INTERSTITIAL_CUT_NUMBER_IMPL  = "local_interstitial_cut_number_impl";
    /**
     * Storage key for the interstitial display total, which addCommonFields copies into
     * s_ad_real_show_count.
     */
    public static final                   String LOCAL_INTERSTITIAL_REAL_SHOW_COUNT  = "local_interstitial_real_show_count";
    /**
     * Reward counterpart of interstitialCutFloorPrice, compared against the highest ready reward
     * eCPM.
     */
    private static                        double  rewardCutFloorPrice;
    private static final                  String LOCAL_REWARD_CUT_LOAD_COUNT         = "local_reward_cut_load_count";
    public static                                int rewardCutLoadCount               = 0;
    public static final                   String LOCAL_REWARD_CUT_NUMBER_IMPL        = "local_reward_cut_number_impl";
    public static final                   String LOCAL_REWARD_REAL_SHOW_COUNT        = "local_reward_real_show_count";
    /**
     * When true, real-show counting and all four report methods do nothing; load counting is
     * governed separately by isCalculateCutLoadCount.
     */
    public static boolean isCloseShowActionCutRelatedReport = false;
    /**
     * Set to true only by initCalculateCutLoadCount. Until then the load-count adders are no-ops
     * and reports write s_ad_cut_load_count as 0.
     */
    public static boolean isCalculateCutLoadCount = false;

    //set floor prices
    public static void setInterstitialCutFloor(double floor) {
        // No range check here; any value above 0 turns on the floor comparison in the interstitial
        // reports.
        interstitialCutFloorPrice = floor;
    }

    public static void setRewardCutFloor(double floor) {
        rewardCutFloorPrice = floor;
    }

    public static void initCalculateCutLoadCount() {
        // Restores both counters from storage, defaulting to 0 when nothing was saved, so counting
        // resumes where an earlier run stopped.
        isCalculateCutLoadCount = true;
        interstitialCutLoadCount = VSPUtils.getInstance().getInt(LOCAL_INTERSTITIAL_CUT_LOAD_COUNT, 0);
        rewardCutLoadCount = VSPUtils.getInstance().getInt(LOCAL_REWARD_CUT_LOAD_COUNT, 0);
    }

    /**
     * 加载缓存请求次数，任一cache既没有缓存也不在loading状态时触发计次
     */
    public static void addInterstitialCutLoadCountByOneLoad() {
        // Counts only after initCalculateCutLoadCount; the Two manager's state is not consulted.
        if (isCalculateCutLoadCount) {
            OrnInterstitialAdMaxManager ornInterstitialAdMaxManager = OrnInterstitialAdMaxManager.getInstance();
            OneOrnInterstitialAdMaxManager oneOrnInterstitialAdMaxManager = OneOrnInterstitialAdMaxManager.getInstance();
            boolean isReadyOrLoading01 = (ornInterstitialAdMaxManager.isLoading() || ornInterstitialAdMaxManager.isReady());
            boolean isReadyOrLoading02 = (oneOrnInterstitialAdMaxManager.isReady() || oneOrnInterstitialAdMaxManager.isLoading());
            // Counts when at least one of the two caches is neither ready nor loading. For
            // example, Orn loading and One idle gives !true || !false, which is true, so the count
            // rises by one; only when both are busy or ready is the call skipped.
            if (!isReadyOrLoading01 || !isReadyOrLoading02) {
                interstitialCutLoadCount += 1;
                // Saved on every increment so that a later initCalculateCutLoadCount restores the
                // latest total.
                VSPUtils.getInstance().putInt(LOCAL_INTERSTITIAL_CUT_LOAD_COUNT, interstitialCutLoadCount);
                StringBuilder sb = new StringBuilder();
                sb.append(" interstitialCutLoadCount:");
                sb.append(interstitialCutLoadCount);
            }
        }
    }

    /**
     * 加载缓存请求次数，任一cache既没有缓存也不在loading状态时触发计次
     */
    public static void addRewardCutLoadCountByOneLoad() {
        // Same rule as the interstitial counter, except that the reward managers expose isLoading
        // as a field rather than a method.
        if (isCalculateCutLoadCount) {
            PaRewardAdMaxManager paRewardAdMaxManager = PaRewardAdMaxManager.getInstance();
            OnePaRewardAdMaxManager onePaRewardAdMaxManager = OnePaRewardAdMaxManager.getInstance();
            boolean isReadyOrLoading01 = (paRewardAdMaxManager.isLoading || paRewardAdMaxManager.isReady());
            boolean isReadyOrLoading02 = (onePaRewardAdMaxManager.isReady() || onePaRewardAdMaxManager.isLoading);
            if (!isReadyOrLoading01 || !isReadyOrLoading02) {
                rewardCutLoadCount += 1;
                VSPUtils.getInstance().putInt(LOCAL_REWARD_CUT_LOAD_COUNT, rewardCutLoadCount);
                StringBuilder sb = new StringBuilder();
                sb.append(" rewardCutLoadCount:");
                sb.append(rewardCutLoadCount);
            }
        }
    }

    public static void addInterstitialRealShowCount() {
        // Read-modify-write directly on storage with no in-memory copy; the next addCommonFields
        // call reports the new total in s_ad_real_show_count.
        if (!isCloseShowActionCutRelatedReport) {
            int realShowCount = VSPUtils.getInstance().getInt(LOCAL_INTERSTITIAL_REAL_SHOW_COUNT, 0);
            VSPUtils.getInstance().putInt(LOCAL_INTERSTITIAL_REAL_SHOW_COUNT, (realShowCount + 1));
        }
    }

    public static void addRewardRealShowCount() {
        // The reward display total is kept under its own key, so interstitial and reward counts
        // never mix.
        if (!isCloseShowActionCutRelatedReport) {
            int realShowCount = VSPUtils.getInstance().getInt(LOCAL_REWARD_REAL_SHOW_COUNT, 0);
            VSPUtils.getInstance().putInt(LOCAL_REWARD_REAL_SHOW_COUNT, (realShowCount + 1));
        }
    }

    /**
     * 获取插屏的ad缓存，最高eCPM的金额
     */
    private static double getWinPrice(OrnInterstitialAdMaxManager ornInterstitialAdMaxManager, OneOrnInterstitialAdMaxManager oneOrnInterstitialAdMaxManager, TwoOrnInterstitialAdMaxManager twoInterstitialAdMaxManager) {
        // A manager without a ready ad contributes 0, so the result is 0 when nothing is ready.
        // For example, ready values 1.2 and 0.8 plus one not-ready manager give 1.2.
        double ornECPM = 0;
        if (ornInterstitialAdMaxManager.isReady()) {
            ornECPM = ornInterstitialAdMaxManager.getADeCPM();
        }
        double one_eCPM = 0;
        if (oneOrnInterstitialAdMaxManager.isReady()) {
            one_eCPM = oneOrnInterstitialAdMaxManager.getADeCPM();
        }
        double two_eCPM = 0;
        if (twoInterstitialAdMaxManager.isReady()) {
            two_eCPM = twoInterstitialAdMaxManager.getADeCPM();
        }
        return Math.max(ornECPM, Math.max(one_eCPM, two_eCPM));
    }

    /**
     * 获取激励的ad缓存，最高eCPM的金额
     */
    private static double getWinPrice(PaRewardAdMaxManager paRewardAdMaxManager, OnePaRewardAdMaxManager onePaRewardAdMaxManager, TwoPaRewardAdMaxManager twoPaRewardAdMaxManager) {
        // Same rule as the interstitial overload: a non-ready manager counts as 0, and the largest
        // ready eCPM wins.
        double paECPM = 0;
        if (paRewardAdMaxManager.isReady()) {
            paECPM = paRewardAdMaxManager.getADeCPM();
        }
        double one_eCPM = 0;
        if (onePaRewardAdMaxManager.isReady()) {
            one_eCPM = onePaRewardAdMaxManager.getADeCPM();
        }
        double two_eCPM = 0;
        if (twoPaRewardAdMaxManager.isReady()) {
            two_eCPM = twoPaRewardAdMaxManager.getADeCPM();
        }
        return Math.max(paECPM, Math.max(one_eCPM, two_eCPM));
    }

    /**
     * The show report and the ready report of one ad type pass the same eventKey, so this sequence
     * number counts both kinds of event together.
     */
    private static void addCommonFields(String eventKey, JSONObject jsonObject, double adFloor, String realShowAdKey) throws JSONException {
        // 同触发类型计数补充
        int currentNum = VSPUtils.getInstance().getInt(eventKey, 0);
        // org.json rejects a NaN or infinite double with JSONException, so a bad floor ends the
        // call here, before the counter is saved.
        jsonObject.put("s_ad_cut_floor", adFloor);
        jsonObject.put("s_ad_real_show_count", VSPUtils.getInstance().getInt(realShowAdKey, 0));
        // The reported value is the stored count plus one: the first report ever carries 1, the
        // next carries 2.
        currentNum += 1;
        jsonObject.put("s_ad_cut_number_imp", currentNum);
        // Written as the strings true or false, taken from a VSPUtils flag, not as a JSON boolean.
        jsonObject.put("s_ad_cut_is_set_floor_price", VSPUtils.getInstance().isGameExemptionNum ? "true" : "false");
        // Saved only after all the puts succeed, so a throwing put leaves the stored number
        // unchanged and the next report reuses it.
        VSPUtils.getInstance().putInt(eventKey, currentNum);
    }

    /**
     * 插屏拼接贪吃鬼精简逻辑新增字段
     */
    public static void addInterstitialCutRelatedReport(JSONObject jsonObject) {
        try {
            // The sequence counter advances inside addCommonFields before the remaining fields are
            // built. A later failure still leaves the counter advanced and the JSON partly filled,
            // because the catch only prints the trace.
            if (!isCloseShowActionCutRelatedReport) {
                addCommonFields(LOCAL_INTERSTITIAL_CUT_NUMBER_IMPL, jsonObject, interstitialCutFloorPrice, LOCAL_INTERSTITIAL_REAL_SHOW_COUNT);

                // 缓存状态
                JSONArray adCacheStateJsonArray = new JSONArray();
                OrnInterstitialAdMaxManager ornInterstitialAdMaxManager = OrnInterstitialAdMaxManager.getInstance();
                OneOrnInterstitialAdMaxManager oneInterstitialAdMaxManager = OneOrnInterstitialAdMaxManager.getInstance();
                TwoOrnInterstitialAdMaxManager twoInterstitialAdMaxManager = TwoOrnInterstitialAdMaxManager.getInstance();
                // The array order is fixed as Orn, One, Two, and each state string comes from that
                // manager's own getAdState.
                adCacheStateJsonArray.put(new JSONObject().put("adunit", ornInterstitialAdMaxManager.adUnitId).put("state", ornInterstitialAdMaxManager.getAdState()));
                adCacheStateJsonArray.put(new JSONObject().put("adunit", oneInterstitialAdMaxManager.adUnitId).put("state", oneInterstitialAdMaxManager.getAdState()));
                adCacheStateJsonArray.put(new JSONObject().put("adunit", twoInterstitialAdMaxManager.adUnitId).put("state", twoInterstitialAdMaxManager.getAdState()));
                jsonObject.put("s_ad_ad_cache_state ", adCacheStateJsonArray);

                // 最高ecpm
                double winPrice = getWinPrice(ornInterstitialAdMaxManager, oneInterstitialAdMaxManager, twoInterstitialAdMaxManager);
                jsonObject.put("s_ad_win_price", winPrice);

                // 是否符合预期
                String isExpect = "";
                // With floor 2.5, a win price of 3.0 gives true and 2.0 gives false; with the
                // floor still 0 the field stays an empty string.
                if (interstitialCutFloorPrice > 0) {
                    isExpect = String.valueOf(winPrice >= interstitialCutFloorPrice);
                }
                jsonObject.put("s_ad_cut_is_expect", isExpect);

                // Reports 0 rather than the in-memory count while load counting has not been
                // enabled.
                jsonObject.put("s_ad_cut_load_count", isCalculateCutLoadCount ? interstitialCutLoadCount : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励拼接贪吃鬼精简逻辑新增字段
     */
    public static void addRewardCutRelatedReport(JSONObject jsonObject) {
        try {
            // Same field layout as the interstitial report, using the reward floor, the reward
            // keys and the Pa, One and Two reward managers.
            if (!isCloseShowActionCutRelatedReport) {
                addCommonFields(LOCAL_REWARD_CUT_NUMBER_IMPL, jsonObject, rewardCutFloorPrice, LOCAL_REWARD_REAL_SHOW_COUNT);

                // 缓存状态
                JSONArray adCacheStateJsonArray = new JSONArray();
                PaRewardAdMaxManager paRewardAdMaxManager = PaRewardAdMaxManager.getInstance();
                OnePaRewardAdMaxManager onePaRewardAdMaxManager = OnePaRewardAdMaxManager.getInstance();
                TwoPaRewardAdMaxManager twoPaRewardAdMaxManager = TwoPaRewardAdMaxManager.getInstance();
                adCacheStateJsonArray.put(new JSONObject().put("adunit", paRewardAdMaxManager.adUnitId).put("state", paRewardAdMaxManager.getAdState()));
                adCacheStateJsonArray.put(new JSONObject().put("adunit", onePaRewardAdMaxManager.adUnitId).put("state", onePaRewardAdMaxManager.getAdState()));
                adCacheStateJsonArray.put(new JSONObject().put("adunit", twoPaRewardAdMaxManager.adUnitId).put("state", twoPaRewardAdMaxManager.getAdState()));
                jsonObject.put("s_ad_ad_cache_state ", adCacheStateJsonArray);

                // 最高ecpm
                double winPrice = getWinPrice(paRewardAdMaxManager, onePaRewardAdMaxManager, twoPaRewardAdMaxManager);
                jsonObject.put("s_ad_win_price", winPrice);

                // 是否符合预期
                String isExpect = "";
                // Reward floor at 0 or below leaves the field empty; otherwise the field is the
                // string form of winPrice >= floor.
                if (rewardCutFloorPrice > 0) {
                    isExpect = String.valueOf(winPrice >= rewardCutFloorPrice);
                }
                jsonObject.put("s_ad_cut_is_expect", isExpect);

                jsonObject.put("s_ad_cut_load_count", isCalculateCutLoadCount ? rewardCutLoadCount : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_ready事件拼接贪吃鬼精简逻辑新增字段（插屏），ready的广告位状态直接记为ready
     */
    public static void addInterstitialCutRelatedReportOnReady(JSONObject jsonObject, IBaseAdManager readyAdManager) {
        try {
            // Used when one unit has just loaded. That unit is written as ready and its eCPM is
            // read without an isReady check, while the other two are queried as usual.
            if (!isCloseShowActionCutRelatedReport) {
                addCommonFields(LOCAL_INTERSTITIAL_CUT_NUMBER_IMPL, jsonObject, interstitialCutFloorPrice, LOCAL_INTERSTITIAL_REAL_SHOW_COUNT);

                // Stays 0, and the array stays empty, when readyAdManager is none of the three
                // interstitial types, including null, since instanceof is false for null.
                double winPrice = 0;
                // 缓存状态
                JSONArray adCacheStateJsonArray = new JSONArray();
                OrnInterstitialAdMaxManager ornInterstitialAdMaxManager = OrnInterstitialAdMaxManager.getInstance();
                OneOrnInterstitialAdMaxManager oneInterstitialAdMaxManager = OneOrnInterstitialAdMaxManager.getInstance();
                TwoOrnInterstitialAdMaxManager twoInterstitialAdMaxManager = TwoOrnInterstitialAdMaxManager.getInstance();

                // For example, Orn just loaded at 1.5, One ready at 2.0 and Two idle give a
                // winPrice of max(1.5, max(2.0, 0)) = 2.0.
                if (readyAdManager instanceof OrnInterstitialAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", ornInterstitialAdMaxManager.adUnitId).put("state", "ready"));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", oneInterstitialAdMaxManager.adUnitId).put("state", oneInterstitialAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoInterstitialAdMaxManager.adUnitId).put("state", twoInterstitialAdMaxManager.getAdState()));

                    double orn_eCPM = ornInterstitialAdMaxManager.getADeCPM();
                    double one_eCPM = oneInterstitialAdMaxManager.isReady() ? oneInterstitialAdMaxManager.getADeCPM() : 0;
                    double two_eCPM = twoInterstitialAdMaxManager.isReady() ? twoInterstitialAdMaxManager.getADeCPM() : 0;
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                } else if (readyAdManager instanceof OneOrnInterstitialAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", ornInterstitialAdMaxManager.adUnitId).put("state", ornInterstitialAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", oneInterstitialAdMaxManager.adUnitId).put("state", "ready"));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoInterstitialAdMaxManager.adUnitId).put("state", twoInterstitialAdMaxManager.getAdState()));

                    double orn_eCPM = ornInterstitialAdMaxManager.isReady() ? ornInterstitialAdMaxManager.getADeCPM() : 0;
                    double one_eCPM = oneInterstitialAdMaxManager.getADeCPM();
                    double two_eCPM = twoInterstitialAdMaxManager.isReady() ? twoInterstitialAdMaxManager.getADeCPM() : 0;
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                } else if (readyAdManager instanceof TwoOrnInterstitialAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", ornInterstitialAdMaxManager.adUnitId).put("state", ornInterstitialAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", oneInterstitialAdMaxManager.adUnitId).put("state", oneInterstitialAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoInterstitialAdMaxManager.adUnitId).put("state", "ready"));

                    double orn_eCPM = ornInterstitialAdMaxManager.isReady() ? ornInterstitialAdMaxManager.getADeCPM() : 0;
                    double one_eCPM = oneInterstitialAdMaxManager.isReady() ? oneInterstitialAdMaxManager.getADeCPM() : 0;
                    double two_eCPM = twoInterstitialAdMaxManager.getADeCPM();
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                }
                // Written even when no branch matched, so the event always carries the key,
                // possibly with an empty array.
                jsonObject.put("s_ad_ad_cache_state ", adCacheStateJsonArray);

                // 最高ecpm
                jsonObject.put("s_ad_win_price", winPrice);

                // 是否符合预期
                String isExpect = "";
                if (interstitialCutFloorPrice > 0) {
                    isExpect = String.valueOf(winPrice >= interstitialCutFloorPrice);
                }
                jsonObject.put("s_ad_cut_is_expect", isExpect);

                jsonObject.put("s_ad_cut_load_count", isCalculateCutLoadCount ? interstitialCutLoadCount : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_ready事件拼接贪吃鬼精简逻辑新增字段（激励），ready的广告位状态直接记为ready
     */
    public static void addRewardCutRelatedReportOnReady(JSONObject jsonObject, IBaseAdManager showAdManager) {
        try {
            // The showAdManager argument names the reward unit that just became ready; any other
            // type leaves the array empty and winPrice at 0.
            if (!isCloseShowActionCutRelatedReport) {
                addCommonFields(LOCAL_REWARD_CUT_NUMBER_IMPL, jsonObject, rewardCutFloorPrice, LOCAL_REWARD_REAL_SHOW_COUNT);

                double winPrice = 0;
                // 缓存状态
                JSONArray adCacheStateJsonArray = new JSONArray();
                PaRewardAdMaxManager paRewardAdMaxManager = PaRewardAdMaxManager.getInstance();
                OnePaRewardAdMaxManager onePaRewardAdMaxManager = OnePaRewardAdMaxManager.getInstance();
                TwoPaRewardAdMaxManager twoPaRewardAdMaxManager = TwoPaRewardAdMaxManager.getInstance();

                if (showAdManager instanceof PaRewardAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", paRewardAdMaxManager.adUnitId).put("state", "ready"));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", onePaRewardAdMaxManager.adUnitId).put("state", onePaRewardAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoPaRewardAdMaxManager.adUnitId).put("state", twoPaRewardAdMaxManager.getAdState()));

                    // The ready unit's eCPM is read directly, as in the interstitial branches,
                    // while the other two fall back to 0 unless ready.
                    double orn_eCPM = paRewardAdMaxManager.getADeCPM();
                    double one_eCPM = onePaRewardAdMaxManager.isReady() ? onePaRewardAdMaxManager.getADeCPM() : 0;
                    double two_eCPM = twoPaRewardAdMaxManager.isReady() ? twoPaRewardAdMaxManager.getADeCPM() : 0;
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                } else if (showAdManager instanceof OnePaRewardAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", paRewardAdMaxManager.adUnitId).put("state", paRewardAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", onePaRewardAdMaxManager.adUnitId).put("state", "ready"));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoPaRewardAdMaxManager.adUnitId).put("state", twoPaRewardAdMaxManager.getAdState()));

                    double orn_eCPM = paRewardAdMaxManager.isReady() ? paRewardAdMaxManager.getADeCPM() : 0;
                    double one_eCPM = onePaRewardAdMaxManager.getADeCPM();
                    double two_eCPM = twoPaRewardAdMaxManager.isReady() ? twoPaRewardAdMaxManager.getADeCPM() : 0;
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                } else if (showAdManager instanceof TwoPaRewardAdMaxManager) {
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", paRewardAdMaxManager.adUnitId).put("state", paRewardAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", onePaRewardAdMaxManager.adUnitId).put("state", onePaRewardAdMaxManager.getAdState()));
                    adCacheStateJsonArray.put(new JSONObject().put("adunit", twoPaRewardAdMaxManager.adUnitId).put("state", "ready"));

                    double orn_eCPM = paRewardAdMaxManager.isReady() ? paRewardAdMaxManager.getADeCPM() : 0;
                    double one_eCPM = onePaRewardAdMaxManager.isReady() ? onePaRewardAdMaxManager.getADeCPM() : 0;
                    double two_eCPM = twoPaRewardAdMaxManager.getADeCPM();
                    winPrice = Math.max(orn_eCPM, Math.max(one_eCPM, two_eCPM));
                }
                jsonObject.put("s_ad_ad_cache_state ", adCacheStateJsonArray);

                jsonObject.put("s_ad_win_price", winPrice);

                // 是否符合预期
                String isExpect = "";
                if (rewardCutFloorPrice > 0) {
                    isExpect = String.valueOf(winPrice >= rewardCutFloorPrice);
                }
                jsonObject.put("s_ad_cut_is_expect", isExpect);

                jsonObject.put("s_ad_cut_load_count", isCalculateCutLoadCount ? rewardCutLoadCount : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取AdState
     */
    public static String getAdState(boolean condition_1, Boolean condition_2, String condition_3, boolean condition_4) {
        // Checks run in a fixed priority: ready, then loading, then the timeout flag, then any
        // non-empty custom state, with no_load as the fallback. For example, (false, false, x,
        // true) returns 65s_timeout, because the timeout flag is tested before condition_3.
        if (condition_1) {
            return "ready";
        } else if (condition_2) {
            return "loading";
        } else if (condition_4) {
            return "65s_timeout";
        } else if (StringUtils.isNotEmpty(condition_3)) {
            return condition_3;
        }
        return "no_load";
    }
}
