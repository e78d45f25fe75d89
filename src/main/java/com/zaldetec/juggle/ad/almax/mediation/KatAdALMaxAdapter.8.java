package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.banner.ThreeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.merc.WrMrecAdAdapter;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Sends ad calls to the banner, MREC and rewarded-ad singletons, using the config in mAdConfig.
 * Each show or load method returns without calling its listener when the config or the unit id it
 * needs is null, so the caller gets no callback in that case.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * Read at call time by every entry point. A null value makes each show or load a silent no-op.
     */
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;

    /**
     * Static, so one setting applies to all instances. When true, the multi-banner show and load
     * run on the calling thread instead of being posted to the activity's UI thread.
     */
    public static boolean isAsyncLoadBanner;

    /**
     * Exact match against one id. "bx3806" is also accepted by isLoadBidingInter, so both checks
     * are true for it.
     */
    public boolean isLoadBidingReward(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3806");
    }

    /**
     * True for exactly three ids. "bx3607" is also accepted by isNewBaseLine, and "bx4804t1" by
     * isSetBx4804t1UnitId.
     */
    public boolean isFirstBidLoadMoreTwoInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3607") ||
                StringUtils.equals(adUnitId, "bx4804t1")||
                StringUtils.equals(adUnitId, "bx4804other");
    }

        /**
         * Five ids. Its last one, "bx3806", is the single id of isLoadBidingReward.
         */
        public boolean isLoadBidingInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3510")
                || StringUtils.equals(adUnitId, "bx3602")
                || StringUtils.equals(adUnitId, "bx3605")
                || StringUtils.equals(adUnitId, "bx3609")
                || StringUtils.equals(adUnitId, "bx3806");
    }

        public boolean isLoadchangeAunitOne(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx4104");
    }

    /**
     * "bx4104" also satisfies isLoadchangeAunitOne. Plain "bx4405" matches here but not in
     * isSetBx4405AdunitId, which accepts only the suffixed forms.
     */
    public boolean isLoadChangeReward(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx4104")
                || StringUtils.equals(adUnitId, "bx4405");
    }

        public boolean isLoadBidingAIInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3603");
    }

        /**
         * Hides on the UI thread. It needs no config, so it runs even when mAdConfig is null; only
         * the activity must be non-null.
         */
        @Override
        public void mrecsHidden(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WrMrecAdAdapter.getInstance().hidden(activity);
            }
        });
    }

    @Override
    public void mrecsShow(final Activity activity, final LiMrecAdListener listener) {
        // Checked before posting so nothing is queued when there is no config. mAdConfig.mrecs
        // must itself be non-null, or the next check throws.
        if(mAdConfig == null) {
            return;
        }

        if(mAdConfig.mrecs.adUnitId == null) {
            return;
        }

        // The runnable reads mAdConfig again when it runs, not when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WrMrecAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

        /**
         * Does nothing unless isBX5525() returns true. Unlike the show path, it does not need a
         * config.
         */
        public void multiBannerHidden(final Activity activity) {
        if(!isBX5525()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThreeBannerAdAdapter.getInstance().hidden(activity);
            }
        });

    }

    public void multiBannerShow(final Activity activity, final AlBannerAdListener listener) {
        if(!isBX5525()) {
            return;
        }

        if(mAdConfig == null) {
            return;
        }

        if(mAdConfig.banner.adUnitId == null) {
            return;
        }

        // With the flag set, show runs directly on the current thread. The else branch posts the
        // same call to the UI thread, so the show happens after this method has returned.
        if(isAsyncLoadBanner) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            ThreeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    ThreeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
                }
            });
        }
    }

    /**
     * Same gate and threading as multiBannerShow, but banner.adUnitId is not checked here. As long
     * as a config exists, a load is attempted even with a null banner unit id.
     */
    public void multiBannerLoadAfterInit(final Activity activity, final AlBannerAdListener listener) {
        if(!isBX5525()) {
            return;
        }

        if(mAdConfig == null) {
            return;
        }

        if(isAsyncLoadBanner) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            ThreeBannerAdAdapter.getInstance().load(activity, mAdConfig, listener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    ThreeBannerAdAdapter.getInstance().load(activity, mAdConfig, listener, mInitListener);
                }
            });
        }
    }

        /**
         * Overwrites the interstitial unit id in place and marks it reset. Ignored without notice
         * when there is no config, and the id is not validated.
         */
        public void reSetInterAdID(String id) {
        if(mAdConfig != null) {
            mAdConfig.interstitial.max.adUnitId = id;
            mAdConfig.interstitial.max.isInterReset = true;
        }
    }

    /**
     * Same as reSetInterAdID, for the rewarded unit. Passing null makes later rewardLoad and
     * rewardLoadThree calls stop at their unit-id check and report their "_return_2" event.
     */
    public void reSetRewardAdID(String id) {
        if(mAdConfig != null) {
            mAdConfig.reward.max.adUnitId = id;
            mAdConfig.reward.max.isRewardReset = true;
        }
    }

        /**
         * Loads on the calling thread, not posted to the UI thread like the MREC and banner paths.
         * Funnel events trace how far the call got: "s_funnel_sdk_rv_load_max_3" on entry. After
         * that comes either "_return" (no config) or "_return_2" (no unit id) with an early
         * return, or "s_funnel_sdk_rv_load_max_4" just before the load. Each report is sent only
         * when FunnelReportAction.isAllowReport() is true; the load itself does not depend on it.
         */
        @Override
        public void rewardLoad(final Activity activity, final EpiRewardAdLoadListener listener) {
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3").report();
        }

        if(mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3_return").report();
            }
            return;
        }

        if(mAdConfig.reward.max.adUnitId == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3_return_2").report();
            }
            return;
        }

        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_4").report();
        }

        // Reached only with a non-null config and reward unit id. The listener is passed on, so
        // load callbacks come from the manager.
        PaRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    /**
     * Same checks and event order as rewardLoad, with "three_load" event keys, but it hands off to
     * TwoPaRewardAdMaxManager. Both methods read the same reward.max.adUnitId, so resetting it
     * affects both.
     */
    @Override
    public void rewardLoadThree(final Activity activity, final EpiRewardAdLoadListener listener) {
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3").report();
        }

        if(mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3_return").report();
            }
            return;
        }

        if(mAdConfig.reward.max.adUnitId == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3_return_2").report();
            }
            return;
        }
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_4").report();
        }
        TwoPaRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }
        /**
         * Matches one of the three ids that isFirstBidLoadMoreTwoInter accepts.
         */
        public boolean isSetBx4804t1UnitId(String unitId) {
        return StringUtils.equals(unitId, "bx4804t1");
    }

        /**
         * Matches only the four suffixed ids; plain "bx4405" is not accepted.
         */
        public boolean isSetBx4405AdunitId(String unitId) {
        return StringUtils.equals(unitId, "bx4405us") ||
                StringUtils.equals(unitId, "bx4405other")||
                StringUtils.equals(unitId, "bx4405jkc")||
                StringUtils.equals(unitId, "bx4405eu");
    }

        /**
         * Exact-match list. "bx4903us" and "bx4903other" count only while isStartWifi5G4G() is
         * true. The string compare comes first, so isStartWifi5G4G() is called only when the id is
         * one of those two. Every id accepted here is also accepted by isNewBaseLine under the
         * same condition. An id added here alone would make this true while isNewBaseLine stays
         * false.
         */
        public boolean isLoadBidingRewardOnce(String adUnitId) {
        return  StringUtils.equals(adUnitId, "bx4902us") ||
                StringUtils.equals(adUnitId, "bx4902other") ||
                (StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G())||
                (StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G())||
                StringUtils.equals(adUnitId, "bx4904us") ||
                StringUtils.equals(adUnitId, "bx4904nous")||
                StringUtils.equals(adUnitId, "bx4902us_bx4908")||
                StringUtils.equals(adUnitId, "bx4902other_bx4908")||
                StringUtils.equals(adUnitId, "bx4908other")||
                StringUtils.equals(adUnitId, "bx4907us")||
                StringUtils.equals(adUnitId, "bx4907other")||
                StringUtils.equals(adUnitId, "bx4909us")||
                StringUtils.equals(adUnitId, "bx4909other")||
                StringUtils.equals(adUnitId, "bx4902us_bx5026")||
                StringUtils.equals(adUnitId, "bx4902other_bx5026") ||
                StringUtils.equals(adUnitId, "bx4902us_bx5027")||
                StringUtils.equals(adUnitId, "bx4902other_bx5027")||
                StringUtils.equals(adUnitId, "bx4902us_bx5028")||
                StringUtils.equals(adUnitId, "bx4902other_bx5028")||
                StringUtils.equals(adUnitId, "bx5102other")||
                StringUtils.equals(adUnitId, "bx5202other")||
                StringUtils.equals(adUnitId, "bx5203other")||
                StringUtils.equals(adUnitId, "bx5204other")||
                StringUtils.equals(adUnitId, "bx5205other")||
                StringUtils.equals(adUnitId, "bx5208other")||
                StringUtils.equals(adUnitId, "bx5209other")||
                StringUtils.equals(adUnitId, "bx5206other")||
                StringUtils.equals(adUnitId, "bx5207other")||
                StringUtils.equals(adUnitId, "bx203201in")||
                StringUtils.equals(adUnitId, "bx5301other")||
                StringUtils.equals(adUnitId, "bx5301jkc")||
                StringUtils.equals(adUnitId, "bx5316other")||
                StringUtils.equals(adUnitId, "bx5316jkc")||
                StringUtils.equals(adUnitId, "bx5303other")||
                StringUtils.equals(adUnitId, "bx5303jkc")||
                StringUtils.equals(adUnitId, "bx5307other")||
                StringUtils.equals(adUnitId, "bx5307jkc")||
                StringUtils.equals(adUnitId, "bx5309other")||
                StringUtils.equals(adUnitId, "bx5309jkc")||
                StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5351other")||
                StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5352other")||
                StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5353other");
    }

        /**
         * Exact-match list; all ids match unconditionally except the two "bx4903" ones. The
         * unparenthesized "bx4903other" term still means (id equals "bx4903other" and
         * isStartWifi5G4G()), because && binds tighter than ||. So it behaves like the
         * parenthesized "bx4903us" line above it.
         */
        public boolean isNewBaseLine(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx320011") ||
                StringUtils.equals(adUnitId, "bx4110") ||
                StringUtils.equals(adUnitId, "bx4109") ||
                StringUtils.equals(adUnitId, "bx4111") ||
                StringUtils.equals(adUnitId, "bx4107") ||
                StringUtils.equals(adUnitId, "bx3910") ||
                StringUtils.equals(adUnitId, "bx3607") ||
                StringUtils.equals(adUnitId, "bx3608") ||
                StringUtils.equals(adUnitId, "bx3608_20240820") ||
                StringUtils.equals(adUnitId, "bx3807") ||
                StringUtils.equals(adUnitId, "bx3808") ||
                StringUtils.equals(adUnitId, "bx3810") ||
                StringUtils.equals(adUnitId, "bx4102") ||
                StringUtils.equals(adUnitId, "bx4403") ||
                StringUtils.equals(adUnitId, "bx4404") ||
                StringUtils.equals(adUnitId, "bx4405") ||
                StringUtils.equals(adUnitId, "bx4405us") ||
                StringUtils.equals(adUnitId, "bx4405eu") ||
                StringUtils.equals(adUnitId, "bx4405jkc") ||
                StringUtils.equals(adUnitId, "bx4406") ||
                StringUtils.equals(adUnitId, "bx4407") ||
                StringUtils.equals(adUnitId, "bx4408") ||
                StringUtils.equals(adUnitId, "bx4409") ||
                StringUtils.equals(adUnitId, "bx4410") ||
                StringUtils.equals(adUnitId, "bx4411") ||
                StringUtils.equals(adUnitId, "bx4413") ||
                StringUtils.equals(adUnitId, "bx4414") ||
                StringUtils.equals(adUnitId, "bx4415us") ||
                StringUtils.equals(adUnitId, "bx4415jkc") ||
                StringUtils.equals(adUnitId, "bx4416") ||
                StringUtils.equals(adUnitId, "bx4417") ||
                StringUtils.equals(adUnitId, "bx4419") ||
                StringUtils.equals(adUnitId, "bx4602") ||
                StringUtils.equals(adUnitId, "bx4603us") ||
                StringUtils.equals(adUnitId, "bx4603other") ||
                StringUtils.equals(adUnitId, "bx4604") ||
                StringUtils.equals(adUnitId, "bx4605us") ||
                StringUtils.equals(adUnitId, "bx4605other") ||
                StringUtils.equals(adUnitId, "bx4609us") ||
                StringUtils.equals(adUnitId, "bx4609other") ||
                StringUtils.equals(adUnitId, "bx4612us") ||
                StringUtils.equals(adUnitId, "bx4612other") ||
                StringUtils.equals(adUnitId, "bx4613us") ||
                StringUtils.equals(adUnitId, "bx4613other") ||
                StringUtils.equals(adUnitId, "bx4805us") ||
                StringUtils.equals(adUnitId, "bx4805other") ||
                StringUtils.equals(adUnitId, "bx4806us") ||
                StringUtils.equals(adUnitId, "bx4806other") ||
                StringUtils.equals(adUnitId, "bx4807us") ||
                StringUtils.equals(adUnitId, "bx4807other") ||
                StringUtils.equals(adUnitId, "bx4808us") ||
                StringUtils.equals(adUnitId, "bx4808other") ||
                StringUtils.equals(adUnitId, "bx4809us") ||
                StringUtils.equals(adUnitId, "bx4809other") ||
                StringUtils.equals(adUnitId, "bx4810us") ||
                StringUtils.equals(adUnitId, "bx4810other") ||
                StringUtils.equals(adUnitId, "bx3910_bx4606") ||
                StringUtils.equals(adUnitId, "bx4406_bx4606") ||
                StringUtils.equals(adUnitId, "bx4110_bx4406") ||
                StringUtils.equals(adUnitId, "bx4110_bx4802") ||
                StringUtils.equals(adUnitId, "bx3910_bx4802") ||
                StringUtils.equals(adUnitId, "bx4406_bx4802") ||
                StringUtils.equals(adUnitId, "bx3910_bx4906") ||
                StringUtils.equals(adUnitId, "bx3910_bx4910") ||
                StringUtils.equals(adUnitId, "bx4406_bx4906") ||
                StringUtils.equals(adUnitId, "bx4406_bx4910") ||
                StringUtils.equals(adUnitId, "bx4110_bx4906") ||
                StringUtils.equals(adUnitId, "bx4110_bx4910") ||
                StringUtils.equals(adUnitId, "bx2963") ||
                StringUtils.equals(adUnitId, "bx4902us") ||
                StringUtils.equals(adUnitId, "bx4902other") ||
                (StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G())||
                StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G() ||
                StringUtils.equals(adUnitId, "bx4904us") ||
                StringUtils.equals(adUnitId, "bx4904nous")||
                StringUtils.equals(adUnitId, "bx4902us_bx4908")||
                StringUtils.equals(adUnitId, "bx4902other_bx4908")||
                StringUtils.equals(adUnitId, "bx4908other")||
                StringUtils.equals(adUnitId, "bx4907us")||
                StringUtils.equals(adUnitId, "bx4907other")||
                StringUtils.equals(adUnitId, "bx4909us")||
                StringUtils.equals(adUnitId, "bx4909other")||
                StringUtils.equals(adUnitId, "bx4968_bx4966")||
                StringUtils.equals(adUnitId, "bx3910_bx5025")||
                StringUtils.equals(adUnitId, "bx4406_bx5025")||
                StringUtils.equals(adUnitId, "bx4110_bx5025")||
                StringUtils.equals(adUnitId, "bx4968_bx4966_bx5025")||
                StringUtils.equals(adUnitId, "bx4902us_bx5026")||
                StringUtils.equals(adUnitId, "bx4902other_bx5026")||
                StringUtils.equals(adUnitId, "bx4902us_bx5027")||
                StringUtils.equals(adUnitId, "bx4902other_bx5027")||
                StringUtils.equals(adUnitId, "bx4902us_bx5028")||
                StringUtils.equals(adUnitId, "bx4902other_bx5028")||
                StringUtils.equals(adUnitId, "bx5022us")||
                StringUtils.equals(adUnitId, "bx5022other")||
                StringUtils.equals(adUnitId, "bx5024us")||
                StringUtils.equals(adUnitId, "bx5024other")||
                StringUtils.equals(adUnitId, "bx5024us_bx5029")||
                StringUtils.equals(adUnitId, "bx5024other_bx5029")||
                StringUtils.equals(adUnitId, "bx5102useu")||
                StringUtils.equals(adUnitId, "bx5102other")||
                StringUtils.equals(adUnitId, "bx5104us")||
                StringUtils.equals(adUnitId, "bx5103us")||
                StringUtils.equals(adUnitId, "bx5103other")||
                StringUtils.equals(adUnitId, "bx5202useu")||
                StringUtils.equals(adUnitId, "bx5202other")||
                StringUtils.equals(adUnitId, "bx5203useu")||
                StringUtils.equals(adUnitId, "bx5203other")||
                StringUtils.equals(adUnitId, "bx5204useu")||
                StringUtils.equals(adUnitId, "bx5204other")||
                StringUtils.equals(adUnitId, "bx5205useu")||
                StringUtils.equals(adUnitId, "bx5205other")||
                StringUtils.equals(adUnitId, "bx5208useu")||
                StringUtils.equals(adUnitId, "bx5208other")||
                StringUtils.equals(adUnitId, "bx5209useu")||
                StringUtils.equals(adUnitId, "bx5209other")||
                StringUtils.equals(adUnitId, "bx5206useu")||
                StringUtils.equals(adUnitId, "bx5206other")||
                StringUtils.equals(adUnitId, "bx5207useu")||
                StringUtils.equals(adUnitId, "bx5207other")||
                StringUtils.equals(adUnitId, "bx203201in")||
                StringUtils.equals(adUnitId, "bx5301other")||
                StringUtils.equals(adUnitId, "bx5301useu")||
                StringUtils.equals(adUnitId, "bx5301jkc")||
                StringUtils.equals(adUnitId, "bx5316other")||
                StringUtils.equals(adUnitId, "bx5316useu")||
                StringUtils.equals(adUnitId, "bx5316jkc")||
                StringUtils.equals(adUnitId, "bx5303other")||
                StringUtils.equals(adUnitId, "bx5303useu")||
                StringUtils.equals(adUnitId, "bx5303jkc")||
                StringUtils.equals(adUnitId, "bx5307other")||
                StringUtils.equals(adUnitId, "bx5307useu")||
                StringUtils.equals(adUnitId, "bx5307jkc")||
                StringUtils.equals(adUnitId, "bx5309other")||
                StringUtils.equals(adUnitId, "bx5309useu")||
                StringUtils.equals(adUnitId, "bx5309jkc")||
                StringUtils.equals(adUnitId, "bx5401") ||
                StringUtils.equals(adUnitId, "bx5505") ||
                StringUtils.equals(adUnitId, "bx5301useu_5351useu")||
                StringUtils.equals(adUnitId, "bx5301jkc_5351jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5351other")||
                StringUtils.equals(adUnitId, "bx5301useu_5352useu") ||
                StringUtils.equals(adUnitId, "bx5301jkc_5352jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5352other")||
                StringUtils.equals(adUnitId, "bx5301useu_5353useu")||
                StringUtils.equals(adUnitId, "bx5301jkc_5353jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5353other")||
                StringUtils.equals(adUnitId, "bx5408")||
                StringUtils.equals(adUnitId, "bx5402") ||
                StringUtils.equals(adUnitId, "bx5403") ||
                StringUtils.equals(adUnitId, "bx5405")||
                StringUtils.equals(adUnitId, "bx5501jkc") ||
                StringUtils.equals(adUnitId, "bx5401_5502")||
                StringUtils.equals(adUnitId, "bx5401_5525")||
                StringUtils.equals(adUnitId, "bx5502jkc") ||
                StringUtils.equals(adUnitId, "bx5525jkc")||
                StringUtils.equals(adUnitId, "bx5506useu")||
                StringUtils.equals(adUnitId, "bx5506jkc")||
                StringUtils.equals(adUnitId, "bx5508")||
                StringUtils.equals(adUnitId, "bx5522useu")||
                StringUtils.equals(adUnitId, "bx5522jkc")||
                StringUtils.equals(adUnitId, "bx5526") ||
                StringUtils.equals(adUnitId, "bx5527") ||
                StringUtils.equals(adUnitId, "bx5528") ||
                StringUtils.equals(adUnitId, "bx5701us")||
                StringUtils.equals(adUnitId, "bx5701eu")||
                StringUtils.equals(adUnitId, "bx5701jkc")||
                StringUtils.equals(adUnitId, "bx5602us")||
                StringUtils.equals(adUnitId, "bx5602eu")||
                StringUtils.equals(adUnitId, "bx5602jkc")||
                StringUtils.equals(adUnitId, "bx5603us")||
                StringUtils.equals(adUnitId, "bx5603eu")||
                StringUtils.equals(adUnitId, "bx5603jkc")||
                StringUtils.equals(adUnitId, "bx5604us")||
                StringUtils.equals(adUnitId, "bx5604eu")||
                StringUtils.equals(adUnitId, "bx5604jkc")||
                StringUtils.equals(adUnitId, "bx5622us")||
                StringUtils.equals(adUnitId, "bx5622eu")||
                StringUtils.equals(adUnitId, "bx5622jkc")||
                StringUtils.equals(adUnitId, "bx5623us")||
                StringUtils.equals(adUnitId, "bx5623eu")||
                StringUtils.equals(adUnitId, "bx5623jkc")||
                StringUtils.equals(adUnitId, "bx6002uejkc")||
                StringUtils.equals(adUnitId, "bx6003uejkc")||
                StringUtils.equals(adUnitId, "bx6010us")||
                StringUtils.equals(adUnitId, "bx6010eu")||
                StringUtils.equals(adUnitId, "bx6010jkc")||
                StringUtils.equals(adUnitId, "bx6005us")||
                StringUtils.equals(adUnitId, "bx6005eu")||
                StringUtils.equals(adUnitId, "bx6005jkc")||
                StringUtils.equals(adUnitId, "bx6008us")||
                StringUtils.equals(adUnitId, "bx6008eu")||
                StringUtils.equals(adUnitId, "bx6008jkc")||
                StringUtils.equals(adUnitId, "bx6004us")||
                StringUtils.equals(adUnitId, "bx6004eu")||
                StringUtils.equals(adUnitId, "bx6004jkc")||
                StringUtils.equals(adUnitId, "bx6024us")||
                StringUtils.equals(adUnitId, "bx6024eu")||
                StringUtils.equals(adUnitId, "bx6024jkc")||
                StringUtils.equals(adUnitId, "bx6027us")||
                StringUtils.equals(adUnitId, "bx6027eu")||
                StringUtils.equals(adUnitId, "bx6027jkc")||
                StringUtils.equals(adUnitId, "bx6132us")||
                StringUtils.equals(adUnitId, "bx6132eu")||
                StringUtils.equals(adUnitId, "bx6132jkc")||
                StringUtils.equals(adUnitId, "bx6133us")||
                StringUtils.equals(adUnitId, "bx6133eu")||
                StringUtils.equals(adUnitId, "bx6133jkc")||
                StringUtils.equals(adUnitId, "bx5935t3f4")||
                StringUtils.equals(adUnitId, "bx5951t3f3")||
                StringUtils.equals(adUnitId, "bx5952t3f3")||
                StringUtils.equals(adUnitId, "bx5953in")||
                StringUtils.equals(adUnitId, "bx5953mx")||
                StringUtils.equals(adUnitId, "bx5953id")||
                StringUtils.equals(adUnitId, "bx5961id")||
                StringUtils.equals(adUnitId, "bx6221eu")||
                StringUtils.equals(adUnitId, "bx6402us")||
                StringUtils.equals(adUnitId, "bx6402jkc")||
                StringUtils.equals(adUnitId, "bx6402t8fh")||
                StringUtils.equals(adUnitId, "bx6402other");
    }
}
