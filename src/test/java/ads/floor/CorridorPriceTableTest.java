/*
 * Checks the corridor price table chosen by experiment code. There is no table until
 * initByExperiment picks one using the stored country code. Prices are looked up by ad type and
 * age, and an age outside the table gives 0. Once a table is chosen, a later code leaves it
 * unchanged.
 */
package ads.floor;

import static org.junit.Assert.assertEquals;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CorridorPriceTableTest {

    @Test
    public void standardTableGivesTheCountryFloorByAgeAndNothingOutsideIt() {
        // No table before an experiment picks one.
        assertEquals(0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.rewardAd, 1), 0);

        // The country code is read from the store, so it has to be written before the experiment
        // picks the table.
        AdConfigStore.getInstance().putString2("hs_country_code_value", "us");
        CorridorPriceTable.initByExperiment("bx6202us");

        assertEquals(40.0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.interstitialAd, 1), 0);
        assertEquals(30.0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.interstitialAd, 2), 0);
        assertEquals(42.0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.rewardAd, 2), 0);
        // Age 3 gives 0, so the standard table has no row for it.
        assertEquals(0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.rewardAd, 3), 0);

        // The first table stays: a later code for the conservative table changes nothing.
        CorridorPriceTable.initByExperiment("bx6203us");
        // 70.0 is a rewarded price at age 1 in the standard table, so "bx6203us" did not replace
        // it.
        assertEquals(70.0, CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.rewardAd, 1), 0);
    }
}
