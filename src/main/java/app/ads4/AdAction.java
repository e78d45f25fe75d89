/*
 * Enumerates the ad lifecycle events: load success and failure, impression and its error, click,
 * reward, close and revenue. Each constant carries a short lowercase name, returned by
 * getActionName, and a map of extra parameters.
 */
package app.ads4;

import java.util.Map;

/**
 * 广告行为枚举
 */
public enum AdAction {

    /**
     * 广告加载完成
     */
    AD_ACTION_AD_LOADED("loaded"),
    /**
     * 广告加载失败
     */
    AD_ACTION_AD_LOAD_ERROR("load_error"),
    /**
     * 广告展示出错
     */
    AD_ACTION_IMPRESSION_ERROR("impression_error"),
    /**
     * 广告展示
     */
    AD_ACTION_IMPRESSION("impression"),
    /**
     * 广告点击
     */
    AD_ACTION_CLICKED("clicked"),
    /**
     * 获得奖励
     */
    AD_ACTION_REWARDED("rewarded"),
    /**
     * 关闭广告
     */
    AD_ACTION_CLOSED("closed"),
    /**
     * 广告收益
     */
    AD_ACTION_REVENUE("revenue");

    /**
     * 广告行为名称
     */
    private final String mActionName;
    /**
     * 附加参数
     */
    private Map<String, Object> mExtras;

    AdAction(String actionName) {
        mActionName = actionName;
    }

    public String getActionName() {
        return mActionName;
    }

    /**
     * Enum constants are single shared instances, so whatever this map holds is seen by every user
     * of the same constant.
     */
    public Map<String, Object> getExtraParams() {
        return mExtras;
    }

}
