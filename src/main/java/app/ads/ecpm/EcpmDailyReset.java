/*
 * Clears stored interstitial or rewarded eCPM values for the second and third ad-unit ids when a
 * server response sets is_first to 1, and also clears the matching shown flag. Both methods take
 * the same path. They return early on a null response or adUnits, on adUnits without a comma, or
 * when is_first is absent. Otherwise they split adUnits and write 0.0 under keys built from
 * AdConfigStore's priority score. Any exception is swallowed, so callers get no sign of failure.
 */
package app.ads.ecpm;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.json.JSONObject;

public class EcpmDailyReset {
    /**
     * is_first 为 1 时重置广告位 ids[1]、ids[2] 的插屏ecpm数据
     */
    public static void resetInterEcpmIfCrossDay(JSONObject response, String adUnits) {
        try {
            // Requiring a comma means a single id is never split, and a missing is_first exits
            // before optInt is reached.
            if (response == null || adUnits == null || !adUnits.contains(",") || !response.has("is_first")) {
                return;
            }
            int isFirst = response.optInt("is_first", 0);
            String text = "resetInterLastShowEcpmIfCrossDay==> isFirst:" + isFirst;
            if (isFirst == 1) {
                String[] idArray = adUnits.split(",");
                // For example, "a,b,c" splits into three parts, so ids b and c are reset; "a,b"
                // has only two parts and nothing is written.
                if (idArray.length >= 3) {
                    String idsText = "adUnits:" + adUnits + ",ids[1]:" + idArray[1] + ",ids[2]:" + idArray[2];
                    // The key is the priority score concatenated with the id, so a score of 3 and
                    // id "b" give "3b"; the shown flag below is keyed by the score alone.
                    AdConfigStore.saveInterEcpm(AdConfigStore.getInstance().getPriorityScore() + idArray[1], 0.0);
                    AdConfigStore.saveInterEcpm(AdConfigStore.getInstance().getPriorityScore() + idArray[2], 0.0);
                    AdConfigStore.setInterShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), false);
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * is_first 为 1 时重置广告位 ids[1]、ids[2] 的激励ecpm数据
     */
    public static void resetRewardEcpmIfCrossDay(JSONObject response, String adUnits) {
        try {
            if (response == null || adUnits == null || !adUnits.contains(",") || !response.has("is_first")) {
                return;
            }
            int isFirst = response.optInt("is_first", 0);
            String text = "resetRewardLastShowEcpmIfCrossDayByAdUnits==> isFirst:" + isFirst;
            if (isFirst == 1) {
                String[] idArray = adUnits.split(",");
                if (idArray.length >= 3) {
                    String idsText = "adUnits:" + adUnits + ",ids[1]:" + idArray[1] + ",ids[2]:" + idArray[2];
                    // Uses the same key scheme as the interstitial reset, but writes to the
                    // rewarded store.
                    AdConfigStore.saveRewardEcpm(AdConfigStore.getInstance().getPriorityScore() + idArray[1], 0.0);
                    AdConfigStore.saveRewardEcpm(AdConfigStore.getInstance().getPriorityScore() + idArray[2], 0.0);
                    AdConfigStore.setRewardShown(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), false);
                }
            }
        } catch (Exception ignore) {

        }
    }
}
