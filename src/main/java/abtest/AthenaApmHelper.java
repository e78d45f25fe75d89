/*
 * Maps this helper's experiment layer onto TalneTixController's APM switch. The ten layers
 * OPTB2_5901 through OPTB2_5910 take the switch value from the layer's "is_enable" flag. Any other
 * layer, including the placeholder OPTB2_5911, turns APM off. The single instance keeps no state
 * of its own.
 */
package abtest;

import app.norrelia.TalneTixController;
import org.json.JSONObject;
import abbase.AbHelperBase;

public class AthenaApmHelper extends AbHelperBase {
    private AthenaApmHelper() {
    }

    private static class InstanceHolder {
        private static final AthenaApmHelper INSTANCE = new AthenaApmHelper();

        static AthenaApmHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static AthenaApmHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected void initData(String abTestLayer, JSONObject paramJson) {
        try {
            // A null layer name throws in the switch. The catch only prints the trace, so the APM
            // switch keeps its previous value.
            switch (abTestLayer){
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
                    // optBoolean gives false when "is_enable" is missing or cannot be read as a
                    // boolean, so such a group switches APM off.
                    boolean is_enable = paramJson.optBoolean("is_enable");
                    TalneTixController.getInstance2().setApmSwitchOn(is_enable);
                    break;
                default:
                    TalneTixController.getInstance2().setApmSwitchOn(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setAbTestKey() {
        return "OPTB2";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTB2_5911";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AthenaApm59Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }
}
