package app.ads.interstitial;


import android.app.Activity;
import android.os.Handler;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.common.utils.DebugConfig;
import java.util.concurrent.TimeUnit;
import callback.AdCallback;
import model.AdInfo;
import report.AdReportHelper;
import util.AdFlags;

public class MaxInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback, MaxAdReviewListener {
    public AdInfo adData;
    public String adUnitId = "";

    private static final String TAG;

    // 实例
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first used, and JVM class initialisation keeps it to a
         * single instance across threads.
         */
        private static final MaxInterstitialManager INSTANCE = new MaxInterstitialManager();

        static MaxInterstitialManager getInstance() {
            return INSTANCE;
        }
    }

    // 重试次数，用于计算load的延迟事件.
    private volatile int retryAttempt = 0;

    private volatile int failCount = 0;


    public Activity activity = null;

    private volatile boolean isAdLoading;

    private volatile boolean isLoadByRetry;

    private volatile boolean isRequesting;

    private volatile boolean isShowing = false;

    private MaxInterstitialAd interstitialAd;

    private AdCallback callback;

    // 广告状态记录
    private AdStateRecord adRecord;

    AdInfo adCallback;

    private int code204Count = 0;

    private boolean firstLoad = false;

    private boolean autoFillEnabled = true;

    private boolean isLoadTimeout;

    private final Handler handler;

    private long lastLoadTime = 0L;

    private Runnable retryRunnable = null;


    private Runnable onShowRunnable = null;

    long loadStartTime = 0L;
    long loadEndTime = 0L;
    long showTime = 0L;
    String lastMessage = "";
    int adCount = 0;
    public String abTestGroup = "n";


    // 重试策略
    public void scheduleReload() {
        try {
            if (DebugConfig.isDebug) {
                new StringBuilder().append("doReloadBy72010 adUnitId:").append(adUnitId);
            }

            retryAttempt++;

            // Backoff uses the count already incremented above: attempts 1 to 5 wait 2, 4, 8, 16
            // and 32 seconds, and every later attempt waits a fixed 64 seconds.
            double delaySeconds = retryAttempt <= 5 ? Math.pow(2.0, retryAttempt) : 64.0;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) delaySeconds);
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the retry are swallowed so they never reach the handler's
                    // looper.
                    try {
                        // Drops any still-queued copy of this retry and clears the field before
                        // retrying, so the next scheduleReload starts from an empty slot.
                        handler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                        if (DebugConfig.isDebug) {
                            new StringBuilder().append("max 插屏 正在重试第").append(retryAttempt)
                                    .append("次，较上次失败回调延迟时间为：").append(delayMillis / 1000L).append("s");
                        }
                        retryShowAd();
                        AdFlags.reportRetry(adUnitId);
                    } catch (Exception ignored) {

                    }

                }
            };
            handler.postDelayed(retryRunnable, delayMillis);

        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                new StringBuilder().append("doReloadBy72010 error: ").append(e);
            }
        }
    }

    // Revenue of the current ad, scaled by 1000
    public double getRevenue() {
        if (adCallback == null) return 0;
        // For example, a revenue of 0.0025 returns 2.5.
        return adCallback.revenue * 1000.0;
    }

    public AdInfo getAdInfo() {
        return adCallback;
    }

    public String getAdKey() {
        return AdReportHelper.buildAdKey(isAdReady(), getReadyState(), adCount, isLoadTimeout);
    }

    public String getAdUnitId() {
        // The field is used only when the flag for abTestGroup is enabled; otherwise the unit
        // comes from the placement config.
        if (AdFlags.isEnabled(abTestGroup)) {
            return adUnitId;
        }
        return adData.config.placement.adUnitId;
    }

    public String getLogName() {
        return MaxInterstitialManager.class.getSimpleName();
    }

}
