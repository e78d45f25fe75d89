package org.cocos2dx.javascript.business2;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The AdMob-gated Pangle channel: its init-time listener hears of each ad loaded and of each shown ad's revenue. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAndPangleManagerTest {

    @Test
    public void aShownInterstitialReportsItsRevenueToTheListener() throws Exception {
        AppActivity act = ServerAdStart.openActivity();
        BusinessCutHelper cut = BusinessCutHelper.getInstance();
        cut.setPangleInterAdunit("pg_i");
        List<String> heard = new ArrayList<>();
        List<ChannelAdConfig> loaded = new ArrayList<>();
        try {
            AdmobAndPangleManager.getInstance().initPangleSDK(act, new WAdConfig(), new AdmobAndPangleManager.PangleAdInitStatusListener() {
                @Override public void pangleAdSDKInitResult(Boolean ok, String msg) { }
                @Override public void pangleAdReadyNotify(ChannelAdConfig c) { heard.add("ready " + c.adUnitId); loaded.add(c); }
                @Override public void pangleAdRevenue(ChannelAdConfig c) { heard.add("revenue " + c.adUnitId); }
            });
            ServerAdStart.idle();
            AdmobAndPangleManager.getInstance().showPangleIntersAd(act, "level_end", loaded.get(0), null);
            ServerAdStart.idle();
            // loaded, shown (its revenue), then loaded again by the channel
            assertEquals(List.of("ready pg_i", "revenue pg_i", "ready pg_i"), heard);
        } finally {
            cut.setPangleInterAdunit("");
        }
    }
}
