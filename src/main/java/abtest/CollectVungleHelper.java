/*
 * Records in static flags whether collection of Vungle and Unity info is enabled for the current
 * experiment layer. Layers ADQD4_3301 to ADQD4_3304 read "is_enable" and "is_unity_enable" and set
 * vungleEnabled, which isFeatureEnabled reports. Other layers clear enabled and vungleEnabled.
 */
package abtest;

import abbase.AbHelperBase;

import org.json.JSONObject;

public class CollectVungleHelper extends AbHelperBase {
    public static boolean enabled = false;
    /**
     * The default branch does not reset this flag, so a value set by an earlier live layer
     * survives a later switch to a non-live layer.
     */
    public static boolean unityEnabled = false;
    public static boolean vungleEnabled;

    private CollectVungleHelper() {
    }

    private static class InstanceHolder {
        private static final CollectVungleHelper INSTANCE = new CollectVungleHelper();

        static CollectVungleHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static CollectVungleHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return vungleEnabled;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQD4";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "ADQD4_3305";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality33CollectVungleHelper";
    }

    @Override
    protected void initData(String paramString, JSONObject paramJson) {
        try {
            switch (paramString){
                case "ADQD4_3301":
                case "ADQD4_3302":
                case "ADQD4_3303":
                case "ADQD4_3304":
                    enabled = paramJson.optBoolean("is_enable");
                    unityEnabled = paramJson.optBoolean("is_unity_enable");
                    // Marks that a live layer was applied, whatever value "is_enable" had just
                    // above.
                    vungleEnabled = true;
                    break;
                default:
                    enabled = false;
                    vungleEnabled = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("TalneTix33CollectVungleHelper: isEnable33CollectVungleInfo=");
        localStringBuilder.append(enabled);
        localStringBuilder.append("isEnable33CollectUnityInfo=");
        localStringBuilder.append(unityEnabled);
    }
}
