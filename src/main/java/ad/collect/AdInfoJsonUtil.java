package ad.collect;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.zaldetec.juggle.common.utils.JsonBuilder;

import org.cocos2dx.javascript.AdEventParams;

import ad.model.AdSdkSettings;

/**
 * Static helpers that fill a JsonBuilder, either from the ad settings or from an AdInfoSource's
 * getters.
 */
public final class AdInfoJsonUtil {

    /**
     * 构建打点 JSON 信息
     * @return JSON 信息
     */
    public static JsonBuilder buildAdEvent(AdInfoSource source, @Nullable AdSdkSettings adInfo) {
        // With null settings a plain builder from AdqJsonBuilder is returned, and none of the
        // fields below are added.
        if (null != adInfo) {
            final String appSecret = adInfo.appSecret;
            final String appKey = adInfo.appKey;
            final String mrecId = adInfo.mrecId;
            // Empty or null secret and key values become "", while mrecId is put in as it is, null
            // included.
            final String adCreateId = TextUtils.isEmpty(appSecret) ?"" : appSecret;
            final String adReviewCreateId = TextUtils.isEmpty(appKey) ?"" : appKey;
            JsonBuilder jsonBuilder = AdqJsonBuilder.getJsonBuilder(AdEventParams.build(adInfo));
            jsonBuilder.put("s_ad_agg_platform", adInfo.mediator);
            jsonBuilder.put("adRevenue", adInfo.ratio);
            // The timestamp is taken when the builder is made, not when the event is sent.
            jsonBuilder.put("s_ad_show_timestamp", System.currentTimeMillis());
            jsonBuilder.put("adCreateId", adCreateId);
            jsonBuilder.put("adCreateReviewId", adReviewCreateId);
            jsonBuilder.put("adxDspName", mrecId);
            return jsonBuilder;
        } else {
            return  AdqJsonBuilder.getJsonBuilder();
        }
    }

    public static JsonBuilder buildAdFields(AdInfoSource source, JsonBuilder jsonBuilder) {
        // A null builder is replaced by a new one, so a builder is always returned.
        if (jsonBuilder == null) {
            jsonBuilder = new JsonBuilder();
        }
        String adName = source.getAdName();
        String appId = source.getAppId();
        String dspName = source.getDspName();
        String adDomain = source.getAdDomain();
        String adCreativeId = source.getCreativeId();
        String videoUrl = source.getVideoUrl();
        int videoDuration = source.getDurationSec();
        String templateName = source.getTemplateName();
        String templateVersion = source.getTemplateVersion();
        String openUrl = source.getOpenUrl();

        jsonBuilder.put("adInfoName", adName);
        jsonBuilder.put("appId", appId);
        jsonBuilder.put("dsp_name", dspName);
        jsonBuilder.put("adomain", adDomain);
        // buildAdEvent also writes "adCreateId" (from appSecret), so applying both methods to one
        // builder writes this key twice.
        jsonBuilder.put("adCreateId", adCreativeId);
        jsonBuilder.put("videoUrl", videoUrl);
        jsonBuilder.put("durationSec", videoDuration);
        jsonBuilder.put("templateName", templateName);
        jsonBuilder.put("templateVersion", templateVersion);
        jsonBuilder.put("openUrl", openUrl);
        return jsonBuilder;
    }


    private AdInfoJsonUtil() { }
}
