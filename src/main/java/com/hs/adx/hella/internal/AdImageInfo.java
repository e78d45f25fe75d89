/*
 * Plain holder filled once from JSON. A null object leaves every field null, and a missing key
 * reads as an empty string through optString.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

/**
 * Call-to-action look of an ad element, read from its "cta" JSON object: text, colours and the
 * name of a built-in image.
 */
public class AdImageInfo {
    public String text;
    public String textColor;
    public String backgroundColor;
    /**
     * Has no getter and is read through the public field.
     */
    public String imageName;

    public AdImageInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        text = json.optString("text");
        textColor = json.optString("text_color");
        backgroundColor = json.optString("background_color");
        imageName = json.optString("image_name");
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
