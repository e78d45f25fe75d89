/*
 * Checks the URLs that InitTrackingApiImpl sends after SDK init. The {{region}} part of the
 * template becomes the region's host part, and package_name and status are appended. A failure
 * also adds its Integer error code as err_code. The sender is a list's add method, so each URL is
 * captured in call order.
 */
package com.moloco.sdk.internal.services.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.Result;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTrackingApiImplTest {

    private final List<String> sent = new ArrayList<>();
    private final InitTrackingApiImpl api =
            new InitTrackingApiImpl("https://{{region}}.init.test/track", "com.example.game", sent::add);

    @Test
    public void failureIsSentToTheRegionEndpointWithItsErrorCode() {
        api.invoke(new Result.Failure<Unit, Integer>(7), Init.SDKInitResponse.Region.EU);
        // The INDIA region maps to the asia host, as the second expected URL shows.
        api.invoke(new Result.Success<Unit, Integer>(Unit.INSTANCE), Init.SDKInitResponse.Region.INDIA);

        assertEquals(2, sent.size());
        assertEquals("https://eu.init.test/track?package_name=com.example.game&status=false&err_code=7", sent.get(0));
        assertEquals("https://asia.init.test/track?package_name=com.example.game&status=true", sent.get(1));
    }

    @Test
    public void regionWithoutEndpointSendsNothing() {
        // UNKNOWN has no endpoint, so no URL is sent.
        api.invoke(new Result.Success<Unit, Integer>(Unit.INSTANCE), Init.SDKInitResponse.Region.UNKNOWN);

        assertTrue(sent.isEmpty());
    }
}
