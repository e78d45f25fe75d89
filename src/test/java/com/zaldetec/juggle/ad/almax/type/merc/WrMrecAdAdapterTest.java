package com.zaldetec.juggle.ad.almax.type.merc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The MAX MREC view as KatAdALMaxAdapter.mrecsShow puts it up. */
@RunWith(RobolectricTestRunner.class)
public class WrMrecAdAdapterTest {

    @Test
    public void aPaidMrecImpressionIsReportedAsMrecRevenue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WAdConfig config = new WAdConfig();
        config.mrecs.adUnitId = "mrec_a";
        MaxStandInNetwork.setBid("mrec_a", 2.0);
        List<String> paid = new ArrayList<>();
        WrMrecAdAdapter.getInstance().show(activity, config, new LiMrecAdListener() {
            @Override public void onAdLoaded(WAdConfig c) { }
            @Override public void onAdLoadFailed(String id, String msg) { }
            @Override public void onAdDisplayFailed(WAdConfig c, String msg) { }
            @Override public void onAdClicked(WAdConfig c) { }
            @Override public void onAdExpanded(WAdConfig c) { }
            @Override public void onAdCollapsed(WAdConfig c) { }
        }, new StrAdInitStatusListener() {
            @Override public void adSDKInitResult(Boolean initStatus, String msg) { }
            @Override public void adReadyNotify(WAdConfig adConfig) { }
            @Override public void adRevenue(WAdConfig adConfig) { paid.add(adConfig.adType + " " + adConfig.adRevenue); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mrecsAd 0.002"), paid);
    }
}
