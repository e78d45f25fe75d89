/*
 * Copies the A/B value under "ab_code_num" into VSPUtils storage once per process. When the stored
 * value is neither empty nor "n", it is also reported as user properties through
 * GlDataManager.thinking. The isGetConfig flag makes every later call return at once, so the first
 * call settles the value for the session.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class AbCodeHelper {
    /**
     * Set before any work is done, so a call whose reporting throws is still not repeated.
     */
    public static boolean isGetConfig = false;

    /**
     * 同步 ab_code_num 到本地，并设置用户属性
     */
    public static void getConfigFromDatatester() {
        if (!isGetConfig) {
            isGetConfig = true;

            String localAbCodeNum = VSPUtils.getInstance().getAbCodeNum();

            String abCodeNum = DataTesterHelper.getStringAbTestConfig("ab_code_num");

            AptLog.d("AbCodeHelper abCodeNum-->" + abCodeNum);

            // A missing value counts as empty, so the comparison below replaces any stored code
            // with "" and reporting is then skipped.
            if (abCodeNum == null) {
                abCodeNum = "";
            }

            if (!abCodeNum.equals(localAbCodeNum)) {
                VSPUtils.getInstance().setAbCodeNum(abCodeNum);
                localAbCodeNum = abCodeNum;
            }

            try {
                // Empty and "n" both mean there is nothing to report, but storage has already been
                // brought in line above.
                if (TextUtils.isEmpty(localAbCodeNum) || "n".equals(localAbCodeNum)) {
                    return;
                }

                GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                        .putArray("s_ab_code_num_list", new String[]{localAbCodeNum})
                        .builder());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_ab_code_num", localAbCodeNum);
                GlDataManager.thinking.user_set(jsonObject);
                AptLog.d("AbCodeHelper 设置用户属性-->" + localAbCodeNum);
            } catch (Exception e) {

            }
        }
    }

}
