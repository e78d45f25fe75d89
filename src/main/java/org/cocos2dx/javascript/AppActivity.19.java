package org.cocos2dx.javascript;
import android.text.TextUtils;
import android.util.Log;
import androidx.startup.blackswan.BlackSwanController;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.model.AdSdkSettings;
import ads.manager.AdConfigPrefs;
import abtest.PerfWayNumHelper;
import app.abtest.PrivacyPreferenceHelper;
import app.decision.DecisionManager;
import funnel.FunnelTracker;
import dispatch.AdDispatch;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import lowest.LowestAdHelper;

public class AppActivity extends Cocos2dxActivity {

    public static boolean isOpenPush = false;
    public static String s_optimize_userwaynum;
    public static String interKeyword;
    public static String bannerKeyword;
    public static String rewardKeyword;
    public static String abtest;
    public static int adwaynum;
    public static String initSDKType = "default";
    public static String maxBannerId;
    public static String maxInterstitialId;
    public static String maxRewardId;
    public static ArrayList<String> keywordsListWeb;

    private ConsentInformation consentInformation;

    public long getLoadNativeLibrariesCostTime() {
        return mLoadNativeLibrariesCostTime;
    }

    public void getPushToken() {
        // The token is requested only when push is on and Firebase has been initialised. Failures
        // are swallowed.
        if(isOpenPush == true && BlackSwanController.isInitFireBase){
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // For the hit test, token handling moves to the background
                                // executor. Otherwise it runs inside the Task completion callback,
                                // which Play Services delivers on the main thread.
                                if(PerfWayNumHelper.getInstance().isHitTest()){
                                    BackgroundExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppActivity.exeGetToken(AppActivity.this, task);
                                        }
                                    });
                                }else{
                                    AppActivity.exeGetToken(AppActivity.this, task);
                                }
                            }
                        });
            }catch (Exception e){

            }

        }
    }

    /**
     * Set to true when initADConfig returns early on the privacy check. The shown code never
     * resets it.
     */
    public static AtomicBoolean isBlockerByGDPR = new AtomicBoolean(false);
    public void googleUMP(){
        // A persisted attempt counter. The first call ever reports 1, and each later call adds
        // one.
        int code = AdConfigStore.getInstance().getMmkv().getInt("google_ump_index", 0) + 1;
        AdConfigStore.getInstance().getMmkv().putInt("google_ump_index", code);

        EventParamBuilder paramBuilder = new EventParamBuilder();
        paramBuilder.putString("s_ump_code","01");
        paramBuilder.putInt("s_ump_index",code);
        GlDataManager.thinking.eventTracking("s_start_ump",paramBuilder.build());

        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    // 根据年龄或者其他标签来决定是否开启欧规，该字段为false时，任然会根据所在地域来确定是否显示欧规 Form。
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            // 2. 请求用户同意
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            Log.i("taxi","---------------" + consentInformation.getConsentStatus());

            EventParamBuilder p2 = new EventParamBuilder();
            p2.putString("s_ump_code","02");
            p2.putInt("s_ump_index",code);
            GlDataManager.thinking.eventTracking("s_request_update_ump", p2.build());
            // Both callbacks capture code, so their events match this attempt's s_ump_index.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> onConsentInfoUpdateSuccess(code),
                    formError -> onConsentInfoUpdateFailure(code, formError)
            );
        } catch (Exception e) {
        }
    }

    public void initADConfig(){

        // When shouldShowPrivacyDialog() is false, ad setup is skipped entirely and only the
        // blocked flag is recorded.
        if (!PrivacyPreferenceHelper.getInstance().shouldShowPrivacyDialog()) {
            isBlockerByGDPR.set(true);
            return;
        }
        setAthenaAPMAdState();

        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config").report();

        // This stays "" if reading the preference throws.
        String newOrOld= "";
        try{
            newOrOld = AdConfigPrefs.isAllowNewInterface() ? "new" : "old";
        }catch (Exception e){
        }

        EventParamBuilder param = new EventParamBuilder();
        param.putString("s_init_type",initSDKType);
        param.putInt("waynum",adwaynum);
        param.putString("platformType",DemokApplication.unusedExtra);
        // A missing cold start count is reported as 1.
        param.putInt("cold_times", AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1));
        param.putString("allow_new",newOrOld);


        GlDataManager.thinking.eventTracking("s_init_sdk",param.build());
        AdSdkSettings adSettings = new AdSdkSettings();

        Log.i("taxi", "-------initSDK---platformType----" + DemokApplication.unusedExtra);

        // The fallback applies only after s_init_sdk is sent, so that event can still report an
        // empty platformType. Order of resolution is the current value, then the stored
        // currentPlatformType, then "max".
        if(StringUtils.isEqual("", DemokApplication.unusedExtra)){
            DemokApplication.unusedExtra = AdConfigStore.getInstance().getMmkv().getString("currentPlatformType", "max");
        }

        adSettings.mediator = DemokApplication.unusedExtra; // 设置中台类型
        adSettings.interstitialConfig.loadInfo.value = "selective"; //设置插屏广告加载策略

        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config2").report();
        // This branch applies only when no id equals "", and it uses the stored max ids directly
        // with preload mode "s1".
        if(!"".equals(maxBannerId) && !"".equals(maxInterstitialId) && !"".equals(maxRewardId)){

            if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config3").report();
            Log.i("taxi", "-maxBannerId----" + maxBannerId);
            Log.i("taxi", "-maxInterstitialId----" + maxInterstitialId);
            Log.i("taxi", "-maxRewardId----" + maxRewardId);
            adSettings.bannerConfig.slotId  =  maxBannerId;
            adSettings.bannerConfig.width = 10;
            if(StringUtils.isEqual(abtest,"bx0830banner3")){
                adSettings.bannerConfig.label = "true";
            }
            adSettings.interstitialConfig.loadInfo.adUnitId = maxInterstitialId;
            adSettings.rewardConfig.loadInfo.adUnitId = maxRewardId;

            AdConfigStore.getInstance().setPreloadMode("s1");
        }else{
            if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config3_no_allow").report();
            // For a mediator other than max or admob, no unit ids are assigned here.
            if("max".equals(adSettings.mediator)){
                AdConfigStore.getInstance().setPreloadMode("local");
                // Only the "normal" group uses saved info or the lowest fallback. "line8" and
                // every other value get fixed ids.
                if("normal".equals(s_optimize_userwaynum)){
                    Log.i("taxi","兜底 isAllowLowest:" + LowestAdHelper.isAllowLowest());
                    //优先读取本地保存数据
                    String saveAdInfo = AdConfigStore.getInstance().getString2("local_save_ad_info",null);
                    if(!TextUtils.isEmpty(saveAdInfo)){ //不为空说明之前保存进去了，直接使用
                        try{
                            Log.i("taxi", "使用保存的数据 saveAdInfo:" + saveAdInfo);
                            getAdConfigFromAdInfo(new JSONObject(saveAdInfo));
                            setBannerInterRvAdunitByLocalNorm(adSettings);
                        }catch (Exception e){
                        }
                    }else{
                        //判断是否走兜底
                        if(LowestAdHelper.isAllowLowest()){

                            //调用兜底
                            useLowestJsonByLocalNorm();
                            setBannerInterRvAdunitByLocalNorm(adSettings);
                        }else{
                            Log.i("taxi", "-----adids----1----" + s_optimize_userwaynum);
                            adSettings.bannerConfig.slotId  =  "f3180f66b5ed82ae";
                            adSettings.bannerConfig.width = 10;
                            adSettings.interstitialConfig.loadInfo.adUnitId = "7526997d3b69a67f";
                            adSettings.rewardConfig.loadInfo.adUnitId = "22832d34c0ef7a8f";
                            abtest = "bx0727";
                            // The keyword list is rebuilt from stored values in the order inter,
                            // reward, banner. Empty keywords are left out.
                            keywordsListWeb = new ArrayList<>();
                            interKeyword = AdConfigStore.getInstance().getString2("interKeyword","");
                            rewardKeyword = AdConfigStore.getInstance().getString2("rewardKeyword","");
                            bannerKeyword = AdConfigStore.getInstance().getString2("bannerKeyword","");
                            if(!"".equals(interKeyword)){keywordsListWeb.add(interKeyword);}
                            if(!"".equals(rewardKeyword)){keywordsListWeb.add(rewardKeyword);}
                            if(!"".equals(bannerKeyword)){keywordsListWeb.add(bannerKeyword);}
                            // Only the interstitial and reward units are registered, as one
                            // comma-separated string.
                            AdDispatch.registerAdUnits(this, adSettings.interstitialConfig.loadInfo.adUnitId + "," + adSettings.rewardConfig.loadInfo.adUnitId);
                        }

                    }
                }else if("line8".equals(s_optimize_userwaynum)) {
                    Log.i("taxi", "-----adids-----2---" + s_optimize_userwaynum);

                    adSettings.bannerConfig.slotId  =  "350d8e080342d47f";
                    adSettings.bannerConfig.width = 10;
                    adSettings.interstitialConfig.loadInfo.adUnitId = "d02d2c68c6fd6ad5";
                    adSettings.rewardConfig.loadInfo.adUnitId = "ff1b9d15543b476f";
                    adSettings.interstitialConfig.loadInfo.value = "selective";
                }else {
                    Log.i("taxi", "-----adids------3--" + s_optimize_userwaynum);


                    adSettings.bannerConfig.slotId  =  "2c3d1a0da4607ec4";
                    adSettings.bannerConfig.width = 10;
                    adSettings.interstitialConfig.loadInfo.adUnitId = "500f905dbb9f5478";
                    adSettings.rewardConfig.loadInfo.adUnitId = "b880146ebd9dfb62";
                }
            }else if("admob".equals(adSettings.mediator)){

                Log.i("taxi","兜底 isAllowLowest:" + LowestAdHelper.isAllowLowest());
                String abtestMultiLocal = AdConfigPrefs.getAbtestMultiLocal();
                Log.i("taxi","admob abtestMultiLocal:" + abtestMultiLocal);
                // The new tier is used only when the lowest fallback is allowed and the local
                // multi abtest equals bx203202in. Any other case takes the old tier.
                if(LowestAdHelper.isAllowLowest() && "bx203202in".equals(abtestMultiLocal)) { //走新分层

                    try{
                        // When configState is 0, the last saved eCPM strings are restored,
                        // defaulting to "".
                        if(KeywordFormatter.configState == 0){
                            AdConfigStore.getInstance().getMmkv().getString("inter_admob_adunit","");
                            AdConfigStore.getInstance().getMmkv().getString("rewarded_admob_adunit","");
                            AdConfigStore.getInstance().setRewardPreEcpm(AdConfigStore.getInstance().getMmkv().getString("rewardedLastEcpm",""));
                            AdConfigStore.getInstance().setInterPreEcpm(AdConfigStore.getInstance().getMmkv().getString("interLastEcpm", ""));
                        }

                        String admobLowestJson = LowestAdHelper.getAdmobLowestJson();
                        // An empty fallback JSON skips parsing, but unit ids are still set from
                        // the current state.
                        if(!TextUtils.isEmpty(admobLowestJson)){
                            getAdConfigFromAdInfo(new JSONObject(admobLowestJson));
                            Log.i("taxi", "admob 兜底 adwaynum:" + adwaynum);
                            Log.i("taxi", "admob 兜底json:" + admobLowestJson);
                        }

                        // This call sits inside the try, so if the fallback JSON fails to parse,
                        // no AdMob unit ids are set at all.
                        setAdmobAdunitIds(adSettings);
                    }catch (Exception e){
                    }

                }else { //走old分层
                    setAdmobAdunitIds(adSettings);
                }

            }

        }


        Log.i("taxi", "-----admob----2-1---" + s_optimize_userwaynum);
        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config4").report();
        // adSettings must be fully populated before this point, because the callback receives this
        // same instance once DecisionManager finishes.
        DecisionManager.init(() -> initAdConfigCallback(adSettings));
    }
}
