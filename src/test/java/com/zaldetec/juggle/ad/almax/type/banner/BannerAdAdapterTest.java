/*
 * Checks the MAX banner through dispatch entry points. After the ad SDK starts with a banner unit,
 * a load shows the banner and reports one payment. Closing it keeps it hidden with no reloads for
 * a minute, and showing again makes the same view visible without a new load. A second test checks
 * that a destroyed banner view is back under a parent after the next show. Time is advanced with
 * idleFor on the main looper, so scheduled refreshes run as if that many seconds passed.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The MAX banner as AppActivity loads, hides (hideBanner) and opens (openBanner) it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdAdapterTest {

    /**
     * Holds load results and payments in order. The shown, clicked and hidden callbacks add
     * nothing.
     */
    private final List<String> events = new ArrayList<>();

    /** The ad SDK started with MAX and the banner unit banner_a (bid 1.0) of this height; each payment is an event. */
    private Activity startMaxBanner(int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.bannerConfig.slotId = "banner_a";
        settings.bannerConfig.height = height;
        // Worked number: the 1.0 bid set here comes back as ratio 0.001 in the paid event, a
        // thousandth of it.
        MaxStandInNetwork.setBid("banner_a", 1.0);
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            // Only payments are recorded; the SDK result and close callbacks do nothing.
            @Override public void onAdPaid(AdSdkSettings adInfo) { events.add("paid " + adInfo.ratio); }
        });
        return activity;
    }

    @Test
    public void aHiddenBannerStaysHiddenUntilOpenedAgain() {
        Activity activity = startMaxBanner(10);
        AdDispatch.MainBanner.destroy(activity); // a view an earlier start left behind
        AdDispatch.BannerLoader.load(activity, new BannerListener() {
            @Override public void onAdLoaded(AdSdkSettings c) { events.add("loaded " + c.bannerConfig.slotId); }
            @Override public void onAdLoadFailed(String id, String msg) { events.add("failed " + msg); }
            @Override public void onAdDisplayFailed(AdSdkSettings c, String msg) { }
            @Override public void onAdShown(AdSdkSettings c) { }
            @Override public void onAdClicked(AdSdkSettings c) { }
            @Override public void onAdHidden(AdSdkSettings c) { }
        });
        // One second of main-looper time lets the load finish and deliver both the loaded and the
        // paid event.
        idle(1);
        assertEquals(View.VISIBLE, AdDispatch.PrimaryBanner.getVisibility());
        // The load comes before its payment, and no other event is recorded.
        assertEquals(List.of("loaded banner_a", "paid 0.001"), events);

        // hideBanner's close: hidden and its refresh stopped; time passing shows and loads nothing.
        AdDispatch.PrimaryBanner.setVisibility(View.GONE);
        AdDispatch.PrimaryBanner.close(activity);
        events.clear();
        // A minute of scheduled time runs every task due in it, so a remaining refresh would show
        // up as a new loaded or paid event.
        idle(60);
        assertEquals(View.GONE, AdDispatch.PrimaryBanner.getVisibility());
        assertEquals(List.of(), events);

        // openBanner shows the same view again, with no new load.
        AdDispatch.BannerAds.show(activity);
        idle(1);
        assertEquals(View.VISIBLE, AdDispatch.PrimaryBanner.getVisibility());
        // No new loaded or paid event: the view shown is the one loaded earlier.
        assertEquals(List.of(), events);
    }

    /** A banner destroyed and loaded again (load-directly mode) is put on the screen again. */
    @Test
    public void aDestroyedBannerIsAttachedAgainOnTheNextLoad() {
        // Height 0 here, against 10 in the first test. Each destroy then show pair must still
        // leave the ad view attached.
        Activity activity = startMaxBanner(0);
        AdDispatch.MainBanner.destroy(activity);
        AdDispatch.BannerAds.show(activity);
        idle(1);
        // getParent is non-null only while the view sits in a layout, which is what attached means
        // here.
        assertNotNull(BannerAdAdapter.getInstance().getAdView().getParent());

        // A second destroy and show must attach the view again, so re-attachment works beyond a
        // fresh start.
        AdDispatch.MainBanner.destroy(activity);
        AdDispatch.BannerAds.show(activity);
        idle(1);
        assertNotNull(BannerAdAdapter.getInstance().getAdView().getParent());
    }

    /**
     * idleFor advances the main looper's clock and runs every task due in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
