/*
 * Stores an ad info JSON object and a count through AdConfigStore when the ad info matches an
 * A/B-test check, and reads them back later. updateSaveAdInfoData decides whether to store or
 * clear. getSavedAdInfo and isUseSaveAdInfoData read the results. scheduleTask delivers the saved
 * json to a callback on BackgroundExecutor after 5 seconds. Only the most recently scheduled task
 * is held, so only that one can be cancelled.
 */
package ad.config;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.ads.util.RemoteFlags;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.StringUtils;

public class SavedAdInfo extends AbtestConfig {

    /**
     * Set by scheduleTask, and cleared by cancelScheduledTask or by the task itself when it starts
     * running.
     */
    private static ScheduledFuture<?> scheduledTask;
    public static void cancelScheduledTask() {
        try {
            if (scheduledTask != null) {
                // Passing false lets a task that has already started finish its callback; only a
                // task that has not yet run is stopped.
                scheduledTask.cancel(false);
                scheduledTask = null;
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    /**
     * Returns null when nothing is stored or when the stored text is not valid JSON.
     */
    public static JSONObject getSavedAdInfo() {
        try {
            String savedJson = AdConfigStore.getInstance().getString2("key_use_save_ad_info_json", "");
            if (StringUtils.isNotEmpty(savedJson)) {
                return new JSONObject(savedJson);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
        return null;
    }

    public static boolean isUseSaveAdInfoData() {
        // True only for a stored count above 0. updateSaveAdInfoData resets the count to 0 when
        // the ad info no longer matches.
        int intVal = AdConfigStore.getInstance().getIntConfig("key_use_save_ad_info_adwaynum", 0);
        boolean isUse = intVal > 0;
        return isUse;
    }

    private static void runScheduledTask(SaveAdInfoCallback saveAdInfoCallback) {
        // Clearing the field first means cancelScheduledTask does nothing from this point on. The
        // json is read when the task runs, so it reflects the latest update, not the one present
        // at scheduling time.
        scheduledTask = null;
        if (saveAdInfoCallback != null) {
            try {
                String savedJson = AdConfigStore.getInstance().getString2("key_use_save_ad_info_json", "");
                if (StringUtils.isNotEmpty(savedJson)) {
                    saveAdInfoCallback.onSaved(new JSONObject(savedJson));
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {

                }
            }
        }
    }

    /**
     * Returns true when either the interstitial or the reward block under "extra" passes its
     * RemoteFlags check, with interstitial tried first. A missing base or extra label is passed as
     * an empty string, and any exception returns false.
     */
    private static boolean hasExtraBusinessAbTest(JSONObject adInfoObj) {
        if (adInfoObj != null && adInfoObj.has("extra")) {
            try {
                JSONObject extraObj = adInfoObj.getJSONObject("extra");
                if (extraObj.has("abeach_is_extra_business_72031")) {
                    JSONObject interstitialBusiness = extraObj.getJSONObject("abeach_is_extra_business_72031");
                    if (interstitialBusiness.has("interstitial")) {
                        JSONObject interstitialObj = interstitialBusiness.getJSONObject("interstitial");
                        if (RemoteFlags.matchesFsExtra72031(interstitialObj.has("is_base_abtest") ? interstitialObj.getString("is_base_abtest") : "", interstitialObj.has("is_extra_abtest") ? interstitialObj.getString("is_extra_abtest") : "")) {
                            return true;
                        }
                    }
                }
                if (extraObj.has("abeach_rv_extra_business_72031")) {
                    JSONObject rewardBusiness = extraObj.getJSONObject("abeach_rv_extra_business_72031");
                    if (rewardBusiness.has("reward")) {
                        JSONObject rewardObj = rewardBusiness.getJSONObject("reward");
                        if (RemoteFlags.matchesRvExtra72031(rewardObj.has("rv_base_abtest") ? rewardObj.getString("rv_base_abtest") : "", rewardObj.has("rv_extra_abtest") ? rewardObj.getString("rv_extra_abtest") : "")) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                }
            }
        }
        return false;
    }

    public static void scheduleTask(final SaveAdInfoCallback saveAdInfoCallback) {
        // Hands the saved ad info to the callback after a 5 second delay
        scheduledTask = BackgroundExecutor.getInstance().schedule(new Runnable() {
            @Override
            public final void run() {
                SavedAdInfo.runScheduledTask(saveAdInfoCallback);
            }
        }, 5000L, TimeUnit.MILLISECONDS);
    }

    public interface SaveAdInfoCallback {
        void onSaved(JSONObject json);
    }

    public static void updateSaveAdInfoData(JSONObject adInfoObj, boolean isNeedReparseExtra) {
        if (adInfoObj != null) {
            try {
                int adwaynum = adInfoObj.optInt("adwaynum");
                int useSaveAdInfoAdwaynum = AdConfigStore.getInstance().getIntConfig("key_use_save_ad_info_adwaynum", 0);
                // The stored count was read before this reset. For example, with a stored 3, a
                // matching ad info carrying 9999 is reset to 0 and then stored as 9999. With 9999
                // already stored, the count is reset and stays at 0.
                if (adwaynum == 9999) {
                    AdConfigStore.getInstance().putInt("key_use_save_ad_info_adwaynum", 0);
                }
                new StringBuilder().append("updateSaveAdInfoData  adwaynum\uff1a").append(adwaynum)
                        .append("  useSaveAdInfoAdwaynum\uff1a").append(useSaveAdInfoAdwaynum).append(" isNeedReparseExtra:").append(isNeedReparseExtra);
                // When isNeedReparseExtra is true, the labels come from adInfoObj itself.
                // Otherwise the labels already held in AbtestConfig are used, and a match for
                // either interstitial or reward is enough.
                boolean isUseSaveAdInfo = isNeedReparseExtra ? hasExtraBusinessAbTest(adInfoObj) : RemoteFlags.matchesFsExtra72031(AbtestConfig.isBaseAbtest, AbtestConfig.isExtraAbtest) || RemoteFlags.matchesRvExtra72031(AbtestConfig.rvBaseAbtest, AbtestConfig.rvExtraAbtest);
                if (isUseSaveAdInfo) {
                    // The count keys are rewritten only when the count changed, but the json is
                    // saved on every match. For example, a stored 0 with adwaynum 4 sets both keys
                    // to 4.
                    if (adwaynum != useSaveAdInfoAdwaynum) {
                        AdConfigStore.getInstance().putInt("key_use_save_ad_info_adwaynum", adwaynum);
                        AdConfigStore.getInstance().putIntSafe("adwaynum", adwaynum);
                    }
                    AdConfigStore.getInstance().putString2("key_use_save_ad_info_json", adInfoObj.toString());
                } else {
                    // When there is no match, a positive count is reset to 0 and "adwaynum"
                    // receives the current value. The saved json stays in the store, but
                    // isUseSaveAdInfoData now returns false.
                    if (useSaveAdInfoAdwaynum > 0) {
                        AdConfigStore.getInstance().putInt("key_use_save_ad_info_adwaynum", 0);
                        AdConfigStore.getInstance().putIntSafe("adwaynum", adwaynum);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
