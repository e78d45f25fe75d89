/*
 * Detects bursts of ad clicks. startMonitoring records the click count that TalneTixManager keeps
 * and schedules reportHighClick on the background executor for about two seconds later.
 * reportHighClick reads the count again and uploads an ADQ_AD_HIGH_CLICK event when the count rose
 * by five or more. The two volatile flags allow one window at a time, and once a window ends no
 * new one starts until onAdShown() is called.
 */
package app.norrelia;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import java.util.concurrent.TimeUnit;

import ad.model.AdSdkSettings;
import org.cocos2dx.javascript.AdEventParams;
import utils.AdUtils;

public class HighClickMonitor {
    /**
     * The instance is built when this holder class is first initialised, on the first
     * getInstance() call.
     */
    private static class InstanceHolder {
        private static final HighClickMonitor instance = new HighClickMonitor();
        static HighClickMonitor getInstance() { return instance; }
    }

    public static HighClickMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * True from startMonitoring until the scheduled report finishes, so a second call inside the
     * window returns early.
     */
    public volatile boolean monitoring = false;
    public volatile boolean enabled = true;
    /**
     * Baseline written by startMonitoring and read by reportHighClick; each new window overwrites
     * it.
     */
    public int startClickCount = 0;

    private HighClickMonitor() {}

    public void startMonitoring(final AdSdkSettings params) {
        if (!enabled) {
            return;
        }
        // A null params returns before the flag is set, so it does not block a later call.
        if (monitoring || params == null) {
            return;
        }
        monitoring = true;
        startClickCount = TalneTixManager.getInstance().getAdCurrentClicks();
        final long startTimestamp = System.currentTimeMillis();

        BackgroundExecutor.getInstance().schedule(
                () -> reportHighClick(params, startTimestamp),
                2L,
                TimeUnit.SECONDS
        );
    }

    private void reportHighClick(AdSdkSettings params, long startTimestamp) {
        int endClickCount = TalneTixManager.getInstance().getAdCurrentClicks();
        long endTimestamp = System.currentTimeMillis();
        int diffClicks = endClickCount - startClickCount;

        // Example: a baseline of 12 and a current count of 16 give 4, so nothing is uploaded, yet
        // both flags below are still cleared; a current count of 17 gives 5 and is reported.
        if (diffClicks >= 5L) {
            try {
                JsonBuilder jsonBuilder = AdqJsonBuilder.getJsonBuilder(AdEventParams.build(params));
                jsonBuilder.put("diffClickCounts", diffClicks);
                jsonBuilder.put("startClickCount", startClickCount);
                jsonBuilder.put("startClickTimestamp", startTimestamp);
                jsonBuilder.put("endClickCount", endClickCount);
                jsonBuilder.put("endClickTimestamp", endTimestamp);
                jsonBuilder.put("adCreateId", params.appSecret);
                jsonBuilder.put("adCreateReviewId", params.appKey);
                jsonBuilder.put("adUnitId", params.bannerId);
                jsonBuilder.put("networkPlacement", params.rewardId);

                AdqKeyCommonType keyType = AdqKeyCommonType.ADQ_AD_HIGH_CLICK;
                AdUtils.putAdMessage(jsonBuilder, String.valueOf(keyType.getCode()));

                // After the key come the tag, the click difference, the end count and the JSON
                // text.
                TalneTixManager.getInstance().uploadAdqCommonEvent(
                        keyType,
                        "AdHighClick",
                        String.valueOf(diffClicks),
                        String.valueOf(endClickCount),
                        jsonBuilder.builder().toString()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // monitoring stays off until onAdShown() enables it again
        monitoring = false;
        // With enabled false, every later startMonitoring returns at its first check.
        enabled = false;
    }

    /**
     * A report that is already scheduled still runs after this call and clears both flags again.
     */
    public void onAdShown() {
        monitoring = false;
        enabled = true;
    }
}
