package org.cocos2dx.javascript;
import android.text.TextUtils;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.NetworkUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.CsrModelRequester;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.state.DynamicAdunitConfig;
import ads.bridge.AdStrategyManager;
import ads.manager.AdLoadHelper;
import app.monitor.ReportClient;
import app.report3.DynamicStrategyReporter;
import callback.PlatformSelectListener;
import funnel.FunnelTracker;
import platform.AdPlatformSelector;
import strategy.DynamicConfigStrategyParse;

/**
 * Game activity that reads the server ad config (adInfo), picks the ad platform and ad unit ids,
 * stores them in static fields and local storage, and starts the ad SDK once per instance.
 */
public class AppActivity extends Cocos2dxActivity {


    public static AppActivity app;
    static Boolean isWaitGameCallInit;


    public static String maxBannerId;
    public static String maxRewardId;
    public static String maxInterstitialId;
    public static ArrayList<String> keywordsListWeb;

    static AtomicBoolean isInvokeAdConfigFromAdInfo = new AtomicBoolean(false);

    public static String abtest;

    public static int adwaynum = 0;
    public static boolean isFlushUploadAdwayNum = false;

    public static double first_ua_inter_revenue = 0.0, first_ua_inter_revenue_5 = 0.0,
            first_ua_inter_revenue_15 = 0.0, first_ua_inter_revenue_20 = 0.0, first_ua_inter_revenue_30 = 0.0;

    AtomicBoolean isInit = new AtomicBoolean(false);

    //透传参数
    String banner_events = "";
    int admobBannerFreshTimes = 10;
    /**
     * Runs through the whole config even if parts are missing. Any JSONException stops parsing at
     * that point and reports a funnel event. The lines at the end still run, so the ReportClient
     * tag gets the platform chosen so far.
     */
    public void getAdConfigFromAdInfo(JSONObject adInfo) {
        if (BuildConfig.DEBUG) AppLog.d("test-by--getAdConfigFromAdInfo-------  --" + adwaynum);
        try {
            // Set before any parsing, so it stays true even when ad_platform is absent or the JSON
            // fails.
            isInvokeAdConfigFromAdInfo.set(true);

            if (adInfo.has("ad_platform")) {
                String ad_platform = adInfo.getString("ad_platform");

                //解析adwaynum
                if (adInfo.has("adwaynum")) {
                    adwaynum = adInfo.getInt("adwaynum");
                    ReportClient.getInstance().recordCount(adwaynum);
                    //保存到本地缓存
                    if (adwaynum != AdConfigStore.getInstance().getPriorityScore()) {
                        AdConfigStore.getInstance().putIntSafe("adwaynum", adwaynum);
                        AdConfigStore.getInstance().setPriorityScore(adwaynum);
                        //adwaynum发生变化，需要上报信息给thinking。 adwaynum为9999时不上报
                        if (BuildConfig.DEBUG) AppLog.d("test-by---NetworkClient------adwaynum---" + adwaynum);
                        if (adwaynum != 9999) {
                            try {
                                // Wraps the number as a one-element array, e.g. 12 gives "[12]"
                                // and then [12], because user_uniqAppend takes array values.
                                JSONArray array = new JSONArray("[" + adwaynum + "]");
                                JSONObject properties = new JSONObject();
                                properties.put("adwaynum", array);
                                GlDataManager.thinking.user_uniqAppend(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        isFlushUploadAdwayNum = true;
                    }
                }

                AdLoadHelper.reportInstallTimeHour(adInfo, adwaynum);
                // 添加对 ab_live 参数的处理，每个adwaynum只上报一次
                if (adInfo.has("ab_live") && StringUtils.isEqual("1", adInfo.getString("ab_live"))) {
                    // One flag per adwaynum, e.g. 12 gives "s_bx_ab_live_12". The event fires once
                    // per distinct adwaynum, and again after it changes to a new value. The flag
                    // is written only after the event call.
                    String abLiveKey = "s_bx_ab_live_" + adwaynum;
                    if (!AdConfigStore.getInstance().getMmkv().getBoolean(abLiveKey, false)) {
                        EventParamBuilder builder = new EventParamBuilder();
                        builder.putInt("waynum", adwaynum);
                        // Missing coldTimes_8000 is reported as 1.
                        builder.putInt("cold_times", AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1));
                        GlDataManager.thinking.eventTracking("s_bx_ab_live", builder.build());
                        AdConfigStore.getInstance().getMmkv().putBoolean(abLiveKey, true);
                    }
                }

                // abtest is static. Without the key it keeps the value from an earlier call, and
                // the branch below and the later uses all read that old value.
                if (adInfo.has("abtest")) {
                    //保存abtest
                    abtest = adInfo.getString("abtest");
                }

                // Runs after abtest and adwaynum are updated and before the platform branch, so it
                // sees the new values.
                saveBusinessNeedData();

                //处理分广告id
                if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                    if (BuildConfig.DEBUG)
                        AppLog.d("新逻辑,分广告类型 getConfigFromServer abtest：" + abtest);
                    AdPlatformSelector.getInstance().selectPlatform(app, adInfo, new PlatformSelectListener() {
                        @Override
                        public void onMaxSelected(String maxInterstitialId, String maxRewardId, String maxBannerId,
                                String banner_events) {
                            DemokApplication.unusedExtra = "max";
                            AppActivity.maxInterstitialId = maxInterstitialId;
                            AppActivity.maxRewardId = maxRewardId;
                            AppActivity.maxBannerId = maxBannerId;
                            AppActivity.this.banner_events = banner_events;
                            try {
                                // This path passes "max" as the platform argument. The other path
                                // passes the raw ad_platform value "1".
                                maxCloudControlAndReport(adInfo, DemokApplication.unusedExtra);
                            } catch (JSONException ignored) {
                            }
                            if (BuildConfig.DEBUG) AppLog.d("使用的id: maxInterstitialId:" + AppActivity.maxInterstitialId
                                    + " maxRewardId:" + AppActivity.maxRewardId
                                    + " maxBannerId:" + AppActivity.maxBannerId);
                        }

                        @Override
                        public void onAdmobSelected() {
                            DemokApplication.unusedExtra = "admob";
                            try {
                                admobCloudConfigAndReport(adInfo);
                            } catch (JSONException ignored) {
                            }
                        }
                    });
                } else {
                    if (BuildConfig.DEBUG) AppLog.d("老逻辑 abtest：" + abtest);
                    if ("1".equals(ad_platform)) {
                        //max
                        if (BuildConfig.DEBUG) AppLog.d("adInfo.has(\"dynamic_config\"):" + adInfo.has("dynamic_config"));
                        if (adInfo.has("dynamic_config")) {
                            // 解析dynamic_config
                            DynamicConfigStrategyParse.parseDynamicConfig(adInfo.getJSONObject("dynamic_config"));
                            DynamicConfigStrategyParse.logConfigState();
                        }

                        DemokApplication.unusedExtra = "max";
                        // A new list on every max parse, so keywords from earlier configs are
                        // dropped. Within one call, banner, insert, reward, insert_old and
                        // reward_old keywords are added in that order, and duplicates are kept.
                        keywordsListWeb = new ArrayList<String>();
                        if (adInfo.has("banner")) {
                            JSONObject banner = adInfo.getJSONObject("banner");
                            // If "banner" is absent, maxBannerId and banner_events keep their
                            // earlier values, and the overrides below act on those.
                            maxBannerId = banner.getString("adunit");
                            banner_events = banner.getString("banner_events");
                            JSONArray keywords = banner.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                        }

                        if (adInfo.has("abtest")) {
                            // This local shadows the static abtest. Both come from the same key
                            // here, so they hold the same value.
                            String abtest = adInfo.getString("abtest");
                            // Must come after the banner block so the fixed id wins over the
                            // server adunit.
                            if (StringUtils.isEqual(abtest, "bx5622eu") || StringUtils.isEqual(abtest, "bx5622jkc") || StringUtils.isEqual(abtest, "bx5622other")) {
                                // 高价值国家指定banner id
                                boolean isGp = AdStrategyManager.isHighValueCountry();
                                if (isGp) {
                                    maxBannerId = "bec84470061db410";
                                }
                            } else if (AbTestFlags.isNetworkBannerAbtest(abtest) && adInfo.has("selective_ids")) {
                                // 非 WIFI/5G/4G 网络时改用另一个banner id
                                String networkType = NetworkUtils.getNetworkType(app);
                                if (BuildConfig.DEBUG) AppLog.d("当前网络类型--" + networkType);
                                String selectiveIds = adInfo.getString("selective_ids");
                                // Any other network type counts as slow, including whatever
                                // getNetworkType returns without a connection.
                                if (!"WIFI".equals(networkType) && !"5G".equals(networkType) && !"4G".equals(networkType)) {
                                    if (StringUtils.isNotEmpty(selectiveIds)) {
                                        // The replace uses the old maxBannerId, so it must run
                                        // before the assignment below. For example, "x,OLD"
                                        // becomes "x,fbdf4254711a2291". The rewritten string is
                                        // put back into adInfo, and the selective_ids step below
                                        // reads it from there.
                                        adInfo.put("selective_ids", selectiveIds.replace(maxBannerId, "fbdf4254711a2291"));
                                    }
                                    maxBannerId = "fbdf4254711a2291";
                                    if (BuildConfig.DEBUG) AppLog.d("new maxBannerId:" + maxBannerId + "adInfo:" + adInfo);
                                }
                            }
                        }


                        if (adInfo.has("insert")) {
                            JSONObject insert = adInfo.getJSONObject("insert");
                            maxInterstitialId = insert.getString("adunit");
                            JSONArray keywords = insert.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                            if (BuildConfig.DEBUG) AppLog.d("insert maxInterstitialId:" + maxInterstitialId);
                            //设置动态adunit
                            DynamicAdunitConfig.setAllowDynamicAdunitIds(maxInterstitialId);
                        }
                        if (adInfo.has("reward")) {
                            JSONObject insert = adInfo.getJSONObject("reward");
                            maxRewardId = insert.getString("adunit");
                            JSONArray keywords = insert.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                            if (BuildConfig.DEBUG) AppLog.d("reward maxRewardId:" + maxRewardId);
                            //设置动态adunit
                            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(maxRewardId);
                        }

                        if (adInfo.has("insert_add")) {
                            JSONObject insert = adInfo.getJSONObject("insert_add");
                            // optString gives "" when adunit is missing, so the setter gets an
                            // empty string, not an exception.
                            String adunit = insert.optString("adunit");
                            DynamicAdunitConfig.setServerAddInterstitialAdunitIds(adunit);
                        }
                        if (adInfo.has("reward_add")) {
                            JSONObject insert = adInfo.getJSONObject("reward_add");
                            String adunit = insert.optString("adunit");
                            DynamicAdunitConfig.setServerAddRvAdunitIds(adunit);
                        }

                        // Handled after insert/reward, so when the stored config version is 7 or
                        // more these ids replace the ones set above. Below version 7 they are
                        // ignored.
                        if (adInfo.has("insert_old") || adInfo.has("reward_old")) {
                            int configVersion = AdConfigStore.getInstance().getConfigVersion();
                            if (adInfo.has("insert_old")) {
                                if (configVersion >= 7) {
                                    JSONObject insert = adInfo.getJSONObject("insert_old");
                                    maxInterstitialId = insert.getString("adunit");
                                    JSONArray keywords = insert.getJSONArray("keywords");
                                    int len = keywords.length();
                                    for (int i = 0; i < keywords.length(); i++) {
                                        keywordsListWeb.add(keywords.get(i).toString());
                                        if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                                    }
                                    if (BuildConfig.DEBUG) AppLog.d("insert_old:" + maxInterstitialId);
                                    DynamicAdunitConfig.setAllowDynamicAdunitIds(maxInterstitialId);
                                }
                            }
                            if (adInfo.has("reward_old")) {
                                if (configVersion >= 7) {
                                    JSONObject insert = adInfo.getJSONObject("reward_old");
                                    maxRewardId = insert.getString("adunit");
                                    JSONArray keywords = insert.getJSONArray("keywords");
                                    int len = keywords.length();
                                    for (int i = 0; i < keywords.length(); i++) {
                                        keywordsListWeb.add(keywords.get(i).toString());
                                        if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                                    }
                                    if (BuildConfig.DEBUG) AppLog.d("reward_old:" + maxRewardId);
                                    DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(maxRewardId);
                                }
                            }
                        }

                        // The upload reads the static abtest, set above from the same key. A
                        // JSONException only skips the upload.
                        if (adInfo.has("abtest")) {
                            KeywordFormatter.applyMaxAbtest(app, adInfo);
                            try {
                                JSONArray array = new JSONArray("[" + abtest + "]");
                                JSONObject properties = new JSONObject();
                                properties.put("abtest", array);
                                GlDataManager.thinking.user_uniqAppend(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // 使用服务器下发的配置重新设置使用哪条Bidding线路
                            if (AbTestFlags.isBiddingBannerEnabled(abtest) || AbTestFlags.isBiddingBannerExtraEnabled(abtest)) {
                                // Copies the secondary unit id into the primary one. Any exception
                                // is dropped, so a failure here does not stop the rest of the
                                // parse.
                                com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter.primaryUnitId = com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter.secondaryUnitId;
                            }
                        }catch (Exception ignored){}


                        try{
                            // 处理abtest_multi_local参数
                            if (adInfo.has("abtest_multi_local")) {
                                String multiLocalValue = adInfo.getString("abtest_multi_local");
                                if (!TextUtils.isEmpty(multiLocalValue)) {
                                    //保存到本地
                                    ads.manager.AdConfigPrefs.setAbtestMultiLocal(multiLocalValue);
                                }
                            }
                        }catch (Exception ignored){};

                        DynamicStrategyReporter.reportParseSuccess(adInfo, abtest, adwaynum);

                        // Order of checks: the three country groups first, then bx5424/bx5425 when
                        // globalFlagB is set, then the ads-disabled groups, and otherwise the
                        // server list. The first match wins.
                        if (adInfo.has("selective_ids")) {

                            String selective_ids = "";

                            if (StringUtils.isEqual(abtest, "bx5622eu")) {
                                // Comparison is upper-cased, so "gb" matches. An empty or missing
                                // cached code falls back to the server list.
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) && StringUtils.isEqual("GB", hs_country_code_value.toUpperCase())) {
                                    selective_ids = "bec84470061db410,03930d4681c96c38,f95b3e11b6796c41,ed497dfdd31c95c2,a286b290fbdaa95e,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            } else if (StringUtils.isEqual(abtest, "bx5622jkc")) {
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) &&
                                        (StringUtils.isEqual("JP", hs_country_code_value.toUpperCase()) || StringUtils.isEqual("KR", hs_country_code_value.toUpperCase()))) {
                                    selective_ids = "bec84470061db410,03930d4681c96c38,f95b3e11b6796c41,ed497dfdd31c95c2,746e039761520586,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            } else if (StringUtils.isEqual(abtest, "bx5622other")) {
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) && (StringUtils.isEqual("AU", hs_country_code_value.toUpperCase()) || StringUtils.isEqual("CA", hs_country_code_value.toUpperCase()))) {
                                    selective_ids = "bec84470061db410,a2844cbd24e635fa,7854b23b73c5b331,f95b3e11b6796c41,746e039761520586,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            }
                            else if ((StringUtils.isEqual(abtest, "bx5424")) && AdConfigStore.globalFlagB) {
                                selective_ids = "7e2ecedd10ef44fd,03930d4681c96c38,f95b3e11b6796c41,c355811e05cdd578,61d2b362aa453f34";
                            } else if ((StringUtils.isEqual(abtest, "bx5425")) && AdConfigStore.globalFlagB) {
                                selective_ids = "7e2ecedd10ef44fd,292b5f19c186d4c8,f95b3e11b6796c41,c355811e05cdd578,8c8fa031ef80b18f";
                            // 后台关闭广告模式
                            } else if (!AdController.isAdEnabled()) {
                                if (StringUtils.isEqual(abtest, "bx4806us")) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,d71aa03382fef9b5,ed497dfdd31c95c2,431f3e8b8ae07da8,a2b875baf305d787";
                                } else if (StringUtils.isEqual(abtest, "bx4806other")) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,d71aa03382fef9b5,5939ee5dadb29c90,431f3e8b8ae07da8";
                                } else if (AbTestFlags.isAbtest4903()) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,f95b3e11b6796c41,5939ee5dadb29c90,c355811e05cdd578";
                                } else {
                                    // 后台关闭广告模式，但实验组未命中，使用服务器下发的selective_ids
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            }
                            else {
                                selective_ids = adInfo.getString("selective_ids");
                            }

                            // Always writes, so an empty list clears the stored value and stale
                            // ids are never kept.
                            if (!TextUtils.isEmpty(selective_ids)) {
                                AdConfigPrefs.setMaxSelectiveIds(selective_ids);
                            } else {
                                //如果服务器 没下发 selective_ids。 需要清空本地内容
                                AdConfigPrefs.setMaxSelectiveIds("");
                            }

                        } else {
                            //不存在 selective_ids，也要清空
                            AdConfigPrefs.setMaxSelectiveIds("");
                        }

                        // Same rule as selective_ids: always overwritten, with an empty value or
                        // missing key clearing it.
                        if (adInfo.has("selective_old_ids")) {
                            String selective_old_ids = adInfo.getString("selective_old_ids");
                            if (!TextUtils.isEmpty(selective_old_ids)) {
                                AdConfigPrefs.setMaxSelectiveOldIds(selective_old_ids);
                            } else {
                                //如果服务器 没下发 selective_old_ids。 需要清空本地内容
                                AdConfigPrefs.setMaxSelectiveOldIds("");
                            }
                        } else{
                            //不存在 selective_old_ids，也要清空
                            AdConfigPrefs.setMaxSelectiveOldIds("");
                        }

                        // Called last, after ids and selective lists are stored.
                        maxCloudControlAndReport(adInfo, ad_platform);

                    } else if ("2".equals(ad_platform)) {
                        //admob

                        DemokApplication.unusedExtra = "admob";

                        if (adInfo.has("abtest")) {
                            KeywordFormatter.applyAdmobAbtest(app, adInfo);
                        }
                        //透传参数
                        if (adInfo.has("banner_events")) {
                            banner_events = adInfo.getString("banner_events");
                        }
                        admobCloudConfigAndReport(adInfo);
                    }
                }

                AdLoadHelper.reportBusinessVersion(adInfo, adwaynum);

                if (BuildConfig.DEBUG) AppLog.d("----NetworkClient----1-----" + DemokApplication.unusedExtra);
                // Stores whatever unusedExtra holds at this point. In the "each" path that is the
                // value set by the selector callback if it has already run, or else the value left
                // from earlier.
                AdConfigStore.getInstance().getMmkv().putString("currentPlatformType", DemokApplication.unusedExtra);

                // 处理广告平台初始化
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info").report();
                }

                // SDK start is skipped while the game has not asked for init. compareAndSet makes
                // initSDK and setKeyWords run at most once per activity instance, even if the
                // config arrives again.
                if (!isWaitGameCallInit) {
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info2").report();
                    }
                    if (isInit.compareAndSet(false, true)) {
                        if (BuildConfig.DEBUG) AppLog.d("moreform----network---------" + DemokApplication.unusedExtra);

                        if (FunnelTracker.isEnabled()) {
                            FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info3").report();
                        }
                        initSDK();
                        // Runs after initSDK and uses the keywordsListWeb built above.
                        setKeyWords();
                    }
                }

            } else {
                // 处理异常情况 (ad_platform字段不存在)
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info_no_plat").report();
                }
            }
        } catch (JSONException e) {
            // 处理解析 adInfo 时的异常
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info_json_error").report();
            }
        }

        // Runs on every path, including the JSON error and missing ad_platform paths.
        ReportClient.getInstance().recordLevel(admobBannerFreshTimes);
        ReportClient.getInstance().setTag(DemokApplication.unusedExtra);
    }

    /**
     * 首次ua用户上报广告收益
     */
    public void getAdRevenueData() {
        // All gates must pass: the reporting flag (defaults to true), the new-user flag (defaults
        // to false), fewer than 7 days since install, and key_af_purchase equal to 0.
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_report_af_fc_revenue", true)) {
            if (AdConfigStore.getInstance().getMmkv().getBoolean("is_ua_inter_revenue_new_user", false)) {
                if (getCurrentDaySinceInstall() < 7) {
                    //只上报af_purchase为0的用户
                    int getConfigCountNew = AdConfigStore.getInstance().getMmkv().getInt("key_af_purchase", 0);
                    if (getConfigCountNew == 0) {
                        CsrModelRequester requester = new CsrModelRequester();
                        requester.request(AppActivity.app, new CsrModelRequester.CsrListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    JSONObject rdata;
                                    if (response.has("data")) {
                                        rdata = response.getJSONObject("data");

                                        // Each field is overwritten only when present. Missing
                                        // fields keep their earlier values, which start at 0.0.
                                        if (rdata.has("revenue")) {
                                            first_ua_inter_revenue = rdata.getDouble("revenue");
                                        }

                                        if (rdata.has("revenue_5")) {
                                            first_ua_inter_revenue_5 = rdata.getDouble("revenue_5");
                                        }

                                        if (rdata.has("revenue_15")) {
                                            first_ua_inter_revenue_15 = rdata.getDouble("revenue_15");
                                        }

                                        if (rdata.has("revenue_20")) {
                                            first_ua_inter_revenue_20 = rdata.getDouble("revenue_20");
                                        }

                                        if (rdata.has("revenue_30")) {
                                            first_ua_inter_revenue_30 = rdata.getDouble("revenue_30");
                                        }

                                        EventParamBuilder builder = new EventParamBuilder();
                                        builder.putString("scene_type", "getAdRevenueData");
                                        // Only the base revenue goes into scene_msg. The full
                                        // response goes into scene_code.
                                        builder.putDouble("scene_msg", first_ua_inter_revenue);
                                        builder.putJson("scene_code", response);
                                        GlDataManager.thinking.eventTracking("s_channel_result", builder.build());

                                    }
                                } catch (Exception e) {
                                }
                                if (BuildConfig.DEBUG) AppLog.d("----NetworkClient-----result----getAdRevenueData--" + response.toString());
                            }

                            @Override
                            public void onFailure(JSONObject s) {
                                // A null failure payload is not reported.
                                if(s!=null){
                                    EventParamBuilder builder = new EventParamBuilder();
                                    builder.putString("scene_type", "getAdRevenueData_onFailure");
                                    builder.putJson("scene_msg",s);
                                    GlDataManager.thinking.eventTracking("s_channel_result", builder.build());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}
