/*
 * Builds a JSON request for a server-side eCPM estimate, sends it through EcpmModel and turns the
 * reply into stored price values, calls into the pricing helpers and targeting keywords for
 * FiAdManager. requestPreEcpm is the entry point. It picks a ServiceVersion from the A/B group in
 * AppActivity.abtest. It then builds either a cache request (format BOTH, or one format inferred
 * from history) or a per-ad request that first appends the ad just handled to the display history.
 * The display history is a static JSONArray loaded lazily from MMKV, merged with provider history
 * at most once per process, trimmed to 15 entries and written back on a background thread.
 * lastAdType, the cached history and the keyword fields on AppActivity are shared static state;
 * onSuccess and updateKeyword both rebuild the keyword fields into one list for FiAdManager.
 */
package ads.bridge;

import com.zaldetec.juggle.ad.api.FiAdManager;

import android.content.Context;
import android.os.Build;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import ad.parse.AdPriceHelper;
import ad.parse.BiddingPriceSetter;
import ad.keyword.AdPriceDispatcher;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import app.report3.PreCpmReporter;
import ads.cut.ReportParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.EcpmModel;
import org.cocos2dx.javascript.model.EcpmRequester;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdEcpmManager — pre-eCPM request builder.
 *
 * Builds the pre-eCPM request (user info, user context, ad display history),
 * sends it to the server and applies the returned eCPM values and keywords.
 */
public class AdEcpmManager {

    /**
     * Ad type of the latest request that settled on a single format; it is null until the first
     * such request. getUserInfo reads it, so requestPreEcpm sets it before building UserInfo, and
     * the callback copies it when the request is built.
     */
    static AdSdkSettings.AdType lastAdType;
    /**
     * Display history shared by every caller, oldest entry first, each entry built by
     * buildAdHistInfo or taken from the history provider. loadAdHist returns this same instance,
     * so appending to the returned array changes the cache directly.
     */
    public static JSONArray adHistList;
    /**
     * Becomes true only after a merge that added at least one provider entry, and nothing here
     * resets it, so the merge happens at most once per process. While it is false, every
     * fillAdHist call on a list under 15 entries tries again.
     */
    private static boolean adHistProviderMerged;

    /**
     * Sends the number of cold starts stored under coldTimes_8000, or 1 when absent, plus one show
     * count. The count is the reward count when the last request settled on the reward type, and
     * the interstitial count otherwise, including while lastAdType is still null.
     */
    public static JSONObject getUserInfo() {
        JSONObject userInfoJson = new JSONObject();
        int coldTimes = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1);
        JsonUtils.putInt(userInfoJson, "cold_start_num", coldTimes);
        int coldAdTotalTimes = ADataSDKContext.getInstance().getInterShowNum();
        if (lastAdType != null && lastAdType == AdSdkSettings.AdType.rewardAd) {
            coldAdTotalTimes = ADataSDKContext.getInstance().getRewardShowNum();
        }
        JsonUtils.putInt(userInfoJson, "cold_start_ad_num", coldAdTotalTimes);
        return userInfoJson;
    }


    /**
     * Collects device, locale and request fields for the UserContext block. The boolean argument
     * is written as isFirstAd (1 or 0), while the isColdStart key itself is always sent as 0.
     * bannerId from the caller arrives here as adUnitId.
     */
    public static JSONObject getUserContext(AppActivity activity, boolean isColdStart, String s_reqid, String adUnitId, String adFormat) {

        JSONObject userContexJson = new JSONObject();

        JsonUtils.putString(userContexJson, "adFormat", adFormat);
        JsonUtils.putString(userContexJson, "appVer", "8.0.0");

        // Country falls through four sources, with n2 as the not-found default: the hs value, then
        // countryCode, then ip_country, then the device country. An empty string counts as missing
        // only at the ip_country step; an empty value from the first two sources is sent as it is.
        String countryCode = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");
        if (StringUtils.isEqual("n2", countryCode)) {
            countryCode = AdConfigStore.getInstance().getString2("countryCode", "n2");
        }

        if (StringUtils.isEqual("n2", countryCode)) {
            countryCode = AdConfigStore.getInstance().getString2("ip_country", "n2");
            if (StringUtils.isEqual("n2", countryCode) || StringUtils.isEqual("", countryCode)) {
                countryCode = DeviceInfo.getCountryCode();
            }
        }

        JsonUtils.putString(userContexJson, "country", countryCode);
        JsonUtils.putString(userContexJson, "deviceModel", Build.MODEL);

        JsonUtils.putInt(userContexJson, "expName", AppActivity.adwaynum);
        JsonUtils.putInt(userContexJson, "isColdStart", 0);
        JsonUtils.putInt(userContexJson, "isFirstAd", isColdStart ? 1 : 0);

        JsonUtils.putString(userContexJson, "network", DeviceInfo.getNetworkType(activity));
        JsonUtils.putString(userContexJson, "os", "Android");

        JsonUtils.putString(userContexJson, "osVer", Build.VERSION.RELEASE);

        JsonUtils.putString(userContexJson, "reqId", s_reqid);

        // The offset is taken for the current instant, so daylight saving time is included, and
        // timestamp becomes local wall-clock seconds rather than UTC. Example: at UTC+8 the offset
        // is 28800000 ms, which gives 28800 s, timeZone 8 and timestamp = epoch seconds + 28800.
        // Integer division truncates toward zero, so UTC+5:30 (19800 s) gives 5 and UTC-3:30
        // (-12600 s) gives -3.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long timestamp = cal.getTimeInMillis() / 1000;
        int offset = tz.getOffset(cal.getTimeInMillis());  //当前时区的偏移量（以毫秒为单位）
        int offsetSeconds = offset / 1000;  //以秒为单位的偏移量
        JsonUtils.putInt(userContexJson, "timeZone", offsetSeconds / 3600);
        JsonUtils.putLong(userContexJson, "timestamp", timestamp + offsetSeconds);

        // Any exception from HSTracker is swallowed so the device carrier name can stand in; an
        // empty tracker result falls back to the device name as well.
        String carrierstr = "";
        try {
            carrierstr = HSTracker.getCarrier();
        } catch (Exception e) {
        }

        if (StringUtils.isEmpty(carrierstr)) {
            carrierstr = DeviceInfo.getCarrierName(activity);
        }

        JsonUtils.putString(userContexJson, "carrier", carrierstr);

        // adUnitId is left out of the context for the eleven A/B groups listed here and sent for
        // every other group.
        if (!StringUtils.isEqual(AppActivity.abtest, "bx5701us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6005us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6008us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6024us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6101us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx5732us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx5604us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx5622us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx5623us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6010us")
                && !StringUtils.isEqual(AppActivity.abtest, "bx6027us")

        ) {
            JsonUtils.putString(userContexJson, "adUnitId", adUnitId);
        }

        // Hardware and manufacturer values are written as strings through String.valueOf, even
        // where the source is numeric.
        JsonUtils.putString(userContexJson, "cpu", String.valueOf(DeviceUtils.getCPU()));
        JsonUtils.putString(userContexJson, "disk", String.valueOf(DeviceUtils.getDiskSizeG(activity)));
        JsonUtils.putString(userContexJson, "manufacturer", String.valueOf(Build.MANUFACTURER));
        JsonUtils.putString(userContexJson, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));
        JsonUtils.putString(userContexJson, "system_language", DeviceInfo.getChannel(activity));

        return userContexJson;
    }


    /**
     * Builds ActUserInfo from the analytics distinct id and the attribution JSON in
     * DemokApplication.afJson; the id becomes an empty string when blank. Each of the five
     * attribution keys gets a default when missing, so the same key set is sent even when afJson
     * is absent or unparsable. The result goes in as a JSON string under extra, not as a nested
     * object.
     */
    public static JSONObject getActUserInfo() {
        JSONObject actUserinfoJson = new JSONObject();
        String dis_id = StringUtils.isNotEmpty(GlDataManager.thinking.distinctId()) ? GlDataManager.thinking.distinctId() : "";
        JsonUtils.putString(actUserinfoJson, "distinctId", dis_id);

        JSONObject oldExtraJson = JsonUtils.parseJsonObject(DemokApplication.afJson);
        if (oldExtraJson == null) oldExtraJson = new JSONObject();
        if (!oldExtraJson.has("install_time")) {
            JsonUtils.putString(oldExtraJson, "install_time", "");
        }
        if (!oldExtraJson.has("s_uid_af")) {
            JsonUtils.putString(oldExtraJson, "s_uid_af", "");
        }
        if (!oldExtraJson.has("af_message")) {
            JsonUtils.putString(oldExtraJson, "af_message", "");
        }
        if (!oldExtraJson.has("af_status")) {
            JsonUtils.putString(oldExtraJson, "af_status", "");
        }
        if (!oldExtraJson.has("is_first_launch")) {
            JsonUtils.putBoolean(oldExtraJson, "is_first_launch", false);
        }
        JsonUtils.putString(actUserinfoJson, "extra", oldExtraJson.toString());
        return actUserinfoJson;
    }

    /** 补充历史展示记录，最多 15 条 */
    public static synchronized JSONArray fillAdHist() {

        // 获得已经存在的历史记录
        JSONArray arrayAdHist = loadAdHist();
        if (arrayAdHist == null) {
            arrayAdHist = new JSONArray();
        }
        // 保留已有的
        int currentAdHistListLen = arrayAdHist.length();

        // Provider history is merged only while the list has room and no merge has happened yet.
        // Provider entries are taken from the start of their list, and the stored entries are
        // appended after them. This keeps the newer local records at the end, away from the
        // index-0 trimming in requestPreEcpm. Example: 10 stored and 8 provided gives the first 5
        // provider entries followed by the 10 stored ones, 15 in all.
        if (currentAdHistListLen < 15 && !adHistProviderMerged) {
            try {
                Admodel.UserAdEcpmReq.Builder historyProvider = velmetro.EcpmRequester.loadInterHistory();
                if (historyProvider != null) {
                    List<Admodel.AdHistInfo> historyList = historyProvider.getAdHistsList();
                    if (!historyList.isEmpty()) {
                        JSONArray addJsonArray = new JSONArray();
                        // The combined size is checked before each take, so the loop stops once
                        // provider plus stored entries reach 15; null entries and entries that
                        // adHistToJson turns into null are skipped and do not count.
                        for (int i = 0; i < historyList.size() && addJsonArray.length() + currentAdHistListLen < 15; i++) {
                            Admodel.AdHistInfo adHist = historyList.get(i);
                            if (adHist != null) {
                                JSONObject adHistJson = EcpmRequester.adHistToJson(adHist);
                                if (adHistJson != null) {
                                    JsonUtils.addJsonObject(addJsonArray, adHistJson);
                                }
                            }

                        }
                        // Only a merge that added something replaces the shared list and sets the
                        // flag; an empty or all-null provider list leaves both unchanged so a
                        // later call can retry. The merged list stays in memory here and reaches
                        // storage only through a later saveAdHist.
                        if (addJsonArray.length() > 0) {
                            // 转移数据 确保最新的记录不会被清除
                            for (int ii = 0; ii < currentAdHistListLen; ii++) {
                                JSONObject adHistJson = arrayAdHist.optJSONObject(ii);
                                if (adHistJson != null) {
                                    JsonUtils.addJsonObject(addJsonArray, adHistJson);
                                }
                            }
                            adHistList = addJsonArray;
                            arrayAdHist = adHistList;
                            adHistProviderMerged = true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // After a provider exception, with a full list, or once the merge is done, this is simply
        // the cached array from loadAdHist.
        return arrayAdHist;
    }

    /**
     * The stored history is parsed only while nothing is cached, so storage is read once unless
     * adHistList is set back to null. A missing, empty or malformed stored string yields a new
     * empty array, so the result is never null.
     */
    public static synchronized JSONArray loadAdHist() {
        try {
            if (adHistList == null) {
                String preEcpmAdHistInfoList = AdConfigStore.getInstance().getMmkv().getString("preEcpmAdHistInfoList", null);
                if (StringUtils.isNotEmpty(preEcpmAdHistInfoList)) {
                    adHistList = new JSONArray(preEcpmAdHistInfoList);
                }
            }
        } catch (JSONException ignored) {
        }
        if (adHistList == null) {
            adHistList = new JSONArray();
        }
        return adHistList;
    }

    /**
     * 从服务器获取preecpm
     */
    public static void requestPreEcpm(boolean useCache, AppActivity activity, AdSdkSettings adSdkSettings) {
        // Nothing is sent when adSdkSettings is null. Otherwise the body gets ServiceVersion
        // (depending on the A/B group), ActUserInfo, AdHistInfo for per-ad requests, UserInfo and
        // UserContext, and EcpmModel passes the reply to the callback built below.
        EcpmModel ecpmModel = new EcpmModel();
        if (adSdkSettings != null) {
            ecpmModel.setAdType(adSdkSettings.adType);
            EcpmModel.EcpmCallback callback;
            JSONObject jsonObjectSubmit = new JSONObject();
            boolean isFirstAd = false;

            // ServiceVersion is omitted for the six groups in this test, and for five more groups
            // it is set only by the 6429 or 6430 checks. After those checks, the 6132 and 6133 US
            // groups send it for interstitials, and for rewarded ads only when bannerId differs
            // from the value taken from the server reward ad unit ids. Their eu, jkc and other
            // variants always send it, and every remaining group takes getGpMaxVariant.
            if (!StringUtils.isEqual(AppActivity.abtest, "bx5701us")
                    && !StringUtils.isEqual(AppActivity.abtest, "bx6005us")
                    && !StringUtils.isEqual(AppActivity.abtest, "bx6008us")
                    && !StringUtils.isEqual(AppActivity.abtest, "bx6024us")
                    && !StringUtils.isEqual(AppActivity.abtest, "bx6101us")
                    && !StringUtils.isEqual(AppActivity.abtest, "bx5732us")) {
                if (BiddingPriceSetter.isBx6429Group()) {
                    JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-64-bid-rv-v1");
                } else if (BiddingPriceSetter.isBx6430Group()) {
                    JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-64-bid-rv-v2");
                } else if (!StringUtils.isEqual(AppActivity.abtest, "bx5604us")
                        && !StringUtils.isEqual(AppActivity.abtest, "bx5622us")
                        && !StringUtils.isEqual(AppActivity.abtest, "bx5623us")
                        && !StringUtils.isEqual(AppActivity.abtest, "bx6010us")
                        && !StringUtils.isEqual(AppActivity.abtest, "bx6027us")) {
                    if (StringUtils.isEqual(AppActivity.abtest, "bx6132us")) {
                        if (adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
                            String red_adId_default = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                            if (!StringUtils.isEqual(red_adId_default, adSdkSettings.bannerId)) {
                                JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v1");
                            }
                        } else if (adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                            JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v1");
                        }

                    } else if (StringUtils.isEqual(AppActivity.abtest, "bx6132eu")
                            || StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")
                            || StringUtils.isEqual(AppActivity.abtest, "bx6132other")) {
                        JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v1");
                    } else if (StringUtils.isEqual(AppActivity.abtest, "bx6133us")) {
                        if (adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
                            String red_adId_default = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                            if (!StringUtils.isEqual(red_adId_default, adSdkSettings.bannerId)) {
                                JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v2");
                            }
                        } else if (adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                            JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v2");
                        }

                    } else if (StringUtils.isEqual(AppActivity.abtest, "bx6133eu")
                            || StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")
                            || StringUtils.isEqual(AppActivity.abtest, "bx6133other")
                    ) {
                        JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", "block-gp-max-60-bid-v2");
                    } else {
                        JsonUtils.putString(jsonObjectSubmit, "ServiceVersion", AbTestFlags.getGpMaxVariant(adSdkSettings));
                    }
                }
            }

            JsonUtils.putJsonObject(jsonObjectSubmit, "ActUserInfo", getActUserInfo());

            String adFormat;
            // A cache request asks for both formats at once and attaches no AdHistInfo. For the
            // 3200 group the history decides instead: any INTER entry sets 1 and any REWARDED
            // entry sets 2, whatever their counts. A sum of 1 means only interstitials and 2 only
            // rewarded, while 3 (both) or 0 (neither, or empty) keeps BOTH. Example: history
            // [INTER, INTER] gives sum 1, so the request becomes a single-format INTER request and
            // its reply is read from ecpm instead of i and r.
            if (useCache) {
                JSONArray jsonArray = fillAdHist();
                if (AbTestFlags.isBx3200Group()) {
                    int[] inter44 = {0, 0};
                    if (jsonArray.length() > 0) {
                        try {


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {
                                    String ad_format = jsonObject.optString("ad_format");
                                    if (StringUtils.isEqual(ad_format, "INTER")) {
                                        inter44[0] = 1;
                                    }

                                    if (StringUtils.isEqual(ad_format, "REWARDED")) {
                                        inter44[1] = 2;
                                    }
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    int sum = inter44[0] + inter44[1];
                    if (sum == 1) {
                        lastAdType = AdSdkSettings.AdType.interstitialAd;
                        useCache = false;
                        adFormat = "INTER";
                    } else if (sum == 2) {
                        lastAdType = AdSdkSettings.AdType.rewardAd;
                        useCache = false;
                        adFormat = "REWARDED";
                    } else {
                        adFormat = "BOTH";
                    }
                } else {
                    adFormat = "BOTH";
                }

            } else {
                // A per-ad request takes its format from the ad being handled: interstitial maps
                // to INTER and every other type to REWARDED, matching the ad_format written by
                // buildAdHistInfo.
                lastAdType = adSdkSettings.adType;
                if (AdSdkSettings.AdType.interstitialAd.equals(lastAdType)) {
                    adFormat = "INTER";
                } else {
                    adFormat = "REWARDED";
                }
                // The current ad is appended before the history is sent. Only index 0 is dropped
                // when the list passes 15, which holds it at 15 as long as it held at most 15
                // before. loadAdHist runs first when nothing is cached, so the append never meets
                // a null list.
                JSONObject jsonObject = buildAdHistInfo(adSdkSettings);
                if (adHistList == null) {
                    loadAdHist();
                }
                if (jsonObject != null) {
                    JsonUtils.addJsonObject(adHistList, jsonObject);
                    if (adHistList.length() > 15) {
                        adHistList.remove(0);
                    }
                    saveAdHist(adHistList);
                }
                // fillAdHist runs after the append, so a pending provider merge places its entries
                // before the current ad. More than one entry makes isFirstAd true, and
                // getUserContext then sends isFirstAd as 1.
                JSONArray totalHistoryData = fillAdHist();
                if (totalHistoryData.length() > 1) {
                    isFirstAd = true;
                }
                JsonUtils.putJsonArray(jsonObjectSubmit, "AdHistInfo", totalHistoryData);
            }

            // A fresh random id is made for each request and stored through the setters for the
            // chosen format; BOTH writes three of them. The interstitial retry value is written
            // again after the branch, so it changes on every request whatever the format.
            DemokApplication.appsFlyerExtra = UUID.randomUUID().toString();
            //  根据广告类型更新对应的逻辑
            if (StringUtils.isEqual("INTER", adFormat)) {
                AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);
                AdConfigStore.getInstance().setInterEcpmCache(DemokApplication.appsFlyerExtra);
            } else if (StringUtils.isEqual("REWARDED", adFormat)) {
                AdConfigStore.getInstance().setRewardPreState(DemokApplication.appsFlyerExtra);
                AdConfigStore.getInstance().setRewardEcpmCache(DemokApplication.appsFlyerExtra);
            } else if (StringUtils.isEqual("BOTH", adFormat)) {
                AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);
                AdConfigStore.getInstance().setInterEcpmCache(DemokApplication.appsFlyerExtra);
                AdConfigStore.getInstance().setRewardPreState(DemokApplication.appsFlyerExtra);
            }
            AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);
            // UserInfo is built after lastAdType is set above, so its show count matches this
            // request's format. UserContext gets its own random request id, separate from the id
            // stored above.
            JsonUtils.putJsonObject(jsonObjectSubmit, "UserInfo", getUserInfo());
            JsonUtils.putJsonObject(jsonObjectSubmit, "UserContext", getUserContext(activity, isFirstAd, UUID.randomUUID().toString(), adSdkSettings.bannerId, adFormat));
            // Java lets the anonymous callback capture only effectively final locals, and useCache
            // and adFormat are assigned more than once above, so their values are copied here
            // along with lastAdType.
            final String requestFormat = adFormat;
            final boolean isCacheRequest = useCache;
            final AdSdkSettings.AdType requestAdType = lastAdType;
            callback = new EcpmModel.EcpmCallback() {
                @Override
                public void onFailure(JSONObject jsonObject) {
                    // On failure, the regional and 6132 groups still get a price applied, with
                    // -1.0 in place of a server estimate. Exceptions from pricing or reporting are
                    // swallowed so the tracking event below is still sent.
                    try {
                        if(AbTestFlags.isRegionalTestEnabled()){
                            AdPriceHelper.applyDynamicPriceWithEstimate(adSdkSettings,AppActivity.abtest,-1.0d);
                        }else if(AbTestFlags.isBx6132Group()){
                            AdPriceHelper.applyBiddingPrice(adSdkSettings, AppActivity.abtest, -1.0);
                        }
                        PreCpmReporter.reportPreCpmOnFail(jsonObject, adSdkSettings.adType);
                    } catch (Exception ignored) {

                    }

                    // The failure event is tracked only when the model passed a non-null error
                    // object; it carries code 1009 and the error JSON as the message.
                    if (jsonObject != null) {
                        JSONObject lague2 = new JSONObject();
                        try {
                            lague2.put("s_stage", "getPreEcpmFromServerOnTimeFailture");
                            lague2.put("s_catch_msg", jsonObject.toString());
                            lague2.put("s_catch_code", "1009");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", lague2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(JSONObject response) {

                    try {
                        PreCpmReporter.reportPreCpmOnSuccess(response, adSdkSettings.adType);
                        // Success is reported before parsing, so it is sent even for a reply that
                        // fails below. The data field holds a JSON string, so it is parsed a
                        // second time. getString and getDouble throw when a key is missing or not
                        // convertible, which sends the handler to the catch and skips every later
                        // step, the Cocos task included.
                        JSONObject data = new JSONObject(response.getString("data"));
                        // The extra value from the reply is stored for this ad unit under the
                        // requested format; BOTH stores it for both formats under the same ad
                        // unit.
                        String reqCode = data.getString("extra");
                        if (StringUtils.isEqual("INTER", requestFormat)) {
                            AdConfigStore.getInstance().setReqCode(adSdkSettings.bannerId, reqCode);
                            AdConfigStore.getInstance().setInterType(reqCode);
                        } else if (StringUtils.isEqual("REWARDED", requestFormat)) {
                            AdConfigStore.getInstance().setReqCodeReward(adSdkSettings.bannerId, reqCode);
                            AdConfigStore.getInstance().setInterEcpmCache(reqCode);
                        } else if (StringUtils.isEqual("BOTH", requestFormat)) {
                            AdConfigStore.getInstance().setReqCode(adSdkSettings.bannerId, reqCode);
                            AdConfigStore.getInstance().setInterType(reqCode);
                            AdConfigStore.getInstance().setReqCodeReward(adSdkSettings.bannerId, reqCode);
                            AdConfigStore.getInstance().setInterEcpmCache(reqCode);
                        }

                        // A cache reply carries separate estimates i and r. Both are stored
                        // globally and for this ad unit as decimal strings by concatenation, so
                        // 1.25 is stored as 1.25. Unlike the single-format path below, the keyword
                        // list is pushed every time, without a change check.
                        if (isCacheRequest) {
                            double preInterEcpm = data.getDouble("i");
                            double preRewardEcpm = data.getDouble("r");
                            PreCpmReporter.reportPreCpmStartParseResponse("step1", adSdkSettings.adType);
                            AdConfigStore.getInstance().setInterPreEcpm(preInterEcpm + "");
                            AdConfigStore.getInstance().setPreValue(adSdkSettings.bannerId, preInterEcpm + "");
                            AdConfigStore.getInstance().setRewardPreEcpm(preRewardEcpm + "");
                            AdConfigStore.getInstance().setRewardPreValue(adSdkSettings.bannerId, preRewardEcpm + "");

                            // bannerKeyword is reloaded from storage here instead of being read
                            // from the field, so a banner keyword saved elsewhere is included in
                            // the list.
                            AppActivity.interKeyword = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.interstitialAd, preInterEcpm);
                            AppActivity.rewardKeyword = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.rewardAd, preRewardEcpm);
                            AppActivity.bannerKeyword = AdConfigStore.getInstance().getString2("bannerKeyword", "");
                            // The base keywordsList is cloned so the per-format keywords go onto a
                            // copy and the shared base list stays unchanged; empty keywords are
                            // left out. Example: base [a] with interstitial keyword k1, an empty
                            // reward keyword and banner keyword b gives [a, k1, b].
                            ArrayList<String> bnewKeywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                            if (!"".equals(AppActivity.interKeyword)) {
                                bnewKeywordsList.add(AppActivity.interKeyword);
                            }
                            if (!"".equals(AppActivity.rewardKeyword)) {
                                bnewKeywordsList.add(AppActivity.rewardKeyword);
                            }
                            if (!"".equals(AppActivity.bannerKeyword)) {
                                bnewKeywordsList.add(AppActivity.bannerKeyword);
                            }
                            FiAdManager.setKeywords(activity, bnewKeywordsList);
                        } else {

                            // A single-format reply carries one estimate, ecpm. Pricing runs only
                            // for the isLegacyAbGroup group or mode I, and then goes to exactly
                            // one helper, checked in this order: flag groups, 6132/6133,
                            // 6429/6430, then the default estimated-price dispatcher.
                            double preEcpm = data.getDouble("ecpm");

                            if(AbTestFlags.isLegacyAbGroup()||ToggleConfig.isModeI()){
                                if(AbTestFlags.isAnyFlagGroupEnabled()){
                                    AdPriceHelper.applyDynamicPriceWithEstimate(adSdkSettings,AppActivity.abtest,preEcpm);
                                }else if(AbTestFlags.isGroup6132Or6133()){
                                    AdPriceHelper.applyBiddingPrice(adSdkSettings, AppActivity.abtest, preEcpm);
                                }else if(BiddingPriceSetter.isBx6429Group()||BiddingPriceSetter.isBx6430Group()){
                                    BiddingPriceSetter.applyBiddingPrice(adSdkSettings, AppActivity.abtest, preEcpm);
                                }else {
                                    AdPriceDispatcher.applyEstimatedPrice(adSdkSettings, AppActivity.abtest, preEcpm);
                                }
                            }



                            PreCpmReporter.reportPreCpmStartParseResponse("step2", adSdkSettings.adType);
                            // The estimate is saved through setPreValue for this ad unit before
                            // the format check, and through setRewardPreValue as well when the
                            // format is REWARDED.
                            AdConfigStore.getInstance().setPreValue(adSdkSettings.bannerId, String.valueOf(preEcpm));
                            if (StringUtils.isEqual("INTER", requestFormat)) {
                                AdConfigStore.getInstance().setPreValue(adSdkSettings.bannerId, String.valueOf(preEcpm));
                            } else if (StringUtils.isEqual("REWARDED", requestFormat)) {
                                AdConfigStore.getInstance().setRewardPreValue(adSdkSettings.bannerId, String.valueOf(preEcpm));
                            }

                            // In the 4107 test, an ad tagged downkeywords leaves the keywords
                            // alone. Its estimate goes to bannerExtraValue for interstitials and
                            // to biddingBannerBaseAbtest for any other type. Other ads update the
                            // keyword for requestAdType as in the default branch.
                            if (AbTestFlags.isBx4107Test()) {
                                boolean isInterstitialFormat = false;
                                if (StringUtils.isEqual(adSdkSettings.tag, "downkeywords")) {
                                    if (AdSdkSettings.AdType.interstitialAd.equals(requestAdType)) {
                                        AbTestFlags.bannerExtraValue = preEcpm;
                                    } else {
                                        AbTestFlags.biddingBannerBaseAbtest = preEcpm;
                                    }
                                } else {
                                    // requestAdType is the ad type captured when this request
                                    // was built, so a newer requestPreEcpm call made before this
                                    // response does not change which keyword is updated.
                                    String newKeywords = KeywordFormatter.formatKeyword(requestAdType, preEcpm);
                                    if (AdSdkSettings.AdType.interstitialAd.equals(requestAdType)) {
                                        if (!AppActivity.interKeyword.equals(newKeywords)) {
                                            AppActivity.interKeyword = newKeywords;
                                            AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                            isInterstitialFormat = true;
                                        }
                                        AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                                    } else {
                                        if (!AppActivity.rewardKeyword.equals(newKeywords)) {
                                            AppActivity.rewardKeyword = newKeywords;
                                            AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                            isInterstitialFormat = true;
                                        }
                                        AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                                    }
                                    // setKeywords runs only when the newly formatted keyword
                                    // differs from the current one, so a reply that yields the
                                    // same keyword pushes nothing; the pre-eCPM value is stored
                                    // either way.
                                    if (isInterstitialFormat) {
                                        ArrayList<String> newKeywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                        if (!"".equals(AppActivity.interKeyword)) {
                                            newKeywordsList.add(AppActivity.interKeyword);
                                        }
                                        if (!"".equals(AppActivity.rewardKeyword)) {
                                            newKeywordsList.add(AppActivity.rewardKeyword);
                                        }
                                        if (!"".equals(AppActivity.bannerKeyword)) {
                                            newKeywordsList.add(AppActivity.bannerKeyword);
                                        }
                                        FiAdManager.setKeywords(activity, newKeywordsList);
                                    }
                                }


                            } else if (AbTestFlags.isBx4111Group()) {
                                // The 4111 group differs from 4107 only for downkeywords ads: an
                                // interstitial estimate goes to bannerExtraValue, and the estimate
                                // for any other type is not kept.
                                boolean isInterstitialFormat = false;
                                if (StringUtils.isEqual(adSdkSettings.tag, "downkeywords")) {
                                    if (AdSdkSettings.AdType.interstitialAd.equals(requestAdType)) {
                                        AbTestFlags.bannerExtraValue = preEcpm;
                                    }
                                } else {
                                    String newKeywords = KeywordFormatter.formatKeyword(requestAdType, preEcpm);
                                    if (AdSdkSettings.AdType.interstitialAd.equals(requestAdType)) {
                                        if (!AppActivity.interKeyword.equals(newKeywords)) {
                                            AppActivity.interKeyword = newKeywords;
                                            AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                            isInterstitialFormat = true;
                                        }
                                        AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                                    } else {
                                        if (!AppActivity.rewardKeyword.equals(newKeywords)) {
                                            AppActivity.rewardKeyword = newKeywords;
                                            AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                            isInterstitialFormat = true;
                                        }
                                        AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                                    }
                                    if (isInterstitialFormat) {
                                        ArrayList<String> newKeywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                        if (!"".equals(AppActivity.interKeyword)) {
                                            newKeywordsList.add(AppActivity.interKeyword);
                                        }
                                        if (!"".equals(AppActivity.rewardKeyword)) {
                                            newKeywordsList.add(AppActivity.rewardKeyword);
                                        }
                                        if (!"".equals(AppActivity.bannerKeyword)) {
                                            newKeywordsList.add(AppActivity.bannerKeyword);
                                        }
                                        FiAdManager.setKeywords(activity, newKeywordsList);
                                    }
                                }
                            } else if (AbTestFlags.isExtraAbTestEnabled()) {

                            } else {
                                // Default branch, reached when none of the groups above match; the
                                // extra A/B test branch just before it changes neither keywords
                                // nor stored pre-eCPM. A requestAdType other than interstitial,
                                // null included, updates the reward keyword.
                                boolean isInterstitialFormat = false;
                                String newKeywords = KeywordFormatter.formatKeyword(requestAdType, preEcpm);
                                if (AdSdkSettings.AdType.interstitialAd.equals(requestAdType)) {
                                    if (!AppActivity.interKeyword.equals(newKeywords)) {
                                        AppActivity.interKeyword = newKeywords;
                                        AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                        isInterstitialFormat = true;
                                    }

                                    AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeywords)) {
                                        AppActivity.rewardKeyword = newKeywords;
                                        AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                        isInterstitialFormat = true;
                                    }

                                    AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                                }


                                if (isInterstitialFormat) {
                                    ArrayList<String> newKeywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword)) {
                                        newKeywordsList.add(AppActivity.interKeyword);
                                    }
                                    if (!"".equals(AppActivity.rewardKeyword)) {
                                        newKeywordsList.add(AppActivity.rewardKeyword);
                                    }
                                    if (!"".equals(AppActivity.bannerKeyword)) {
                                        newKeywordsList.add(AppActivity.bannerKeyword);
                                    }
                                    FiAdManager.setKeywords(activity, newKeywordsList);
                                }
                            }


                        }

                        // The Cocos task runs at most once per activity: the flag is set before
                        // the call, so later successful replies skip it. It is reached only when
                        // every parsing step above succeeded.
                        if (activity != null && !activity.isDoCocosTask) {
                            if (AbTestFlags.isCocosTaskEnabled()) {
                                activity.isDoCocosTask = true;
                                activity.doTaskFromCocos3002();
                            }
                        }
                        PreCpmReporter.reportPreCpmParseResponseSuccess(adSdkSettings.adType);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // A parse or processing failure falls back to the same -1.0 pricing as
                        // onFailure and is reported with code 8 and the exception text; a failure
                        // inside this fallback is swallowed.
                        try {
                            if(AbTestFlags.isRegionalTestEnabled()){
                                AdPriceHelper.applyDynamicPriceWithEstimate(adSdkSettings,AppActivity.abtest,-1.0d);
                            }else if(AbTestFlags.isBx6132Group()){
                                AdPriceHelper.applyBiddingPrice(adSdkSettings, AppActivity.abtest, -1.0);
                            }
                            JSONObject errorJson = new JSONObject();
                            JsonUtils.putInt(errorJson, "code", 8);
                            JsonUtils.putString(errorJson, "message", "其他异常：: " + e);
                            PreCpmReporter.reportPreCpmOnFail(errorJson, adSdkSettings.adType);
                        } catch (Exception ignored) {}
                    }
                }
            };
            // Everything above only builds the body and the callback; sending the request and
            // calling back happen inside EcpmModel.
            ecpmModel.requestEcpm(activity, jsonObjectSubmit, callback);
        } else {
            boolean AdFlag = AdFlags.adEnabled;
        }
    }

    /**
     * Turns the settings of an ad into one history entry. revenue is the raw ratio, ad_format is
     * INTER for interstitials and REWARDED for every other type, and ad_platform comes from
     * interstitialId. extra is a key/value list with bannerId under aduint_id and rewardId under
     * placement_id, with null ids sent as empty strings. Any exception, including one from null
     * settings, returns null, which callers skip.
     */
    public static JSONObject buildAdHistInfo(AdSdkSettings adSdkSettings) {
        try {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putDouble(jsonObject, "revenue", adSdkSettings.ratio);
            JsonUtils.putLong(jsonObject, "timestamp", ReportParams.currentTimestamp());
            JsonUtils.putString(jsonObject, "ad_format", AdSdkSettings.AdType.interstitialAd.equals(adSdkSettings.adType) ? "INTER" : "REWARDED");
            JsonUtils.putString(jsonObject, "ad_platform", adSdkSettings.interstitialId);

            JSONArray source = new JSONArray();
            JSONObject jsonObject1a = new JSONObject();
            JsonUtils.putString(jsonObject1a, "key", "aduint_id");
            JsonUtils.putString(jsonObject1a, "value", adSdkSettings.bannerId == null ? "" : adSdkSettings.bannerId);
            JsonUtils.addJsonObject(source, jsonObject1a);
            JSONObject jsonObject1b = new JSONObject();
            JsonUtils.putString(jsonObject1b, "key", "placement_id");
            JsonUtils.putString(jsonObject1b, "value", adSdkSettings.rewardId == null ? "" : adSdkSettings.rewardId);
            JsonUtils.addJsonObject(source, jsonObject1b);
            JsonUtils.putJsonArray(jsonObject, "extra", source);

            return jsonObject;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * The history is written only when it has at least one entry, so a null or empty list never
     * overwrites what is already stored.
     */
    private static void saveAdHistList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            AdConfigStore.getInstance().getMmkv().putString("preEcpmAdHistInfoList", jsonArray.toString());
        }
    }

    /**
     * Saving runs on the background executor so the caller does not wait on storage. The array is
     * captured by reference and serialized when the task runs, so it includes any changes made to
     * the shared list in between.
     */
    public static void saveAdHist(JSONArray jsonArray) {
        BackgroundExecutor.getInstance().execute(() -> {
            saveAdHistList(jsonArray);
        });
    }
    /**
     * Refreshes the keyword for one ad type from a revenue value and pushes the full keyword list
     * when that keyword changed. A revenue of zero or less becomes ratio * 1000 (ratio 0.0025
     * gives 2.5). An adType other than interstitial or reward is replaced by the settings' type.
     * Both fallbacks apply only when adSdkSettings is not null. Any exception is swallowed, which
     * stops the update at the step that failed.
     */
    public static void updateKeyword(Context context, AdSdkSettings adSdkSettings, AdSdkSettings.AdType adType, double revenue) {

        try {

            boolean isInterstitialFormat = false;

            if (adSdkSettings != null) {
                if (revenue <= 0) {
                    revenue = adSdkSettings.ratio * 1000.0d;
                }
                if (adType != AdSdkSettings.AdType.rewardAd && adType != AdSdkSettings.AdType.interstitialAd) {
                    adType = adSdkSettings.adType;
                }
            }
            String newKeywords = KeywordFormatter.formatKeyword(adType, revenue);

            // Only interstitial updates interKeyword; every other type, null included, updates
            // rewardKeyword. The revenue is stored as the pre-eCPM even when the keyword is
            // unchanged.
            if (AdSdkSettings.AdType.interstitialAd.equals(adType)) {
                if (!AppActivity.interKeyword.equals(newKeywords)) {
                    AppActivity.interKeyword = newKeywords;
                    AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                    isInterstitialFormat = true;
                }

                AdConfigStore.getInstance().setInterPreEcpm(revenue + "");
            } else {
                if (!AppActivity.rewardKeyword.equals(newKeywords)) {
                    AppActivity.rewardKeyword = newKeywords;
                    AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                    isInterstitialFormat = true;
                }

                AdConfigStore.getInstance().setRewardPreEcpm(revenue + "");
            }


            // The list is rebuilt from a copy of the base keywords plus every non-empty per-format
            // keyword, so the unchanged keywords are pushed again along with the changed one.
            if (isInterstitialFormat) {
                ArrayList<String> newKeywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                if (!"".equals(AppActivity.interKeyword)) {
                    newKeywordsList.add(AppActivity.interKeyword);
                }
                if (!"".equals(AppActivity.rewardKeyword)) {
                    newKeywordsList.add(AppActivity.rewardKeyword);
                }
                if (!"".equals(AppActivity.bannerKeyword)) {
                    newKeywordsList.add(AppActivity.bannerKeyword);
                }
                FiAdManager.setKeywords(context, newKeywordsList);
            }
        } catch (Exception e) {
        }


    }
}
