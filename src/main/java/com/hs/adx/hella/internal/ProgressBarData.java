/*
 * Holder filled once from JSON; a null object leaves the colours null and isShow false.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

/**
 * Video progress bar of a rewarded video, read from its "progress_bar" JSON object.
 */
public class ProgressBarData {
    public String barColor;
    public String barBackColor;
    public boolean isShow;

    public ProgressBarData(JSONObject json) {
        if (json == null) {
            return;
        }
        barColor = json.optString("bar_color");
        barBackColor = json.optString("bar_back_color");
        // True only for exactly 1; 0, 2 or a missing key all give false.
        isShow = json.optInt("is_show") == 1;
    }
}
