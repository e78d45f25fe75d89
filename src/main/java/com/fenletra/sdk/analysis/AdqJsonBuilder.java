package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * 数据上报JsonBuilder
 */
@Keep
public class AdqJsonBuilder {

    /**
     * Every builder from this class sends this string as s_adq_version, so changing it changes
     * what all reports carry.
     */
    public static String getVersion(){
        return "2.0.2";
    }
    public static JsonBuilder getJsonBuilder() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_adq_version", getVersion());
        return jsonBuilder;
    }

    /**
     * wadConfig must not be null, because its fields are read directly. s_ad_id comes from
     * VSPUtils, not from a static field.
     */
    public static JsonBuilder getJsonBuilder(AdqWAdConfig wadConfig) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_adq_version", getVersion());
        jsonBuilder.put("s_adq_network_name", wadConfig.networkName);
        jsonBuilder.put("s_adq_ad_type", wadConfig.adType);
        jsonBuilder.put("s_ad_id",
                VSPUtils.getInstance().getsAdId());
        return jsonBuilder;
    }
}
