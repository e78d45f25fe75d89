/*
 * Holds the current ad plan in two static slots, activeConfig and the volatile remoteConfig, and
 * answers lookups about it for the ad loading code: which PlanItem applies to a side, which ad
 * unit ID to use per ad type, whether a side preloads, and which display kind it uses. Most
 * lookups share one precedence: overrideItem first, then leftItem for the primary side or
 * rightItem for the secondary side. A PlanItem's invert flag decides whether primary-side IDs and
 * type matches come from the item or from remoteConfig. It also keeps a rolling per-type eCPM
 * history of up to ten values, stored in MMKV as JSON array strings.
 */
package app.ads.decision;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import app.decision.DecisionManager;
import app.push.decision.AdSlots;
import app.push.decision.DecisionConfig;
import app.push.decision.PlanItem;

import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;

public class AdConfig2 {
    /**
     * Null means no plan is loaded. Most lookups below check it first and then return null, "" or
     * false.
     */
    public static AdSlots activeConfig;
    /**
     * Supplies primary-side ad IDs and type matches when the plan item's invert flag is non-zero.
     * It is volatile, so a value written by one thread is seen by readers without locking.
     */
    public static volatile DecisionConfig remoteConfig;

    /**
     * Appends ecpm to the stored history for adType 1 (key_ecpm_interstitial) or 2
     * (key_ecpm_reward). For any other type the history read is empty and nothing is written back.
     * Failures are reported as decision_error58 and are not thrown.
     */
    public static void saveEcpm(int adType, double ecpm) {
        JSONArray arr = getEcpmHistory(adType);
        try {
            if (arr.length() >= 10) {
                // 移除第一个
                JSONArray newArr = new JSONArray();
                for (int i = 1; i < arr.length(); i++) {
                    newArr.put(arr.get(i));
                }
                arr = newArr;
            }
            // Example: with ten stored values [a..j], index 0 is dropped first, giving [b..j,
            // ecpm], so the list stays at ten.
            arr.put(ecpm);
            if (adType == 1) {
                ConfigManager.getInstance().getMmkv().putString("key_ecpm_interstitial", arr.toString());
            } else if (adType == 2) {
                ConfigManager.getInstance().getMmkv().putString("key_ecpm_reward", arr.toString());
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error58",e.getMessage());
        }

    }

    /**
     * Returns the fallback item without the override/left/right precedence used elsewhere. It does
     * not null-check activeConfig, so callers should check hasConfig first.
     */
    public static PlanItem getPrimaryConfig(){
        return activeConfig.fallbackItem;
    }

    /**
     * The override wins whatever the side. Otherwise the side picks leftItem (primary) or
     * rightItem (secondary), and that item may itself be null.
     */
    public static PlanItem getActiveConfig(boolean isPrimary) {
        if (activeConfig == null) return null;
        if (activeConfig.overrideItem != null) return activeConfig.overrideItem;
        if (isPrimary) {
            return activeConfig.leftItem;
        } else {
            return activeConfig.rightItem;
        }
    }

    /**
     * Same precedence, but ignoring side: the first non-null of override, left and right.
     * AdManager uses it as the plan-wide item for its showCount and invert checks.
     */
    public static PlanItem getFirstConfig() {
        if (activeConfig == null) return null;
        if (activeConfig.overrideItem != null) return activeConfig.overrideItem;
        if (activeConfig.leftItem != null) return activeConfig.leftItem;
        if (activeConfig.rightItem != null) return activeConfig.rightItem;
        return null;
    }

    /**
     * Delegates to AdSlots.getAltValue. An exception is reported as decision_error50 and becomes
     * "", the same result as having no config.
     */
    public static String getConfigName(boolean isPrimary) {
        try {
            if (activeConfig == null) return "";
            return activeConfig.getAltValue(isPrimary);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error50", e.getMessage());
            return "";
        }
    }

    /**
     * A type other than 1 or 2, a missing value or an unparsable string all yield a new empty
     * array, so callers never receive null. A parse failure is also reported as decision_error59.
     */
    public static JSONArray getEcpmHistory(int adType) {
        String value = null;
        if (adType == 1) {
            value = ConfigManager.getInstance().getMmkv().getString("key_ecpm_interstitial", "");
        } else if (adType == 2) {
            value = ConfigManager.getInstance().getMmkv().getString("key_ecpm_reward", "");
        }
        if (TextUtils.isEmpty(value)) {
            return new JSONArray();
        }
        JSONArray array = null;
        try {
            array = new JSONArray(value);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error59",e.getMessage());
        }
        return array == null ? new JSONArray() : array;
    }

    /**
     * With a config whose invert is 0, the primary side returns channel for type 1 and platform
     * otherwise, and the secondary side returns region or version. Otherwise, including when
     * config is null, the primary side asks remoteConfig.getValue(adType), while the secondary
     * side still uses region or version but only for exactly 1 or 2. Example: invert=0,
     * isPrimary=true, adType=2 returns platform. "" means no ID, and AdManager then builds no
     * wrapper.
     */
    public static String getAdId(int adType, boolean isPrimary) {
        try {
            PlanItem config = getActiveConfig(isPrimary);
            if (config != null && config.invert == 0) {
                if (isPrimary) {
                    if (adType == 1) {
                        return config.channel;
                    } else {
                        return config.platform;
                    }
                } else {
                    if (adType == 1) {
                        return config.region;
                    } else {
                        return config.version;
                    }
                }
            }else{
                if (isPrimary){
                    if (remoteConfig != null){
                        return remoteConfig.getValue(adType);
                    }
                }else{
                    if (config!=null && adType == 1){
                        return config.region;
                    }
                    if (config!=null && adType == 2){
                        return config.version;
                    }
                }
            }
            return "";
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error82", e.getMessage());
            return "";
        }
    }

    /**
     * False while remoteConfig is unset; otherwise its isEnabled flag decides.
     */
    public static boolean isRemoteConfigReady(){
        if (remoteConfig != null){
            return remoteConfig.isEnabled();
        }else{
            return false;
        }
    }

    /**
     * True only when a plan with a fallback item exists, which is the guard that getPrimaryConfig
     * needs.
     */
    public static boolean hasConfig() {
        return activeConfig != null && activeConfig.fallbackItem != null;
    }

    /**
     * Preload mode is clickCount == 1 on the item chosen by the override/left/right precedence.
     * AdManager uses it to decide whether a NO_FILL error on the primary interstitial marks it as
     * no-fill.
     */
    public static boolean isInterstitialPreload(boolean isPrimary){
        if (activeConfig == null) return false;
        if (activeConfig.overrideItem!=null){
            return activeConfig.overrideItem.clickCount == 1;
        }
        if (isPrimary && activeConfig.leftItem!=null){
            return activeConfig.leftItem.clickCount == 1;
        }
        if (!isPrimary && activeConfig.rightItem!=null){
            return activeConfig.rightItem.clickCount == 1;
        }
        return false;
    }

    /**
     * Dynamic means impressionCount 2 or 3 on the item that getActiveConfig picks. Example: 3
     * gives true, while 1 gives false and is reported by isStaticType instead.
     */
    public static boolean isDynamicType(boolean isPrimary) {
        if (activeConfig == null) return false;
        PlanItem config = getActiveConfig(isPrimary);
        if (config != null) {
            return config.impressionCount == 2 || config.impressionCount == 3;
        }
        if (isPrimary && activeConfig.leftItem != null) {
            return activeConfig.leftItem.impressionCount == 2 || activeConfig.leftItem.impressionCount == 3;
        }
        if (!isPrimary && activeConfig.rightItem != null) {
            return activeConfig.rightItem.impressionCount == 2 || activeConfig.rightItem.impressionCount == 3;
        }
        return false;
    }

    /**
     * Counterpart of isDynamicType: true only for impressionCount 1, so 0 or any value above 3 is
     * neither static nor dynamic.
     */
    public static boolean isStaticType(boolean isPrimary) {
        if (activeConfig == null) return false;
        PlanItem config = getActiveConfig(isPrimary);
        if (config != null) {
            return config.impressionCount == 1;
        }
        if (isPrimary && activeConfig.leftItem != null) {
            return activeConfig.leftItem.impressionCount == 1;
        }
        if (!isPrimary && activeConfig.rightItem != null) {
            return activeConfig.rightItem.impressionCount == 1;
        }
        return false;
    }

    /**
     * The per-side decision comes from DecisionManager, not from activeConfig. When it exists with
     * invert 0, its hitCount must equal targetAdType. Otherwise the primary side defers to
     * remoteConfig.containsItem, which can match both types, and the secondary side compares
     * hitCount of the item from getActiveConfig. An exception is reported as decision_error26 and
     * counts as no match.
     */
    public static boolean matchesAdType(int targetAdType, boolean isPrimarySide) {
        try {
            PlanItem decision = DecisionManager.getDecision(isPrimarySide);
            if (decision !=null && decision.invert == 0){
                return decision.hitCount == targetAdType;
            }else{
                if (isPrimarySide){
                    if (remoteConfig != null){
                        return remoteConfig.containsItem(targetAdType);
                    }
                }else{
                    PlanItem config = getActiveConfig(isPrimarySide);
                    if (config !=null && config.hitCount == targetAdType){
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error26", e.getMessage());
            return false;
        }
    }

}
