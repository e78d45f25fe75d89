/*
 * Maps an ADQB2 test group key to static flags and a whitelist. Keys ADQB2_3001 to ADQB2_3004 set
 * isEnable, take the strategy switch from "is_enable" and rebuild sWhiteList from "s_white_list".
 * Any other key turns both flags off but does not touch the list.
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
 */
public class TalneTix30InterruptBannerAutoJump3Helper extends HsAbtestBaseABHelper {

    /**
     * 是否命中当前实验分组
     */
    public static boolean isEnable;

    /**
     * 当前策略开关
     */
    public static boolean isEnable30InterruptBannerAutoJump3;

    /**
     * Filled only by a matching initData; stale entries stay after a non-matching key.
     */
    public static List<String> sWhiteList = new ArrayList<>();

    private TalneTix30InterruptBannerAutoJump3Helper() {}

    /**
     * 获取 TalneTix30InterruptBannerAutoJump3Helper 类的单一实例
     *
     * @return 返回 TalneTix30InterruptBannerAutoJump3Helper 的单一实例
     */
    public static TalneTix30InterruptBannerAutoJump3Helper getInstance() {
        return TalneTix30InterruptBannerAutoJump3Helper.InstanceHolder.getInstance();
    }

    /**
     * Empties the list, then adds each non-empty array string in order; ["p", "", "q"] becomes [p,
     * q]. A failure partway through is caught and leaves a partial list.
     */
    private static void getWhiteListData(JSONObject data) {
        try {
            JSONArray paramArray = data.optJSONArray("s_white_list");
            // The public field may have been set to null elsewhere, so it is rebuilt rather than
            // cleared.
            if (sWhiteList == null) {
                sWhiteList = new ArrayList<>();
            } else {
                sWhiteList.clear();
            }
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
        private static final TalneTix30InterruptBannerAutoJump3Helper INSTANCE = new TalneTix30InterruptBannerAutoJump3Helper();

        public static TalneTix30InterruptBannerAutoJump3Helper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


    @Override
    protected boolean isFeatureEnabled() {
        // True for the four matched keys even when "is_enable" is false.
        return isEnable;
    }


    @Override
    protected void initData(String wayNumKey, JSONObject data) {
        try{
            boolean isMatchKey = false;
            // A null key throws at the string switch; the catch leaves the previous flag values.
            switch (wayNumKey){
                case "ADQB2_3001":
                case "ADQB2_3002":
                case "ADQB2_3003":
                case "ADQB2_3004":
                    isMatchKey = true;
                    break;
                default:
                    break;
            }

            if (isMatchKey) {
                isEnable30InterruptBannerAutoJump3 = data.optBoolean("is_enable");
                // Loaded before isEnable is set, so the list is already filled when group
                // membership becomes true.
                getWhiteListData(data);
                isEnable = true;
            } else {
                isEnable30InterruptBannerAutoJump3 = false;
                isEnable = false;
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        new StringBuilder().append("TalneTix30InterruptBannerAutoJump3Helper: isEnable30InterruptBannerAutoJump3=")
                .append(isEnable30InterruptBannerAutoJump3);
    }


    @Override
    protected String setAbTestKey() {
        // The ADQB2 test key, which differs from the other helpers' keys, so only ADQB2 group keys
        // reach this helper.
        return "ADQB2";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality30InterruptBannerAutoJump3Helper";
    }


}
