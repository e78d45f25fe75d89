/*
 * Sends one ad request per load call and reports the outcome through an AdLoadListener2. load
 * keeps the work off the main thread, and loadAd picks between a bundled asset for bidding ads on
 * test servers and a real network request. The network path runs through loadAdData: it builds the
 * body with createParams, encodes it, posts it through doRetryPost, then checks the status code,
 * the body and the response's "code" field in turn. Each failure step calls onFailure with a
 * category such as "Network", "BUILD", "Server" or "mock" and stops there.
 */
package com.hs.adx.hella.internal;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import app.ads4.AdRecord;
import ad.offline.CommonParams;
import app.ad.session.TestServerConfig;
import ad.stats.AdFunnelStats;
import app.log.AdxLogger;
import app.timeout.TimeoutConfig;
import http.HttpClient;
import http.HttpResult;
import encoding.ParamEncoder;
import host.HostProvider;
import network.NetworkUtil;
import ad.omid.bridge.NativeAssetLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.hs.adx.utils.CommonUtils.getJsonString;

/**
 * Builds and sends ad requests.
 */
public class AdRequest2 {

    private static final String TAG = "Hella.AdRequest";

    private final int version = 1;
    private final Context context;
    /**
     * createPlacementInfo writes one request entry for each element of this list.
     */
    private final List<String> placements;
    /**
     * Both timeouts are passed unchanged to HttpClient.post on every attempt, retries included.
     */
    private final int connectTimeout;
    private final int readTimeout;
    private final int placementType;
    private final String unitId;


    public AdRequest2(Builder builder) {
        context = builder.context;
        placements = builder.placements;
        unitId = builder.unitId;
        placementType = builder.placementType;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    /**
     * Starts from the shared common body, then adds the placements, the ad's network name as
     * "s_id", the session id and, when the ad's extras carry it, "load_id". Exceptions are logged
     * and the partly filled object is still returned, so a request can go out without some of
     * these keys.
     */
    private JSONObject createParams(AdRecord ad) {
        JSONObject json = CommonParams.buildCommonBody(GlobalStore.getAppContext(), ad);
        try {
            json.put("placements", createPlacementInfo());
            json.put("s_id", ad.getNetworkName());
            json.put("session_id", CommonParams.getSessionId());
            Map<String, String> extras = ad.getExtras();
            if(extras != null && extras.containsKey("load_id")){
                json.put("load_id",extras.get("load_id"));
            }
        } catch (JSONException jsonException) {
            AdxLogger.logWarning(TAG, "#createParams jsonException :" + jsonException.getMessage());
        } catch (Exception e) {
            AdxLogger.logThrowable(TAG, e);
        }
        return json;
    }

    /**
     * Example: placement "p1" with placementType 3 gives [{"placement":"p1","count":1,"type":3}].
     * Count is always 1 for each entry.
     */
    private JSONArray createPlacementInfo() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (String placement : placements) {
            JSONObject json = new JSONObject();
            try {
                json.put("placement", placement);
                json.put("count", 1);
                json.put("type", placementType);
            } catch (JSONException jsonException) {
                AdxLogger.logWarning(TAG, "#createPlacementInfo error :" + jsonException.getMessage());
            }
            jsonArray.put(json);
        }
        return jsonArray;
    }

    /**
     * Posts once, then retries while retryCount stays within S, where S is
     * TimeoutConfig.parseMillisSecondary for the first placement. Between failed attempts it
     * sleeps for parseMillisPrimary. Example: S = 2 gives attempts at retryCount 0, 1 and 2, with
     * a sleep after the first two failures. After the third failure the count reaches 3, the loop
     * ends and the last exception is thrown. S = 0 still allows the single first attempt.
     */
    private HttpResult doRetryPost(String url, String postData, AdRecord ad) throws Exception {
        int retryCount = 0;
        Exception exception = new Exception();

        String placement = placements.get(0);

        while (retryCount == 0 || retryCount <= TimeoutConfig.parseMillisSecondary(placement)) {
            try {
               // The first attempt sends the postData passed in. Retries rebuild the body by
               // calling createParams again, and they send plain JSON instead of the encoded form
               // when test servers are in use.
               if(retryCount > 0){
                   JSONObject json=createParams(ad);
                   if(!TestServerConfig.isUseTestServers(context)){
                       postData = ParamEncoder.encode(json.toString());
                   } else {
                       postData = json.toString();
                   }
                   AdxLogger.logWarning(TAG, "#doRetryPost(): retry postData: "+json.toString());
               }

                // createHeaders runs on each attempt, so every try gets a fresh trace id and its
                // own request-start stat.
                return HttpClient.post("get_ad", url, createHeaders(ad, url), postData.getBytes(),
                        connectTimeout, readTimeout);
            } catch (Exception e) {
                exception = e;
                AdxLogger.logWarning(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + retryCount + " and exception:" + exception);

                try {
                    // After the last allowed attempt there is no sleep and no empty-result stat,
                    // so the final failure goes straight to the throw.
                    if (retryCount < TimeoutConfig.parseMillisSecondary(placement)) {
                        AdFunnelStats.collectAdRequestEmptyResult(url, ad);
                        Thread.sleep(TimeoutConfig.parseMillisPrimary(placement));
                    }
                    retryCount++;
                } catch (Exception ex) {
                    AdxLogger.logWarning(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + retryCount + " and exception:" + exception);
                }
            }
        }
        // Rethrows the exception from the most recent failed attempt.
        throw exception;
    }

    /**
     * Generates a random trace id and stores it on the ad through setExtraInfo. It then records
     * the request-start stat before returning tracking headers built around that id.
     */
    private Map<String, String> createHeaders(AdRecord ad, String url) {
        String traceId = UUID.randomUUID().toString();
        Map<String, String> headers = CommonParams.buildTrackingHeadersWithId(traceId);
        ad.setExtraInfo(traceId);
        AdFunnelStats.collectAdRequestStart(ad, url);
        return headers;
    }

    /**
     * Runs on the calling thread and blocks through the post and any retry sleeps. The result
     * object carries the url first, then the HTTP status and the response code as they become
     * known.
     */
    private void loadAdData(final AdLoadListener2 listener, AdRecord ad) {
        final String url = HostProvider.getAdUrl();
        AdLoadResult result = new AdLoadResult();
        result.setUrl(url);

        // Connectivity is checked before anything is built, so an offline device gets a "Network"
        // failure whose result holds only the url.
        if (!NetworkUtil.isNetworkConnected(GlobalStore.getAppContext())) {
            if (listener != null) {
                listener.onFailure(result, "Network", "Network not connected...");
                AdxLogger.logDebug(TAG, "#LoadAdData Failed, Network not connected...");
            }
            return;
        }

        JSONObject json = createParams(ad);

        AdxLogger.logDebug(TAG, "#start LoadAdData url:" + url);
        AdxLogger.logDebug(TAG, "#LoadAdData postData:" + json.toString());

        String postData = json.toString();
        try {
            // The server receives this encoded form; the plain JSON above is only logged.
            String encodedParam = ParamEncoder.encode(postData);
            AdxLogger.logDebug(TAG, "getAd encodedParam = " + encodedParam);

                // An empty encoding is reported as a "BUILD" failure and no request is sent.
                if (TextUtils.isEmpty(encodedParam)) {
                    AdxLogger.logDebug(TAG, "#LoadAdData Failed, postData is null");
                    if (listener != null) {
                        listener.onFailure(result, "BUILD", "post data is null");
                    }
                    return;
                }

            // Once doRetryPost runs out of attempts it throws. That reaches the outer catch and is
            // reported as a "Network" failure carrying the exception message.
            HttpResult response = doRetryPost(url, encodedParam, ad);
            AdxLogger.logWarning(TAG, "#LoadAdData response : " + response.toString());
            result.setStatusCode(response.getStatusCode());

            // Any status other than 200, other 2xx codes included, becomes a "Server" failure. The
            // status is already stored in result at that point.
            if (response.getStatusCode() != 200) {
                AdxLogger.logDebug(TAG, "#LoadAdData Failed, StatusCode : " + response.getStatusCode());
                if (listener != null) {
                    listener.onFailure(result, "Server", "error status code, code =" + response.getStatusCode());
                }
                return;
            }

            String content = response.getBody();
            if (AdxLogger.isDebugEnabled()) {
            }

            if (TextUtils.isEmpty(content)) {
                AdxLogger.logDebug(TAG, "#LoadAdData Failed ,response content is null");
                if (listener != null) {
                    listener.onFailure(result, "Server", "response content is null");
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(content);
                // A missing "code" counts as 0, which is success. Any non-zero code fails with the
                // server's message, or with "bad response" when that message is empty.
                int code = jsonObject.optInt("code", 0);
                String message = getJsonString(jsonObject, "message");
                result.setCode(code);

                if (code != 0) {
                    AdxLogger.logInfo(TAG, "#LoadAdData bad response.");
                    if (listener != null) {
                        listener.onFailure(result, "Server", TextUtils.isEmpty(message) ? "bad response" : message);
                    }
                    return;
                }

                // success
                listener.onSuccess(result, jsonObject);

            } catch (final JSONException e) {
                // Malformed response JSON is reported as "Server" rather than "Network" because
                // this inner catch handles it before the outer one.
                if (listener != null) {
                    listener.onFailure(result, "Server", "response json parse exception:" + e.getMessage());
                }
                AdxLogger.logWarning(TAG, "#LoadAdData exception=" + e.getMessage());
            }
        } catch (Exception exception) {
            AdxLogger.logWarning(TAG, "#LoadAdData error : " + exception.getMessage());
            if (listener != null) {
                listener.onFailure(result, "Network", exception.getMessage());
            }
        }
    }
    /**
     * Reads a bundled asset named by the ad unit id instead of calling the server. The result gets
     * status 200 up front and no url, and any exception, including a JSON parse error, is reported
     * under "mock".
     */
    private void loadMockAdData(AdLoadListener2 listener, AdRecord ad){
        AdLoadResult result = new AdLoadResult();
            try {
                result.setStatusCode(200);
                String mockJson=NativeAssetLoader.loadAsset(context,ad.getAdUnitId());
                if (TextUtils.isEmpty(mockJson)) {
                    AdxLogger.logDebug(TAG, "#LoadMockAdData Failed ,response content is null");
                    if (listener != null) {
                        listener.onFailure(result, "mock", "mock Ad data content is null, please check unitId is support mock");
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject(mockJson);
                result.setCode(0);
                // success
                listener.onSuccess(result, jsonObject);

            } catch (final Exception e) {
                if (listener != null) {
                    listener.onFailure(result, "mock", "mock json parse exception:" + e.getMessage());
                }
                AdxLogger.logWarning(TAG, "#LoadAdData exception=" + e.getMessage());
            }
    }

    /**
     * Loads mock ad data or requests ad data from the server.
     *
     * @param listener {@link AdLoadListener2} .
     */
    private void loadAd(AdLoadListener2 listener, @NonNull AdRecord ad) {
        // Bidding ads take the asset path only when test servers are in use.
        if(ad.isBidding() && TestServerConfig.isUseTestServers(context)){
            loadMockAdData(listener,ad);
        } else {
            loadAdData(listener, ad);
        }
    }

    /**
     * Loads the ad, in a background task when called on the main thread.
     */
    public void load(final AdLoadListener2 listener, @NonNull final AdRecord ad) {
        // On the main thread the work is handed to TaskHelper, so the blocking post and retry
        // sleeps stay off that thread. Otherwise it runs synchronously, and listener callbacks
        // arrive on whichever thread did the work.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            TaskHelper.getInstance().executeWithType(new Task2() {
                @Override
                public void doWork() {
                    loadAd(listener, ad);
                }
            }, 4);
        } else {
            loadAd(listener, ad);
        }
    }

    /**
     * The builder to construct {@link AdRequest2}.
     */
    public static class Builder {
        private final Context context;
        private final List<String> placements;
        /**
         * Defaults used when setTimeouts is never called.
         */
        private int connectTimeout = 30000;
        private int readTimeout = 30000;
        private int placementType;
        private String unitId;

        /**
         * Constructor.
         *
         * @param context   a {@link Context}.
         * @param placement a placement .
         * @param type      a type marker.
         */
        public Builder(Context context, String placement, int type) {
            this.context = context;
            // An immutable one-element list; doRetryPost reads index 0.
            placements = Collections.singletonList(placement);
            placementType = type;
        }

        /**
         * Build the @{@link AdRequest2} .
         *
         * @return the built {@link AdRequest2} .
         */
        public AdRequest2 build() {
            return new AdRequest2(this);
        }

        /**
         * Returns the same builder so calls can be chained before build.
         */
        public Builder setTimeouts(int connectTimeout, int readTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }
    }
}
