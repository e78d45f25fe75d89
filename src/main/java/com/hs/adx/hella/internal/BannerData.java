/*
 * Parses a banner object into its type, HTML snippet, width and height. A null object, or any key
 * missing for optInt, leaves that value at 0. Exceptions raised while reading are logged rather
 * than thrown, which leaves any later fields unset.
 */
package com.hs.adx.hella.internal;

import app.log.AdxLogger;

import org.json.JSONObject;

import static com.hs.adx.utils.CommonUtils.getJsonString;

public class BannerData {
    private int type;
    private String htmlSnippet;
    private int width;
    private int height;

    public BannerData(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                type = jsonObject.optInt("type");
                htmlSnippet = getJsonString(jsonObject, "html_snippet");
                width = jsonObject.optInt("width");
                height = jsonObject.optInt("height");
            } catch (Exception e) {
                AdxLogger.logThrowable("BannerData", e);
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public String getHtmlSnippet() {
        return htmlSnippet;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}
