package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.BusinessSdkAlmaxHelper;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigModelSdk;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * Routes interstitial loads and shows to three managers (Orn, One, Two) that share the one
 * mAdConfig and mInitListener. Every load and show entry point returns early when the config or
 * its interstitial ad unit id is missing.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {
    private static final String TAG;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;
    /**
     * Written only by the bidding branch of interstitialShowWithSceneIDall. Each pass sets all
     * three, reading the eCPM of every ready manager and putting 0.0 for the others. The other
     * show paths leave the values from the last bidding pass in place.
     */
    public double eCpmOne = 0.0D;
    public double eCpmOrn = 0.0D;
    public double eCpmTwo = 0.0D;

    /**
     * Picks which interstitial manager to show from the A/B test value and the managers' ready
     * state. The config checks run on the caller's thread; the choice and the show run on the UI
     * thread.
     */
    @Override
    public void interstitialShowWithSceneIDall(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3").report();
        }
        // Both guards assume mAdConfig.interstitial and its max entry are non-null once a config
        // is set; only the ad unit id itself is null-checked.
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3_return_2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_4").report();
        }
        // The ready state and eCPMs are read inside the posted task. A manager can become ready or
        // stop being ready between the call and the moment this runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_5").report();
                }
                String abTest = VSPUtils.getInstance().getAbTest();
                new StringBuilder().append("bx0918list abtest ：").append(abTest);
                // The minimum price and the impression tag are set before any show call, so the
                // chosen manager sees them.
                KatAdALMaxAdapter.setInterstitialMinPrice(abTest);
                Business5309Helper.resetInterImpressionTag(abTest, sceneId);
                // Branch order sets the priority. Any of the four bidding conditions wins over the
                // first-high rule, which wins over the compare-prices rule. With none of them,
                // only the Orn manager is used.
                if (KatAdALMaxAdapter.this.isThreeInterComparePrice(abTest) || KatAdALMaxAdapter.isLoadBidder(abTest) || KatAdALMaxAdapter.this.isFirstBidLoadMoreTwoInter(abTest) || DynamicConfigModelSdk.isLoadBidder()) {
                    // Show whichever ready interstitial has the highest eCPM
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OneOrnInterstitialAdMaxManager.getInstance().isReady()
                            && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        // The tests are "greater or equal", so ties go to Two first, then One,
                        // then Orn. For example, Two = 1.5, One = 2.0 and Orn = 2.0: Two fails
                        // against 2.0, and One passes because 2.0 equals max(1.5, 2.0), so One is
                        // shown.
                        if (KatAdALMaxAdapter.this.eCpmTwo > Math.max(KatAdALMaxAdapter.this.eCpmOrn, KatAdALMaxAdapter.this.eCpmOne) ||
                                KatAdALMaxAdapter.this.eCpmTwo == Math.max(KatAdALMaxAdapter.this.eCpmOrn, KatAdALMaxAdapter.this.eCpmOne)) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else if (KatAdALMaxAdapter.this.eCpmOne > Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOrn) ||
                                KatAdALMaxAdapter.this.eCpmOne == Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOrn)) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else if (KatAdALMaxAdapter.this.eCpmOrn > Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOne) || KatAdALMaxAdapter.this.eCpmOrn == Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOne)) {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        // Managers that are not ready are stored as 0.0, so the fields describe
                        // only the candidates of this pass.
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        // Strict comparison: on equal eCPM the Two manager is shown.
                        if (KatAdALMaxAdapter.this.eCpmOne > KatAdALMaxAdapter.this.eCpmTwo) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (OneOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        // Strict comparison: on equal eCPM the Orn manager is shown.
                        if (KatAdALMaxAdapter.this.eCpmOne > KatAdALMaxAdapter.this.eCpmOrn) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        // Strict comparison: on equal eCPM the Orn manager is shown.
                        if (KatAdALMaxAdapter.this.eCpmTwo > KatAdALMaxAdapter.this.eCpmOrn) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else {
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    }
                    new StringBuilder().append("eCPM_One =").append(KatAdALMaxAdapter.this.eCpmOne).append("  eCPM_Orn = ").append(KatAdALMaxAdapter.this.eCpmOrn).append(" eCPM_Two = ").append(KatAdALMaxAdapter.this.eCpmTwo);
                } else if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abTest)) {
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else {
                        OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    }
                } else if (KatAdALMaxAdapter.this.isComparePricesInter(abTest)) {
                    KatAdALMaxAdapter.this.comparePricesShowInter(sceneId, activity, listener);
                } else {
                    OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                }
            }
        });
    }

    @Override
    public boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo entity) {
        return BusinessSdkAlmaxHelper.interstitialDestoryAd(entity);
    }

    /**
     * Loads only into the Orn manager. interstitialLoadone and interstitialLoadtwo fill the One
     * and Two managers, and the bidding show compares those three.
     */
    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_2").report();
        }
        OrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_2").report();
        }
        OneOrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max").report();
        }
        // Unlike the other entry points, a null config here returns without reporting a return
        // event.
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max_2").report();
        }
        TwoOrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    /**
     * Uses show without a scene id and always goes to the Orn manager, whatever the A/B test
     * value.
     */
    @Override
    public void interstitialShow(final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_3").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_return_2").report();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_4").report();
                }
                OrnInterstitialAdMaxManager.getInstance().show(activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Always shows through the Orn manager; no A/B test or eCPM selection is done here.
     */
    @Override
    public void interstitialShowWithSceneID(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_3").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_return_2").report();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_4").report();
                }
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Reports no funnel events. It applies the same config and ad unit id guards before going to
     * the One manager.
     */
    @Override
    public void interstitialShowWithSceneIDone(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Reports no funnel events. It applies the same config and ad unit id guards before going to
     * the Two manager.
     */
    @Override
    public void interstitialShowWithSceneIDtwo(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * True only for an exact match with the one listed id.
     */
    public boolean isChangeADUnitdAfterDay7(String sceneId) {
        return StringUtils.equals(sceneId, "bx3610");
    }

    /**
     * Exact match against a fixed list of ids; any other value, including a different case, gives
     * false.
     */
    public boolean isChangeADUnitdAfterDay7Case2(String sceneId) {
        return StringUtils.equals(sceneId, "bx3803") || StringUtils.equals(sceneId, "bx4405other") || StringUtils.equals(sceneId, "bx4418") ||
                StringUtils.equals(sceneId, "bx4415other") || StringUtils.equals(sceneId, "bx4611") || StringUtils.equals(sceneId, "bx3803_bx4406") ||
                StringUtils.equals(sceneId, "bx3803_bx4802") || StringUtils.equals(sceneId, "bx3803_bx4906") || StringUtils.equals(sceneId, "bx3803_bx4910");
    }

    /**
     * Same ids as isChangeADUnitdAfterDay7Case2 plus three more, so every id accepted there is
     * also accepted here. Keep both lists in step when editing the shared part.
     */
    public boolean isChangeADUnitdAfterDay7Case2ByRv(String sceneId) {
        return StringUtils.equals(sceneId, "bx3803") || StringUtils.equals(sceneId, "bx4405other") || StringUtils.equals(sceneId, "bx4418") || StringUtils.equals(sceneId, "bx4415other") ||
                StringUtils.equals(sceneId, "bx4611") || StringUtils.equals(sceneId, "bx3803_bx4406") || StringUtils.equals(sceneId, "bx3803_bx4802") ||
                StringUtils.equals(sceneId, "bx3803_bx4906") || StringUtils.equals(sceneId, "bx3803_bx4910") || StringUtils.equals(sceneId, "bx4968_bx4966") || StringUtils.equals(sceneId, "bx4966_bx5023") ||
                StringUtils.equals(sceneId, "bx4968_bx4966_bx5025");
    }

    /**
     * True for the base id and its one suffixed variant only.
     */
    public boolean isComparePricesThreeInter(String sceneId) {
        return StringUtils.equals(sceneId, "bx3608") || StringUtils.equals(sceneId, "bx3608_20240820");
    }

    /**
     * True only for an exact match with the one listed id.
     */
    public boolean isDisableCache(String sceneId) {
        return StringUtils.equals(sceneId, "bx3810");
    }
}
