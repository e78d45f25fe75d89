/*
 * Sends ad tracking URLs over HTTP inside background tasks, and hands URLs that can't be delivered
 * to TrackerRemedyHelper to be resent later. reportTrackList decides, per call, whether to send
 * now or to store. Each URL sent now becomes its own Task2, which may fill macros through
 * buildTrackUrl and then calls sendTrackUrl. sendTrackUrl retries show types according to cloud
 * config and stores the URL after its last failure. reportTrackUrls and sendRemedyUrl resend
 * stored pairs and remove each URL from storage once a request for it returns a status.
 */
package ad.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.hs.adx.network.http.HttpUtils;
import ad.stats.AdFunnelStats;
import app.cloudconfig.AdConfigHelper;
import app.log.AdxLogger;
import app.timeout.TimeoutConfig;
import app.web.NetworkUtil;

public class TrackUrlHelper {

    /**
     * 上报视频追踪地址列表
     *
     * @param urls 追踪URL
     */
    public static void reportVideoUrls(List<String> urls) {
        // Video trackers carry no ad data, so no macros are filled. VIDEO is neither a show type
        // nor CLICK, so these URLs are sent even with no network and are never stored.
        reportTrackList(urls, AdAction.VIDEO, null);
    }

    /**
     * 上报追踪地址列表，在网络异常时，保存追踪地址列表到本地
     *
     * @param urls 追踪URL
     * @param trackType 追踪URL的类型
     * @param adData 广告数据
     */
    public static void reportTrackList(List<String> urls, AdAction trackType, @Nullable AdData adData) {
        // A null list is ignored, and an empty list sends nothing on either branch.
        if (urls == null) {
            return;
        }
        // Send now when the network is up. Any type other than SHOW, SHOW_ADM, SHOW_BURL and CLICK
        // is also sent regardless of network, so only those four types reach the offline branch.
        // Example: a CLICK with no network goes to the else branch, while a VIDEO with no network
        // is still sent.
        if (NetworkUtil.isNetworkAvailable(GlobalStore.getAppContext())
                || (!isShowType(trackType) && AdAction.CLICK != trackType)) {
            AdxLogger.logDebug("TrackUrlHelper", "reportTrack trackType= " + trackType + ",trackUrls= " + urls.size());
            for (final String url : urls) {
                AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls trackType= " + trackType + ",url =" + url);
                // Copied to a final local so that the anonymous task can capture it; every URL of
                // the list is submitted as a separate task.
                final AdData itemAdData = adData;
                TaskHelper.getInstance().executeWithType(new Task2("Report.Urls") {
                    @Override
                    public void doWork() {
                        String resultUrl = url;
                        if (itemAdData != null) {
                            // Full macro replacement runs only for show and click types, and only
                            // when the ad has it enabled. Otherwise a cross ad gets just its ECPM
                            // placeholder filled, and any other ad's URL is sent unchanged.
                            if (itemAdData.isMacroReplaceEnabled() && (isShowType(trackType) || AdAction.CLICK == trackType)) {
                                resultUrl = buildTrackUrl(url, itemAdData, trackType);
                                AdxLogger.logDebug("TrackUrlHelper", "resultUrl=" + resultUrl);
                            } else if (itemAdData.isCrossAd() && url.contains("${CROSS_ECPM}")) {
                                resultUrl = url.replace("${CROSS_ECPM}", String.valueOf(itemAdData.getCrossAdEcpm()));
                            }
                        }

                        // Runs inside the submitted task, so the blocking request and any retry
                        // sleeps in sendTrackUrl happen there rather than in reportTrackList.
                        sendTrackUrl(resultUrl, trackType, itemAdData);
                    }
                }, 10);
            }
        }else {
            // On the offline path, without ad data nothing can be filled or stored, so the URLs
            // are dropped.
            if (adData == null) {
                return;
            }
            // Cross-ad URLs are stored with their macros already filled, because the stored copy
            // is later sent as it is by sendRemedyUrl.
            if (adData.isCrossAd()) {
                List<String> trackUrls = new ArrayList<>();
                for (String url : urls) {
                    if (adData.isMacroReplaceEnabled()) {
                        url = buildTrackUrl(url, adData, trackType);
                    } else {
                        if (url.contains("${CROSS_ECPM}")){
                            AdxLogger.logDebug("TrackUrlHelper", "save offline trackType= " + trackType + ",url= " + url);
                            String newUrl = url.replace("${CROSS_ECPM}", String.valueOf(adData.getCrossAdEcpm()));
                            url = newUrl;
                        }
                    }
                    trackUrls.add(url);
                }

                if (!trackUrls.isEmpty()){
                    AdxLogger.logDebug("TrackUrlHelper", "save offline with macro replace trackType= " + trackType + ",trackUrls= " + trackUrls);
                    // trackUrls gets one entry per input URL, so it is empty only when urls is,
                    // and the else branch then passes that same empty list. Ad data is attached
                    // only for show types; clicks are stored with null ad data.
                    TrackerRemedyHelper.saveTrackerList(trackUrls, (isShowType(trackType) ? adData : null), trackType);
                }else{
                    TrackerRemedyHelper.saveTrackerList(urls, (isShowType(trackType) ? adData : null), trackType);
                }
            }else{
                // For other ads, only show types are stored, with macros unfilled. A CLICK with no
                // network is dropped here.
                if (isShowType(trackType)) {
                    TrackerRemedyHelper.saveTrackerList(urls, adData, trackType);
                }
            }
        }
    }

    /**
     * True for the three impression actions. These get retries and offline storage, and they share
     * macro filling with CLICK.
     */
    private static boolean isShowType(AdAction trackType) {
        return AdAction.SHOW == trackType || AdAction.SHOW_ADM == trackType ||
                AdAction.SHOW_BURL == trackType;
    }

    /**
     * Skips a null or empty URL without recording any result.
     */
    private static void sendTrackUrl(String trackUrl, AdAction trackType, AdData adData) {
        if (TextUtils.isEmpty(trackUrl)) {
            return;
        }
        if (isShowType(trackType)) {
            //重试逻辑
            int configRetryCount = AdConfigHelper.getImpressionRetry();
            int configRetryInterval = AdConfigHelper.getImpressionRetryInterval();
            AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls show configRetryCount =" + configRetryCount + "， configRetryInterval=" + configRetryInterval);
            //先执行一次然后看是否需要重试
            int i = 0;
            // Attempt 0 always runs, and further attempts continue while i is at most the
            // configured count, with configRetryInterval seconds of sleep between them. Example:
            // count 2 and interval 3 give attempts 0, 1 and 2 with two 3000 ms sleeps, and the URL
            // is stored after the third failure. A count of 0 or less gives one attempt, followed
            // by storage if it fails.
            while (i == 0 || i <= configRetryCount) {
                try {
                    // Any returned status, including error codes, is recorded and ends the loop;
                    // only an exception counts as a failure. The last argument is true here and
                    // false for the other types.
                    int trackResponseCode = HttpUtils.okHttpGet("TARCKER", trackUrl, null, null, TimeoutConfig.getWriteTimeout(), TimeoutConfig.getWriteTimeout(), true).getStatusCode();
                    AdFunnelStats.collectAdImpTrackResult(adData, trackUrl, trackResponseCode, trackType, i, 1);
                    return;
                } catch (Exception e) {
                    AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls show fail =" + e.getMessage());
                    try {
                        // A failed attempt is recorded with code 210 and its attempt index i.
                        AdFunnelStats.collectAdImpTrackResult(adData, trackUrl, 210, trackType, i, 1);
                        if (i < configRetryCount) {
                            Thread.sleep(configRetryInterval * 1000);
                        }else {
                            //上报失败保存数据
                            List<String> list = new ArrayList<>();
                            list.add(trackUrl);
                            // Only the final failed attempt stores the URL, together with its ad
                            // data, for TrackerRemedyHelper to resend later.
                            TrackerRemedyHelper.saveTrackerList(list, adData, trackType);
                        }
                        // Placed after the sleep, so an interrupted sleep leaves i unchanged and
                        // the same attempt number runs again.
                        i++;
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }   else {
            try {
                // Other types get a single attempt with no retry and no storage. A result is
                // recorded only for CLICK: the returned status, or 210 when the request throws.
                int trackResponseCode = HttpUtils.okHttpGet("TARCKER", trackUrl, null, null, TimeoutConfig.getWriteTimeout(), TimeoutConfig.getWriteTimeout(), false).getStatusCode();
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("TrackUrlHelper", "response code =" + trackResponseCode);
                }
                //只收集点击本地request结果
                if (AdAction.CLICK == trackType) {
                    AdFunnelStats.collectAdClickTrackResult(adData, trackUrl, trackResponseCode);
                }
            } catch (Exception e) {
                AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls fail =" + e.getMessage());
                //只收集点击本地request结果
                if (AdAction.CLICK == trackType) {
                    AdFunnelStats.collectAdClickTrackResult(adData, trackUrl, 210);
                }
            }
        }
    }

    /**
     * Resends stored (URL, event JSON) pairs, one task per pair; a null list is ignored. retryType
     * is only passed through to the stats call. TrackerRemedyHelper supplies batches of at most 20
     * pairs.
     */
    public static void reportTrackUrls(final AdAction trackType, final ArrayList<Pair<String, JSONObject>> trackUrls, int retryType) {
        if (trackUrls == null) {
            return;
        }

        for (Pair<String, JSONObject> pair : trackUrls) {
            final String url = pair.first;
            final JSONObject eventJson = pair.second;
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls trackType= " + trackType + ",url =" + url);
                AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls trackType= " + trackType + ",eventJson =" + eventJson);
            }
            TaskHelper.getInstance().executeWithType(new Task2("Report.Urls") {
                @Override
                public void doWork() {
                    sendRemedyUrl(url, trackType, eventJson, retryType);
                }
            }, 10);
        }
    }

    /**
     * Any returned status counts as delivered. For REMEDY the URL is removed from storage, and the
     * stats get that status when event JSON exists. On an exception the entry stays stored for a
     * later batch, and 210 is recorded.
     */
    private static void sendRemedyUrl(String url, AdAction trackType, JSONObject eventJson, int retryType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            int trackResponseCode = HttpUtils.okHttpGet("TARCKER", url, null, null, TimeoutConfig.getWriteTimeout(), TimeoutConfig.getWriteTimeout(), false).getStatusCode();
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("TrackUrlHelper", "response code =" + trackResponseCode + ",trackType=" + trackType);
            }

            if (AdAction.REMEDY == trackType) {
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("TrackUrlHelper", "remedy success url =" + url);
                }
                removeIfSuccess(true, url);
                if (eventJson != null) {
                    AdFunnelStats.collectRemedyAdImpTrackResult(eventJson, trackResponseCode, 0, retryType);
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("TrackUrlHelper", "reportTrackUrls fail =" + e.getMessage() + ", failUrl =" + url);
            if (eventJson != null) {
                AdFunnelStats.collectRemedyAdImpTrackResult(eventJson, 210, 0, retryType);
            }
        }
    }

    /**
     * Removes the stored entry only when needRemedy is true; the one call shown passes true.
     */
    private static void removeIfSuccess(boolean needRemedy, String url) {
        if (needRemedy) {
            TrackerRemedyHelper.removeSuccessTracker(url);
        }
    }

    /**
     * A click URL containing the host checked below gets the click-specific macro set. Every other
     * URL, show URLs included, goes through the general replacement.
     */
    private static String buildTrackUrl(String url, AdData adData, AdAction trackType) {
        Context context = GlobalStore.getAppContext();
        if (trackType == AdAction.CLICK && !TextUtils.isEmpty(url) && url.contains("app.appsflyer.com")) {
            return MacroUtil.replaceAfClickMacros(context, url, adData);
        }
        return MacroUtil.replaceMacros(context, url, adData);
    }
}
