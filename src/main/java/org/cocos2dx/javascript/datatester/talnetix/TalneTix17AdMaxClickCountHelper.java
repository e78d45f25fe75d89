/*
 * Runs an A/B-tested ad intervention that closes the ad page once the user's click count on it
 * reaches a configured maximum. initData reads the variant and the maximum, enables the feature
 * and initialises TalneTixManager, keeping its context. showAdPage records the ad, resets the
 * counter and reports the ad to the base class. Each clickAd call on a non-whitelisted ad
 * increments the counter and triggers the inherited close once the limit is reached, at most once
 * per shown ad.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.zaldetec.juggle.common.utils.JsonBuilder;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * @Description 广告投放，用于访问AdQuality SDK 广告干预场景
 */
@Deprecated(since = "其他原因，终止上线")
public class TalneTix17AdMaxClickCountHelper extends HsAbtestBaseABHelper {
    /**
     * Static switch set by initData. It gates only the reporting in showAdPage; clickAd does not
     * read it.
     */
    @Deprecated(since = "其他原因，终止上线")
    public static boolean isEnable17AdMaxClickCount;
    /**
     * Read from "is_enable" and forwarded as the third argument of the inherited closeAdActivity.
     */
    @Deprecated(since = "其他原因，终止上线")
    public boolean isEnable = false;

    /**
     * The initial 9 is replaced by the configured "ad_max_click_count", or 0 when that key is
     * absent, whenever an enabled variant is applied.
     */
    public long adCloseMaxClickCount = 9;//广告关闭点击的最大次数，达到该上限需干预。

    /**
     * Clicks on the current ad, zeroed per page by resetClickCount.
     */
    private int clickedAdCount;
    private Context mContext;
    private WAdConfig currentAdConfig;

    /**
     * Once-per-page guard set when the close is triggered and cleared in resetClickCount.
     */
    private boolean isFinishAdActivity = false;

    private TalneTix17AdMaxClickCountHelper() {
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;

        TalneTixManager.getInstance().init(context);
    }

    /**
     * Resets both the counter and the guard together, so a new ad can be closed again.
     */
    private void resetClickCount() {
        clickedAdCount = 0;
        isFinishAdActivity = false;
    }

    /**
     * The check is inclusive. Example: with adCloseMaxClickCount 3, clicks one and two pass and
     * the third triggers the close. With 0, the first click closes.
     */
    public void clickAd() {
        if (isInWhite(currentAdConfig)) {
            return;
        }
        clickedAdCount++;

        String sb = "TalneTix17AdMaxClickCountHelper clickAd: clickedAdCount=" + clickedAdCount;
        // Further clicks after the close still raise the counter but do nothing else.
        if (!isFinishAdActivity) {
            if (clickedAdCount >= adCloseMaxClickCount) {
                isFinishAdActivity = true;

                sb = "TalneTix17AdMaxClickCountHelper clickAd: clickedAdCount=" + clickedAdCount + ", closeAdActivity().";
                closeAdActivity(mContext, currentAdConfig, isEnable, TalneTix17AdMaxClickCountHelper.class);
            }
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject value) {
        try {
            switch (wayNumKey) {
                case "ADQC3_1701":
                case "ADQC3_1702":
                case "ADQC3_1703":
                case "ADQC3_1704":
                case "ADQC3_1705": {
                    isEnable17AdMaxClickCount = true;
                    isEnable = value.optBoolean("is_enable");
                    adCloseMaxClickCount = value.optLong("ad_max_click_count", 0);
                    String sb = "TalneTix17AdMaxClickCountHelper " +
                            "wayNumKey=" + wayNumKey +
                            ", isEnable=" + isEnable +
                            ", adCloseMaxClickCount=" + adCloseMaxClickCount;
                } break;

                // Other variants switch the feature off. The last parsed click maximum stays in
                // its field.
                default:
                    isEnable17AdMaxClickCount = false;
                    isEnable = false;
                    break;
            }

            // Initialisation also stores mContext, which clickAd later passes to the close call.
            if (isEnable17AdMaxClickCount) {
                Context context = Cocos2dxActivity.getContext();

                if (context != null) {
                    init(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInWhite(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            return TalneTixManager.getInstance().isInWhiteList(wAdConfig.networkName);
        }
        return true;
    }

    /**
     * The counter is reset before the whitelist check, so each new ad, even a whitelisted or null
     * one, starts from zero. Base-class reporting happens only when enabled and the config is
     * non-null.
     */
    public void showAdPage(WAdConfig wAdConfig) {
        currentAdConfig = wAdConfig;

        resetClickCount();

        if (isInWhite(currentAdConfig)) {
            return;
        }

        if (isEnable17AdMaxClickCount) {
            if (wAdConfig != null) {
                JsonBuilder builder = AdJsonBuilder.getJsonBuilder(currentAdConfig);
                onAdQInterveneAllReady(builder);
            }
        }
    }

    @Override
    protected String setAbTestKey() {
        // Prefix shared by the five variant keys accepted in initData.
        return "ADQC3";
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix17AdMaxClickCountHelper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable17AdMaxClickCount;
    }

    /**
     * Returns the one instance created lazily on first use through the holder class.
     */
    public static TalneTix17AdMaxClickCountHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 单例模式=内部类的方式
     */
    private static class SingletonHolder {
        private final static TalneTix17AdMaxClickCountHelper instance = new TalneTix17AdMaxClickCountHelper();

        public static TalneTix17AdMaxClickCountHelper get() {
            return instance;
        }
    }
}
