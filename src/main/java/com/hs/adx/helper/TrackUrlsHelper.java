/*
 * Sends ad tracking URLs as GET requests and records the status of impression and click trackers
 * in the ad funnel statistics. reportTrack queues one Task per URL on TaskHelper. Each task first
 * fills in the cross-ad eCPM macro when the ad data allows it. It then calls reportTrackUrls,
 * which makes the request and files its status according to the TrackType.
 */
package com.hs.adx.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.List;

public class TrackUrlsHelper {
    private static final String TAG = "TrackUrlHelper";
    private static final String CROSS_AD_ECPM_MACRO = "${CROSS_ECPM}";

    /**
     * Defaults to VIDEO with no ad data, so no macro is replaced and no funnel result is recorded.
     */
    public static void reportTrack(final List<String> urls) {
        reportTrack(urls, TrackType.VIDEO, null);
    }

    public static void reportTrackUrls(final String url, TrackType type, AdData adData){
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            // HellaConfig's tracker timeout is used for both timeout arguments.
            int statusCode = HttpUtils.okHttpGet("TARCKER", url, null, null, HellaConfig.getTrackerTimeout(), HellaConfig.getTrackerTimeout(), false).getStatusCode();
            // Only SHOW and CLICK record a result; any other type only makes the request.
            if(TrackType.SHOW == type){
                AdFunnelStats.collectAdImpTrackResult(adData, url, statusCode);
            }else if(TrackType.CLICK == type){
                AdFunnelStats.collectAdClickTrackResult(adData, url, statusCode);
            }
            Logger.d(TAG, "reportTrackUrls url ="+url);
        }catch (Exception e){
            Logger.d(TAG, "reportTrackUrls fail ="+e.getMessage());
            // A request that throws is filed with status 210 in place of an HTTP code.
            if(TrackType.SHOW == type){
                AdFunnelStats.collectAdImpTrackResult(adData, url, 210);
            }else if(TrackType.CLICK == type){
                AdFunnelStats.collectAdClickTrackResult(adData, url, 210);
            }
        }
    }

    public static void reportTrack(final List<String> urls, final TrackType trackType, @Nullable final AdData data) {
        // A null list sends nothing; each URL gets its own task named Report.Urls.
        if (urls == null)
            return;
        for (final String url : urls) {
            TaskHelper.getInstance().run(new Task("Report.Urls") {
                @Override
                public void execute() {
                    String finalUrl = url;
                    if(data != null){
                        Logger.d(TAG, "reportTrackUrls url ="+url+",isCrossAd="+data.isCrossAd()+",crossEcpm="+data.getCrossAdEcpm());
                        // Replacement needs all three: a cross ad, the macro present in the URL,
                        // and a positive eCPM. An eCPM of 0 or less leaves the macro text in the
                        // sent URL.
                        if(data.isCrossAd() && url.contains(CROSS_AD_ECPM_MACRO) && data.getCrossAdEcpm() > 0){
                            finalUrl = url.replace(CROSS_AD_ECPM_MACRO, String.valueOf(data.getCrossAdEcpm()));
                        }
                    }
                    reportTrackUrls(finalUrl, trackType, data);
                }
            });
        }
    }

}
