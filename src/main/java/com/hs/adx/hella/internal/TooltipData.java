/*
 * Holder filled once from JSON; a null object leaves the text fields null and the threshold 0.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

/**
 * Install tip shown over a prompt video, read from its "tooltip" JSON object; clickThreshold is
 * the number of taps on the video before the tip shows.
 */
public class TooltipData {
    public String text;
    public String textColor;
    public String backgroundColor;
    public int clickThreshold;

    public TooltipData(JSONObject json) {
        if (json == null) {
            return;
        }
        text = json.optString("text");
        textColor = json.optString("text_color");
        backgroundColor = json.optString("background_color");
        // optInt gives 0 when the key is missing or is not a number.
        clickThreshold = json.optInt("click_threshold");
    }
}
