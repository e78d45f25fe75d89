/*
 * Reports whether the total RAM figure in DeviceUtils is above 0 and below 4, so 0 or a negative
 * value counts as out of range.
 */
package app.ads.util;

import com.zaldetec.juggle.common.utils.AdFlags;
import org.cocos2dx.javascript.DeviceUtils;

/**
 * 内存容量检查工具类。
 * <p>
 * 用于判断设备内存大小是否在不同档位，控制广告策略开关。
 * </p>
 */
public class MemoryChecker {

    /**
     * 判断设备内存是否位于不同档位区间。
     *
     * @return 是否符合当前档位要求
     */
    public static boolean isMemoryInRange() {
        double memorySize = DeviceUtils.RAMTotalValueG;
        return memorySize < 4 && memorySize > 0;
    }

}
