package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Mobile Ads (no network here): what answered one ad request. */
public class ResponseInfo {
    private final String responseId;
    private final List<AdapterResponseInfo> adapterResponses;
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    /**
     * Always empty and never handed out, whereas the SDK's ResponseInfo returns its extras through
     * getResponseExtras, which this stub lacks.
     */
    private final Bundle responseExtras = new Bundle();

    public ResponseInfo(String responseId, List<AdapterResponseInfo> adapterResponses, AdapterResponseInfo loaded) {
        this.responseId = responseId;
        this.adapterResponses = Collections.unmodifiableList(new ArrayList<>(adapterResponses));
        this.loadedAdapterResponseInfo = loaded;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdapterClassName() : null;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    @Override
    public String toString() {
        return "{ \"Response ID\": \"" + responseId + "\", \"Mediation Adapter Class Name\": \"" + getMediationAdapterClassName()
                + "\", \"Adapter Responses\": " + adapterResponses + " }";
    }
}
