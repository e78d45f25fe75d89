/*
 * Extends the base load so that it reads four strings from the server JSON after the activity is
 * stored. The getters return three of them, and extraParam is a public field read directly.
 */
package ad.platform;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform "1": the Pangle unit, slot, source and extra parameter read from the server's data.
 */
public class PangleConfig extends AdPlatformBase {

    private String adUnitId = "";
    private String adSlotId = "";
    private String adSource = "";
    public String extraParam = "";

    @Override
    public void load(Activity activity, JSONObject data) throws JSONException {
        super.load(activity, data);
        // optString does not throw for a missing key, so a partial server object still loads.
        adUnitId = data.optString("ad_unit_id");
        adSlotId = data.optString("ad_slot_id");
        adSource = data.optString("ad_source");
        extraParam = data.optString("extra_param");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdSource() {
        return adSource;
    }
}
