/*
 * Sends one analytics event per call with the source name and the app's package name. A null
 * context drops the event, and a null or empty source is sent as an empty string.
 */
package talnetix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

/**
 * Reports an interstitial that failed to show, with the ad source it came from.
 */
public class TalneTixTracker {

    public static void report(Context context, String sourceName) {
        // The package name needs a context, so without one there is nothing to send.
        if (context == null) {
            return;
        }
        GlDataManager.thinking.eventTracking("s_ad_show_fail_source",
                new EventParamBuilder()
                        .put("s_source_name", StringUtils.isEmpty(sourceName) ? "" : sourceName)
                        .put("s_package_name", context.getPackageName())
                        .build());
    }
}
