/*
 * Shared base for the Chartboost banner, interstitial and rewarded loaders. A load goes through
 * innerLoad to ChartboostHelper.initialize. Success calls the subclass's doStartLoadAd, and
 * failure reports a load error with code 5002. The base also converts Chartboost cache, click and
 * show error codes into the SDK's AdError values. Any code it does not list becomes code 5001
 * carrying the error's string form. The base also supplies the network id and name that the
 * mediation layer reads.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ShowError;
import com.hs.ads.AdError;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.ChartboostHelper;

public abstract class BaseChartboostAd extends HSBaseAd {

    protected BaseChartboostAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void innerLoad() {
        // Each load queues a new listener. The helper drops it after its single notification, so
        // listeners from repeated loads do not pile up.
        ChartboostHelper.initialize(getContext(), new InitListener() {
            /**
             * 初始化回调-失败
             * @param error 错误信息
             */
            @Override
            public void onInitFailed(String error) {
                // Code 5002 marks an initialization failure, and the helper's message is passed
                // through unchanged.
                onAdLoadError(new AdError(5002, error));
            }

            /**
             * 初始化回调-成功
             */
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }
        });
    }

    /**
     * Subclasses create and cache their Chartboost ad here. It is called only after initialization
     * has succeeded.
     */
    protected abstract void doStartLoadAd();

    /**
     * 根据CacheError转换为广告错误信息
     * @param cacheError CacheError
     * @return 转换后的错误信息
     */
    protected AdError parseToHsErrorByCacheError(CacheError cacheError) {
        AdError hsError;
        // Several codes share one result. For example, INTERNET_UNAVAILABLE and NETWORK_FAILURE
        // both become NETWORK_ERROR, and NO_AD_FOUND becomes NO_FILL.
        switch (cacheError.getCode()) {
            case INTERNET_UNAVAILABLE:
            case NETWORK_FAILURE: {
                hsError = AdError.NETWORK_ERROR;
                break;
            }
            case SERVER_ERROR: {
                hsError = AdError.SERVER_ERROR;
                break;
            }
            case INTERNAL: {
                hsError = AdError.INTERNAL_ERROR;
                break;
            }
            case SESSION_NOT_STARTED: {
                hsError = AdError.CANCEL_ERROR;
                break;
            }
            case NO_AD_FOUND: {
                hsError = AdError.NO_FILL;
                break;
            }
            case ASSET_DOWNLOAD_FAILURE: {
                hsError = AdError.DIS_CONDITION_ERROR;
                break;
            }
            default: {
                // For any unlisted cache code, the toString of the Chartboost error is kept as the
                // message under code 5001.
                hsError = new AdError(5001, cacheError.toString());
            }
        }
        return hsError;
    }

    /**
     * 点击失败时的ClickError转换为广告错误信息
     * @param cacheError ClickError
     * @return 转换后的错误信息
     */
    protected AdError parseToHsErrorByClickError(ClickError cacheError) {
        AdError hsError;
        // The three listed click codes all become INTERNAL_ERROR, and every other code falls to
        // the 5001 default.
        switch (cacheError.getCode()) {
            case INTERNAL:
            case URI_UNRECOGNIZED:
            case URI_INVALID: {
                hsError = AdError.INTERNAL_ERROR;
                break;
            }
            default: {
                hsError = new AdError(5001, cacheError.toString());
            }
        }
        return hsError;
    }

    /**
     * 展示失败时的ShowError转换为广告错误信息
     * @param cacheError ShowError
     * @return 转换后的错误信息
     */
    protected AdError parseToHsErrorByShowError(ShowError cacheError) {
        AdError hsError;
        // AD_ALREADY_VISIBLE becomes AD_EXPIRED. The four codes about a missing cache, a failed
        // presentation or an unusable banner all become DIS_CONDITION_ERROR.
        switch (cacheError.getCode()) {
            case INTERNET_UNAVAILABLE: {
                hsError = AdError.NETWORK_ERROR;
                break;
            }
            case INTERNAL: {
                hsError = AdError.INTERNAL_ERROR;
                break;
            }
            case AD_ALREADY_VISIBLE: {
                hsError = AdError.AD_EXPIRED;
                break;
            }
            case SESSION_NOT_STARTED: {
                hsError = AdError.CANCEL_ERROR;
                break;
            }
            case NO_CACHED_AD:
            case PRESENTATION_FAILURE:
            case BANNER_DISABLED:
            case BANNER_VIEW_IS_DETACHED: {
                hsError = AdError.DIS_CONDITION_ERROR;
                break;
            }
            default: {
                hsError = new AdError(5001, cacheError.toString());
            }
        }
        return hsError;
    }

    @Override
    public int getNetworkId() {
        // Same number that ChartboostHelper passes to AdSourceHelper.getAdSourceKey when it reads the key.
        return AdAdaptersId.HSNetwork_Chartboost;
    }

    @Override
    public String getNetworkName() {
        return "Chartboost";
    }

    /**
     * No track key is supplied, so callers receive null.
     */
    @Override
    public String getTrackKey() {
        return null;
    }
}
