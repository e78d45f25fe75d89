/*
 * Persists incoming ad info through AppConfig and later replays it to a callback. updateSaveAdInfo
 * stores the JSON and its adwaynum marker while either ExtraVariant 6828 check passes, and clears
 * the marker otherwise. hasSavedAdInfo reads that marker and getSaveAdInfo rebuilds the JSON.
 * scheduleSaveAdInfoTask queues a read delayed by 3000 ms, and cancelPendingClear cancels it
 * through the shared pendingClearTask handle.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.AppConfig;

import config.variant.ExtraVariant;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SavedAdInfoCache extends AbtestConfig {
    /**
     * Holds only the most recent schedule; a second schedule overwrites the handle, so
     * cancelPendingClear can no longer reach the first task.
     */
    private static ScheduledFuture<?> pendingClearTask = null;

    /**
     * 更新保存的广告信息
     */
    public static void updateSaveAdInfo(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            int adwayNum = adInfo.optInt("adwaynum");
            int savedAdwayNum = AppConfig.getInstance().getInt("key_use_save_ad_info_adwaynum", 0);
            // savedAdwayNum was read before this reset, so the branch below compares with the old
            // value. Example: with saved 9999, incoming 9999 and a variant on, the marker is left
            // at 0.
            if (adwayNum == 9999) {
                AppConfig.getInstance().putInt("key_use_save_ad_info_adwaynum", 0);
            }

            if (ExtraVariant.isInterExtra6828() || ExtraVariant.isRewardExtra6828()) {
                if (adwayNum != savedAdwayNum) {
                    AppConfig.getInstance().putInt("key_use_save_ad_info_adwaynum", adwayNum);
                    AppConfig.getInstance().saveInt("adwaynum", adwayNum);
                }
                AppConfig.getInstance().putString("key_use_save_ad_info_json", adInfo.toString());
            } else if (savedAdwayNum > 0) {
                AppConfig.getInstance().putInt("key_use_save_ad_info_adwaynum", 0);
                AppConfig.getInstance().saveInt("adwaynum", adwayNum);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 获取保存的广告信息
     */
    public static JSONObject getSaveAdInfo() {
        try {
            String text = AppConfig.getInstance().getString("key_use_save_ad_info_json", "");
            if (StringUtils.isNotEmpty(text)) {
                return new JSONObject(text);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 是否有保存的广告信息
     */
    public static boolean hasSavedAdInfo() {
        int useSave = AppConfig.getInstance().getInt("key_use_save_ad_info_adwaynum", 0);
        return useSave > 0;
    }

    /**
     * 3 秒后把保存的广告信息回调给 callback
     */
    public static void scheduleSaveAdInfoTask(SaveAdInfoCallback callback) {
        pendingClearTask = ThreadPoolUtils.getInstance().schedule(() -> runSavedAdInfoTask(callback), 3000, TimeUnit.MILLISECONDS);
    }


    /**
     * 定时任务：读取保存的广告信息并回调
     */
    private static void runSavedAdInfoTask(SaveAdInfoCallback callback) {
        pendingClearTask = null;
        try {
            if (callback != null) {
                // The JSON is read when the task runs, not when it is scheduled, so an update made
                // within the 3 s delay is what the callback receives.
                String saveAdInfoJson = AppConfig.getInstance().getString("key_use_save_ad_info_json", "");
                if (StringUtils.isNotEmpty(saveAdInfoJson)) {
                    callback.onAdInfoParsed(new JSONObject(saveAdInfoJson));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 取消尚未执行的定时任务
     */
    public static void cancelPendingClear() {
        try {
            if (pendingClearTask != null) {
                // false lets a task that has already started finish.
                pendingClearTask.cancel(false);
                pendingClearTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 保存广告信息回调接口
     */
    public interface SaveAdInfoCallback {
        void onAdInfoParsed(JSONObject adInfo);
    }
}
