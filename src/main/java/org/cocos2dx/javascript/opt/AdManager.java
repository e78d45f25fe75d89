/*
 * Static gatekeeper deciding whether reward and interstitial ads may load or show, delegating each
 * decision to MemoryAdManager and counting attempts and blocks per ad type in shared volatile
 * fields. Every block is reported as an "s_ad_block_apm" event with both counts and the last
 * computed memory usage. It also keeps a cached memory verdict and a delayed trim-level reading.
 */
package org.cocos2dx.javascript.opt;

import android.os.SystemClock;

import androidx.startup.StartUp2Trace;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUtil;
import org.cocos2dx.javascript.datatester.Performance41th2Helper;
import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.cocos2dx.javascript.performance.MemoryAdManager;
import org.json.JSONObject;

public class AdManager {

    static volatile long checkTime;
    static volatile boolean checkShow = true;
    private static volatile long levelTimes;
    private static volatile int levelTrimMemory;
    private static volatile int bannerLoadCount;
    private static volatile int bannerNotLoadCount;
    private static volatile int rewardLoadCount;
    private static volatile int rewardNotLoadCount;
    private static volatile int interstitialLoadCount;
    private static volatile int interstitialNotLoadCount;
    private static volatile int rewardShowCount;
    private static volatile int rewardNotShowCount;
    private static volatile int interstitialShowCount;
    private static volatile int interstitialNotShowCount;
    private static volatile float percent;

    /**
     * While checkTime is 0 the cached verdict (initially true) is returned unchanged; otherwise it
     * is re-evaluated only after more than 10 s. A trim level of 0 allows ads; any other level
     * blocks them once usage reaches Performance41th2Helper.memoryRate. Resetting checkTime starts
     * the next 10 s window.
     */
    public static boolean checkMemory() {
        if (checkTime != 0 && SystemClock.elapsedRealtime() - checkTime > 10 * 1000) {
            boolean check = true;
            if (AdManager.getLevelTrimMemory() == 0) {
                check = true;
            } else if (AdManager.getMemoryUsageRate() >= Performance41th2Helper.memoryRate) {
                check = false;
            } else {
                check = true;
            }
            checkShow = check;
            checkTime = SystemClock.elapsedRealtime();
        }
        return checkShow;
    }


    public static boolean isBannerNotLoad() {
        return false;
    }

    /**
     * Like the other three load and show checks, the run counter rises on every call and the block
     * counter only on a block, before recordBlock reports both.
     */
    public static boolean isRewardLoad() {
        rewardLoadCount++;
        boolean showByAdType = isShowByAdType("reward");
        boolean check;
        if (showByAdType) {
            check = true;
        } else {
            rewardNotLoadCount++;
            check = false;
            recordBlock("isRewardLoad",rewardLoadCount,rewardNotLoadCount);
        }

        return check;
    }

    public static boolean isInterstitialLoad() {
        interstitialLoadCount++;
        boolean showByAdType = isShowByAdType("inter");
        boolean check;
        if (showByAdType) {
            check = true;
        } else {
            interstitialNotLoadCount++;
            check = false;
            recordBlock("isInterstitialLoad",interstitialLoadCount,interstitialNotLoadCount);
        }
        return check;
    }

    public static boolean isRewardShow() {
        rewardShowCount++;
        boolean showByAdType = isShowByAdType("reward");
        boolean check;
        if (showByAdType) {
            check = true;
        } else {
            rewardNotShowCount++;
            check = false;
            recordBlock("isRewardNotShow",rewardShowCount,rewardNotShowCount);

        }
        return check;
    }

    public static boolean isInterstitialShow() {
        interstitialShowCount++;
        boolean showByAdType = isShowByAdType("inter");
        boolean check;
        if (showByAdType) {
            check = true;
        } else {
            interstitialNotShowCount++;
            check = false;
            recordBlock("isInterstitialNotShow",interstitialShowCount,interstitialNotShowCount);
        }
        return check;
    }



    /**
     * Returns true whenever MemoryAdManager is not intercepting; while it is, "inter" selects the
     * interstitial decision and any other string the reward decision.
     */
    public static boolean isShowByAdType(String adType) {
        boolean showAd = true;
        if (MemoryAdManager.shouldIntercept()) {
            if (StringUtils.equals("inter",adType)){
                showAd = MemoryAdManager.shouldShowInterstitialAd();
            } else {
                showAd = MemoryAdManager.shouldShowRewardAd();
            }
        }
        return showAd;
    }

    /**
     * Usage is (total - available) / total * 100, e.g. 8000 total and 2000 available gives 75.0.
     * The unrounded value is kept in percent for recordBlock; the return is rounded to four
     * decimals.
     */
    public static float getMemoryUsageRate(){
        long total = CheckConfigHelper.getRAMTotalValue(AppUtil.getApplication());
        long available = CheckConfigHelper.getRAMAvailValue(AppUtil.getApplication());
        percent =  ((float)(total - available) / total) * 100;
        // 返回保留四位小数的值，percent 本身不取整
        return (float) Math.round(percent *10000) / 10000;
    }

    /**
     * Reports the stored level only once more than 60 s have passed since setLevelTrimMemory, and
     * 0 before that or if never set. Example: level 15 set at 100 s reads 0 at 130 s and 15 at 161
     * s.
     */
    public static long getLevelTrimMemory() {
        if (levelTimes != 0 && SystemClock.elapsedRealtime() - levelTimes > 60 * 1000){
            return levelTrimMemory;
        } else {
            return 0;
        }
    }

    public static void setLevelTrimMemory(int level) {
        levelTimes = SystemClock.elapsedRealtime();
        levelTrimMemory = level;
    }

    /**
     * Requires AppActivity.s_optimize_userwaynum to be non-null, since equals is called on it. For
     * the three listed variants it logs an "opt_offline" catch event when StartUp2Trace reports
     * the AppLovin init provider's onCreate as not taken over.
     */
    public static void checkOPTisOffline(){
        if (AppActivity.s_optimize_userwaynum.equals("line8") ||
                AppActivity.s_optimize_userwaynum.equals("lowos6") ||
        AppActivity.s_optimize_userwaynum.equals("lowram")) {
            if (!StartUp2Trace.isTakeover("com/applovin/sdk/AppLovinInitProvider.onCreate()Z")) {
                JsonBuilder eventJson = new JsonBuilder();
                eventJson.put("s_stage", "opt_offline");
                eventJson.put("s_catch_msg", "4322");
                eventJson.put("s_catch_code", "5280");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", eventJson.builder());
            }
        }


    }

    /**
     * memory_percent is the last value stored by getMemoryUsageRate, or 0 if it has never run; any
     * exception is caught and printed so it never reaches the ad check.
     */
    public static void recordBlock(String block_type,int run_count,int block_count){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("block_type",block_type);
            jsonObject.put("run_count", run_count);
            jsonObject.put("block_count", block_count);
            jsonObject.put("memory_rate", Performance41th2Helper.memoryRate);
            jsonObject.put("memory_percent", percent);
            GlDataManager.thinking.eventTracking("s_ad_block_apm", jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
