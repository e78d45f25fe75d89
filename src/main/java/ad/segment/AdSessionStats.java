/*
 * Keeps running banner ECPM totals per business and per-ad-type session records in persistent
 * config storage, and picks which inherited segment routine to run from server flags and install
 * age. A banner total is text holding a sum and a count around segmentSeparator:
 * setBannerSessionEcpmNoClear adds ratio × 1000 to the sum and one to the count, and
 * getBannerAvgEcpm divides them. The install-age methods compare the current hours since install
 * with the saved hour across four bands (0–72, 73–168, 169–336, above 336); a band change, like a
 * banner is_first of 1, leads to reportSessionEcpm(-1, ""), otherwise a segment is set from stored
 * ECPM. Exceptions are swallowed, and every int-returning method returns 1.
 */
package ad.segment;

import ad.model.AdSdkSettings;
import ad.model.AdSdkSettings.AdType;

import androidx.annotation.NonNull;

import app.ads.util.AdChannelChecks;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONObject;

/**
 * 广告会话级 ECPM 片段管理器。
 * <p>
 * 负责统计并管理广告 ECPM 的片段信息，包括：
 * <ul>
 *     <li>横幅广告会话统计与更新</li>
 *     <li>安装时间判定与片段分配</li>
 *     <li>首次标记的处理</li>
 *     <li>不同类型广告 ECPM 会话缓存与最大值管理</li>
 * </ul>
 * </p>
 *
 */
public class AdSessionStats extends EcpmSegment {
    // 第一次设置会话 ECPM 的标记
    private static volatile boolean firstBannerSetFlag = true;


    /**
     * 累加当前会话横幅 ECPM 与次数
     */
    public static void setBannerSessionEcpmNoClear(AdSdkSettings ecpmInfo, String business) {
        // Any exception, such as one from a null ecpmInfo, stops the update silently.
        try {
            new StringBuilder()
                    .append("setBannerCurrentDaySessionEcpmWithNoClear: mIsFirstSetBannerEcpmWithNoClear=")
                    .append(firstBannerSetFlag);
            // The flag is static and starts true, so only the first call after the class loads
            // resets the stored total, and only for that call's business; later calls, for any
            // business, keep accumulating.
            if (firstBannerSetFlag) {
                firstBannerSetFlag = false;
                initBannerSessionCount(business);
            }

            String oldEcpmAndCount = getBannerDaySessionCount(business);
            // The ratio is scaled by 1000 before adding; e.g. a stored sum 200.0 and count 1.0
            // with ratio 0.5 become sum 700.0 and count 2.0. If the stored text lacks the
            // separator, it is saved back unchanged.
            String newEcpmAndCount = addEcpmAndCount(oldEcpmAndCount,
                    ecpmInfo.ratio * 1000);
            saveBannerSessionCount(business, newEcpmAndCount);
        } catch (Exception e) {
        }
    }

    /**
     * A null response, or one without is_first, does nothing. is_first 1 clears this business's
     * banner total and reports -1; any other value sets the segment from the current average,
     * which is -1 when no usable total is stored. A non-integer is_first throws and is swallowed.
     */
    public static void setBannerLastSessionAvgEcpm(JSONObject response, String business) {
        try {
            if (response == null) {
                return;
            }
            if (response.has("is_first")) {
                int isFirst = response.getInt("is_first");
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:").append(isFirst);
                if (isFirst == 1) {  // 首次
                    initBannerSessionCount(business);
                    reportSessionEcpm(-1, "");
                } else { // 按照正常逻辑
                    setBannerSegmentByLastSessionEcpm(getBannerAvgEcpm(business));
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 横幅：更新安装时间差并重置每日会话状况
     */
    public static int updateBannerInstallHour(String business) {
        try {
            // The value from getInstallHours is compared against hour bands here. A negative value
            // skips all work.
            int currentHourSinceInstall = ConfigManager.getInstance().getInstallHours();
            // A negative hour count returns before the saved hour or the session record is
            // touched.
            if (currentHourSinceInstall < 0) return 1;
            long preHour = getInstallHour(business);
            // True when the current hour is in a different band from the saved hour, or no hour is
            // saved; isNewSegment has then already stored the current hour, so the next call in
            // the same band gives false.
            boolean isNotSetSegment = isNewSegment(currentHourSinceInstall, preHour, business);
            if (isNotSetSegment) {
                reportSessionEcpm(-1, "");
            } else {
                setBannerSegmentByPreSessionEcpmWithNewAdd();
            }
            // Clears the banner session record on both paths, unlike
            // updateBannerInstallHourAndShow, which clears it only on a band change.
            saveSessionCountByType(emptyValue, AdType.bannerAd);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * 横幅：更新安装时间差，仅在进入新片段时重置每日会话状况
     */
    public static int updateBannerInstallHourAndShow(String business) {
        try {
            int currentHourSinceInstall = ConfigManager.getInstance().getInstallHours();
            if (currentHourSinceInstall < 0) return 1;
            long preHour = getInstallHour(business);
            boolean isNotSetSegment = isNewSegment(currentHourSinceInstall, preHour, business);
            if (isNotSetSegment) {
                saveSessionCountByType(emptyValue, AdType.bannerAd);
                reportSessionEcpm(-1, "");
            } else {
                // Within the same band the session record is kept, so its value carries into the
                // segment routine's later use.
                setBannerSegmentByPreSessionEcpmWithNewAdd();
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * A null response throws inside the try and returns 1 with no change; nothing is cleared
     * unless is_first is present. The non-first branch calls setBannerSegmentByPreSessionEcpm,
     * where handleBannerFirstFlagNoShow calls the WithNewAdd variant.
     */
    public static int handleBannerFirstFlag(JSONObject response) {
        try {
            if (response.has("is_first")) {
                int isFirst = response.getInt("is_first");
                if (isFirst == 1) {  // 首次
                    reportSessionEcpm(-1, "");
                } else { // 按照正常逻辑
                    setBannerSegmentByPreSessionEcpm();
                }
                saveSessionCountByType(emptyValue, AdType.bannerAd);
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Stored per business as a long; getInstallHour reads it back with -1 as the default.
     */
    private static void saveInstallHour(long currentHourSinceInstall, String business) {
        ConfigManager.getInstance().getMmkv()
                .putLong("key_business_pre_open_app_time_hour_" + business, currentHourSinceInstall);

    }

    /**
     * Overwrites this business's banner total, which getBannerDaySessionCount and getBannerAvgEcpm
     * read.
     */
    public static void saveBannerSessionCount(String business, String emaAndCount) {
        ConfigManager.getInstance().putString2("key_current_day_and_session_count_banner_" + business,
                emaAndCount
        );
    }

    /**
     * The key is built from adType's string form alone, with no business or priority score.
     */
    public static void saveBannerEcpmMax(double ecpm, AdType adType) {
        ConfigManager.getInstance().getMmkv().encode("key_current_day_and_session_ecpm_max_" + adType,
                ecpm
        );
    }

    /**
     * Same flow as handleBannerFirstFlag, including the null and missing-key cases, but uses
     * setBannerSegmentByPreSessionEcpmWithNewAdd when is_first is not 1.
     */
    public static int handleBannerFirstFlagNoShow(JSONObject response) {
        try {
            if (response.has("is_first")) {
                int isFirst = response.getInt("is_first");
                if (isFirst == 1) {  // 首次
                    reportSessionEcpm(-1, "");
                } else { // 按照正常逻辑
                    setBannerSegmentByPreSessionEcpmWithNewAdd();
                }
                saveSessionCountByType(emptyValue, AdType.bannerAd);
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * 横幅：按上次展示的 ECPM 设置片段并清零上次展示 ECPM
     */
    public static void resetBannerEcpm() {
        try {
            // getLastShowEcpm gives -1 when nothing was stored; after this call the stored value
            // is 0, so a repeat call passes 0 instead of -1.
            setNewAddBannerSegmentByLastSessionEcpm(getLastShowEcpm(AdType.bannerAd));
            saveLastShowEcpm(0, AdType.bannerAd);
        } catch (Exception e) {
        }
    }

    /**
     * 横幅：按之前会话的 ECPM 设置片段并清空当日会话统计
     */
    public static int clearBannerEcpm() {
        try {
            setNewAddBannerSegmentByPreSessionEcpm();
            // saveDaySessionCount always writes the priority-score key, whatever the channel,
            // matching getDaySessionCountByType rather than getSessionCountBy.
            saveDaySessionCount(emptyValue, AdType.bannerAd);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * is_first 1 sets the reward ECPM floor to 0 instead of reporting -1; either way the
     * interstitial session record is cleared, and for a non-banner type saveSessionCountByType
     * writes the plain key.
     */
    public static int handleInterstitialFirstFlag(JSONObject response) {
        try {
            if (response.has("is_first")) {
                int isFirst = response.getInt("is_first");
                if (isFirst == 1) {  // 首次
                    ConfigManager.getInstance().setRewardEcpmFloor(0);
                } else {
                    setInterstitialSegmentByPreSessionEcpm();
                }
                saveSessionCountByType(emptyValue, AdType.interstitialAd);
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Replaces the business's banner total with emptyValue, for which getBannerAvgEcpm returns -1.
     */
    public static void initBannerSessionCount(String business) {
        saveBannerSessionCount(business,
                emptyValue
        );
    }


    /**
     * 获取当前会话均价
     *
     * @return 均价 ECPM，默认 = -1
     */
    public static double getBannerAvgEcpm(String business) {
        try {
            String ecpmAndCount = getBannerDaySessionCount(business);
            // Text without the separator, or equal to emptyValue, falls through to -1, as does a
            // parse failure.
            if (ecpmAndCount.contains(segmentSeparator) && !emptyValue.equals(ecpmAndCount)) {
                String[] ecpmAndCountArr = ecpmAndCount.split(segmentSeparator);
                // E.g. a stored sum 700.0 and count 2.0 give 350.0; parts after the second are
                // ignored.
                return Double.parseDouble(ecpmAndCountArr[0]) / Double.parseDouble(ecpmAndCountArr[1]);
            }
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * -1 lies outside every band in isNewSegment, so with no saved hour the first call always
     * counts as a new band.
     */
    private static long getInstallHour(String business) {
        return ConfigManager.getInstance().getMmkv()
                .getLong("key_business_pre_open_app_time_hour_" + business, -1);

    }

    public static String getBannerDaySessionCount(String business) {
        return ConfigManager.getInstance().getString2("key_current_day_and_session_count_banner_" + business,
                emptyValue
        );
    }

    /**
     * Banners in the other channel use the key with the priority score appended; every other case,
     * and a channel check that throws, uses the plain key. This mirrors saveSessionCountByType, so
     * a value written there is read back here.
     */
    public static String getSessionCountBy(@NonNull AdType adType) {
        try {
            if (AdType.bannerAd == adType && AdChannelChecks.isOtherChannel()) {
                return ConfigManager.getInstance().getString2("key_current_day_and_session_count_by_" + adType + ConfigManager.getInstance().getPriorityScore(),
                        emptyValue
                );
            }
        } catch (Exception e) {

        }
        return ConfigManager.getInstance().getString2("key_current_day_and_session_count_by_" + adType,
                emptyValue
        );
    }

    /**
     * Always uses the priority-score key, pairing with saveDaySessionCount.
     */
    public static String getDaySessionCountByType(@NonNull AdType adType) {
        return ConfigManager.getInstance().getString2("key_current_day_and_session_count_by_" + adType + ConfigManager.getInstance().getPriorityScore(),
                emptyValue
        );
    }

    /**
     * The key combines ad type and priority score; -1 means nothing is stored under it.
     */
    public static double getLastShowEcpm(@NonNull AdSdkSettings.AdType adType) {
        return ConfigManager.getInstance().getMmkv().decodeDouble("key_last_session_last_show_banner_" + adType + "_" + ConfigManager.getInstance().getPriorityScore()
                , -1);
    }

    /**
     * 在 ECPM 总和上累加 ecpm，并将次数加一
     *
     * @return ECPM 总和 + 分隔符 + 次数
     */
    public static String addEcpmAndCount(String ecpmAndCountBack, double ecpm) {
        // A null input throws inside the try and comes back as null; text without the separator,
        // or with an unparsable part, comes back unchanged. The new count is written as a double,
        // e.g. 2.0.
        String valueStr = ecpmAndCountBack;
        try {
            if (ecpmAndCountBack.contains(segmentSeparator)) {
                String[] ecpmAndCountArr = ecpmAndCountBack.split(segmentSeparator);
                // A single part passes this test but makes index 1 throw, which is caught and
                // leaves the input unchanged.
                if (ecpmAndCountArr != null && ecpmAndCountArr.length > 0) {
                    double ecpmSum = Double.parseDouble(ecpmAndCountArr[0]);
                    double ecpmCount = Double.parseDouble(ecpmAndCountArr[1]);
                    valueStr = (ecpmSum + ecpm) + segmentSeparator + (ecpmCount + 1);
                }
            }
        } catch (Exception e) {
        }
        return valueStr;
    }

    /**
     * Returns true, meaning a new band, when the saved hour is outside the current hour's band,
     * and then overwrites it, so the saved value stays at the first hour seen in each band. E.g.
     * current 100 with saved 50: band 73–168 needs a saved hour above 72, so 100 is saved and true
     * returned; a later call at 120 finds 100 in band and returns false.
     */
    private static boolean isNewSegment(int currentHourSinceInstall, long firstHour, String business) {
        boolean isNotSetSegment = true;
        if (currentHourSinceInstall <= 72) { // 0-3天
            if (firstHour >= 0 && firstHour <= 72) {
                isNotSetSegment = false;
            } else {
                saveInstallHour(currentHourSinceInstall, business);
            }
        } else if (currentHourSinceInstall <= 168) { // 3-7天
            if (firstHour > 72 && firstHour <= 168) {
                isNotSetSegment = false;
            } else {
                saveInstallHour(currentHourSinceInstall, business);
            }
        } else if (currentHourSinceInstall <= 336) {//7-14天
            if (firstHour > 168 && firstHour <= 336) {
                isNotSetSegment = false;
            } else {
                saveInstallHour(currentHourSinceInstall, business);
            }
        } else if (currentHourSinceInstall <= Integer.MAX_VALUE) {//14天以上
            if (firstHour > 336 && firstHour <= Integer.MAX_VALUE) {
                isNotSetSegment = false;
            } else {
                saveInstallHour(currentHourSinceInstall, business);
            }
        }
        if (AdFlags.adEnabled)
            new StringBuilder()
                    .append("currentHourSinceInstall：")
                    .append(currentHourSinceInstall)
                    .append(",preHour:")
                    .append(firstHour)
                    .append(",isNotSetSegment:")
                    .append(isNotSetSegment);
        return isNotSetSegment;
    }

    /**
     * If the channel check throws, the catch writes the plain key, so a write is still attempted.
     */
    public static void saveSessionCountByType(String ecpmAndCount, @NonNull AdType adType) {
        try {
            if (AdType.bannerAd == adType && AdChannelChecks.isOtherChannel()) {
                ConfigManager.getInstance().putString2("key_current_day_and_session_count_by_" + adType + ConfigManager.getInstance().getPriorityScore(),
                        ecpmAndCount
                );
            } else {
                ConfigManager.getInstance().putString2("key_current_day_and_session_count_by_" + adType,
                        ecpmAndCount
                );
            }
        } catch (Exception e) {
            ConfigManager.getInstance().putString2("key_current_day_and_session_count_by_" + adType,
                    ecpmAndCount
            );
        }

    }

    public static void saveDaySessionCount(String ecpmAndCount, @NonNull AdType adType) {
        ConfigManager.getInstance().putString2("key_current_day_and_session_count_by_" + adType + ConfigManager.getInstance().getPriorityScore(),
                ecpmAndCount
        );
    }

    /**
     * Same key as getLastShowEcpm, so the 0 written by resetBannerEcpm is what the next read
     * returns.
     */
    public static void saveLastShowEcpm(double ecpm, @NonNull AdSdkSettings.AdType adType) {
        ConfigManager.getInstance().getMmkv().encode("key_last_session_last_show_banner_" + adType + "_" + ConfigManager.getInstance().getPriorityScore(),
                ecpm
        );
    }
}
