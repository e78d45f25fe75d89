/*
 * Checks that reportCrossAdShowAction adds one to the stored show-call count on every call,
 * whether the ad was ready or not.
 */
package app.ads5;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossAdReporterTest {

    @Test
    public void everyShowActionCountsWhetherTheAdWasReadyOrNot() {
        AdConfigStore.getInstance().init(RuntimeEnvironment.getApplication());
        // Read before the calls, so whatever count an earlier run left does not matter.
        int before = AdConfigStore.getInstance().getMmkv().getInt("key_call_show_cross_ad_count", 0);

        CrossAdReporter.reportCrossAdShowAction(true, "1133", "s_ad_type_insert", "3", 1);
        CrossAdReporter.reportCrossAdShowAction(false, "1135", "s_ad_type_insert", "3", 2);

        // Two calls, one of them not ready, raise the count by exactly 2.
        assertEquals(before + 2, AdConfigStore.getInstance().getMmkv().getInt("key_call_show_cross_ad_count", 0));
    }
}
