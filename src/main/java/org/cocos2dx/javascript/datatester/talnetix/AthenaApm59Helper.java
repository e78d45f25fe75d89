/*
 * Turns the group read for the OPTB2 test into the saved Athena APM switch. initData receives the
 * group name and its JSON. For one of the listed groups it stores that JSON's is_enable value
 * through TalneTixFirstInit, and for any other group it stores false. The remaining overrides only
 * give the base class its test key, type name and waynum key, and isFeatureEnabled is fixed at
 * false. One shared instance comes from the holder class.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.json.JSONObject;

/**
 * Maps groups OPTB2_5901 to OPTB2_5910, read under s_opt_waynum, to the Athena APM switch saved by
 * TalneTixFirstInit.
 */
public class AthenaApm59Helper extends HsAbtestBaseABHelper {

    private AthenaApm59Helper(){
    }

    public static AthenaApm59Helper getInstance() {
        return AthenaApm59Helper.InstanceHolder.get();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTB2";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AthenaApm59Helper";
    }

    @Override
    protected String getWayNumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            switch (wayNumKey) {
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
                    // optBoolean yields false when is_enable is missing or not a boolean, so a
                    // listed group without the field turns the switch off.
                    boolean isGoSwd = abtestJsonObj.optBoolean("is_enable");
                    TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(isGoSwd);
                    break;
                default:
                    TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建一个单例
    private static class InstanceHolder {
        private static final AthenaApm59Helper instance = new AthenaApm59Helper();

        static AthenaApm59Helper get() {
            return instance;
        }
    }

}
