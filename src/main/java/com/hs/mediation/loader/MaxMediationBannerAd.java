/*
 * Wraps an AppLovin MAX banner view as a banner source for the mediation layer. doStartLoadAd
 * rejects any size but AdSize.BANNER, builds a MaxAdView with auto refresh stopped, and places it
 * in a FrameLayout sized from the banner's dp dimensions. It then asks AmazonBannerAd for a bid
 * and starts the MAX load on any of the three Amazon outcomes. The listener and revenue listener
 * turn MAX callbacks into notifyAdAction events and loaded results. The mIsApplovin flag, set on
 * load and on each paid revenue, decides whether impression and revenue come from the MAX
 * callbacks or from getAdView.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;
import com.hs.adx.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class MaxMediationBannerAd extends BaseMaxAd implements IBannerAd {

    private static final String TAG = "Max.BannerAd";
    /**
     * True when the last loaded or paid ad came from a network whose name starts with applovin, in
     * any case. It is read by onAdDisplayed, the revenue listener and getAdView.
     */
    private boolean mIsApplovin;
    /**
     * Created anew on each doStartLoadAd and held as the only child of mRootView; it stays null if
     * the size check fails.
     */
    private MaxAdView mAdView;


    public MaxMediationBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Container returned by getAdView; its layout params fix the MAX view to the banner size in
     * pixels.
     */
    private FrameLayout mRootView;


    /**
     * Bid is revenue times 1000, e.g. a revenue of 0.002 gives a bid of 2.0. Zero or negative
     * revenue leaves the bid as it was. mIsApplovin is set before onAdLoaded runs, so a getAdView
     * inside onAdLoaded already sees the loaded ad's network.
     */
    private void dealOnLoaded(MaxAd maxAd) {
        AdInfo adInfo = getAdInfo();
        appendAdInfoWithResult(maxAd, adInfo);
        if (maxAd.getRevenue() > 0) {
            adInfo.setBid(maxAd.getRevenue() * 1000);
        }
        mIsApplovin = isApplovin(maxAd.getNetworkName());
        onAdLoaded(new BannerAdWrapper(adInfo, this));
        SLog.d(TAG, "Max.BannerAd#dealOnLoaded mIsApplovin=" + mIsApplovin + ",maxAd.getNetworkName()=" + maxAd.getNetworkName());
    }

    /**
     * Returns a new listener on each call, and doStartLoadAd attaches one per load; expand and
     * collapse are only logged.
     */
    private MaxAdViewAdListener getAdListener() {
        return new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                SLog.d(TAG, "Max.BannerAd#onAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                SLog.d(TAG, "Max.BannerAd#onAdDisplayed spotId:" + mSpotId + ", mIsApplovin=" + mIsApplovin);
                // AppLovin's own ads report impression from getAdView() instead
                if (!mIsApplovin) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                SLog.i(TAG, "Max.BannerAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                dealOnLoaded(maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                SLog.d(TAG, "Max.BannerAd#adFailedToDisplay spotId:" + mSpotId);
                // The MAX message is wrapped in an AdError with code 6001 and passed under the key
                // adError with the impression error event.
                Map<String, Object> errorExt = new HashMap<>();
                AdError adError = new AdError(6001, error.getMessage());
                errorExt.put("adError", adError);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, errorExt);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                SLog.d(TAG, "Max.BannerAd#onAdHidden spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                SLog.i(TAG, "Max.BannerAd#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorMsg:" + error.getMessage());
                // MAX's numeric error code is mapped by parseToHsError before the base class
                // reports the failure.
                onAdLoadError(parseToHsError(error.getCode()));
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                SLog.d(TAG, "Max.BannerAd#onAdExpanded spotId:" + mSpotId);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                SLog.d(TAG, "Max.BannerAd" + "onAdCollapsed" + mSpotId);
            }
        };
    }

    /**
     * Null or empty names give false. Matching is by lowercased prefix, so AppLovin and
     * APPLOVIN_EXCHANGE both give true, while a name with applovin later in it gives false.
     */
    private boolean isApplovin(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        return "AppLovin".equalsIgnoreCase(networkName) || networkName.toLowerCase().startsWith("applovin");
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "Max.BannerAd#startLoad spotId:" + getSpotId());
        // Only the 320x50 AdSize.BANNER is accepted; any other size fails the load at once and
        // leaves mAdView and mRootView as they were.
        if (getAdSize() != AdSize.BANNER) {
            SLog.w(TAG, "AppLovin only support 320x50 size.");
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        mAdView = new MaxAdView(mSpotId, getContext());
        mAdView.setListener(getAdListener());
        mAdView.setRevenueListener(getAdRevenueListener());
        // Auto refresh is stopped, so a new ad comes from a new doStartLoadAd; the extra parameter
        // asks MAX to apply the pause immediately.
        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        mAdView.stopAutoRefresh();

        mRootView = new FrameLayout(getContext());
        AdSize adSize = AdSize.BANNER;
        // Converted with ScreenUtils.dpToPx because the layout params take pixels.
        int widthPx = ScreenUtils.dpToPx(adSize.getWidth());
        int heightPx = ScreenUtils.dpToPx(adSize.getHeight());
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(
                widthPx,
                heightPx
        ));
        mRootView.addView(mAdView);
        AmazonBannerAd amazonBannerAd = new AmazonBannerAd();
        // The MAX load waits for the Amazon request. A success passes the DTBAdResponse and a
        // failure passes the Amazon AdError as local extras on the view, while a timeout loads
        // with neither. Each path ends in mAdView.loadAd, so the MAX listener reports the outcome.
        amazonBannerAd.loadAmazonAd(getContext(), "YOUR_AMAZON_SLOT_ID", new AmazonBannerAd.OnLoadCallbackListener() {

            @Override
            public void amazonLoadFail(com.amazon.device.ads.AdError adError) {
                SLog.d(TAG, "amazonLoadFail adError=" +adError.getCode());
                mAdView.setLocalExtraParameter("amazon_ad_error", adError);
                mAdView.loadAd();
            }

            @Override
            public void amazonLoadSuccess(DTBAdResponse dtbAdResponse) {
                SLog.d(TAG, "amazonLoadSuccess dtbAdResponse=" +dtbAdResponse);
                mAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                mAdView.loadAd();
            }

            @Override
            public void amazonLoadTimeout() {
                SLog.d(TAG, "amazonLoadTimeout ");
                mAdView.loadAd();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    protected MaxAdRevenueListener getAdRevenueListener() {
        MaxAdRevenueListener listen = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                AdInfo adInfo = getAdInfo();
                appendAdInfoWithResult(ad, adInfo);
                SLog.d(TAG, "Max.BannerAd#onAdRevenuePaid adInfo="
                        + (adInfo.getMediationResultData() != null ?
                        adInfo.getMediationResultData().toString() : ""));
                // Recomputed from the paying ad's network, overwriting the value set on load;
                // AppLovin revenue is skipped here because getAdView reports it.
                mIsApplovin = isApplovin(ad.getNetworkName());
                if (!mIsApplovin) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }
            }
        };
        return listen;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        SLog.d(TAG, "Max.BannerAd#getAdView mIsApplovin="+mIsApplovin);
        // For AppLovin ads each call reports an impression and a revenue event, so calling
        // getAdView more than once repeats both.
        if (mIsApplovin) {
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
        }
        return mRootView;
    }

    @Override
    public boolean isAdReady() {
        // Checks only that doStartLoadAd built both views; the outcome of the MAX load is not
        // consulted.
        return mRootView != null && mAdView != null;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
        // The MAX view is destroyed only when the banner recycle test group is active; otherwise
        // nothing is released here.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed：mAdView = %1s", mAdView);
            if (mAdView != null) {
                mAdView.destroy();
            }
        }
    }
}
