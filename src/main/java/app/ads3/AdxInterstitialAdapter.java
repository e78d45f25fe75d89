/*
 * Interstitial channel adapter built on one InterstitialAdWrapper. Loading creates the wrapper on
 * first use, attaches a load callback that stores the loaded AdData and reports it with its load
 * time, then starts the load. Showing registers this object as the wrapper's interaction listener
 * and posts either a preloaded show with a loss eCPM or a plain show to the main handler.
 * Impression, click, revenue and close events become AdConfig2 snapshots for the show listener,
 * and closing clears the ad and reloads. The readiness, usability and revenue checks all read
 * adxAd and currentAd.
 */
package app.ads3;

import android.app.Activity;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InterstitialChannelAd;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.hs.adx.ad.core.AdError2;

import ad.parse.AdUnitConfig;
import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadCallback;
import adapi.AdData;
import adwrapper.InterstitialAdWrapper;

public class AdxInterstitialAdapter extends InterstitialChannelAd implements AdInteractionListener2 {

    /**
     * Null until the first doLoadInterstitial, then created at most once per adapter.
     */
    private volatile InterstitialAdWrapper adxAd;  // 使用 volatile 保证可见性
    /**
     * Set when a load succeeds and cleared when the ad closes; readiness, usability and toAdConfig
     * depend on it.
     */
    private AdData currentAd; // 当前广告实例

    public AdxInterstitialAdapter(AdConfig2 adConfig) {
        super(adConfig);
    }

    /**
     * Chooses the eCPM passed to showPreloaded: the stored adRevenue times 1000 when it is
     * positive, else minRevenueThreshold. It falls back to 0.0001 for a null config or any
     * non-positive result. Example: adRevenue 0.002 gives 2.0, and adRevenue 0 with threshold 0
     * gives 0.0001.
     */
    private void showWithLossPrice(AdConfig2 adConfig){
        double lossEcpm = 0.0001d;
        if (adConfig != null) {
            if (adConfig.adRevenue > 0) {
                lossEcpm = adConfig.adRevenue * 1000;
            } else {
                lossEcpm = adConfig.minRevenueThreshold;
            }
        }
        if (lossEcpm <= 0) {
            lossEcpm = 0.0001d;
        }

        adxAd.showPreloaded(lossEcpm, null);
    }

    private void showAd(){
        adxAd.show();
    }

    /**
     * When an ad is held, returns the base snapshot enriched with that ad's details; otherwise
     * returns the bare base snapshot.
     */
    @Override
    public AdConfig2 toAdConfig() {
        if (currentAd != null) {
            return toAdInfo(currentAd);
        }
        return super.toAdConfig();
    }

    /**
     * Starts from the base snapshot and overwrites the creative, revenue, network, tag, position,
     * scene and group fields from the AdData. adCreateReviewId also gets the creative id, adExtra
     * gets the video URL and isAutoReload gets the cross-ad flag. A null adData returns the bare
     * base snapshot.
     */
    public AdConfig2 toAdInfo(AdData adData) {
        AdConfig2 adConfig = super.toAdConfig();
        if (adData != null) {
            adConfig.adCreateId = adData.getCreativeId();
            adConfig.adCreateReviewId = adData.getCreativeId();
            adConfig.adRevenue = adData.getRevenue();
            adConfig.networkName = adData.getNetworkName();
            adConfig.networkPlacement = adData.getNetworkPlacement();
            adConfig.adLoadTag = adData.getLoadTag();
            adConfig.adShowTag = adData.getShowTag();
            adConfig.adPosition = adData.getPosition();
            adConfig.adScene = adData.getScene();
            adConfig.adGroupId = adData.getGroupId();
            adConfig.adExtra = adData.getVideoUrl();
            adConfig.isAutoReload = adData.isCrossAd();
        }
        return adConfig;
    }

    /**
     * 是否就绪
     */
    public boolean isAdReady() {
        // Reads the field once, so a concurrent close can't clear it between the null check and
        // the cross-ad check.
        AdData adData = currentAd;
        // Ready means a loaded ad that is also a cross ad; a loaded non-cross ad returns false.
        return adData != null && adData.isCrossAd();
    }

    /**
     * Forwards the bid outcome only when an ad is held and the wrapper reports ready. lossPrice
     * goes only into the debug text and is not passed to notifyBidResult.
     */
    public void notifyComparePriceResult(boolean isAdxWin, double winPrice, double lossPrice, String dspName) {
        if (adxAd != null && currentAd != null && adxAd.isReady()) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append("_adUnitId:").append(adUnitId)
                        .append(" notifyComparePriceResult isAdxWin: ").append(isAdxWin).append(",winPrice： ").append(winPrice)
                        .append(",lossPrice:").append(lossPrice).append(",dspName:").append(dspName);
            }
            adxAd.notifyBidResult(isAdxWin, winPrice, dspName);
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat())
                        .append(" notifyComparePriceResult fail and not fill");
            }
        }
    }

    /**
     * 执行加载插页广告的具体逻辑
     * @param adUnitId 广告单元 ID
     * @param listener 广告加载监听器
     */
    @Override
    protected void doLoadInterstitial(String adUnitId, AdLoadListener2 listener) {
        // Double-checked creation under the base class's lock lets concurrent first loads share
        // one wrapper. The first load's adUnitId is kept, and later adUnitId values are not
        // applied to the wrapper.
        if (adxAd == null) {
            synchronized (lock) {
                if (adxAd == null) {
                    adxAd = new InterstitialAdWrapper(adUnitId);
                }
            }
        }
        // Captured for each load, so each callback reports the milliseconds elapsed since its own
        // load call.
        final long startTime = SystemClock.elapsedRealtime();
        adxAd.setLoadListener(new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdData adData) {
                // Stored before reporting, so toAdConfig and isAdReady already see the new ad when
                // the base class reacts.
                currentAd = adData;
                AdConfig2 adInfo = toAdInfo(adData);
                adInfo.loadTime = SystemClock.elapsedRealtime() - startTime;
                onAdLoaded2(adInfo);
            }

            @Override
            public void onAdLoadError(AdError2 adError) {
                // Uses toAdConfig, so an earlier ad that is still held adds its details to the
                // error report.
                AdConfig2 adConfig = toAdConfig();
                adConfig.loadTime = SystemClock.elapsedRealtime() - startTime;
                onAdLoadError2(adConfig, adUnitId, adError.getErrorCode(), adError.getErrorMessage());
            }
        });
        adxAd.load();
    }

    /**
     * 执行展示插页广告的具体逻辑
     * @param activity 上下文环境
     * @param adUnitId 需要展示的广告单元 ID
     * @param listener 广告展示监听器
     */
    @Override
    protected void doShowInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener listener) {
        // With no wrapper, meaning no load has run yet, the show fails at once with the null-model
        // error.
        if (adxAd != null) {
            // Kept for the interaction callbacks below, which all report through showListener.
            this.showListener = listener;
            adxAd.setInteractionListener(this);
            // Cross ads, and units configured as ADX insert cross units, are shown through
            // showPreloaded with a loss price; all others use a plain show. Both are posted to
            // mainHandler, so the SDK show runs on that handler's thread.
            if (isAdReady() || AdUnitConfig.getInstance().containsAdxInsertCrossAdUnit(adUnitId)) {
                mainHandler.post(() -> showWithLossPrice(adConfig));
            } else {
                mainHandler.post(this::showAd);
            }
        } else {
            if (listener != null) {
                listener.onAdShowFailed(toAdConfig(), ChannelErrorType.AD_SHOW_INTERS_MODEL_NULL.getCode(), ChannelErrorType.getErrorMsg(getChannel(), ChannelErrorType.AD_SHOW_INTERS_MODEL_NULL));
            }
        }
    }

    @Override
    public AdChannelType getChannel() {
        return AdChannelType.ADX;
    }

    /**
     * 获取当前广告的预估收益，收益为 0 时返回 -1
     * @return 当前广告预估收益
     */
    @Override
    public double getRevenue() {
        if (adxAd != null) {
            // When a wrapper exists, the cached revenue is refreshed from its price; otherwise the
            // last cached value is reused.
            revenue = adxAd.getPrice();
        }
        // Zero is reported as -1. Example: price 0 gives -1, while a negative price is returned as
        // is.
        if (revenue == 0) {
            revenue = -1;
        }
        return revenue;
    }

    /**
     * 检查广告是否可用（即模型不为空且可用）
     * @return true 表示广告可用，false 表示不可用
     */
    @Override
    public boolean isAdUsable() {
        // Usable requires all three: a held ad, a wrapper, and the wrapper's own ready flag.
        return currentAd != null && adxAd != null && adxAd.isReady();
    }

    /**
     * 判断在执行显示广告操作之前，目标 Activity 是否仍然有效
     * @return 始终返回 true
     */
    @Override
    public boolean isActivityValid(Activity activity) {
        return true;
    }

    /**
     * 始终返回 true
     * @return true
     */
    @Override
    public boolean shouldAutoReload() {
        return true;
    }

    /**
     * 是否不自动请求
     * @return ture 或者false
     */
    @Override
    protected boolean shouldBlockLoad() {
        // Blocks a new load only while the wrapper is loading; loads are never blocked before a
        // wrapper exists.
        return adxAd != null && adxAd.isLoading();
    }

    /**
     * 在广告显示后被调用，表示广告已被显示
     * @param adData 当前显示的广告数据
     */
    @Override
    public void onAdImpression(AdData adData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdImpression");
        }
        if (showListener != null) {
            showListener.onAdShown(toAdInfo(adData));
        }
    }

    /**
     * 在广告展示失败时被调用
     * @param adError 广告展示错误信息
     */
    @Override
    public void onAdImpressionError(AdError2 adError) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat())
                    .append(" ad show Callback --> onAdImpressionError error: ").append(adError);
        }
        if (showListener != null) {
            showListener.onAdShowFailed(toAdConfig(), adError.getErrorCode(), adError.getErrorMessage());
        }
        // Only a failed impression resets state; a close instead clears currentAd and reloads.
        resetState();
    }

    /**
     * 当广告被点击后调用
     * @param adData 被点击的广告数据
     */
    @Override
    public void onAdClicked(AdData adData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdClicked");
        }
        if (showListener != null) {
            showListener.onAdClicked(toAdInfo(adData));
        }
    }

    /**
     * 当广告关闭时被调用
     * @param adData 被关闭的广告数据
     */
    @Override
    public void onAdClosed(boolean isCompleteView, AdData adData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat())
                    .append(" ad show Callback --> onAdClosed  isEarned:").append(isCompleteView);
        }
        if (showListener != null) {
            showListener.onAdClosed(toAdInfo(adData));
        }
        // Cleared before reloadAd, so the old ad no longer counts as ready or usable while the
        // next one loads.
        currentAd = null;
        reloadAd();
    }

    /**
     * 当广告发放奖励时调用
     * @param adData 广告数据
     */
    @Override
    public void onAdRewarded(AdData adData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdRewarded");
        }
    }

    /**
     * 当广告的收益上报时调用
     * @param adData 广告数据
     */
    @Override
    public void onAdRevenue(AdData adData) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdRevenue");
        }
        if (showListener != null) {
            // Revenue events reach the show listener as onAdImpression, while the SDK's impression
            // event above maps to onAdShown.
            showListener.onAdImpression(toAdInfo(adData));
        }
    }

    @Override
    public void onExpired() {
        if (loadListener != null) {
            // On expiry, the current ad is reported again through the load listener; if currentAd
            // is null, toAdInfo yields the bare base snapshot.
            loadListener.onAdLoaded2(toAdInfo(currentAd));
        }
    }
}
