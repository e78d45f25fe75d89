/*
 * Passes the business_corridor_data object to the inherited parseCorridors. A null json throws
 * inside the try and is ignored, as is any other failure.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class CorridorDataHelper extends AbtestConfig {

    public static void applyCorridorData(final JSONObject json) {
        try {
            parseCorridors(json.optJSONObject("business_corridor_data"));
        } catch (Exception e) {
        }
    }
}
