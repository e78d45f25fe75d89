package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.GmaStandInServer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Google Mobile Ads query info (the signal sent with a bid request): generate builds
 * it from the format and request and hands it to the callback on the main looper.
 */
public class QueryInfo {
    private final String query;
    private final String requestId;
    private final Bundle queryBundle;

    private QueryInfo(String query, String requestId, Bundle queryBundle) {
        this.query = query;
        this.requestId = requestId;
        this.queryBundle = queryBundle;
    }

    public static void generate(final Context context, final AdFormat format, final AdRequest request,
                                final QueryInfoGenerationCallback callback) {
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (format == null) {
                    callback.onFailure("Invalid ad format.");
                    return;
                }
                String requestId = UUID.randomUUID().toString();
                // The SDK's query is an opaque signal it collects itself; here it is only the
                // Base64 of the format, a fresh random request id and the request's keywords.
                String raw = "format=" + format + "&request_id=" + requestId
                        + "&keywords=" + (request != null ? request.getKeywords() : "[]");
                String query = Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                Bundle bundle = new Bundle();
                bundle.putString("query_info_type", "requester_type_2");
                bundle.putString("format", String.valueOf(format));
                callback.onSuccess(new QueryInfo(query, requestId, bundle));
            }
        });
    }

    public String getQuery() {
        return query;
    }

    public String getRequestId() {
        return requestId;
    }
}
