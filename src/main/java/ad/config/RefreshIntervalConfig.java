/*
 * Holds a static refresh interval that starts at -1 and changes only through the setter; parsing
 * passes the object to parseExtra and never assigns the interval.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import org.json.JSONObject;

public class RefreshIntervalConfig extends AbtestConfig {

    public static int refreshInterval = -1;

    public static int getRefreshInterval() {
        return refreshInterval;
    }

    public static void setRefreshInterval(int value) {
        refreshInterval = value;
    }

    public static void parseRefreshInterval(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                parseExtra(businessObj);
            } catch (Exception unused) {
            }
        }
    }
}
