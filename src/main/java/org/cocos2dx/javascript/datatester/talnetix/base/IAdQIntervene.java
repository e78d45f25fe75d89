/*
 * Three callbacks an ad-quality intervention helper implements, for when it is switched on, ready
 * to act, and finished.
 */
package org.cocos2dx.javascript.datatester.talnetix.base;

import com.zaldetec.juggle.common.utils.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public interface IAdQIntervene {
    //开启了功能了
    void onAdQInterveneOpen(@NotNull JsonBuilder jsonBuilder);
    //介入点代码的到了准备执行命令
    void onAdQInterveneAllReady(@NotNull JsonBuilder jsonBuilder);
    //干预功能执行完成
    void onAdQInterveneExecuteFinish(@NotNull JsonBuilder jsonBuilder, boolean isEnableDelayTime);
}
