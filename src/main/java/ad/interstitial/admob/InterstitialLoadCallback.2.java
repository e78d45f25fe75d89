package ad.interstitial.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import app.admob.AdmobAdapter;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Serves one load request. It keeps the activity that was passed in so a retry can reload with it.
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Activity activity;
    InterstitialLoadCallback(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
        Log.d(InterstitialAdManager.TAG,"clear_load onAdLoaded: interstitialAd"+ interstitialAd.toString());
        Log.d(InterstitialAdManager.TAG, "Interstitial adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
        // In group A the delivered ad object is not used; the ad comes from the preload cache. An
        // empty cache is turned into a failure with code -1.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (!manager.pollCachedAd(activity)) {
                LoadAdError loadAdError = new LoadAdError(-1, "no preloading ad available", "load fail", null, null);
                onAdFailedToLoad(loadAdError);
            }
        } else {
            if (AdFlags.adEnabled) {
                Log.d(InterstitialAdManager.TAG, "Interstitial adunit3 load success, admobInterUnitId: " + (manager.adUnitId));
            }
            // ad and the flag are set before onLoadSuccess because buildAdInfo reads the network
            // name from ad.
            manager.ad = interstitialAd;
            manager.isReady11 = true;

            manager.ad.setOnPaidEventListener(new AdPaidListener(this));
            manager.onLoadSuccess();

            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.interAdunitMap.put("adunit3", AdmobAdapter.getInstance().getInterOrder(manager.adUnitId));
                Log.d(InterstitialAdManager.TAG, "#OneAdmobIngterAd onAdLoaded iAdunitMap=" + AdmobAdapter.interAdunitMap.toString());
            } else {
                if (!StringUtils.isMatch(manager.abTestGroup, "bx204104")) {
                    AdmobAdapter.interUnitIds.add("adunit3");
                }
            }
            if (AdmobAdapter.isDebug) {
                manager.reportLoadSuccessUnit3();
            }

            // A successful load in these groups restarts the retry sequence.
            if (StringUtils.isMatch("bx204102", manager.abTestGroup)
                    || StringUtils.isMatch("bx204104", manager.abTestGroup)
                    || StringUtils.isMatch(manager.abTestGroup, "bx204202")
                    || StringUtils.isMatch(manager.abTestGroup, "bx204203")
                    || StringUtils.isMatch(manager.abTestGroup, "bx204207")
                    || StringUtils.isMatch(manager.abTestGroup, "bx204202_204207")
            ) {
                manager.retryCount = 1;
            }
        }
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // In group A a cached ad can still satisfy a failed request.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (manager.pollCachedAd(activity)) {
                return;
            }
        }
        if (AdFlags.adEnabled) {
            // The ad failed to load.
            Log.d(InterstitialAdManager.TAG, "Interstitial adunit3 load fail, admobInterUnitId: " + (manager.adUnitId) + ", " + loadAdError.getMessage());
        }
        manager.ad = null;
        manager.isReady11 = false;
        manager.onLoadFailed(loadAdError);
        // Retries apply only to these groups and only in debug mode. Otherwise any pending retry
        // is cancelled and the count reset.
        if (StringUtils.isMatch("bx204102", manager.abTestGroup) || StringUtils.isMatch("bx204104", manager.abTestGroup) || StringUtils.isMatch(manager.abTestGroup, "bx204202") || StringUtils.isMatch(manager.abTestGroup, "bx204203") || StringUtils.isMatch(manager.abTestGroup, "bx204207")
                || StringUtils.isMatch(manager.abTestGroup, "bx204202_204207") || StringUtils.isMatch(manager.abTestGroup, "bx2044202")) {
            if (!AdConfigStore.getInstance().mDebugMode) {
                if (manager.retryTask != null) {
                    manager.mainHandler.removeCallbacks(manager.retryTask);
                    manager.retryTask = null;
                }
                manager.retryCount = 1;
            } else {
                if (manager.retryCount <= 3) {
                    manager.retryCount++;
                    // Count 2 gives 2s, 3 gives 4s, 4 gives 8s. The cap of 7 (128s) is never
                    // reached because the count stops at 4.
                    long delaySec = (long) Math.pow(2, Math.min(7, manager.retryCount - 1));
                    long delayMillis = TimeUnit.SECONDS.toMillis(delaySec);
                    manager.retryTask = new RetryRunnable(this);
                    manager.mainHandler.postDelayed(manager.retryTask, delayMillis);
                } else {
                    if (AdFlags.adEnabled) {
                        Log.d(InterstitialAdManager.TAG, "已经重试了三次，不再重试, admobInterUnitId :" + (manager.adUnitId));
                    }
                    manager.retryCount = 1;
                }
            }
        }
    }
}
