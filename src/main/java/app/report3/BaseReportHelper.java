package app.report3;

import strategy.ConfigFlags;

/**
 * 报表功能基类
 * 提供报表开关等通用功能
 */
abstract class BaseReportHelper {

    /**
     * 检查报表功能是否开启
     * 
     * @return true-开启, false-关闭
     */
    public static boolean isReportEnabled() {
        // This is the single gate checked by every reporter that extends this class.
        return ConfigFlags.isEnabled();
    }
}
