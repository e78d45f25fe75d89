/*
 * Builds and sends a server request for a predicted eCPM for interstitial and rewarded ads, then
 * applies the answer to stored prediction values, price corridors and targeting keywords.
 * getNewPreEcpmFromServerOnTime is the entry point: it assembles a body from createActUserInfo,
 * createUserInfo, createUserContext and a history of past ad revenues, and hands it to
 * GetPreEcpmNewModel.request_check with a listener. The history lives in the static
 * mNewCacheHistArray, which is lazily loaded from persistent storage, capped at 15 entries, merged
 * with entries from AlgorithmPreEcpmOldHelper and written back asynchronously. The static adType
 * is shared too: the request step sets it and both createUserInfo and the response handler read
 * it, so it must be set before those run. Which ServiceVersion is sent and how the response is
 * applied depend on the group in AppActivity.abtest and on AbTestFlags checks.
 */
package org.cocos2dx.javascript.business2;

import android.content.Context;
import android.os.Build;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessAlgorithm53;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessAlgorithm64;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business.algorithm.cut.AlgorithmInterCutHelper;
import org.cocos2dx.javascript.business.inter.BussinessManagerBy46;
import org.cocos2dx.javascript.business.report.BusinessReportAlgorithmManager;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ConfigModel;
import org.cocos2dx.javascript.model.DynamicConfigModel;
import org.cocos2dx.javascript.model.GetPreEcpmNewModel;
import org.cocos2dx.javascript.model.MonetizeModel;
import org.cocos2dx.javascript.model.OnTimeGetEcpmsModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 新增算法key 预估 ECPM帮助类
public class AlgorithmPreEcpmNewHelper {
    /**
     * Upper bound on history entries: the merge in getAllUserAdEcpmReq stops filling at this size,
     * and the append in getNewPreEcpmFromServerOnTime drops the oldest entry once the array grows
     * past it.
     */
    public static final int CACHE_PRE_EPCM_MAX_COUNT = 15;

    /**
     * Ad type of the most recent non-first-launch request, or of a first-launch request narrowed
     * by the bx3200 history scan; createUserInfo uses it to choose which show counter to send, and
     * the success handler uses it to choose which keyword to update. It stays null until a request
     * sets it.
     */
    static WAdConfig.AdType adType;

    /**
     * In-memory history of ad revenue entries, each a JSON object built by getPreEcpmAdConfigInfo
     * or converted from the old helper's history. It is loaded on first use from the
     * "preEcpmAdHistInfoList" key, and getAllUserAdEcpmReq may replace it with a merged array, so
     * later appends go into the merged one.
     */
    public static JSONArray mNewCacheHistArray;

    /**
     * Returns an object with the distinctId from GlDataManager.thinking (empty string when none)
     * and an "extra" field holding the stored afJson text with five keys guaranteed present.
     * "extra" is put as a JSON string rather than a nested object, so it is serialized escaped
     * inside the request body.
     */
    public static JSONObject createActUserInfo() {
        JSONObject userInfo = new JSONObject();
        JSONUtils.putStringJo(userInfo, "distinctId", StringUtils.isNotEmpty(GlDataManager.thinking.distinctId()) ? GlDataManager.thinking.distinctId() : "");

        // 最新 af 配置信息
        JSONObject afExtraInfo = JSONUtils.newJSONObject(DemokApplication.afJson);
        // When DemokApplication.afJson cannot be turned into an object and newJSONObject yields
        // null, start from an empty object so the defaults below still produce the full set of
        // keys.
        if (afExtraInfo == null) {
            afExtraInfo = new JSONObject();
        }
        // Each missing key gets a default (empty string, or false for is_first_launch), while keys
        // already present keep their stored value, so the request always carries the same five
        // fields.
        if (!afExtraInfo.has("install_time")) {
            JSONUtils.putStringJo(afExtraInfo, "install_time", "");
        }
        if (!afExtraInfo.has("s_uid_af")) {
            JSONUtils.putStringJo(afExtraInfo, "s_uid_af", "");
        }
        if (!afExtraInfo.has("af_message")) {
            JSONUtils.putStringJo(afExtraInfo, "af_message", "");
        }
        if (!afExtraInfo.has("af_status")) {
            JSONUtils.putStringJo(afExtraInfo, "af_status", "");
        }
        if (!afExtraInfo.has("is_first_launch")) {
            JSONUtils.putBooleanJo(afExtraInfo, "is_first_launch", false);
        }
        JSONUtils.putStringJo(userInfo, "extra", afExtraInfo.toString());

        return userInfo;
    }


    public static JSONObject createUserInfo() {
        JSONObject userInfo = new JSONObject();
        // Cold start count read from key "coldTimes_6782"; 1 is used when the key is absent.
        JSONUtils.putIntJo(userInfo, "cold_start_num", VSPUtils.getInstance().getMMKV().getInt("coldTimes_6782", 1));

        // Defaults to the interstitial show count; the rewarded count is used only when the static
        // adType is rewardAd, so a null adType (first launch with no narrowing) reports
        // interstitial shows.
        int showNum = ADataSDKContext.getInstance().getInterShowNum();

        if (adType != null && adType == WAdConfig.AdType.rewardAd) {
            showNum = ADataSDKContext.getInstance().getRewardShowNum();
        }


        JSONUtils.putIntJo(userInfo, "cold_start_ad_num", showNum);

        return userInfo;
    }

    /**
     * Builds the device and session context sent as "UserContext". hasMultipleHistory becomes
     * "isFirstAd" as 1 or 0 exactly as passed, uuid becomes "reqId", and adUnitID is included only
     * for groups outside the list further down.
     */
    public static JSONObject createUserContext(AppActivity activity, boolean hasMultipleHistory, String uuid, String adUnitID, String adFormat) {
        JSONObject userContext = new JSONObject();
        JSONUtils.putStringJo(userContext, "adFormat", adFormat);
        JSONUtils.putStringJo(userContext, "appVer", "6.7.8");

        // Country lookup falls back through three stored keys: the default "n2" returned for a
        // missing key moves on to the next source, and for "ip_country" an empty string as well as
        // "n2" drops through to EmmInitInfoUtils.getCountry.
        String countryCode = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if (StringUtils.equals("n2", countryCode)) {
            countryCode = VSPUtils.getInstance().getString("countryCode", "n2");
        }

        if (StringUtils.equals("n2", countryCode)) {
            countryCode = VSPUtils.getInstance().getString("ip_country", "n2");
            if (StringUtils.equals("n2", countryCode) || StringUtils.equals("", countryCode)) {
                countryCode = EmmInitInfoUtils.getCountry();
            }
        }

        JSONUtils.putStringJo(userContext, "country", countryCode);
        JSONUtils.putStringJo(userContext, "deviceModel", Build.MODEL);
        // expName carries the integer AppActivity.adwaynum.
        JSONUtils.putIntJo(userContext, "expName", AppActivity.adwaynum);

        // isColdStart is sent as the constant 0 in every request.
        JSONUtils.putIntJo(userContext, "isColdStart", 0);

        JSONUtils.putIntJo(userContext, "isFirstAd", hasMultipleHistory ? 1 : 0);

        JSONUtils.putStringJo(userContext, "network", EmmInitInfoUtils.getNetworkType(activity));
        JSONUtils.putStringJo(userContext, "os", "Android");
        JSONUtils.putStringJo(userContext, "osVer", Build.VERSION.RELEASE);
        JSONUtils.putStringJo(userContext, "reqId", uuid);


        // Both values come from the same instant. Example: at UTC+8 the offset is 28800 s, so
        // timeZone is 8 and timestamp is UTC seconds plus 28800, i.e. local wall-clock seconds.
        // Integer division truncates, so an offset of 19800 s (UTC+5:30) yields timeZone 5.
        Calendar rightNow = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long tempTimeMillis = rightNow.getTimeInMillis() / 1000;
        int temZoneOffset = timeZone.getOffset(rightNow.getTimeInMillis()) / 1000;
        tempTimeMillis = tempTimeMillis + temZoneOffset;
        JSONUtils.putIntJo(userContext, "timeZone", temZoneOffset / 3600);
        JSONUtils.putLongJo(userContext, "timestamp", tempTimeMillis);


        // HSTracker.getCarrier may throw; the exception is swallowed, and an empty result falls
        // back to EmmInitInfoUtils.getCarrier for the activity.
        String carrier = "";
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {
        }

        if (StringUtils.isEmpty(carrier)) {
            carrier = EmmInitInfoUtils.getCarrier(activity);
        }
        JSONUtils.putStringJo(userContext, "carrier", carrier);

        // These eleven groups are the union of the two lists that getNewPreEcpmFromServerOnTime
        // checks before sending no ServiceVersion; for them adUnitId is left out of the context.
        if (StringUtils.equals(AppActivity.abtest, "bx5701us") || StringUtils.equals(AppActivity.abtest, "bx6005us")
                || StringUtils.equals(AppActivity.abtest, "bx6008us") || StringUtils.equals(AppActivity.abtest, "bx6024us")
                || StringUtils.equals(AppActivity.abtest, "bx6101us") || StringUtils.equals(AppActivity.abtest, "bx5732us")
                || StringUtils.equals(AppActivity.abtest, "bx5604us") || StringUtils.equals(AppActivity.abtest, "bx5622us") || StringUtils.equals(AppActivity.abtest, "bx5623us")
                || StringUtils.equals(AppActivity.abtest, "bx6010us") || StringUtils.equals(AppActivity.abtest, "bx6027us")) {
            // these groups do not send the ad unit id
        } else {
            JSONUtils.putStringJo(userContext, "adUnitId", adUnitID);
        }

        // Hardware values are converted with String.valueOf, so numeric values are sent as text.
        JSONUtils.putStringJo(userContext, "cpu", String.valueOf(DeviceUtils.getCPU()));
        JSONUtils.putStringJo(userContext, "disk", String.valueOf(DeviceUtils.getDiskSizeG(activity)));
        JSONUtils.putStringJo(userContext, "manufacturer", String.valueOf(Build.MANUFACTURER));
        JSONUtils.putStringJo(userContext, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));

        String language = EmmInitInfoUtils.getLanguage(activity);
        JSONUtils.putStringJo(userContext, "system_language", language);
        return userContext;

    }

    /**
     * Returns the history sent as "AdHistInfo": the new cache, topped up from the old helper's
     * history when it holds fewer than 15 entries. Old entries go first and new ones after them,
     * and only the first old entries that fit are taken. Example: 10 cached entries and 8 old ones
     * give 5 old plus 10 new, 15 in all. When a merge happens, the merged array also replaces
     * mNewCacheHistArray.
     */
    public static synchronized JSONArray getAllUserAdEcpmReq() {
        JSONArray allUserAdEcpmReq = getNewPreEcpmAdCacheList();
        if (allUserAdEcpmReq == null) {
            allUserAdEcpmReq = new JSONArray();
        }

        final int length = allUserAdEcpmReq.length();
        // At or above the cap no merge is attempted and the cache is returned as is.
        if (length < CACHE_PRE_EPCM_MAX_COUNT) {
            // Any exception while reading or converting the old history is swallowed, and the
            // unmerged cache is returned.
            try {
                Admodel.UserAdEcpmReq.Builder oldAdEcpmReq = AlgorithmPreEcpmOldHelper.getUserAdEcpmReq();
                if (oldAdEcpmReq != null) {
                    List<Admodel.AdHistInfo> adHistsList = oldAdEcpmReq.getAdHistsList();
                    if (!adHistsList.isEmpty()) {
                        JSONArray oldJSONArray = new JSONArray();
                        for (int i = 0; i < adHistsList.size(); i++) {

                            // Checked before each add, so the old entries never push the total
                            // past the cap.
                            if (oldJSONArray.length() + length >= CACHE_PRE_EPCM_MAX_COUNT) {
                                // 填充完成 直接结束 不再填充
                                break;
                            }

                            Admodel.AdHistInfo adHistInfo = adHistsList.get(i);
                            if (adHistInfo != null) {
                                // Null list entries and null conversion results are skipped and do
                                // not count toward the cap.
                                JSONObject adHistJsonObj = OnTimeGetEcpmsModel.parseAdHistInfo2JSON(adHistInfo);
                                if (adHistJsonObj != null) {
                                    JSONUtils.putJsonObjectJa(oldJSONArray, adHistJsonObj);
                                }
                            }
                        }

                        // If no old entry converted, fall through and return the unmerged cache.
                        if (oldJSONArray.length() > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject adHistJsonObj = allUserAdEcpmReq.optJSONObject(i);
                                if (adHistJsonObj != null) {
                                    JSONUtils.putJsonObjectJa(oldJSONArray, adHistJsonObj);
                                }
                            }

                            // Replacing the shared cache makes this merged list the one that later
                            // appends extend and that saveNewPreEcpmAdCacheList persists; it is
                            // not saved here.
                            mNewCacheHistArray = oldJSONArray;

                            return oldJSONArray;
                        }

                    }
                }


            } catch (Exception e) {
            }
        }

        return allUserAdEcpmReq;
    }

    /**
     * Loads the cache from the persistent "preEcpmAdHistInfoList" string once; after that the
     * in-memory array is returned. It never returns null, because a missing, empty or malformed
     * stored value leaves an empty array.
     */
    public static synchronized JSONArray getNewPreEcpmAdCacheList() {
        try {
            if (mNewCacheHistArray == null) {
                String preEcpmAdHistInfoList = VSPUtils.getInstance().getMMKV().getString("preEcpmAdHistInfoList", null);
                if (StringUtils.isNotEmpty(preEcpmAdHistInfoList)) {
                    mNewCacheHistArray = new JSONArray(preEcpmAdHistInfoList);
                }
            }
        } catch (JSONException e) {

        }

        // Also reached when parsing threw JSONException, so a corrupt stored value is replaced in
        // memory by an empty list, while the stored text remains until a nonempty save overwrites
        // it.
        if (mNewCacheHistArray == null) {
            mNewCacheHistArray = new JSONArray();
        }

        return mNewCacheHistArray;
    }

    /**
     * Builds the request body, records request ids and sends it, and the listener applies the
     * prediction; nothing happens when config is null. isFirstLaunch selects between a general
     * request (format "BOTH", no new history entry) and a per-ad request that first appends this
     * ad's revenue to the history. For the bx3200 group the history scan can turn a first-launch
     * request into a per-format one.
     */
    public static void getNewPreEcpmFromServerOnTime(boolean isFirstLaunch, AppActivity activity, final WAdConfig config) {
        GetPreEcpmNewModel getPreEcpmModel = new GetPreEcpmNewModel();
        if (config != null) {
            getPreEcpmModel.setAdType(config.adType);

            // 请求数据
            JSONObject requestBody = new JSONObject();

            // Sent as isFirstAd. It is true only when the history has more than one entry, and it
            // stays false on the first-launch path.
            boolean hasMultipleHistory = false;


            // Order matters: groups in this list send no ServiceVersion even if the 6429 or 6430
            // checks would pass, while the second list below is reached only after those checks
            // fail.
            if (StringUtils.equals(AppActivity.abtest, "bx5701us") || StringUtils.equals(AppActivity.abtest, "bx6005us")
                    || StringUtils.equals(AppActivity.abtest, "bx6008us") || StringUtils.equals(AppActivity.abtest, "bx6024us")
                    || StringUtils.equals(AppActivity.abtest, "bx6101us") || StringUtils.equals(AppActivity.abtest, "bx5732us")) {
                // no ServiceVersion for these groups

            } else if (BusinessAlgorithm64.isBusiness6429ExtraSupport()) {
                JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-64-bid-rv-v1");
            } else if (BusinessAlgorithm64.isBusiness6430ExtraSupport()) {
                JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-64-bid-rv-v2");
            } else if (StringUtils.equals(AppActivity.abtest, "bx5604us") || StringUtils.equals(AppActivity.abtest, "bx5622us") || StringUtils.equals(AppActivity.abtest, "bx5623us")
                    || StringUtils.equals(AppActivity.abtest, "bx6010us") || StringUtils.equals(AppActivity.abtest, "bx6027us")) {
                // no ServiceVersion for these groups

            } else {
                // For the us variants of 6132 and 6133, rewarded requests send the version only
                // when config.adUnitId differs from the getSubStringFormMulti result (separator
                // ",", index 0) for the server rewarded ad unit ids. Interstitial requests always
                // send it, and other ad types send none.
                if (StringUtils.equals(AppActivity.abtest, "bx6132us")) {
                    if (config.adType == WAdConfig.AdType.rewardAd) {
                        if (!StringUtils.equals(KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0), config.adUnitId)) {
                            JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v1");
                        }
                    } else if (config.adType == WAdConfig.AdType.interstitialAd) {
                        JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v1");
                    }
                } else if (StringUtils.equals(AppActivity.abtest, "bx6132eu")
                        || StringUtils.equals(AppActivity.abtest, "bx6132jkc") || StringUtils.equals(AppActivity.abtest, "bx6132other")) {
                    JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v1");

                } else if (StringUtils.equals(AppActivity.abtest, "bx6133us")) {
                    if (config.adType == WAdConfig.AdType.rewardAd) {
                        if (!StringUtils.equals(KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0), config.adUnitId)) {
                            JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v2");
                        }
                    } else if (config.adType == WAdConfig.AdType.interstitialAd) {
                        JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v2");
                    }
                } else if (StringUtils.equals(AppActivity.abtest, "bx6133eu")
                        || StringUtils.equals(AppActivity.abtest, "bx6133jkc") || StringUtils.equals(AppActivity.abtest, "bx6133other")) {
                    JSONUtils.putStringJo(requestBody, "ServiceVersion", "block-gp-max-60-bid-v2");
                } else {
                    // Any group not matched above takes its version from
                    // AbTestFlags.getGpMaxVariant for this config.
                    JSONUtils.putStringJo(requestBody, "ServiceVersion", AbTestFlags.getGpMaxVariant(config));
                }
            }


            JSONUtils.putJsonObjectJo(requestBody, "ActUserInfo", createActUserInfo());

            // "BOTH" is kept on first launch unless the bx3200 scan below narrows it.
            String adFormat = "BOTH";

            if (!isFirstLaunch) {
                // Set before createUserInfo runs further down, so the show count it sends matches
                // this ad's type.
                adType = config.adType;


                // Any type other than interstitial, including banner or null, is treated as
                // rewarded.
                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                    adFormat = "INTER";
                } else {
                    adFormat = "REWARDED";
                }


                // Entry for the ad just shown; null if building it threw.
                JSONObject resultCache = getPreEcpmAdConfigInfo(config);

                // Ensures the shared array exists before appending to it.
                if (AlgorithmPreEcpmNewHelper.mNewCacheHistArray == null) {
                    // 未赋值 这里进行赋值
                    getNewPreEcpmAdCacheList();
                }


                if (resultCache != null) {
                    // 加入队列中
                    JSONUtils.putJsonObjectJa(AlgorithmPreEcpmNewHelper.mNewCacheHistArray, resultCache);

                    // Drops only the oldest entry; since one entry is appended per call, the
                    // length returns to the cap. Example: 15 entries, the append gives 16,
                    // remove(0) gives 15.
                    if (mNewCacheHistArray.length() > CACHE_PRE_EPCM_MAX_COUNT) {
                        mNewCacheHistArray.remove(0);
                    }

                    // Persisted on a pool thread; the array is serialized when that task runs.
                    saveNewPreEcpmAdCacheList(mNewCacheHistArray);
                }

                JSONArray allHist = getAllUserAdEcpmReq();

                // More than one entry, counted after the merge, marks the request as having
                // multiple history.
                hasMultipleHistory = allHist.length() > 1;

                JSONUtils.putJsonArrayJo(requestBody, "AdHistInfo", allHist);
            } else {

                // On first launch the history is read only for the bx3200 scan and is not added to
                // the request body, though the call may still merge old entries into the shared
                // cache.
                JSONArray array = getAllUserAdEcpmReq();

                if (AbTestFlags.isBx3200Group()) {

                    // cacheType[0] becomes 1 if any entry is INTER and cacheType[1] becomes 2 if
                    // any is REWARDED, so their sum tells which formats appear: 1 only
                    // interstitial, 2 only rewarded, 3 both, 0 neither.
                    int[] cacheType = new int[]{0, 0};

                    if (array.length() > 0) {
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.optJSONObject(i);
                                if (json != null) {
                                    String ad_format = json.optString("ad_format");
                                    if (StringUtils.equals(ad_format, "INTER")) {
                                        cacheType[0] = 1;
                                    }

                                    if (StringUtils.equals(ad_format, "REWARDED")) {
                                        cacheType[1] = 2;
                                    }

                                }
                            }

                        } catch (Exception e) {
                        }
                    }

                    int res = cacheType[0] + cacheType[1];
                    // A single format in the history turns this into a per-format request:
                    // isFirstLaunch becomes false, so the response is read through the "ecpm"
                    // branch instead of the two-value branch. Example: three INTER entries give
                    // res 1, adType interstitial and format INTER. Sums of 0 and 3 keep "BOTH" and
                    // the first-launch handling.
                    if (res == 1) {
                        adType = WAdConfig.AdType.interstitialAd;
                        adFormat = "INTER";
                        isFirstLaunch = false;
                    } else if (res == 2) {
                        adType = WAdConfig.AdType.rewardAd;
                        adFormat = "REWARDED";
                        isFirstLaunch = false;
                    } else {
                        adFormat = "BOTH";
                    }

                }

            }


            // One random id per request, stored under the interstitial keys, the rewarded keys or
            // both, according to adFormat.
            DemokApplication.reqUUID = UUID.randomUUID().toString();
            if (StringUtils.equals("INTER", adFormat)) {
                VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);
                VSPUtils.getInstance().setReqIdLoad(DemokApplication.reqUUID);
            } else if (StringUtils.equals("REWARDED", adFormat)) {
                VSPUtils.getInstance().setReqIdReward(DemokApplication.reqUUID);
                VSPUtils.getInstance().setReqIdRewardLoad(DemokApplication.reqUUID);
            } else if (StringUtils.equals("BOTH", adFormat)) {
                VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);
                VSPUtils.getInstance().setReqIdLoad(DemokApplication.reqUUID);
                VSPUtils.getInstance().setReqIdReward(DemokApplication.reqUUID);
                VSPUtils.getInstance().setReqIdRewardLoad(DemokApplication.reqUUID);

            }

            // The interstitial request id is written again after the branch, so this request's id
            // is stored there even for a REWARDED request.
            VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);

            JSONUtils.putJsonObjectJo(requestBody, "UserInfo", createUserInfo());

            // Must run after adFormat and adType are settled. The context's reqId is a second
            // fresh UUID, not DemokApplication.reqUUID.
            JSONUtils.putJsonObjectJo(requestBody, "UserContext", createUserContext(activity, hasMultipleHistory, UUID.randomUUID().toString(), config.adUnitId, adFormat));


            // Copies for the anonymous listener, which can only capture effectively final locals;
            // isFirstLaunch may have been changed by the bx3200 scan.
            final String finalAdFormat = adFormat;
            final boolean finalIsFirstLaunch = isFirstLaunch;
            // Responses are handled asynchronously; the listener reads the static adType and the
            // AppActivity keyword fields as they are when it runs.
            getPreEcpmModel.request_check(activity, requestBody, new GetPreEcpmNewModel.Listener() {

                @Override
                public void onSuccess(JSONObject jsonObject) {

                    try {
                        // The "data" field is parsed from its string form into a new object; a
                        // missing "data", "extra" or numeric key throws JSONException and lands in
                        // the catch below.
                        BusinessReportAlgorithmManager.reportPreCPMOnSuccess(jsonObject, config.adType);
                        JSONObject bodyObj = new JSONObject(jsonObject.getString("data"));

                        String reqCode = bodyObj.getString("extra");


                        // The server's "extra" string is stored as the request code for the same
                        // formats the request id was stored for.
                        if (StringUtils.equals("INTER", finalAdFormat)) {
                            VSPUtils.getInstance().setReqCode(config.adUnitId, reqCode);
                            VSPUtils.getInstance().setReqCodeLoad(reqCode);
                        } else if (StringUtils.equals("REWARDED", finalAdFormat)) {
                            VSPUtils.getInstance().setReqCodeReward(config.adUnitId, reqCode);
                            VSPUtils.getInstance().setReqCodeRewardLoad(reqCode);
                        } else if (StringUtils.equals("BOTH", finalAdFormat)) {
                            VSPUtils.getInstance().setReqCode(config.adUnitId, reqCode);
                            VSPUtils.getInstance().setReqCodeLoad(reqCode);

                            VSPUtils.getInstance().setReqCodeReward(config.adUnitId, reqCode);
                            VSPUtils.getInstance().setReqCodeRewardLoad(reqCode);
                        }


                        // The two-value path stores both predictions, replaces both ad keywords
                        // from them, reloads the banner keyword from storage and always pushes the
                        // keyword list to the ad SDK, whereas the later paths push only when a
                        // keyword changed.
                        if (finalIsFirstLaunch) {//第一次采用预估
                            double interPreEcpm = bodyObj.getDouble("i");
                            double rewardPreEcpm = bodyObj.getDouble("r");
                            BusinessReportAlgorithmManager.reportPreCPMStartParseResponse("step1", config.adType);


                            VSPUtils.getInstance().setInterPreEcpm(interPreEcpm + "");

                            // The interstitial prediction is stored as the plain per-unit value
                            // for config.adUnitId and the rewarded one as that unit's rewarded
                            // value, both keyed by the same unit id.
                            VSPUtils.getInstance().setPreValue(config.adUnitId, interPreEcpm + "");

                            VSPUtils.getInstance().setRewardPreEcpm(rewardPreEcpm + "");
                            VSPUtils.getInstance().setPreValueReward(config.adUnitId, rewardPreEcpm + "");


// 重新赋值
                            AppActivity.interKeyword = MonetizeModel.getKeyWordsByEcpm(WAdConfig.AdType.interstitialAd, interPreEcpm);
                            AppActivity.rewardKeyword = MonetizeModel.getKeyWordsByEcpm(WAdConfig.AdType.rewardAd, rewardPreEcpm);
                            AppActivity.bannerKeyword = VSPUtils.getInstance().getString("bannerKeyword", "");
                            // Starts from a copy so AppActivity.keywordsList itself is not
                            // extended; empty keywords are skipped.
                            ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
                            if (!"".equals(AppActivity.interKeyword)) {
                                list.add(AppActivity.interKeyword);
                            }
                            if (!"".equals(AppActivity.rewardKeyword)) {
                                list.add(AppActivity.rewardKeyword);
                            }
                            if (!"".equals(AppActivity.bannerKeyword)) {
                                list.add(AppActivity.bannerKeyword);
                            }
                            FiAdManager.setKeywords(activity, list);

                        } else {
                            // The per-format path reads a single "ecpm" value.
                            double preEcpm = bodyObj.getDouble("ecpm");
                            // Price corridors are set only for legacy groups or when server-driven
                            // corridors are enabled; the first matching group check below picks
                            // the corridor routine.
                            if (AbTestFlags.isLegacyAbGroup() || DynamicConfigModel.isSetPriceCorridorsByServer()) {


                                if (AbTestFlags.isAnyFlagGroupEnabled()) {

                                    BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(config, AppActivity.abtest, preEcpm);

                                } else if (AbTestFlags.isBx6132Or6133()) {

                                    BusinessAlgorithm53.setLowCorridorForAlgorithmPreEcpm6132(config, AppActivity.abtest, preEcpm);

                                } else if (BusinessAlgorithm64.isBusiness6429ExtraSupport() || BusinessAlgorithm64.isBusiness6430ExtraSupport()) {
                                    BusinessAlgorithm64.setLowCorridorForAlgorithmPreEcpm64(config, AppActivity.abtest, preEcpm);

                                } else {
                                    // Fallback for groups that pass the outer check but none of
                                    // the specific ones.
                                    BussinessManagerBy46.setPriceCorridorsByPlan46ByServer(config, AppActivity.abtest, preEcpm);
                                }

                            }
                            BusinessReportAlgorithmManager.reportPreCPMStartParseResponse("step2", config.adType);
                            VSPUtils.getInstance().setPreValue(config.adUnitId, String.valueOf(preEcpm));

                            // For REWARDED the value is also stored as the unit's rewarded value;
                            // the plain per-unit value was already written above for every format.
                            if (StringUtils.equals("INTER", finalAdFormat)) {
                                VSPUtils.getInstance().setPreValue(config.adUnitId, String.valueOf(preEcpm));
                            } else if (StringUtils.equals("REWARDED", finalAdFormat)) {
                                VSPUtils.getInstance().setPreValueReward(config.adUnitId, String.valueOf(preEcpm));
                            }
//预估回来preEcpm

                            if (AbTestFlags.isBx4107Test()) {
                                // In the 4107 test, a config whose ironsSourceAppkey is
                                // "downkeywords" stores the prediction in AbTestFlags fields
                                // instead of changing keywords: interstitial into
                                // bannerExtraValue, anything else into biddingBannerBaseAbtest.
                                if (StringUtils.equals(config.ironsSourceAppkey, "downkeywords")) {
                                    if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                        AbTestFlags.bannerExtraValue = preEcpm;
                                    } else {
                                        AbTestFlags.biddingBannerBaseAbtest = preEcpm;
                                    }

                                } else {
                                    // The keyword is derived from the static adType set while
                                    // building the request; the SDK is updated only when that
                                    // type's keyword actually changed, while the prediction is
                                    // stored either way.
                                    String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);
                                    boolean isNeedSetKeyWordsToSDK = false;
                                    if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                        if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                            AppActivity.interKeyword = newKeyWords;
                                            VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                            isNeedSetKeyWordsToSDK = true;
                                        }

                                        VSPUtils.getInstance().setInterPreEcpm(preEcpm + "");
                                    } else {
                                        if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                            AppActivity.rewardKeyword = newKeyWords;
                                            VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                            isNeedSetKeyWordsToSDK = true;
                                        }

                                        VSPUtils.getInstance().setRewardPreEcpm(preEcpm + "");

                                    }

                                    // 重新设置 Keywords 以更新GG keywrods
                                    if (isNeedSetKeyWordsToSDK) {

                                        ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
                                        if (!"".equals(AppActivity.interKeyword)) {
                                            list.add(AppActivity.interKeyword);
                                        }
                                        if (!"".equals(AppActivity.rewardKeyword)) {
                                            list.add(AppActivity.rewardKeyword);
                                        }
                                        if (!"".equals(AppActivity.bannerKeyword)) {
                                            list.add(AppActivity.bannerKeyword);
                                        }

                                        FiAdManager.setKeywords(activity, list);

                                    }
                                }
                            } else if (AbTestFlags.isBx4111Group()) {
                                // The 4111 group mirrors the 4107 handling, except that with
                                // "downkeywords" only interstitial predictions are stored and
                                // rewarded ones are dropped.
                                if (StringUtils.equals(config.ironsSourceAppkey, "downkeywords")) {
                                    if (WAdConfig.AdType.interstitialAd.equals(AlgorithmPreEcpmNewHelper.adType)) {
                                        AbTestFlags.bannerExtraValue = preEcpm;
                                    }

                                } else {
                                    String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);

                                    boolean isNeedSetKeyWordsToSDK = false;
                                    if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                        if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                            AppActivity.interKeyword = newKeyWords;
                                            VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                            isNeedSetKeyWordsToSDK = true;
                                        }
                                        VSPUtils.getInstance().setInterPreEcpm(preEcpm + "");


                                    } else {
                                        if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                            AppActivity.rewardKeyword = newKeyWords;
                                            VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                            isNeedSetKeyWordsToSDK = true;
                                        }
                                        VSPUtils.getInstance().setRewardPreEcpm(preEcpm + "");
                                    }

                                    // 重新设置 Keywords 以更新GG keywrods
                                    if (isNeedSetKeyWordsToSDK) {
                                        ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
                                        if (!"".equals(AppActivity.interKeyword)) {
                                            list.add(AppActivity.interKeyword);
                                        }
                                        if (!"".equals(AppActivity.rewardKeyword)) {
                                            list.add(AppActivity.rewardKeyword);
                                        }
                                        if (!"".equals(AppActivity.bannerKeyword)) {
                                            list.add(AppActivity.bannerKeyword);
                                        }
                                        FiAdManager.setKeywords(activity, list);
                                    }
                                }
                            } else if (!AbTestFlags.isExtraAbTestEnabled()) { // 算法是否打开这个控制会设置keywords

                                // Without the extra test flag, the same keyword update runs for
                                // every remaining group.
                                String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);

                                boolean isNeedSetKeyWordsToSDK = false;
                                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                    if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                        isNeedSetKeyWordsToSDK = true;
                                    }

                                    VSPUtils.getInstance().setInterPreEcpm(preEcpm + "");
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                        isNeedSetKeyWordsToSDK = true;
                                    }
                                    VSPUtils.getInstance().setRewardPreEcpm(preEcpm + "");
                                }

                                // 重新设置 Keywords 以更新GG keywrods
                                if (isNeedSetKeyWordsToSDK) {
                                    ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword)) {
                                        list.add(AppActivity.interKeyword);
                                    }
                                    if (!"".equals(AppActivity.rewardKeyword)) {
                                        list.add(AppActivity.rewardKeyword);
                                    }
                                    if (!"".equals(AppActivity.bannerKeyword)) {
                                        list.add(AppActivity.bannerKeyword);
                                    }
                                    FiAdManager.setKeywords(activity, list);
                                }
                            }

                        }


                        // 处理加载预估
                        if (activity != null) {
                            // isDoCocosTask is set before doTaskFromCocos3002 is called, so for
                            // group 3000 later responses skip the task while the flag stays true.
                            if (!activity.isDoCocosTask) {

                                if (AbTestFlags.isGroup3000()) {
                                    activity.isDoCocosTask = true;
                                    activity.doTaskFromCocos3002();

                                }

                            }
                        }
                        // Reported only when every step above finished without throwing.
                        BusinessReportAlgorithmManager.reportPreCPMParseResponseSuccess(config.adType);
                    } catch (Exception parseError) {
                        // Any parse or apply failure in the success path lands here.
                        parseError.printStackTrace();


                        try {
                            // On failure, regional test groups and the 6132 group get their
                            // corridor set with -1 in place of a prediction; the failure is then
                            // reported with code 8 and the exception text.
                            if (AbTestFlags.isRegionalTestEnabled()) {
                                BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(config, AppActivity.abtest, -1);

                            } else if (AbTestFlags.isBx6132Group()) {
                                BusinessAlgorithm53.setLowCorridorForAlgorithmPreEcpm6132(config, AppActivity.abtest, -1);
                            }

                            JSONObject preCPMOnFail = new JSONObject();
                            JSONUtils.putIntJo(preCPMOnFail, "code", 8);
                            JSONUtils.putStringJo(preCPMOnFail, "message", "其他异常：: " + parseError);
                            BusinessReportAlgorithmManager.reportPreCPMOnFail(preCPMOnFail, config.adType);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject) {

                    try {
                        // Same -1 corridor fallback as for a parse failure, followed by a failure
                        // report that carries the server's payload.
                        if (AbTestFlags.isRegionalTestEnabled()) {
                            BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(config, AppActivity.abtest, -1);

                        } else if (AbTestFlags.isBx6132Group()) {
                            BusinessAlgorithm53.setLowCorridorForAlgorithmPreEcpm6132(config, AppActivity.abtest, -1);
                        }


                        BusinessReportAlgorithmManager.reportPreCPMOnFail(jsonObject, config.adType);
                    } catch (Exception e) {
                    }

                    // A non-null failure payload is also sent as an analytics event with code
                    // "1009"; errors while building it are only printed.
                    if (jsonObject != null) {
                        // 数据上报
                        JSONObject jsonAttr = new JSONObject();
                        try {
                            jsonAttr.put("s_stage", "getPreEcpmFromServerOnTimeFailture");
                            jsonAttr.put("s_catch_msg", jsonObject.toString());
                            jsonAttr.put("s_catch_code", "1009");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonAttr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds one history entry from the ad just shown: revenue, a UTC timestamp from
     * AlgorithmInterCutHelper, the format (INTER for interstitial, REWARDED for anything else),
     * the network name, and an "extra" list of key/value objects for the ad unit and placement
     * with null ids replaced by empty strings. Returns null on any exception, including a null
     * config, and the caller then skips the append.
     */
    public static JSONObject getPreEcpmAdConfigInfo(WAdConfig wAdConfig) {
        try {
            JSONObject cacheJson = new JSONObject();
            JSONUtils.putDoubleJo(cacheJson, "revenue", wAdConfig.adRevenue);

            long timestamp = AlgorithmInterCutHelper.getCurrentTimeForUTCTime();

            JSONUtils.putLongJo(cacheJson, "timestamp", timestamp);

            JSONUtils.putStringJo(cacheJson, "ad_format", WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType) ? "INTER" : "REWARDED");

            JSONUtils.putStringJo(cacheJson, "ad_platform", wAdConfig.networkName);

            JSONArray cacheExtraJsonArray = new JSONArray();


            JSONObject cacheExtraJson = new JSONObject();
            // The key is written as "aduint_id"; changing its spelling changes the field each
            // history entry carries.
            JSONUtils.putStringJo(cacheExtraJson, "key", "aduint_id");
            JSONUtils.putStringJo(cacheExtraJson, "value", wAdConfig.adUnitId == null ? "" : wAdConfig.adUnitId);
            JSONUtils.putJsonObjectJa(cacheExtraJsonArray, cacheExtraJson);

            JSONObject placementExtraJson = new JSONObject();
            JSONUtils.putStringJo(placementExtraJson, "key", "placement_id");
            JSONUtils.putStringJo(placementExtraJson, "value", wAdConfig.networkPlacement == null ? "" : wAdConfig.networkPlacement);
            JSONUtils.putJsonObjectJa(cacheExtraJsonArray, placementExtraJson);

            JSONUtils.putJsonArrayJo(cacheJson, "extra", cacheExtraJsonArray);


            return cacheJson;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the history to "preEcpmAdHistInfoList" on a pool thread. The array is serialized when
     * the task runs, not when it is scheduled, so changes made in between are included; a null or
     * empty array writes nothing and leaves the previous stored value in place.
     */
    public static void saveNewPreEcpmAdCacheList(JSONArray array) {
        ThreadPoolUtils.getInstance().executor(() -> {
            if (array != null && array.length() > 0) {
                VSPUtils.getInstance().getMMKV().putString("preEcpmAdHistInfoList", array.toString());
            }
        });
    }

    /**
     * Updates the interstitial or rewarded keyword from a value, stores the value as that type's
     * prediction, and pushes keywords to the SDK only when the keyword changed. With a config, a
     * non-positive value is replaced by adRevenue * 1000 (example: 0.0025 becomes 2.5), and a type
     * other than rewarded or interstitial is replaced by the config's type. Any exception is
     * swallowed.
     */
    public static void setInterAndRewardKeywordsFromServer(Context context, WAdConfig wAdConfig, WAdConfig.AdType type, double value) {
        try {

            if (wAdConfig != null) {
                if (value <= 0) {
                    value = wAdConfig.adRevenue * 1000;
                }

                if (type != WAdConfig.AdType.rewardAd && type != WAdConfig.AdType.interstitialAd) {
                    type = wAdConfig.adType;
                }
            }

            // Any type other than interstitial, including a null type when no config is given,
            // updates the rewarded keyword.
            String newKeyWords = MonetizeModel.getKeyWordsByEcpm(type, value);

            boolean isNeedSetKeyWordsToSDK = false;
            if (WAdConfig.AdType.interstitialAd.equals(type)) {
                if (!AppActivity.interKeyword.equals(newKeyWords)) {
                    AppActivity.interKeyword = newKeyWords;
                    VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                    isNeedSetKeyWordsToSDK = true;
                }

                VSPUtils.getInstance().setInterPreEcpm(value + "");
            } else {
                if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                    AppActivity.rewardKeyword = newKeyWords;
                    VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                    isNeedSetKeyWordsToSDK = true;
                }
                VSPUtils.getInstance().setRewardPreEcpm(value + "");
            }

            // 重新设置 Keywords 以更新GG keywrods
            if (isNeedSetKeyWordsToSDK) {
                ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
                if (!"".equals(AppActivity.interKeyword)) {
                    list.add(AppActivity.interKeyword);
                }
                if (!"".equals(AppActivity.rewardKeyword)) {
                    list.add(AppActivity.rewardKeyword);
                }
                if (!"".equals(AppActivity.bannerKeyword)) {
                    list.add(AppActivity.bannerKeyword);
                }
                FiAdManager.setKeywords(context, list);
            }
        } catch (Exception e) {
        }

    }


}
