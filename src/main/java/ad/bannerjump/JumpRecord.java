/*
 * Freezes every value of one banner auto-jump in final fields when it is built, then replays them
 * unchanged as a Runnable. The upload can therefore run later, on whatever thread runs it, with
 * the values from jump time. The field list, the constructor parameters and the call in run all
 * follow the parameter order of uploadBannerJumpEvent.
 */
package ad.bannerjump;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;

/**
 * One banner auto-jump as BannerAutoJumpUtil saw it, held until the delayed upload runs; run()
 * hands every value to BannerAutoJumpUtil.uploadBannerJumpEvent.
 */
class JumpRecord implements Runnable {
    private final String actionInfo;
    private final long currentTime;
    private final long startTime;
    private final long endTime;
    private final long diffTime;
    private final long diffTimeForCostTime;
    private final long newCurrentTime;
    private final long newCurrentElapsedRealtime;
    private final long diffTimeForCostTimeAfter;
    private final long diffTimeForCostTimeAfterForElapsedRealtime;
    /**
     * Only the references are final: the config and the view-info builder are the caller's
     * objects, so changes made to them before run are uploaded too.
     */
    private final AdqWAdConfig bannerAdConfig;
    private final JsonBuilder viewInfoBuilder;
    private final String jumpUrl;
    private final String clsSimpleName;
    private final long currentElapsedRealtime;
    private final boolean isInterruptBannerAutoJump;
    private final String jumpComponentClassName;

    /**
     * Ten adjacent long parameters accept any mix of values, so swapping two still compiles. Add
     * any new value at the same position in the fields, here and in run.
     */
    JumpRecord(String actionInfo, long currentTime, long startTime, long endTime, long diffTime,
               long diffTimeForCostTime, long newCurrentTime, long newCurrentElapsedRealtime,
               long diffTimeForCostTimeAfter, long diffTimeForCostTimeAfterForElapsedRealtime,
               AdqWAdConfig bannerAdConfig, JsonBuilder viewInfoBuilder, String jumpUrl,
               String clsSimpleName, long currentElapsedRealtime, boolean isInterruptBannerAutoJump,
               String jumpComponentClassName) {
        this.actionInfo = actionInfo;
        this.currentTime = currentTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.diffTime = diffTime;
        this.diffTimeForCostTime = diffTimeForCostTime;
        this.newCurrentTime = newCurrentTime;
        this.newCurrentElapsedRealtime = newCurrentElapsedRealtime;
        this.diffTimeForCostTimeAfter = diffTimeForCostTimeAfter;
        this.diffTimeForCostTimeAfterForElapsedRealtime = diffTimeForCostTimeAfterForElapsedRealtime;
        this.bannerAdConfig = bannerAdConfig;
        this.viewInfoBuilder = viewInfoBuilder;
        this.jumpUrl = jumpUrl;
        this.clsSimpleName = clsSimpleName;
        this.currentElapsedRealtime = currentElapsedRealtime;
        this.isInterruptBannerAutoJump = isInterruptBannerAutoJump;
        this.jumpComponentClassName = jumpComponentClassName;
    }

    @Override
    public void run() {
        // Passes the values straight through without checks; null strings, config or builder reach
        // uploadBannerJumpEvent as they are.
        BannerAutoJumpUtil.uploadBannerJumpEvent(actionInfo, currentTime, startTime, endTime, diffTime,
                diffTimeForCostTime, newCurrentTime, newCurrentElapsedRealtime, diffTimeForCostTimeAfter,
                diffTimeForCostTimeAfterForElapsedRealtime, bannerAdConfig, viewInfoBuilder, jumpUrl,
                clsSimpleName, currentElapsedRealtime, isInterruptBannerAutoJump, jumpComponentClassName);
    }
}
