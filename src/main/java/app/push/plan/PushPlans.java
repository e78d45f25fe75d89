/*
 * Creates new instances of the two push plans in a fixed order; reloadPlans registers them in that
 * order, which is the order dispatchAll tries them.
 */
package app.push.plan;

import org.cocos2dx.javascript.model.push.ActiveUser3Push;
import org.cocos2dx.javascript.model.push.TodayRecallPush;

/**
 * 推送方案集合
 * 存储所有可用的推送方案实例
 */
public class PushPlans {

    /**
     * 创建所有推送方案实例
     *
     * @return 推送方案数组
     */
    public static BasePushPlan[] createPlans() {
        return new BasePushPlan[]{
                new ActiveUser3Push(),
                new TodayRecallPush()
        };
    }
}
