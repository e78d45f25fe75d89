/*
 * Builds report JSON for an ad in two steps. buildAdJsonBuilder starts from AdJsonBuilder's
 * builder for the AdInfo and adds aggregation, revenue, timestamp, creative and DSP fields.
 * fillAdJsonBuilder writes the ten AdInfoSource fields into a builder.
 */
package app.ads.quality;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import adinfo.AdInfo;

/**
 * AdJsonHelper
 * 负责与 AdJsonBuilder 相关的 JSON 拼装逻辑
 */
public final class AdJsonHelper {

    public static JsonBuilder buildAdJsonBuilder(AdInfoSource manager, @Nullable AdInfo adInfo) {
        if (adInfo != null) {
            String adCreativeId = adInfo.creativeId;
            String reviewCreativeId = adInfo.reviewCreativeId;
            String dspName = adInfo.dspName;

            // Null or empty creative ids become empty strings, while dspName is passed through
            // unchecked.
            if (TextUtils.isEmpty(adCreativeId)) {
                adCreativeId = "";
            }
            if (TextUtils.isEmpty(reviewCreativeId)) {
                reviewCreativeId = "";
            }

            JsonBuilder builder = AdJsonBuilder.getJsonBuilder(adInfo);
            builder.putString("s_ad_agg_platform", adInfo.aggPlatform);
            builder.putNumber("adRevenue", adInfo.revenue);
            // The timestamp is taken when the builder is created.
            builder.putLong("s_ad_show_timestamp", System.currentTimeMillis());
            builder.putString("adCreateId", adCreativeId);
            builder.putString("adCreateReviewId", reviewCreativeId);
            builder.putString("adxDspName", dspName);
            return builder;
        } else {
            // Without AdInfo, only the base builder comes back, with none of the added keys.
            return AdJsonBuilder.getJsonBuilder();
        }
    }

    public static JsonBuilder fillAdJsonBuilder(AdInfoSource manager, JsonBuilder jsonBuilder) {
        // A null builder is replaced by a new one, so the result is never null.
        if (jsonBuilder == null) {
            jsonBuilder = new JsonBuilder();
        }

        String adInfoName = manager.getAdInfoName();
        String appId = manager.getAppId();
        String dspName = manager.getDspName();
        String adDomain = manager.getAdDomain();
        String creativeId = manager.getCreativeId();
        String videoUrl = manager.getVideoUrl();
        // All getters run before any put, in the order listed.
        int durationSeconds = manager.getDurationSec();
        String templateName = manager.getTemplateTitle();
        String templateVersion = manager.getTemplateRevision();
        String openUrl = manager.getOpenUrl();

        jsonBuilder.putString("adInfoName", adInfoName);
        jsonBuilder.putString("appId", appId);
        jsonBuilder.putString("dsp_name", dspName);
        jsonBuilder.putString("adomain", adDomain);
        // Writes the same adCreateId key as buildAdJsonBuilder, here with the source's
        // getCreativeId() value.
        jsonBuilder.putString("adCreateId", creativeId);
        jsonBuilder.putString("videoUrl", videoUrl);
        jsonBuilder.putInt("durationSec", durationSeconds);
        jsonBuilder.putString("templateName", templateName);
        jsonBuilder.putString("templateVersion", templateVersion);
        jsonBuilder.putString("openUrl", openUrl);

        return jsonBuilder;
    }
}
