package org.cocos2dx.javascript;

import ads.floor.AdPlacementRules;

import ad.banner.AdmobBannerEcpmCache;
import ad.model.AdSdkSettings;
import ads.bridge.AdStrategyManager;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.ToggleButton;
import app.monitor.ReportClient;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.bugsnag.android.Bugsnag;

import ad.parse.FloorPriceCut;
import ad.keyword.GameEndHelper;

import java.util.ArrayList;

import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.view.SellDataConfirmDialog;
import org.cocos2dx.javascript.view.SellDataSettingDialog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;

public class AppActivity extends Cocos2dxActivity{

    /**
     * This static reference is read by the sell-data dialogs, so it must be assigned before
     * showDoNotSell or showConfirmDoNotSell is called.
     */
    public static AppActivity app;

    public static boolean isCloseAdmobFixLocalUnit = false;
    public static boolean isBannerShow=true;

    public static boolean isInsertShow=true;

    /**
     * The empty string means "not configured". setBannerInterRvAdunitByLocalNorm applies the IDs
     * only when all three are non-empty.
     */
    public static String maxInterstitialId;
    public static String maxRewardId;
    public static String maxBannerId;

    public static String abtest;
    public static String s_ad_newusers;

    /**
     * This holds the first-open time once setInstallTime has run, and is 0 before then.
     */
    public static long firstOpenTime;

    /**
     * This is null until setInstallTime sets it to true or false.
     */
    public static Boolean isFirstIntall;


    private void setAdmobAdunitIds(AdSdkSettings adSdkSettings1) {

        try {
            // bx203704 gets three fixed IDs and returns early, so it skips the stored-ID lookup,
            // the 24-hour split, the banner width and the bx203202in override below.
            if (StringUtils.isEqual(abtest, "bx203704")) {
                adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_01";
                adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_02";
                adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_03";
            } else {
                String interUnitId;
                String rewardUnitId;
                // The first matching group wins. A variant listed in more than one group, such as
                // bx203502, takes its interstitial and reward IDs from this first group only.
                if (StringUtils.isEqual(abtest, "bx203502")
                        || StringUtils.isEqual(abtest, "bx203802")
                        || StringUtils.isEqual(abtest, "bx203806")
                        || StringUtils.isEqual(abtest, "bx203803")
                        || StringUtils.isEqual(abtest, "bx203804")
                        || StringUtils.isEqual(abtest, "bx203805")
                        || StringUtils.isEqual(abtest, "bx203805_203806")
                        || StringUtils.isEqual(abtest, "bx203902")
                        || StringUtils.isEqual(abtest, "bx203903")
                        || StringUtils.isEqual(abtest, "bx203904")
                        || StringUtils.isEqual(abtest, "bx203906")
                        || StringUtils.isEqual(abtest, "bx203903_203904")
                        || StringUtils.isEqual(abtest, "bx204102")
                        || StringUtils.isEqual(abtest, "bx204104")
                        || StringUtils.isEqual(abtest, "bx204205")
                        || StringUtils.isEqual(abtest, "bx204202")
                        || StringUtils.isEqual(abtest, "bx204203")
                        || StringUtils.isEqual(abtest, "bx204207")
                        || StringUtils.isEqual(abtest, "bx204202_204207")
                        || StringUtils.isEqual(abtest, "bx2044202")
                        || StringUtils.isEqual(abtest, "bx2044207"))
                {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_15";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_14";
                } else if (StringUtils.isEqual(abtest, "bx2044208")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_04";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_05";
                } else if (StringUtils.isEqual(abtest, "bx204103")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_06";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_07";
                } else if (StringUtils.isEqual(abtest, "bx204106")
                        || StringUtils.isEqual(abtest, "bx204107")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_12";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_13";
                } else if (StringUtils.isEqual(abtest, "bx204002")
                        || StringUtils.isEqual(abtest, "bx204003")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_10";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_11";
                } else if (StringUtils.isEqual(abtest, "bx203907")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_08";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_09";
                } else if (KeywordFormatter.admobDayFirst == 0 && !StringUtils.isEqual(abtest, "bx203104other")) {
                    // When this flag is set, the keys without the abtest suffix are read.
                    // Otherwise each variant reads its own suffixed keys, so one variant's IDs
                    // never leak into another.
                    if (isCloseAdmobFixLocalUnit) {
                        interUnitId = ConfigManager.getInstance().getMmkv().getString("inter_admob_adunit", "");
                        rewardUnitId = ConfigManager.getInstance().getMmkv().getString("rewarded_admob_adunit", "");
                    } else {
                        interUnitId = ConfigManager.getInstance().getMmkv().getString("inter_admob_adunit_" + abtest, "");
                        rewardUnitId = ConfigManager.getInstance().getMmkv().getString("rewarded_admob_adunit_" + abtest, "");
                    }
                    // The last stored eCPM values are loaded only in this branch, so the pre-eCPM
                    // values stay as they were for every variant with fixed IDs.
                    ConfigManager.getInstance().setRewardPreEcpm(ConfigManager.getInstance().getMmkv().getString("rewardedLastEcpm", ""));
                    ConfigManager.getInstance().setInterPreEcpm(ConfigManager.getInstance().getMmkv().getString("interLastEcpm", ""));
                } else {
                    interUnitId = "";
                    rewardUnitId = "";
                }

                new StringBuilder().append("----test--isAdmobDayFirst:").append(KeywordFormatter.admobDayFirst)
                        .append("  isCloseAdmobFixLocalUnit:").append(isCloseAdmobFixLocalUnit);
                // The same three variant groups are checked in both branches. Only the fixed
                // banner IDs and the interstitial and reward fallbacks differ before and after the
                // 24-hour mark.
                if (getCurrentHourSinceInstall() < 24) {
                    //24小时内数据
                    if (StringUtils.isEqual(abtest, "bx3001")
                            || StringUtils.isEqual(abtest, "bx203102")
                            || StringUtils.isEqual(abtest, "bx203103")
                            || StringUtils.isEqual(abtest, "bx203104c15")
                            || StringUtils.isEqual(abtest, "bx203104other")
                            || StringUtils.isEqual(abtest, "bx203502")
                            || StringUtils.isEqual(abtest, "bx203503")
                            || StringUtils.isEqual(abtest, "bx203504")
                            || StringUtils.isEqual(abtest, "bx203702")
                            || StringUtils.isEqual(abtest, "bx203802")
                            || StringUtils.isEqual(abtest, "bx203803")
                            || StringUtils.isEqual(abtest, "bx203804")
                            || StringUtils.isEqual(abtest, "bx203805")
                    ) {
                        adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_18";
                    } else if (StringUtils.isEqual(abtest, "bx203806")
                            || StringUtils.isEqual(abtest, "bx203805_203806")
                            || StringUtils.isEqual(abtest, "bx203902")
                            || StringUtils.isEqual(abtest, "bx203903")
                            || StringUtils.isEqual(abtest, "bx203906")
                            || StringUtils.isEqual(abtest, "bx203907")
                    ) {
                        setAdmobBannerAdunitIdBy203806(adSdkSettings1);
                    } else if (StringUtils.isEqual(abtest, "bx203904")
                            || StringUtils.isEqual(abtest, "bx203903_203904")
                            || StringUtils.isEqual(abtest, "bx204002")
                            || StringUtils.isEqual(abtest, "bx204003")
                            || StringUtils.isEqual(abtest, "bx204102")
                            || StringUtils.isEqual(abtest, "bx204103")
                            || StringUtils.isEqual(abtest, "bx204106")
                            || StringUtils.isEqual(abtest, "bx204107")
                            || StringUtils.isEqual(abtest, "bx204104")
                            || StringUtils.isEqual(abtest, "bx204205")
                            || StringUtils.isEqual(abtest, "bx204202")
                            || StringUtils.isEqual(abtest, "bx204203")
                            || StringUtils.isEqual(abtest, "bx204207")
                            || StringUtils.isEqual(abtest, "bx204202_204207")
                            || StringUtils.isEqual(abtest, "bx2044202")
                            || StringUtils.isEqual(abtest, "bx2044207")
                            || StringUtils.isEqual(abtest, "bx2044208")
                    ) {
                        setAdmobBannerAdunitIdBy203904(adSdkSettings1);
                    } else {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_16";
                        } else {
                            adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_17";
                        }
                    }
                    // The width is set after the slot ID in both branches, and also when a
                    // strategy helper has chosen the banner.
                    adSdkSettings1.bannerConfig.width=10;


                    //动态无库存,给个默认id
                    if ("".equals(interUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_19";
                        } else if (StringUtils.isEqual(abtest, "bx203503")) {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_15";

                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_20";

                        } else {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_21";
                        }

                    } else {
                        adSdkSettings1.interstitialConfig.slotId = interUnitId;
                    }
                    //动态无库存,给个默认id
                    if ("".equals(rewardUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_22";
                        } else if (StringUtils.isEqual(abtest, "bx203503")) {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_14";

                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_23";

                        } else {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_24";
                        }
                    } else {
                        adSdkSettings1.rewardConfig.slotId = rewardUnitId;
                    }
                    // This is assigned only in the under-24 branch and is never cleared in the
                    // other branch, so a value set earlier stays.
                    s_ad_newusers = "1804303545";

                } else {
                    //24小时后数据
                    if (StringUtils.isEqual(abtest, "bx3001")
                            || StringUtils.isEqual(abtest, "bx203102")
                            || StringUtils.isEqual(abtest, "bx203103")
                            || StringUtils.isEqual(abtest, "bx203104c15")
                            || StringUtils.isEqual(abtest, "bx203104other")
                            || StringUtils.isEqual(abtest, "bx203502")
                            || StringUtils.isEqual(abtest, "bx203503")
                            || StringUtils.isEqual(abtest, "bx203504")
                            || StringUtils.isEqual(abtest, "bx203702")
                            || StringUtils.isEqual(abtest, "bx203802")
                            || StringUtils.isEqual(abtest, "bx203803")
                            || StringUtils.isEqual(abtest, "bx203804")
                            || StringUtils.isEqual(abtest, "bx203805")
                    ) {
                        adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_27";
                    } else if (StringUtils.isEqual(abtest, "bx203806")
                            || StringUtils.isEqual(abtest, "bx203805_203806")
                            || StringUtils.isEqual(abtest, "bx203902")
                            || StringUtils.isEqual(abtest, "bx203903")
                            || StringUtils.isEqual(abtest, "bx203906")
                            || StringUtils.isEqual(abtest, "bx203907")
                    ) {
                        setAdmobBannerAdunitIdBy203806(adSdkSettings1);
                    } else if (StringUtils.isEqual(abtest, "bx203904")
                            || StringUtils.isEqual(abtest, "bx203903_203904")
                            || StringUtils.isEqual(abtest, "bx204002")
                            || StringUtils.isEqual(abtest, "bx204003")
                            || StringUtils.isEqual(abtest, "bx204102")
                            || StringUtils.isEqual(abtest, "bx204103")
                            || StringUtils.isEqual(abtest, "bx204106")
                            || StringUtils.isEqual(abtest, "bx204107")
                            || StringUtils.isEqual(abtest, "bx204104")
                            || StringUtils.isEqual(abtest, "bx204205")
                            || StringUtils.isEqual(abtest, "bx204202")
                            || StringUtils.isEqual(abtest, "bx204203")
                            || StringUtils.isEqual(abtest, "bx204207")
                            || StringUtils.isEqual(abtest, "bx204202_204207")
                            || StringUtils.isEqual(abtest, "bx2044202")
                            || StringUtils.isEqual(abtest, "bx2044207")
                            || StringUtils.isEqual(abtest, "bx2044208")
                    ) {
                        setAdmobBannerAdunitIdBy203904(adSdkSettings1);
                    } else {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_25";
                        } else {
                            adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_26";
                        }
                    }

                    adSdkSettings1.bannerConfig.width=10;

                    //动态无库存,给个默认id
                    if ("".equals(interUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_10";
                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_20";

                        } else {
                            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_15";
                        }

                    } else {
                        adSdkSettings1.interstitialConfig.slotId = interUnitId;
                    }
                    //动态无库存,给个默认id
                    if ("".equals(rewardUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_11";
                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_23";

                        } else {
                            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_14";
                        }
                    } else {
                        adSdkSettings1.rewardConfig.slotId = rewardUnitId;
                    }

                }
                // This runs after every other assignment in the non-bx203704 path, so for
                // bx203202in it overrides the banner, interstitial and reward IDs chosen above,
                // including the 24-hour defaults and any stored IDs.
                setMultiAdmobAdunitIdBy203202(adSdkSettings1);

                new StringBuilder().append("----test----banner.admobUnitId-----init-").append(adSdkSettings1.bannerConfig.slotId);
                new StringBuilder().append("----test----interstitial.admobUnitId-----init-").append(adSdkSettings1.interstitialConfig.slotId);
                new StringBuilder().append("----test----reward.admobUnitId-----init-").append(adSdkSettings1.rewardConfig.slotId);
            }
        } catch (Exception e) {
            new StringBuilder().append("firebase-------crash-------").append(e.getMessage());
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", "admob_unit_failure");
            eventParamBuilder.put("s_catch_msg", e.toString());
            eventParamBuilder.put("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }
    }

    /**
     * This prefers the strategy manager's banner ID and falls back to a fixed one when that ID is
     * empty or null.
     */
    private void setAdmobBannerAdunitIdBy203806(AdSdkSettings adSdkSettings1) {
        try {
            String bannerAdunitId = AdStrategyManager.getBannerAdunitId203806();
            if (!TextUtils.isEmpty(bannerAdunitId)) {
                adSdkSettings1.bannerConfig.slotId = bannerAdunitId;
            } else {
                adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_27";
            }
            double latest_ecpm = AdmobBannerEcpmCache.getAverageEcpm();
            new StringBuilder().append("admobbanner3806去进行埋点上报,均值ecpm:")
                    .append(latest_ecpm).append(",广告单元:").append(bannerAdunitId);
            // The value passed here is the strategy's ID, which may be empty, not the fallback
            // slot. The report comes before clear(), so it covers every banner eCPM cached since
            // the last call.
            AdStrategyManager.reportBannerEcpm(latest_ecpm, bannerAdunitId);
            // If anything above throws, the exception is swallowed and the cache is not cleared,
            // so the next call averages over a longer span.
            AdmobBannerEcpmCache.clear();
        } catch (Exception e){

        }

    }

    /**
     * Same flow as the 203806 helper, but with a different strategy ID and fallback.
     * Report-then-clear gives the same per-call averaging.
     */
    private void setAdmobBannerAdunitIdBy203904(AdSdkSettings adSdkSettings1) {
        try {
            String bannerAdunitId = AdStrategyManager.getBannerAdunitId203904();
            if (!TextUtils.isEmpty(bannerAdunitId)) {
                adSdkSettings1.bannerConfig.slotId = bannerAdunitId;
            } else {
                adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_28";
            }
            double latest_ecpm = AdmobBannerEcpmCache.getAverageEcpm();
            new StringBuilder().append("admobbanner203904去进行埋点上报,均值ecpm:")
                    .append(latest_ecpm).append(",广告单元:").append(bannerAdunitId);
            AdStrategyManager.reportBannerEcpm(latest_ecpm, bannerAdunitId);
            AdmobBannerEcpmCache.clear();
        } catch (Exception e){

        }
    }


    private void setAthenaAPMAdState() {
        ReportClient.getInstance().setDebugMode(isBannerShow);
        ReportClient.getInstance().setLogEnabled(isInsertShow);
    }

    private void setBannerInterRvAdunitByLocalNorm(AdSdkSettings adSdkSettings1) {
        // All three MAX IDs must be non-empty, or nothing changes. Only "" is rejected, so a null
        // ID passes this check and gets assigned.
        if (!"".equals(maxBannerId) && !"".equals(maxInterstitialId) && !"".equals(maxRewardId)) {
            new StringBuilder().append("-maxBannerId----").append(maxBannerId);
            new StringBuilder().append("-maxInterstitialId----").append(maxInterstitialId);
            new StringBuilder().append("-maxRewardId----").append(maxRewardId);
            AdSdkSettings.BannerConfig adSdkYumiId = adSdkSettings1.bannerConfig;
            adSdkYumiId.slotId = maxBannerId;
            adSdkYumiId.width=10;
            // Only the bx0830banner3 variant sets the banner label.
            if (StringUtils.isEqual(abtest, "bx0830banner3")) {
                adSdkSettings1.bannerConfig.label = "true";
            }
            // Interstitial and reward IDs go into maxConfig.unitId, not slotId, so the AdMob slot
            // IDs set elsewhere are left alone.
            adSdkSettings1.interstitialConfig.maxConfig.unitId = maxInterstitialId;
            adSdkSettings1.rewardConfig.maxConfig.unitId = maxRewardId;
        }
    }


    public static void setBugsangContext(String context) {
        try {
            Bugsnag.setContext(context);
            // The start time is recorded only after setContext returns without throwing. Any
            // exception is ignored.
            DemokApplication.bugsnagStartTime = System.currentTimeMillis();
        } catch (Exception e) {

        }
    }

    public static void setBugsangMetadata(String gameType) {
        try {
            Bugsnag.addMetadata("account", "gameType", gameType);
        } catch (Exception e) {

        }
    }

    public static void showInterstitial(String placement, String acName) {

    }


    private static void setBusinessCutGameNowWayArr(JSONArray cutGameNowWayArr) {
        try {
            new StringBuilder().append("cut isGameExemptionNum:").append(ConfigManager.getInstance().enabled);
            // When disabled, this returns early and keeps the previous list.
            if (!ConfigManager.getInstance().enabled) {
                return;
            }

            // The list is built locally and assigned only after every element is read. A failure
            // part-way through, or a null array, keeps the previous list.
            ArrayList<String> gameNowWayArr = new ArrayList<String>();

            for (int i = 0; i < cutGameNowWayArr.length(); i++) {
                gameNowWayArr.add(cutGameNowWayArr.getString(i));
            }

            // An empty array leaves the existing list in place instead of clearing it.
            if (gameNowWayArr.size() > 0) {
                new StringBuilder().append("游戏的方案号列表:").append(gameNowWayArr.toString());
                FloorPriceCut.getInstance().gameNowWayArr = gameNowWayArr;
            }
        } catch (Exception e) {

        }
    }

    private static void setBusinessFloorPrice() {
        // The placement rules are turned on only for test group 5700 and explicitly turned off for
        // everyone else.
        if (AbTestFlags.isTestGroup5700()) {
            AdPlacementRules.setEnabled(true);
        } else {
            AdPlacementRules.setEnabled(false);
        }
    }

    public static void setInstallTime(Activity activity) {
        try {
            // The default of 1 marks "never stored". A stored value of exactly 1 would therefore
            // also count as a first open.
            firstOpenTime = ConfigManager.getInstance().getLong("s_is_first_open_time", 1L);
            if (firstOpenTime == 1) {
                firstOpenTime = DateUtils.now();
                // The first-open time is written once. Later calls find it and take the "old"
                // branch, so the time never moves forward.
                ConfigManager.getInstance().putLong("s_is_first_open_time", firstOpenTime);
                DemokApplication.userType = "new";
                isFirstIntall = true;


                // These flags are set only on the first open. The two MMKV flags are not reset in
                // the else branch, so they stay true once written.
                GameEndHelper.gameEndReady = true;

                ConfigManager.getInstance().getMmkv().putBoolean("key_30_days_revenue_for_new_user", true);
                ConfigManager.getInstance().getMmkv().putBoolean("is_ua_inter_revenue_new_user", true);
            } else {
                DemokApplication.userType = "old";
                isFirstIntall = false;
                GameEndHelper.gameEndReady = false;
            }
            // This runs for new and returning users alike, using the stored first-open time.
            ReportClient.getInstance().recordDuration(firstOpenTime);
            //是否首次安装
            ShowCountRecorder.setIsFirstInstall(isFirstIntall);
        } catch (Exception e) {

        }
    }


    private void setMultiAdmobAdunitIdBy203202(AdSdkSettings adSdkSettings1) {
        // This applies only to the bx203202in variant and replaces all three slot IDs.
        if (StringUtils.isEqual(abtest, "bx203202in")) {
            adSdkSettings1.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_29";
            adSdkSettings1.interstitialConfig.slotId = "YOUR_ADMOB_UNIT_ID_30";
            adSdkSettings1.rewardConfig.slotId = "YOUR_ADMOB_UNIT_ID_31";
        }
    }


    private void setAfNonGDPRUserConsentData() {
        // This sets consent data for a user outside GDPR scope.
        AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forNonGDPRUser();
        AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
    }

    private void setAfConsentData() {
        // Both the data-usage and ad-personalization consent are passed as true.
        AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(true, true);
        AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
    }


    public static void showDoNotSell() {
        // 2131952754: dialog theme style resource
        new SellDataSettingDialog(app, 2131952754).show();
    }


    public static void showConfirmDoNotSell(ToggleButton toggleButton) {
        SellDataConfirmDialog dialog = new SellDataConfirmDialog(app, 2131952754);
        dialog.show();
        // The toggle is passed through so the dismissal handler can act on the button that opened
        // the dialog.
        dialog.setOnDismissListener(dialogInterface -> onConfirmDoNotSellDismissed(toggleButton, dialogInterface));

    }




}
