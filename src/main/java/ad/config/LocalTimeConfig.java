/*
 * Holds hour ranges for interstitial and rewarded ads, taken from a JSON config, and answers
 * whether the device's current hour falls inside one of them. parseExtraLocalTime fills the base
 * string and slot list for each kind, and the two check methods read them. A check returns true
 * only when the stored base string equals a fixed key and some range contains the current hour.
 * Every other case, including an exception, gives false. The fields are static and shared by all
 * callers, with no locking between parsing and checking.
 */
package ad.config;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class LocalTimeConfig extends AbtestConfig {
    /**
     * Set from base_abeach in the config. While it does not match the key, the interstitial check
     * returns false whatever slots are stored.
     */
    private static String interstitialAbBase = "";
    private static String rewardAbBase = "";
    /**
     * Public and static, so any code may read or swap it. The checks tolerate it being null or
     * holding null entries.
     */
    public static List<LocalTimeRange> interLocalTimeSlots = new ArrayList<>();  // 插屏本地完整时间段实际数据
    public static List<LocalTimeRange> rewardLocalTimeSlots = new ArrayList<>(); //激励本地完整时间段实际数据

    /**
     * Hour of day, 0 to 23, from a calendar in the device's default time zone, so the same config
     * matches different absolute times on devices in different zones.
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 判断 当前是否在本地插屏时间段内
     */
    public static boolean isInterstitialInLocalTime() {
        try {
            boolean isEachTrue = StringUtils.isEqual("fs85018us", interstitialAbBase);
            if (isEachTrue) {
                // A matching key with no parsed slots means no hour qualifies.
                if (interLocalTimeSlots == null || interLocalTimeSlots.isEmpty()) {
                    return false;
                }
                int currentHour = getCurrentHour();
                // 遍历每个时间段
                for (LocalTimeRange range : interLocalTimeSlots) {
                    if (range != null) {
                        // Both ends are inclusive and compared as whole hours: a range of 8 to 12
                        // matches from 8:00 until 12:59. A range whose start exceeds its end, such
                        // as 22 to 2, matches no hour.
                        if (currentHour >= range.startHour && currentHour <= range.endHour) {
                            return true;
                        }
                    }
                }
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("isInterInLocalTimeByExtra sInterstitialAbEach ：").append(interstitialAbBase)
                            .append(",not Config");
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断 当前是否在本地激励时间段内
     */
    public static boolean isRewardInLocalTime() {
        try {
            // Same check as the interstitial one, run against its own key, base string and slot
            // list.
            boolean isEachTrue = StringUtils.isEqual("rv85018us", rewardAbBase);
            if (isEachTrue) {
                if (rewardLocalTimeSlots == null || rewardLocalTimeSlots.isEmpty()) {
                    return false;
                }
                int currentHour = getCurrentHour();
                // 遍历每个时间段
                for (LocalTimeRange range : rewardLocalTimeSlots) {
                    if (range != null) {
                        if (currentHour >= range.startHour && currentHour <= range.endHour) {
                            return true;
                        }
                    }
                }
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("isRewardInLocalTimeByExtra sRewardAbEach ：").append(rewardAbBase)
                            .append(",not Config");
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 解析extra返回的 本地时间段数据
     */
    public static void parseExtraLocalTime(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // Without this top-level object nothing is updated, so both kinds keep their
                // earlier base strings and slots.
                JSONObject mExtraLocalTime = jsonObject.optJSONObject("extra_local_hour_time_85018");
                if (mExtraLocalTime != null) {
                    JSONObject mInterstitial = mExtraLocalTime.optJSONObject("interstitial");
                    if (mInterstitial != null) {
                        // optString gives a default instead of throwing when base_abeach is
                        // absent, so a block without it overwrites the earlier base string rather
                        // than keeping it.
                        interstitialAbBase = mInterstitial.optString("base_abeach");
                        // Without time_slot the earlier slots stay. With a time_slot that is not
                        // an array, optJSONArray yields null and the list is cleared to empty.
                        if (mInterstitial.has("time_slot")) {
                            JSONArray mInterTimeSlotArray = mInterstitial.optJSONArray("time_slot");
                            // Slots replace the existing list, so parsing the same config twice
                            // leaves one copy of every entry.
                            parseInterLocalTimeSlot(mInterTimeSlotArray);// 解析插屏时间段
                        }
                    }
                    JSONObject mReward = mExtraLocalTime.optJSONObject("reward");
                    if (mReward != null) {
                        rewardAbBase = mReward.optString("base_abeach");
                        if (mReward.has("time_slot")) {
                            JSONArray mRewardTimeSlotArray = mReward.optJSONArray("time_slot");
                            parseRewardLocalTimeSlot(mRewardTimeSlotArray);// 解析激励时间段
                        }
                    }
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("ExtraBusinessHelperBy85018-parExtraLocalTime()   插屏-abtest:")
                        .append(interstitialAbBase).append("| 激励-abtest:").append(rewardAbBase);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("ExtraBusinessHelperBy85018-parExtraLocalTime()   解析异常,e")
                        .append(e.getMessage());
            }
        }
    }

    /**
     * 解析插屏本地时间段数据
     */
    private static void parseInterLocalTimeSlot(JSONArray timeSlotArray) {
        try {
            // A new list is assigned before reading rather than the old one being cleared, so an
            // empty or null array leaves no slots.
            interLocalTimeSlots = new ArrayList<>();
            if (timeSlotArray != null && timeSlotArray.length() > 0) {
                for (int i = 0; i < timeSlotArray.length(); i++) {
                    JSONObject timeObject = timeSlotArray.optJSONObject(i);
                    if (timeObject != null) {
                        // A slot missing start_hour or end_hour gets 0 for that field. For
                        // example, an entry with only end_hour 5 gives the range 0 to 5, which
                        // matches hours 0 through 5.
                        int startHour = timeObject.optInt("start_hour");
                        int endHour = timeObject.optInt("end_hour");
                        LocalTimeRange range = new LocalTimeRange(startHour, endHour);
                        if (interLocalTimeSlots == null) {
                            interLocalTimeSlots = new ArrayList<>();
                        }
                        interLocalTimeSlots.add(range);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析激励本地时间段数据
     */
    private static void parseRewardLocalTimeSlot(JSONArray timeSlotArray) {
        try {
            rewardLocalTimeSlots = new ArrayList<>();
            if (timeSlotArray != null && timeSlotArray.length() > 0) {
                for (int i = 0; i < timeSlotArray.length(); i++) {
                    JSONObject timeObject = timeSlotArray.optJSONObject(i);
                    if (timeObject != null) {
                        int startHour = timeObject.optInt("start_hour");
                        int endHour = timeObject.optInt("end_hour");
                        LocalTimeRange range = new LocalTimeRange(startHour, endHour);
                        if (rewardLocalTimeSlots == null) {
                            rewardLocalTimeSlots = new ArrayList<>();
                        }
                        rewardLocalTimeSlots.add(range);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plain mutable hour pair. Values are stored without range or order checks.
     */
    public static class LocalTimeRange {
        public int startHour; // 开始小时（如8表示8:00）
        /**
         * HOUR_OF_DAY never exceeds 23, so an end of 24 matches the same hours as 23.
         */
        public int endHour;   // 结束小时（如24表示24:00）

        public LocalTimeRange(int startHour, int endHour) {
            this.startHour = startHour;
            this.endHour = endHour;
        }

        @NonNull
        @Override
        public String toString() {
            return "localTimeRange:【" + "startHour:" + startHour + ", endHour:" + endHour + '】';
        }
    }
}
