/*
 * Calls AppActivity's ad entry points under Robolectric and checks how they answer. A rewarded
 * video asked for before the ad SDK starts is answered at once with result 0. A banner is loaded
 * once the SDK is started from a given AdSdkSettings and the privacy policy has been agreed. Each
 * test tears down its activity and resets the shared banner and policy state, because AdDispatch
 * and PrivacyPolicyManager hold them statically.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;

import manager.AdDispatch;

import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** callNativeAd's banner and showRewardVideo's answer before the ad SDK is ready. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdCallsTest {

    @Test
    public void aRewardedVideoAskedBeforeTheSdkInitAnswersResultZero() {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        // Only scripts recorded after this index count as answers to the call below.
        int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();

        AppActivity.showRewardVideo("US", "rv_early");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        List<String> js = all.subList(seen, all.size());
        // Exactly one script is sent, an adCallback2 that echoes the custom tag rv_early and
        // reports result "0".
        assertEquals(js.toString(), 1, js.size());
        assertTrue(js.get(0), js.get(0).startsWith("window.adCallback2('{\"custom\":\"rv_early\",\"result\":\"0\""));

        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGamesBannerCallLoadsAndShowsTheBanner() {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = AppActivity.app;
        // The banner is destroyed first in case an earlier start left a banner view behind.
        AdDispatch.MainBanner.destroy(app); // a view an earlier start left behind
        // The settings name max as the mediator and banner_js as the banner slot with height 10,
        // and setBid gives that slot a bid of 1.0 so the load has something to fill it.
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.bannerConfig.slotId = "banner_js";
        settings.bannerConfig.height = 10;
        MaxStandInNetwork.setBid("banner_js", 1.0);
        app.initADSDKByADCofig(settings);
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyPolicyManager.getInstance().setAgreed(true); // the banner waits for this (PrivacyPolicyDialogTest)
        // Type "3" is the banner request, with param "b1".
        AppActivity.callNativeAd("{\"type\":\"3\",\"param\":\"b1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, AdDispatch.PrimaryBanner.getVisibility());

        // The agreement and the banner are reset so that later code starts without them.
        PrivacyPolicyManager.getInstance().setAgreed(false);
        AdDispatch.MainBanner.destroy(app);
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
