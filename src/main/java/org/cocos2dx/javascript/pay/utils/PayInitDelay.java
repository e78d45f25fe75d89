/*
 * Assigns each install one of three payment-init delays (0, 5 or 10 seconds) and keeps it in MMKV
 * under a fixed key. The first call picks the group and every later call reads back the same
 * value; -1 marks that nothing is stored yet.
 */
package org.cocos2dx.javascript.pay.utils;

import com.zaldetec.juggle.common.utils.VSPUtils;

public class PayInitDelay {

    private static final String SP_KEY = "sp_key_pay_init_delay";
    private static final int NUMBER_OF_GROUPS = 3; // 将用户分为3组：0,1,2，对应0秒、5秒、10秒

    public static int getDelaySeconds() {

        // 检查是否已经有延迟时间的值
        int savedDelaySeconds = VSPUtils.getInstance().getMMKV().getInt(SP_KEY, -1);
        if (savedDelaySeconds != -1) {
            return savedDelaySeconds;
        }

        // 如果没有值，生成新的延迟时间
        int delaySeconds;
        // The clock's millisecond value mod 3 picks the group, e.g. 1001 ms gives 2 and so 10
        // seconds.
        int group = (int) (System.currentTimeMillis() % NUMBER_OF_GROUPS);  // 简单的随机分组

        switch (group) {
            case 0:
                delaySeconds = 0;  // 第一组延迟0秒
                break;
            case 1:
                delaySeconds = 5;  // 第二组延迟5秒
                break;
            case 2:
                delaySeconds = 10;  // 第三组延迟10秒
                break;
            default:
                delaySeconds = 10;  // 默认延迟10秒
                break;
        }

        // 将生成的延迟时间保存到 MMKV 中
        VSPUtils.getInstance().getMMKV().putInt(SP_KEY, delaySeconds);

        return delaySeconds;
    }
}
