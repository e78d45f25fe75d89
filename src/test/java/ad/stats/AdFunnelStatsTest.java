package ad.stats;

import static org.junit.Assert.assertEquals;

import ad.offline.AdAction;
import com.hs.adx.hella.internal.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The own ADX ad's events: the fields every event built from an ad carries. */
@RunWith(RobolectricTestRunner.class)
public class AdFunnelStatsTest {

    @Test
    public void anAdEventCarriesTheAdsAbConfigsAsItsAbField() {
        AdData adData = new AdData();
        adData.setAbConfigs("cfg_a1,cfg_b2");
        adData.setOpenAppLabel("open_label");

        JSONObject event = AdFunnelStats.getAdImpTrackResult(adData, "https://track.example/imp", AdAction.SHOW);

        assertEquals("cfg_a1,cfg_b2", event.optString("ab"));
    }
}
