/*
 * Tracks whether the firebase_remoteconfig experiment switches a feature on for this user.
 * getConfigFromDataTester saves the config's open value under sp_open_remote_config_ab. While the
 * exposure flag is still 0, it also appends that value to the user's sdkconfignum list. open()
 * reads the saved string back. Unlike the other helpers, this class has no base class and no isP5
 * branch.
 */
package org.cocos2dx.javascript.datatester;

import android.util.Log;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptRemoteConfigABHelper {
    private static final String OPT_AB_KEY_RM = "firebase_remoteconfig";
    private static final String OPT_WAY_NUM = "open";
    private static final String SP_KEY_OPEN_RM_AB = "sp_open_remote_config_ab";
    private static final String EXPOSURE_KEY = "isExposureRemoteConfig";

    private OptRemoteConfigABHelper() {
    }

    private static class InstanceHolder {
        private static final OptRemoteConfigABHelper instance = new OptRemoteConfigABHelper();
    }

    public static OptRemoteConfigABHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void getConfigFromDataTester() {
        try {
            JSONObject abJson = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_RM);
            if (abJson == null || abJson.length() == 0) {
                return;
            }
            if (abJson.has(OPT_WAY_NUM)) {
                // optString turns a boolean true into the text true, which is what open() checks
                // for. An empty value is still saved, so open() then returns false.
                String optWayNum = abJson.optString(OPT_WAY_NUM, "");
                VSPUtils.getInstance().putString(SP_KEY_OPEN_RM_AB, optWayNum);
                if (!StringUtils.equals("", optWayNum)) {
                    String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY, "0");
                    if (StringUtils.equals("0", isNeedExposure)) {
                        // The flag is set before the append and independently of it. If the append
                        // fails after the flag is 1, it is not tried again.
                        JSONObject jsonObject = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_RM);
                        if (jsonObject.has(OPT_WAY_NUM)) {
                            VSPUtils.getInstance().putString(EXPOSURE_KEY, "1");
                        }
                        try {
                            // For example, true becomes [true] and is appended as
                            // {"sdkconfignum":[true]}.
                            String userIDArray = "[" + optWayNum + "]";
                            JSONArray userArray = new JSONArray(userIDArray);
                            JSONObject jsonId = new JSONObject();
                            jsonId.put("sdkconfignum", userArray);
                            GlDataManager.thinking.user_uniqAppend(jsonId);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }


    public boolean open() {
        // Only the exact string true counts. When nothing is saved, the default false applies.
        return "true".equals(VSPUtils.getInstance().getString(SP_KEY_OPEN_RM_AB, "false"));
    }
}
