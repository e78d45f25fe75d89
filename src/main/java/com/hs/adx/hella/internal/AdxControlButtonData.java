/*
 * Plain holder filled once from JSON with optString and optInt, so missing keys give empty strings
 * and 0. A null object leaves the strings null and the numbers 0. All fields are public and are
 * written only here.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

/**
 * Close/skip control of an ad section, read from its "control_btn" JSON object: the icon and its
 * look (type, size, position), how long it stays hidden (delay_ms) and the delay of the end card's close (close_delay).
 */
public class AdxControlButtonData {
    public String icon;
    public String style;
    public String type;
    public String position;
    public int size;
    public int delayMillis;
    public int closeDelay;

    public AdxControlButtonData(JSONObject json) {
        if (json == null) {
            return;
        }
        icon = json.optString("icon");
        style = json.optString("style");
        type = json.optString("type");
        position = json.optString("position");
        size = json.optInt("size");
        delayMillis = json.optInt("delay_ms");
        closeDelay = json.optInt("close_delay");
    }
}
