/*
 * Detects bursts of ad clicks. collectHighClickCount records the click counter from
 * TalneTixManager, and 2 seconds later, on the ThreadPoolUtils scheduler, reads it again. When the
 * difference reaches MAX_CLICK_COUNT_THRESHOLD it uploads an ADQ_AD_HIGH_CLICK event with the
 * counts, timestamps and ad identifiers. isCountDownStartForClick blocks a second window while one
 * is pending. After a window finishes, isContinueStatistics stays false, so nothing more is
 * measured until reset() is called.
 */
package org.cocos2dx.javascript.ad;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;

import java.util.concurrent.TimeUnit;

/**
 * @des: 广告点击高频统计
 */
public class AdHighClickManager {

    public final static long MAX_CLICK_COUNT_THRESHOLD = 5; // 点击次数阈值

    public volatile boolean isCountDownStartForClick = false; // 是否已启动倒计时

    public volatile boolean isContinueStatistics = true; // 是否继续统计（统计一次后需 reset）

    /**
     * This field is written on the caller's thread and read by the scheduled task, which subtracts
     * it from the later counter.
     */
    public int startClickCount = 0;

    private AdHighClickManager() {
    }

    public static AdHighClickManager getInstance() {
        return AdHighClickHolder.get();
    }

    public void collectHighClickCount(WAdConfig adConfig) {
        if (!isContinueStatistics) return;
        if (isCountDownStartForClick || adConfig == null) return;
        isCountDownStartForClick = true;
        startClickCount = TalneTixManager.getInstance().getAdCurrentClicks();
        final long startClickTimestamp = System.currentTimeMillis();
        ThreadPoolUtils.getInstance().schedule(() -> {
            int endClickCount = TalneTixManager.getInstance().getAdCurrentClicks();
            long endClickTimestamp = System.currentTimeMillis();
            int diffClickCount = endClickCount - startClickCount;
            // Example: a start of 12 and an end of 17 give 5, which meets the threshold and is
            // uploaded; a difference of 4 is not uploaded.
            if (diffClickCount >= MAX_CLICK_COUNT_THRESHOLD) {
                try {
                    JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder(adConfig);
                    jsonBuilder.put("diffClickCounts", diffClickCount);
                    jsonBuilder.put("startClickCount", startClickCount);
                    jsonBuilder.put("startClickTimestamp", startClickTimestamp);
                    jsonBuilder.put("endClickCount", endClickCount);
                    jsonBuilder.put("endClickTimestamp", endClickTimestamp);
                    jsonBuilder.put("adCreateId", adConfig.adCreateId);
                    jsonBuilder.put("adCreateReviewId", adConfig.adCreateReviewId);
                    jsonBuilder.put("adUnitId", adConfig.adUnitId);
                    jsonBuilder.put("networkPlacement", adConfig.networkPlacement);

                    TalneTixManager.getInstance().
                            uploadAdqCommonEvent(AdqKeyCommonType.ADQ_AD_HIGH_CLICK, "AdHighClick",
                                    String.valueOf(diffClickCount), String.valueOf(endClickCount), jsonBuilder.builder().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both flags change whether or not anything was uploaded, so each window ends
            // statistics. Clearing the first flag lets a new window start once reset sets the
            // second back to true.
            isCountDownStartForClick = false;
            isContinueStatistics = false;
        }, 2, TimeUnit.SECONDS);
    }

    /**
     * 重置参数（可以重新开始收集统计数据）
     */
    public void reset() {
        isCountDownStartForClick = false;
        isContinueStatistics = true;
    }

    private static class AdHighClickHolder {
        private final static AdHighClickManager instance = new AdHighClickManager();

        static AdHighClickManager get() {
            return instance;
        }
    }

}
