/*
 * Runs one ad request for a unit and turns the JSON response into a list of AdData for a subclass.
 * loadAd starts the work, and loadHellaAd builds the request through the subclass's buildRequest.
 * The shared listener reads the response along the path data, then placements[0], then creatives.
 * Each missing or non-200 level ends in onAdDataLoadError. A usable response goes through
 * parseAdsData into mAdDataList, and then handleAdRequestSuccess is called. Every outcome also
 * passes an AdDataStatsBean to AdFunnelStats, which reads the first entry of mAdDataList.
 */
package com.hs.adx.hella.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.Ad;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataStatsBean;
import com.hs.adx.hella.internal.AdRequest;
import com.hs.adx.hella.internal.AdRequestListener;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoader implements Ad {
    private final static String TAG = "Hella.BaseLoader";

    protected Context mContext;
    protected List<AdData> mAdDataList;
    protected AdInfo mAdInfo;
    protected String mUnitId;
    protected int mRepCode;
    protected String mErrorMsg;
    protected long mLoadedTimeStamp;
    /**
     * Reset at the start of every load attempt in loadHellaAd, before the request is built.
     */
    protected long mStartLoadTime = 0;
    /**
     * Created once in the constructor and reused for every request this loader sends.
     */
    private AdRequestListener mResponseAdRequestListener;

    /**
     * A null context or an empty unit id is rejected with IllegalStateException, so later code can
     * rely on both being set.
     */
    protected BaseLoader(Context context, @NonNull AdInfo adInfo) {
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }

        if (TextUtils.isEmpty(adInfo.getUnitId())) {
            throw new IllegalStateException("placementId cannot be null");
        }

        mContext = context;
        mUnitId = adInfo.getUnitId();
        mAdInfo = adInfo;

        initAdRequestListener();
    }

    /**
     * Maps the request's error tag to a numeric code; for example "Network" gives 1000, and any
     * tag not listed falls through to 3000.
     */
    private int getErrorCode(String adRequestErrorTag) {
        switch (adRequestErrorTag) {
            case "Server": {
                return 2000;
            }

            case "Network": {
                return 1000;
            }

            case "BUILD": {
                return 2001;
            }
        }

        return 3000;
    }

    private void initAdRequestListener() {
        mResponseAdRequestListener = new AdRequestListener() {

            @Override
            public void onAdRequestError(AdDataStatsBean adDataStatsBean, String adRequestErrorTag, String msg) {
                int code = getErrorCode(adRequestErrorTag);

                // The error goes to the subclass before stats are recorded. Stats read
                // getAdData(), and mAdDataList is only replaced by parseAdsData, so here it still
                // holds an earlier load's list or null.
                onAdDataLoadError(new AdError(code, msg));

                statsAdRequestResult(adDataStatsBean);

                Logger.d(TAG, "#onAdRequestError placementId = " + getUnitId() + ", msg:" + msg);
            }

            @Override
            public void onAdRequestSuccess(AdDataStatsBean adDataStatsBean, @NonNull JSONObject responseObj) {
                try {
                    // Kept in a field so the JSONException handler below can report it as the
                    // error code.
                    mRepCode = responseObj.optInt("code", 0);

                    mErrorMsg = CommonUtils.optString(responseObj, "message");
                    adDataStatsBean.setServerGetRequestTimestamp(responseObj.optLong("s_r_t"));
                    adDataStatsBean.setServerSendResponseTimestamp(responseObj.optLong("s_s_t"));

                    // Set for every response that reaches this point, including the no-fill cases
                    // below.
                    mLoadedTimeStamp = System.currentTimeMillis();

                    JSONObject data = responseObj.optJSONObject("data");
                    if (null == data) {
                        // Server returned nothing
                        noFillError(adDataStatsBean);
                        return;
                    }

                    // building ab conf
                    final String abConf = CommonUtils.optString(data, "abcfgs");// ab config
                    adDataStatsBean.setServerAbConfigs(mAdInfo.getUnitId(), abConf);

                    JSONArray placements = data.optJSONArray("placements");
                    if (null == placements || placements.length() == 0) {
                        noFillError(adDataStatsBean);
                        return;
                    }

                    // Only the first placement is used. A non-object entry throws JSONException,
                    // which the catch at the end reports.
                    JSONObject placement = placements.getJSONObject(0);
                    if (null == placement) {
                        noFillError(adDataStatsBean);
                        return;
                    }

                    int adCode = placement.optInt("code");
                    adDataStatsBean.setAdCode(adCode);

                    JSONArray ads = null;
                    // Creatives are read only when the placement code is 200. For example, code
                    // 204 with creatives present still gives AdError(204, message) below.
                    if (adCode == 200 && placement.has("creatives")) {
                        ads = placement.getJSONArray("creatives");
                    }

                    if (adCode != 200 || null == ads || ads.length() == 0) {
                        AdError error = new AdError(adCode, mErrorMsg);
                        statsAdRequestResult(adDataStatsBean);
                        onAdDataLoadError(error);
                        return;
                    }

                    // parseAdsData records the stats after filling the list, so they see the new
                    // first ad; only then does the subclass hook run.
                    parseAdsData(ads, adDataStatsBean);
                    handleAdRequestSuccess();
                } catch (JSONException e) {
                    // Any JSON failure after the code was read reports the top-level response code
                    // together with the parser's message.
                    AdError error = new AdError(mRepCode, e.getMessage());
                    onAdDataLoadError(error);
                    statsAdRequestResult(adDataStatsBean);
                }
            }
        };
    }

    /**
     * Exceptions from building or sending the request become INTERNAL_ERROR; a request that is
     * sent reports back only through mResponseAdRequestListener.
     */
    private void loadHellaAd() {
        mStartLoadTime = System.currentTimeMillis();
        try {
            AdRequest adRequest = buildRequest();
            adRequest.loadAd(mResponseAdRequestListener, mAdInfo);
        } catch (Exception exception) {
            onAdDataLoadError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, exception.getMessage()));
            Logger.w(TAG, "#loadAd e:" + exception.getMessage());
        }
    }

    private void noFillError(AdDataStatsBean adDataStatsBean) {
        onAdDataLoadError(AdError.NO_FILL);
        statsAdRequestResult(adDataStatsBean);
    }

    /**
     * Replaces mAdDataList with a new list and stamps each entry with the unit, session, request
     * id, format and the AB config stored on the stats bean; a null bean gives an empty config.
     */
    private void parseAdsData(JSONArray adsArray, AdDataStatsBean adDataStatsBean) throws JSONException {
        try {
            mAdDataList = new ArrayList<>();

            for (int i = 0; i < adsArray.length(); i++) {
                JSONObject adJson = adsArray.getJSONObject(i);

                AdData adData = new AdData(adJson);
                adData.setAdUnitId(mUnitId);
                adData.setSessionId(mAdInfo.getSid());
                adData.setRequestId(mAdInfo.getRequestId());
                adData.setAdFormat(mAdInfo.getAdFormat());
                adData.setAbConfigs(adDataStatsBean != null ? adDataStatsBean.getServerAbConfigs() : "");

                mAdDataList.add(adData);
            }
            statsAdRequestResult(adDataStatsBean);
        } catch (JSONException e) {
            // A failed entry stops the loop but keeps the entries already added. The exception is
            // not rethrown, so handleAdRequestSuccess still runs with a partial or empty list.
            Logger.d(TAG, "#parseAdsData exception=" + e.getMessage());

            statsAdRequestResult(adDataStatsBean);
        }
    }

    protected abstract AdRequest buildRequest();

    protected abstract void handleAdRequestSuccess();

    /**
     * Lets subclasses treat a null list and an empty list the same way.
     */
    protected boolean adsEmpty(List<AdData> adDataList) {
        return adDataList == null || adDataList.isEmpty();
    }

    private void statsAdRequestResult(AdDataStatsBean adDataStatsBean) {
        AdFunnelStats.collectAdRequestResult(getAdData(), mAdInfo, adDataStatsBean);
    }

    protected abstract boolean onAdDataLoaded(List<AdData> adDataList);

    /**
     * load ad error
     */
    protected abstract void onAdDataLoadError(AdError adError);

    /**
     * Only the first parsed ad is exposed here; the rest stay reachable through getAdDataList.
     */
    public AdData getAdData() {
        if (mAdDataList != null && !mAdDataList.isEmpty()) {
            return mAdDataList.get(0);
        }
        return null;
    }

    public List<AdData> getAdDataList() {
        return mAdDataList;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public String getUnitId() {
        return mUnitId;
    }

    /**
     * False when nothing has loaded or when the first ad reports itself as not ready.
     */
    public boolean isAdReady() {
        AdData adData = getAdData();
        return adData != null && adData.isReady();
    }

    @Override
    public void loadAd() {
        if (TextUtils.isEmpty(mUnitId)) {
            onAdDataLoadError(AdError.PARAMETER_ERROR);

            return;
        }

        // On the main thread the load is handed to TaskHelper instead of running inline; from any
        // other thread it runs on the caller's thread.
        Looper looper = Looper.getMainLooper();
        if (looper.getThread() == Thread.currentThread()) {
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    loadHellaAd();
                }
            }, 4);
        } else {
            loadHellaAd();
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroy() {

    }
}
