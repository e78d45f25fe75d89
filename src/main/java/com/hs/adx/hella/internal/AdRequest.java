/*
 * Builds and sends one ad request to the Hella ad endpoint and reports the outcome through
 * AdRequestListener. Callers configure a Builder with context, placement id, ad type and timeouts,
 * then call loadAd, which moves the work off the main thread before loadAdData runs. loadAdData
 * checks connectivity, builds the JSON body with createParams, encodes it with DecorativePacket
 * and posts it through doRequestPost with retries. It then checks the HTTP status, the presence of
 * a body and the business code, in that order. Each failing stage calls onAdRequestError with a
 * category and the shared AdDataStatsBean.
 */
package com.hs.adx.hella.internal;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.network.http.UrlResponse;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.algo.DecorativePacket;
import com.hs.adx.utils.log.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    private static final String TAG = "Hella.AdRequest";
    private final Context mContext;
    // placement id
    private final List<String> mPosIdsList;
    private final String mSid;
    /**
     * Each placement asks for a single ad; this value is sent as "count" in every placement entry.
     */
    private final int mAdCount = 1;
    private final int mAdType;
    /**
     * Both timeouts default to 30000 in the Builder and are passed to okPostData on every attempt,
     * including retries.
     */
    private final int mHostConnectTimeout;
    private final int mHostReadTimeout;

    public AdRequest(AdRequest.Builder builder) {
        this.mContext = builder.mContext;
        this.mPosIdsList = builder.posIdsList;
        this.mSid = builder.sid;
        this.mAdType = builder.adType;
        this.mHostConnectTimeout = builder.hostConnectTimeout;
        this.mHostReadTimeout = builder.hostReadTimeout;
    }

    /**
     * Starts from the common request body and adds "placements" and "s_id". JSON errors are only
     * logged, and the partly filled object is still returned, so a build problem never stops the
     * request here.
     */
    private JSONObject createParams(String sid){
        JSONObject postDataJson = CommonParamsHelper.createCommonReqBody(ContextUtils.getContext());
        try {
            postDataJson.put("placements", createPlacementInfo());
            postDataJson.put("s_id", sid);
        } catch (JSONException jsonException) {
            Logger.w(TAG, "#createParams jsonException :" + jsonException.getMessage());
        } catch (Exception e) {
            Logger.w(TAG, e);
        }

        return postDataJson;
    }

    /**
     * Adds one entry per placement id, and the Builder always supplies a single-element list, e.g.
     * [{"placement":"p1","count":1,"type":adType}]. A failed put still appends the partly filled
     * object.
     */
    private JSONArray createPlacementInfo() throws JSONException {

        JSONArray placementsArray = new JSONArray();
        for (String placementId : mPosIdsList) {
            JSONObject posJson = new JSONObject();
            try {
                posJson.put("placement", placementId);
                posJson.put("count", mAdCount);
                posJson.put("type", mAdType);
            } catch (JSONException e) {
                Logger.w(TAG, "#createPlacementInfo error :" + e.getMessage());
            }
            placementsArray.put(posJson);
        }

        return placementsArray;
    }

    /**
     * Makes one attempt plus up to HellaConfig.getRetryCount(posId) retries, with the count
     * re-read on each check. For example, a retry count of 2 gives at most three attempts, each
     * failed one but the last followed by an error stat and a delay. Returns the first response
     * that comes back without throwing, whatever its status code, and rethrows the last exception
     * when attempts run out.
     */
    private UrlResponse doRequestPost(String url, String postData,AdInfo adInfo) throws Exception {
        Exception exception = new Exception();
        // Retry count and delay come from the first placement id only.
        final String posId = mPosIdsList.get(0);
        int i = 0;
        // The i == 0 clause guarantees one attempt even when the configured retry count is 0 or
        // negative.
        while (i == 0 || i <= HellaConfig.getRetryCount(posId)) {
            try {
                // Retries rebuild the body from adInfo's sid and encode it unless test servers are
                // in use; the first attempt sends the postData the caller already built.
                if(i > 0) {
                    JSONObject postDataJson = createParams(adInfo.getSid());
                    if(!ServerHostsUtils.shouldUseTestServers(mContext)) {
                        postData = DecorativePacket.enCode(postDataJson.toString());
                    }else{
                        postData = postDataJson.toString();
                    }
                    Logger.w(TAG, "#doRetryPost(): retry postData: " + postDataJson.toString());
                }
                // Each attempt gets a fresh request id, so adInfo's rid and the request-start stat
                // change on every retry.
                return HttpUtils.okPostData("get_ad", url, getHeaderAndUploadRequestStart(adInfo, url), postData.getBytes(),
                        mHostConnectTimeout, mHostReadTimeout);
            } catch (Exception e) {
                exception = e;
                Logger.w(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + i + " and exception:" + e);
                try {
                    // After the final failed attempt there is no error stat and no sleep; i passes
                    // the limit and the loop ends.
                    if (i < HellaConfig.getRetryCount(posId)) {
                        AdFunnelStats.collectAdRequestResultForError(url, adInfo);
                        Thread.sleep(HellaConfig.getHellaRetryDelay(posId));
                    }
                    // the retry count only advances when the wait completed
                    i++;
                } catch (Exception ex) {
                    Logger.w(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + i + " and exception:" + e);
                }
            }
        }

        // This is only reached after at least one attempt failed, so it is always the last real
        // failure, never the blank initial Exception.
        throw exception;
    }

    /**
     * Generates a UUID request id, stores it on adInfo, records the request-start stat and returns
     * headers carrying the same id. It runs right before each post so the stat and the header
     * match.
     */
    private Map<String, String> getHeaderAndUploadRequestStart(AdInfo adInfo, String url) {
        String rid = UUID.randomUUID().toString();
        Map<String, String> headerWithRequestId = CommonParamsHelper.getHeaderWithRequestId(rid);
        adInfo.setRid(rid);
        AdFunnelStats.collectAdRequestStart(adInfo, url);
        return headerWithRequestId;
    }

    private void loadAdData(final AdRequestListener listener, AdInfo adInfo) {
        String hellaUrl = HellaHosts.getHellaAdUrl();
        final AdDataStatsBean adDataStatsBean = new AdDataStatsBean();
        adDataStatsBean.setUrl(hellaUrl);

        // With no connection the request fails fast as NETWORK before any body is built, leaving
        // sts at 0.
        if (!NetworkChecker.isAvailable(ContextUtils.getContext())) {
            if(listener != null) {
                listener.onAdRequestError(adDataStatsBean, AdRequestListener.NETWORK, "Network not connected...");
                Logger.d(TAG, "#LoadAdData Failed, Network not connected...");
            }
            return;
        }

        JSONObject postDataJson = createParams(adInfo.getSid());
        Logger.d(TAG, "#start LoadAdData url:" + hellaUrl);
        Logger.d(TAG, "#LoadAdData postData:" + postDataJson.toString());

        String postData = postDataJson.toString();
        try {
            // The first attempt is always encoded here, even on test servers; an empty encoding is
            // reported as BUILD instead of being sent.
            postData = DecorativePacket.enCode(postData);
            Logger.d(TAG,"getAd encodedParam = "+ postData);
            if (TextUtils.isEmpty(postData)) {
                Logger.d(TAG, "#LoadAdData Failed, postData is null");
                if(listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.BUILD, "post data is null");
                }
                return;
            }
            UrlResponse urlResponse = doRequestPost(hellaUrl, postData, adInfo);
            Logger.w(TAG, "#LoadAdData response : " + urlResponse.toString());
            adDataStatsBean.setSts(urlResponse.getStatusCode());
            // Any status other than 200 is reported as SERVER and the body is not read.
            if (urlResponse.getStatusCode() != 200) {
                Logger.d(TAG, "#LoadAdData Failed, StatusCode : " + urlResponse.getStatusCode());
                if(listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "error status code, code =" + urlResponse.getStatusCode());
                }
                return;
            }


            String postResult = urlResponse.getContent();

            if (TextUtils.isEmpty(postResult)) {
                Logger.d(TAG, "#LoadAdData Failed ,response content is null");
                if(listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "response content is null");
                }
                return;
            }
            try {
                JSONObject responseJson = new JSONObject(postResult);

                // A missing "code" defaults to 0 and counts as success. Any nonzero code fails
                // with the server's message, or "bad response" when that message is empty.
                int bizCode = responseJson.optInt("code", 0);
                String message = CommonUtils.optString(responseJson, "message");
                adDataStatsBean.setCode(bizCode);
                if (bizCode != 0) {
                    Logger.i(TAG, "#LoadAdData bad response.");
                    if(listener != null) {
                        listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, TextUtils.isEmpty(message) ? "bad response" : message);
                    }
                    return;
                }

                if (listener != null) {
                    // On success the listener receives the whole parsed response object, not just
                    // the ads.
                    listener.onAdRequestSuccess(adDataStatsBean, responseJson);
                }

            } catch (JSONException jsonException) {
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "response json parse exception:" + jsonException.getMessage());
                }
                Logger.w(TAG, "#LoadAdData exception=" + jsonException.getMessage());
            }
        } catch (Exception e) {
            // Catches encoding failures and the exception rethrown after all retries, reporting
            // them as NETWORK; e.getMessage() may be null.
            Logger.w(TAG, "#LoadAdData error : " + e.getMessage());
            if(listener != null) {
                listener.onAdRequestError(adDataStatsBean, AdRequestListener.NETWORK, e.getMessage());
            }
        }
    }

    /**
     * On the main thread the load is queued on TaskHelper. On any other thread it runs
     * synchronously, so the listener is called on the caller's thread before loadAd returns.
     */
    public void loadAd(final AdRequestListener listener, @NonNull final AdInfo adInfo) {

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    loadAdData(listener, adInfo);
                }
            }, 4);
        } else {
            loadAdData(listener, adInfo);
        }
    }


    /**
     * Wraps the single placement id in an immutable one-element list; both timeouts stay 30000
     * unless connectAndReadTimeout is called.
     */
    public static class Builder {
        private final Context mContext;
        private final List<String> posIdsList;
        private String sid;
        private int adType;
        private Map<String, String> localExtras;
        private int hostConnectTimeout = 30000;
        private int hostReadTimeout = 30000;

        public Builder(Context context, String posId, int adType) {
            this.mContext = context;
            this.posIdsList = Collections.singletonList(posId);
            this.adType = adType;
        }

        public AdRequest.Builder setLocalExtras(final Map<String, String> localExtras) {
            this.localExtras = localExtras;
            return this;
        }

        public AdRequest.Builder sid(final String sid) {
            this.sid = sid;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

        public AdRequest.Builder connectAndReadTimeout(int hostConnectTimeout, int hostReadTimeout) {
            this.hostConnectTimeout = hostConnectTimeout;
            this.hostReadTimeout = hostReadTimeout;
            return this;
        }
    }
}
