/*
 * Builds protobuf eCPM-estimate requests from recent ad impressions. It sends them through request
 * helpers and turns the estimated eCPM in each reply into stored values and ad-targeting keywords.
 * Send methods stamp the time as local seconds and, except on init, append the current ad to a
 * persisted history. Interstitial and rewarded ads share one list capped at 15, and banners have
 * their own list capped at 10. The methods then add user and device context and a fresh request
 * id. Replies update AdConfigStore entries keyed by bannerId, the static keyword fields on
 * AppActivity, and the keyword list pushed to FiAdManager, while the static currentAdType is
 * written by the send methods and snapshotted per request by the callbacks that format keywords by
 * type.
 */
package velmetro;

import com.zaldetec.juggle.ad.api.FiAdManager;

import android.content.Context;
import android.os.Build;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import ad.keyword.AdPriceDispatcher;
import ads.bridge.AdEcpmManager;
import ad.model.AdSdkSettings;
import ad.parse.AdPriceHelper;
import app.report3.PreCpmReporter;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.EcpmModelRequester;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.SendEcpmsModel;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper whose own state is the two static fields below. Everything else it reads or
 * writes lives in AdConfigStore, ConfigManager, DemokApplication, AppActivity and AbTestFlags
 * statics.
 */
public class EcpmRequester {

    /**
     * Written by each send method. Each request keeps the value it had when it was made, so a
     * later request cannot change which keyword an earlier response updates.
     */
    static AdSdkSettings.AdType currentAdType;

    /**
     * sendBannerEcpmRequest reuses this one instance for every banner request and calls
     * setProtoInfo on it before each request. sendEcpmRequest creates a fresh local client
     * instead.
     */
    static org.cocos2dx.javascript.model.EcpmRequester ecpmClient = new org.cocos2dx.javascript.model.EcpmRequester();

    /**
     * Records an interstitial or rewarded impression into the shared history without sending
     * anything. Any adType other than interstitialAd is labelled REWARDED, and unlike the other
     * builders no aduint_id or placement_id extras are added.
     */
    public static void sendInterRewardEcpmRequest(AdSdkSettings adConfig) {
        Admodel.UserAdEcpmReq.newBuilder();
        Calendar calendar = java.util.Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long startTime = calendar.getTimeInMillis() / 1000;
        // startTime is epoch seconds. getOffset takes and returns milliseconds, so dividing by
        // 1000 gives the zone offset in seconds, daylight saving included at that instant.
        // startTime + offset is then local wall-clock seconds, e.g. UTC+8 adds 28800.
        int offset = timeZone.getOffset(startTime * 1000L) / 1000;

        // Overwrites the shared static. An init estimate that does not choose its own type later
        // snapshots whatever was written here last.
        currentAdType = adConfig.adType;
        String adType = "INTER";
        if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
            adType = "INTER";
        } else {
            adType = "REWARDED";
        }

        // The revenue field takes adConfig.ratio and the platform field takes interstitialId, for
        // both formats.
        Admodel.AdHistInfo adHistory = Admodel.AdHistInfo.newBuilder().setRevenue(adConfig.ratio)
                .setAdFormat(adType).setAdPlatform(adConfig.interstitialId)
                .setTimestamp(startTime + offset).build();

        // Called for its side effect: the updated, capped history is saved to storage.
        buildInterHistory(adHistory);
    }

    /**
     * Sends the history and a reduced user context through SendEcpmsModel. On init it sends the
     * stored history untouched with an empty ad format; otherwise it first appends this ad. A new
     * request id replaces DemokApplication.appsFlyerExtra, the id requestDynamicEcpm later sends.
     */
    public static void sendEcpmModelRequest(boolean isInit, AppActivity appActivity, AdSdkSettings adConfig) {
        //发送到服务器 Admodel.UserAdEcpmReq
        SendEcpmsModel requester = new SendEcpmsModel();

        Admodel.UserAdEcpmReq.newBuilder();
        Calendar calendar = java.util.Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long startTime = calendar.getTimeInMillis() / 1000;
        int offset = timeZone.getOffset(startTime * 1000L) / 1000;

        Admodel.UserAdEcpmReq.Builder interHistory;
        String adType = "";
        if (isInit) {
            interHistory = loadInterHistory();
        } else {
            currentAdType = adConfig.adType;
            adType = "INTER";
            if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                adType = "INTER";
            } else {
                adType = "REWARDED";
            }
            // Same entry layout as the banner one, tagged INTER or REWARDED, with the two ids as
            // map extras.
            Admodel.AdHistInfo adHistory = Admodel.AdHistInfo.newBuilder().setRevenue(adConfig.ratio).setAdFormat(adType)
                    .setAdPlatform(adConfig.interstitialId).setTimestamp(startTime + offset).putExtra("aduint_id", adConfig.bannerId == null ? "" : adConfig.bannerId).putExtra("placement_id", adConfig.rewardId == null ? "" : adConfig.rewardId).build();
            interHistory = buildInterHistory(adHistory);
        }

        // Set after buildInterHistory has already saved, so user info and the context below are
        // sent but never enter the persisted history bytes.
        interHistory.setActUserInfo(Admodel.ActUserInfo.newBuilder().setDistinctId(GlDataManager.thinking.distinctId()).setExtra(DemokApplication.afJson).build());

        // A fresh UUID per request, stored before the request goes out so the retry value and any
        // later follow-up request find this id.
        DemokApplication.appsFlyerExtra = UUID.randomUUID().toString();
        //设置用户上下文属性
        String isFirstAd = interHistory.getAdHistsList().size() == 1 ? "1" : "0";

        AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);

        // isFirstAd is "1" only when the history holds exactly one entry, e.g. the first ad
        // appended on a fresh install. The time zone is whole hours by integer division, so a
        // +5:30 zone (19800 s) sends 5.
        Admodel.UserContext userContext = Admodel.UserContext.newBuilder()
                .setTimeZone(offset / 3600)
                .setTimestamp(startTime + offset)
                .setReqId(DemokApplication.appsFlyerExtra)
                .setAdFormat(adType)
                .setIsColdStart(isInit ? "1" : "0")
                .setNetwork(DeviceInfo.getNetworkType(appActivity))
                .setIsFirstAd(isFirstAd)
                .setOs("Android")
                .setExpName(String.valueOf(AppActivity.adwaynum))
                .build();
        interHistory.setUserContext(userContext);

        // The request is built from the builder at this point; nothing set later reaches it.
        requester.setRequest(interHistory.build());
        requester.send(appActivity, new SendEcpmsModel.SendEcpmsCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    new JSONObject(object.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject object) {
                // A null failure body is not reported. Otherwise the raw body goes to the
                // s_app_listener_catch event with code 1009, and s_stage tells this request apart
                // from the others in this class.
                if (object != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("s_stage", "sendEcpmModel_failure");
                        params.put("s_catch_msg", object.toString());
                        params.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Banner variant. It always appends to the separate banner history and sends full device
     * context with cold start fixed to "0". It uses its own request id,
     * DemokApplication.bannerReqId, so the interstitial/rewarded id is left alone.
     */
    public static void sendBannerEcpmRequest(AppActivity appActivity, AdSdkSettings adConfig) {
        Admodel.UserAdEcpmReq.newBuilder();
        Calendar calendar = java.util.Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long startTime = calendar.getTimeInMillis() / 1000;
        int offset = timeZone.getOffset(startTime * 1000L) / 1000;

        String adType = "BANNER";
        // currentAdType still follows adConfig even though the format sent is always BANNER.
        currentAdType = adConfig.adType;

        // Null ids become empty strings, since protobuf map setters throw NullPointerException on
        // a null value.
        Admodel.AdHistInfo adHistory = Admodel.AdHistInfo.newBuilder().setRevenue(adConfig.ratio).setAdFormat(adType)
                .setAdPlatform(adConfig.interstitialId)
                .setTimestamp(startTime + offset).putExtra("aduint_id", adConfig.bannerId == null ? "" : adConfig.bannerId).putExtra("placement_id", adConfig.rewardId == null ? "" : adConfig.rewardId).build();
        // Banner history lives under its own storage key and cap, so banner impressions never
        // count towards isFirstAd of interstitial or rewarded requests.
        Admodel.UserAdEcpmReq.Builder interHistory = buildBannerHistory(adHistory);
        interHistory.setActUserInfo(Admodel.ActUserInfo.newBuilder().setDistinctId(GlDataManager.thinking.distinctId()).setExtra(DemokApplication.afJson).build());

        DemokApplication.bannerReqId = UUID.randomUUID().toString();
        //设置用户上下文属性
        String isFirstAd = interHistory.getAdHistsList().size() == 1 ? "1" : "0";

        // n2 is the default meaning the key is absent. The fallback order is countryCode, then
        // ip_country, then the device's country; only the ip_country step also treats an empty
        // value as missing.
        String country = AdConfigStore.getInstance().getString2("countryCode", "n2");
        if (StringUtils.isEqual("n2", country)) {
            //说明不存在
            country = AdConfigStore.getInstance().getString2("ip_country", "n2");
            if (StringUtils.isEqual("n2", country) || StringUtils.isEqual("", country)) {
                country = DeviceInfo.getCountryCode();
            }
        }

        // Device fields are read from Build and DeviceUtils on each call, and appVer is a fixed
        // string rather than a value read from the package.
        Admodel.UserContext userContext = Admodel.UserContext.newBuilder()
                .setTimeZone(offset / 3600)
                .setTimestamp(startTime + offset)
                .setReqId(DemokApplication.bannerReqId)
                .setAdFormat(adType)
                .setIsColdStart("0")
                .setNetwork(DeviceInfo.getNetworkType(appActivity))
                .setIsFirstAd(isFirstAd)
                .setOs("Android")
                .setExpName(String.valueOf(AppActivity.adwaynum))
                .setCountry(country)
                .setDeviceModel(Build.MODEL)
                .setOsVer(Build.VERSION.RELEASE)
                .setAppVer("8.0.0")
                .setManufacturer(Build.MANUFACTURER)
                .setSystemLanguage(DeviceInfo.getChannel(appActivity))
                .setRam(String.valueOf(DeviceUtils.RAMTotalValueG))
                .setCarrier(DeviceInfo.getCarrierName(appActivity))
                .setCpu(String.valueOf(DeviceUtils.getCPU()))
                .setDisk(String.valueOf(DeviceUtils.getDiskSizeG(appActivity)))
                .build();
        interHistory.setUserContext(userContext);

        ecpmClient.setProtoInfo(interHistory.build());
        // This callback decides by the adConfig of this call and does not read currentAdType.
        ecpmClient.request(appActivity, new org.cocos2dx.javascript.model.EcpmRequester.EcpmCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONObject data = new JSONObject(object.getString("data"));

                    //获取请求标记
                    String extra = data.getString("extra");

                    // The reply's extra tag is stored for banners through setInterPreState. This
                    // happens before ecpm is read, so it survives a reply that lacks ecpm.
                    AdConfigStore.getInstance().setInterPreState(extra);

                    // ecpm is required. Without it the catch below is reached and keyword handling
                    // is skipped.
                    double preEcpm = data.getDouble("ecpm");

                    //只更新bannerKeyword
                    String newKeyWords;
                    boolean isSetKeyword = false;
                    // Only a bannerAd config may change the banner keyword. An empty formatted
                    // keyword is ignored so it cannot clear the stored one, and an unchanged one
                    // skips the SDK call. The value is persisted under bannerKeyword, which an
                    // init estimate in sendEcpmRequest reloads.
                    if (AdSdkSettings.AdType.bannerAd.equals(adConfig.adType)) {
                        newKeyWords = KeywordFormatter.formatBannerKeyword(preEcpm);
                        if (!("".equals(newKeyWords)) && !AppActivity.bannerKeyword.equals(newKeyWords)) {
                            AppActivity.bannerKeyword = newKeyWords;
                            AdConfigStore.getInstance().putString2("bannerKeyword", AppActivity.bannerKeyword);
                            isSetKeyword = true;
                        }
                    }

                    if (isSetKeyword) {
                        // The base list is cloned so adding per-format keywords never grows
                        // AppActivity.keywordsList itself. Here banner comes first, then
                        // interstitial and rewarded, each only if non-empty.
                        ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();
                        if (!("".equals(AppActivity.bannerKeyword))) {
                            mListKeywords.add(AppActivity.bannerKeyword);
                        }
                        if (!("".equals(AppActivity.interKeyword))) {
                            mListKeywords.add(AppActivity.interKeyword);
                        }
                        if (!("".equals(AppActivity.rewardKeyword))) {
                            mListKeywords.add(AppActivity.rewardKeyword);
                        }
                        FiAdManager.setKeywords(appActivity, mListKeywords);
                    }

                } catch (JSONException e) {
                    // A missing data, extra or ecpm key lands here and leaves keywords unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject object) {
                // Banner failures use stage sendEcpmModelBanner_failure, and a null body is not
                // reported.
                if (object != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("s_stage", "sendEcpmModelBanner_failure");
                        params.put("s_catch_msg", object.toString());
                        params.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Main estimate request. On init it sends the stored history without appending; in the bx3200
     * group the format is narrowed from that history, otherwise BOTH is requested and the reply
     * carries separate i and r estimates. A non-init call appends this ad and expects a single
     * ecpm.
     */
    public static void sendEcpmRequest(final boolean isInit, AppActivity appActivity, AdSdkSettings adConfig) {
        // A local client per call, unlike the shared static one used for banners.
        org.cocos2dx.javascript.model.EcpmRequester ecpmClient = new org.cocos2dx.javascript.model.EcpmRequester();
        Admodel.UserAdEcpmReq.newBuilder();
        Calendar calendar = java.util.Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long startTime = calendar.getTimeInMillis() / 1000;
        int offset = timeZone.getOffset(startTime * 1000L) / 1000;

        String adType = "BOTH";
        //为true时服务器分别返回插屏(i)和激励(r)的预估cpm
        boolean expectBothEcpm;
        Admodel.UserAdEcpmReq.Builder interHistory;
        if (isInit) {
            interHistory = loadInterHistory();
            if (AbTestFlags.isBx3200Group()) {
                // Slot 0 becomes 1 when any INTER entry exists and slot 1 becomes 2 when any
                // REWARDED entry exists. The sum then tells the mix apart: 1 means only
                // interstitial, 2 only rewarded, 3 both and 0 none.
                int adInterReward[] = {0, 0};
                for (Admodel.AdHistInfo adHistory : interHistory.getAdHistsList()) {
                    if (StringUtils.isEqual(adHistory.getAdFormat(), "INTER")) {
                        adInterReward[0] = 1;
                    }
                    if (StringUtils.isEqual(adHistory.getAdFormat(), "REWARDED")) {
                        adInterReward[1] = 2;
                    }
                }
                expectBothEcpm = false;

                // Sums 3 and 0 fall through to BOTH with split estimates. For example, a history
                // of two INTER ads and no REWARDED gives 1+0=1, so INTER is requested and
                // currentAdType becomes interstitialAd.
                int adInterRewardSum = adInterReward[0] + adInterReward[1];
                if (adInterRewardSum == 1) {
                    currentAdType = AdSdkSettings.AdType.interstitialAd;
                    adType = "INTER";
                } else if (adInterRewardSum == 2) {
                    currentAdType = AdSdkSettings.AdType.rewardAd;
                    adType = "REWARDED";
                } else {
                    // In the BOTH case currentAdType is not written and keeps whatever an earlier
                    // call stored.
                    adType = "BOTH";
                    expectBothEcpm = isInit;
                }
            } else {
                adType = "BOTH";
                expectBothEcpm = isInit;
            }
        } else {
            currentAdType = adConfig.adType;
            if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                adType = "INTER";
            } else {
                adType = "REWARDED";
            }

            // Same entry layout as in sendEcpmModelRequest: local-seconds timestamp and null ids
            // sent as empty strings.
            Admodel.AdHistInfo adHistory = Admodel.AdHistInfo.newBuilder().setRevenue(adConfig.ratio).setAdFormat(adType)
                    .setAdPlatform(adConfig.interstitialId)
                    .setTimestamp(startTime + offset).putExtra("aduint_id", adConfig.bannerId == null ? "" : adConfig.bannerId).putExtra("placement_id", adConfig.rewardId == null ? "" : adConfig.rewardId).build();

            interHistory = buildInterHistory(adHistory);
            // isInit is false here, so a non-init request never expects split estimates.
            expectBothEcpm = isInit;
        }

        // Set after the history was saved, so user info is not persisted in the history bytes.
        interHistory.setActUserInfo(Admodel.ActUserInfo.newBuilder().setDistinctId(GlDataManager.thinking.distinctId()).setExtra(DemokApplication.afJson).build());

        DemokApplication.appsFlyerExtra = UUID.randomUUID().toString();

        // Which stored fields receive the new request id depends on the format. BOTH writes every
        // field INTER or REWARDED would write, except setRewardLastEcpm.
        if (StringUtils.isEqual("INTER", adType)) {
            AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);
            AdConfigStore.getInstance().setRewardEcpmCache(DemokApplication.appsFlyerExtra);
        } else if (StringUtils.isEqual("REWARDED", adType)) {
            AdConfigStore.getInstance().setRewardPreState(DemokApplication.appsFlyerExtra);
            ConfigManager.getInstance().setRewardLastEcpm(DemokApplication.appsFlyerExtra);
        } else if (StringUtils.isEqual("BOTH", adType)) {
            AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);
            AdConfigStore.getInstance().setRewardEcpmCache(DemokApplication.appsFlyerExtra);
            AdConfigStore.getInstance().setRewardPreState(DemokApplication.appsFlyerExtra);
        }
        // Runs for every format, so the interstitial retry value always holds the latest id
        // whichever branch ran above.
        AdConfigStore.getInstance().setInterRetryValue(DemokApplication.appsFlyerExtra);


        //设置用户上下文属性
        String isFirstAd = interHistory.getAdHistsList().size() == 1 ? "1" : "0";

        // The country fallback starts one step earlier than the banner path:
        // hs_country_code_value, then countryCode, ip_country and finally the device. Each stored
        // lookup uses n2 as the absent marker, and the ip_country step also falls back when the
        // value is empty.
        String country = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");
        if(StringUtils.isEqual("n2",country)){
            country = AdConfigStore.getInstance().getString2("countryCode", "n2");
        }
        if (StringUtils.isEqual("n2", country)) {
            //说明不存在
            country = AdConfigStore.getInstance().getString2("ip_country", "n2");
            if (StringUtils.isEqual("n2", country) || StringUtils.isEqual("", country)) {
                country = DeviceInfo.getCountryCode();
            }
        }

        String carrier = "";
        // Any exception from HSTracker is swallowed. An empty or failed result uses the carrier
        // name from DeviceInfo instead.
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {

        }
        if (StringUtils.isEmpty(carrier)) {
            carrier = DeviceInfo.getCarrierName(appActivity);
        }
        Admodel.UserContext userContext = Admodel.UserContext.newBuilder()
                .setTimeZone(offset / 3600)
                .setTimestamp(startTime + offset)
                .setReqId(DemokApplication.appsFlyerExtra)
                .setAdFormat(adType)
                .setIsColdStart(isInit ? "1" : "0")
                .setNetwork(DeviceInfo.getNetworkType(appActivity))
                .setIsFirstAd(isFirstAd)
                .setOs("Android")
                .setExpName(String.valueOf(AppActivity.adwaynum))
                .setCountry(country)
                .setDeviceModel(Build.MODEL)
                .setOsVer(Build.VERSION.RELEASE)
                .setAppVer("8.0.0")
                .setManufacturer(Build.MANUFACTURER)
                .setSystemLanguage(DeviceInfo.getChannel(appActivity))
                .setRam(String.valueOf(DeviceUtils.RAMTotalValueG))
                .setCarrier(carrier)
                .setCpu(String.valueOf(DeviceUtils.getCPU()))
                .setDisk(String.valueOf(DeviceUtils.getDiskSizeG(appActivity)))
                .build();
        interHistory.setUserContext(userContext);

        // Locals are copied into final variables so the anonymous callback can capture them.
        boolean finalExpectBoth = expectBothEcpm;
        String finalAdType = adType;
        // The ad type of this request, kept for the callbacks so later calls cannot change it.
        final AdSdkSettings.AdType currentAdType = EcpmRequester.currentAdType;
        // adConfig is null on init.
        final AdSdkSettings.AdType reportAdType = adConfig != null ? adConfig.adType : null;
        final String bannerId = adConfig != null ? adConfig.bannerId : null;
        final String tag = adConfig != null ? adConfig.tag : null;

        ecpmClient.setProtoInfo(interHistory.build());

        // priceType selects the mode passed to requestWithMode: KEY_VALUE for the abtest values
        // listed in isKeyValueAbTest, Normal otherwise.
        String priceType = isKeyValueAbTest() ? "KEY_VALUE" : "Normal";
        if (adConfig != null) {
            // The ad type goes to the client only when a config exists.
            ecpmClient.setAdType(adConfig.adType);
        } else {
            boolean isAdEnable = AdFlags.adEnabled;
        }

        // All reply handling below runs inside one try. Any exception, JSON or otherwise, stops
        // the remaining steps and jumps to the fallback in the catch.
        ecpmClient.requestWithMode(appActivity, new org.cocos2dx.javascript.model.EcpmRequester.EcpmCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // The raw reply is reported before parsing, so it is logged even when parsing
                    // later fails.
                    PreCpmReporter.reportPreCpmOnSuccess(object, reportAdType);

                    // data arrives as a JSON string inside the reply and is parsed a second time
                    // here.
                    JSONObject data = new JSONObject(object.getString("data"));
                    //获取请求标记
                    String extra = data.getString("extra");

                    //按广告类型保存请求标记
                    if (StringUtils.isEqual("INTER", finalAdType)) {
                        // The extra tag is filed under bannerId through the interstitial setters,
                        // the rewarded setters, or both, matching the format that was requested.
                        AdConfigStore.getInstance().setReqCode(bannerId, extra);
                        AdConfigStore.getInstance().setInterType(extra);
                    } else if (StringUtils.isEqual("REWARDED", finalAdType)) {
                        AdConfigStore.getInstance().setReqCodeReward(bannerId, extra);
                        AdConfigStore.getInstance().setInterEcpmCache(extra);
                    } else if (StringUtils.isEqual("BOTH", finalAdType)) {
                        AdConfigStore.getInstance().setReqCode(bannerId, extra);
                        AdConfigStore.getInstance().setInterType(extra);
                        AdConfigStore.getInstance().setReqCodeReward(bannerId, extra);
                        AdConfigStore.getInstance().setInterEcpmCache(extra);
                    }

                    // Split estimates require both i and r. A reply that carries only ecpm throws
                    // here and goes to the fallback.
                    if (finalExpectBoth) {
                        double preInterEcpm = data.getDouble("i");
                        double preRewardEcpm = data.getDouble("r");
                        PreCpmReporter.reportPreCpmStartParseResponse("step1", reportAdType);
                        //将数据持久化，并且重新获取关键字，整理关键字
                        AdConfigStore.getInstance().setInterPreEcpm(preInterEcpm + "");
                        // Estimates are stored as strings by concatenation, e.g. 1.25 becomes
                        // "1.25".
                        AdConfigStore.getInstance().setPreValue(bannerId, preInterEcpm + "");
                        AdConfigStore.getInstance().setRewardPreEcpm(preRewardEcpm + "");
                        AdConfigStore.getInstance().setRewardPreValue(bannerId, preRewardEcpm + "");
                        // Both keywords are rebuilt from the estimates and the banner keyword is
                        // reloaded from storage. Unlike the single-estimate path, the SDK list is
                        // pushed even when nothing changed.
                        AppActivity.interKeyword = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.interstitialAd, preInterEcpm);
                        AppActivity.rewardKeyword = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.rewardAd, preRewardEcpm);
                        AppActivity.bannerKeyword = AdConfigStore.getInstance().getString2("bannerKeyword", "");

                        // The order here is interstitial, rewarded, banner, each added only when
                        // non-empty, appended to a clone of the base list.
                        ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();
                        if (!("".equals(AppActivity.interKeyword))) {
                            mListKeywords.add(AppActivity.interKeyword);
                        }
                        if (!("".equals(AppActivity.rewardKeyword))) {
                            mListKeywords.add(AppActivity.rewardKeyword);
                        }
                        if (!("".equals(AppActivity.bannerKeyword))) {
                            mListKeywords.add(AppActivity.bannerKeyword);
                        }
                        FiAdManager.setKeywords(appActivity, mListKeywords);


                    } else {
                        double preEcpm = data.getDouble("ecpm");

                        // Prices are applied only with a config and only in the legacy group or
                        // mode I. The bx5314/bx5315 groups use the dynamic helper and all others
                        // use the dispatcher.
                        if (adConfig != null && (AbTestFlags.isLegacyAbGroup() || ToggleConfig.isModeI())) {
                            if (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant()) {
                                AdPriceHelper.applyDynamicPriceWithEstimate(adConfig, AppActivity.abtest, preEcpm);
                            } else {
                                AdPriceDispatcher.applyEstimatedPrice(adConfig, AppActivity.abtest, preEcpm);
                            }
                        }

                        PreCpmReporter.reportPreCpmStartParseResponse("step2", reportAdType);

                        // BOTH is only requested with finalExpectBoth true, so only INTER or
                        // REWARDED can arrive in this branch.
                        if (StringUtils.isEqual("INTER", finalAdType)) {
                            //插屏
                            AdConfigStore.getInstance().setPreValue(bannerId, preEcpm + "");//填充插屏预估
                        } else if (StringUtils.isEqual("REWARDED", finalAdType)) {
                            //激励
                            AdConfigStore.getInstance().setRewardPreValue(bannerId, preEcpm + "");//填充激励预估
                        }
                        // Keyword handling depends on the A/B group, tested in this order: bx4107,
                        // then bx4111, then a default path. The default is skipped for
                        // bx5314/bx5315, where no keyword is set in this block.
                        boolean isSetKeyword = false;
                        String newKeyWords;
                        if (AbTestFlags.isBx4107Test()) {
                            // With tag downkeywords the estimate goes to AbTestFlags instead of a
                            // keyword: interstitial to bannerExtraValue, any other type to
                            // biddingBannerBaseAbtest.
                            if (StringUtils.isEqual(tag, "downkeywords")) {
                                if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                                    AbTestFlags.bannerExtraValue = preEcpm;
                                } else {
                                    AbTestFlags.biddingBannerBaseAbtest = preEcpm;
                                }
                            } else {
                                // The keyword is formatted from the per-request snapshot of the ad
                                // type. Any type other than interstitialAd updates the rewarded
                                // keyword.
                                newKeyWords = KeywordFormatter.formatKeyword(currentAdType, preEcpm);
                                if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                                    // The estimate is always recorded, but the keyword is stored
                                    // and the SDK called only when the keyword changed.
                                    if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                        isSetKeyword = true;
                                    }
                                    //记录预估cpm
                                    AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                        isSetKeyword = true;
                                    }
                                    //记录预估cpm
                                    AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                                }

                                if (isSetKeyword) {
                                    ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!("".equals(AppActivity.interKeyword))) {
                                        mListKeywords.add(AppActivity.interKeyword);
                                    }
                                    if (!("".equals(AppActivity.rewardKeyword))) {
                                        mListKeywords.add(AppActivity.rewardKeyword);
                                    }
                                    if (!("".equals(AppActivity.bannerKeyword))) {
                                        mListKeywords.add(AppActivity.bannerKeyword);
                                    }
                                    FiAdManager.setKeywords(appActivity, mListKeywords);
                                }
                            }
                        } else if (AbTestFlags.isBx4111Group()) {
                            // Same as bx4107, except that a non-interstitial downkeywords estimate
                            // is dropped.
                            if (StringUtils.isEqual(tag, "downkeywords")) {
                                if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                                    AbTestFlags.bannerExtraValue = preEcpm;
                                }
                            } else {
                                newKeyWords = KeywordFormatter.formatKeyword(currentAdType, preEcpm);
                                if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                                    if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                        isSetKeyword = true;
                                    }
                                    //记录预估cpm
                                    AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                                } else {
                                    if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                        isSetKeyword = true;
                                    }
                                    //记录预估cpm
                                    AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                                }

                                if (isSetKeyword) {
                                    ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();
                                    if (!("".equals(AppActivity.interKeyword))) {
                                        mListKeywords.add(AppActivity.interKeyword);
                                    }
                                    if (!("".equals(AppActivity.rewardKeyword))) {
                                        mListKeywords.add(AppActivity.rewardKeyword);
                                    }
                                    if (!("".equals(AppActivity.bannerKeyword))) {
                                        mListKeywords.add(AppActivity.bannerKeyword);
                                    }
                                    FiAdManager.setKeywords(appActivity, mListKeywords);
                                }
                            }
                        } else if (!(AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant())) {
                            // Default path: the same keyword update as in the two groups above,
                            // without the downkeywords split.
                            newKeyWords = KeywordFormatter.formatKeyword(currentAdType, preEcpm);
                            if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                                if (!AppActivity.interKeyword.equals(newKeyWords)) {
                                    AppActivity.interKeyword = newKeyWords;
                                    AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                    isSetKeyword = true;
                                }
                                //记录预估cpm
                                AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                            } else {
                                if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                    AppActivity.rewardKeyword = newKeyWords;
                                    AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                    isSetKeyword = true;
                                }
                                //记录预估cpm
                                AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                            }

                            if (isSetKeyword) {
                                ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();
                                if (!("".equals(AppActivity.interKeyword))) {
                                    mListKeywords.add(AppActivity.interKeyword);
                                }
                                if (!("".equals(AppActivity.rewardKeyword))) {
                                    mListKeywords.add(AppActivity.rewardKeyword);
                                }
                                if (!("".equals(AppActivity.bannerKeyword))) {
                                    mListKeywords.add(AppActivity.bannerKeyword);
                                }
                                FiAdManager.setKeywords(appActivity, mListKeywords);
                            }
                        }

                    }


                    //分组3000
                    if (appActivity != null && !appActivity.isDoCocosTask && AbTestFlags.isGroup3000()) {
                        appActivity.isDoCocosTask = true;
                        appActivity.doTaskFromCocos3002();
                    }

                    // Reached only when every step above succeeded.
                    PreCpmReporter.reportPreCpmParseResponseSuccess(reportAdType);

                } catch (Exception e) {
                    // Any parse or processing error ends up here, such as a missing key.
                    e.printStackTrace();

                    // Fallback: each group's pricing or keyword helper is called with -1.0 in
                    // place of an estimate, and the failure is reported with code 8. The inner
                    // catch keeps an error in this fallback from leaving the callback.
                    try {
                        //预估异常导致终止，恢复为正常流程
                        if (adConfig != null && (AbTestFlags.isBx4909Enabled() || AbTestFlags.isVariant5029Enabled())) {
                            AdPriceDispatcher.applyEstimatedPrice(adConfig, AppActivity.abtest, -1.0);
                        }

                        //预估异常导致终止，恢复为原流程设置关键字
                        if (AbTestFlags.isVariant5208Enabled() || AbTestFlags.isVariant5209Enabled()) {
                            AdEcpmManager.updateKeyword(appActivity, adConfig, currentAdType, -1.0);
                        }

                        if (adConfig != null && (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant())) {
                            AdPriceHelper.applyDynamicPriceWithEstimate(adConfig, AppActivity.abtest, -1.0);
                        }
                        JSONObject data = new JSONObject();
                        JsonUtils.putInt(data, "code", 8);
                        JsonUtils.putString(data, "message", "其他异常：: " + e);
                        PreCpmReporter.reportPreCpmOnFail(data, reportAdType);
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void onFailure(JSONObject object) {
                // On a failed request the same -1.0 fallbacks run under one catch before the
                // failure body is tracked.
                try {
                    //预估异常导致终止，恢复为正常流程
                    if (AbTestFlags.isBx4909Enabled() || AbTestFlags.isVariant5029Enabled()) {
                        AdPriceDispatcher.applyEstimatedPrice(adConfig, AppActivity.abtest, -1.0);
                    }

                    //预估异常导致终止，恢复为原流程设置关键字
                    if (AbTestFlags.isVariant5208Enabled() || AbTestFlags.isVariant5209Enabled()) {
                        AdEcpmManager.updateKeyword(appActivity, adConfig, currentAdType, -1.0);
                    }

                    if (AbTestFlags.isBx5314Enabled() || AbTestFlags.isBx5315Variant()) {
                        AdPriceHelper.applyDynamicPriceWithEstimate(adConfig, AppActivity.abtest, -1.0);
                    }
                } catch (Exception ignored) {
                }

                // Tracking under stage getPreEcpmFromServerOnTimeFailture happens only for a
                // non-null body.
                if (object != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("s_stage", "getPreEcpmFromServerOnTimeFailture");
                        params.put("s_catch_msg", object.toString());
                        params.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, priceType);
    }

    /**
     * Reads the persisted interstitial/rewarded history. A missing key or bytes that do not parse
     * as UserAdEcpmReq both give an empty builder, so unreadable data restarts the history.
     */
    public static Admodel.UserAdEcpmReq.Builder loadInterHistory() {
        try {
            byte[] saveBytes = AdConfigStore.getInstance().getStorage().getBytes("adHistInfoList", null);
            if (saveBytes != null) {
                return Admodel.UserAdEcpmReq.parseFrom(saveBytes).toBuilder();
            } else {
                return Admodel.UserAdEcpmReq.newBuilder();
            }
        } catch (InvalidProtocolBufferException e) {
            return Admodel.UserAdEcpmReq.newBuilder();
        }
    }

    /**
     * Appends one entry, drops the oldest once the list passes 15, then saves. One removal per
     * call keeps the cap because each call adds at most one entry: 15 stored plus one new gives
     * 16, index 0 is removed and 15 remain. A null entry just re-saves the loaded list.
     */
    public static Admodel.UserAdEcpmReq.Builder buildInterHistory(Admodel.AdHistInfo adHistory) {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = loadInterHistory();

        if (adHistory != null) {
            userAdEcpmReq.addAdHists(adHistory);
        }

        if (userAdEcpmReq.getAdHistsList().size() > 15) {
            userAdEcpmReq.removeAdHists(0);
        }
        saveInterHistory(userAdEcpmReq);

        return userAdEcpmReq;
    }


    /**
     * buildPartial serialises without checking required fields, so saving does not throw for an
     * incomplete message.
     */
    public static void saveInterHistory(Admodel.UserAdEcpmReq.Builder userAdEcpmReq) {
        byte[] saveBytes = userAdEcpmReq.buildPartial().toByteArray();
        AdConfigStore.getInstance().getStorage().putBytes("adHistInfoList", saveBytes);
    }


    /**
     * True when AppActivity.abtest equals one of the thirteen listed group names. Any other group
     * gets the Normal price mode in sendEcpmRequest.
     */
    public static boolean isKeyValueAbTest() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4909other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4909us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5024us_bx5029") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5024other_bx5029") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5208useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5209useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5209other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5314useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5314other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5315useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5315other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5423useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5423other");
    }


    /**
     * Same as loadInterHistory, but for the banner list under its own storage key.
     */
    public static Admodel.UserAdEcpmReq.Builder loadBannerHistory() {
        try {
            byte[] saveBytes = AdConfigStore.getInstance().getStorage().getBytes("adHistInfoBannerList", null);
            if (saveBytes != null) {
                return Admodel.UserAdEcpmReq.parseFrom(saveBytes).toBuilder();
            } else {
                return Admodel.UserAdEcpmReq.newBuilder();
            }
        } catch (InvalidProtocolBufferException e) {
            return Admodel.UserAdEcpmReq.newBuilder();
        }
    }

    /**
     * Banner history keeps at most 10 entries: 10 stored plus one new gives 11, and the oldest is
     * removed.
     */
    public static Admodel.UserAdEcpmReq.Builder buildBannerHistory(Admodel.AdHistInfo adHistory) {
        Admodel.UserAdEcpmReq.Builder userAdEcpmReq = loadBannerHistory();

        if (adHistory != null) {
            userAdEcpmReq.addAdHists(adHistory);
        }

        if (userAdEcpmReq.getAdHistsList().size() > 10) {
            userAdEcpmReq.removeAdHists(0);
        }
        saveBannerHistory(userAdEcpmReq);

        return userAdEcpmReq;
    }

    /**
     * Stored under a key separate from the interstitial/rewarded history, so the two lists never
     * mix.
     */
    public static void saveBannerHistory(Admodel.UserAdEcpmReq.Builder userAdEcpmReq) {
        byte[] saveBytes = userAdEcpmReq.buildPartial().toByteArray();
        AdConfigStore.getInstance().getStorage().putBytes("adHistInfoBannerList", saveBytes);
    }

    /**
     * A follow-up estimate tied to the last interstitial/rewarded request id. The keyword it
     * updates follows currentAdType as set for this request.
     */
    public static void requestDynamicEcpm(Context context, AdSdkSettings adSdkSettings) {
        // Writes the shared static, then snapshots it for the callback below.
        currentAdType = adSdkSettings.adType;
        // The ad type of this request, kept for the callbacks so later calls cannot change it.
        final AdSdkSettings.AdType currentAdType = EcpmRequester.currentAdType;
        EcpmModelRequester requester = new EcpmModelRequester();
        // The request carries only the id last stored in DemokApplication.appsFlyerExtra, which
        // sendEcpmRequest and sendEcpmModelRequest set. It therefore refers to the most recent of
        // those requests.
        Admodel.GetRequest request = Admodel.GetRequest.newBuilder().setReqId(DemokApplication.appsFlyerExtra).build();
        requester.setRequest(request);

        requester.load(context, new EcpmModelRequester.EcpmListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONObject data = new JSONObject(object.getString("data"));
                    //获取请求标记
                    String extra = data.getString("extra");
                    // Stored values are keyed by bannerId and split by whether this config is
                    // interstitial.
                    boolean isInterAd = AdSdkSettings.AdType.interstitialAd.equals(adSdkSettings.adType);
                    if (isInterAd) {
                        AdConfigStore.getInstance().setReqCode(adSdkSettings.bannerId, extra);
                    } else {
                        AdConfigStore.getInstance().setReqCodeReward(adSdkSettings.bannerId, extra);
                    }
                    double preEcpm = data.getDouble("ecpm");
                    if (isInterAd) {
                        AdConfigStore.getInstance().setPreValue(adSdkSettings.bannerId, preEcpm + "");
                    } else {
                        AdConfigStore.getInstance().setRewardPreValue(adSdkSettings.bannerId, preEcpm + "");
                    }
                    // Anything other than interstitialAd updates the reward keyword.
                    String newKeyWords = KeywordFormatter.formatKeyword(currentAdType, preEcpm);
                    // isSetKeyword gates the SDK call: an unchanged keyword skips it, while the
                    // estimate is still recorded.
                    boolean isSetKeyword = false;
                    if (AdSdkSettings.AdType.interstitialAd.equals(currentAdType)) {
                        if (!AppActivity.interKeyword.equals(newKeyWords)) {
                            AppActivity.interKeyword = newKeyWords;
                            AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                            isSetKeyword = true;
                        }
                        //记录预估cpm
                        AdConfigStore.getInstance().setInterPreEcpm(preEcpm + "");
                    } else {
                        if (!AppActivity.rewardKeyword.equals(newKeyWords)) {
                            AppActivity.rewardKeyword = newKeyWords;
                            AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                            isSetKeyword = true;
                        }
                        //记录预估cpm
                        AdConfigStore.getInstance().setRewardPreEcpm(preEcpm + "");
                    }
                    // Interstitial, rewarded, banner order on a clone of the base list, the same
                    // as in sendEcpmRequest.
                    if (isSetKeyword) {
                        ArrayList<String> mListKeywords = (ArrayList<String>) AppActivity.keywordsList.clone();

                        if (!("".equals(AppActivity.interKeyword))) {
                            mListKeywords.add(AppActivity.interKeyword);
                        }
                        if (!("".equals(AppActivity.rewardKeyword))) {
                            mListKeywords.add(AppActivity.rewardKeyword);
                        }
                        if (!("".equals(AppActivity.bannerKeyword))) {
                            mListKeywords.add(AppActivity.bannerKeyword);
                        }
                        FiAdManager.setKeywords(context, mListKeywords);

                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here. A missing data, extra or ecpm key ends
                    // processing without the -1.0 fallbacks that sendEcpmRequest runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject object) {
                // Uses stage dynamicGetEcpmModel_failure, reported only for a non-null body.
                if (object != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("s_stage", "dynamicGetEcpmModel_failure");
                        params.put("s_catch_msg", object.toString());
                        params.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
