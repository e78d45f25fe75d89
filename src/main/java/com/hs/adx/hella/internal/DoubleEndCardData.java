/*
 * Holds the icon, title and button text of an end card, read from "icon", "title" and "btn_txt". A
 * null object leaves all three null. Exceptions during parsing are logged instead of propagating
 * from the constructor.
 */
package com.hs.adx.hella.internal;

import app.log.AdxLogger;

import org.json.JSONObject;

import static com.hs.adx.utils.CommonUtils.getJsonString;

public class DoubleEndCardData {
    private String icon;
    private String title;

    private String buttonText;

    public DoubleEndCardData(JSONObject json) {
        if (null != json) {
            try {
                icon = getJsonString(json, "icon");
                title = getJsonString(json, "title");
                buttonText = getJsonString(json, "btn_txt");
            } catch (Exception e) {
                AdxLogger.logThrowable("DoubleEndCardData", e);
            }

        }

    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
