/*
 * Reads overlay settings with optString and optInt, so missing strings become empty strings and a
 * missing show_delay_ms becomes 0. The cta field stays null unless "cta" is a JSON object.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

public class OverlayData {

    public String variant;
    public int showDelayMs;
    public String position;
    public String icon;
    public AdImageInfo cta;

    public OverlayData(JSONObject json) {
        if(null != json){
            variant = json.optString("variant");
            showDelayMs = json.optInt("show_delay_ms");
            position = json.optString("position");
            icon = json.optString("icon");
            JSONObject optJSONObject = json.optJSONObject("cta");
            if(optJSONObject != null){
                cta = new AdImageInfo(optJSONObject);
            }
        }


    }
}
