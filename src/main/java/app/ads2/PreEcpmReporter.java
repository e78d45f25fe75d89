/*
 * Requests a predicted eCPM from a server for interstitial and rewarded ads, then applies the
 * reply to stored settings and ad keywords. requestPreEcpmFromServer builds one JSON body from
 * buildTrackingInfo, buildColdStartParams and buildAdRequestParams, adding the ad history when it
 * reports a shown ad, and EcpmClient sends it. The callback stores the returned extra code and
 * eCPM values per ad unit and may rebuild the keyword list. The history is a JSON array cached in
 * the static adHistory: getAdHistory loads it lazily from the key-value store, fillAdHistory tops
 * it up from older records, and saveAdHistoryAsync writes it back. lastShownAdType is shared state
 * written before a request and read again in the callback, in buildColdStartParams and, by its
 * value, by updateKeywords.
 */
package app.ads2;

import android.content.Context;
import android.os.Build;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskExecutor;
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
import org.cocos2dx.javascript.JsonHelper;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.EcpmClient;
import org.cocos2dx.javascript.model.EcpmRequester;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.ServerSwitches;
import org.cocos2dx.javascript.model.Switches;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.obvoto.RequestBuilder;

import app.adhub.AdHub;

import app.adinfo.AdInfo;

import app.adflags.AdFeatureFlags;

import app.bidding.BidVariant;
import app.bidding.EcpmTracker;

import com.zaldetec.juggle.common.utils.AdFlags;

import app.ecpm.EcpmReporter;
import app.steps.StepTracker;

/**
 * Holds only static members, so all callers share one history cache and one lastShownAdType.
 */
public class PreEcpmReporter {
    
    /**
     * Oldest entry at index 0, newest appended at the end; requestPreEcpmFromServer trims it after
     * each append and fillAdHistory may replace it with a new topped-up array.
     */
    public static JSONArray adHistory;
    /**
     * The response callback reads this field when the reply arrives, not when the request was
     * sent, so a request started in between can change which type the callback updates.
     */
    static AdInfo.AdFormat2 lastShownAdType = null;
    /**
     * 构建用户行为追踪信息
     * @return 包含用户追踪数据的 JSONObject
     */
    public static JSONObject buildTrackingInfo() {
        // 创建返回的 JSONObject
        JSONObject actUserInfo = new JSONObject();

        // 获取用户行为追踪数据
        String th_track_id = StringUtils.isNotEmpty(GlDataManager.thinking.distinctId()) ? GlDataManager.thinking.distinctId() : "";
        // When distinctId() is empty the key is still written, as an empty string, so the field is
        // present in every request.
        JsonHelper.putString(actUserInfo, "distinctId", th_track_id);

        // 获取并设置 extra 中的字段
        JSONObject extraJson = JsonHelper.parseJson(DemokApplication.afConversionJson);

        // 确保 extraJson 不为 null
        if (extraJson == null) {
            // parseJson returned null, for example when afConversionJson holds nothing usable, so
            // the defaults below are applied to a fresh object instead.
            extraJson = new JSONObject();
        }

        // 检查并添加缺失字段
        if (!extraJson.has("install_time")) {
            // Each missing key gets an empty default so the five keys are always sent; keys
            // already present keep their values, and the whole object is later sent as a
            // serialized string under "extra", not as a nested object.
            JsonHelper.putString(extraJson, "install_time", "");
        }
        if (!extraJson.has("s_uid_af")) {
            JsonHelper.putString(extraJson, "s_uid_af", "");
        }
        if (!extraJson.has("af_message")) {
            JsonHelper.putString(extraJson, "af_message", "");
        }
        if (!extraJson.has("af_status")) {
            JsonHelper.putString(extraJson, "af_status", "");
        }
        if (!extraJson.has("is_first_launch")) {
            // Unlike the other four defaults this one is a boolean, so the default type matches
            // the value normally supplied for this key.
            JsonHelper.putBoolean(extraJson, "is_first_launch", false);
        }

        // 将 extra 添加到 actUserInfo 中
        JsonHelper.putString(actUserInfo, "extra", extraJson.toString());

        // 返回最终的 actUserInfo
        return actUserInfo;
    }

    /**
     * 构建广告请求相关的参数
     * @param isFirstAd 是否为首次广告
     * @param reqId 请求 ID
     * @param isInter 广告格式（INTER、REWARDED 或 BOTH）
     * @return 构建好的 JSONObject
     */
    public static JSONObject buildAdRequestParams(AppActivity activity,boolean isFirstAd, String reqId,String adUnitID, String isInter) {
        // Every value goes through JsonHelper put calls; the caller's isInter string ("INTER",
        // "REWARDED" or "BOTH") becomes adFormat.
        JSONObject adJson = new JSONObject();
        JsonHelper.putString(adJson,"adFormat", isInter);
        // The app version sent here is a fixed string, not read from the installed package.
        JsonHelper.putString(adJson,"appVer", "7.9.2");

        // Country fallback chain: hs_country_code_value, then countryCode, then ip_country, then
        // the device country; "n2" marks a missing value at each step. Only the ip_country step
        // also treats "" as missing: if the first key holds "", that empty string is sent as the
        // country.
        String hs_country = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");
        if(StringUtils.equals("n2",hs_country)){
            hs_country = AdConfigStore.getInstance().getString2("countryCode", "n2");
        }
        if(StringUtils.equals("n2",hs_country)){
            // Example: both earlier keys return "n2" and ip_country returns "", so
            // DeviceInfo.getCountry() supplies the value.
            hs_country = AdConfigStore.getInstance().getString2("ip_country", "n2");
            if(StringUtils.equals("n2",hs_country) || StringUtils.equals("",hs_country)){
                hs_country = DeviceInfo.getCountry();
            }
        }



        JsonHelper.putString(adJson,"country", hs_country);
        JsonHelper.putString(adJson,"deviceModel", Build.MODEL);
        // expName is the integer held in AppActivity.adwaynum at call time.
        JsonHelper.putInt(adJson,"expName", AppActivity.adwaynum);
        
        
        // Always 0 here; cold-start figures travel separately in UserInfo from
        // buildColdStartParams.
        JsonHelper.putInt(adJson,"isColdStart", 0);
        JsonHelper.putInt(adJson,"isFirstAd", isFirstAd ? 1 : 0);

        JsonHelper.putString(adJson,"network", DeviceInfo.getNetworkType(activity));

        JsonHelper.putString(adJson,"os", "Android");
        JsonHelper.putString(adJson,"osVer", Build.VERSION.RELEASE);

        JsonHelper.putString(adJson,"reqId", reqId);

        // 处理时间戳
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long timestamp = calendar.getTimeInMillis() / 1000;
        // Offset of the default zone at this instant in milliseconds, daylight saving included.
        long offset = timeZone.getOffset(calendar.getTimeInMillis());
        // Whole hours, truncated toward zero: an offset of +5:30 (19,800,000 ms) gives 5, and
        // -3:30 gives -3.
        JsonHelper.putInt(adJson,"timeZone", (int) (offset/1000/3600));
        // Epoch seconds shifted by the zone offset, so the value is local wall-clock seconds; in
        // UTC+8 it is 28,800 larger than the plain epoch value.
        JsonHelper.putLong(adJson,"timestamp", timestamp + offset/1000);


        String carrier;
        // Any exception from HSTracker.getCarrier is turned into an empty value so the device
        // fallback below runs.
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {
            carrier = "";
        }
        // The device carrier is used only when the tracker gave nothing.
        if (StringUtils.isEmpty(carrier)) {
            carrier = DeviceInfo.getCarrier(activity);
        }
        JsonHelper.putString(adJson, "carrier", carrier);
        // adUnitId is omitted for these eleven abtest values and sent for all others;
        // requestPreEcpmFromServer also sets no ServiceVersion for the first six, and for the
        // other five unless a BidVariant is active.
        if (!(StringUtils.equals(AppActivity.abtest,"bx5701us") || StringUtils.equals(AppActivity.abtest,"bx6005us" )
                || StringUtils.equals(AppActivity.abtest,"bx6008us" ) || StringUtils.equals(AppActivity.abtest,"bx6024us" )
                || StringUtils.equals(AppActivity.abtest,"bx6101us" ) || StringUtils.equals(AppActivity.abtest,"bx5732us" ) ||
                StringUtils.equals(AppActivity.abtest,"bx5604us" ) || StringUtils.equals(AppActivity.abtest,"bx5622us" ) ||
                StringUtils.equals(AppActivity.abtest,"bx5623us" ) || StringUtils.equals(AppActivity.abtest,"bx6010us" ) ||
                StringUtils.equals(AppActivity.abtest,"bx6027us" ))) {
            JsonHelper.putString(adJson,"adUnitId", adUnitID);
        }



        // Device fields are all sent as strings; ram reads the static DeviceUtils.RAMTotalValueG
        // as it stands at call time.
        JsonHelper.putString(adJson, "cpu", String.valueOf(DeviceUtils.getCPU()));
        JsonHelper.putString(adJson, "disk", String.valueOf(DeviceUtils.getDiskSizeG(activity)));
        JsonHelper.putString(adJson, "manufacturer", String.valueOf(android.os.Build.MANUFACTURER));
        JsonHelper.putString(adJson, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));
        JsonHelper.putString(adJson, "system_language", DeviceInfo.getSystemLanguage(activity));

        return adJson;
    }

    /**
     * Builds the UserInfo block: the stored cold-start count plus a show count whose kind depends
     * on lastShownAdType.
     */
    public static JSONObject buildColdStartParams() {
        JSONObject userInfo = new JSONObject();

        // 冷启动次数
        int curNum = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_7850", 1);
        // Reads key "coldTimes_7850", giving 1 when nothing is stored.
        JsonHelper.putInt(userInfo, "cold_start_num", curNum);

        // 当前累计展示次数
        int base = ADataSDKContext.getInstance().getInterShowNum();

        // The rewarded show count is used only when the last shown type is rewardAd; null or any
        // other type keeps the interstitial count.
        if (lastShownAdType != null && lastShownAdType == AdInfo.AdFormat2.rewardAd) {
            base = ADataSDKContext.getInstance().getRewardShowNum();
        }


        JsonHelper.putInt(userInfo, "cold_start_ad_num", base );

        return userInfo;
    }

    /**
     * Shares the class lock with getAdHistory. Tops the history up to 15 entries by putting older
     * stored records in front of the current ones.
     */
    public synchronized static JSONArray fillAdHistory() {
        // 1. 获取当前 AI 数组
        JSONArray aiArray = getAdHistory();
        if (aiArray == null) {
            aiArray = new JSONArray();
        }

        // current is fixed before any filling, so the limit checks below use the history's
        // original length.
        final int current = aiArray.length();
        final int maxHist = 15;

        // 2. 数量足够，直接返回
        if (current >= maxHist) {
            return aiArray;
        }

        try {
            // 3. 获取旧版历史仓库
            Admodel.History.Store store = AdConfig.getHistoryStore();
            // With no store or no old records, the current array is returned untouched and
            // adHistory is not replaced.
            if (store == null) {
                return aiArray;
            }

            // 4. 读取旧版 records
            List<Admodel.Record> oldRecords = store.getRecords();
            if (oldRecords == null || oldRecords.isEmpty()) {
                return aiArray;
            }

            // 5. 临时数组：补充旧数据（按旧列表顺序，先进入 AI 的放前面）
            JSONArray fillArray = new JSONArray();

            // Old records are taken in list order until old plus current reaches 15: with 10
            // current entries at most 5 are added.
            for (int i = 0; i < oldRecords.size(); i++) {
                if (fillArray.length() + current >= maxHist) break;

                Admodel.Record old = oldRecords.get(i);
                // Null records, and records that buildAdHistJson turns into null, are skipped, so
                // fewer than the free slots may be filled.
                if (old == null) continue;

                // 使用 EcpmRequester 中已有的转换逻辑
                JSONObject json = EcpmRequester.buildAdHistJson(old);
                if (json != null) {
                    // 添加到 fillArray
                    JsonHelper.addToJsonArray(fillArray,json);
                }
            }

            // 6. 如果 fillArray 有数据，将 aiArray 内容拷贝到 fillArray（保证 AI 数据在最后）
            if (fillArray.length() == 0) {
                // 没有旧数据需要补，直接返回原 aiArray
                return aiArray;
            }

            // 将原 aiArray 的数据追加到 fillArray 末尾（保持总数 <= maxHist）
            int aiCopyCount = Math.min(current, maxHist - fillArray.length());
            // Because the loop above stops once fillArray.length() + current reaches 15,
            // aiCopyCount always equals current; with 10 current and 5 old entries, min(10, 15 -
            // 5) = 10 and the result holds 15. Null current entries are dropped.
            for (int i = 0; i < aiCopyCount; i++) {
                JSONObject aiEntry = aiArray.optJSONObject(i);
                if (aiEntry != null) {
                    JsonHelper.addToJsonArray(fillArray,aiEntry);
                }
            }

            // 7. 把 fillArray 赋值回全局 adHistory
            adHistory = fillArray;

            // The topped-up array replaces adHistory in memory only; it reaches storage when
            // requestPreEcpmFromServer next appends a record and saves.
            return adHistory;
        } catch (Exception e) {
            // 出现异常直接返回 aiArray，保证上报不被阻塞
            return aiArray;
        }
    }



    /**
     * Lazily loads the cached history from key "preEcpmAdHistInfoList"; never returns null.
     */
    public static synchronized JSONArray getAdHistory() {
        try {
            // Storage is read only while the cache is null; later calls return the cached array
            // even if the stored string changes.
            if (adHistory == null) {

                // 读取本地持久化数据
                String saved = AdConfigStore.getInstance().getMmkv().getString("preEcpmAdHistInfoList", null);
                // A missing or empty stored string leaves the cache null; unparsable JSON is
                // swallowed by the catch with the same result.
                if (StringUtils.isNotEmpty(saved)) {
                    // 构造列表
                    adHistory = new JSONArray(saved);
                }
            }
        } catch (JSONException e) {
            // 异常情况, 依然确保不为空
        }


        // The empty array is cached too, so later calls do not read storage again.
        if (adHistory == null) {
            adHistory = new JSONArray();
        }
        return adHistory;
    }



    /**
     * 从服务器获取新的 preEcpm
     * @param onlyForReadPreEcpm 是否仅获取 pre-ecpm而不上报数据状态
     * @param activity 当前 Activity 上下文
     */
    public static void requestPreEcpmFromServer(boolean onlyForReadPreEcpm, AppActivity activity, AdInfo adInfo) {

        // 生成请求的参数并发送请求
        EcpmClient client = new EcpmClient();
        // With no adInfo the method returns before any field is built or any request is sent.
        if(adInfo == null){
            return;
        }

        client.setAdType(adInfo.adFormat);

        JSONObject jsonObject = new JSONObject();
        // ServiceVersion selection: no key for these six abtest values, otherwise BidVariant A or
        // B picks one of two fixed versions, and only then are the per-abtest rules below
        // consulted.
        if (StringUtils.equals( AppActivity.abtest,"bx5701us") || StringUtils.equals(AppActivity.abtest,"bx6005us" )
                || StringUtils.equals(AppActivity.abtest,"bx6008us" ) || StringUtils.equals(AppActivity.abtest,"bx6024us" )
                || StringUtils.equals(AppActivity.abtest,"bx6101us" ) || StringUtils.equals(AppActivity.abtest,"bx5732us" )){

        } else{
            if (BidVariant.isVariantA()) {
                JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-64-bid-rv-v1");
            } else if (BidVariant.isVariantB()) {
                JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-64-bid-rv-v2");
            } else {

                // These five abtest values also get no ServiceVersion, but only when neither
                // BidVariant is active.
                if (StringUtils.equals(AppActivity.abtest,"bx5604us" ) || StringUtils.equals(AppActivity.abtest,"bx5622us" ) || StringUtils.equals(AppActivity.abtest,"bx5623us" ) || StringUtils.equals(AppActivity.abtest,"bx6010us" ) || StringUtils.equals(AppActivity.abtest,"bx6027us" )){

                } else {
                    // For these two abtest values interstitials always get a version; rewarded ads
                    // get it only when the unit id differs from the segment checked below; any
                    // other format gets none.
                    if (StringUtils.equals(AppActivity.abtest,"bx6132us")){
                        if(adInfo.adFormat == AdInfo.AdFormat2.rewardAd){
                            // Example: when adUnitId equals the value AdFlags.getSegment returns
                            // for the feature list, the rewarded request is sent without
                            // ServiceVersion.
                            String segment = AdFlags.getSegment(AdFeatureFlags.getFeatureList(), ",", 0);
                            if (!StringUtils.equals(segment,adInfo.adUnitId)) {
                                JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v1");
                            }
                        } else if(adInfo.adFormat == AdInfo.AdFormat2.interstitialAd){
                            JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v1");
                        }
                    } else if (StringUtils.equals(AppActivity.abtest,"bx6132eu" ) || StringUtils.equals(AppActivity.abtest,"bx6132jkc" ) || StringUtils.equals(AppActivity.abtest,"bx6132other" )) {
                        JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v1");
                    }else if (StringUtils.equals(AppActivity.abtest,"bx6133us")) {
                        if(adInfo.adFormat == AdInfo.AdFormat2.rewardAd){
                            String segment = AdFlags.getSegment(AdFeatureFlags.getFeatureList(), ",", 0);
                            if (!StringUtils.equals(segment,adInfo.adUnitId)) {
                                JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v2");
                            }
                        } else if(adInfo.adFormat == AdInfo.AdFormat2.interstitialAd){
                            JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v2");
                        }
                    } else if (StringUtils.equals(AppActivity.abtest,"bx6133eu" ) || StringUtils.equals(AppActivity.abtest,"bx6133jkc" ) || StringUtils.equals(AppActivity.abtest,"bx6133other" )) {
                        JsonHelper.putString(jsonObject,"ServiceVersion", "block-gp-max-60-bid-v2");
                    }
                    else {
                        // All remaining abtest values take the version chosen by Switches for this
                        // ad.
                        JsonHelper.putString(jsonObject,"ServiceVersion", Switches.getServiceVersion(adInfo));
                    }

                }
            }
        }

        JSONObject actUserInfo = buildTrackingInfo();

        JsonHelper.putJsonObject(jsonObject,"ActUserInfo", actUserInfo);

        // Defaults: not a first ad, and a request for both formats.
        boolean isFirstAd = false;
        String isInter = "BOTH";
        // 决定是否为插屏广告，仅获取 pre-ecpm
        if (onlyForReadPreEcpm) {
            // 仅获取 pre-ecpm，不执行后续上报



            JSONArray A = fillAdHistory();

            // In history mode the flags are 1 for any INTER entry and 2 for any REWARDED entry, so
            // their sum tells which kinds appear: 0 none, 1 only INTER, 2 only REWARDED, 3 both.
            if (Switches.isHistoryMode()) {
                int interFlag = 0;
                int rewardFlag = 0;
                if (A.length() > 0) {
                    try {
                        for (int i = 0; i < A.length(); i++) {
                            JSONObject item = A.optJSONObject(i);
                            if (item == null) continue;

                            // 直接从 JSON 里取 ad_format
                            String adFormat = item.optString("ad_format");
                            if (StringUtils.equals(adFormat, "INTER")){
                                interFlag = 1;
                            }


                            if (StringUtils.equals(adFormat, "REWARDED")){
                                rewardFlag = 2;
                            }
                        }
                    } catch (Exception ignored) {
                        // 忽略异常，避免影响主流程
                    }
                }


                // Example: a history of two INTER entries gives 0 + 1 = 1, so the request becomes
                // "INTER"; an INTER and a REWARDED entry give 3 and the request stays "BOTH".
                int flagSum = interFlag + rewardFlag;

                // Only one kind present: the request is narrowed to that format and read-only mode
                // is dropped, so the callback takes the single-eCPM branch; AdHistInfo is still
                // not added, because that happens only in the else branch.
                if (flagSum == 1) {
                    isInter = "INTER";
                    lastShownAdType = AdInfo.AdFormat2.interstitialAd;
                    onlyForReadPreEcpm = false;
                } else if (flagSum == 2) {
                    isInter = "REWARDED";
                    lastShownAdType = AdInfo.AdFormat2.rewardAd;
                    onlyForReadPreEcpm = false;
                } else isInter = "BOTH";
            }

        }else{
            // 执行 ecpm 上报
            lastShownAdType = adInfo.adFormat;
            // Any format other than interstitialAd is reported as REWARDED.
            if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)){
                isInter = "INTER";
            }else  isInter = "REWARDED";

            // 构建广告历史记录
            JSONObject jsonObjects = buildAdRecord(adInfo);

            // 更新广告历史
            if (adHistory == null) {
                // Loads from storage on first use so the new record is appended to the saved
                // history.
                adHistory = getAdHistory();
            }

            // buildAdRecord returns null on any failure; then nothing is appended or saved.
            if (jsonObjects != null) {
                // 1. 加入到历史内存
                JsonHelper.addToJsonArray(adHistory,jsonObjects);

                // 3. 防溢出保护
                final int maxHist = 15;
                // Removes one entry per append: a 15-entry history grows to 16 and drops its
                // oldest back to 15, then the result is saved asynchronously.
                if (adHistory.length() > maxHist) {
                    adHistory.remove(0); // 最旧在 0，移除 0 即可
                }

                // 4. 保存到持久化（异步）
                saveAdHistoryAsync(adHistory);
            }

            // Runs after the append, so the top-up counts the new record; the array returned may
            // replace adHistory.
            JSONArray AI = fillAdHistory();


            // True when the combined history holds more than one entry; a lone new record gives
            // false.
            isFirstAd = AI.length() > 1;



            // 将广告历史添加到参数中
            JsonHelper.putJsonArray(jsonObject,"AdHistInfo", AI);
        }


        // A fresh random id per request, written below into store slots chosen by format.
        DemokApplication.extraInfo = UUID.randomUUID().toString();

        // INTER sets the native and reward settings, REWARDED sets the reward code and banner
        // pre-eCPM, BOTH sets the native setting, reward setting and reward code.
        if (StringUtils.equals("INTER",isInter)){
            AdConfigStore.getInstance().setNativeSetting(DemokApplication.extraInfo);
            AdConfigStore.getInstance().setRewardSetting(DemokApplication.extraInfo);
        } else if (StringUtils.equals("REWARDED",isInter)) {
            AdConfigStore.getInstance().setRewardCode(DemokApplication.extraInfo);
            AdConfigStore.getInstance().setBannerPreEcpm(DemokApplication.extraInfo);
        }else if(StringUtils.equals("BOTH",isInter)){
            AdConfigStore.getInstance().setNativeSetting(DemokApplication.extraInfo);
            AdConfigStore.getInstance().setRewardSetting(DemokApplication.extraInfo);
            AdConfigStore.getInstance().setRewardCode(DemokApplication.extraInfo);
        }



        // Written again for every format, so the native setting holds this request's id even for
        // REWARDED.
        AdConfigStore.getInstance().setNativeSetting(DemokApplication.extraInfo);


        // 构建 UserInfo
        JSONObject userInfo = buildColdStartParams();
        JsonHelper.putJsonObject(jsonObject,"UserInfo", userInfo);

        // 构建广告请求相关参数
        JSONObject userContext = buildAdRequestParams(activity,isFirstAd, UUID.randomUUID().toString(), adInfo.adUnitId, isInter);
        // reqId gets its own random id, separate from DemokApplication.extraInfo.
        JsonHelper.putJsonObject(jsonObject,"UserContext", userContext);

        // Both locals were reassigned above, so these final copies are what the anonymous callback
        // can capture.
        boolean finalOnlyForReadPreEcpm = onlyForReadPreEcpm;
        String finalIsInter = isInter;
        client.send(activity,jsonObject, new EcpmClient.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                // 处理成功的响应

                try {
                    // The step report runs first, so it is made even when parsing below then
                    // fails.
                    StepTracker.reportSuccess(response, adInfo.adFormat);

                    // "data" arrives as a JSON string and is parsed a second time; a missing
                    // "data" or "extra" throws into the catch, which reports error code 8.
                    JSONObject data = new JSONObject(response.getString("data"));
                     final String reqCode = data.getString("extra");

                    // 根据广告类型保存服务器返回的 extra
                    if(StringUtils.equals("INTER",finalIsInter)){
                        // The returned extra code is stored per ad unit under the slots for the
                        // requested format; BOTH fills all four.
                        AdConfigStore.getInstance().setReqCode(adInfo.adUnitId,reqCode);
                        AdConfigStore.getInstance().setBannerSetting(reqCode);
                    } else if (StringUtils.equals("REWARDED",finalIsInter)) {
                        AdConfigStore.getInstance().setReqCodeReward(adInfo.adUnitId,reqCode);
                        AdConfigStore.getInstance().setInterAbCode(reqCode);
                    }else if(StringUtils.equals("BOTH",finalIsInter)){
                        AdConfigStore.getInstance().setReqCode(adInfo.adUnitId,reqCode);
                        AdConfigStore.getInstance().setBannerSetting(reqCode);

                        AdConfigStore.getInstance().setReqCodeReward(adInfo.adUnitId,reqCode);
                        AdConfigStore.getInstance().setInterAbCode(reqCode);
                    }



                    // Read-only replies must carry both "i" and "r"; getDouble throws if either is
                    // missing, skipping every store below.
                    if (finalOnlyForReadPreEcpm){
                        double preInterEcpm = data.getDouble("i");
                        double preRewardEcpm = data.getDouble("r");



                        StepTracker.reportStep("step1", adInfo.adFormat);



                        // Both values are stored as strings under the same adUnitId, whatever
                        // format adInfo has.
                        AdConfigStore.getInstance().setInterPreEcpm("" + preInterEcpm);
                        AdConfigStore.getInstance().setPreValue(adInfo.adUnitId,preInterEcpm+"");

                        AdConfigStore.getInstance().setRewardPreEcpm("" + preRewardEcpm);
                        AdConfigStore.getInstance().setPreValueReward(adInfo.adUnitId,preRewardEcpm+"");


                        // Both keywords are rebuilt from the reply, and the banner keyword is
                        // re-read from key "bannerKeyword".
                        AppActivity.interKeyword = KeywordFormatter.formatKeyword(AdInfo.AdFormat2.interstitialAd, preInterEcpm);
                        AppActivity.rewardKeyword = KeywordFormatter.formatKeyword(AdInfo.AdFormat2.rewardAd, preRewardEcpm);
                        AppActivity.bannerKeyword = AdConfigStore.getInstance().getString2("bannerKeyword", "");

                        // Works on a shallow clone so AppActivity.keywordsList keeps only its base
                        // entries; empty keywords are left out.
                        ArrayList<String> list = (ArrayList<String>)AppActivity.keywordsList.clone();
                        if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
                        if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
                        if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);


                        AdHub.setKeywords(activity, list);


                    }else{
                        // Outside read-only mode the reply carries one value under "ecpm".
                        double preEcpm = data.getDouble("ecpm");

                        // Reporting runs only when one of the two switches is on, and then through
                        // the first matching reporter.
                        if (Switches.isEcpmFlagA() || ServerSwitches.isEcpmLogging()) {
                            if (Switches.isInterFlagA()){
                                EcpmTracker.reportInter(adInfo, AppActivity.abtest, preEcpm);
                            }else if(Switches.isRewardFlagA()){
                                EcpmTracker.reportReward(adInfo, AppActivity.abtest, preEcpm);
                            }else if(BidVariant.isVariantA() || BidVariant.isVariantB()) {
                                BidVariant.reportBid(adInfo, AppActivity.abtest, preEcpm);
                            }else{
                                EcpmReporter.reportEcpm(adInfo, AppActivity.abtest, preEcpm);
                            }
                        }

                        StepTracker.reportStep("step2", adInfo.adFormat);

                        // The interstitial pre-value is written for every format; for REWARDED the
                        // reward pre-value is written as well.
                        AdConfigStore.getInstance().setPreValue(adInfo.adUnitId,String.valueOf(preEcpm));
                        if (StringUtils.equals("INTER", finalIsInter)){
                            AdConfigStore.getInstance().setPreValue(adInfo.adUnitId,String.valueOf(preEcpm));
                        }else if(StringUtils.equals("REWARDED", finalIsInter)){
                            AdConfigStore.getInstance().setPreValueReward(adInfo.adUnitId,String.valueOf(preEcpm));
                        }

                        // Keyword mode A: for ads whose keywordSource is "downkeywords" the eCPM
                        // becomes the override for the last shown type, interstitial or otherwise
                        // reward, and no keyword is rebuilt.
                        if (Switches.isKeywordModeA()){
                            if(StringUtils.equals(adInfo.keywordSource,"downkeywords")){
                                if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)){
                                    Switches.interOverride = preEcpm;
                                }else{
                                    Switches.rewardOverride = preEcpm;
                                }
                            }else{
                                // lastShownAdType is the static value at reply time; any
                                // non-interstitial value, null included, takes the reward path
                                // below.
                                String newKeyWords = KeywordFormatter.formatKeyword(lastShownAdType, preEcpm);

                                boolean flag = false;

                                // 根据广告类型更新 PreEcpm 并设置关键字
                                if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)) {
                                    // Keywords are pushed only when the formatted text changed,
                                    // but the pre-eCPM is stored on every reply.
                                    if(!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                        flag = true;
                                    }

                                    AdConfigStore.getInstance().setInterPreEcpm("" + preEcpm);
                                } else {
                                    if(!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                        flag = true;
                                    }

                                    AdConfigStore.getInstance().setRewardPreEcpm("" + preEcpm);
                                }

                                // 设置更新后的关键字
                                if(flag) {
                                    // The rebuilt list always includes the banner keyword when it
                                    // is non-empty, even though only one of the other two changed.
                                    ArrayList<String> list = (ArrayList<String>)AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
                                    if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
                                    if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);
                                    AdHub.setKeywords(activity, list);
                                }
                            }
                        }else if(Switches.isKeywordModeB()){
                            // Mode B differs from A in one case: a "downkeywords" ad that was not
                            // interstitial sets no override and changes nothing.
                            if(StringUtils.equals(adInfo.keywordSource,"downkeywords")){
                                if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)){
                                    Switches.interOverride = preEcpm;
                                }
                            }else{
                                String newKeyWords = KeywordFormatter.formatKeyword(lastShownAdType, preEcpm);

                                boolean flag = false;

                                // 根据广告类型更新 PreEcpm 并设置关键字
                                if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)) {
                                    if(!AppActivity.interKeyword.equals(newKeyWords)) {
                                        AppActivity.interKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                        flag = true;
                                    }

                                    AdConfigStore.getInstance().setInterPreEcpm("" + preEcpm);
                                } else {
                                    if(!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                        AppActivity.rewardKeyword = newKeyWords;
                                        AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                        flag = true;
                                    }

                                    AdConfigStore.getInstance().setRewardPreEcpm("" + preEcpm);
                                }


                                // 设置更新后的关键字
                                if(flag) {
                                    ArrayList<String> list = (ArrayList<String>)AppActivity.keywordsList.clone();
                                    if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
                                    if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
                                    if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);
                                    AdHub.setKeywords(activity, list);
                                }
                            }
                        }else if(!Switches.isKeywordModeC()){
                            // Reached when none of modes A, B or C is on; keywords are then
                            // updated regardless of keywordSource. Mode C alone skips all keyword
                            // work.
                            String newKeyWords = KeywordFormatter.formatKeyword(lastShownAdType, preEcpm);

                            boolean flag = false;
                            // 根据广告类型更新 PreEcpm 并设置关键字
                            if (AdInfo.AdFormat2.interstitialAd.equals(lastShownAdType)) {
                                if(!AppActivity.interKeyword.equals(newKeyWords)) {
                                    AppActivity.interKeyword = newKeyWords;
                                    AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                                    flag = true;
                                }

                                AdConfigStore.getInstance().setInterPreEcpm("" + preEcpm);
                            } else {
                                if(!AppActivity.rewardKeyword.equals(newKeyWords)) {
                                    AppActivity.rewardKeyword = newKeyWords;
                                    AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                                    flag = true;
                                }
                                AdConfigStore.getInstance().setRewardPreEcpm("" + preEcpm);
                            }



                            // 设置更新后的关键字
                            if(flag) {
                                ArrayList<String> list = (ArrayList<String>)AppActivity.keywordsList.clone();
                                if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
                                if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
                                if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);
                                AdHub.setKeywords(activity, list);
                            }
                        }






                    }

                    // The flag is set before the call, so the task runs at most once per activity
                    // instance even if it throws.
                    if (activity != null) {
                        if (!activity.isDoCocosTask && Switches.shouldRunCocosTask()) {
                            activity.isDoCocosTask = true;
                            activity.doTaskFromCocos3002();
                        }
                    }




                    // Reported only when every step above succeeded.
                    StepTracker.reportDone(adInfo.adFormat);
                } catch (Exception e) {
                    // Any exception above lands here: it is printed, a -1.0 eCPM is logged when a
                    // log switch is on, and an error with code 8 goes to StepTracker; failures
                    // while reporting are swallowed.
                    e.printStackTrace();

                    try {
                        // 处理错误
                        if (Switches.isLogA()) {
                            EcpmTracker.reportInter(adInfo, AppActivity.abtest, -1.0);
                        }else if (Switches.isLogB()) {
                            EcpmTracker.reportReward(adInfo, AppActivity.abtest, -1.0);
                        }
                        JSONObject jsonObject = new JSONObject();
                        JsonHelper.putInt(jsonObject,"code", 8);

                        JsonHelper.putString(jsonObject,"message", "其他异常：: " + e);

                        StepTracker.reportError(jsonObject, adInfo.adFormat);
                    } catch (Exception ee) {
                    }
                }
            }

            @Override
            public void onFailure(JSONObject error) {
                // 处理失败的响应

                try {
                    // Transport failures get the same -1 eCPM logging as parse failures, then the
                    // raw error goes to StepTracker.
                    if (Switches.isLogA()) {
                        EcpmTracker.reportInter(adInfo, AppActivity.abtest, -1.0);
                    }else if (Switches.isLogB()) {
                        EcpmTracker.reportReward(adInfo, AppActivity.abtest, -1);
                    }
                    StepTracker.reportError(error, adInfo.adFormat);
                } catch (Exception ignored) {
                }


                // The analytics event is sent only for a non-null error, with a fixed stage name
                // and code "1009".
                if (error != null) {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("s_stage","getPreEcpmFromServerOnTimeFailture");
                        jsonObject.put("s_catch_msg",error.toString());
                        jsonObject.put("s_catch_code","1009");

                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }




    /**
     * Builds one history entry: revenue, timestamp, format, platform and an extra list of
     * key/value pairs. Any exception, including a null ad, returns null, which callers must check.
     */
    public static JSONObject buildAdRecord(AdInfo ad) {
        try {
            JSONObject o = new JSONObject();
            JsonHelper.putDouble(o,"revenue", ad.revenue);
            // Uses RequestBuilder's current timestamp, not the zone-shifted value built in
            // buildAdRequestParams.
            JsonHelper.putLong(o,"timestamp", RequestBuilder.currentTimestamp());

            // 判断广告类型

            JsonHelper.putString(o,"ad_format", AdInfo.AdFormat2.interstitialAd.equals(ad.adFormat) ? "INTER" : "REWARDED");

            // adPlatform is written as given, while the two ids below are turned into "" when
            // null.
            JsonHelper.putString(o,"ad_platform", ad.adPlatform); // 获取广告平台名称

            JSONArray ext = new JSONArray();


            JSONObject kv = new JSONObject();
            // The key is written exactly as "aduint_id"; anything reading stored history must
            // match that spelling.
            JsonHelper.putString(kv,"key", "aduint_id");
            // A null unit id is stored as "" so the pair is always present.
            String adUnitId = ad.adUnitId == null ? "" : ad.adUnitId;

            JsonHelper.putString(kv,"value", adUnitId);
            JsonHelper.addToJsonArray(ext,kv);

            JSONObject kv2 = new JSONObject();
            JsonHelper.putString(kv2,"key", "placement_id");
            String pl = ad.placementId== null ? "" : ad.placementId;
            JsonHelper.putString(kv2,"value", pl);
            JsonHelper.addToJsonArray(ext,kv2);

            JsonHelper.putJsonArray(o,"extra", ext);

            return o;
        } catch (Exception e) {
            // 捕获所有异常，不影响 App 主流程
            return null;
        }
    }



    /**
     * 保存预估广告历史列表
     */
    private static void saveAdHistory(JSONArray array) {
        // A null or empty array is never written, so clearing the in-memory history does not clear
        // the stored copy.
        if (array == null || array.length() <= 0) return;


        // Writes under the same key getAdHistory reads.
        AdConfigStore.getInstance().getMmkv()
                .putString("preEcpmAdHistInfoList", array.toString());
    }

    public static void saveAdHistoryAsync(JSONArray array) {
        // The array is passed by reference and serialized when the task runs, so appends or
        // removals made before then are included.
        TaskExecutor.getInstance().execute(() -> saveAdHistory(array));
    }




    /**
     * Recomputes one keyword from an eCPM, falling back to revenue, and pushes the keyword list
     * when it changed. Any exception, such as a null static keyword, is swallowed, and writes made
     * before it stay in place.
     */
    public static void updateKeywords(Context context, AdInfo adInfo, AdInfo.AdFormat2 lastShownAdType2, double effectivePreEcpm) {
        try {

            boolean flag = false;

            double e;
            AdInfo.AdFormat2 adFormat;
            // Without adInfo the given type and eCPM are used as passed, even when the eCPM is
            // zero or negative.
            if(adInfo == null){

                adFormat = lastShownAdType2;
                e = effectivePreEcpm;

            }else{
                // 没有有效的 preEcpm 时按收益换算
                e = effectivePreEcpm;
                // A non-positive eCPM is replaced by revenue per thousand: revenue 0.0025 gives
                // 2.5.
                if (e <= 0.0) {
                    e = adInfo.revenue * 1000.0;
                }

                // The passed type wins only when it is rewarded or interstitial; otherwise the
                // ad's own format is used.
                if (lastShownAdType2 == AdInfo.AdFormat2.rewardAd || lastShownAdType2 == AdInfo.AdFormat2.interstitialAd){
                    adFormat = lastShownAdType2;
                }else{
                    adFormat = adInfo.adFormat;
                }
            }



            String newKeyWords = KeywordFormatter.formatKeyword(adFormat, e);



            // 根据广告类型更新 PreEcpm 并设置关键字
            if (AdInfo.AdFormat2.interstitialAd.equals(adFormat)) {
                // As in the response callback, any non-interstitial format updates the reward
                // keyword, and the pre-eCPM is stored even when the keyword is unchanged.
                if(!AppActivity.interKeyword.equals(newKeyWords)) {
                    AppActivity.interKeyword = newKeyWords;
                    AdConfigStore.getInstance().putString2("interKeyword", AppActivity.interKeyword);
                    flag = true;
                }

                AdConfigStore.getInstance().setInterPreEcpm("" + e);
            } else {
                if(!AppActivity.rewardKeyword.equals(newKeyWords)) {
                    AppActivity.rewardKeyword = newKeyWords;
                    AdConfigStore.getInstance().putString2("rewardKeyword", AppActivity.rewardKeyword);
                    flag = true;
                }
                AdConfigStore.getInstance().setRewardPreEcpm("" + e);
            }

            // 设置更新后的关键字
            if(flag) {
                // Same list rebuild as in the response callback: base keywords plus each non-empty
                // format keyword.
                ArrayList<String> list = (ArrayList<String>)AppActivity.keywordsList.clone();
                if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
                if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
                if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);
                AdHub.setKeywords(context, list);
            }


        } catch (Exception ignored) {
        }
    }



}
