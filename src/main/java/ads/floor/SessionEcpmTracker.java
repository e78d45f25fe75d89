/*
 * Keeps running totals of interstitial and reward eCPM for impressions from the "max" adapter,
 * persisting them after each impression. A call to reportLastSession(true) turns the stored counts
 * and totals into averages, sends them in one "s_ad_session_all" event, and then zeros the stored
 * values. The static flag shared by both methods gates recording, so after
 * reportLastSession(false), recordEcpm counts nothing.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

/**
 * 计算上个session的ecpm均值
 */
public class SessionEcpmTracker {

    /**
     * Starts true, so impressions are recorded even before reportLastSession is first called.
     */
    private static boolean reportLastSession = true;

    /**
     * These are in-memory sums and counts since class load; recordEcpm adds to them and writes
     * each new value to storage.
     */
    private static double insertEcpmTotal = 0;

    private static int insertEcpmCount = 0;

    private static double rewardEcpmTotal = 0;

    private static int rewardEcpmCount = 0;

    public static void reportLastSession(boolean enable) {
        reportLastSession = enable;
        if (enable) {
            try {
                //插屏
                int insertEcpmCount = ConfigManager.getInstance().getIntConfig("local_insert_last_session_ecmp_count", 0);
                double insertEcpmTotal = AdConfigStore.getInstance().getMmkv().decodeDouble("local_insert_last_session_ecmp_total", 0);
                double insertLastSessionEcpm = 0;
                if(insertEcpmCount > 0 && insertEcpmTotal > 0) {
                    // An average is taken only when both count and total are positive, so an empty
                    // session reports 0. Example: a total of 12.0 over 4 impressions gives 3.0.
                    insertLastSessionEcpm = insertEcpmTotal / insertEcpmCount;
                }
                //激励
                int rewardEcpmCount = ConfigManager.getInstance().getIntConfig("local_reward_last_session_ecmp_count", 0);
                double rewardEcpmTotal = AdConfigStore.getInstance().getMmkv().decodeDouble("local_reward_last_session_ecmp_total", 0);
                double rewardLastSessionEcpm = 0;
                if(rewardEcpmCount > 0 && rewardEcpmTotal > 0) {
                    rewardLastSessionEcpm = rewardEcpmTotal / rewardEcpmCount;
                }
                EventParamBuilder eventBuilder = new EventParamBuilder();
                eventBuilder.putDouble("s_ad_fs_last_session_ecpm", insertLastSessionEcpm);
                eventBuilder.putDouble("s_ad_rv_last_session_ecpm", rewardLastSessionEcpm);
                eventBuilder.putInt("s_ad_fs_recently_session_imp", ConfigManager.getInstance().getIntConfig("local_insert_recently_session_imp", 0));
                eventBuilder.putInt("s_ad_rv_recently_session_imp", ConfigManager.getInstance().getIntConfig("local_reward_recently_session_imp", 0));
                // The stored values are read and sent before the resets below, so the event
                // carries the previous stored session.
                GlDataManager.thinking.eventTracking("s_ad_session_all", eventBuilder.build());
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("s_ad_session_all:").append(eventBuilder.build().toString());
                }
                // Resetting all six stored values to zero means each stored session is reported
                // once.
                AdConfigStore.getInstance().putInt("local_insert_recently_session_imp", 0);
                AdConfigStore.getInstance().putInt("local_reward_recently_session_imp", 0);
                AdConfigStore.getInstance().putInt("local_insert_last_session_ecmp_count", 0);
                AdConfigStore.getInstance().getMmkv().encode("local_insert_last_session_ecmp_total", 0d);
                AdConfigStore.getInstance().putInt("local_reward_last_session_ecmp_count", 0);
                AdConfigStore.getInstance().getMmkv().encode("local_reward_last_session_ecmp_total", 0d);

            } catch (Exception ignored) {
            }

        }
    }

    public static void recordEcpm(AdSdkSettings sdkSettings, String ecpmAdapterName) {
        if (reportLastSession) {
            try {
                if (StringUtils.isNotEmpty(ecpmAdapterName)) {
                    // Only an adapter name of exactly "max" with non-null settings counts; other
                    // ad types fall through both branches and are ignored.
                    if ("max".equals(ecpmAdapterName)
                            && sdkSettings != null) {
                        if (sdkSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                            insertEcpmCount ++;
                            // The ratio is scaled by 1000 before summing; e.g. a ratio of 0.002
                            // adds 2.0 to the total.
                            insertEcpmTotal += (sdkSettings.ratio * 1000);
                            // Count and total are written on every impression, and the same count
                            // is also stored as this session's impression number.
                            AdConfigStore.getInstance().putInt("local_insert_last_session_ecmp_count", insertEcpmCount);
                            AdConfigStore.getInstance().getMmkv().encode("local_insert_last_session_ecmp_total", insertEcpmTotal);
                            //本次session插屏曝光数
                            AdConfigStore.getInstance().putInt("local_insert_recently_session_imp", insertEcpmCount);
                            //插屏曝光次数 + ecpm总额 set
                            new StringBuilder().append("insertEcpmCount:").append(insertEcpmCount)
                                    .append(" ,insertEcpmTotal:").append(insertEcpmTotal);
                        } else if (sdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
                            rewardEcpmCount ++;
                            // Reward impressions use the same scaling under the reward keys; a
                            // ratio of 0.004 adds 4.0.
                            rewardEcpmTotal += (sdkSettings.ratio * 1000);
                            AdConfigStore.getInstance().putInt("local_reward_last_session_ecmp_count", rewardEcpmCount);
                            AdConfigStore.getInstance().getMmkv().encode("local_reward_last_session_ecmp_total", rewardEcpmTotal);
                            //本次session激励曝光数
                            AdConfigStore.getInstance().putInt("local_reward_recently_session_imp", rewardEcpmCount);
                            //激励曝光次数 + ecpm总额 set
                            new StringBuilder().append("rewardEcpmCount:").append(rewardEcpmCount)
                                    .append(" ,rewardEcpmTotal:").append(rewardEcpmTotal);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
