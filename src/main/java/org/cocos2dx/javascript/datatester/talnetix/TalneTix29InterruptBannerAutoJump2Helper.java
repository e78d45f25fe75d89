/*
 * Maps an ADQA1 test group key to static flags and a whitelist. Keys ADQA1_2901 to ADQA1_2904 set
 * isEnable, read the strategy switch from "is_enable" and reload sWhiteList from "s_white_list".
 * Any other key clears both flags but keeps the existing whitelist. The list is separate from the
 * identically named lists in the other helpers.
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
 * @deprecated 下线改实验，使用最新的 30 期实验。
 */
@Deprecated(since = "下线改实验，使用最新的 30 期实验。")
public class TalneTix29InterruptBannerAutoJump2Helper extends HsAbtestBaseABHelper {

    /**
     * 是否命中当前实验分组
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable;

    /**
     * 当前策略开关
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable29InterruptBannerAutoJump;

    /**
     * Public mutable list rebuilt only when a matching key arrives; non-matching keys leave older
     * entries in place.
     */
    public static List<String> sWhiteList = new ArrayList<>();

    private TalneTix29InterruptBannerAutoJump2Helper() {}

    /**
     * 获取 TalneTix29InterruptBannerAutoJump2Helper 类的单一实例
     *
     * @return 返回 TalneTix29InterruptBannerAutoJump2Helper 的单一实例
     */
    public static TalneTix29InterruptBannerAutoJump2Helper getInstance() {
        return TalneTix29InterruptBannerAutoJump2Helper.InstanceHolder.getInstance();
    }

    /**
     * Clears, then copies each non-empty string from the array; for example ["x", "", "y"] becomes
     * [x, y]. Errors are caught here, so initData still sets isEnable afterwards.
     */
    private static void getWhiteListData(JSONObject data) {
        try {
            JSONArray paramArray = data.optJSONArray("s_white_list");
            // Null is handled because the public field can be reassigned from elsewhere.
            if (sWhiteList == null) {
                sWhiteList = new ArrayList<>();
            } else {
                sWhiteList.clear();
            }
            // An absent or non-array value leaves the list empty after the clear.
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
        private static final TalneTix29InterruptBannerAutoJump2Helper INSTANCE = new TalneTix29InterruptBannerAutoJump2Helper();

        public static TalneTix29InterruptBannerAutoJump2Helper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


    @Override
    protected boolean isFeatureEnabled() {
        // Group membership, independent of the "is_enable" value.
        return isEnable;
    }


    @Override
    protected void initData(String wayNumKey, JSONObject data) {
        try{
            boolean isMatchKey = false;
            // A null key throws at this switch, and the catch keeps the flags unchanged.
            switch (wayNumKey){
                case "ADQA1_2901":
                case "ADQA1_2902":
                case "ADQA1_2903":
                case "ADQA1_2904":
                    isMatchKey = true;
                    break;
                default:
                    break;
            }

            if (isMatchKey) {
                // Missing "is_enable" gives false, but the group flag is still set true on the
                // lines after it.
                isEnable29InterruptBannerAutoJump = data.optBoolean("is_enable");
                getWhiteListData(data);
                isEnable = true;
            } else {
                isEnable29InterruptBannerAutoJump = false;
                isEnable = false;
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        new StringBuilder().append("TalneTix29InterruptBannerAutoJump2Helper: isEnable28InterruptBannerAutoJump=")
                .append(isEnable29InterruptBannerAutoJump);
    }


    @Override
    protected String setAbTestKey() {
        // Same ADQA1 test key as the 26 and 27 helpers, so one ADQA1 key is offered to every one
        // of them.
        return "ADQA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality29InterruptBannerAutoJump2Helper";
    }


}
