/*
 * Hands out a locally picked plan name at most once per enable. getOfflinePlan returns null unless
 * offlineEnabled is set, and it clears that flag and its saved copy before picking. pickLocalPlan
 * draws a number from 0 to 199. With 20 default configs, draws 0 to 19 return that entry and every
 * other draw returns plan_local_default.
 */
package app.ads.decision;

import com.zaldetec.juggle.common.utils.ConfigManager;

import app.decision.DecisionManager;
import app.push.decision.DefaultConfigs;

import java.util.Random;

import org.cocos2dx.javascript.model.push.PushManager;

public class OfflinePlan {
    private static boolean offlineEnabled;

    private static String pickLocalPlan() {
        try {
            Random r = new Random();
            int total = 200;
            int randomNum = r.nextInt(total);
            if (randomNum < DefaultConfigs.defaultConfigs.length) {
                return DefaultConfigs.defaultConfigs[randomNum];
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error79", e.getMessage());
        }
        return "plan_local_default";
    }

    public static String getOfflinePlan() {
        if (!offlineEnabled) {
            return null;
        }
        clearOfflineFlag();
        try {
            return pickLocalPlan();
        } catch (Exception e) {
            ConfigManager.getInstance().getMmkv().putString("key_decision_offline_data6", "");
            PushManager.trackPushResult("decision_error60", e.getMessage());
        }
        return null;
    }

    /**
     * Clears only the in-memory flag before DecisionManager loads its local plan.
     */
    public static void disableOffline() {
        offlineEnabled = false;
        DecisionManager.loadLocalPlan();
    }

    public static void clearOfflineFlag() {
        offlineEnabled = false;
        ConfigManager.getInstance().getMmkv().putBoolean("key_decision_offline_enable6", false);
    }
}
