package com.hs.mediation.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.hs.ads.AdError;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxMediationBannerAdTest {

    @Test
    public void viewTakenInTheLoadCallbackReportsTheAppLovinAdsImpressionAndRevenueOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setContext(app);
        MaxStandInNetwork.setBid("banner_unit", 2.0);
        List<String> actions = new ArrayList<>();
        MaxMediationBannerAd ad = new MaxMediationBannerAd(app, "banner_unit");
        ad.setAdLoadListener(new IAdListener.AdLoadInnerListener() {
            @Override
            public void onAdLoadError(AdError adError) {
                throw new AssertionError("load failed: " + adError);
            }

            @Override
            public void onAdLoaded(AdWrapper wrapper) {
                wrapper.setAdActionListener(new IAdListener.AdActionListener() {
                    @Override
                    public void onAdImpression() {
                        actions.add("impression");
                    }

                    @Override
                    public void onAdImpressionError(AdError adError) {
                    }

                    @Override
                    public void onAdRevenue() {
                        actions.add("revenue");
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed(boolean hasAdComplete) {
                    }

                    @Override
                    public void onAdCompleted() {
                    }
                });
                ((BannerAdWrapper) wrapper).getAdView();
            }
        });
        AdInfo adInfo = new AdInfo("banner_unit", "home", "rid-1");
        adInfo.setAdSize(AdSize.BANNER);
        ad.load(adInfo);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("impression", "revenue"), actions);
    }
}
