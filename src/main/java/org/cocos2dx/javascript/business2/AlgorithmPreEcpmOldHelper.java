/*
 * Builds protobuf requests from the device's recent ad-revenue history, sends them to a server
 * that predicts eCPM, and turns the predicted value into price corridors, ad keywords and request
 * codes for the ad SDK. Interstitial and rewarded history lives in one stored protobuf list and
 * banner history in another; each send appends an entry, trims the oldest and saves before the
 * request goes out. Request ids and response codes are shared with the rest of the app through
 * DemokApplication, AppActivity statics and VSPUtils, and getPreEcpmFromServerDynamic reuses the
 * id of the last on-time or send call. The static adType is overwritten by most senders and read
 * by the callbacks.
 */
package org.cocos2dx.javascript.business2;

import android.content.Context;
import android.os.Build;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessAlgorithm53;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business.inter.BussinessManagerBy46;
import org.cocos2dx.javascript.business.report.BusinessReportAlgorithmManager;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ConfigModel;
import org.cocos2dx.javascript.model.DynamicConfigModel;
import org.cocos2dx.javascript.model.DynamicGetEcpmModel;
import org.cocos2dx.javascript.model.MonetizeModel;
import org.cocos2dx.javascript.model.OnTimeGetEcpmsModel;
import org.cocos2dx.javascript.model.SendEcpmsModel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from its two static fields, so every method may be called from any place that
 * holds a context; callbacks run whenever the request models deliver them, possibly after further
 * calls have changed the statics.
 */
public class AlgorithmPreEcpmOldHelper {

    /**
     * Keys of the extra map inside each AdHistInfo entry; the strings as written are what the
     * server receives, so renaming them changes the request format.
     */
    public static final String EXTRA_KEY_PLACEMENT_ID = "placement_id";
    public static final String EXTRA_KEY_ADUINT_ID = "aduint_id";
    /**
     * Shared by every call in this class. Each request keeps the value it had when it was made,
     * so a later call cannot change which keyword an earlier response updates.
     */
    static WAdConfig.AdType adType;
    /**
     * One model object reused by every banner request, unlike the interstitial and rewarded paths,
     * which create a new model per call.
     */
    static OnTimeGetEcpmsModel sendEcpmModelBanner = new OnTimeGetEcpmsModel();


    /**
     * 动态请求Ecpm
     */
    public static void getPreEcpmFromServerDynamic(Context context, WAdConfig adConfig) {
        // Asks the server for a fresh eCPM using only the request id left in
        // DemokApplication.reqUUID by the previous on-time or send call, so calling this before
        // any of them sends whatever id that field holds at the time.
        DynamicGetEcpmModel dynamicGetEcpmModel = new DynamicGetEcpmModel();
        Admodel.GetRequest getRequest = Admodel.GetRequest.newBuilder()
                .setReqId(DemokApplication.reqUUID)
                .build();

        dynamicGetEcpmModel.setGetRequest(getRequest);
        // The ad type of this request, kept for the callbacks so later calls cannot change it.
        final WAdConfig.AdType adType = AlgorithmPreEcpmOldHelper.adType;
        dynamicGetEcpmModel.request_check(context, new DynamicGetEcpmModel.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Reads data.extra as the request code and data.ecpm as the predicted value, both
                // stored against adConfig.adUnitId; a missing field throws JSONException, which is
                // only printed, so neither keywords nor stored values change.
                try {
                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                    final String reqCode = dataJson.getString("extra");
                    VSPUtils.getInstance().setReqCode(adConfig.adUnitId,reqCode);
                    final double preEcpm = dataJson.getDouble("ecpm");

                    VSPUtils.getInstance().setPreValue(adConfig.adUnitId, String.valueOf(preEcpm));

                    // Any captured adType other than interstitialAd, including bannerAd or null,
                    // takes the reward branch below, so the reward keyword and reward pre-eCPM are
                    // the ones updated in that case.
                    String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);
                    boolean isKeywordChanged = false;
                    if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                        if (!AppActivity.interKeyword.equals(newKeyWords)) {
                            AppActivity.interKeyword = newKeyWords;
                            VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                            isKeywordChanged = true;
                        }
                        VSPUtils.getInstance().setInterPreEcpm(""+preEcpm);
                    } else {
                        if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                            AppActivity.rewardKeyword = newKeyWords;
                            VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                            isKeywordChanged = true;
                        }
                        VSPUtils.getInstance().setRewardPreEcpm(""+preEcpm);
                    }


                    // The SDK keyword list is rebuilt only when a keyword really changed: the base
                    // AppActivity.keywordsList is cloned so the shared list is never modified,
                    // then each non-empty per-format keyword is appended. For example base [a]
                    // with inter "k1", reward "" and banner "b2" gives [a, k1, b2].
                    if (isKeywordChanged) {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                        if (!"".equals(AppActivity.interKeyword))
                            keywordsList.add(AppActivity.interKeyword);
                        if (!"".equals(AppActivity.rewardKeyword))
                            keywordsList.add(AppActivity.rewardKeyword);
                        if (!"".equals(AppActivity.bannerKeyword))
                            keywordsList.add(AppActivity.bannerKeyword);
                        FiAdManager.setKeywords(context, keywordsList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // A null failure body is ignored; otherwise the body text is sent as an
                // s_app_listener_catch event tagged with the stage name so failures of this
                // request can be told apart from the others in this class.
                if (jsonObject != null) {
                    JSONObject jo = new JSONObject();
                    try{
                        jo.put("s_stage", "dynamicGetEcpmModel_failure");
                        jo.put("s_catch_msg", jsonObject.toString());
                        jo.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jo);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 异步请求Ecpm
     */
    public static void getPreEcpmFromServerOnTime(boolean isColdStart, AppActivity context, WAdConfig adConfig) {
        // Builds and sends the main pre-eCPM request. On cold start it sends the stored history
        // unchanged and may ask for both formats at once; otherwise it first records the ad just
        // shown in adConfig. The response then updates request codes, pre-eCPM values, price
        // corridors and keywords depending on the active A/B flags.
        OnTimeGetEcpmsModel onTimeGetEcpmsModel = new OnTimeGetEcpmsModel();
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
        Calendar cd = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long currentTimeStamp = cd.getTimeInMillis() / 1000;
        // Both values are in seconds; the offset includes daylight saving at the current instant,
        // e.g. UTC+8 gives 28800000 ms / 1000 = 28800.
        int timeZone = tz.getOffset(cd.getTimeInMillis()) / 1000;


        String adTypeStr = "";
        // whether the response carries separate inter ("i") and reward ("r") values
        boolean readBothEcpms = isColdStart;
        // On cold start adConfig is not read here, so it may be null on this path; the callbacks
        // below guard every use that happens before the request.
        if (isColdStart) {
            userAdEcpmReq = getUserAdEcpmReq();
            //BOTH  INTER   REWARDED
            if (AbTestFlags.isBx3200Group()) {
                int isShowInter = 0;
                int isShowReward = 0;
                for (Admodel.AdHistInfo adHist : userAdEcpmReq.getAdHistsList()) {
                    if (StringUtils.equals(adHist.getAdFormat(), "INTER")) {
                        isShowInter = 1;
                    }
                    if (StringUtils.equals(adHist.getAdFormat(), "REWARDED")) {
                        isShowReward = 2;
                    }
                }

                int adTypeFlag = isShowInter + isShowReward;
                if (adTypeFlag == 1) {
                    adTypeStr = "INTER";
                    adType = WAdConfig.AdType.interstitialAd;
                    readBothEcpms = false;
                } else if (adTypeFlag == 2) {
                    adTypeStr = "REWARDED";
                    adType = WAdConfig.AdType.rewardAd;
                    readBothEcpms = false;
                } else {
                    adTypeStr = "BOTH";
                }
            } else {
                adTypeStr = "BOTH";
            }
        } else {
            // Warm path: the shown ad's format decides the request, and the static adType is
            // overwritten so that later readers, including the dynamic request, follow this
            // format. Anything not interstitial is reported as REWARDED.
            adType = adConfig.adType;
            adTypeStr = WAdConfig.AdType.interstitialAd.equals(adType) ? "INTER" : "REWARDED";
            Admodel.AdHistInfo.Builder adHistInfo = Admodel.AdHistInfo.newBuilder()
                    .setRevenue(adConfig.adRevenue)
                    .setAdFormat(adTypeStr)
                    .setAdPlatform(adConfig.networkName)
                    .setTimestamp(currentTimeStamp + timeZone);

            // Null ad unit or placement ids are sent as empty strings because protobuf map values
            // may not be null.
            adHistInfo.putExtra(EXTRA_KEY_ADUINT_ID, adConfig.adUnitId == null ? "" : adConfig.adUnitId);
            adHistInfo.putExtra(EXTRA_KEY_PLACEMENT_ID, adConfig.networkPlacement == null ? "" : adConfig.networkPlacement);

            // The entry is persisted before the request is sent, so it stays in history even if
            // the request later fails.
            userAdEcpmReq = addHistInfo(adHistInfo.build());

        }

        // Attached on both paths; the distinct id comes from the analytics SDK and the extra from
        // the attribution JSON held in DemokApplication.
        Admodel.ActUserInfo actUserInfo = Admodel.ActUserInfo.newBuilder()
                .setDistinctId(GlDataManager.thinking.distinctId())
                .setExtra(DemokApplication.afJson).build();
        userAdEcpmReq.setActUserInfo(actUserInfo);

        String isFristAd;
        // "1" only when the history holds exactly one entry, e.g. the first recorded ad after a
        // fresh install; an empty cold-start history gives "0".
        if (userAdEcpmReq.getAdHistsList().size() == 1) {
            isFristAd = "1";
        } else {
            isFristAd = "0";
        }


        // A new id is generated for every request and published through DemokApplication, so any
        // later dynamic request and any code reading the stored ids refer to this request.
        DemokApplication.reqUUID = UUID.randomUUID().toString();

        // set req_id
        if(StringUtils.equals("INTER", adTypeStr)) {
            VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);
            VSPUtils.getInstance().setReqIdLoad(DemokApplication.reqUUID);
        } else if(StringUtils.equals("REWARDED", adTypeStr)) {
            VSPUtils.getInstance().setReqIdReward(DemokApplication.reqUUID);
            VSPUtils.getInstance().setReqIdRewardLoad(DemokApplication.reqUUID);
        } else if(StringUtils.equals("BOTH" ,adTypeStr)){
            VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);
            VSPUtils.getInstance().setReqIdLoad(DemokApplication.reqUUID);
            VSPUtils.getInstance().setReqIdReward(DemokApplication.reqUUID);
            VSPUtils.getInstance().setReqIdRewardLoad(DemokApplication.reqUUID);
        }

        // Runs for every format after the branch above, so the interstitial request id is
        // refreshed even for a REWARDED request.
        VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);
        // Country falls back through four sources: hs_country_code_value, then countryCode, then
        // ip_country, then the device country. "n2" is the default returned when a key is absent,
        // so only a missing value moves to the next store; an empty ip_country also falls through,
        // while an empty value in the first two stores is sent as it is.
        String resultCountryCode = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if (StringUtils.equals("n2", resultCountryCode)) {
            resultCountryCode = VSPUtils.getInstance().getString("countryCode", "n2");
        }
        if (StringUtils.equals("n2", resultCountryCode)) {
            String ip_country = VSPUtils.getInstance().getString("ip_country", "n2");
            if (StringUtils.equals("n2", ip_country) || StringUtils.equals("", ip_country)) {
                ip_country = EmmInitInfoUtils.getCountry();
            }
            resultCountryCode = ip_country;
        }

        // get carrier
        String carrierResult = "";
        // Any exception from the tracker is swallowed so a missing carrier cannot stop the
        // request; an empty result then falls back to the value read through the context.
        try {
            carrierResult = HSTracker.getCarrier();
        } catch (Exception e) {

        }
        if (StringUtils.isEmpty(carrierResult)) {
            carrierResult = EmmInitInfoUtils.getCarrier(context);
        }


        // Time zone is sent in whole hours by integer division, so UTC+5:30 (19800 s) becomes 5,
        // while the timestamp is UTC seconds shifted to local wall-clock time.
        Admodel.UserContext userContext = Admodel.UserContext.newBuilder() // 上下文环境
                .setTimeZone(timeZone / 3600) //时区UTC
                .setTimestamp(currentTimeStamp + timeZone) //时间戳
                .setReqId(DemokApplication.reqUUID) //请求ID
                .setAdFormat(adTypeStr) //INTER:插屏广告   REWARDED:激励广告   BOTH:两者都需要
                .setIsColdStart(isColdStart ? "1" : "0") //是否冷启动
                .setNetwork(EmmInitInfoUtils.getNetworkType(context)) //网络状态
                .setIsFirstAd(isFristAd)//是否产生的首次广告请求
                .setOs("Android") //操作系统
                .setExpName(String.valueOf(AppActivity.adwaynum))//实验版本
                .setCountry(resultCountryCode)
                .setDeviceModel(Build.MODEL)
                .setOsVer(Build.VERSION.RELEASE)
                .setAppVer("6.7.8")
                .setManufacturer(Build.MANUFACTURER)
                .setSystemLanguage(EmmInitInfoUtils.getLanguage(context))
                .setRam(String.valueOf(DeviceUtils.RAMTotalValueG))
                .setCarrier(carrierResult)
                .setCpu(String.valueOf(DeviceUtils.getCPU()))
                .setDisk(String.valueOf(DeviceUtils.getDiskSizeG(context)))
                .build();


        userAdEcpmReq.setUserContext(userContext);


        onTimeGetEcpmsModel.setUserAdEcpmReq(userAdEcpmReq.build());

        // The mode string passed to request_check as its last argument is KEY_VALUE for the test
        // groups listed in isPreCpmUseNewEncryptionInterface and Normal for every other group.
        String age = "KEY_VALUE";
        //Normal , KEY_VALUE
        if (isPreCpmUseNewEncryptionInterface()) {
            age = "KEY_VALUE";
        } else {
            age = "Normal";
        }
        // Cold-start calls without adConfig leave the model's ad type unset.
        if(adConfig != null) {
            onTimeGetEcpmsModel.setAdType(adConfig.adType);
        } else {
            if(AptLog.debug){

            }
        }


        // Everything the callbacks need is copied into final locals before sending, because the
        // statics may be changed by other calls before the response arrives.
        String finalAdTypeStr = adTypeStr;
        // The ad type of this request, kept for the callbacks so later calls cannot change it.
        final WAdConfig.AdType adType = AlgorithmPreEcpmOldHelper.adType;
        // adConfig may be null on cold start.
        final WAdConfig.AdType reportAdType = adConfig != null ? adConfig.adType : null;
        // Null on cold start without adConfig; these nulls are passed on unchanged to the VSPUtils
        // setters and the report calls.
        final String adUnitId = adConfig != null ? adConfig.adUnitId : null;
        final String appKey = adConfig != null ? adConfig.ironsSourceAppkey : null;
        // Holds readBothEcpms, not isColdStart: it is false for a cold start narrowed to one
        // format, so that response is read from ecpm instead of i and r.
        boolean finalIsColdStart = readBothEcpms;
        onTimeGetEcpmsModel.request_check(context, new OnTimeGetEcpmsModel.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The success report is sent before parsing, so it is recorded even when the
                    // body later proves malformed and the fail report is sent as well.
                    BusinessReportAlgorithmManager.reportPreCPMOnSuccess(jsonObject, reportAdType);

                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                    final String reqCode = dataJson.getString("extra");
                    // The response request code is stored under the same format split used for the
                    // request ids, so load and show requests can echo the code matching their own
                    // format.
                    if(StringUtils.equals("INTER", finalAdTypeStr)) {
                        VSPUtils.getInstance().setReqCode(adUnitId, reqCode);
                        VSPUtils.getInstance().setReqCodeLoad(reqCode);
                    } else if(StringUtils.equals("REWARDED", finalAdTypeStr)) {
                        VSPUtils.getInstance().setReqCodeReward(adUnitId, reqCode);
                        VSPUtils.getInstance().setReqCodeRewardLoad(reqCode);
                    } else if(StringUtils.equals("BOTH" ,finalAdTypeStr)) {
                        VSPUtils.getInstance().setReqCode(adUnitId, reqCode);
                        VSPUtils.getInstance().setReqCodeLoad(reqCode);
                        VSPUtils.getInstance().setReqCodeReward(adUnitId, reqCode);
                        VSPUtils.getInstance().setReqCodeRewardLoad(reqCode);
                    }

                    boolean isKeywordChanged = false;
                    // Two-format response: i is the interstitial and r the rewarded prediction.
                    // Each keyword is replaced without comparing to the old value and the banner
                    // keyword is reloaded from storage, so the SDK keyword list is always pushed
                    // on this path.
                    if (finalIsColdStart) {
                        double preInterEcpm = dataJson.getDouble("i");
                        double preRewardEcpm = dataJson.getDouble("r");
                        BusinessReportAlgorithmManager.reportPreCPMStartParseResponse("step1",reportAdType);
                        VSPUtils.getInstance().setInterPreEcpm("" + preInterEcpm);
                        VSPUtils.getInstance().setPreValue(adUnitId, "" + preInterEcpm);
                        VSPUtils.getInstance().setRewardPreEcpm("" + preRewardEcpm);
                        VSPUtils.getInstance().setPreValueReward(adUnitId, "" + preRewardEcpm);

                        AppActivity.interKeyword = MonetizeModel.getKeyWordsByEcpm(WAdConfig.AdType.interstitialAd, preInterEcpm);
                        AppActivity.rewardKeyword = MonetizeModel.getKeyWordsByEcpm(WAdConfig.AdType.rewardAd, preRewardEcpm);
                        AppActivity.bannerKeyword = VSPUtils.getInstance().getString("bannerKeyword", "");
                        boolean keywordChanged = true;
                        if (keywordChanged) {
                            @SuppressWarnings("unchecked")
                            ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                            if (!"".equals(AppActivity.interKeyword))
                                keywordsList.add(AppActivity.interKeyword);
                            if (!"".equals(AppActivity.rewardKeyword))
                                keywordsList.add(AppActivity.rewardKeyword);
                            if (!"".equals(AppActivity.bannerKeyword))
                                keywordsList.add(AppActivity.bannerKeyword);
                            FiAdManager.setKeywords(context, keywordsList);

                        }


                    } else {
                        // Single-format response. Corridors are only adjusted when adConfig exists
                        // and the legacy group or server-driven corridors are active; the
                        // 5314/5315 groups use BusinessAlgorithm53, every other qualifying group
                        // uses the plan-46 corridor.
                        final double preEcpm = dataJson.getDouble("ecpm");
                        if (adConfig != null && (AbTestFlags.isLegacyAbGroup() || DynamicConfigModel.isSetPriceCorridorsByServer())) {
                            if (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant()) {
                                BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(adConfig, AppActivity.abtest, preEcpm);
                            } else {
                                BussinessManagerBy46.setPriceCorridorsByPlan46ByServer(adConfig, AppActivity.abtest, preEcpm);
                            }
                        }
                        BusinessReportAlgorithmManager.reportPreCPMStartParseResponse("step2",reportAdType);
                        // The interstitial pre-value for the ad unit is written before the format
                        // check, so a REWARDED response updates both the interstitial and the
                        // reward pre-values.
                        VSPUtils.getInstance().setPreValue(adUnitId, String.valueOf(preEcpm));
                        if(StringUtils.equals("INTER", finalAdTypeStr)) {
                            VSPUtils.getInstance().setPreValue(adUnitId, String.valueOf(preEcpm));
                        } else if(StringUtils.equals("REWARDED", finalAdTypeStr)) {
                            VSPUtils.getInstance().setPreValueReward(adUnitId, String.valueOf(preEcpm));
                        }

                        // The keyword groups are checked in order and only the first matching one
                        // runs. In groups 4107 and 4111 an app key of downkeywords diverts the
                        // eCPM into AbTestFlags banner fields instead of keywords; the 4107 group
                        // writes the rewarded value too, the 4111 group only the interstitial one.
                        if (AbTestFlags.isBx4107Test()) {
                            if (StringUtils.equals(appKey, "downkeywords")) {
                                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                    AbTestFlags.bannerExtraValue = preEcpm;
                                } else {
                                    AbTestFlags.biddingBannerBaseAbtest = preEcpm;
                                }
                            } else {

                                String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);
                                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                    if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                        isKeywordChanged = true;
                                    }
                                    VSPUtils.getInstance().setInterPreEcpm("" + preEcpm);
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                        isKeywordChanged = true;
                                    }
                                    VSPUtils.getInstance().setRewardPreEcpm("" + preEcpm);
                                }

                                if (isKeywordChanged) {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword))
                                        keywordsList.add(AppActivity.interKeyword);
                                    if (!"".equals(AppActivity.rewardKeyword))
                                        keywordsList.add(AppActivity.rewardKeyword);
                                    if (!"".equals(AppActivity.bannerKeyword))
                                        keywordsList.add(AppActivity.bannerKeyword);
                                    FiAdManager.setKeywords(context, keywordsList);
                                }
                            }

                        } else if (AbTestFlags.isBx4111Group()) {
                            // Same as the 4107 branch except that a downkeywords rewarded response
                            // changes nothing here.
                            if (StringUtils.equals(appKey, "downkeywords")) {
                                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                    AbTestFlags.bannerExtraValue = preEcpm;
                                }
                            } else {
                                String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);
                                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                    if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                        isKeywordChanged = true;
                                    }
                                    VSPUtils.getInstance().setInterPreEcpm("" + preEcpm);
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                        isKeywordChanged = true;
                                    }
                                    VSPUtils.getInstance().setRewardPreEcpm("" + preEcpm);
                                }

                                if (isKeywordChanged) {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword))
                                        keywordsList.add(AppActivity.interKeyword);
                                    if (!"".equals(AppActivity.rewardKeyword))
                                        keywordsList.add(AppActivity.rewardKeyword);
                                    if (!"".equals(AppActivity.bannerKeyword))
                                        keywordsList.add(AppActivity.bannerKeyword);
                                    FiAdManager.setKeywords(context, keywordsList);
                                }
                            }
                        } else if (!AbTestFlags.isBx5314Enabled() && !AbTestFlags.isBx5315Variant()) {
                            // Default keyword update for groups outside 4107, 4111, 5314 and 5315;
                            // in 5314 and 5315 only the corridor set above is used and keywords
                            // stay as they are.
                            String newKeyWords = MonetizeModel.getKeyWordsByEcpm(adType, preEcpm);
                            if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                                if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                    AppActivity.interKeyword = newKeyWords;
                                    VSPUtils.getInstance().putString("interKeyword", AppActivity.interKeyword);
                                    isKeywordChanged = true;
                                }
                                VSPUtils.getInstance().setInterPreEcpm("" + preEcpm);
                            } else {
                                if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                    AppActivity.rewardKeyword = newKeyWords;
                                    VSPUtils.getInstance().putString("rewardKeyword", AppActivity.rewardKeyword);
                                    isKeywordChanged = true;
                                }
                                VSPUtils.getInstance().setRewardPreEcpm("" + preEcpm);
                            }

                            if (isKeywordChanged) {
                                @SuppressWarnings("unchecked")
                                ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                                if (!"".equals(AppActivity.interKeyword))
                                    keywordsList.add(AppActivity.interKeyword);
                                if (!"".equals(AppActivity.rewardKeyword))
                                    keywordsList.add(AppActivity.rewardKeyword);
                                if (!"".equals(AppActivity.bannerKeyword))
                                    keywordsList.add(AppActivity.bannerKeyword);
                                FiAdManager.setKeywords(context, keywordsList);
                            }
                        }
                    }
                    // The Cocos task runs at most once per activity: the flag is set before the
                    // call, so later responses in group 3000 skip it.
                    if(context != null && !context.isDoCocosTask ){

                        if(AbTestFlags.isGroup3000()) {
                            context.isDoCocosTask = true;
                            context.doTaskFromCocos3002();
                        }
                    }
                    // Sent only when every step above completed; any exception jumps to the catch
                    // below instead.
                    BusinessReportAlgorithmManager.reportPreCPMParseResponseSuccess(reportAdType);

                } catch (Exception e) {
                    // Catches every failure of the success path, including missing JSON fields and
                    // errors in the corridor or keyword calls. Corridors and keywords are reset
                    // with -1.0 for the active groups, a code 8 failure with the exception text is
                    // reported, and any error inside this recovery is dropped.
                    e.printStackTrace();
                    try{
                        //重置校正区间
                        if (adConfig != null && (AbTestFlags.isBx4909Enabled() || AbTestFlags.isVariant5029Enabled())) {
                            BussinessManagerBy46.setPriceCorridorsByPlan46ByServer(adConfig, AppActivity.abtest, -1.0);
                        }
                        if (AbTestFlags.isVariant5208Enabled() || AbTestFlags.isVariant5209Enabled()) {
                            AlgorithmPreEcpmNewHelper.setInterAndRewardKeywordsFromServer(context, adConfig, adType, -1.0);
                        }
                        if (adConfig != null && (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant())) {
                            BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(adConfig, AppActivity.abtest, -1.0);
                        }
                        JSONObject job = new JSONObject();
                        JSONUtils.putIntJo(job, "code", 8);
                        JSONUtils.putStringJo(job, "message", "其他异常：: " + e);
                        BusinessReportAlgorithmManager.reportPreCPMOnFail(job, reportAdType);
                    }catch (Exception ignored){

                    }

                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // Network or server failure: the same -1.0 resets as the catch above run first,
                // but here adConfig is passed without a null check and any exception is swallowed
                // before the failure event is sent.
                try{
                    //重置校正区间
                    if (AbTestFlags.isBx4909Enabled() || AbTestFlags.isVariant5029Enabled()) {
                        BussinessManagerBy46.setPriceCorridorsByPlan46ByServer(adConfig, AppActivity.abtest, -1.0);
                    }
                    if (AbTestFlags.isVariant5208Enabled() || AbTestFlags.isVariant5209Enabled()) {
                        AlgorithmPreEcpmNewHelper.setInterAndRewardKeywordsFromServer(context, adConfig, adType, -1.0);
                    }
                    if (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant()) {
                        BusinessAlgorithm53.setCorridorForAlgorithmPreEcpm(adConfig, AppActivity.abtest, -1.0);
                    }
                }catch (Exception e){

                }

                // Sends the failure body as an s_app_listener_catch event with its own stage name;
                // a null body is not reported.
                if (jsonObject != null) {
                    JSONObject jo = new JSONObject();
                    try{
                        jo.put("s_stage", "getPreEcpmFromServerOnTimeFailture");
                        jo.put("s_catch_msg", jsonObject.toString());
                        jo.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jo);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, age);

    }


    /**
     * True only when AppActivity.abtest exactly matches one of the thirteen listed group names;
     * any other value, including the other groups used in this class, selects Normal mode.
     */
    public static boolean isPreCpmUseNewEncryptionInterface(){
        if(StringUtils.equals(AppActivity.abtest,"bx4909other")
                || StringUtils.equals(AppActivity.abtest,"bx4909us")
                || StringUtils.equals(AppActivity.abtest,"bx5024us_bx5029")
                || StringUtils.equals(AppActivity.abtest,"bx5024other_bx5029")
                || StringUtils.equals(AppActivity.abtest,"bx5208useu")
                || StringUtils.equals(AppActivity.abtest,"bx5209useu")
                || StringUtils.equals(AppActivity.abtest,"bx5209other")
                || StringUtils.equals(AppActivity.abtest,"bx5314useu")
                || StringUtils.equals(AppActivity.abtest,"bx5314other")
                || StringUtils.equals(AppActivity.abtest,"bx5315useu")
                || StringUtils.equals(AppActivity.abtest,"bx5315other")
                || StringUtils.equals(AppActivity.abtest,"bx5423useu")
                || StringUtils.equals(AppActivity.abtest,"bx5423other")
        ){
            return true;
        }else {
            return false;
        }
    }


    /**
     * Loads the stored interstitial and rewarded history, appends the entry when it is not null,
     * drops the oldest and saves. One removal per call keeps the list at 15 or fewer as long as
     * the stored list held at most 15, e.g. 15 stored plus one new gives 16, minus the first, 15.
     */
    public static Admodel.UserAdEcpmReq.Builder addHistInfo(Admodel.AdHistInfo adHistInfo) {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = getUserAdEcpmReq();
        if (adHistInfo != null) {
            userAdEcpmReq.addAdHists(adHistInfo);
        }
        // With a null entry nothing is added, yet the list is still trimmed and saved again.
        if (userAdEcpmReq.getAdHistsList().size() > 15) {
            userAdEcpmReq.removeAdHists(0);
        }
        saveAdHistInfo(userAdEcpmReq);
        return userAdEcpmReq;
    }


    /**
     * Returns a builder over the stored history, or an empty one when nothing is stored. Bytes
     * that fail to parse are treated as empty, so the stored history starts over on the next save.
     */
    public static Admodel.UserAdEcpmReq.Builder getUserAdEcpmReq() {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq;
        try {
            byte[] saveBytes = VSPUtils.getInstance().getMMKV().getBytes("adHistInfoList", null);
            if (saveBytes != null) {
                userAdEcpmReq = Admodel.UserAdEcpmReq.parseFrom(saveBytes).toBuilder();
            } else {
                userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
            }
        } catch (InvalidProtocolBufferException e) {
            userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
        }
        return userAdEcpmReq;
    }

    /**
     * buildPartial is used so that a builder missing required fields can still be serialized
     * instead of throwing; the bytes overwrite the previous history under the same key.
     */
    public static void saveAdHistInfo(Admodel.UserAdEcpmReq.Builder userAdEcpmReq) {
        byte[] saveBytes = userAdEcpmReq.buildPartial().toByteArray();
        VSPUtils.getInstance().getMMKV().putBytes("adHistInfoList", saveBytes);
    }

    /**
     * Records a shown interstitial or rewarded ad into history without sending a request and
     * without the ad unit and placement extras. It also overwrites the static adType, which a
     * later dynamic request then reads; adConfig must not be null.
     */
    public static void saveAdPB(WAdConfig adConfig) {

        Calendar cd = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long currentTimeStamp = cd.getTimeInMillis() / 1000;
        int timeZone = tz.getOffset(cd.getTimeInMillis()) / 1000;


        adType = adConfig.adType;
        String adTypeStr = WAdConfig.AdType.interstitialAd.equals(adType) ? "INTER" : "REWARDED";
        // Same format rule as the request paths: anything not interstitial is stored as REWARDED.
        Admodel.AdHistInfo.Builder adHistInfo = Admodel.AdHistInfo.newBuilder()
                .setRevenue(adConfig.adRevenue)
                .setAdFormat(adTypeStr)
                .setAdPlatform(adConfig.networkName)
                .setTimestamp(currentTimeStamp + timeZone);

        // The returned builder is discarded; only the saved bytes matter here.
        addHistInfo(adHistInfo.build());

    }


    /**
     * Reports history to the server without reading a prediction back. On cold start the stored
     * history is sent unchanged with an empty ad format; otherwise the shown ad is appended first
     * and the static adType is updated. The user context carries no device details, unlike the
     * on-time request.
     */
    public static void sendEcpmToServer(boolean isColdStart, AppActivity context, WAdConfig adConfig) {

        SendEcpmsModel sendEcpmsModel = new SendEcpmsModel();


        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
        Calendar cd = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long currentTimeStamp = cd.getTimeInMillis() / 1000;
        int timeZone = tz.getOffset(cd.getTimeInMillis()) / 1000;


        String adTypeStr = "";
        if (isColdStart) {
            userAdEcpmReq = getUserAdEcpmReq();
        } else {
            adType = adConfig.adType;
            adTypeStr = WAdConfig.AdType.interstitialAd.equals(adType) ? "INTER" : "REWARDED";
            Admodel.AdHistInfo.Builder adHistInfo = Admodel.AdHistInfo.newBuilder()
                    .setRevenue(adConfig.adRevenue)
                    .setAdFormat(adTypeStr)
                    .setAdPlatform(adConfig.networkName)
                    .setTimestamp(currentTimeStamp + timeZone);

            adHistInfo.putExtra(EXTRA_KEY_ADUINT_ID, adConfig.adUnitId == null ? "" : adConfig.adUnitId);
            adHistInfo.putExtra(EXTRA_KEY_PLACEMENT_ID, adConfig.networkPlacement == null ? "" : adConfig.networkPlacement);

            userAdEcpmReq = addHistInfo(adHistInfo.build());
        }

        Admodel.ActUserInfo actUserInfo = Admodel.ActUserInfo.newBuilder()
                .setDistinctId(GlDataManager.thinking.distinctId())
                .setExtra(DemokApplication.afJson).build();
        userAdEcpmReq.setActUserInfo(actUserInfo);

        String isFristAd;
        if (userAdEcpmReq.getAdHistsList().size() == 1) {
            isFristAd = "1";
        } else {
            isFristAd = "0";
        }


        // Like the on-time request this replaces the shared request id, but only the interstitial
        // reqId store is updated, whatever the format.
        DemokApplication.reqUUID = UUID.randomUUID().toString();
        VSPUtils.getInstance().setReqId(DemokApplication.reqUUID);


        Admodel.UserContext userContext = Admodel.UserContext.newBuilder() // 上下文环境
                .setTimeZone(timeZone / 3600) //时区UTC
                .setTimestamp(currentTimeStamp + timeZone) //时间戳
                .setReqId(DemokApplication.reqUUID) //请求ID
                .setAdFormat(adTypeStr) //INTER:插屏广告   REWARDED:激励广告
                .setIsColdStart(isColdStart ? "1" : "0") //是否冷启动
                .setNetwork(EmmInitInfoUtils.getNetworkType(context)) //网络状态
                .setIsFirstAd(isFristAd)//是否产生的首次广告请求
                .setOs("Android") //操作系统
                .setExpName(String.valueOf(AppActivity.adwaynum))//实验版本
                .build();


        userAdEcpmReq.setUserContext(userContext);


        sendEcpmsModel.setRequest(userAdEcpmReq.build());

        // The success body is parsed but nothing is stored; a malformed body only prints a stack
        // trace.
        sendEcpmsModel.send(context, new SendEcpmsModel.SendEcpmsCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // A null failure body is not reported; otherwise the body is sent as an
                // s_app_listener_catch event tagged sendEcpmModel_failure.
                if (jsonObject != null) {
                    JSONObject jo = new JSONObject();
                    try{
                        jo.put("s_stage", "sendEcpmModel_failure");
                        jo.put("s_catch_msg", jsonObject.toString());
                        jo.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jo);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Banner variant of the on-time request: always warm, always format BANNER, with its own
     * history list and request id. It overwrites the static adType with adConfig's type, so a
     * later dynamic request reads the banner type; adConfig must not be null.
     */
    public static void getBannePreEcpmFromServerOnTime(AppActivity context, WAdConfig adConfig) {


        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
        Calendar cd = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long currentTimeStamp = cd.getTimeInMillis() / 1000;
        int timeZone = tz.getOffset(cd.getTimeInMillis()) / 1000;

        adType = adConfig.adType;
        String adTypeStr = "BANNER";
        Admodel.AdHistInfo.Builder adHistInfo = Admodel.AdHistInfo.newBuilder()
                .setRevenue(adConfig.adRevenue)
                .setAdFormat(adTypeStr)
                .setAdPlatform(adConfig.networkName)
                .setTimestamp(currentTimeStamp + timeZone);

        adHistInfo.putExtra(EXTRA_KEY_ADUINT_ID, adConfig.adUnitId == null ? "" : adConfig.adUnitId);
        adHistInfo.putExtra(EXTRA_KEY_PLACEMENT_ID, adConfig.networkPlacement == null ? "" : adConfig.networkPlacement);

        // Banner entries go to their own store, so they never appear in the interstitial and
        // rewarded history and cannot affect that request's first-ad flag.
        userAdEcpmReq = addHistInfoBanner(adHistInfo.build());

        Admodel.ActUserInfo actUserInfo = Admodel.ActUserInfo.newBuilder()
                .setDistinctId(GlDataManager.thinking.distinctId())
                .setExtra(DemokApplication.afJson).build();
        userAdEcpmReq.setActUserInfo(actUserInfo);

        String isFristAd;
        if (userAdEcpmReq.getAdHistsList().size() == 1) {
            isFristAd = "1";
        } else {
            isFristAd = "0";
        }


        // A separate id so banner requests leave DemokApplication.reqUUID, and with it the
        // interstitial and rewarded ids, untouched.
        DemokApplication.reqBannerUUID = UUID.randomUUID().toString();
        // Shorter fallback than the main request: hs_country_code_value is not consulted, and the
        // carrier below is read only through the context.
        String resultCountryCode = VSPUtils.getInstance().getString("countryCode", "n2");
        if (StringUtils.equals("n2", resultCountryCode)) {
            String ipCountry = VSPUtils.getInstance().getString("ip_country", "n2");
            if (StringUtils.equals("n2", ipCountry) || StringUtils.equals("", ipCountry)) {
                resultCountryCode = EmmInitInfoUtils.getCountry();
            } else {
                resultCountryCode = ipCountry;
            }
        }


        Admodel.UserContext userContext = Admodel.UserContext.newBuilder() // 上下文环境
                .setTimeZone(timeZone / 3600) //时区UTC
                .setTimestamp(currentTimeStamp + timeZone) //时间戳
                .setReqId(DemokApplication.reqBannerUUID) //请求ID
                .setAdFormat(adTypeStr) //BANNER
                .setIsColdStart("0") //是否冷启动
                .setNetwork(EmmInitInfoUtils.getNetworkType(context)) //网络状态
                .setIsFirstAd(isFristAd)//是否产生的首次广告请求
                .setOs("Android") //操作系统
                .setExpName(String.valueOf(AppActivity.adwaynum))//实验版本
                .setCountry(resultCountryCode)//国家
                .setDeviceModel(Build.MODEL) //设备型号
                .setOsVer(Build.VERSION.RELEASE) //操作系统版本
                .setAppVer("6.7.8") //应用版本
                .setManufacturer(Build.MANUFACTURER) //设备厂商
                .setSystemLanguage(EmmInitInfoUtils.getLanguage(context)) //系统语言
                .setRam(String.valueOf(DeviceUtils.RAMTotalValueG)) //内存
                .setCarrier(EmmInitInfoUtils.getCarrier(context)) //运营商
                .setCpu(String.valueOf(DeviceUtils.getCPU())) //CPU
                .setDisk(String.valueOf(DeviceUtils.getDiskSizeG(context))) //硬盘
                .build();


        userAdEcpmReq.setUserContext(userContext);

        // The shared banner model receives the new request each time, so an overlapping call
        // replaces the request held by the model.
        sendEcpmModelBanner.setUserAdEcpmReq(userAdEcpmReq.build());
        sendEcpmModelBanner.request_check(context, new OnTimeGetEcpmsModel.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                    String reqCode = dataJson.getString("extra");
                    VSPUtils.getInstance().setReqCodeBanner(reqCode);
                    final double preEcpm = dataJson.getDouble("ecpm");

                    boolean isKeywordChanged = false;
                    String newKeyWords = "";
                    // The keyword only changes when the config really is a banner and the mapped
                    // keyword is non-empty, so an empty mapping keeps the previous banner keyword
                    // rather than clearing it.
                    if (WAdConfig.AdType.bannerAd.equals(adConfig.adType)) {
                        newKeyWords = MonetizeModel.getbannerKeyWordsByEcpm(preEcpm);
                        if (!"".equals(newKeyWords) && !AppActivity.bannerKeyword.equals(newKeyWords)) {
                            AppActivity.bannerKeyword = newKeyWords;
                            VSPUtils.getInstance().putString("bannerKeyword", AppActivity.bannerKeyword);
                            isKeywordChanged = true;
                        }
                    }


                    // Same rebuild as the other paths but with the banner keyword appended first,
                    // so the list order differs from the other paths, e.g. base [a] then [a, b2,
                    // k1].
                    if (isKeywordChanged) {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
                        if (!"".equals(AppActivity.bannerKeyword))
                            keywordsList.add(AppActivity.bannerKeyword);
                        if (!"".equals(AppActivity.interKeyword))
                            keywordsList.add(AppActivity.interKeyword);
                        if (!"".equals(AppActivity.rewardKeyword))
                            keywordsList.add(AppActivity.rewardKeyword);
                        FiAdManager.setKeywords(context, keywordsList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject jo = new JSONObject();
                    try{
                        jo.put("s_stage", "sendEcpmModelBanner_failure");
                        jo.put("s_catch_msg", jsonObject.toString());
                        jo.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jo);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same append, trim and save as addHistInfo but on the banner store with a cap of 10: 10
     * stored plus one new gives 11, the oldest is removed, leaving 10.
     */
    public static Admodel.UserAdEcpmReq.Builder addHistInfoBanner(Admodel.AdHistInfo adHistInfo) {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = getUserAdEcpmReqBanner();
        if (adHistInfo != null) {
            userAdEcpmReq.addAdHists(adHistInfo);
        }
        if (userAdEcpmReq.getAdHistsList().size() > 10) {
            userAdEcpmReq.removeAdHists(0);
        }
        saveAdHistInfoBanner(userAdEcpmReq);
        return userAdEcpmReq;
    }

    /**
     * Corrupt or missing banner bytes yield an empty builder, so banner history restarts
     * independently of the interstitial and rewarded history.
     */
    public static Admodel.UserAdEcpmReq.Builder getUserAdEcpmReqBanner() {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq;
        try {
            byte[] saveBytes = VSPUtils.getInstance().getMMKV().getBytes("adHistInfoBannerList", null);
            if (saveBytes != null) {
                userAdEcpmReq = Admodel.UserAdEcpmReq.parseFrom(saveBytes).toBuilder();
            } else {
                userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
            }
        } catch (InvalidProtocolBufferException e) {
            userAdEcpmReq = Admodel.UserAdEcpmReq.newBuilder();
        }
        return userAdEcpmReq;
    }


    /**
     * Overwrites the banner history key with the partial build, so required fields that are unset
     * do not stop the save.
     */
    public static void saveAdHistInfoBanner(Admodel.UserAdEcpmReq.Builder userAdEcpmReq) {
        byte[] saveBytes = userAdEcpmReq.buildPartial().toByteArray();
        VSPUtils.getInstance().getMMKV().putBytes("adHistInfoBannerList", saveBytes);
    }

}
