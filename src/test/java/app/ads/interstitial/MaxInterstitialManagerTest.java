package app.ads.interstitial;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import abtest.AdScene;
import ad.state.DynamicAdunitConfig;

import com.google.firebase.analytics.FirebaseAnalytics;

import floor.AdPriceCalculator;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "one" interstitial unit by install age: its floor before a first show, its paid-ad report. */
@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialManagerTest {

    @Test
    public void aNewInstallTakesTheIn24hFloorAndReportsEachPaidImpression() throws Exception {
        boolean hasShowGroup = AdScene.hasShowGroup;
        Robolectric.buildActivity(AppActivity.class).setup();
        try {
            AdScene.hasShowGroup = true;
            // bid 3: the "in_24h" floor of 1 fills, the "24h_out" floor of 5 does not
            String floors = "{\"in_24h\":{\"floor1\":%s},\"24_168h\":{\"floor1\":%s},"
                    + "\"168_744h\":{\"floor1\":%s},\"out_744h\":{\"floor1\":%s}}";
            JSONObject unit = new JSONObject()
                    .put("in_24h", new JSONObject(floors.replace("%s", "1")))
                    .put("24h_out", new JSONObject(floors.replace("%s", "5")));
            AdPriceCalculator.parseBusinessCorridor(new JSONObject()
                    .put("business_corridor", new JSONObject().put("fl_one", unit)));
            // the server's insert unit list: part 1 is the "one" unit
            DynamicAdunitConfig.setAllowDynamicAdunitIds("fl_orn,fl_one");
            ServerAdStart.startMax("fl_one", "fl_rv", 3.0);
            ServerAdStart.loadInterstitial();
            assertEquals("fl_one", MaxInterstitialManager.getInstance().getAdUnitId());
            assertTrue(MaxInterstitialManager.getInstance().isAdReady());

            // under 7 days since install, every paid impression goes out as ad_impression_all
            FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(AppActivity.app);
            int seen = firebase.getEvents().size();
            jsAfter(() -> AppActivity.showInterstitialReal("4", "level_end"));
            assertTrue(firebase.getEvents().subList(seen, firebase.getEvents().size()).stream()
                    .anyMatch(e -> e.name.equals("ad_impression_all")
                            && "fl_one".equals(e.params.getString("ad_unit_name"))));
        } finally {
            AdScene.hasShowGroup = hasShowGroup;
            AdPriceCalculator.parseBusinessCorridor(new JSONObject());
            DynamicAdunitConfig.setAllowDynamicAdunitIds(null);
            ServerAdStart.showLeftoverInterstitials();
        }
    }
}
