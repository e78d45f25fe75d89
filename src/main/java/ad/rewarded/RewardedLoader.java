/*
 * Turns a finished load into a full-screen rewarded ad that can be shown, and reports results to a
 * single AdLifecycleListener. When the base loader signals success, onLoadSuccess picks the best
 * ad, builds an adapter for it, binds the listener and checks readiness before reporting loaded or
 * failed. show later launches FullScreenActivity with that adapter. setListener must be called
 * before loading, because the loaded and failed paths call the listener without a null check.
 */
package ad.rewarded;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.internal.AdData;

import ad.hella.BaseHandleLoader;

import ad.multisection.AdViewHandlerFactory;
import ad.multisection.AdLifecycleListener;
import ad.multisection.BaseFullScreenAd;

import app.ads4.AdFormat2;
import app.ads4.AdRecord;

import app.log.AdxLogger;

import ad.offline.TrackerRemedyHelper;

public class RewardedLoader extends BaseHandleLoader {

    private static final String TAG = "Hella.RewardedLoader";

    private AdLifecycleListener listener;
    /**
     * Built in onLoadSuccess from the best ad and passed to FullScreenActivity by showAd, so it
     * stays null until a load succeeds.
     */
    private BaseFullScreenAd adapter;

    public RewardedLoader(Context context, AdRecord recordBean) {
        super(context, recordBean);
    }

    public void setListener(@NonNull AdLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadSuccess() {
        // report
        TrackerRemedyHelper.reportOfflineTrackers(context, false, 3);
        // execute
        AdData adData = getBestAd();
        BaseFullScreenAd fullScreenAd = AdViewHandlerFactory.getInstance().createHandler(adData);
        this.adapter = fullScreenAd;
        // When no handler exists for this ad's type, the ad cannot be shown, so the load is
        // reported as failed with UN_SUPPORT_TYPE_ERROR.
        if (null == this.adapter) {
            onLoadFail(AdError2.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        // proxy
        this.adapter.bind(adData, this.listener);
        // set mediaView
        adapter.setMediaView(AdFormat2.REWARDED_AD);
        // check ad
        boolean res = getBestAd().isOfflineAd() || isAdReady();
        if (res) {
            notifyLoaded();
        } else {
            onLoadFail(new AdError2(1001, "no Ad return"));
        }
    }

    public void show() {
        if (null == context) {
            AdxLogger.logWarning(TAG, "context is null.");
            // A missing context is reported through onAdShowError with code 2001 rather than
            // thrown.
            listener.onAdShowError(new AdError2(2001, "context is null"));
            return;
        }
        showAd();
    }

    // 加载失败
    @Override
    protected void onLoadFail(AdError2 error) {
        listener.onAdLoadFailed(error);
    }

    private void notifyLoaded() {
        AdxLogger.logDebug(TAG, "rewarded ad loaded.");
        listener.onAdLoaded();
    }

    // 显示激励广告
    private void showAd() {
        AdxLogger.logDebug(TAG, "ad rewarded find type and show");
        try {
            FullScreenActivity.launch(context, adapter);
        } catch (ActivityNotFoundException e) {
            notifyError(new AdError2(2001, "AdRewarded not found - did you declare it in AndroidManifest.xml?"));
            AdxLogger.logWarning(TAG, "AdRewarded not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            notifyError(new AdError2(2001, e.getMessage()));
            AdxLogger.logThrowable(TAG, e);
        }
    }

    // 通知错误
    private void notifyError(AdError2 error) {
        if (this.listener != null) {
            this.listener.onAdShowError(error);
        }
    }
}
