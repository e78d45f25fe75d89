/*
 * Loads ads for one ad unit and turns the server's JSON reply into a list of AdData. load() moves
 * the request off the main thread, and startLoad hands the subclass's requester the listener built
 * in the constructor. That listener sets code, message, responseTime and ads, which subclasses
 * read. A reply with data, a first placement coded 200 and a non-empty creatives array is parsed
 * and ends in onAdsLoaded. Every other reply or failure ends in onAdError, and each outcome that
 * reaches the listener is passed to funnel stats along with getBestAd().
 */
package ad.hella;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads4.AdRecord;
import app.log.AdxLogger;
import ad.stats.AdFunnelStats;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdLoadListener2;
import com.hs.adx.hella.internal.AdRequest2;
import com.hs.adx.hella.internal.AdResponse;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdLoader {

    protected Context context;
    protected AdRecord requestParams;
    protected String placementId;
    /**
     * Null until the first successful parse; each parse replaces it with a new list, and getBestAd
     * reads it.
     */
    protected List<AdData> ads;
    private AdLoadListener2 loadListener;
    /**
     * Taken from the reply's "code" (0 when absent) and used as the error code when JSON parsing
     * later throws.
     */
    protected int code;
    protected String message;
    protected long responseTime;
    /**
     * Set to the wall-clock time just before each request is sent.
     */
    protected long requestStartTime = 0;

    /**
     * requestParams is dereferenced at once, so it must not be null; a null context or an empty ad
     * unit id throws IllegalStateException, and the listener is built last so it exists before any
     * load().
     */
    protected BaseAdLoader(Context context, @NonNull AdRecord requestParams) {
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }
        if (TextUtils.isEmpty(requestParams.getAdUnitId())) {
            throw new IllegalStateException("placementId cannot be null");
        }
        this.context = context;
        this.placementId = requestParams.getAdUnitId();
        this.requestParams = requestParams;
        createListener();
    }

    protected abstract void onAdsLoaded();

    protected abstract void onAdError(AdError2 error);

    protected abstract AdRequest2 getRequester();

    /**
     * Maps the failure type from the requester to an error code: "Network" gives 1000, "BUILD"
     * gives 2001, and any unlisted type such as "Timeout" gives 3000.
     */
    private int errorCodeOf(String type) {
        return switch (type) {
            case "Network" -> 1000;
            case "Server" -> 2000;
            case "BUILD" -> 2001;
            default -> 3000;
        };
    }

    private void createListener() {
        loadListener = new AdLoadListener2() {
            @Override
            public void onSuccess(AdResponse response, @NonNull JSONObject jsonResponse) {
                try {
                    code = jsonResponse.optInt("code", 0);
                    message = CommonUtils.getJsonString(jsonResponse, "message");
                    // optLong yields 0 when either server timestamp is missing from the reply.
                    response.setServerReceiveTime(jsonResponse.optLong("s_r_t"));
                    response.setServerSendTime(jsonResponse.optLong("s_s_t"));
                    responseTime = System.currentTimeMillis();
                    JSONObject dataObj = jsonResponse.optJSONObject("data");
                    if (dataObj == null) {
                        handleNoFill(response);
                        return;
                    }
                    String abcfgs = CommonUtils.getJsonString(dataObj, "abcfgs");
                    // A/B configs are stored before placements are checked, so they are kept even
                    // on a no-fill reply.
                    response.setAbConfigs(requestParams.getAdUnitId(), abcfgs);
                    JSONArray placements = dataObj.optJSONArray("placements");
                    if (placements == null || placements.length() == 0) {
                        handleNoFill(response);
                        return;
                    }
                    // Only the first placement is used; any further placements in the array are
                    // ignored.
                    JSONObject placemensObj = placements.getJSONObject(0);
                    if (placemensObj == null) {
                        handleNoFill(response);
                        return;
                    }
                    int placementCode = placemensObj.optInt("code");
                    response.setPlacementCode(placementCode);
                    JSONArray creativesArr = null;
                    // Creatives are read only for placement code 200, so a reply coded 204 that
                    // still carries creatives is treated as no fill.
                    if (placementCode == 200 && placemensObj.has("creatives")) {
                        creativesArr = placemensObj.getJSONArray("creatives");
                    }
                    if (creativesArr == null || creativesArr.length() == 0) {
                        if (AdxLogger.isDebugEnabled()) {
                            AdxLogger.logWarning("Hella.BaseLoader", "onAdLoadError code=" + placementCode);
                        }
                        handleNoFill(response);
                    } else {
                        // parseAds reports to stats before onAdsLoaded runs, so the stats entry
                        // already sees the parsed ads.
                        parseAds(creativesArr, response);
                        onAdsLoaded();
                    }
                } catch (JSONException e) {
                    // The error carries the reply code read above, not a fixed code, and the
                    // partial response is still reported.
                    onAdError(new AdError2(code, e.getMessage()));
                    reportAds(response);
                }
            }

            @Override
            public void onFailure(AdResponse response, String type,
                    String message) {
                // This local code shadows the field, so the field keeps its value from any earlier
                // reply.
                int code = errorCodeOf(type);
                onAdError(new AdError2(code, message));
                reportAds(response);
                AdxLogger.logDebug("Hella.BaseLoader",
                        "#onAdRequestError placementId = " + getPlacementId() + ", msg:" + message);
            }
        };
    }

    private void handleNoFill(AdResponse response) {
        onAdError(AdError2.NO_FILL);
        reportAds(response);
    }

    /**
     * Any exception from getRequester or load becomes error 2001, the same code as a "BUILD"
     * failure, and is not reported to stats.
     */
    private void startLoad() {
        requestStartTime = System.currentTimeMillis();
        try {
            getRequester().load(loadListener,requestParams);
        } catch (Exception e) {
            onAdError(new AdError2(2001, e.getMessage()));
            AdxLogger.logWarning("Hella.BaseLoader", "#loadAd e:" + e.getMessage());
        }
    }

    /**
     * A JSONException part way through ends the loop, keeps the ads parsed so far, reports them
     * and is not rethrown, so the caller still calls onAdsLoaded.
     */
    private void parseAds(JSONArray ads, AdResponse response) throws JSONException {
        try {
            this.ads = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject jsonObject = ads.getJSONObject(i);
                AdData adData = new AdData(jsonObject);
                adData.setAdUnitId(placementId);
                adData.setAdSource(requestParams.getNetworkName());
                // The session id is set only when creative info is non-empty, while the request id
                // is always copied, empty or not.
                if (!TextUtils.isEmpty(requestParams.getCreativeInfo())) {
                    adData.setSessionId(requestParams.getCreativeInfo());
                }
                if (requestParams.getAdObject() != null) {
                    adData.setAdObject(requestParams.getAdObject());
                }
                adData.setRequestId(requestParams.getExtraInfo());
                adData.setAdFormat(requestParams.getAdFormat());
                adData.setOpenAppLabel(response != null ? response.getOpenAppLabel() : "");
                this.ads.add(adData);
            }
            reportAds(response);
        } catch (JSONException e) {
            AdxLogger.logDebug("Hella.BaseLoader", "#parseAdsData exception=" + e.getMessage());
            reportAds(response);
        }
    }

    private void reportAds(AdResponse response) {
        // 记录广告请求结果
        AdFunnelStats.collectAdRequestResult(getBestAd(), requestParams, response);
    }

    protected boolean isAdListEmpty(List<AdData> ads) {
        return ads == null || ads.isEmpty();
    }

    /**
     * Takes the first ad unless it is an offline ad; otherwise takes the first ready ad. For
     * example, [offline not ready, offline ready] yields the second, and a list with no ready ad
     * yields null.
     */
    public AdData getBestAd() {
        if (ads != null && !ads.isEmpty()) {
            if (!ads.get(0).isOfflineAd()) {
                return ads.get(0);
            } else {
                for (AdData ad : ads) {
                    if (ad.isReady()) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }

    public List<AdData> getAds() {
        return ads;
    }

    public Context getContext() {
        return context;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * A first ad that is not offline is returned by getBestAd whether ready or not, so this still
     * reports false when that ad is not ready.
     */
    public boolean isAdReady() {
        AdData bestAd = getBestAd();
        return bestAd != null && bestAd.isReady();
    }

    /**
     * With an empty placementId, PARAMETER_ERROR is reported and no request is made. A call from
     * the main thread is queued on TaskHelper with type 4; a call from any other thread loads
     * synchronously.
     */
    public void load() {
        if (TextUtils.isEmpty(placementId)) {
            onAdError(AdError2.PARAMETER_ERROR);
        } else {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                TaskHelper.getInstance().executeWithType(new Task2() {
                    @Override
                    public void doWork() {
                        startLoad();
                    }
                }, 4);
            } else {
                startLoad();
            }
        }
    }

    /**
     * Does nothing in this class.
     */
    public void release() {
    }
}
