package com.hs.adx.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.stats.AdStatsHelper;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.ads.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The own ADX rewarded ad: load from the ad server named in the config, download the video,
 * show it in FullScreenActivity and report impression and close.
 */
@RunWith(RobolectricTestRunner.class)
public class HSAdxRewardTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalAdxServer.start();
        HellaAdsSdk.init(RuntimeEnvironment.getApplication(), "adx-app-token", null);
    }

    private void waitFor(int count) throws InterruptedException {
        LocalAdxServer.await(() -> events.size() >= count);
    }

    private HSAdxReward loadAd(String unitId) throws InterruptedException {
        HSAdxReward ad = new HSAdxReward(unitId);
        ad.setAdLoadListener(LocalAdxServer.loadListener(events));
        ad.load();
        waitFor(1);
        ad.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression(HellaAd hellaAd) {
                events.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                events.add("impressionError");
            }

            @Override
            public void onAdClicked(HellaAd hellaAd) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(boolean isByClick, HellaAd hellaAd) {
                events.add("closed");
            }

            @Override
            public void onAdRevenue(HellaAd hellaAd) {
                events.add("revenue");
            }

            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                events.add("rewarded");
            }
        });
        return ad;
    }

    @Test
    public void videoAdFromTheAdServerShowsInFullScreenActivityAndRewardsOnceAtTheEnd() throws Exception {
        HSAdxReward ad = loadAd("adx-reward-unit");
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isAdReady());

        ad.show();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        // the activity takes the ad to show from the global store and hosts its view
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, started).setup().get();
        FullScreenVideoView video = (FullScreenVideoView)
                ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);

        // the player's callbacks: halfway, the end, then a late error
        video.onProgressChanged(5000, 2500);
        assertFalse(events.contains("rewarded"));
        video.onCompleted();
        video.onPlayError("after completion", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.stream().filter("rewarded"::equals).count());
    }

    @Test
    public void aPlacementTheServerCannotFillFailsTheLoadWithTheServersCode() throws Exception {
        LocalAdxServer.placementCode = 204;

        HSAdxReward ad = loadAd("adx-unfilled-unit");

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error [code = 204"));
        assertFalse(ad.isAdReady());
    }

    @Test
    public void anAnswerOfTwoCreativesIsReportedAsOneRequest() throws Exception {
        LocalAdxServer.creatives = 2;
        List<String> funnel = Collections.synchronizedList(new ArrayList<>());
        AdStatsHelper.setIStatsListener((name, data) -> funnel.add(name));
        try {
            HSAdxReward ad = loadAd("adx-two-creatives-unit");

            assertEquals("[loaded]", events.toString());
            assertTrue(ad.isAdReady());
            assertEquals(funnel.toString(), 1, funnel.stream().filter("adx_sdk_ad_request"::equals).count());
        } finally {
            AdStatsHelper.setIStatsListener(null);
        }
    }

    @Test
    public void aCreativeOfATypeTheRewardedAdCannotShowFailsTheLoad() throws Exception {
        LocalAdxServer.materialType = 5; // an HTML creative

        HSAdxReward ad = loadAd("adx-html-unit");

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error "));
        assertFalse(ad.isAdReady());
    }
}
