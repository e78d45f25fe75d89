/*
 * Checks that FloorPriceDict2 takes a unit's floor from the server's business corridor. The lookup
 * uses the source tier stored under media_source and the install-age bucket. The corridor is
 * parsed first and the media source written before the lookups run. Units the corridor does not
 * list return the default the caller passed in.
 */
package ads.floor;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import floor.AdPriceCalculator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorPriceDict2Test {

    @Test
    public void dictionaryFloorFollowsTheServerCorridorForTheInstallsSourceTier() throws Exception {
        // The server's ad_info corridor: per unit, per source tier, per install-age bucket.
        AdPriceCalculator.parseBusinessCorridor(new JSONObject(
                "{\"business_corridor\":{\"unitA\":{"
                        + "\"high\":{\"in_24h\":{\"floor1\":3.5},\"24h_out\":{\"floor1\":3.5}},"
                        + "\"low\":{\"in_24h\":{\"floor1\":0.7},\"24h_out\":{\"floor1\":0.7}}}}}"));
        // Attributed to a high-tier source; both install-age buckets carry the tier's floor, since
        // the install age is cached process-wide once another test has started the app.
        AdConfigStore.getInstance().putString2("media_source", "aura_int");

        // 3.5 instead of 0.7 shows that "aura_int" is read as the high tier.
        assertEquals(3.5, FloorPriceDict2.getAdUnitFloorPrice("unitA", -1), 0);
        // A unit the corridor does not list keeps the caller's default.
        assertEquals(-1, FloorPriceDict2.getAdUnitFloorPrice("unitB", -1), 0);
    }
}
