/*
 * Reads the "is_open_i_mixin_r_report" A/B value once per process and stores a boolean in
 * VSPUtils. The boolean is true only for exactly "1"; null, empty or any other text stores false.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class BusinessReportCodeHelper {
    public static boolean isGetConfig = false;

    public static void getConfigFromDatatester() {
        if (!isGetConfig) {
            isGetConfig = true;
            String abTestConfig = DataTesterHelper.getStringAbTestConfig("is_open_i_mixin_r_report");
            AptLog.d("BusinessReportCodeHelper is_open_i_mixin_r_report-->" + abTestConfig);
            boolean isOpen = StringUtils.equals(abTestConfig, "1");
            VSPUtils.getInstance().putBoolean("is_open_i_mixin_r_report", isOpen);
        }
    }
}
