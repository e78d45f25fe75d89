package ads.cut;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 切量策略工厂类
 * <p>
 * 根据类型返回相应的策略实现
 * </p>
 */
public final class StrategyFactory {

    /**
     * 根据类型获取对应的策略
     * 
     * @param type 策略类型
     *            <ul>
     *            <li>"block_session_control" - 使用 SessionControl 切量策略</li>
     *            <li>其他任意值 - 使用 ECPM 切量策略</li>
     *            </ul>
     * @return 对应的策略实例
     */
    @NonNull
    public static SessionRequest forType(String type) {
        // 如果 type 为 "block_session_control"，使用 SessionControl 切量策略
        if (TextUtils.equals(type, "block_session_control")) {
            // Only an exact match selects the session strategy. Null, a different case or any
            // other value falls back to ECPM.
            return SessionCutStrategy.getInstance();
        }

        // 默认返回 ECPM 切量策略
        return EcpmCutStrategy.getInstance();
    }
}
