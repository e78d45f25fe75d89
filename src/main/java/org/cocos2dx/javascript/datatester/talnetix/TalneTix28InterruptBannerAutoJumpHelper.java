/*
 * Maps an ADQC3 test group key to static flags and a whitelist. Keys ADQC3_2801 to ADQC3_2804 set
 * isEnable, take the strategy switch from "is_enable" and reload sWhiteList from "s_white_list".
 * Any other key clears both flags but leaves the whitelist as it was.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告质量效果策略：广告条自动跳转拦截实验
 * @deprecated 实验策略有问题，需要重新开
 */
@Deprecated(since = "实验策略有问题，需要重新开")
public class TalneTix28InterruptBannerAutoJumpHelper extends HsAbtestBaseABHelper {

    /**
     * 是否命中当前实验分组
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable;
    /**
     * 当前策略开关
     */
    @Deprecated(since = "实验策略有问题，需要重新开")
    public static boolean isEnable28InterruptBannerAutoJump;

    /**
     * Public mutable list filled only by a matching initData. A later non-matching key does not
     * empty it.
     */
    public static List<String> sWhiteList = new ArrayList<>();

    private TalneTix28InterruptBannerAutoJumpHelper() {}

    /**
     * 获取 TalneTix28InterruptBannerAutoJumpHelper 类的单一实例
     *
     * @return 返回 TalneTix28InterruptBannerAutoJumpHelper 的单一实例
     */
    public static TalneTix28InterruptBannerAutoJumpHelper getInstance() {
        return TalneTix28InterruptBannerAutoJumpHelper.InstanceHolder.getInstance();
    }

    /**
     * Rebuilds sWhiteList in place from the array, keeping only non-empty strings; for example
     * ["a", "", "b"] gives [a, b]. An exception partway through leaves the entries added so far.
     */
    private static void getWhiteListData(JSONObject data) {
        try {
            JSONArray paramArray = data.optJSONArray("s_white_list");
            // Recreated if null, because the public field can be reassigned from outside.
            if (sWhiteList == null) {
                sWhiteList = new ArrayList<>();
            } else {
                // Clearing first stops repeated calls from adding the same entries again.
                sWhiteList.clear();
            }
            // A missing or non-array "s_white_list" leaves the list empty after the clear.
            if (paramArray != null) {
                for (int i = 0; i < paramArray.length(); i++) {
                    String text = paramArray.getString(i);
                    if (!TextUtils.isEmpty(text)) {
                        sWhiteList.add(text);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    private static class InstanceHolder {
        /**
         * 静态加载
         */
        private static final TalneTix28InterruptBannerAutoJumpHelper INSTANCE = new TalneTix28InterruptBannerAutoJumpHelper();

        public static TalneTix28InterruptBannerAutoJumpHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


    @Override
    protected boolean isFeatureEnabled() {
        // True only for the four matched keys, regardless of the "is_enable" value.
        return isEnable;
    }


    @Override
    protected void initData(String wayNumKey, JSONObject data) {
        try{
            boolean isMatchKey = false;
            // A null key throws here and is caught, so the flags keep their previous values.
            switch (wayNumKey){
                case "ADQC3_2801":
                case "ADQC3_2802":
                case "ADQC3_2803":
                case "ADQC3_2804":
                    isMatchKey = true;
                    break;
                default:
                    break;
            }

            if (isMatchKey) {
                isEnable28InterruptBannerAutoJump = data.optBoolean("is_enable");
                // Loaded after the switch and before isEnable, so the whitelist is ready by the
                // time the group flag turns true.
                getWhiteListData(data);
                isEnable = true;
            } else {
                isEnable28InterruptBannerAutoJump = false;
                isEnable = false;
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        new StringBuilder().append("TalneTix28InterruptBannerAutoJumpHelper: isEnable28InterruptBannerAutoJump=")
                .append(isEnable28InterruptBannerAutoJump);
    }


    @Override
    protected String setAbTestKey() {
        // The ADQC3 test key, not the ADQA1 key used by the neighbouring helpers.
        return "ADQC3";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality28InterruptBannerAutoJumpHelper";
    }


}
