/*
 * Checks that CsrUtils.getGroup puts a user in a group by revenue per day since install. With no
 * revenue the group is 1, 0.07 on the install day gives 3, and the same total spread over ten days
 * gives 1 again.
 */
package com.hs.csr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsrUtilsTest {

    @Test
    public void groupFollowsRevenuePerDaySinceInstall() {
        Context context = RuntimeEnvironment.getApplication();
        CsrUtils.init(false);
        // Day offset 0 means the install day itself, so the whole revenue counts for a single day.
        CsrUtils.recordInstallDay(context, 0);
        assertEquals(1, CsrUtils.getGroup(context));

        CsrRevenueReporter.reportRevenue(context, 0.03);
        CsrRevenueReporter.reportRevenue(context, 0.04);
        // 0.07 on the install day
        assertEquals(3, CsrUtils.getGroup(context));

        // the same revenue over 10 days is 0.007 a day
        CsrUtils.recordInstallDay(context, 9);
        assertEquals(1, CsrUtils.getGroup(context));

        String prefix = CsrUtils.getDisposePrefix(context);
        // Exactly eight decimal digits and nothing else.
        assertTrue(prefix.matches("\\d{8}"));
    }
}
