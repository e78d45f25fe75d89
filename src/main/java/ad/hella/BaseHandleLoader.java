/*
 * Turns a finished ad response into one load result that is delivered on the main thread. After
 * onAdsLoaded, it either batch-downloads offline ads or sends the best ad through handleSingleAd,
 * which picks a handler by creative type. Each handler checks or downloads that type's assets and
 * ends in onAdReady or onAdError. Those calls post message 1 or 2 to a main-looper Handler, which
 * calls the subclass's onLoadSuccess or onLoadFail. Concurrent download callbacks share
 * AtomicInteger counters or the loadNotified flag, so that success is announced once.
 */
package ad.hella;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads4.AdNetworkType;
import app.ads4.AdRecord;
import app.cloudconfig.AdConfigHelper;
import app.log.AdxLogger;
import app.preload.WebViewPreloadHelper;
import app.timeout.TimeoutConfig;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdRequest2;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.AdxTemplateDataHelper;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.vast.VastHelper2;

import ad.offline.OfflineSaveHelper;
import ad.stats.AdFunnelStats;
import source.download2.LoadCallback;
import source.download2.SourceDownloadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程处理LoadResult
 */
public abstract class BaseHandleLoader extends BaseAdLoader {

    private static final String TAG = "Hella.BaseHandleLoader";

    /**
     * Bound to the main looper in initHandler; every success and error result is posted through it
     * rather than called directly.
     */
    private Handler handler;
    /**
     * Set only by the offline path, so that the first offline ad whose assets finish posts success
     * and later ones do not; it is read again after the latch to suppress the all-failed error.
     */
    volatile boolean loadNotified = false;


    /**
     * initHandler runs here because onAdError and notifyLoadSuccess dereference handler; posting
     * before it exists would throw.
     */
    protected BaseHandleLoader(Context context, AdRecord adRecord) {
        super(context, adRecord);
        initHandler();
    }

    /**
     * Called from every download callback of handlePlayableAndVideoAd, possibly on different
     * threads; it acts only when the last result arrives. Example with two URLs: the first success
     * sees 1+0 != 2 and returns; a later error sees 1+1 == 2, moves errorCount from 1 to 4, and
     * reports DL_VIDEO_ERROR because 2 != 1.
     */
    private void dealDownloadResult2(AdData adData,
                                    int needDownloadSize,
                                    AtomicInteger successCount, AtomicInteger errorCount) {
        AdxLogger.logDebug(TAG, "#dealDownloadResult() totalCount:" + needDownloadSize + ", successCount:" + successCount.get() + ",failCount=" + errorCount.get());
        int success = successCount.get();
        int error = errorCount.get();
        // Pushing errorCount past the total once every download has reported lets only one caller
        // report.
        if (success + error != needDownloadSize || !errorCount.compareAndSet(error, error + needDownloadSize + 1)) {
            return;
        }
        // Only the case where every download succeeded becomes ready; a single failure makes the
        // whole ad fail.
        if (needDownloadSize == success) {
            adData.setReady(true);
            onAdReady(adData);
            WebViewPreloadHelper.preloadWebView(context, adData);
        } else {
            adData.setReady(false);
            onAdError(AdError2.DL_VIDEO_ERROR);
        }
    }

    /**
     * Downloads nothing itself; readiness depends solely on whether the entity is already in the
     * download cache.
     */
    private void handleOnePosterAd(AdData adData) {
        final long startTime = System.currentTimeMillis();
        boolean downloadSuccess = SourceDownloadUtils.isEntityCached(adData);
        AdxLogger.logDebug(TAG, "#handOnePosterAd() duration:" + (System.currentTimeMillis() - startTime) + ",downloadSuccess =" + downloadSuccess);
        if (downloadSuccess) {
            adData.setReady(true);
            onAdReady(adData);
        } else {
            adData.setReady(false);
            onAdError(AdError2.DL_IMAGE_ERROR);
            // The asset-failure stat is skipped for cross ads and carries error code 0, an empty
            // message and zero elapsed time.
            if (!adData.isCrossAd()) {
                AdFunnelStats.collectAdAssetLoadFail(adData, adData.getImageUrl(), 0, "", 0);
            }
        }
    }

    /**
     * Readiness is reported once the VAST parse callback fires; the entity preload starts after
     * that and is not waited on.
     */
    private void handleNativeVast(final AdData adData) {
        VastHelper2.requestVast(context, adData, adData.getVideoSource(), new VastHelper2.VastCallback() {
            @Override
            public void onVastParsed() {
                try {
                    adData.setReady(true);
                    onAdReady(adData);
                    SourceDownloadUtils.preloadEntity(adData);
                    AdxLogger.logDebug(TAG, "#onVastParseSuccess and download success.");
                } catch (Exception e) {
                    BaseHandleLoader.this.onAdError(new AdError2(3000, e.getMessage()));
                }
            }

            @Override
            public void onVastParseError(String errorMessage) {
                adData.setReady(false);
                AdxLogger.logDebug(TAG, "#onVastParseError errorMessage=" + errorMessage);
                BaseHandleLoader.this.onAdError(new AdError2(3000, errorMessage));
                AdFunnelStats.collectVastParseError(adData, adData.getVideoSource(), errorMessage);
            }
        });
        AdxLogger.logDebug(TAG, "#handleNativeVast()");
    }

    /**
     * Video creatives become ready only after the video URL loads within the configured read
     * timeout; other creatives are reported ready at once.
     */
    private void handleNativeCustomAd(final AdData adData) {
        final boolean isVideoAd = AdTypeUtils.isType2Ad(adData);
        if (isVideoAd) {
            SourceDownloadUtils.loadVideoResource(adData.getVideoUrl(), new LoadCallback() {
                @Override
                public void onLoadSuccess() {
                    adData.setReady(true);
                    onAdReady(adData);
                }

                @Override
                public void onLoadError() {
                    adData.setReady(false);
                    onAdError(AdError2.DL_VIDEO_ERROR);
                }

            }, TimeoutConfig.getReadTimeout());
        } else {
            adData.setReady(true);
            onAdReady(adData);
        }
        AdxLogger.logDebug(TAG, "#handleNativeCustomAd() isVideoAd:" + isVideoAd + ", needVideoDownloadFinished:");
    }

    /**
     * Counts the non-empty playable URLs (0, 1 or 2) and starts one load for each. Each callback
     * feeds the shared counters into dealDownloadResult2, which reports once all loads have
     * answered.
     */
    private void handlePlayableAndVideoAd(final AdData adData) {
        PlayableData playableData = adData.getPlayable();
        String videoUrl = null;
        String mraidPlayableUrl = null;
        if (playableData != null) {
            videoUrl = adData.getPlayable().getPromptUrl();
            mraidPlayableUrl = adData.getPlayable().getGameUrl();
        }
        int totalCount = TextUtils.isEmpty(videoUrl) ? 0 : 1;
        totalCount += TextUtils.isEmpty(mraidPlayableUrl) ? 0 : 1;
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger errorCount = new AtomicInteger(0);
        final int total = totalCount;
        AdxLogger.logDebug(TAG, "#handlePlayableAndVideoAd() totalCount:" + totalCount);
        AdxLogger.logDebug(TAG, "#handlePlayableAndVideoAd() videoUrl:" + videoUrl + ", mraidPlayableUrl:" + mraidPlayableUrl);
        // With neither URL present there is nothing to wait for, so the ad fails immediately
        // instead of never reporting.
        if (total == 0) {
            adData.setReady(false);
            onAdError(AdError2.DL_VIDEO_ERROR);
            return;
        }
        if (!TextUtils.isEmpty(mraidPlayableUrl)) {
            SourceDownloadUtils.loadWebViewData(mraidPlayableUrl, new LoadCallback() {

                @Override
                public void onLoadSuccess() {
                    AdxLogger.logDebug(TAG, "#loadWebViewData onLoadSuccess");
                    successCount.incrementAndGet();
                    dealDownloadResult2(adData, total, successCount, errorCount);
                }


                @Override
                public void onLoadError() {
                    AdxLogger.logDebug(TAG, "#loadWebViewData onLoadError");
                    errorCount.incrementAndGet();
                    dealDownloadResult2(adData, total, successCount, errorCount);
                }

            });
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            SourceDownloadUtils.loadVideoResource(videoUrl, new LoadCallback() {
                @Override
                public void onLoadSuccess() {
                    successCount.incrementAndGet();
                    dealDownloadResult2(adData, total, successCount, errorCount);
                }

                @Override
                public void onLoadError() {
                    errorCount.incrementAndGet();
                    dealDownloadResult2(adData, total, successCount, errorCount);
                }

            }, TimeoutConfig.getReadTimeout());
        }
    }

    /**
     * Invalid ads become NO_FILL. Otherwise, the first matching type check wins, so the order of
     * the branches decides which handler runs for an ad that matches several checks.
     */
    private void handleSingleAd(AdData adData) {
        if (!adData.isValid()) {
            AdxLogger.logDebug(TAG, "handleSingleAd no loaded and call back no fill error");
            onAdError(AdError2.NO_FILL);
            return;
        }
        if (AdTypeUtils.isType1Ad(adData)) {
            handleOnePosterAd(adData);
        } else if (AdTypeUtils.isType2Ad(adData)) {
            handleNativeCustomAd(adData);
            // The entity preload runs alongside handleNativeCustomAd and does not affect the ready
            // or error result.
            SourceDownloadUtils.preloadEntity(adData);
        } else if (AdTypeUtils.hasNonEmptyTitleType3Ad(adData)) {
            handleNativeVast(adData);
        } else if (AdTypeUtils.isType4Ad(adData)) {
            handlePlayableAndVideoAd(adData);
            // End-card images are preloaded in the background; their outcome does not gate
            // readiness, which handlePlayableAndVideoAd alone decides.
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                String endcardImage = playableData.getEndcardImage();
                String endcardImageBtn = playableData.getEndcardImageBtn();
                if (!TextUtils.isEmpty(endcardImage)) SourceDownloadUtils.preloadSource(endcardImage, false);
                if (!TextUtils.isEmpty(endcardImageBtn))
                    SourceDownloadUtils.preloadSource(endcardImageBtn, false);
                String endcardIcon = playableData.getEndcardIcon();
                if (!TextUtils.isEmpty(endcardIcon))
                    SourceDownloadUtils.preloadSource(endcardIcon, false);
            }
        } else if (AdTypeUtils.isType6Ad(adData)) {
            // The banner path calls notifyLoadSuccess directly instead of onAdReady, so no
            // asset-load success stat is collected here.
            if (adData.getBanner() == null) {
                adData.setReady(false);
                AdxLogger.logDebug(TAG, "#onBanner load fail errorMessage= bannerData is null");
                onAdError(new AdError2(3000, " banner data is null"));
            } else {
                adData.setReady(true);
                notifyLoadSuccess();
                AdxLogger.logDebug(TAG, "#on banner ad loaded");
            }
        } else if (AdTypeUtils.isType7Ad(adData)) {
            UnionTemplateData unionData = adData.getUniTemplate();
            if (unionData != null) {
                handleVideoAd(adData, unionData);
            } else {
                adData.setReady(false);
                onAdError(AdError2.DL_VIDEO_ERROR);
            }
        } else if (AdTypeUtils.isType8Ad(adData)) {
            AdxTemplateData adxTemplate = adData.getAdxTemplate();
            if (adxTemplate != null) {
                handleTemplateAd(adData, adxTemplate);
            } else {
                adData.setReady(false);
                onAdError(AdError2.DL_VIDEO_ERROR);
            }
        } else {
            AdxLogger.logDebug(TAG, "#handleSingleAd error no match creativeType");
            onAdError(AdError2.NO_FILL);
        }
    }

    /**
     * Asks the helper for the template's download and image URLs, then either checks a single
     * cached image or downloads the whole URL list; requestStartTime is used for the elapsed time
     * in failure stats.
     */
    private void handleTemplateAd(@NonNull AdData adData, @NonNull AdxTemplateData adxTemplate) {
        final long requestStartTime = System.currentTimeMillis();
        AdxTemplateDataHelper.getAllDownloadList(adData, adxTemplate, new AdxTemplateDataHelper.OnDownloadListListener() {

            private void handleDownloadResult(List<String> urlList,
                                              AdData currentAd, List<String> imgList, long requestStartTime, int successCount, int failCount) {
                // Requires at least one URL and all of them to succeed. An empty urlList therefore
                // fails with an empty source string, and 3 of 4 successes also fail.
                if (successCount > 0 && successCount == urlList.size()) {
                    currentAd.setReady(true);
                    onAdReady(currentAd);
                    if (WebViewPreloadHelper.hasPlayableMaterial(currentAd)) {
                        WebViewPreloadHelper.preloadWebView(context, currentAd);
                    }
                    // Image URLs are preloaded only after readiness is posted and are not awaited.
                    if (imgList != null) {
                        for (String url : imgList) {
                            SourceDownloadUtils.preloadSource(url, false);
                        }
                    }
                } else {
                    currentAd.setReady(false);
                    onAdError(AdError2.DL_VIDEO_ERROR);
                    // The first URL (empty when there is none) is reported as the failed source,
                    // with the time elapsed since the download list was requested.
                    reportLoadError(currentAd, urlList.isEmpty() ? "" : urlList.get(0), AdError2.DL_VIDEO_ERROR, System.currentTimeMillis() - requestStartTime);
                }
            }

            @Override//有可能只有图片的情况
            public void onGetSuccess(@NonNull List<String> urlList, List<String> imgList) {
                try {
                    // When there are images but no other URLs, and the first end-section material
                    // has type 3, only the first image's cache state decides the result and
                    // downloadAll is skipped. Any exception thrown while probing falls through to
                    // downloadAll with the same lists.
                    if (urlList.isEmpty() && !imgList.isEmpty()) {
                        List<AdxTemplateData.Material> materialList = adxTemplate.getSectionEnd().getMaterials();
                        AdxTemplateData.Material material = materialList.get(0);
                        int type = material.getType();
                        if (type == 3) {//图片素材
                            boolean downloadSuccess = SourceDownloadUtils.isUrlCached(imgList.get(0));
                            String imgUrl = imgList.get(0);
                            AdxLogger.logDebug(TAG, "#handOnePosterAd() imgUrl:" + imgUrl + ",downloadSuccess =" + downloadSuccess);
                            if (downloadSuccess) {
                                adData.setReady(true);
                                onAdReady(adData);
                            } else {
                                adData.setReady(false);
                                onAdError(AdError2.DL_IMAGE_ERROR);
                                reportLoadError(adData, imgList.get(0), AdError2.DL_IMAGE_ERROR, System.currentTimeMillis() - requestStartTime);
                            }
                            return;
                        }
                    }

                } catch (Exception e) {
                }

                SourceDownloadUtils.downloadAll(urlList, (successCount, failCount) -> {
                    handleDownloadResult(urlList, adData, imgList, requestStartTime, successCount, failCount);
                });
            }

            // A failure to build the download list reports code 3000 with the helper's message and
            // an empty source URL.
            @Override
            public void onGetFail(String message) {
                adData.setReady(false);
                AdError2 error = new AdError2(3000, message);
                onAdError(error);
                reportLoadError(adData, "", error, System.currentTimeMillis() - requestStartTime);

            }
        });
    }

    /**
     * Every URL from the union template must download; the result goes to onVideoDownloadResult.
     */
    private void handleVideoAd(@NonNull AdData adData, @NonNull UnionTemplateData unionData) {
        final List<String> downloadList = unionData.getAllDownloadList();
        SourceDownloadUtils.downloadAll(downloadList, (successCount, failCount) -> {
            onVideoDownloadResult(downloadList, adData, unionData, successCount, failCount);
        });
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                // requestStartTime comes from the superclass; the duration is measured when the
                // message is handled on the main thread, not when it was posted.
                final long costMs = System.currentTimeMillis() - requestStartTime;
                try {
                    switch (msg.what) {
                        case 1:
                            AdxLogger.logInfo(TAG, "[Handler] Load Success "
                                    + " placement_id = " + getPlacementId() + ", duration:" + costMs);
                            onLoadSuccess();
                            break;
                        case 2:
                            AdError2 adError;
                            // An error message without an AdError2 payload is reported as
                            // UNKNOWN_ERROR.
                            if (msg.obj instanceof AdError2) {
                                adError = (AdError2) msg.obj;
                            } else {
                                adError = AdError2.UNKNOWN_ERROR;
                            }
                            AdxLogger.logInfo(TAG, "[Handler] Load Failed: " + adError
                                    + ", placement_id = " + getPlacementId() + ", duration:" + costMs);
                            onLoadFail(adError);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    AdxLogger.logWarning(TAG, "[Handler] load failed" + " placement_id " + getPlacementId() + " ex  : " + e.getMessage()
                            + ", duration:" + costMs);
                    onLoadFail(new AdError2(2001, e.getMessage()));
                }
            }
        };
    }

    protected abstract void onLoadSuccess();

    protected abstract void onLoadFail(AdError2 adError);

    private void onVideoDownloadResult(List<String> downloadList, AdData adData, UnionTemplateData unionData,
                                       int successCount, int failCount) {
        // Same all-or-nothing rule as template downloads: zero URLs or any failure gives
        // DL_VIDEO_ERROR.
        if (successCount > 0 && successCount == downloadList.size()) {
            adData.setReady(true);
            onAdReady(adData);
            if (WebViewPreloadHelper.hasPlayableMaterial(adData)) {
                WebViewPreloadHelper.preloadWebView(context, adData);
            }
            List<String> imageDownloadList = unionData.getAllImageDownloadList();
            if (imageDownloadList != null) {
                for (String url : imageDownloadList) {
                    SourceDownloadUtils.preloadSource(url, false);
                }
            }
        } else {
            adData.setReady(false);
            onAdError(AdError2.DL_VIDEO_ERROR);
        }
    }

    /**
     * Posts success first, then records the asset-load success stat.
     */
    private void onAdReady(AdData adData) {
        notifyLoadSuccess();
        AdFunnelStats.collectAdAssetLoadSuccess(adData);
    }

    /**
     * Blocks the calling thread until every ad's batch download has reported, because the latch
     * starts at the list size and each callback counts down once. Ready ads are then saved as
     * offline data.
     */
    private void loadOfflineAds(String placementId, @NonNull List<AdData> adDataList) {
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failCount = new AtomicInteger(0);
        int count = adDataList.size();
        CountDownLatch latch = new CountDownLatch(count);
        List<AdData> offlineAds = new ArrayList<>();
        for (AdData adData : adDataList) {
            // Ads that match none of the branches keep an empty list; with urlCount 0 they cannot
            // pass the downloadedCount > 0 check, so they count as failures.
            List<String> downloadUrls = new ArrayList<>();
            if (AdTypeUtils.isType2Ad(adData)) {
                downloadUrls.add(adData.getVideoUrl());
                SourceDownloadUtils.preloadEntity(adData);
            } else if (AdTypeUtils.isType4Ad(adData)) {
                if (adData.getPlayable() != null) {
                    String promptUrl = adData.getPlayable().getPromptUrl();
                    String gameUrl = adData.getPlayable().getGameUrl();
                    if (!TextUtils.isEmpty(promptUrl)) {
                        downloadUrls.add(promptUrl);
                    }
                    if (!TextUtils.isEmpty(gameUrl)) {
                        downloadUrls.add(gameUrl);
                    }
                }
                PlayableData playableData = adData.getPlayable();//预缓存结束卡图片
                if (playableData != null) {
                    String endcardImage = playableData.getEndcardImage();
                    String endcardImageBtn = playableData.getEndcardImageBtn();
                    if (!TextUtils.isEmpty(endcardImage)) SourceDownloadUtils.preloadSource(endcardImage, false);
                    if (!TextUtils.isEmpty(endcardImageBtn)) SourceDownloadUtils.preloadSource(endcardImageBtn, false);
                    String endcardIcon = playableData.getEndcardIcon();
                    if (!TextUtils.isEmpty(endcardIcon)) SourceDownloadUtils.preloadSource(endcardIcon, false);
                    // The prompt CTA icon is preloaded only for offline-flagged ads.
                    if (adData.isOfflineAd()) {
                        String promptCta = playableData.getPromptCtaIcon();
                        if (!TextUtils.isEmpty(promptCta)) SourceDownloadUtils.preloadSource(promptCta, false);
                    }
                }
            } else if (AdTypeUtils.isType7Ad(adData)) {
                UnionTemplateData unionTemplateData = adData.getUniTemplate();
                if (unionTemplateData != null) {
                    downloadUrls = unionTemplateData.getAllDownloadList();
                    List<String> imageDownloadList = unionTemplateData.getImageDownloadList(true);
                    if (imageDownloadList != null) {
                        for (String url : imageDownloadList) {
                            SourceDownloadUtils.preloadSource(url, false);
                        }
                    }
                }
            }
            int urlCount = downloadUrls.size();
            SourceDownloadUtils.downloadBatch(downloadUrls, new SourceDownloadUtils.DownloadCompletionListener() {
                @Override
                public void onDownloadComplete(int downloadedCount, int failedCount) {
                    // An ad is ready only when all of its URLs downloaded; for example, 2 of 2
                    // counts as a success, while 1 of 2 or 0 of 0 counts as a failure.
                    if (downloadedCount > 0 && downloadedCount == urlCount) {
                        successCount.incrementAndGet();
                        adData.setReady(true);
                        offlineAds.add(adData);
                        // Success is posted on the first ready ad, while other downloads may still
                        // be running; later ready ads are only collected for saving.
                        if (!loadNotified) {
                            loadNotified = true;
                            notifyLoadSuccess();
                        }
                        AdFunnelStats.collectAdAssetLoadSuccess(adData);
                    } else {
                        adData.setReady(false);
                        failCount.incrementAndGet();
                    }
                    latch.countDown();
                }
            }, true);
        }
        try {
            // An interrupt skips both the save and the error report.
            latch.await();
            if (successCount.get() > 0) {
                OfflineSaveHelper.saveOfflineAdData(placementId, offlineAds);
            }
            // The error is posted only when every ad failed and no success was announced; an empty
            // list gives a latch of zero and 0 == 0, so it reaches this error.
            if (successCount.get() == 0 && failCount.get() == count && !loadNotified) {
                onAdError(AdError2.DL_VIDEO_ERROR);
            }
        } catch (InterruptedException e) {
        }
    }


    private void reportLoadError(AdData adData, String videoSource, AdError2 error, long costTime) {
        AdFunnelStats.collectAdAssetLoadFail(adData, videoSource, error.getErrorCode(), error.getErrorMessage(), costTime);
    }


    @Override
    protected AdRequest2 getRequester() {
        // The same configured timeout is passed as both timeout values.
        AdRequest2.Builder builder = new AdRequest2.Builder(this.getContext(), getPlacementId(), requestParams.getAdFormat().getType())
                .setTimeouts(AdConfigHelper.getAdRequestTimeout(), AdConfigHelper.getAdRequestTimeout())
                .setUnitId(requestParams.getAdUnitId());
        return builder.build();
    }

    @Override
    protected void onAdsLoaded() {
        List<AdData> data = getAds();
        if (isAdListEmpty(data)) {
            onAdError(AdError2.NO_FILL);
        } else {
            // The offline path is taken only when the request's priority equals the offline
            // network type and the first ad is non-null and offline-flagged; everything else
            // handles just getBestAd().
            if (AdNetworkType.OFFLINE.getType() == requestParams.getPriority() && data.get(0) != null && data.get(0).isOfflineAd()) {
                loadOfflineAds(placementId, data);
            } else {
                if (data.size() == 1) {
                    handleSingleAd(getBestAd());
                } else {
                    handleSingleAd(getBestAd());
                }
            }
        }
    }

    /**
     * Errors never reach the subclass directly; they are queued as message 2 and delivered later
     * on the main thread.
     */
    @Override
    protected void onAdError(AdError2 error) {
        handler.sendMessage(handler.obtainMessage(2, error));
    }


    /**
     * Queues message 1; the return value is always true and does not reflect delivery.
     */
    protected boolean notifyLoadSuccess() {
        handler.sendMessage(handler.obtainMessage(1));
        return true;
    }
}
