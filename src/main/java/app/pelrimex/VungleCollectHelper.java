/*
 * Singleton A/B helper for the ADQD4 experiment that publishes two collection switches and a
 * configured marker as static fields. Groups ADQD4_3301 to ADQD4_3304 set isEnableVungle and
 * isEnableUnity from is_enable and is_unity_enable, and mark isConfigured.
 */
package app.pelrimex;

import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;

public class VungleCollectHelper extends AdQBaseAbHelper {
    public static boolean isEnableVungle = false;
    public static boolean isEnableUnity = false;
    public static boolean isConfigured = false;

    private VungleCollectHelper() {
    }

    public static VungleCollectHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "ADQD4";
    }

    @Override
    protected String getExcludedWaynum() {
        return "ADQD4_3305";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            switch (key) {
                case "ADQD4_3301":
                case "ADQD4_3302":
                case "ADQD4_3303":
                case "ADQD4_3304":
                    isEnableVungle = config.optBoolean("is_enable");
                    // optBoolean gives false for a missing field, so each switch defaults to off
                    // on its own.
                    isEnableUnity = config.optBoolean("is_unity_enable");
                    isConfigured = true;
                    break;

                default:
                    // Only isEnableVungle and isConfigured are cleared here; isEnableUnity keeps
                    // whatever an earlier matching load set.
                    isEnableVungle = false;
                    isConfigured = false;

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("TalneTix33CollectVungleHelper: isEnable33CollectVungleInfo=").append(isEnableVungle)
                .append("isEnable33CollectUnityInfo=").append(isEnableUnity);
    }

    @Override
    protected String getKeyTypeName() {
        return "AdQuality33CollectVungleHelper";
    }

    private static class InstanceHolder {
        private static VungleCollectHelper getInstance() {
            return INSTANCE;
        }
        private static final VungleCollectHelper INSTANCE = new VungleCollectHelper();
    }
}
