/*
 * Adapts the HS ad SDK to the shared ad interface, sending banner calls to one banner adapter and
 * interstitial and reward calls to three managers of each kind. The usual sequence is initAdSDK,
 * then load calls, then show calls. initAdSDK stores the config and init listener, and every later
 * load and show passes them on; until then those methods return early. Combined show calls pick
 * the ready manager with the highest eCPM. Two atomic flags allow one fallback show of another
 * ready ad after a failed impression, and the combined show paths re-arm them.
 */
package com.zaldetec.juggle.ad.hs.mediation;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.zaldetec.juggle.ad.hs.config.HsConfigHelper;
import com.zaldetec.juggle.ad.hs.helper.CommonHelper;
import com.zaldetec.juggle.ad.hs.stats.HSStatsEventHelper;
import com.zaldetec.juggle.ad.hs.stats.ZjHsTrackHelper;
import com.zaldetec.juggle.ad.hs.type.banner.HSBannerAdAdapter;
import com.zaldetec.juggle.ad.hs.type.interstitial.HsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.interstitial.OneHsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.interstitial.TwoHsInterstitialAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.HsRewardAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.OneHsRewardAdManager;
import com.zaldetec.juggle.ad.hs.type.reward.TwoHsRewardAdManager;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.base.AdFormat;
import com.hs.api.HsAdSdk;
import com.hs.api.HsAdSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HS Ad SDK与调用层的统一适配封装，方便调用层设计调用逻辑
 */
public class KatAdHSAdapter implements BAdBaseInterface {
    private static final String TAG = "KatAdHSAdapter";

    private static final int TEST_ADMOB_MEDIATION_UNIT_ID = 2919;

    /**
     * Set only by initAdSDK. While it is null, the banner, load and show entry points return
     * without doing anything. reSetInterAdID, reSetRewardAdID and setBannerLocation write into it
     * directly.
     */
    private WAdConfig mAdConfig;
    /**
     * Listener from initAdSDK. It receives the SDK init result and is also passed to every
     * manager's load and show call.
     */
    private StrAdInitStatusListener mInitListener;
    public  static List<String> iAdunitList=new ArrayList<>();
    public  static List<String> rAdunitList=new ArrayList<>();

    /**
     * Starts true. Only the compareAndSet(true, false) in canShowOtherInterReadyAd clears it, so
     * at most one interstitial fallback is allowed per arming. interstitialShowWithSceneIDall sets
     * it back to true.
     */
    public AtomicBoolean firstShowInterForFailImpression = new AtomicBoolean(true);
    /**
     * Reward counterpart of the interstitial flag. canShowOtherRewardReadyAd consumes it in the
     * same way.
     */
    public AtomicBoolean firstShowRewardForFailImpression = new AtomicBoolean(true);

    /**
     * Holder idiom: the JVM's class initialization creates the single instance the first time
     * getInstance is called.
     */
    private static class SingletonHolder {
        private static KatAdHSAdapter instance = new KatAdHSAdapter();
    }

    public static KatAdHSAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private KatAdHSAdapter() {
    }


    /**
     * Adds the debug button row only when the SDK reports the test server. The view work is posted
     * to the UI thread because initAdSDK may be called from another thread.
     */
    private void addTestViewForAdRequest(Activity activity) {
        if (!HsAdSdk.isUseTestServer()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTestViewForDebug(activity);
            }
        });
    }


    /**
     * Passes false to isReady, while the eCPM pickers pass true. True if any of the three
     * interstitial managers reports ready.
     */
    private boolean isInterReady() {
        return HsInterstitialAdManager.getInstance().isReady(false)
                || OneHsInterstitialAdManager.getInstance().isReady(false)
                || TwoHsInterstitialAdManager.getInstance().isReady(false);
    }

    private boolean isRewardReady() {
        return HsRewardAdManager.getInstance().isReady(false)
                || OneHsRewardAdManager.getInstance().isReady(false)
                || TwoHsRewardAdManager.getInstance().isReady(false);
    }



    /**
     * Picks the interstitial manager to show by scanning the three in fixed order and keeping the
     * ready one with the strictly highest eCPM. Example: readiness true/false/true with eCPMs
     * 1.5/2.0/3.0 gives position 0 at 1.5, skips the second manager, then takes position 2 because
     * 3.0 > 1.5. On equal eCPMs the earlier manager wins.
     */
    private void showInterstitialByCompareEcpm(final String sceneId, final Activity activity, final RepInterstitialAdShowListener repInterstitialAdShowListener) {
        final boolean interReady = HsInterstitialAdManager.getInstance().isReady(true);
        final boolean oneInterReady = OneHsInterstitialAdManager.getInstance().isReady(true);
        final boolean twoInterReady = TwoHsInterstitialAdManager.getInstance().isReady(true);
        double reward1Ecpm = HsInterstitialAdManager.getInstance().getEcpm();
        double reward2Ecpm = OneHsInterstitialAdManager.getInstance().getEcpm();
        double reward3Ecpm = TwoHsInterstitialAdManager.getInstance().getEcpm();
        // The -1.0 sentinel means a ready One or Two manager is chosen only if its eCPM is above
        // -1.0, unless an earlier ready manager has already lowered the bar.
        double currentEcpm = -1.0;
        int showPosition = -1;
        int adWayNum = VSPUtils.getInstance().getAdwaynum();
        if (interReady) {
            showPosition = 0;
            currentEcpm = reward1Ecpm;
        }

        if (oneInterReady) {
            if (reward2Ecpm > currentEcpm) {
                showPosition = 1;
                currentEcpm = reward2Ecpm;
            }
        }

        if (twoInterReady) {
            if (reward3Ecpm > currentEcpm) {
                showPosition = 2;
                currentEcpm = reward3Ecpm;
            }
        }

        // When no manager qualified (position -1), the base manager is asked to show anyway and
        // handles the not-ready case itself.
        if (showPosition == 0) {
            HsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, repInterstitialAdShowListener, mInitListener);
        } else if(showPosition==1){
            OneHsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, repInterstitialAdShowListener, mInitListener);
        }else if(showPosition==2){
            TwoHsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, repInterstitialAdShowListener, mInitListener);
        }else{
            HsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, repInterstitialAdShowListener, mInitListener);
        }
    }

    /**
     * Same selection as the interstitial picker, applied to the three reward managers. For
     * example, if only the second is ready with eCPM 0.8, position 1 wins because 0.8 > -1.0.
     */
    private void showRewardByCompareEcpm(final String sceneId, final Activity activity, final SteRewardAdShowListener steRewardAdShowListener) {
        final boolean reward1Ready = HsRewardAdManager.getInstance().isReady(true);
        final boolean reward2Ready = OneHsRewardAdManager.getInstance().isReady(true);
        final boolean reward3Ready = TwoHsRewardAdManager.getInstance().isReady(true);
        double reward1Ecpm = HsRewardAdManager.getInstance().getEcpm();
        double reward2Ecpm = OneHsRewardAdManager.getInstance().getEcpm();
        double reward3Ecpm = TwoHsRewardAdManager.getInstance().getEcpm();
        double currentEcpm = -1.0;
        int showPosition = -1;
        int adWayNum = VSPUtils.getInstance().getAdwaynum();
        if (reward1Ready) {
            showPosition = 0;
            currentEcpm = reward1Ecpm;
        }

        if (reward2Ready) {
            if (reward2Ecpm > currentEcpm) {
                showPosition = 1;
                currentEcpm = reward2Ecpm;
            }
        }

        if (reward3Ready) {
            if (reward3Ecpm > currentEcpm) {
                showPosition = 2;
                currentEcpm = reward3Ecpm;
            }
        }

        // Position -1 (nothing qualified) falls through to the base reward manager, the same as
        // position 0.
        if (showPosition == 0) {
            HsRewardAdManager.getInstance().showWithSceneId(sceneId, activity, mAdConfig, steRewardAdShowListener, mInitListener);
        } else if(showPosition==1){
            OneHsRewardAdManager.getInstance().showWithSceneId(sceneId, activity, mAdConfig, steRewardAdShowListener, mInitListener);
        }else if(showPosition==2){
            TwoHsRewardAdManager.getInstance().showWithSceneId(sceneId, activity, mAdConfig, steRewardAdShowListener, mInitListener);
        }else{
            HsRewardAdManager.getInstance().showWithSceneId(sceneId, activity, mAdConfig, steRewardAdShowListener, mInitListener);
        }
    }

    /**
     * Builds a horizontal row with four buttons and lays it over the activity's content. The
     * request buttons each load two managers, and the show buttons go through the combined eCPM
     * pickers with scene id "testview" and no listener.
     */
    private void showTestViewForDebug(final Activity activity) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button interstitialRequest = new Button(activity);
        interstitialRequest.setText("请求插屏");
        Button interstitialShow = new Button(activity);
        interstitialShow.setText("展示");

        interstitialRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialLoad(activity, null);
                interstitialLoadone(activity,null);
            }
        });
        interstitialShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialShowWithSceneIDall("testview", activity, null);
            }
        });

        Button rewardRequest = new Button(activity);
        rewardRequest.setText("请求激励");
        Button rewardShow = new Button(activity);
        rewardShow.setText("展示");
        rewardRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rewardLoad(activity,null);
                // rewardLoadtwo loads OneHsRewardAdManager, so this button fills the base and One
                // reward managers but not Two.
                rewardLoadtwo(activity,null);
            }
        });
        rewardShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardShowWithSceneIdall("testview", activity, null);
            }
        });

        linearLayout.addView(interstitialRequest);
        linearLayout.addView(interstitialShow);
        linearLayout.addView(rewardRequest);
        linearLayout.addView(rewardShow);

        // Width and height are raw pixel values, not dp, so the row's on-screen size changes with
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(900, 150);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.topMargin = 10;
        params.leftMargin = 100;
        activity.addContentView(linearLayout, params);
    }


    /**
     * Emits "<adSource>_waterfall_start" (for example "hs_waterfall_start") with the unit id and
     * format. Any exception is swallowed so that a tracking failure never stops the banner show
     * that follows.
     */
    private void statsWaterFallStart(String adSource, String adUnitId, String adFormat) {
        try {
            JSONObject propertiesObject = new JSONObject();
            propertiesObject.put("adunitid", adUnitId);
            propertiesObject.put("adformat", adFormat);
            ZjHsTrackHelper.trackEvent(adSource + "_waterfall_start", propertiesObject);
        } catch (Exception exception) {
        }
    }


    /**
     * 隐藏Banner广告
     *
     * @param activity Activity，For Handle CallBack
     */
    @Override
    public void bannerHidden(final Activity activity) {
        // Posted to the UI thread with no config check, so it can be called before initAdSDK.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HSBannerAdAdapter.getInstance().hidden(activity);
            }
        });

    }

    /**
     * 显示Banner广告
     *
     * @param activity Activity，For Handle CallBack
     */
    @Override
    public void bannerShow(final Activity activity, final AlBannerAdListener alBannerAdListener) {
        // Only the config and the banner unit id are checked. The waterfall-start event is
        // recorded before the show is posted, so it is logged even if the banner later fails.
        if (mAdConfig == null) {
            return;
        }
        String adUnitId = mAdConfig.banner.adUnitId;
        if (adUnitId == null) {
            return;
        }
        statsWaterFallStart("hs", adUnitId, AdFormat.BANNER.getName());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HSBannerAdAdapter.getInstance().show(activity, mAdConfig, alBannerAdListener, mInitListener);
            }
        });
    }

    /**
     * Destroys all three interstitial managers together. The reward side is handled separately by
     * destroyReward.
     */
    public void destroyInterstitial() {
        HsInterstitialAdManager.getInstance().destroy();
        OneHsInterstitialAdManager.getInstance().destroy();
        TwoHsInterstitialAdManager.getInstance().destroy();
    }

    public void destroyReward() {
        HsRewardAdManager.getInstance().destroy();
        OneHsRewardAdManager.getInstance().destroy();
        TwoHsRewardAdManager.getInstance().destroy();
    }


    /**
     * 设置Banner广告是否显示
     *
     * @param visibility 参数描述
     */
    public void setBannerVisibility(int visibility) {
        // Delegates straight to the banner adapter and does not check whether init has run.
        HSBannerAdAdapter.getInstance().setVisibility(visibility);
    }


    /**
     * 设置Banner广告刷新频率
     *
     * @param refreshSeconds 单位秒
     */
    public void setRefreshSeconds(int refreshSeconds) {
        // Value is in seconds, as the doc states, and is forwarded unchanged to the banner
        // adapter.
        HSBannerAdAdapter.getInstance().setRefreshSeconds(refreshSeconds);
    }

    /**
     * 获取Banner广告是否显示
     */
    public int getBannerVisibility() {
        return HSBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * 开始Banner广告刷新
     * @param activity Activity，For Handle CallBack
     */
    public void startBannerAutoFresh(final Activity activity) {
        HSBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    /**
     * 停止Banner广告刷新
     * @param activity Activity，For Handle CallBack
     */
    public void stopBannerAutoFresh(final Activity activity) {
        HSBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    /**
     * 设置Banner广告显示位置
     * @param location banner显示位置，枚举值
     * @param space banner距离边界的间距
     */
    public void setBannerLocation(WAdConfig.Banner.Location location, int space) {
        // Assumes initAdSDK has already set mAdConfig, because unlike the other entry points it
        // writes without a null check.
        mAdConfig.banner.location = location;
        mAdConfig.banner.space = space;
    }


    @Override
    public void mrecsHidden(final Activity activity) {

    }

    @Override
    public void mrecsShow(final Activity activity, final LiMrecAdListener liMrecAdListener) {

    }

    /**
     * 初始化HS广告SDK
     *
     * @param activity   Activity，For Handle CallBack
     * @param initConfig 初始化所需参数
     * @param initListener
     */
    @Override
    public void initAdSDK(final Activity activity, final WAdConfig initConfig, final StrAdInitStatusListener initListener) {

        // The config and listener are stored before the SDK call, so they remain set even when
        // init throws.
        mAdConfig = initConfig;
        mInitListener = initListener;

        try {
            // The SSId comes from the tracking client's distinct id, and SDK stats are routed
            // through ZjHsTrackHelper.trackEvent.
            HsAdSetting hsAdSetting = new HsAdSetting.Builder()
                    .setSSId(GlDataManager.thinking.distinctId())
                    .setStatsInjection(ZjHsTrackHelper::trackEvent)
                    .build();
            HsAdSdk.init(activity.getApplicationContext(), hsAdSetting);

            // Registers this activity as current only when the lifecycle helper has no running top
            // activity yet. An activity already recorded there is never replaced.
            if (CommonActivityLifecycle.getInstance().getRunningTopActivity() == null) {
                CommonActivityLifecycle.getInstance().setCurrentActivity(activity);
            }

            // The listener hears about success before the init event is tracked, the remote config
            // is fetched and the test view is added.
            if (mInitListener != null) {
                mInitListener.adSDKInitResult(true, EmmInitInfoUtils.getISOCountry());
            }
            initStates(true,activity);
            HsConfigHelper.getConfig(activity.getApplication());
            addTestViewForAdRequest(activity);
        } catch (Exception exception) {
            if (mInitListener != null) {
                mInitListener.adSDKInitResult(false, EmmInitInfoUtils.getISOCountry());
            }
            initStates(false,activity);
        }
    }

    /**
     * Tracks "s_moudle_ad_init". On success it adds the banner, interstitial and reward unit ids
     * that are non-null; on failure it records only the result and source fields. A JSONException
     * on the success path still sends the partly filled object, while on the failure path it skips
     * sending.
     */
    public void initStates(Boolean isAllInit,Activity activity){
        if(isAllInit){
            JSONObject propertiesObject = new JSONObject();
            try {
                propertiesObject.put("s_moudle_version", "1.0.3.5");
                propertiesObject.put("s_moudle_result","true");
                propertiesObject.put("s_moudle_platform","hs");
                propertiesObject.put("s_from", VSPUtils.getInstance().getsFrom());
                if(mAdConfig!=null){
                    String bannerAdUnitId=mAdConfig.banner.adUnitId;
                    if(bannerAdUnitId!=null){
                        propertiesObject.put("s_moudle_adunit_banner",bannerAdUnitId);
                    }
                    String interstitialAdUnitId=mAdConfig.interstitial.hs.adUnitId;
                    if(interstitialAdUnitId!=null){
                        propertiesObject.put("s_moudle_adunit_insert",interstitialAdUnitId);
                    }
                    String  rewardAdUnitId=mAdConfig.reward.hs.adUnitId;
                    if(rewardAdUnitId!=null){
                        propertiesObject.put("s_moudle_adunit_reward",rewardAdUnitId);
                    }
                }
            }catch (JSONException ignored) {}
            GlDataManager.thinking.eventTracking("s_moudle_ad_init",propertiesObject);
        }else{
            JSONObject propertiesObject = new JSONObject();
            try {
                propertiesObject.put("s_moudle_version", "1.0.3.5");
                propertiesObject.put("s_moudle_result","false");
                propertiesObject.put("s_moudle_platform","hs");
                propertiesObject.put("s_from",VSPUtils.getInstance().getsFrom());
                GlDataManager.thinking.eventTracking("s_moudle_ad_init",propertiesObject);
            } catch (JSONException ignored) {}
        }
    }


    /**
     * 加载插屏广告
     *
     * @param activity Activity，For Handle CallBack
     * @param listener 外部广告加载监听类
     */
    @Override
    public void interstitialLoad(final Activity activity, final PluInterstitialAdLoadListener listener) {
        // All three interstitial load methods gate on the shared hs interstitial unit id and
        // differ only in which manager they call.
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        HsInterstitialAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialLoadone(final Activity activity, final PluInterstitialAdLoadListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        OneHsInterstitialAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialLoadtwo(final Activity activity, final PluInterstitialAdLoadListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        TwoHsInterstitialAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }


    /**
     * 外部传入activity展示插屏广告
     *
     * @param activity  Activity，For Handle CallBack
     * @param listener  外部广告展示监听类
     */
    @Override
    public void interstitialShow(final Activity activity, final RepInterstitialAdShowListener listener) {
        // Posted to the UI thread because the managers display the ad there. It does not re-arm
        // the interstitial fallback flag.
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HsInterstitialAdManager.getInstance().show(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void interstitialShowWithSceneID(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void interstitialShowWithSceneIDone(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneHsInterstitialAdManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, listener, mInitListener);
            }
        });
    }
    @Override
    public void interstitialShowWithSceneIDtwo(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
    }
    @Override
    public void interstitialShowWithSceneIDall(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        // Combined show: after the same gating, it re-arms the flag and picks by eCPM on the UI
        // thread.
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.interstitial.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting to true before picking lets a failure of this show allow exactly one
                // fallback through canShowOtherInterReadyAd.
                firstShowInterForFailImpression.compareAndSet(false, true);
                showInterstitialByCompareEcpm(sceneId, activity, listener);
            }
        });
    }

    /**
     * 加载激励广告
     *
     * @param activity Activity，For Handle CallBack
     * @param listener 外部广告加载监听类
     */
    @Override
    public void rewardLoad(final Activity activity, final EpiRewardAdLoadListener listener) {
        // Reward loads gate on the hs reward unit id. Despite its name, rewardLoadtwo fills the
        // One manager and rewardLoadThree fills the Two manager.
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        HsRewardAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }
    @Override
    public void rewardLoadtwo(final Activity activity, final EpiRewardAdLoadListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        OneHsRewardAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void rewardLoadThree(final Activity activity, final EpiRewardAdLoadListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        TwoHsRewardAdManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }




    /**
     * 展示激励广告
     *
     * @param activity Activity，For Handle CallBack
     * @param listener 外部广告展示监听类
     */
    @Override
    public void rewardShow(final Activity activity, final SteRewardAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reward retry flag is re-armed here and on the combined reward show path.
                // Other reward show paths do not touch it.
                firstShowRewardForFailImpression.compareAndSet(false, true);
                HsRewardAdManager.getInstance().show(activity, mAdConfig, listener, mInitListener);
            }
        });
    }
    /**
     * Shows only from the base reward manager and leaves the fallback flag as it is.
     */
    @Override
    public void rewardShowWithSceneId(final String sceneId, final Activity activity, final SteRewardAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HsRewardAdManager.getInstance().showWithSceneId(sceneId, activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void rewardShowWithSceneIdall(final String sceneId, final Activity activity, final SteRewardAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if (mAdConfig.reward.hs.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstShowRewardForFailImpression.compareAndSet(false, true);
                showRewardByCompareEcpm(sceneId, activity, listener);
            }
        });
    }

    /**
     * 判断广告是否可显示
     *
     * @param adType 参数描述 "reward" or "inter"
     * @return true: 可以显示广告 false:不可显示广告
     */
    @Override
    public boolean getReadyByAdType(String adType) {
        // Keys are "reward" and "inter". Any other value, including null, returns false. The
        // ...two and ...one variants below ask the Two and One managers in the same way.
        if ("reward".equals(adType)) {
            return HsRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return HsInterstitialAdManager.getInstance().isReady();
        }

        return false;
    }

    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        if ("reward".equals(adType)) {
            return TwoHsRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return TwoHsInterstitialAdManager.getInstance().isReady();
        }

        return false;
    }

    @Override
    public boolean getReadyByAdTypeone(String adType) {
        if ("reward".equals(adType)) {
            return OneHsRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return OneHsInterstitialAdManager.getInstance().isReady();
        }

        return false;
    }

    /**
     * 判断任一广告位的广告是否可显示
     *
     * @param adType 参数描述 "s_ad_type_rewarded" or "s_ad_type_insert"
     * @return true: 可以显示广告 false:不可显示广告
     */
    public boolean getReadyAllByAdType(String adType){
        // Uses different keys from getReadyByAdType ("s_ad_type_rewarded" and "s_ad_type_insert").
        // It is true when any of the three managers of that type is ready.
        if ("s_ad_type_rewarded".equals(adType)) {
            return isRewardReady();
        } else if ("s_ad_type_insert".equals(adType)) {
            return isInterReady();
        }
        return false;
    }


    /**
     * 重新设置插屏广告adunitid
     */
    public void reSetInterAdID(String unitId) {
        // Does nothing before init. Setting the id to null makes every later interstitial load and
        // show return early, because each one checks it.
        if (mAdConfig != null) {
            mAdConfig.interstitial.hs.adUnitId = unitId;
            mAdConfig.interstitial.hs.isInterReset = true;
        }
    }


    /**
     * 重新设置激励广告adunitid
     */
    public void reSetRewardAdID(String unitId) {

        // Same as the interstitial reset, but for the reward unit id and its reset flag.
        if (mAdConfig != null) {
            mAdConfig.reward.hs.adUnitId = unitId;
            mAdConfig.reward.hs.isRewardReset = true;
        }
    }

    /**
     * 插屏广告曝光失败时是否可展示其他已加载的广告
     *
     * @return true: 可展示其他已加载的广告 false:不可显示广告
     */
    public boolean canShowOtherInterReadyAd(String sceneId, long eventTime) {
        // Conditions are evaluated left to right and stop at the first false. The flag is consumed
        // only after the test-group and any-ready checks pass. If CommonHelper then rejects the
        // scene, the flag stays consumed until a combined show re-arms it.
        if (ConfigSpUtil.isInterHsShowWhenFailTestGroup()
                && getInstance().getReadyAllByAdType("s_ad_type_insert") &&
                firstShowInterForFailImpression.compareAndSet(true, false)
                && CommonHelper.canShowOtherReadyAdByCondition(sceneId, eventTime)
        ) {

            return true;
        }
        return false;
    }

    /**
     * 激励广告曝光失败时是否可展示其他已加载的广告
     *
     * @return true: 可展示其他已加载的广告 false:不可显示广告
     */
    public boolean canShowOtherRewardReadyAd(String sceneId, long eventTime) {

        // Same chain as the interstitial check, using the reward test group, the reward readiness
        // key and the reward flag.
        if (ConfigSpUtil.isRewardHsShowWhenFailTestGroup()
                && getInstance().getReadyAllByAdType("s_ad_type_rewarded") &&
                firstShowRewardForFailImpression.compareAndSet(true, false)
                && CommonHelper.canShowOtherReadyAdByCondition(sceneId, eventTime)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Runs the eCPM picker on the calling thread, without posting to the UI thread or rechecking
     * the flag, then records the show-again stat with the failed unit id and error.
     */
    public void showOtherInterReadyAd(String sceneId, Activity activity, RepInterstitialAdShowListener listener, String adUnitId,
            long eventTime, String errorMessage) {
        showInterstitialByCompareEcpm(sceneId, activity, listener);
        HSStatsEventHelper.statsAdShowAgainWhenFailEvent("s_ad_type_insert", sceneId, errorMessage, adUnitId, eventTime);
    }

    /**
     * Reward counterpart: it picks by eCPM directly and then tracks the show-again event under
     * "s_ad_type_rewarded".
     */
    public void showOtherRewardReadyAd(String sceneId, Activity activity, SteRewardAdShowListener listener, String adUnitId,
            long eventTime, String errorMessage) {
        showRewardByCompareEcpm(sceneId, activity, listener);
        HSStatsEventHelper.statsAdShowAgainWhenFailEvent("s_ad_type_rewarded", sceneId, errorMessage, adUnitId, eventTime);
    }

    @Override
    public void cutthadRevenue(AdEcpmInfo adEcpmInfo, JSONObject jsonObject){

    }
    /**
     * Always reports false, so no destroy-and-reload of the current interstitial happens through
     * this adapter.
     */
    @Override
    public boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo adEcpmInfo){
        return false;
    }
    @Override
    public boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo adEcpmInfo){
        return false;
    }
    /**
     * Both max-eCPM getters return null, so callers must handle a missing eCPM info object.
     */
    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo(){
        return null;
    }
    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo(){
        return null;
    }

    public void bxplan10(String sceneId, Activity activity, RepInterstitialAdShowListener listener){

    }
}
