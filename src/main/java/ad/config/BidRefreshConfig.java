/*
 * Keeps a refresh interval that only the setter writes; parsing just forwards the config to
 * AbtestConfig.parseExtra and drops any exception.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class BidRefreshConfig extends AbtestConfig {

    /**
     * -1 until setBidRefreshInterval runs; parsing never changes it.
     */
    public static int bidRefreshInterval = -1;

    public static void parseBidRefreshConfig(JSONObject config) {
        if (config == null) return;
        try {
            AbtestConfig.parseExtra(config);
        } catch (Exception ignored) {
        }
    }

    public static int getBidRefreshInterval() {
        return bidRefreshInterval;
    }

    public static void setBidRefreshInterval(int interval) {
        bidRefreshInterval = interval;
    }
}
