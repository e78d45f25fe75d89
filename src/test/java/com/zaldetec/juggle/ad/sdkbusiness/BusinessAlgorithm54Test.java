/*
 * Checks the keyword helpers. The two Other setters add their keyword only for a stored country
 * code outside the listed markets. setAlgorithmKeyWords adds a key unless it is empty.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessAlgorithm54Test {

    private ArrayList<String> keywordsFor(String country) {
        // The setters read the country from stored preferences, so each call overwrites the value
        // they then see.
        VSPUtils.getInstance().putString("hs_country_code_value", country);
        ArrayList<String> keywords = new ArrayList<>();
        BusinessAlgorithm54.setKeyWordForBx5406Other(keywords);
        // Both setters append to the same list, so a country outside the markets yields two
        // entries in this order.
        BusinessAlgorithm54.setKeyWordForBx5407Other(keywords);
        return keywords;
    }

    @Test
    public void countriesOutsideTheListedMarketsGetTheOtherKeywords() {
        assertEquals(Arrays.asList("5406:4", "5407:4"), keywordsFor("BR"));
        // the listed markets match whatever the case
        assertEquals(new ArrayList<String>(), keywordsFor("de"));
        // US is also a listed market, so nothing is added.
        assertEquals(new ArrayList<String>(), keywordsFor("US"));
    }

    @Test
    public void algorithmKeywordsSkipEmptyKeys() {
        ArrayList<String> keywords = new ArrayList<>();
        // The empty key adds nothing, so the only entry is the second call's.
        BusinessAlgorithm54.setAlgorithmKeyWords(keywords, "");
        BusinessAlgorithm54.setAlgorithmKeyWords(keywords, "5401:2");
        assertEquals(Arrays.asList("5401:2"), keywords);
    }
}
