/*
 * Starts the JSON payloads for quality events: each builder carries the SDK version, and the
 * config variants add network name, ad type and the stored s_ad_id.
 */
package com.renmeria.adqualitysdk.analysis;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;

@Keep
public class AdJsonBuilder {

    public static JsonBuilder getJsonBuilder() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("s_adq_version", getVersion());
        return builder;
    }

    /**
     * Here adType is put as given, while the WAdConfig variant below converts its enum with
     * name().
     */
    public static JsonBuilder getJsonBuilder(AdqWAdConfig adConfig) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("s_adq_version", getVersion());
        builder.put("s_adq_network_name", adConfig.networkName);
        builder.put("s_adq_ad_type", adConfig.adType);
        builder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        return builder;
    }

    /**
     * The same fields read from the app's own ad config; adConfig must not be null.
     */
    public static JsonBuilder getJsonBuilder(WAdConfig adConfig) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("s_adq_version", getVersion());
        builder.put("s_adq_network_name", adConfig.networkName);
        // A null ad type is stored as an empty string rather than omitted.
        builder.put("s_adq_ad_type", adConfig.adType == null ? "" : adConfig.adType.name());
        builder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        return builder;
    }

    public static String getVersion() {
        return "1.1.8";
    }
}
