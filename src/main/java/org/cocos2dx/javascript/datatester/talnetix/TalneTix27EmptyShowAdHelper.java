/*
 * Maps an ADQA1 test group key to two static flags. isEnable becomes true only for the four keys
 * ADQA1_2701 to ADQA1_2704. isEnable27CollectApplovinInfo takes that group's "is_enable" config
 * value. Apart from setting these flags, the class has no side effects.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.json.JSONObject;

/**
 * 广告质量效果策略
 *
 * @description 删除该实验
 */
@Deprecated(since = "删除该实验")
public class TalneTix27EmptyShowAdHelper extends HsAbtestBaseABHelper {

    /**
     * 当前策略开关
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable27CollectApplovinInfo;

    /**
     * 是否命中当前实验分组
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable;

    /**
     * Private so the holder's INSTANCE is the only instance.
     */
    private TalneTix27EmptyShowAdHelper() {}

    /**
     * 获取 TalneTix27EmptyShowAdHelper 类的单一实例
     *
     * @return 返回 TalneTix27EmptyShowAdHelper 的单一实例
     */
    public static TalneTix27EmptyShowAdHelper getInstance() {
        return TalneTix27EmptyShowAdHelper.InstanceHolder.getInstance();
    }


    private static class InstanceHolder {
        /**
         * 静态加载
         */
        private static final TalneTix27EmptyShowAdHelper INSTANCE = new TalneTix27EmptyShowAdHelper();

        public static TalneTix27EmptyShowAdHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


    @Override
    protected boolean isFeatureEnabled() {
        // Reports group membership only; the strategy switch is isEnable27CollectApplovinInfo.
        return isEnable;
    }


    @Override
    protected void initData(String wayNumKey, JSONObject data) {
        try{
            boolean isMatchKey = false;
            // A null key makes the string switch throw; the catch then leaves both flags at their
            // previous values.
            switch (wayNumKey){
                case "ADQA1_2701":
                case "ADQA1_2702":
                case "ADQA1_2703":
                case "ADQA1_2704":
                    isMatchKey = true;
                    break;
                default:
                    break;
            }

            if (isMatchKey) {
                // Missing "is_enable" yields false. A null data throws here before isEnable is
                // set, so isEnable keeps its old value.
                isEnable27CollectApplovinInfo = data.optBoolean("is_enable");
                isEnable = true;
            } else {
                isEnable27CollectApplovinInfo = false;
                isEnable = false;
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        new StringBuilder().append("TalneTix27EmptyShowAdHelper: isEnable27CollectApplovinInfo=")
                .append(isEnable27CollectApplovinInfo);
    }


    @Override
    protected String setAbTestKey() {
        // Shares the ADQA1 test key with the other ADQA1 helpers, so a single ADQA1 group key is
        // matched by all of them.
        return "ADQA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality27EmptyShowAdHelper";
    }

}
