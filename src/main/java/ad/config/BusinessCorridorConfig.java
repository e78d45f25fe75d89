package ad.config;

import com.zaldetec.juggle.common.utils.AdConfigParser;

import org.json.JSONObject;

public class BusinessCorridorConfig extends AdConfigParser {

    public static void parseBusinessCorridor(JSONObject jSONObject) {
        try {
            // A null jSONObject throws NullPointerException, and the catch swallows it. A missing
            // key passes null to parseCorridorData.
            AdConfigParser.parseCorridorData(jSONObject.optJSONObject("business_corridor_data"));
        } catch (Exception ignored) {
        }
    }
}
