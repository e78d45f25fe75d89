/*
 * Checks that PayInitDelay.getDelaySeconds picks one of 0, 5 or 10 seconds and then returns that
 * same value on every later call (five more here).
 */
package org.cocos2dx.javascript.pay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayInitDelayTest {

    @Test
    public void delayIsOneOfTheThreeGroupsAndKeptForTheUser() {
        int first = PayInitDelay.getDelaySeconds();
        assertTrue(Arrays.asList(0, 5, 10).contains(first));
        for (int i = 0; i < 5; i++) {
            assertEquals(first, PayInitDelay.getDelaySeconds());
        }
    }
}
