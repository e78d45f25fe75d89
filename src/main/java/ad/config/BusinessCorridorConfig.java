package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class BusinessCorridorConfig extends AbtestConfig {

    public static void parseBusinessCorridor(JSONObject config) {
        try {
            // A null config throws NullPointerException, and the catch swallows it. A missing
            // key passes null to parseCorridors.
            AbtestConfig.parseCorridors(config.optJSONObject("business_corridor_data"));
        } catch (Exception ignored) {
        }
    }
}
