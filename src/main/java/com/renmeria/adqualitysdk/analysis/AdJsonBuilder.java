package com.renmeria.adqualitysdk.analysis;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.n_2;
import com.zaldetec.juggle.common.utils.x_2;

import s0.a_2;

@Keep
public class AdJsonBuilder {

    /**
     * Every event starts from here, so each one carries s_adq_version.
     */
    public static n_2 getJsonBuilder() {
        n_2 builder = new n_2();
        builder.f("s_adq_version", getVersion());
        return builder;
    }

    /**
     * adConfig must not be null, because its fields are read directly.
     */
    public static n_2 getJsonBuilder(a_2 adConfig) {
        n_2 builder = new n_2();
        builder.f("s_adq_version", getVersion());
        builder.f("s_adq_network_name", adConfig.d);
        builder.e("s_adq_ad_type", adConfig.b);
        builder.f("s_ad_id", x_2.F().o0());
        return builder;
    }

    public static String getVersion() {
        return "1.1.8";
    }
}
