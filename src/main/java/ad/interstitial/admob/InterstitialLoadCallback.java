/*
 * Turns the SDK's load results into manager state, listener calls and retries.
 * InterstitialLoadCallback serves AdmobInterstitialManager under the "adunit1" key.
 * InterstitialAdManagerLoadCallback does the same for an InterstitialAdManager under "adunit3",
 * with its own retry counter and task. When isBxAdUnitGroupA holds, both ignore the delivered ad,
 * take one from the SDK preload cache instead, and treat an empty cache as a failure. On failure
 * they clear the held ad, call the manager's onLoadFailed, and then pick a retry policy from the
 * manager's A/B group.
 */
package ad.interstitial.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.admob.AdmobAdapter;
import ad.model.AdSdkSettings;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * AdMob 插屏广告加载回调
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * A new instance is created by each load call. settings is the object passed to that load,
     * which load also stored as manager.adSettings.
     */
    final AdmobInterstitialManager manager;
    final Activity activity;
    final AdSdkSettings settings;

    InterstitialLoadCallback(AdmobInterstitialManager manager, Activity activity, AdSdkSettings settings) {
        this.manager = manager;
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * When isBxAdUnitGroupA holds, a failed request can still be covered by the preload cache.
     * tryPollCachedAd then runs the success path, and no failure is reported.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (manager.tryPollCachedAd(activity)) {
                return;
            }
        }
        if (AdFlags.adEnabled) {
            Log.d(AdmobInterstitialManager.TAG, "Interstitial adunit1 " + "load fail, admobInterUnitId: " + settings.interstitialConfig.adUnitId + ", " + adError.getMessage());
        }
        // The held ad is cleared before onLoadFailed runs, and onLoadFailed clears isLoading, so
        // the manager.load calls below pass load's in-flight check.
        manager.interstitialAd = null;
        manager.isLoaded = false;
        manager.onLoadFailed(adError);
        // Immediate-retry groups. The first failure (retryTimes 1) raises the counter to 2 and
        // reloads at once with the manager's latest settings and listeners. A failure that finds
        // retryTimes 2 stops and resets it to 1, so each chain makes at most one extra request.
        if (StringUtils.isEqual(manager.abTestGroup, "bx203504") || StringUtils.isEqual(manager.abTestGroup, "bx204106") || StringUtils.isEqual(manager.abTestGroup, "bx204107")) {
            // 仅立即重试一次
            if (manager.retryTimes == 1) {
                manager.retryTimes++;
                if (AdFlags.adEnabled) {
                    Log.d(AdmobInterstitialManager.TAG, "admob 插屏" + "重试一次 retryTimes:" + String.valueOf(manager.retryTimes) + "," + "admobInterUnitId :" + settings.interstitialConfig.adUnitId);
                }
                if (manager.adSettings != null) {
                    manager.load(activity, manager.adSettings, manager.loadCallback, manager.adStateListener);
                }
            } else {
                if (AdFlags.adEnabled) {
                    Log.d(AdmobInterstitialManager.TAG, "admob 插屏重试失败，不再重试" + " retryTimes:" + String.valueOf(manager.retryTimes) + "," + "admobInterUnitId :" + settings.interstitialConfig.adUnitId);
                }
                manager.retryTimes = 1;
            }
        } else if (StringUtils.isEqual("bx204102", manager.abTestGroup) || StringUtils.isEqual("bx204103", manager.abTestGroup) || StringUtils.isEqual(manager.abTestGroup, "bx204104") || StringUtils.isEqual(manager.abTestGroup, "bx204202") || StringUtils.isEqual(manager.abTestGroup, "bx204207") || StringUtils.isEqual(manager.abTestGroup, "bx204203") || StringUtils.isEqual(manager.abTestGroup, "bx204202_204207") || StringUtils.isEqual(manager.abTestGroup, "bx2044202") || StringUtils.isEqual(manager.abTestGroup, "bx2044207") || StringUtils.isEqual(manager.abTestGroup, "bx2044208")) {
            // 按指数退避延迟重试
            if (ConfigManager.getInstance().debugMode) {
                // Backoff groups, applied only when ConfigManager.debugMode is set. With
                // retryTimes 1, 2 and 3 the counter becomes 2, 3 and 4, and the retry waits 2, 4
                // and 8 seconds; the next failure finds 4, gives up and resets to 1. The min with
                // 7 caps the wait at 128 seconds. The runnable is kept in the manager so load and
                // show can cancel it.
                if (manager.retryTimes <= 3) {
                    manager.retryTimes++;
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, manager.retryTimes - 1)));
                    manager.retryRunnable = new RetryLoadRunnable(this);
                    manager.mainHandler.postDelayed(manager.retryRunnable, delay);
                } else {
                    if (AdFlags.adEnabled) {
                        Log.d(AdmobInterstitialManager.TAG, "admob 插屏已经重试了三次，不再重试, admobInterUnitId :" + settings.interstitialConfig.adUnitId);
                    }
                    manager.retryTimes = 1;
                }
            } else {
                // Outside debug mode these groups do not retry: any pending retry is cancelled and
                // the counter is reset.
                if (manager.retryRunnable != null) {
                    manager.mainHandler.removeCallbacks(manager.retryRunnable);
                    manager.retryRunnable = null;
                }
                manager.retryTimes = 1;
            }
        } else if (StringUtils.isEqual("bx204205", manager.abTestGroup) && manager.adSettings != null) {
            // bx204205 alternates between units. A failure on the primary unit saves it in
            // previousAdUnitId, writes the fixed fallback id into settings and reloads with
            // manager.adSettings, which the creating load set to this same object. A failure on
            // the fallback writes the primary back without reloading, so the next load uses the
            // primary again. Setting previousAdUnitId to the fallback id keeps the restore branch
            // from repeating.
            if (!StringUtils.isEmpty(settings.interstitialConfig.adUnitId) && !StringUtils.isEqual(settings.interstitialConfig.adUnitId, "ca-app-pub-0000000000000000/0000000000")) {
                // 切换到备用广告位重新加载
                manager.previousAdUnitId = settings.interstitialConfig.adUnitId;
                settings.interstitialConfig.adUnitId = "ca-app-pub-0000000000000000/0000000000";
                manager.load(activity, manager.adSettings, manager.loadCallback, manager.adStateListener);
            } else if (!StringUtils.isEmpty(manager.previousAdUnitId) && !StringUtils.isEqual(manager.previousAdUnitId, "ca-app-pub-0000000000000000/0000000000")
                    && StringUtils.isEqual(settings.interstitialConfig.adUnitId, "ca-app-pub-0000000000000000/0000000000")) {
                // 备用广告位也失败，恢复原广告位
                settings.interstitialConfig.adUnitId = manager.previousAdUnitId;
                manager.previousAdUnitId = "ca-app-pub-0000000000000000/0000000000";
            }
        }
    }

    /**
     * Outside isBxAdUnitGroupA, the delivered ad becomes the manager's ad and gets a
     * PaidEventListener before onLoadSucceeded reports it, since buildAdInfo reads the held ad.
     * When isBxAdUnitGroupA holds, the delivered ad is not kept. The cache is polled instead, and
     * an empty cache is fed into onAdFailedToLoad as error -1, which polls once more before taking
     * the failure path.
     */
    @Override
    public void onAdLoaded(@NonNull @NotNull InterstitialAd ad) {
        Log.v(AdmobInterstitialManager.TAG, "clear_load onAdLoaded: interstitialAd" + ad.toString());
        Log.d(AdmobInterstitialManager.TAG, "Interstitial adapter class name: " +
                ad.getResponseInfo().getMediationAdapterClassName());
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (manager.tryPollCachedAd(activity)) {
                return;
            } else {
                onAdFailedToLoad(new LoadAdError(-1, "no preloading ad available", "load fail", null, null));
            }
            return;
        }
        if (AdFlags.adEnabled) {
            Log.d(AdmobInterstitialManager.TAG, "Interstitial adunit1 " + "load success, admobInterUnitId: " + settings.interstitialConfig.adUnitId);
        }
        manager.interstitialAd = ad;
        manager.isLoaded = true;
        manager.interstitialAd.setOnPaidEventListener(new PaidEventListener(this));
        manager.onLoadSucceeded();
        // The loaded unit goes into AdmobAdapter's order map when isSpecialInterGroup2 holds, and
        // into the id list otherwise; show removes it from the same place.
        if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
            AdmobAdapter.interUnitOrders.put("adunit1", AdmobAdapter.getInstance().getInterOrder(ad.getAdUnitId()));
            Log.v(AdmobInterstitialManager.TAG, String.format("#AdmobIngterAd onAdLoaded iAdunitMap=%s", AdmobAdapter.interUnitOrders.toString()));
        } else {
            AdmobAdapter.interUnitIds.add("adunit1");
        }

        if (AdmobAdapter.isDebug) {
            manager.logLoadSuccess();
        }

        // For the listed groups, a success ends any retry chain by resetting retryTimes to 1.
        if (StringUtils.isEqual(manager.abTestGroup, "bx203504")
                || StringUtils.isEqual("bx204102", manager.abTestGroup)
                || StringUtils.isEqual("bx204103", manager.abTestGroup)
                || StringUtils.isEqual(manager.abTestGroup, "bx204106")
                || StringUtils.isEqual(manager.abTestGroup, "bx204107")
                || StringUtils.isEqual(manager.abTestGroup, "bx204104")
                || StringUtils.isEqual(manager.abTestGroup, "bx204202")
                || StringUtils.isEqual(manager.abTestGroup, "bx204207")
                || StringUtils.isEqual(manager.abTestGroup, "bx204203")
                || StringUtils.isEqual(manager.abTestGroup, "bx204202_204207")) {
            manager.retryTimes = 1;
        }
    }
}

/**
 * Same flow for InterstitialAdManager, using its pollCachedAd, onLoadSuccess and onLoadFailed. The
 * bx204104 group is kept out of the "adunit3" id-list registration.
 */
class InterstitialAdManagerLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Activity activity;
    InterstitialAdManagerLoadCallback(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
        Log.d(InterstitialAdManager.TAG,"clear_load onAdLoaded: interstitialAd"+ interstitialAd.toString());
        Log.d(InterstitialAdManager.TAG, "Interstitial adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (!manager.pollCachedAd(activity)) {
                LoadAdError loadAdError = new LoadAdError(-1, "no preloading ad available", "load fail", null, null);
                onAdFailedToLoad(loadAdError);
            }
        } else {
            if (AdFlags.adEnabled) {
                Log.d(InterstitialAdManager.TAG, "Interstitial adunit3 load success, admobInterUnitId: " + (manager.adUnitId));
            }
            manager.ad = interstitialAd;
            manager.isLoaded = true;

            manager.ad.setOnPaidEventListener(new AdPaidListener(this));
            manager.onLoadSuccess();

            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.interUnitOrders.put("adunit3", AdmobAdapter.getInstance().getInterOrder(manager.adUnitId));
                Log.d(InterstitialAdManager.TAG, "#OneAdmobIngterAd onAdLoaded iAdunitMap=" + AdmobAdapter.interUnitOrders.toString());
            } else {
                if (!StringUtils.isMatch(manager.abTestGroup, "bx204104")) {
                    AdmobAdapter.interUnitIds.add("adunit3");
                }
            }
            if (AdmobAdapter.isDebug) {
                manager.reportLoadSuccessUnit3();
            }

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
        manager.isLoaded = false;
        manager.onLoadFailed(loadAdError);
        // This class has only the backoff policy: in debug mode it uses the same 2, 4 and 8 second
        // schedule through RetryRunnable and retryTask. Outside debug mode it cancels any pending
        // retry and resets retryCount to 1.
        if (StringUtils.isMatch("bx204102", manager.abTestGroup) || StringUtils.isMatch("bx204104", manager.abTestGroup) || StringUtils.isMatch(manager.abTestGroup, "bx204202") || StringUtils.isMatch(manager.abTestGroup, "bx204203") || StringUtils.isMatch(manager.abTestGroup, "bx204207")
                || StringUtils.isMatch(manager.abTestGroup, "bx204202_204207") || StringUtils.isMatch(manager.abTestGroup, "bx2044202")) {
            if (!ConfigManager.getInstance().debugMode) {
                if (manager.retryTask != null) {
                    manager.mainHandler.removeCallbacks(manager.retryTask);
                    manager.retryTask = null;
                }
                manager.retryCount = 1;
            } else {
                if (manager.retryCount <= 3) {
                    manager.retryCount++;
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
