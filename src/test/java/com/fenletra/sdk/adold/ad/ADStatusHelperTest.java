/*
 * Checks that ADStatusHelper stores the ad on screen so that a new ADInfo can read it at the next
 * start through parseADInfo. A reward ad shown and clicked twice must be found with its network,
 * creative id and click count, and closing it clears the record. nextStart stands for the next
 * launch by building a fresh ADInfo from storage each time.
 */
package com.fenletra.sdk.adold.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenletra.sdk.adold.ad.domain.ADInfo;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADStatusHelperTest {

    private static ADInfo nextStart() {
        ADInfo stored = new ADInfo();
        stored.parseADInfo();
        return stored;
    }

    @Test
    public void anAdStillOnScreenIsFoundAtTheNextStartAndAClosedOneIsNot() {
        ADStatusHelper helper = ADStatusHelper.getInstance();
        AdqWAdConfig config = new AdqWAdConfig();
        config.networkName = "AppLovin";
        config.adCreateId = "c1";

        // Calling onPreRewardAdShow before the show is what makes the record's ad type
        // AD_TYPE_REWARD.
        helper.onPreRewardAdShow();
        helper.onAdShowSuccess(config);
        helper.onAdClicked(config);
        helper.onAdClicked(config);

        ADInfo killed = nextStart();
        assertTrue(killed.isValid());
        assertEquals(2, killed.getClickTimes());
        assertEquals("AppLovin", killed.getNetworkName());
        assertEquals("c1", killed.getAdCreateId());
        assertEquals(ADStatusHelper.AD_TYPE_REWARD, killed.getAdType());

        helper.onAdClosed();
        assertFalse(nextStart().isValid());

        // a click with no ad on screen records nothing
        helper.onAdClicked(config);
        assertFalse(nextStart().isValid());
    }
}
