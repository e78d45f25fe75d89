/*
 * Wraps an AppLovin MAX interstitial as a full-screen source for the mediation layer.
 * doStartLoadAd creates a MaxInterstitialAd on the activity currently at the top, attaches the
 * listener and revenue listener, and starts loading. A successful load sets the bid and hands a
 * FullScreenAdWrapper to onAdLoaded. Clicks, impressions, display failures, closes and paid
 * revenue are forwarded through notifyAdAction. show works only while isAdReady holds, and
 * releaseInter may drop the ad after a close, a failure or destroy.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class MaxMediationInterstitialAd extends BaseMaxAd implements IFullScreenAd {

    private static final String TAG = "Max.InterstitialAd";


    /**
     * Replaced on each doStartLoadAd; set to null by releaseInter only in the opt error test
     * group, which makes isAdReady false.
     */
    private MaxInterstitialAd mInterstitialAd;

    public MaxMediationInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    private void dealOnAdLoaded(MaxAd maxAd) {
        AdInfo adInfo = getAdInfo();
        appendAdInfoWithResult(maxAd, adInfo);
        if (maxAd.getRevenue() > 0) {
            // Bid is revenue times 1000, so a revenue of 0.0015 gives a bid of 1.5; zero or
            // negative revenue keeps the existing bid.
            adInfo.setBid(maxAd.getRevenue() * 1000);
        }
        onAdLoaded(new FullScreenAdWrapper(adInfo, this));
    }

    private MaxAdListener getMaxAdListener() {
        return new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                SLog.d(TAG, "Max.InterstitialAd#onAdClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                SLog.d(TAG, "Max.InterstitialAd#onAdShowed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                SLog.d(TAG, "Max.InterstitialAd#onAdDisplayFailed spotId:" + mSpotId + ", errorMsg:" + error.getMessage());
                Map<String, Object> errorExt = new HashMap<>();
                // Code 6001 with the MAX message is passed under the key adError, then the ad is
                // released.
                AdError adError = new AdError(6001, error.getMessage());
                errorExt.put("adError", adError);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, errorExt);
                releaseInter();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                SLog.d(TAG, "Max.InterstitialAd#onAdDismiss spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                // CLOSED is sent before release; once the ad is released, show logs a warning
                // instead of showing.
                releaseInter();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                SLog.i(TAG, "Max.InterstitialAd#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorMsg:" + error.getMessage());
                onAdLoadError(parseToHsError(error.getCode()));
                releaseInter();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                SLog.i(TAG, "Max.InterstitialAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                dealOnAdLoaded(ad);
            }
        };
    }

    /**
     * Outside the opt error test group this does nothing and the loaded instance is kept.
     */
    private void releaseInter() {
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mInterstitialAd != null) {
                mInterstitialAd = null;
            }
        }
    }

    @Override
    protected void destroy() {
        releaseInter();
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        // The top running activity is read at load time; the log on the next line reads it again
        // separately.
        mInterstitialAd = new MaxInterstitialAd(mSpotId, CommonActivityLifecycle.getInstance().getRunningTopActivity());
        SLog.d(TAG, "#startLoad interstitial spotId: activity = " + CommonActivityLifecycle.getInstance().getRunningTopActivity());
        mInterstitialAd.setListener(getMaxAdListener());
        mInterstitialAd.setRevenueListener(getAdRevenueListener());
        mInterstitialAd.loadAd();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    protected MaxAdRevenueListener getAdRevenueListener() {
        // Every paid revenue event is forwarded, without the AppLovin network check the banner
        // loader applies.
        MaxAdRevenueListener listen = maxAd -> {
            AdInfo adInfo = getAdInfo();
            appendAdInfoWithResult(maxAd, adInfo);
            SLog.d(TAG, "Max.InterstitialAd#onAdRevenuePaid adInfo=" + (adInfo.getMediationResultData() != null ? adInfo.getMediationResultData().toString() : ""));
            notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
        };
        return listen;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void show() {
        // Showing requires a non-null instance that MAX reports ready; otherwise only a warning is
        // logged and no listener event fires.
        if (isAdReady()) {
            mInterstitialAd.showAd();
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
