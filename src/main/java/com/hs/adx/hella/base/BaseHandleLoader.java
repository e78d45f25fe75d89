/*
 * Turns a successful ad response into a ready or failed ad by fetching the creative's assets, then
 * reports the outcome on the main thread. handleAdRequestSuccess hands getAdData()'s result to
 * handleSingleAd, which routes it by creative type to image, origin video, VAST or MRAID handling.
 * Each path marks the data ready or not and calls onAdDataLoaded or onAdDataLoadError. Those two
 * post message 1 or 2 to a main-looper Handler, which calls the subclass's onAdLoaded or
 * onAdLoadError, so callbacks from download threads reach subclasses on the main thread. MRAID ads
 * can need two downloads, which are joined through shared atomic counters in dealDownloadResult.
 */
package com.hs.adx.hella.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdRequest;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.sourceutil.SourceDownloadUtils;
import com.hs.adx.hella.sourceutil.VideoDownLoadListener;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastHelper2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseHandleLoader extends BaseLoader {
    private static final String TAG = "Hella.BaseHandleLoader";
    /**
     * Created in the constructor and bound to the main looper; every success and failure passes
     * through it.
     */
    private Handler mHandler;

    protected BaseHandleLoader(Context context, AdInfo info) {
        super(context, info);
        initHandler();
    }

    /**
     * Uses the configured request timeout for both the connect and the read limit, and tags the
     * request with the ad info's sid.
     */
    @Override
    protected AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder(getContext(), getUnitId(), mAdInfo.getAdFormat().getType());
        int timeout = AdConfigHelper.getAdRequestTimeout();
        builder.connectAndReadTimeout(timeout, timeout);
        return builder.sid(mAdInfo.getSid()).build();
    }

    /**
     * A list that adsEmpty rejects ends as NO_FILL before any asset work starts.
     */
    @Override
    protected void handleAdRequestSuccess() {
        List<AdData> list = getAdDataList();
        if (adsEmpty(list)) {
            onAdDataLoadError(AdError.NO_FILL);
            return;
        }
        final int size = list.size();
        if (size == 1) {
            handleSingleAd(getAdData());
        } else {
            handleSingleAd(getAdData());
        }
    }

    /**
     * Ignores the list and only posts message 1, which makes the handler call onAdLoaded; it
     * always returns true.
     */
    @Override
    protected boolean onAdDataLoaded(List<AdData> list) {
        mHandler.sendMessage(mHandler.obtainMessage(1));
        return true;
    }

    /**
     * Posts the error as message 2; the handler falls back to UNKNOWN_ERROR when obj is not an
     * AdError, which covers a null error.
     */
    @Override
    protected void onAdDataLoadError(AdError adError) {
        mHandler.sendMessage(mHandler.obtainMessage(2, adError));
    }

    /**
     * Called by each download callback right after that callback has bumped its own counter.
     * dlCount is the total number of downloads started for this ad, and both counters are shared
     * by every callback of the same ad.
     */
    private void dealDownloadResult(final AdData data, final int dlCount, final AtomicInteger successCount, AtomicInteger errorCount) {
        Logger.d(TAG, "#dealDownloadResult() totalCount:" + dlCount + ", successCount:" + successCount.get() + ",failCount=" + errorCount.get());
        int success = successCount.get();
        int error = errorCount.get();
        // Wait until every download has reported back; pushing errorCount past the total then lets
        // only one caller report.
        if (success + error != dlCount || !errorCount.compareAndSet(error, error + dlCount + 1)) {
            return;
        }
        // Any single failure fails the whole ad. With dlCount 2, one success and one error give
        // DL_VIDEO_ERROR, even when it was the playable page, not the video, that failed.
        if (dlCount == success) {
            data.setReady(true);
            onAdDataLoaded(data);
            // The WebView is preloaded only on the all-success path, after the success has already
            // been posted.
            MraidWebViewPreloadHelper.preloadWebView(mContext, data);
        } else {
            data.setReady(false);
            onAdDataLoadError(AdError.DL_VIDEO_ERROR);
        }
    }

    /**
     * Waits for downloadImageAndCheckReady's boolean on the calling thread and logs how long it
     * took; that result alone decides readiness and chooses between success and DL_IMAGE_ERROR.
     */
    private void handOnePosterAd(final AdData data) {
        long mark;
        mark = System.currentTimeMillis();
        boolean downloadSuccess = SourceDownloadUtils.downloadImageAndCheckReady(data);
        long duration = System.currentTimeMillis() - mark;
        Logger.d(TAG, "#handOnePosterAd() duration:" + duration + ",downloadSuccess =" + downloadSuccess);
        if (downloadSuccess) {
            data.setReady(true);
            onAdDataLoaded(data);
        } else {
            data.setReady(false);
            onAdDataLoadError(AdError.DL_IMAGE_ERROR);
        }
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                // Measured from mStartLoadTime, which is set in the base loader, and used only for
                // the log lines.
                long duration = System.currentTimeMillis() - mStartLoadTime;
                try {
                    // 1 = loaded, 2 = load error
                    switch (message.what) {
                        case 2: {
                            Object obj = message.obj;
                            AdError adError;
                            if (obj instanceof AdError) {
                                adError = (AdError) obj;
                            } else {
                                adError = AdError.UNKNOWN_ERROR;
                            }
                            Logger.i(TAG, "[Handler] Load Failed: " + adError + ", placement_id = " + getUnitId() + ", duration:" + duration);
                            onAdLoadError(adError);
                        }
                        break;
                        case 1:
                            Logger.i(TAG, "[Handler] Load Success  placement_id = " + getUnitId() + ", duration:" + duration);
                            onAdLoaded();
                            break;
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "[Handler] load failed placement_id " + getUnitId() + " ex  : " + e.getMessage() + ", duration:" + duration);
                    AdError apiError = new AdError(AdError.ErrorCode.INTERNAL_ERROR, e.getMessage());
                    onAdLoadError(apiError);
                }
            }
        };
    }

    /**
     * Wraps the ad in a one-element list for the posting overload, and then records an asset-load
     * success stat for it.
     */
    private void onAdDataLoaded(AdData data) {
        onAdDataLoaded(Collections.singletonList(data));
        AdFunnelStats.collectAdAssetLoadSuccess(data);
    }

    protected abstract void onAdLoaded();

    protected abstract void onAdLoadError(AdError e);

    private void handleSingleAd(final AdData data) {
        // Data that did not parse as valid is reported as no fill before any asset work.
        if (!data.isValid()) {
            Logger.d(TAG, "handleSingleAd no loaded and call back no fill error");
            onAdDataLoadError(AdError.NO_FILL);
            return;
        }
        // A picture-text ad waits for its image. Origin video and VAST ads start their own loading
        // and also start image downloads, whose results are not checked here.
        if (CreativeType.isPictureText(data)) {
            handOnePosterAd(data);
        } else if (CreativeType.isOriginVideo(data)) {
            handleOriginVideoAd(data);
            SourceDownloadUtils.tryDownloadImages(data);
        } else if (CreativeType.isVAST(data)) {
            handleNativeVast(data);
            SourceDownloadUtils.tryDownloadImages(data);
        } else if (CreativeType.isMRAID(data)) {
            // Readiness depends only on the playable page and video downloads; the end card images
            // below are fetched without affecting it.
            handlePlayableAndVideoAd(data);
            // Prefetch end card images
            PlayableData playableData = data.getPlayable();
            if (playableData != null) {
                String ecImage = playableData.getEndcardImage();
                String ecBtnImage = playableData.getEndcardImageBtn();
                if (!TextUtils.isEmpty(ecImage)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecImage, false);
                }
                if (!TextUtils.isEmpty(ecBtnImage)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecBtnImage, false);
                }
                String ecIconUrl = playableData.getEndcardIcon();
                if (!TextUtils.isEmpty(ecIconUrl)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecIconUrl, false);
                }
            }
        } else {
            onAdDataLoadError(AdError.NO_FILL);
        }
    }

    /**
     * Parsing runs through VastHelper2 and ends in one of two callbacks. A parse error becomes
     * error code 3000 with the parser's message and is also recorded as a funnel stat; a
     * successful parse marks the data ready.
     */
    private void handleNativeVast(final AdData adData) {
        VastHelper2.requestVast(mContext, adData, adData.getVast(), new VastHelper2.VastCallback() {
            @Override
            public void onVastParseError(String msg) {
                adData.setReady(false);
                Logger.d(TAG, "#onVastParseError errorMessage=" + msg);
                onAdDataLoadError(new AdError(3000, msg));
                AdFunnelStats.collectVastParseError(adData, adData.getVast(), msg);
            }

            @Override
            public void onVastParsed() {
                try {
                    adData.setReady(true);
                    onAdDataLoaded(adData);
                    Logger.d(TAG, "#onVastParseSuccess and download success.");
                } catch (Exception e) {
                    onAdDataLoadError(new AdError(3000, e.getMessage()));
                }
            }
        });
        Logger.d(TAG, "#handleNativeVast()");
    }

    /**
     * The video is loaded with HellaConfig's download timeout, and the listener's outcome sets
     * readiness and chooses between success and DL_VIDEO_ERROR.
     */
    private void handleOriginVideoAd(final AdData adData) {
        boolean isVideoAd = CreativeType.isOriginVideo(adData);
        if (isVideoAd) {
            SourceDownloadUtils.tryLoadVideoResource(adData.getVideoUrl(), new VideoDownLoadListener() {
                @Override
                public void onLoadError() {
                    adData.setReady(false);
                    onAdDataLoadError(AdError.DL_VIDEO_ERROR);
                }

                @Override
                public void onLoadSuccess() {
                    adData.setReady(true);
                    onAdDataLoaded(adData);
                }
            }, HellaConfig.getDLVideoTimeout());
        } else {
            adData.setReady(true);
            onAdDataLoaded(adData);
        }
        Logger.d(TAG, "#handleNativeCustomAd() isVideoAd:" + isVideoAd + ", needVideoDownloadFinished:");
    }

    /**
     * Downloads the playable page and the video, if present; the ad is ready only when all downloads succeed.
     */
    private void handlePlayableAndVideoAd(final AdData adData) {
        PlayableData playableData = adData.getPlayable();
        String videoUrl = null;
        String mraidPlayableUrl = null;
        if (playableData != null) {
            videoUrl = adData.getPlayable().getPromptUrl();
            mraidPlayableUrl = adData.getPlayable().getGameUrl();
        }
        // totalCount is the number of non-empty URLs, from 0 to 2. With neither URL, no download
        // starts and the load fails.
        int totalCount = 0;
        if (!TextUtils.isEmpty(videoUrl)) {
            totalCount++;
        }
        if (!TextUtils.isEmpty(mraidPlayableUrl)) {
            totalCount++;
        }
        // Both listeners below capture the same total and the same two counters, so
        // dealDownloadResult sees the combined progress of both downloads, whichever finishes
        // first.
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failCount = new AtomicInteger(0);
        Logger.d(TAG, "#handlePlayableAndVideoAd() totalCount:" + totalCount);
        Logger.d(TAG, "#handlePlayableAndVideoAd() videoUrl:" + videoUrl + ", mraidPlayableUrl:" + mraidPlayableUrl);
        if (totalCount == 0) {
            adData.setReady(false);
            onAdDataLoadError(AdError.DL_VIDEO_ERROR);
            return;
        }
        if (!TextUtils.isEmpty(mraidPlayableUrl)) {
            final int webviewDLCount = totalCount;
            SourceDownloadUtils.loadWebViewDataWithOkHttp(mraidPlayableUrl, new VideoDownLoadListener() {
                @Override
                public void onLoadError() {
                    Logger.d(TAG, "#loadWebViewData onLoadError");
                    failCount.incrementAndGet();
                    dealDownloadResult(adData, webviewDLCount, successCount, failCount);
                }

                @Override
                public void onLoadSuccess() {
                    Logger.d(TAG, "#loadWebViewData onLoadSuccess");
                    successCount.incrementAndGet();
                    dealDownloadResult(adData, webviewDLCount, successCount, failCount);
                }

            });
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            final int videoDLCount = totalCount;
            SourceDownloadUtils.tryLoadVideoResource(videoUrl, new VideoDownLoadListener() {
                @Override
                public void onLoadError() {
                    failCount.incrementAndGet();
                    dealDownloadResult(adData, videoDLCount, successCount, failCount);
                }

                @Override
                public void onLoadSuccess() {
                    successCount.incrementAndGet();
                    dealDownloadResult(adData, videoDLCount, successCount, failCount);
                }
            }, HellaConfig.getDLVideoTimeout());
        }
    }

}
