package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import android.text.TextUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.BusinessSdkAlmaxHelper;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.ThreeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * Singleton adapter that routes reward, interstitial and banner calls to the manager singletons
 * for each ad slot. The reward entry points return quietly when the config or the reward ad unit
 * id is missing, and report a funnel event that marks where they stopped.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * Shared ad config that the reward managers receive. setBannerLocation edits it in place, so
     * every holder of this object sees those changes.
     */
    private WAdConfig mAdConfig;
    /**
     * Passed along to each manager load or show call, together with the config.
     */
    private StrAdInitStatusListener mInitListener;


    /**
     * Holder idiom: the instance is created only when InstanceHolder is first initialized. The JVM
     * runs that static initialization once, even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final KatAdALMaxAdapter instance = new KatAdALMaxAdapter();
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private KatAdALMaxAdapter() {
    }

    private void reportInterAndRewardPrice() {
    }

    /**
     * Returns true for every abTest value, including null.
     */
    public boolean isComparePricesReward(String abTest) {
        return true;
    }

    /**
     * Returns true for every abTest value, including null.
     */
    public boolean isComparePricesInter(String abTest) {
        return true;
    }

    /**
     * Forwards both bounds to the interstitial manager singleton unchanged. No check is made here
     * that high is at least low.
     */
    public void setInterstitialOrnPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("orn setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    public void setInterstitialTwoPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("two setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    public void setInterstitialOneOrnPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OneOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("oneorn setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Loads through OnePaRewardAdMaxManager. Funnel events mark each stage: "_3" on entry,
     * "_3_return" when there is no config, "_3_return_2" when there is no reward ad unit id, and
     * "_4" just before loading.
     */
    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener mEpiRewardAdLoadListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3").report();
        }

        // This check must come before the reward.max.adUnitId chain below, which would throw on a
        // null config.
        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3_return").report();
            }

            return;
        }
        // Only null stops the load here. An empty ad unit id still passes on to the manager.
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3_return_2").report();
            }

            return;
        }

        // Reported only after both guards pass, so "_4" counts the loads actually handed to the
        // manager.
        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_4").report();
        }

        OnePaRewardAdMaxManager.getInstance().load(activity, mAdConfig, mEpiRewardAdLoadListener, mInitListener);

    }

    /**
     * The guards run on the calling thread. The show itself runs on the UI thread, through the
     * Activity's runOnUiThread. That call runs the Runnable immediately when already on the UI
     * thread and posts it otherwise.
     */
    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3").report();
        }

        // Must precede the dereference of mAdConfig.reward below.
        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3_return_2").report();
            }

            return;
        }
        // The "_4" event is reported inside the Runnable, so it records the moment the show is
        // handed to the manager, not the moment it was requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(FunnelReportAction.isAllowReport()){
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_4").report();
                }

                PaRewardAdMaxManager.getInstance().show(activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
            }
        });
    }

    /**
     * Same guards and funnel stages as rewardShow, with "scene_id" event keys. The sceneID is
     * passed through to showWithSceneID as given.
     */
    @Override
    public void rewardShowWithSceneId(String sceneID, Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3").report();
        }

        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3_return_2").report();
            }

            return;
        }
        // The Runnable captures sceneID, activity and the listener. It reads mAdConfig and
        // mInitListener when it runs, not when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(FunnelReportAction.isAllowReport()){
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_4").report();
                }

                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneID,activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
            }
        });
    }

    /**
     * Each reward manager keeps its own corridor, so this setter only affects
     * OnePaRewardAdMaxManager, and the next two only affect their own managers.
     */
    public void setRewardOnePaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OnePaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("onepa setRewardOnePaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    public void setRewardPaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        PaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("pa setRewardPaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    public void setRewardTwoPaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        TwoPaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("two pa setRewardPaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Each banner variant has three matching methods: a plain one for DeBannerAdAdapter,
     * "ByMultiBanner" for ThreeBannerAdAdapter and "ByBidding" for BiddingDeBannerAdAdapter. A
     * call only reaches that one adapter.
     */
    public void startBannerAutoFresh(Activity activity) {
        DeBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    //multi banner
    public void startBannerAutoFreshByMultiBanner(Activity activity) {
        ThreeBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    public void startBannerAutoFreshByBidding(Activity activity) {
        BiddingDeBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    /**
     * The value goes to DeBannerAdAdapter unchanged. No range check on sec is done here.
     */
    public void setRefreshSeconds(int sec) {
        DeBannerAdAdapter.getInstance().setRefreshSeconds(sec);
    }

    //multi banner
    public void setRefreshSecondsByMultiBanner(int sec) {
        ThreeBannerAdAdapter.getInstance().setRefreshSeconds(sec);
    }

    public void setRefreshSecondsByBidding(int sec) {
        BiddingDeBannerAdAdapter.getInstance().setRefreshSeconds(sec);
    }

    public void stopBannerAutoFresh(Activity activity) {
        DeBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    //multi banner
    public void stopBannerAutoFreshByMultiBanner(Activity activity) {
        ThreeBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    public void stopBannerAutoFreshByBidding(Activity activity) {
        BiddingDeBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    /**
     * Writes straight into the shared config, so mAdConfig has to be set before this is called.
     */
    public void setBannerLocation(WAdConfig.Banner.Location location, int space) {
        mAdConfig.banner.location = location;
        mAdConfig.banner.space = space;
    }

    public void setBannerVisibility(int visibility) {
        DeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    //multi banner
    public void setBannerVisibilityByMultiBanner(int visibility) {
        ThreeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    public void setBannerVisibilityByBidding(int visibility) {
        BiddingDeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    /**
     * Applied only when unitId matches the unit the DeBannerAdAdapter instance currently holds.
     * Any other id, null or empty, is ignored without an error.
     */
    public void setDeBannerPriceCorridors(String unitId, double highPriceCorridor, double lowPriceCorridor) {
        StringBuilder sb = new StringBuilder();
        sb.append("currentUnitId:");
        sb.append(unitId);

        // TextUtils.isEmpty accepts null, so a null unitId falls through here instead of reaching
        // equals.
        if (!TextUtils.isEmpty(unitId) && unitId.equals(DeBannerAdAdapter.getInstance().mAdUnitId)) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("setDeBannerPriceCorridors high price =");
            sb1.append(highPriceCorridor);
            sb1.append("  low price = ");
            sb1.append(lowPriceCorridor);
            DeBannerAdAdapter.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        }
    }

    /**
     * Same guards and funnel stages as the other show methods, with "show_all" keys. It adds a
     * choice, made on the UI thread, between a two-pa comparison show, a plain comparison show,
     * and a direct PaRewardAdMaxManager show.
     */
    @Override
    public void rewardShowWithSceneIdall(String sceneID, Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3").report();
        }

        if (mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3_return_2").report();
            }

            return;
        }
        // The group is read inside the Runnable, so the value current when the Runnable runs
        // decides the path, not the value at call time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A group that matches no listed entry, including a null value if getAbTest can
                // return one, takes the plain comparison path.
                String abTest = VSPUtils.getInstance().getAbTest();
                // Runs before any show path is chosen, so every path starts from a reset
                // impression tag for this group and scene.
                Business5309Helper.resetRewardImpressionTag(abTest, sceneID);

                //判断是否开启价格赛马
                if (isComparePricesReward(abTest)) {
                    // groups listed here continue with the two-pa comparison; all others use the plain comparison
                    if (StringUtils.equals("bx5302useu", abTest)
                            || StringUtils.equals("bx5302other", abTest)
                            || StringUtils.equals("bx5304useu", abTest)
                            || StringUtils.equals("bx5304other", abTest)
                            || StringUtils.equals("bx5310other", abTest)
                            || StringUtils.equals("bx5311other", abTest)
                            || StringUtils.equals("bx5406other", abTest)
                            || StringUtils.equals("bx5407other", abTest)
                            || StringUtils.equals("bx5305useu", abTest)
                            || StringUtils.equals("bx5305other", abTest)
                            || StringUtils.equals("bx5523", abTest)
                            || StringUtils.equals("bx5524", abTest)
                            || StringUtils.equals("bx5422useu", abTest)
                            || StringUtils.equals("bx5422other", abTest)
                            || StringUtils.equals("bx5423useu", abTest)
                            || StringUtils.equals("bx5423other", abTest)
                            || StringUtils.equals("bx5308useu", abTest)
                            || StringUtils.equals("bx5308other", abTest)
                            || StringUtils.equals("bx5312other", abTest)
                            || StringUtils.equals("bx5313other", abTest)
                            || StringUtils.equals("bx5314other", abTest)
                            || StringUtils.equals("bx5306useu", abTest)
                            || StringUtils.equals("bx5306other", abTest)
                            || StringUtils.equals("bx5312other", abTest)
                            || StringUtils.equals("bx5313other", abTest)
                            || StringUtils.equals("bx5315useu", abTest)
                            || StringUtils.equals("bx5315other", abTest)
                            || StringUtils.equals(abTest, "bx5401")
                            || StringUtils.equals(abTest, "bx5505")
                            || StringUtils.equals(abTest, "bx5408")
                            || StringUtils.equals(abTest, "bx5402")
                            || (StringUtils.equals(abTest, "bx5424") && !VSPUtils.isOneCaseParallelLoadTwo)
                            || StringUtils.equals(abTest, "bx5403")
                            || StringUtils.equals(abTest, "bx5405")
                            || (StringUtils.equals(abTest, "bx5425") && !VSPUtils.isOneCaseParallelLoadTwo)
                            || StringUtils.equals(abTest, "bx5426")
                            || StringUtils.equals(abTest, "bx5503")
                            || StringUtils.equals(abTest, "bx5504")
                            || StringUtils.equals(abTest, "bx5501jkc")
                            || StringUtils.equals(abTest, "bx5501other")
                            || StringUtils.equals(abTest, "bx5401_5502")
                            || StringUtils.equals(abTest, "bx5401_5525")
                            || StringUtils.equals(abTest, "bx5502jkc")
                            || StringUtils.equals(abTest, "bx5525jkc")
                            || StringUtils.equals(abTest, "bx5502other")
                            || StringUtils.equals(abTest, "bx5525other")
                            || StringUtils.equals(abTest, "bx5506useu")
                            || StringUtils.equals(abTest, "bx5506jkc")
                            || StringUtils.equals(abTest, "bx5506other")
                            || StringUtils.equals(abTest, "bx5508")
                            || StringUtils.equals(abTest, "bx5522useu")
                            || StringUtils.equals(abTest, "bx5522jkc")
                            || StringUtils.equals(abTest, "bx5522other")
                            || StringUtils.equals(abTest, "bx5529")
                            || StringUtils.equals(abTest, "bx5526")
                            || StringUtils.equals(abTest, "bx5527")
                            || StringUtils.equals(abTest, "bx5528")
                            || StringUtils.equals(abTest, "bx5701us")
                            || StringUtils.equals(abTest, "bx5701eu")
                            || StringUtils.equals(abTest, "bx5701jkc")
                            || StringUtils.equals(abTest, "bx5701other")
                            || StringUtils.equals(abTest, "bx5602us")
                            || StringUtils.equals(abTest, "bx5602eu")
                            || StringUtils.equals(abTest, "bx5602jkc")
                            || StringUtils.equals(abTest, "bx5602other")
                            || StringUtils.equals(abTest, "bx5603us")
                            || StringUtils.equals(abTest, "bx5603eu")
                            || StringUtils.equals(abTest, "bx5603jkc")
                            || StringUtils.equals(abTest, "bx5603other")
                            || StringUtils.equals(abTest, "bx5604us")
                            || StringUtils.equals(abTest, "bx5604eu")
                            || StringUtils.equals(abTest, "bx5604jkc")
                            || StringUtils.equals(abTest, "bx5604other")
                            || StringUtils.equals(abTest, "bx5903t3f4")
                            || StringUtils.equals(abTest, "bx5622us")
                            || StringUtils.equals(abTest, "bx5622eu")
                            || StringUtils.equals(abTest, "bx5622jkc")
                            || StringUtils.equals(abTest, "bx5622other")
                            || StringUtils.equals(abTest, "bx5623us")
                            || StringUtils.equals(abTest, "bx5623eu")
                            || StringUtils.equals(abTest, "bx5623jkc")
                            || StringUtils.equals(abTest, "bx5623other")
                            || StringUtils.equals(abTest, "bx6001other")
                            || StringUtils.equals(abTest, "bx6002uejkc")
                            || StringUtils.equals(abTest, "bx6003uejkc")
                            || StringUtils.equals(abTest, "bx6002other")
                            || StringUtils.equals(abTest, "bx6003other")
                            || StringUtils.equals(abTest, "bx6010us")
                            || StringUtils.equals(abTest, "bx6010eu")
                            || StringUtils.equals(abTest, "bx6010jkc")
                            || StringUtils.equals(abTest, "bx6010other")
                            || StringUtils.equals(abTest, "bx6005us")
                            || StringUtils.equals(abTest, "bx6005eu")
                            || StringUtils.equals(abTest, "bx6005jkc")
                            || StringUtils.equals(abTest, "bx6005other")
                            || StringUtils.equals(abTest, "bx6008us")
                            || StringUtils.equals(abTest, "bx6008eu")
                            || StringUtils.equals(abTest, "bx6008jkc")
                            || StringUtils.equals(abTest, "bx6008other")
                            || StringUtils.equals(abTest, "bx6004us")
                            || StringUtils.equals(abTest, "bx6004eu")
                            || StringUtils.equals(abTest, "bx6004jkc")
                            || StringUtils.equals(abTest, "bx6004other")
                            || StringUtils.equals(abTest, "bx6006")
                            || StringUtils.equals(abTest, "bx6006other")
                            || StringUtils.equals(abTest, "bx6007")
                            || StringUtils.equals(abTest, "bx6007other")
                            || StringUtils.equals(abTest, "bx6009net")
                            || StringUtils.equals(abTest, "bx6024us")
                            || StringUtils.equals(abTest, "bx6024eu")
                            || StringUtils.equals(abTest, "bx6024jkc")
                            || StringUtils.equals(abTest, "bx6024other")
                            || StringUtils.equals(abTest, "bx6025")
                            || StringUtils.equals(abTest, "bx6026")
                            || StringUtils.equals(abTest, "bx6027us")
                            || StringUtils.equals(abTest, "bx6027eu")
                            || StringUtils.equals(abTest, "bx6027jkc")
                            || StringUtils.equals(abTest, "bx6027other")
                            || StringUtils.equals(abTest, "bx6101us")
                            || StringUtils.equals(abTest, "bx6101other")
                            || StringUtils.equals(abTest, "bx6306ru")
                            || StringUtils.equals(abTest, "bx6101jkc")
                            || StringUtils.equals(abTest, "bx6102us")
                            || StringUtils.equals(abTest, "bx6102other")
                            || StringUtils.equals(abTest, "bx6128other")
                            || StringUtils.equals(abTest, "bx6132us")
                            || StringUtils.equals(abTest, "bx6132eu")
                            || StringUtils.equals(abTest, "bx6132jkc")
                            || StringUtils.equals(abTest, "bx6132other")
                            || StringUtils.equals(abTest, "bx5933t3f4")
                            || StringUtils.equals(abTest, "bx5935t3f4")
                            || StringUtils.equals(abTest, "bx5936t3f4")
                            || StringUtils.equals(abTest, "bx5937t3f4")
                            || StringUtils.equals(abTest, "bx5951t3f3")
                            || StringUtils.equals(abTest, "bx5951br")
                            || StringUtils.equals(abTest, "bx6206us")
                            || StringUtils.equals(abTest, "bx6206other")
                            || StringUtils.equals(abTest, "bx6221eu")
                            || StringUtils.equals(abTest, "bx6221jkc")
                            || StringUtils.equals(abTest, "bx6401jkc")
                            || StringUtils.equals(abTest, "bx6221lowecpm")
                            || StringUtils.equals(abTest, "bx6204lowecpm")
                            || StringUtils.equals(abTest, "bx6205lowecpm")
                            || StringUtils.equals(abTest, "bx6223us")
                            || StringUtils.equals(abTest, "bx9965us")
                            || StringUtils.equals(abTest, "bx9963us")
                            || StringUtils.equals(abTest, "bx6223eji")
                            || StringUtils.equals(abTest, "bx6223other")
                            || StringUtils.equals(abTest, "bx5952t3f3")
                            || StringUtils.equals(abTest, "bx5952br")
                            || StringUtils.equals(abTest, "bx5953in")
                            || StringUtils.equals(abTest, "bx5953mx")
                            || StringUtils.equals(abTest, "bx5953id")
                            || StringUtils.equals(abTest, "bx5953br")
                            || StringUtils.equals(abTest, "bx5956t3f4")
                            || StringUtils.equals(abTest, "bx6405")
                            || StringUtils.equals(abTest, "bx6505")
                            || StringUtils.equals(abTest, "bx5957t3f4")
                            || StringUtils.equals(abTest, "bx6406")
                            || StringUtils.equals(abTest, "bx5961in")
                            || StringUtils.equals(abTest, "bx5961id")
                            || StringUtils.equals(abTest, "bx5961br")
                            || StringUtils.equals(abTest, "bx6306phmxbr")
                            || StringUtils.equals(abTest, "bx5732us")
                            || StringUtils.equals(abTest, "bx5732eu")
                            || StringUtils.equals(abTest, "bx5732jkc")
                            || StringUtils.equals(abTest, "bx5732lowecpm")
                            || StringUtils.equals(abTest, "bx5732other")
                            || StringUtils.equals(abTest, "bx6402us")
                            || StringUtils.equals(abTest, "bx6402jkc")
                            || StringUtils.equals(abTest, "bx6402t8fh")
                            || StringUtils.equals(abTest, "bx6402other")
                            || StringUtils.equals(abTest, "bx6425")
                            || StringUtils.equals(abTest, "bx6507")
                            || StringUtils.equals(abTest, "bx6502")
                            || StringUtils.equals(abTest, "bx6503")) {
                        //综合价格赛马
                        comparePricesShowRewardByContinueTwoPa(sceneID, activity, mSteRewardAdShowListener);
                    } else {
                        //传统模式 瀑布流
                        comparePricesShowReward(sceneID, activity, mSteRewardAdShowListener);
                    }
                } else {
                    // Reached only when isComparePricesReward is false for the group. This path
                    // skips the comparison helpers and calls the Pa manager directly with the
                    // scene id.
                    PaRewardAdMaxManager.getInstance().showWithSceneID(sceneID, activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
                }
            }
        });
    }

    /**
     * Delegates to BusinessSdkAlmaxHelper and returns its result unchanged.
     */
    @Override
    public boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo adEcpmInfo) {
        return BusinessSdkAlmaxHelper.rewardVideoDestoryAd(adEcpmInfo);
    }

}
