/*
 * Maps the ADQD4_25xx group keys of an A/B assignment to two static flags. It runs no action and
 * saves nothing; the flags are only set in memory by initData.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.json.JSONObject;

/**
 * 2025 年 3 月 10 日 准备全量 Applovin 的广告数据
 */
@Deprecated( since = "2025 年 3 月 10 日 准备全量 Applovin 的广告数据")
public class TalneTix25CollectApplovinInfoHelper extends HsAbtestBaseABHelper {

    @Deprecated( since = "2025 年 3 月 10 日 准备全量 Applovin 的广告数据")
    public static boolean isEnable25CollectApplovinInfo = false;

    @Deprecated( since = "2025 年 3 月 10 日 准备全量 Applovin 的广告数据")
    public static boolean isEnable;



    @Deprecated( since = "2025 年 3 月 10 日 准备全量 Applovin 的广告数据")
    private TalneTix25CollectApplovinInfoHelper() {
    }

    public static TalneTix25CollectApplovinInfoHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected void initData(String abKey, JSONObject abtValue) {
        try {
            // A null abKey, or a null abtValue for a 25xx key, throws before any assignment,
            // leaving both flags as they were.
            switch (abKey) {
                case "ADQD4_2501":
                case "ADQD4_2502":
                case "ADQD4_2503":
                case "ADQD4_2504":
                    isEnable25CollectApplovinInfo = abtValue.optBoolean("is_enable");
                    isEnable = true;
                    break;
                default:
                    isEnable25CollectApplovinInfo = false;
                    isEnable = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable;
    }

    @Override
    protected String setAbTestKey() {
        // TalneTix22GameEffectCloseAdVoice2Helper uses the same key. The 25xx case labels select
        // this helper's groups.
        return "ADQD4";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality25CollectApplovinInfoHelper";
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final TalneTix25CollectApplovinInfoHelper instance = new TalneTix25CollectApplovinInfoHelper();

        static TalneTix25CollectApplovinInfoHelper getInstance() {
            return instance;
        }
    }
}
