/*
 * Loads an AdMob interstitial for a spot, keeps it until it is shown once, and maps full-screen
 * callbacks to the shared ad actions. doStartLoadAd runs startLoad on the UI thread, and the load
 * callback either stores the ad and reports a FullScreenAdWrapper or reports a parsed error. show
 * attaches the content callback, shows the ad over the running top activity and sets hasShown,
 * which makes isAdReady false. releaseInter runs on destroy, on load failure, on dismiss and on
 * show failure, but drops the stored ad only in the opt-error test group.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class AdMobInterstitialAd extends BaseAdMobAd implements IFullScreenAd {
    private static final String TAG = "AdMob.InterstitialAd";
    /**
     * Latest loaded ad; outside the opt-error test group it is kept even after showing or failing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set when show is called and never reset, so an instance shows at most once.
     */
    private boolean hasShown;

    public AdMobInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void destroy() {
        releaseInter();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    private void releaseInter() {
        // Outside the test group the reference stays, yet isAdReady() is still false after a show
        // because of hasShown.
        if (null != mInterstitialAd && ConfigSpUtil.isOptErrorTestGroup()) {
            mInterstitialAd = null;
        }
    }

    private void startLoad() {
        SLog.d(TAG, "AdMob.InterstitialAd#startLoad spotId:" + getSpotId());
        InterstitialAd.load(getContext(), mSpotId, getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                SLog.i(TAG, "AdMob.InterstitialAd#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + adError.getMessage());
                // The error is reported before the stored ad is released.
                onAdLoadError(parseToHsError(adError));
                releaseInter();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                SLog.i(TAG, "AdMob.InterstitialAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Stored before notifying so listeners find isAdReady() true.
                mInterstitialAd = interstitialAd;
                AdMobInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobInterstitialAd.this));
            }
        });
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Both conditions are needed: a loaded ad that has not been shown yet.
        return mInterstitialAd != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The content callback is attached right before showing, so its events belong to this
            // show.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    SLog.d(TAG, "AdMob.InterstitialAd#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    SLog.d(TAG, "AdMob.InterstitialAd#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    releaseInter();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    SLog.d(TAG, "AdMob.InterstitialAd#onAdFailedToShowFullScreenContent spotId:" + mSpotId + ", errorMessage:" + adError.getMessage());
                    try {
                        // The AdMob message is wrapped in an AdError with code 6001 and passed
                        // under the key "adError". If anything in building or sending it throws,
                        // the action is sent again without the map.
                        com.hs.ads.AdError hsAdError = new com.hs.ads.AdError(6001, adError.getMessage());
                        Map<String, Object> map = new HashMap<>();
                        map.put("adError", hsAdError);
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, map);
                    } catch (Throwable t) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }

                    releaseInter();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    SLog.d(TAG, "AdMob.InterstitialAd#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SLog.d(TAG, "AdMob.InterstitialAd#onAdShowed spotId:" + mSpotId);
                    // Impression and revenue are emitted when the content is shown; onAdImpression
                    // above only logs.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }
            });
            mInterstitialAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
            // Set right after show is requested, even if showing later fails, so a failed show
            // does not make the ad ready again.
            hasShown = true;
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
