/*
 * Singleton A/B helper for the OPTB2 experiment that turns the loaded group into an on/off switch
 * and saves it through AdSoundManager.saveApmSwitch. Groups OPTB2_5901 to OPTB2_5910 take the
 * switch from the config's is_enable field; any other key saves false.
 */
package app.pelrimex;

import org.json.JSONObject;

import ad.bannerjump.AdSoundManager;
import app.abtest.AdQBaseAbHelper;

public class ApmFlagHelper extends AdQBaseAbHelper {
    private ApmFlagHelper() {
    }

    public static ApmFlagHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "OPTB2";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTB2_5911";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            boolean isEnableApmClassName = false;
            switch (key) {
                case "OPTB2_5901":
                case "OPTB2_5902":
                case "OPTB2_5903":
                case "OPTB2_5904":
                case "OPTB2_5905":
                case "OPTB2_5906":
                case "OPTB2_5907":
                case "OPTB2_5908":
                case "OPTB2_5909":
                case "OPTB2_5910":
                    // optBoolean yields false when is_enable is missing, so a listed group without
                    // that field still saves false.
                    isEnableApmClassName = config.optBoolean("is_enable");
                    break;
                default:
                    isEnableApmClassName = false;
                    break;
            }
            // This runs for every key, not only hits, so each load overwrites the saved switch.
            AdSoundManager.getInstance().saveApmSwitch(isEnableApmClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "AthenaApm59Helper";
    }

    private static class InstanceHolder {
        private static ApmFlagHelper getInstance() {
            return INSTANCE;
        }
        private static final ApmFlagHelper INSTANCE = new ApmFlagHelper();
    }
}
