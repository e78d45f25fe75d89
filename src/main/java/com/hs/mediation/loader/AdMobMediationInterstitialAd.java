/*
 * Wraps a Google Mobile Ads interstitial so the shared load pipeline can treat it as an
 * IFullScreenAd. doStartLoadAd posts startLoad to the UI thread. There, InterstitialAd.load either
 * stores the ad and reports success with a FullScreenAdWrapper, or reports a converted error. show
 * attaches a content callback that turns SDK display events into notifyAdAction calls, then marks
 * the instance as shown. Load success and each paid event both merge the ad's response info into
 * the shared AdInfo through generateMediationData.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class AdMobMediationInterstitialAd extends BaseAdMobMediationAd implements IFullScreenAd {
    private static final String TAG = "AdMobMediation.InterstitialAd";
    /**
     * Loaded ad; null until onAdLoaded runs, and set back to null by releaseInter only when
     * ConfigSpUtil.isOptErrorTestGroup() returns true.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first show call that finds the ad ready; nothing in this class clears it, so an
     * instance shows at most once.
     */
    private boolean hasShown;

    public AdMobMediationInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Skipped while no ad is loaded. adValue is null on the load path and carries the paid amount
     * on the revenue path, so the same AdInfo is filled in twice.
     */
    private void generateMediationData(AdInfo adInfo, AdValue adValue) {
        if (mInterstitialAd != null) {
            appendAdInfoWithResult(mInterstitialAd.getResponseInfo(), adInfo, adValue);
        }
    }

    /**
     * When the config check is false the reference is kept, so after a close or a failure
     * isAdReady depends on hasShown alone.
     */
    private void releaseInter() {
        if (ConfigSpUtil.isOptErrorTestGroup() && mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    private void startLoad() {
        SLog.d(TAG, "AdMobMediation.InterstitialAd#startLoad spotId:" + getSpotId());

        // The callback below is the only place mInterstitialAd is assigned.
        InterstitialAd.load(getContext(), mSpotId, getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                SLog.i(TAG, "AdMobMediation.InterstitialAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Assigned before generateMediationData, which does nothing while the field is
                // null, and before the success notification, so a listener calling isAdReady from
                // onAdLoaded sees true.
                mInterstitialAd = interstitialAd;
                AdInfo adInfo = getAdInfo();
                generateMediationData(adInfo,null);
                AdMobMediationInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobMediationInterstitialAd.this));
                // The revenue listener is attached after success is reported; later paid events
                // enrich the same AdInfo with their AdValue.
                mInterstitialAd.setOnPaidEventListener(getAdRevenueListener());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                SLog.i(TAG, "AdMobMediation.InterstitialAd#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                onAdLoadError(parseToHsError(loadAdError));
                // On a first load the field is still null, so this changes nothing.
                releaseInter();
            }
        });
    }

    @Override
    protected void doStartLoadAd() {
        // The SDK load call is made from the main thread through this UI callback task.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    protected OnPaidEventListener getAdRevenueListener() {
        return new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AdInfo adInfo = getAdInfo();
                generateMediationData(adInfo, adValue);
                // Logs an empty string when no mediation result data has been attached yet.
                SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdRevenuePaid adInfo=" + (adInfo.getMediationResultData() != null ? adInfo.getMediationResultData().toString() : ""));
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }
        };
    }

    @Override
    public boolean isAdReady() {
        // False before a load, after the first show, and after releaseInter has cleared the ad.
        return mInterstitialAd != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Registered before show so that events from this display reach the listeners.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    releaseInter();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdFailedToShowFullScreenContent spotId:" + mSpotId + ", errorMessage:" + adError.getMessage());
                    // A display failure is reported with the fixed code 6001 and the SDK message
                    // under the "adError" key; if building or sending that throws, the action is
                    // sent again without extras.
                    try {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("adError", new com.hs.ads.AdError(6001, adError.getMessage()));
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                    } catch (Throwable e) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }
                    releaseInter();
                }

                @Override
                public void onAdImpression() {
                    SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    SLog.d(TAG, "AdMobMediation.InterstitialAd#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            });
            mInterstitialAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
            // Set as soon as show returns, even if the display fails later, so this instance
            // cannot retry a failed show.
            hasShown = true;
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void destroy() {
        releaseInter();
    }
}
