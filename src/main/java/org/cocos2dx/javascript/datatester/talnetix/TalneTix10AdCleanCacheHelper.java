/*
 * Maps an experiment group key to a static switch for ad cache cleaning and, for some groups,
 * starts the ad quality manager and later reports cache data. initData is the entry point: "1001"
 * and "1004" only set the switch, "1002" and "1003" also read is_enable_clean and call init when a
 * Cocos2dx context exists, and any other key clears both switches. init schedules one task on the
 * shared thread pool to run 5 seconds later.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.datatester.talnetix.base.AdQBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * desc   : 平台广告清除缓存实验
 */
@Deprecated(since = "2024年09月24日 停掉该实验")
public class TalneTix10AdCleanCacheHelper extends AdQBaseABHelper {

    @Override
    protected String setAbTestKey() {
        return "s_adq_1001";
    }

    /**
     * 是否开启自动清理缓存
     */
    @Deprecated(since = "2024年09月24日 停掉该实验")
    public static boolean isEnableAdCleanCache = false;

    /**
     * 清除状态，取自配置项 is_enable_clean
     */
    @Deprecated
    private static boolean isEnableCleanStatus = false;

    private final String TAG_LAST_CLEAN_AD_CACHE_TIME = "tag_last_clean_ad_cache_time";

    /**
     * 一天的毫秒值
     */
    private final long INTERVAL_TIME = 24 * 60 * 60 * 1000L;

    /**
     * The JVM initializes this holder only on the first getInstance call, so the single instance
     * is built lazily and once, under class-init locking.
     */
    private static class InstanceHolder {
        private final static TalneTix10AdCleanCacheHelper instance = new TalneTix10AdCleanCacheHelper();
    }

    public static TalneTix10AdCleanCacheHelper getInstance() {
        return TalneTix10AdCleanCacheHelper.InstanceHolder.instance;
    }

    private TalneTix10AdCleanCacheHelper() {
    }

    /**
     * 延迟5秒获取广告缓存信息并上报清理缓存事件
     */
    private void init(Context context, String wayNumKey) {
        TalneTixManager manager = TalneTixManager.getInstance();
        manager.init(context);
        // Always true when reached from initData, since the "1002"/"1003" branch sets it just
        // before calling init.
        if (isEnableAdCleanCache) {
            // Runs on a pool thread, not the caller's; cache info is read before the clean event
            // is uploaded.
            ThreadPoolUtils.getInstance().schedule(() -> {
                manager.getAdCacheInfo(context);
                manager.uploadCleanAdCacheEvent();
            }, 5L, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObj) {
        //1. 只开启清理缓存
        //2. 开启清理缓存，并读取清理状态
        switch (wayNumKey) {
            case "1001":
            case "1004":
                isEnableAdCleanCache = true;
                break;
            case "1002":
            case "1003":
                isEnableAdCleanCache = true;
                // optBoolean gives false when is_enable_clean is absent.
                isEnableCleanStatus = jsonObj.optBoolean("is_enable_clean");
                new StringBuilder().append("TalneTix10AdCleanCacheHelper wayNumKey=").append(wayNumKey)
                        .append(", isEnableAdCleanCache=").append(isEnableAdCleanCache);
                Context context = Cocos2dxActivity.getContext();
                // With no context the switch stays true but nothing is scheduled.
                if (context != null) {
                    init(context, wayNumKey);
                }
                break;
            default:
                // Resetting both keeps an unknown key from leaving an earlier group's switches on.
                isEnableAdCleanCache = false;
                isEnableCleanStatus = false;
                break;
        }
    }


    @Override
    protected String getCurrentTypeName() {
        return TalneTix10AdCleanCacheHelper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnableAdCleanCache;
    }

}
