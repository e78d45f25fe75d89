package com.fenletra.sdk.base;

import org.json.JSONObject;

/**
 * The hooks of the ad quality SDK's core set-up that an app may take over.
 */
public interface IBaseTalneTixFirstInit {

    /**
     * Takes over the upload of the escape-time event; returns false to let the SDK send it.
     */
    boolean setEscapeTimeUploadEvent(JSONObject jsonObject);

    /**
     * Starts a new ad session id.
     */
    void createSAdId();
}
