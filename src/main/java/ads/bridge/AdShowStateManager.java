/*
 * Tracks whether interstitial and reward ads were shown and their last eCPM, in MMKV storage keyed
 * by the current AppActivity.abtest, and turns that into segment 6427 reports. The on*Shown
 * methods write the eCPM on each show and set the stored shown flag once per process. The report*
 * methods read the stored flags into static fields, send segments, write corridor flags from those
 * fields, and then clear the stored flags, so each report covers the shows since the previous one.
 * Because every key includes the abtest string, a different abtest value reads and writes separate
 * keys.
 */
package ads.bridge;

import com.zaldetec.juggle.ad.api.FiAdManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import ad.model.AdSdkSettings;
import ad.model.AdSdkSettings.AdType;

/**
 * 广告显示状态管理器
 * 功能：管理插屏和激励广告的显示状态记录和上报
 */
public class AdShowStateManager {

    // ==================== 显示状态标志 ====================
    private static boolean interstitialHasShown = false;
    /**
     * These hold the values last read from storage by a report* method; the refresh methods read
     * them, so before any report they are false.
     */
    private static boolean rewardHasShown = false;
    /**
     * Once true, nothing in this class clears these, so only the first show of each type in a
     * process writes the stored shown flag.
     */
    private static boolean interstitialEcpmRecorded = false;
    private static boolean rewardEcpmRecorded = false;

    // ==================== 显示标志读写 ====================

    /**
     * 读取广告显示标志
     * @param adType 广告类型
     * @return 是否已显示过
     */
    private static boolean readShowFlag(AdSdkSettings.AdType adType) {
        try {
            if (AdType.interstitialAd == adType) {
                // A missing key defaults to false; any other ad type, or an exception, also yields
                // false.
                return AdConfigStore.getInstance().getMmkv().getBoolean(
                    "inter_has_show_" + AppActivity.abtest, false);
            } else if (AdType.rewardAd == adType) {
                return AdConfigStore.getInstance().getMmkv().getBoolean(
                    "reward_has_show_" + AppActivity.abtest, false);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 刷新插屏和激励广告的走廊配置标志
     */
    public static void refreshInterAndRewardCorridor() {
        // Each flag is true only when install age is over 24 hours and the matching field is true;
        // at exactly 24 hours it is false.
        AdConfigStore.getInstance().putBoolean2(
            "inter_has_show_can_set_corridor_" + AppActivity.abtest,
            AppActivity.getCurrentHourSinceInstall() > 24 && interstitialHasShown);

        AdConfigStore.getInstance().putBoolean2(
            "reward_has_show_can_set_corridor_" + AppActivity.abtest,
            AppActivity.getCurrentHourSinceInstall() > 24 && rewardHasShown);
    }

    /**
     * 刷新激励广告的走廊配置标志
     */
    public static void refreshRewardCorridor() {
        AdConfigStore.getInstance().putBoolean2(
            "reward_has_show_can_set_corridor_" + AppActivity.abtest,
            AppActivity.getCurrentHourSinceInstall() > 24 && rewardHasShown);
    }

    /**
     * 当广告显示时记录显示状态和eCPM
     * @param adSdkSettings 广告SDK设置
     */
    public static void onAdShown(AdSdkSettings adSdkSettings) {
        // eCPM is ratio times 1000 and overwrites the previous value on every show, e.g. ratio
        // 0.0025 stores 2.5; other ad types change nothing.
        if (AdType.interstitialAd == adSdkSettings.adType) {
            // 记录插屏广告eCPM
            saveInterstitialEcpm(adSdkSettings.ratio * 1000.0);

            // 设置显示标志（仅第一次）
            if (!interstitialEcpmRecorded) {
                // Runs only on the first interstitial show in this process; later shows still
                // update the eCPM above.
                saveShowFlag(adSdkSettings.adType, true);
                interstitialEcpmRecorded = true;
            }
        } else if (AdType.rewardAd == adSdkSettings.adType) {
            // 记录激励广告eCPM
            saveRewardEcpm(adSdkSettings.ratio * 1000.0);

            // 设置显示标志（仅第一次）
            if (!rewardEcpmRecorded) {
                saveShowFlag(adSdkSettings.adType, true);
                rewardEcpmRecorded = true;
            }
        }
    }

    /**
     * 当插屏广告显示时记录显示状态和eCPM
     * @param adSdkSettings 广告SDK设置
     */
    public static void onInterstitialShown(AdSdkSettings adSdkSettings) {
        // Behaves like the interstitial branch of onAdShown; a setting of any other ad type is
        // ignored.
        if (AdType.interstitialAd == adSdkSettings.adType) {
            // 记录插屏广告eCPM
            saveInterstitialEcpm(adSdkSettings.ratio * 1000.0);

            // 设置显示标志（仅第一次）
            if (!interstitialEcpmRecorded) {
                saveShowFlag(adSdkSettings.adType, true);
                interstitialEcpmRecorded = true;
            }
        }
    }

    /**
     * 当激励广告显示时记录显示状态和eCPM
     * @param adSdkSettings 广告SDK设置
     */
    public static void onRewardShown(AdSdkSettings adSdkSettings) {
        // Behaves like the reward branch of onAdShown; a setting of any other ad type is ignored.
        if (AdType.rewardAd == adSdkSettings.adType) {
            // 记录激励广告eCPM
            saveRewardEcpm(adSdkSettings.ratio * 1000.0);

            // 设置显示标志（仅第一次）
            if (!rewardEcpmRecorded) {
                saveShowFlag(adSdkSettings.adType, true);
                rewardEcpmRecorded = true;
            }
        }
    }

    /**
     * 刷新插屏广告的走廊配置标志
     */
    public static void refreshInterstitialCorridor() {
        AdConfigStore.getInstance().putBoolean2(
            "inter_has_show_can_set_corridor_" + AppActivity.abtest,
            AppActivity.getCurrentHourSinceInstall() > 24 && interstitialHasShown);
    }

    /**
     * 写入广告显示标志
     * @param adType 广告类型
     * @param hasShown 是否已显示
     */
    private static void saveShowFlag(AdSdkSettings.AdType adType, boolean hasShown) {
        // Write failures are swallowed, leaving whatever value was stored before.
        try {
            if (AdType.interstitialAd == adType) {
                AdConfigStore.getInstance().getMmkv().putBoolean(
                    "inter_has_show_" + AppActivity.abtest, hasShown);
            } else if (AdType.rewardAd == adType) {
                AdConfigStore.getInstance().getMmkv().putBoolean(
                    "reward_has_show_" + AppActivity.abtest, hasShown);
            }
        } catch (Exception e) {
        }
    }

    // ==================== eCPM记录方法 ====================

    /**
     * 记录插屏广告eCPM
     * @param ecpmValue eCPM值
     */
    private static void saveInterstitialEcpm(double ecpmValue) {
        // The key follows the shown-flag key with a last_ecpm_ part, so each abtest value keeps
        // its own last eCPM.
        AdConfigStore.getInstance().getMmkv().encode(
            "inter_has_show_last_ecpm_" + AppActivity.abtest, ecpmValue);
    }

    /**
     * 记录激励广告eCPM
     * @param ecpmValue eCPM值
     */
    private static void saveRewardEcpm(double ecpmValue) {
        AdConfigStore.getInstance().getMmkv().encode(
            "reward_has_show_last_ecpm_" + AppActivity.abtest, ecpmValue);
    }

    // ==================== 公共API方法 ====================

    /**
     * 上报所有广告的显示状态（插屏+激励）
     */
    public static void reportShowStateAll() {
        try {
            // 读取并更新状态（先于上报，确保状态可用）
            interstitialHasShown = readShowFlag(AdType.interstitialAd);
            rewardHasShown = readShowFlag(AdType.rewardAd);

            // 上报分群
            if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                FiAdManager.addSegment(6427, ObjectListWrapperR.toList(1));
            } else {
                List<Integer> segments = new ArrayList<>();
                if (interstitialHasShown) {
                    segments.add(21);  // 插屏已展示
                } else {
                    segments.add(31);  // 插屏未展示
                }

                if (rewardHasShown) {
                    segments.add(22);  // 激励已展示
                } else {
                    segments.add(32);  // 激励未展示
                }

                FiAdManager.addSegment(6427, segments);
            }

            // 刷新配置（在上报之后）
            refreshInterAndRewardCorridor();

            // 重置显示标志（在上报和配置之后）
            saveShowFlag(AdType.interstitialAd, false);
            // Clearing both stored flags makes the next report see only later shows; because the
            // once-per-process flags stay set, later shows in this process do not set them again.
            saveShowFlag(AdType.rewardAd, false);

        } catch (Exception e) {
            // 错误处理
        }
    }

    /**
     * 上报插屏广告显示状态
     */
    public static void reportInterstitialState() {
        try {
            // Interstitial-only form of reportShowStateAll, with the same order of read, report,
            // refresh and reset, touching only interstitial state.
            interstitialHasShown = readShowFlag(AdType.interstitialAd);

            // 上报分群
            if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                // Within 24 hours this sends [1]; after that it sends a single 21 or 31.
                FiAdManager.addSegment(6427, ObjectListWrapperP.toList(1));
            } else {
                List<Integer> segments = new ArrayList<>();
                if (interstitialHasShown) {
                    segments.add(21);  // 插屏已展示
                } else {
                    segments.add(31);  // 插屏未展示
                }
                FiAdManager.addSegment(6427, segments);
            }

            refreshInterstitialCorridor();
            saveShowFlag(AdType.interstitialAd, false);

        } catch (Exception e) {
            // 错误处理
        }
    }

    /**
     * 上报激励广告显示状态
     */
    public static void reportRewardState() {
        try {
            // Reward-only counterpart: it reads, reports 22 or 32 (or 1 within 24 hours),
            // refreshes, and then resets.
            rewardHasShown = readShowFlag(AdType.rewardAd);

            // 上报分群
            if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                FiAdManager.addSegment(6427, ObjectListWrapperQ.toList(1));
            } else {
                List<Integer> segments = new ArrayList<>();
                if (rewardHasShown) {
                    segments.add(22);  // 激励已展示
                } else {
                    segments.add(32);  // 激励未展示
                }
                FiAdManager.addSegment(6427, segments);
            }

            refreshRewardCorridor();
            saveShowFlag(AdType.rewardAd, false);

        } catch (Exception e) {
            // 错误处理
        }
    }
}
