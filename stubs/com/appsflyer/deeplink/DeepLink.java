package com.appsflyer.deeplink;

import org.json.JSONObject;

/** Stand-in for AppsFlyer's DeepLink (its SDK is not served here): the click that opened the app, read from its parameters. */
public class DeepLink {
    private final JSONObject clickEvent;

    public DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getDeepLinkValue() {
        return clickEvent.optString("deep_link_value", null);
    }

    public String getCampaign() {
        return clickEvent.optString("campaign", null);
    }

    public String getMediaSource() {
        return clickEvent.optString("media_source", null);
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
